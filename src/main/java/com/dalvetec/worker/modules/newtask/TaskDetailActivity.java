/*
 * Shows one project to a worker and drives every action on it: enrolling, accepting or refusing
 * invitations, ignoring or removing the project, cancelling, changing pay, start and finish
 * prompts, and opening logs or work plans per sub-task. Loading is a chain through mHandler.
 * onResume gets the worker profile if it is missing, then the worker's enrollments go into
 * enrollIdsMap. Message 101 loads the project into bean, SHOW_BASE_INFO binds the header and
 * merges enrollment data, and 555 builds the title bar, one card per sub-task and the bottom bar.
 * Successful actions either leave the page or rerun the chain through 22 or 33.
 */
package com.dalvetec.worker.modules.newtask;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.DecisionPlan4Bean;
import com.dalvetec.worker.domain.ProjectAllInfo;
import com.dalvetec.worker.domain.ProjectAtta;
import com.dalvetec.worker.domain.ProjectDetails;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.modules.beginning.MainActivity;
import com.dalvetec.worker.modules.mytask.LogListActivity;
import com.dalvetec.worker.modules.mytask.LogWriteActivityNew;
import com.dalvetec.worker.modules.mytask.LookMapActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * 任务详情页
 */
public class TaskDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Root view inflated in findViews and handed to setContentView; the widget lookups below are
	 * made against the activity content it becomes.
	 */
	private View baseView;
	/**
	 * Project loaded by loadData or loadNewProjectData. It is null until the first successful
	 * load, so the click handlers test it and show a reload hint instead of acting when it is
	 * missing.
	 */
	private ProjectAllInfo bean;
	private TextView taskdetail_tasktitle;
	private TextView taskdetail_taskdesc;
	private TextView taskdetail_taskaddress;//地址
	private TextView taskdetail_taskemployer;//发布方名称
	private ImageView taskdetail_img_publishtype;//显示类型
	private TextView taskdetail_agree;//底部同意button
	private TextView taskdetail_ignore;//底部忽略button
	/**
	 * Project id from the launching intent, set once in findViews; every request and child screen
	 * in this class takes it from here unless a parameter with the same name shadows it.
	 */
	private String projectId;
	/**
	 * Sub-task id shared by many handlers. Card buttons, the bottom bar, savePlan and the pay
	 * dialog each write it just before the request that reads it, so its value is whatever the
	 * last handler stored.
	 */
	private String projectDetailsId;
	/**
	 * Starts as the intent extra and is overwritten with the project type on every successful
	 * load; message 555 only builds cards when it is "2" or "3".
	 */
	private String taskFrom="";
	/**
	 * Intent flag: 1 opens the project as a new task (all sub-tasks, new-project endpoint), 0 as a
	 * task already joined, and -1 when the extra is absent.
	 */
	private int isNewTask = -1;//-1默认
	/**
	 * When false, the start-request button for enroll state 4 is not offered even if a prompt is
	 * pending; it defaults to true when the extra is missing.
	 */
	private boolean enrollPrompt = true;
	private TextView taskdetail_taskno;//任务编号
	private LinearLayout taskdetail_taskstatus_ll;//任务状态
	private LinearLayout view_middle_ll;//装载中部的集合容器
	private TextView taskdetail_taskstatus_tv;//任务状态
	private LinearLayout taskdetail_bottom_ll;
    private RelativeLayout taskdetail_task_showaddress;
	/**
	 * Attachment list rebuilt from bean on every SHOW_BASE_INFO; it only feeds the thumbnail
	 * strip.
	 */
	private List<ProjectAtta> mReleasePicBeanList;
	private LinearLayout taskdetail_taskpics_container;
	private LinearLayout taskdetail_taskpics;
	/**
	 * Mode chosen inside message 555 that controls the bottom bar: set to 1 or 0 while rendering
	 * cards for taskFrom "3" and copied from isNewTask for "2". For any other taskFrom it keeps
	 * its earlier value, starting at -1.
	 */
	private int isNewTaskPrivate=-1;//-1默认

	/**
	 * Handler code sent after a project load succeeds and bean holds the new data.
	 */
	private final int SHOW_BASE_INFO = 11;
	private TextView taskdetail_looklog_bt;
	/**
	 * Set by onActivityResult when returning from the image viewer or a cancelled child screen.
	 * The next onResume, or message 22 or 33, sees it, skips one reload and clears it again.
	 */
	private boolean isLookImageDetail = false;
	/**
	 * Handler code sent by loadInfo once the worker profile has been parsed; msg.obj carries the
	 * WorkerInfoBean.
	 */
	private final int GET_BEAN_OK = 222;

	/**
	 * Posts an enrollment or an invitation acceptance for one sub-task. With batch set, the batch
	 * endpoint is used and projectId is added. The agree text is only used in the logs. On a true
	 * success flag the server message is toasted, this page closes and the main screen switches to
	 * its my-task pager; otherwise only the message is toasted and the page stays open.
	 */
	private void agreeTask(final String projectDetailsId, final String agree,
			boolean batch) {

		String url = "";
		if (batch) {
			url = ConstantValues.getHost()
					+ "user/projectinfoenroll!addProjectEnrollBatch.jhtml";
		} else {
			url = ConstantValues.getHost()
					+ "user/projectinfoenroll!addProjectEnroll.jhtml";
		}

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		if (batch) {
			params.put("projectId", projectId);
		}
		params.put("projectDetailsId", projectDetailsId);
		LogUtils.d("projectDetailsId", projectDetailsId);
		LogUtils.d(agree, "-------------------------------");
		// progress is the dialog created in onStart. Both onFailure and onSuccess close it, so it
		// does not stay on screen after any reply.
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog progress;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils
						.showShortToastMsg(TaskDetailActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("=============" + agree + "成功=============",
						"==================================");
				LogUtils.d("result", result);
				LogUtils.d("=============" + agree + "成功=============",
						"==================================");
				// An empty reply is ignored without a message, and parse errors are caught and
				// sent to CrashReport instead of ending the activity.
				try {
					if(!TextUtils.isEmpty(result)){
						JSONObject object = JSONObject.parseObject(result);
						if (object != null) {
							boolean isSuccess = "true".equalsIgnoreCase(object
									.getString("success"));
							if (isSuccess) {
								ToastUtils.showShortToastMsg(
										TaskDetailActivity.this,
										object.getString("data"));
								finish();
								MainActivity.toMyTaskPager();
							} else {
								ToastUtils.showShortToastMsg(
										TaskDetailActivity.this,
										object.getString("data"));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onLoading(long count, long current) {

			}

		};

		getData(url, params, pdcallback);
	}

	/**
	 * Ignores, refuses or removes the project depending on the label passed as ignoreType. "忽略"
	 * sends type 1 with projectId, "拒绝邀请" sends type 2 with projectDetailsId, and "移除" sends type
	 * 3 with projectId. Any other label sends only userId. Success handling matches agreeTask:
	 * toast, finish and switch to the my-task pager.
	 */
	private void ignoreTask(final String projectId,
			final String projectDetailsId, final String ignoreType) {

		String url = ConstantValues.getHost()
				+ "user/projectinfo!ignoreProjectInfo.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());

		if (ignoreType.equals("忽略")) {
			params.put("ignoreType", "1");
			params.put("projectId", projectId);
		} else if (ignoreType.equals("拒绝邀请")) {
			params.put("ignoreType", "2");
			params.put("projectDetailsId", projectDetailsId);
			LogUtils.d("projectDetailsId", projectDetailsId);
		} else if (ignoreType.equals("移除")) {
			params.put("ignoreType", "3");
			params.put("projectId", projectId);
		}

		// projectId and ignoreType are logged whichever branch ran, even when the request carries
		// projectDetailsId instead.
		LogUtils.d("projectId", projectId);
		LogUtils.d(ignoreType, "-------------------------------");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog progress;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils
						.showShortToastMsg(TaskDetailActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("=============" + ignoreType + "成功=============",
						"==================================");
				LogUtils.d("result", result);
				LogUtils.d("=============" + ignoreType + "成功=============",
						"==================================");
				try {
					if(!TextUtils.isEmpty(result)){
						JSONObject object = JSONObject.parseObject(result);
						if (object != null) {
							boolean isSuccess = "true".equalsIgnoreCase(object
									.getString("success"));
							if (isSuccess) {
								ToastUtils.showShortToastMsg(TaskDetailActivity.this,
										object.getString("data"));
								finish();
								MainActivity.toMyTaskPager();
							} else {
								ToastUtils.showShortToastMsg(
										TaskDetailActivity.this,
										object.getString("data"));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onLoading(long count, long current) {

			}

		};

		getData(url, params, pdcallback);
	}

	/**
	 * Central sequencer for loading and rendering. It is created with the activity on the main
	 * thread, so every message it handles, including the ones posted from network callbacks,
	 * updates views on that thread. Codes: 101 loads the project, SHOW_BASE_INFO binds the header,
	 * GET_BEAN_OK stores the profile, 555 renders the cards, and 22 and 33 refresh after an
	 * action.
	 */
	private Handler mHandler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 101:
				// isNewTask 1 uses the new-project endpoint; every other value, including -1 when
				// the extra was missing, goes to the regular details endpoint.
				if (isNewTask == 1) {
					loadNewProjectData(projectId);
				} else {
					loadData(projectId);

				}
				break;

			case SHOW_BASE_INFO:
				if (bean != null) {

                    BaseApplication.getCodeAndNameBean(bean.getWorkProvince(), 125);
                    BaseApplication.getCodeAndNameBean(bean.getWorkCity(), 124);
                    BaseApplication.getCodeAndNameBean(bean.getWorkCounty(), 123);

					// Header fields come straight from bean. The address has "" appended, so a
					// null address shows as the text "null".
					taskdetail_taskno.setText(bean.getProjectNo());
					taskdetail_tasktitle.setText(bean.getProjectTitle());
					taskdetail_taskdesc.setText(bean.getProjectContent());
					taskdetail_taskaddress.setText(bean.getWorkAddr() + "");
					//任务需要区分企业和个人
					if("1".equals(bean.getUseBusi())){
						taskdetail_img_publishtype.setImageResource(R.drawable.icon_project_publishtype_qiye);
						taskdetail_img_publishtype.setVisibility(View.VISIBLE);
						taskdetail_taskemployer.setText(bean.getCompanyName());
					}else{
						taskdetail_img_publishtype.setImageResource(R.drawable.icon_project_publishtype_geren);
						taskdetail_img_publishtype.setVisibility(View.GONE);
						taskdetail_taskemployer.setText(bean.getReallyName());
					}

					// Copied from the bean's attachments on every bind, so the strip below is
					// rebuilt from scratch; removeAllViews on the strip keeps thumbnails from
					// piling up when the chain reruns.
					mReleasePicBeanList = new ArrayList<>();
					mReleasePicBeanList.clear();
					mReleasePicBeanList.addAll(bean.getAttaSet());

					if (mReleasePicBeanList.size() > 0) {
						taskdetail_taskpics_container
								.setVisibility(View.VISIBLE);

						// The shared image loader is initialised with the default configuration
						// for this activity before any thumbnail is displayed.
						ImageLoader mImageLoader = ImageLoader.getInstance();
						mImageLoader
								.init(ImageLoaderConfiguration
										.createDefault(TaskDetailActivity.this));
						taskdetail_taskpics.removeAllViews();
						String uri;
						ImageView mImageView;
						LinearLayout.LayoutParams layoutparams;
						// Collects every image address first, so that each thumbnail's click can
						// pass the full list plus its own index. With two images the string reads
						// "A,B," with a trailing comma, and the second thumbnail passes position
						// 1.
						final StringBuilder imageUris = new StringBuilder("");
						for (int i = 0; i < mReleasePicBeanList.size(); i++) {
							ProjectAtta mBean = mReleasePicBeanList.get(i);
							String currUrl = "http://" + mBean.getSavedHost()
									+ mBean.getSavedPath();
							imageUris.append(currUrl).append(",");
						}

						for (int j = 0; j < mReleasePicBeanList.size(); j++) {

							// k is a final copy of the loop index, because the anonymous click
							// listener cannot capture the changing j.
							final int k = j;
							ProjectAtta mBean = mReleasePicBeanList.get(j);

							uri = "http://" + mBean.getSavedHost()
										+ mBean.getSavedPath();
							mImageView = new ImageView(TaskDetailActivity.this);
							// Each thumbnail is a 50dp square with a 10dp left margin, converted
							// to pixels for the current screen density.
							layoutparams = new LinearLayout.LayoutParams(
										DpiAndPxUtils.dip2px(
												TaskDetailActivity.this, 50.0F),
										DpiAndPxUtils.dip2px(
												TaskDetailActivity.this, 50.0F));
							layoutparams.setMargins(DpiAndPxUtils.dip2px(
											TaskDetailActivity.this, 10.0F), 0, 0,
									0);
							mImageView
										.setScaleType(ScaleType.CENTER_INSIDE);
							mImageView.setLayoutParams(layoutparams);
							mImageView
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														TaskDetailActivity.this,
														SpaceImageDetail4MultipleActivity.class);
												// 所有图片地址以逗号拼接
												intent.putExtra(
														"uri",
														imageUris.toString());
												intent.putExtra(
														"position",
														k);
												// Request code 505 makes onActivityResult set
												// isLookImageDetail, so coming back from the viewer
												// does not reload the whole page.
												startActivityForResult(intent,505);
											}
										});

							// options4Project and animateFirstListener are inherited members; the
							// loader fetches the image and sets it into this view.
							mImageLoader.displayImage(uri,mImageView,options4Project,animateFirstListener);

							taskdetail_taskpics.addView(mImageView);

						}

					} else {
						// With no attachments, the whole picture block is hidden instead of
						// leaving an empty strip.
						taskdetail_taskpics_container.setVisibility(View.GONE);
					}

					// Copies this worker's enrollment data from enrollIdsMap onto each matching
					// sub-task, keyed by sub-task id, so the cards can show enrollment state and
					// actions. Values are appended to "", so a missing field becomes the text
					// "null" rather than a null reference. Sub-tasks that are not in the map keep
					// what the server sent.
					List<ProjectDetails> mList = bean.getDetailsSet();
					if (mList != null && mList.size() > 0) {
                        for (int h = 0; h < mList.size(); h++) {
                            ProjectDetails projectDetails = mList.get(h);

                            if (enrollIdsMap.containsKey(projectDetails.getId())) {
                                ProjectAllInfo projectAllInfo2 = enrollIdsMap.get(projectDetails.getId());
                                if (projectAllInfo2 != null) {

                                    projectDetails.setProjectEnrollId(projectAllInfo2.getProjectEnrollId() + "");
                                    projectDetails.setPromptState(projectAllInfo2.getPromptState() + "");
                                    projectDetails.setEnrollStateName(projectAllInfo2.getEnrollStateName() + "");
                                    projectDetails.setIsEmploy(projectAllInfo2.getIsEmploy() + "");
                                    projectDetails.setIsFinishWorkPlan(projectAllInfo2.getIsFinishWorkPlan() + "");
                                    projectDetails.setIsLog4Today(projectAllInfo2.getIsLog4Today() + "");
                                    projectDetails.setUseTeam(projectAllInfo2.getUseTeam() + "");
                                    // The worker counts as the work-plan leader only when their
                                    // relation id is non-empty and equals the enrollment's worker
                                    // id; otherwise "0" is stored. handleProject reads this for
                                    // lump-sum cards.
                                    if (!TextUtils.isEmpty(BaseApplication.getRelationId()) && BaseApplication.getRelationId().equals(projectAllInfo2.getWorkerId())) {
                                        projectDetails.setIsWorkPlanLeader("1");
                                    } else {
                                        projectDetails.setIsWorkPlanLeader("0");
                                    }
                                    projectDetails.setWorkPlanLeaderId(projectAllInfo2.getWorkerId() + "");
                                    projectDetails.setIsDelay(projectAllInfo2.getIsDelay() + "");
                                    projectDetails.setInvitationTeam(projectAllInfo2.getInvitationTeam() + "");
                                }
                            }
                        }

						// Rendering is passed to message 555 with the bean's own list. Later pay
						// updates that edit bean.getDetailsSet() by index and resend 555 therefore
						// act on the same objects. A null or empty list sends nothing, so any
						// cards from an earlier render remain.
						Message msg1 = Message.obtain(mHandler);
						msg1.what = 555;
						msg1.obj = mList;
						mHandler.sendMessage(msg1);

					}

				}

				break;

			case GET_BEAN_OK:
				// The fresh profile is stored globally before enrollments are fetched, because
				// checkWorkerInfo, fillViews and the pay dialog read it from BaseApplication.
				WorkerInfoBean workerInfoBean = (WorkerInfoBean) msg.obj;
				BaseApplication.setWorkerInfoBean4Center(workerInfoBean);

				getMyProjectDetails(projectId);
				break;

			case 555:

				List<ProjectDetails> detailsSet = (ArrayList<ProjectDetails>) msg.obj;
				// For taskFrom "3", one pass computes three flags for the title button.
				// showContactEmployer becomes true once any sub-task is in enroll state 4, 5, 6 or
				// 8. hasIgnore is set when any sub-task not cancelled by the employer has isEmploy
				// "-1". deleteContainer is reassigned on every pass, so it reflects only whether
				// the last sub-task is in state 9 or 10. Example: states 9 then 5 give
				// deleteContainer false and showContactEmployer true.
				if ("3".equals(taskFrom)) {
					boolean hasIgnore = false;
					boolean deleteContainer = false;
					boolean showContactEmployer = false;
					for (int i = 0; i < detailsSet
							.size(); i++) {
						ProjectDetails projectDetails = detailsSet
								.get(i);
						
						if(!showContactEmployer&&!TextUtils.isEmpty(projectDetails.getEnrollState())){
							//如果未显示“联系雇主”按钮则判断状态
							if(Integer.parseInt(projectDetails.getEnrollState())==4||
									Integer.parseInt(projectDetails.getEnrollState())==5||
									Integer.parseInt(projectDetails.getEnrollState())==6||
									Integer.parseInt(projectDetails.getEnrollState())==8){
								showContactEmployer = true;
							}
						}
						
						if(!TextUtils.isEmpty(projectDetails.getEnrollState()) && (Integer.parseInt(projectDetails.getEnrollState())==9||
								Integer.parseInt(projectDetails.getEnrollState())==10)){
							deleteContainer = true;
						}else{
							deleteContainer = false;
						}

						if (!"雇主撤销任务".equals(projectDetails
								.getEnrollStateText2())) {
							if ("-1".equals(projectDetails.getIsEmploy())) {
								hasIgnore = true;
							}
						}
					}
					
					//有未报名的子任务且不是新任务时显示“继续报名”
					if (hasIgnore && isNewTask == 0) {

						setTitleBar(false, true, "返回", "继续报名", "任务详情",
								R.drawable.icon_back_title, -1);

						LinearLayout buttonRight = getButtonRight();
						buttonRight.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 以新任务打开，未报名的子任务可以去报名
								Intent intent = new Intent(TaskDetailActivity.this, TaskDetailActivity.class);
								intent.putExtra("projectId", projectId);
								intent.putExtra("taskFrom", taskFrom);
								intent.putExtra("isNewTask", 1);
								startActivity(intent);
							}
						});

					}else if(!hasIgnore && isNewTask == 0){
						if(showContactEmployer){
							setTitleBar(false, true, "返回", "联系雇主", "任务详情",
									R.drawable.icon_back_title, -1);

							LinearLayout buttonRight = getButtonRight();
							buttonRight.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// ACTION_CALL dials without showing the dialer first, which
									// Android only allows when the app holds the call-phone
									// permission.
									showAlertDialog3("提示", "如需联系雇主，请拨打示例平台客服热线：400-555-0123", "拨打",
											"取消", new AlertDialogCallBack() {
												@Override
												public void onConfirm() {
													LogUtils.d("拨打客服电话", "4005550123");
													Intent intent = new Intent();
													intent.setAction(Intent.ACTION_CALL);
													intent.setData(Uri
															.parse("tel:4005550123"));
													startActivity(intent);

												}

												@Override
												public void onCancel() {
												}
											});

								}
							});
							
						}else{
							if(deleteContainer){
								setTitleBar(false, true, "返回", "移除", "任务详情",
										R.drawable.icon_back_title, -1);

								LinearLayout buttonRight = getButtonRight();
								buttonRight.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										showAlertDialog2("提示", "确定移除吗？",
												new AlertDialogCallBack() {
													@Override
													public void onConfirm() {
														// Removal passes "移除", so ignoreTask sends type 3
														// with the project id and no sub-task id.
														ignoreTask(
																bean.getProjectId(),
																null, "移除");

													}

													@Override
													public void onCancel() {
													}
												});

									}
								});
								
							}
						}
					}else if (isNewTask == 1) {

						// Only logged-in users get the ignore action; for logged-out users the
						// title bar keeps an empty right-hand label.
						if(BaseApplication.getIsLogin()){
							setTitleBar(false, true, "返回", "忽略", "任务详情",
									R.drawable.icon_back_title, -1);

							LinearLayout buttonRight = getButtonRight();
							buttonRight.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (bean == null) {
										showAlertDialog("提示", "数据加载有误，请重新打开任务详情");
									} else {
										showAlertDialog2("提示", "确定忽略吗？",
												new AlertDialogCallBack() {
													@Override
													public void onConfirm() {
														ignoreTask(
																bean.getProjectId(),
																null, "忽略");
													}

													@Override
													public void onCancel() {

													}
												});
									}

								}
							});
						}else{
							setTitleBar(false, true, "返回", "", "任务详情",
									R.drawable.icon_back_title, -1);
						}


					}

					
					// New tasks render every sub-task. Joined tasks skip the ones with isEmploy
					// "-1", but k stays the index in detailsSet, so the position later used to
					// update bean.getDetailsSet() still points at the right sub-task.
					if (isNewTask == 1) {
						view_middle_ll.removeAllViews();
						for (int k = 0; k < detailsSet
								.size(); k++) {
							ProjectDetails projectDetails = detailsSet
									.get(k);
							isNewTaskPrivate=1;
							fillViews(k, projectDetails);
						}
					} else {
						view_middle_ll.removeAllViews();
						for (int k = 0; k < detailsSet
								.size(); k++) {
							ProjectDetails projectDetails = detailsSet
									.get(k);
							isNewTaskPrivate=0;
							if (!"-1".equals(projectDetails.getIsEmploy())) {
								fillViews(k, projectDetails);
							}
						}

					}

					

				} else if ("2".equals(taskFrom)) {
					// For taskFrom "2" the bottom-bar mode simply follows isNewTask, and every
					// sub-task gets a card whatever its isEmploy value.
					isNewTaskPrivate=isNewTask;
					view_middle_ll.removeAllViews();
					
					boolean deleteContainer = false;
					boolean showContactEmployer = false;
					for (int l = 0; l < detailsSet
							.size(); l++) {
						
						ProjectDetails projectDetails = detailsSet
								.get(l);
						
						// The same flag rules as the taskFrom "3" branch, including
						// deleteContainer following only the last sub-task; here they only affect
						// the title bar when isNewTaskPrivate is 0.
						if(!showContactEmployer&&!TextUtils.isEmpty(projectDetails.getEnrollState())){
							//如果未显示“联系雇主”按钮则判断状态
							if(Integer.parseInt(projectDetails.getEnrollState())==4||
									Integer.parseInt(projectDetails.getEnrollState())==5||
									Integer.parseInt(projectDetails.getEnrollState())==6||
									Integer.parseInt(projectDetails.getEnrollState())==8){
								showContactEmployer = true;
							}
						}
						
						if(!TextUtils.isEmpty(projectDetails.getEnrollState()) && (Integer.parseInt(projectDetails.getEnrollState())==9||
								Integer.parseInt(projectDetails.getEnrollState())==10)){
							deleteContainer = true;
						}else{
							deleteContainer = false;
						}
						
						fillViews(l, projectDetails);
					}
					
					if(isNewTaskPrivate==0){
						if(showContactEmployer){
							setTitleBar(false, true, "返回", "联系雇主", "任务详情",
									R.drawable.icon_back_title, -1);

							LinearLayout buttonRight = getButtonRight();
							buttonRight.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									showAlertDialog3("提示", "如需联系雇主，请拨打示例平台客服热线：400-555-0123", "拨打",
											"取消", new AlertDialogCallBack() {
												@Override
												public void onConfirm() {
													LogUtils.d("拨打客服电话", "4005550123");
													Intent intent = new Intent();
													intent.setAction(Intent.ACTION_CALL);
													intent.setData(Uri
															.parse("tel:4005550123"));
													startActivity(intent);

												}

												@Override
												public void onCancel() {
												}
											});

								}
							});
							
						}else{
							if(deleteContainer){
								setTitleBar(false, true, "返回", "移除", "任务详情",
										R.drawable.icon_back_title, -1);

								LinearLayout buttonRight = getButtonRight();
								buttonRight.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										showAlertDialog2("提示", "确定移除吗？",
												new AlertDialogCallBack() {
													@Override
													public void onConfirm() {
														ignoreTask(
																bean.getProjectId(),
																null, "移除");

													}

													@Override
													public void onCancel() {
													}
												});

									}
								});
								
							}
						}
					}
					
					
				}

				// In new-task mode the bottom bar labels follow projectType: "2" gives accept and
				// refuse invitation, while "1" and "3" give enroll and ignore. After the
				// visibility calls below, the bar, both buttons and the log button end up hidden.
				if (isNewTaskPrivate == 1) {

					taskdetail_taskstatus_ll.setVisibility(View.GONE);
					taskdetail_taskstatus_tv.setVisibility(View.GONE);

                    if ("2".equals(bean.getProjectType())) {
                        taskdetail_agree.setText("接受邀请");
                        taskdetail_ignore.setText("拒绝邀请");
                    } else if ("1".equals(bean.getProjectType())) {
                        taskdetail_agree.setText("报名");
                        taskdetail_ignore.setText("忽略");
                    } else if ("3".equals(bean.getProjectType())) {
                        taskdetail_agree.setText("报名");
                        taskdetail_ignore.setText("忽略");
                    }

					if (BaseApplication.getIsLogin()) {
                        if ("2".equals(bean.getProjectType())) {
							taskdetail_bottom_ll.setVisibility(View.VISIBLE);
                        } else if ("3".equals(bean.getProjectType())) {
							taskdetail_bottom_ll.setVisibility(View.GONE);
						}
					} else {
						taskdetail_bottom_ll.setVisibility(View.GONE);
					}

					taskdetail_bottom_ll.setVisibility(View.GONE);
					taskdetail_agree.setVisibility(View.GONE);
					taskdetail_ignore.setVisibility(View.GONE);
					taskdetail_looklog_bt.setVisibility(View.GONE);

					taskdetail_agree.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

                            // For taskFrom "2" the bottom bar acts on the first sub-task;
                            // otherwise it uses whatever projectDetailsId was last stored.
                            if ("2".equals(taskFrom)) {
								projectDetailsId = detailsSet.get(0)
										.getId();
							}

							// The action name is read from the button's own text, so the
							// confirmation prompt and the logs match the label chosen above.
							final String agree = taskdetail_agree.getText().toString()
									.trim();
							if (bean == null) {
								showAlertDialog("提示", "数据加载有误，请重新打开任务详情");
							} else {

								//判断个人信息状态
								boolean canAccept = checkWorkerInfo();
								// The profile must be approved (checkWorkerInfo) before any
								// acceptance request is sent; otherwise the explanatory dialog
								// from that method is all that appears.
								if (canAccept) {
									showAlertDialog2("提示", "确定" + agree + "吗？" + Html.fromHtml("<br><font size=\"3\" color=\"red\">（" + agree + "后，您的联系方式将自动向雇主可见）</font>"),
											new AlertDialogCallBack() {
										@Override
										public void onConfirm() {

											agreeTask(projectDetailsId, agree, false);
										}

										@Override
										public void onCancel() {
										}
									});

								}

							}

						}
					});

					taskdetail_ignore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if ("2".equals(taskFrom)) {
								projectDetailsId = detailsSet.get(0)
										.getId();
							}

							final String ignore = taskdetail_ignore.getText().toString()
									.trim();

							if (bean == null) {
								showAlertDialog("提示", "数据加载有误，请重新打开任务详情");
							} else {

								showAlertDialog2("提示", "确定" + ignore + "吗？",
										new AlertDialogCallBack() {
											@Override
											public void onConfirm() {
												// ignoreTask receives the button label, so "拒绝邀请"
												// sends type 2 with this sub-task id, and "忽略" sends
												// type 1 with the project id.
												ignoreTask(bean.getProjectId(),
														projectDetailsId, ignore);
											}

											@Override
											public void onCancel() {
											}
										});

							}

						}
					});

				} else {
					// For joined tasks the bottom bar, both buttons and the log button end up
					// hidden whichever branch runs.
					if ("2".equals(taskFrom) && ("5".equals(bean.getProjectState())
							|| "6".equals(bean.getProjectState()) || "8".equals(bean.getProjectState()))) {
						if (BaseApplication.getIsLogin()) {
							taskdetail_bottom_ll.setVisibility(View.VISIBLE);
						} else {
							taskdetail_bottom_ll.setVisibility(View.GONE);
						}

						taskdetail_bottom_ll.setVisibility(View.GONE);
						taskdetail_ignore.setVisibility(View.GONE);
						taskdetail_agree.setVisibility(View.GONE);
						taskdetail_looklog_bt.setVisibility(View.GONE);

					} else {
						taskdetail_bottom_ll.setVisibility(View.GONE);
						taskdetail_ignore.setVisibility(View.GONE);
						taskdetail_agree.setVisibility(View.GONE);
						taskdetail_looklog_bt.setVisibility(View.GONE);

					}

				}

				// The status row is hidden after every 555 render, whatever the mode.
				taskdetail_taskstatus_ll.setVisibility(View.GONE);
				taskdetail_taskstatus_tv.setVisibility(View.GONE);

				break;

            case 22:
				// 22 comes from a successful cancel and 33 from a successful start or finish
				// request. Both rerun the chain the way onResume does: enrollments first if the
				// profile is known, otherwise the profile. When isLookImageDetail is set, they
				// skip once and clear it.
				if (!isLookImageDetail) {
					if (BaseApplication.getWorkerInfoBean4Center() != null) {
						getMyProjectDetails(projectId);
					} else {
						loadInfo();
					}
				}else{
					isLookImageDetail = false;
				}
				break;


            case 33:
				if (!isLookImageDetail) {
					if (BaseApplication.getWorkerInfoBean4Center() != null) {
						getMyProjectDetails(projectId);
					} else {
						loadInfo();
					}
				}else{
					isLookImageDetail = false;
				}
				
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so a flag set there is seen here and the reload
		// is skipped exactly once. Logged-in users need their profile and enrollments before the
		// project loads; logged-out users go straight to message 101 with an empty enrollment map.
		if (!isLookImageDetail) {
			if (BaseApplication.getIsLogin()) {
				if (BaseApplication.getWorkerInfoBean4Center() != null) {
					getMyProjectDetails(projectId);
				} else {
					loadInfo();
				}
			} else {
				mHandler.sendEmptyMessage(101);
			}
		} else {
			isLookImageDetail = false;
		}
		super.onResume();
	}

	@Override
	protected void findViews() {

		// Inflates the page and reads the launch extras, so projectId, taskFrom, isNewTask and
		// enrollPrompt are in place before onResume starts loading.
		baseView = LayoutInflater.from(this).inflate(
				R.layout.activity_newtask_taskdetail, null);

		setContentView(baseView);

		// --------------------------------
		taskdetail_taskno = (TextView) findViewById(R.id.taskdetail_taskno);
		taskdetail_tasktitle = (TextView) findViewById(R.id.taskdetail_tasktitle);
		taskdetail_taskdesc = (TextView) findViewById(R.id.taskdetail_taskdesc);
		taskdetail_taskpics_container = (LinearLayout) findViewById(R.id.taskdetail_taskpics_container);
		taskdetail_taskpics = (LinearLayout) findViewById(R.id.taskdetail_taskpics);
		taskdetail_taskaddress = (TextView) findViewById(R.id.taskdetail_taskaddress);
        taskdetail_task_showaddress = (RelativeLayout) findViewById(R.id.taskdetail_task_showaddress);
		taskdetail_taskemployer = (TextView) findViewById(R.id.taskdetail_taskemployer);
		taskdetail_img_publishtype = (ImageView) findViewById(R.id.taskdetail_img_publishtype);
		taskdetail_taskstatus_ll = (LinearLayout) findViewById(R.id.taskdetail_taskstatus_ll);
		taskdetail_taskstatus_tv = (TextView) findViewById(R.id.taskdetail_taskstatus_tv);
		//任务列表
		view_middle_ll = (LinearLayout) findViewById(R.id.view_middle_ll);
		taskdetail_bottom_ll = (LinearLayout) findViewById(R.id.taskdetail_bottom_ll);
		taskdetail_ignore = (TextView) findViewById(R.id.taskdetail_ignore);
		taskdetail_agree = (TextView) findViewById(R.id.taskdetail_agree);
		taskdetail_looklog_bt = (TextView) findViewById(R.id.taskdetail_looklog_bt);

		// -------------------------
		projectId = getIntent().getStringExtra("projectId");
		taskFrom = getIntent().getStringExtra("taskFrom");
		// getIntExtra falls back to -1 when the extra is missing, which sends loads to the regular
		// details endpoint.
		isNewTask = getIntent().getIntExtra("isNewTask", -1);
		// Only this call clears the map; getMyProjectDetails afterwards only adds or overwrites
		// entries by sub-task id.
		enrollIdsMap.clear();
		enrollPrompt = getIntent().getBooleanExtra("enrollPrompt", true);
		// Initial visibility of the bottom bar by login state; message 555 sets it again after
		// each load.
		if (BaseApplication.getIsLogin()) {
			taskdetail_bottom_ll.setVisibility(View.VISIBLE);
		} else {
			taskdetail_bottom_ll.setVisibility(View.GONE);
		}

        // Resets two static values on MainActivity. Any exception is printed and ignored, so the
        // page still opens.
        try {
            MainActivity.setJumpFlag(-1);
            MainActivity.setNotifyBeanNew(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * The worker's enrollment records for this project keyed by sub-task id, filled by
	 * getMyProjectDetails and read during SHOW_BASE_INFO.
	 */
	private Map<String, ProjectAllInfo> enrollIdsMap = new HashMap<>();

	/**
	 * 填充中部的每一个任务单元块
	 * 
	 * @param position
	 * @param projectDetails
	 */
	private void fillViews(final int position,
			final ProjectDetails projectDetails) {

		// Builds one card for a sub-task and adds it to view_middle_ll, after handleProject has
		// filled in the card's action area. position is the index in the list given to message
		// 555, and it is passed on to child screens and pay updates.
		View view = View.inflate(this,
				R.layout.item_myprojects_details_middle, null);
		RelativeLayout taskdetail_category_ll = (RelativeLayout) view
				.findViewById(R.id.taskdetail_category_ll);
		TextView taskdetail_category_tv = (TextView) view
				.findViewById(R.id.taskdetail_category_tv);
		
		TextView taskdetail_category_num_tv = (TextView) view
				.findViewById(R.id.taskdetail_category_num_tv);

		TextView taskdetail_category_index = (TextView) view
				.findViewById(R.id.taskdetail_category_index);// 不同结算方式:下标

		RelativeLayout taskdetail_jiebao_rl = (RelativeLayout) view
				.findViewById(R.id.taskdetail_jiebao_rl);
		TextView taskdetail_jiebao_tv = (TextView) view
				.findViewById(R.id.taskdetail_jiebao_tv);
		TextView taskdetail_starttime = (TextView) view
				.findViewById(R.id.taskdetail_starttime);
		TextView taskdetail_endtime = (TextView) view
				.findViewById(R.id.taskdetail_endtime);
		//money显示方式1
		TextView taskdetail_money_all_tv = (TextView) view
				.findViewById(R.id.taskdetail_money_all_tv);
		//modify
		TextView taskdetail_money_all_tv_modify = (TextView) view
				.findViewById(R.id.taskdetail_money_all_tv_modify);
		TextView taskdetail_money_all_text_modify = (TextView) view
				.findViewById(R.id.taskdetail_money_all_text_modify);

		RelativeLayout taskdetail_money_all_ll = (RelativeLayout) view
				.findViewById(R.id.taskdetail_money_all_ll);
		//money显示方式2
		TextView taskdetail_money_day_tv = (TextView) view
				.findViewById(R.id.taskdetail_money_day_tv);
		RelativeLayout taskdetail_money_day_ll = (RelativeLayout) view
				.findViewById(R.id.taskdetail_money_day_ll);
		//施工计划
		View taskdetail_plan_line = view.findViewById(R.id.taskdetail_plan_line);
		RelativeLayout taskdetail_plan_rl = (RelativeLayout) view.findViewById(R.id.taskdetail_plan_rl);
		ImageView taskdetail_planstatus_img = (ImageView) view.findViewById(R.id.taskdetail_planstatus_img);
		TextView taskdetail_planstatus_tv = (TextView) view.findViewById(R.id.taskdetail_planstatus_tv);
		Button taskdetail_lookplan_bt = (Button) view.findViewById(R.id.taskdetail_lookplan_bt);
		TextView taskdetail_baoming_num = (TextView) view.findViewById(R.id.taskdetail_baoming_num);
		RelativeLayout taskdetail_baoming_rl = (RelativeLayout) view.findViewById(R.id.taskdetail_baoming_rl);

		//------------------------------
		//没有详情内容按"2"处理，否则按"3"处理
		String projectType;
		// The card type comes from the sub-task, not the project: no detail content gives "2"
		// (daily-rate card), otherwise "3" (lump-sum card). handleProject receives the same value.
		if(TextUtils.isEmpty(projectDetails.getDetailContent())){
			projectType = "2";
		}else{
			projectType = "3";
		}
		if ("2".equals(projectType)) {
			taskdetail_jiebao_rl.setVisibility(View.GONE);
			taskdetail_money_all_ll.setVisibility(View.GONE);
			taskdetail_money_day_ll.setVisibility(View.GONE);
			taskdetail_plan_line.setVisibility(View.GONE);
			taskdetail_plan_rl.setVisibility(View.GONE);

			Date start = projectDetails.getWorkStartDate();
			Date end = projectDetails.getWorkEndDate();

			taskdetail_starttime.setText(StringUtils.formatDate(start));
			taskdetail_endtime.setText(StringUtils.formatDate(end));

			// The work category row appears only when a type name exists; the same rule is
			// repeated for lump-sum cards.
			String workerTypeName = projectDetails.getWorkerTypeName();
			if (!TextUtils.isEmpty(workerTypeName)) {
				taskdetail_category_ll.setVisibility(View.VISIBLE);
				taskdetail_category_tv.setText(projectDetails.getWorkerTypeName() + "");
			} else {
				taskdetail_category_ll.setVisibility(View.GONE);
			}

			taskdetail_jiebao_rl.setVisibility(View.GONE);
			taskdetail_category_index.setVisibility(View.VISIBLE);
			taskdetail_category_index.setText("个人邀约");
			taskdetail_money_all_ll.setVisibility(View.GONE);
			taskdetail_money_day_ll.setVisibility(View.VISIBLE);

			// A positive modifyPay changes the money display. For enroll states 4, 5, 6 or 8 the
			// single total shows the modified pay. For state 1 the total shows the original daily
			// amount times the days, with the modified pay beside it. Any other state keeps the
			// daily breakdown.
			if (projectDetails.getModifyPay() != null && projectDetails.getModifyPay().intValue() > 0) {

				if(!TextUtils.isEmpty(projectDetails.getEnrollState()) && (Integer.parseInt(projectDetails.getEnrollState())==4||
								Integer.parseInt(projectDetails.getEnrollState())==5||
								Integer.parseInt(projectDetails.getEnrollState())==6||
								Integer.parseInt(projectDetails.getEnrollState())==8)){

					taskdetail_money_all_ll.setVisibility(View.VISIBLE);
					taskdetail_money_day_ll.setVisibility(View.GONE);

					taskdetail_money_all_tv.setText(projectDetails
							.getModifyPay() + "");

					taskdetail_money_all_tv_modify.setVisibility(View.GONE);
					taskdetail_money_all_text_modify.setVisibility(View.GONE);

				}else if(!TextUtils.isEmpty(projectDetails.getEnrollState()) && Integer
						.parseInt(projectDetails.getEnrollState()) == 1){

					taskdetail_money_all_ll.setVisibility(View.VISIBLE);
					taskdetail_money_day_ll.setVisibility(View.GONE);

					// Example: 300 per day with StringUtils.getDays returning 5 gives a total of
					// 1500. The total is only written when both dates format to non-empty text.
					int money = projectDetails.getTotalAmount().intValue();

					if (!TextUtils.isEmpty(StringUtils.formatDate(start)) && !TextUtils.isEmpty(StringUtils.formatDate(end))) {
						int beishu = StringUtils.getDays(StringUtils
								.formatDate(start), StringUtils
								.formatDate(end));
						taskdetail_money_all_tv.setText(money * beishu + "");
					}
					
					taskdetail_money_all_tv_modify.setVisibility(View.VISIBLE);
					taskdetail_money_all_text_modify.setVisibility(View.VISIBLE);

					taskdetail_money_all_tv_modify
							.setText("￥" + projectDetails.getModifyPay().intValue());

				}else{
					taskdetail_money_all_ll.setVisibility(View.GONE);
					taskdetail_money_day_ll.setVisibility(View.VISIBLE);
					
					int money = projectDetails.getTotalAmount().intValue();

					if (!TextUtils.isEmpty(StringUtils.formatDate(start)) && !TextUtils.isEmpty(StringUtils.formatDate(end))) {
						int beishu = StringUtils.getDays(StringUtils
								.formatDate(start), StringUtils
								.formatDate(end));

						// Example text: "300 元/天 × 5 天 ＝ 1500 元".
						taskdetail_money_day_tv.setText(money
								+ " 元/天 × " + beishu + " 天 ＝ "
								+ money * beishu + " 元");

					}

				}

			} else {

				int money = projectDetails.getTotalAmount().intValue();

				if (!TextUtils.isEmpty(StringUtils.formatDate(start)) && !TextUtils.isEmpty(StringUtils.formatDate(end))) {
					int beishu = StringUtils.getDays(StringUtils
							.formatDate(start), StringUtils
							.formatDate(end));

					taskdetail_money_day_tv.setText(money
							+ " 元/天 × " + beishu + " 天 ＝ "
							+ money * beishu + " 元");

				}

			}


		} else if ("3".equals(projectType)) {
			// Lump-sum cards show the package description and a single total; the plan row starts
			// hidden and is decided below.
			taskdetail_jiebao_rl.setVisibility(View.VISIBLE);

			taskdetail_money_all_ll.setVisibility(View.VISIBLE);
			taskdetail_money_day_ll.setVisibility(View.GONE);
			taskdetail_plan_line.setVisibility(View.GONE);
			taskdetail_plan_rl.setVisibility(View.GONE);
			taskdetail_planstatus_img.setVisibility(View.GONE);

			// A non-empty invitationTeam marks a team invitation and keeps the plan row hidden;
			// otherwise the card is labelled as an open call, and the plan row depends on the
			// worker profile.
			if(!TextUtils.isEmpty(projectDetails.getInvitationTeam())){
				
				taskdetail_category_index.setVisibility(View.VISIBLE);
				taskdetail_category_index.setText("团队邀约");
				
				taskdetail_plan_line.setVisibility(View.GONE);
				taskdetail_plan_rl.setVisibility(View.GONE);
				
			}else{
				taskdetail_category_index.setVisibility(View.VISIBLE);
				taskdetail_category_index.setText("一呼百应");

				// With a profile, both branches show the plan row with the enrollment count, and
				// the count is hidden when it is "0". Without a profile, the row shows only when
				// the page was opened as a new task.
				if(BaseApplication.getWorkerInfoBean4Center() != null){
					if(!TextUtils.isEmpty(BaseApplication.getWorkerInfoBean4Center().getTeamId()) && "1".equals(BaseApplication.getWorkerInfoBean4Center().getIsLeader())){
						if("1".equals(BaseApplication.getWorkerInfoBean4Center().getIsLeader())){
							taskdetail_plan_line.setVisibility(View.VISIBLE);
							taskdetail_plan_rl.setVisibility(View.VISIBLE);

							if("0".equals(projectDetails.getEnrollNum())){
								taskdetail_baoming_rl.setVisibility(View.GONE);
							}else{
								taskdetail_baoming_rl.setVisibility(View.VISIBLE);
								taskdetail_baoming_num.setText(projectDetails.getEnrollNum()+"");
							}
						}
					}else{
						taskdetail_plan_line.setVisibility(View.VISIBLE);
						taskdetail_plan_rl.setVisibility(View.VISIBLE);

						if("0".equals(projectDetails.getEnrollNum())){
							taskdetail_baoming_rl.setVisibility(View.GONE);
						}else{
							taskdetail_baoming_rl.setVisibility(View.VISIBLE);
							taskdetail_baoming_num.setText(projectDetails.getEnrollNum()+"");
						}
					}
				}else{
					if(isNewTask==1){
						taskdetail_plan_line.setVisibility(View.VISIBLE);
						taskdetail_plan_rl.setVisibility(View.VISIBLE);

						if("0".equals(projectDetails.getEnrollNum())){
							taskdetail_baoming_rl.setVisibility(View.GONE);
						}else{
							taskdetail_baoming_rl.setVisibility(View.VISIBLE);
							taskdetail_baoming_num.setText(projectDetails.getEnrollNum()+"");
						}
					}else{
						taskdetail_plan_line.setVisibility(View.GONE);
						taskdetail_plan_rl.setVisibility(View.GONE);
					}
				}
			}

			String workerTypeName = projectDetails.getWorkerTypeName();
			if (!TextUtils.isEmpty(workerTypeName)) {
				taskdetail_category_ll.setVisibility(View.VISIBLE);
				taskdetail_category_tv.setText(projectDetails.getWorkerTypeName() + "");
			} else {
				taskdetail_category_ll.setVisibility(View.GONE);
			}

			taskdetail_jiebao_tv
					.setText(projectDetails.getDetailContent());
			taskdetail_starttime.setText(StringUtils.formatDate(projectDetails
					.getWorkStartDate()));
			taskdetail_endtime.setText(StringUtils.formatDate(projectDetails
					.getWorkEndDate()));

			// For enroll states 4, 5, 6 or 8, the modified pay replaces the total. In state 1 the
			// original total stays and the modified amount appears beside it with a ￥ prefix.
			// Otherwise only the original total shows.
			if (projectDetails.getModifyPay() != null && projectDetails.getModifyPay().intValue() > 0) {

				if(!TextUtils.isEmpty(projectDetails.getEnrollState()) && (Integer.parseInt(projectDetails.getEnrollState())==4||
								Integer.parseInt(projectDetails.getEnrollState())==5||
								Integer.parseInt(projectDetails.getEnrollState())==6||
								Integer.parseInt(projectDetails.getEnrollState())==8)){

					//金额
					taskdetail_money_all_tv.setText(projectDetails
							.getModifyPay() + "");

					//修改金额
					taskdetail_money_all_tv_modify.setVisibility(View.GONE);
					taskdetail_money_all_text_modify.setVisibility(View.GONE);

				} else {

					//金额
					taskdetail_money_all_tv.setText(projectDetails
							.getTotalAmount() + "");
					
					//修改金额
					if(!TextUtils.isEmpty(projectDetails.getEnrollState()) && Integer
							.parseInt(projectDetails.getEnrollState()) == 1){
						taskdetail_money_all_tv_modify.setVisibility(View.VISIBLE);
						taskdetail_money_all_text_modify.setVisibility(View.VISIBLE);
						
						taskdetail_money_all_tv_modify
								.setText("￥" + projectDetails.getModifyPay());
					}else{
						taskdetail_money_all_tv_modify.setVisibility(View.GONE);
						taskdetail_money_all_text_modify.setVisibility(View.GONE);
					}
				}

			} else {

				taskdetail_money_all_tv.setText(projectDetails
						.getTotalAmount() + "");
				
				//修改金额
				taskdetail_money_all_tv_modify.setVisibility(View.GONE);
				taskdetail_money_all_text_modify.setVisibility(View.GONE);
				
			}


			// isEmploy "-1" means the worker has not enrolled in this sub-task, so the plan button
			// becomes an enroll button.
			if ("-1".equals(projectDetails.getIsEmploy())) {
				 
				taskdetail_planstatus_tv.setVisibility(View.GONE);
				
				taskdetail_lookplan_bt.setText("去报名");

				if (BaseApplication.getIsLogin()) {
					taskdetail_lookplan_bt
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// The profile must be approved first; when it is not,
									// checkWorkerInfo has already shown the reason.
									boolean canAccept = checkWorkerInfo();
									if (canAccept) {
										if(BaseApplication.getWorkerInfoBean4Center()!=null){
											String workerInfoTeamId = BaseApplication

												.getWorkerInfoBean4Center()
												.getTeamId();
											//空就是个人，非空是团队
											if(!TextUtils.isEmpty(workerInfoTeamId) && "1".equals(BaseApplication.getWorkerInfoBean4Center().getIsLeader())){

												if("1".equals(BaseApplication.getWorkerInfoBean4Center().getIsLeader())){
													Intent intent = new Intent(
															TaskDetailActivity.this,
                                                            DecisionPlanOnlyOnePagerActivity.class);
													intent.putExtra("projectId", projectId);
													intent.putExtra("loadPlan", false);
													intent.putExtra("isShowBaoming", true);
													intent.putExtra("isShowCreateNewPlan", false);
													intent.putExtra("position", position);
													intent
															.putExtra(
																	"startDate",
																	StringUtils
																			.formatDate(projectDetails
																					.getWorkStartDate()));
													intent
															.putExtra(
																	"endDate",
																	StringUtils
																			.formatDate(projectDetails
																					.getWorkEndDate()));

                                                    startActivityForResult(intent, 506);
                                                    overridePendingTransition(R.anim.next_in, R.anim.next_out);
												}

											}else{
												//个人报名待确认结果
												showAlertDialog2(
														"提示",
														"确定报名吗？"
																+ Html.fromHtml("<br><font size=\"3\" color=\"red\">（报名后，您的联系方式将自动向雇主可见）</font>"),
														new AlertDialogCallBack() {

															@Override
															public void onConfirm() {
																List<DecisionPlan4Bean> newList = new ArrayList<>();

																DecisionPlan4Bean newBean = new DecisionPlan4Bean();
																WorkerInfoBean workerInfoBean = BaseApplication
																		.getWorkerInfoBean4Center();
																// Falls back to the profile's id when workerId is
																// null.
																newBean
																		.setWorkerId((workerInfoBean
																				.getWorkerId() == null) ? workerInfoBean
																				.getId()
																				: workerInfoBean
																						.getWorkerId());
																newBean
																		.setAmountWorkerReward(projectDetails
																				.getTotalAmount());
																newBean
																		.setWorkStartDate(StringUtils
																				.formatDate(projectDetails
																						.getWorkStartDate()));
																newBean
																		.setWorkEndDate(StringUtils
																				.formatDate(projectDetails
																						.getWorkEndDate()));

																newList
																		.add(newBean);
																String jsonStr = JSON
																		.toJSONString(newList);

																if (!TextUtils
																		.isEmpty(jsonStr)) {
																	savePlan(
																			jsonStr,
																			projectDetails,
																			"",
																			position,true);
																} else {
																	ToastUtils
																			.showShortToastMsg(
																					TaskDetailActivity.this,
																					"数据有误，请退出重试");
																}

															}

															@Override
															public void onCancel() {
															}
														});
											}


										}else{
											// Reached when the profile is still missing at click
											// time, for example before loadInfo has finished.
											ToastUtils.showShortToastMsg(TaskDetailActivity.this, "数据有误，请退出重试");
										}
									}


								}
							});
				} else {
					taskdetail_lookplan_bt
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Logged-out users are sent to login with request 88.
									// RESULT_OK there finishes this page and opens the new-task
									// pager, while a cancel skips one reload.
									Intent intent = new Intent(
											TaskDetailActivity.this,
											LoginActivity.class);
									intent.putExtra("from", "newtask");
                                    startActivityForResult(intent,
                                            88);
                                    overridePendingTransition(R.anim.next_in, R.anim.next_out);
								}
							});
				}

			} else if ("2".equals(projectDetails
					.getIsEmploy())) {
				// isEmploy "2" shows the completed-plan state in green. The button opens the plan
				// with isShowBaoming 0 when the employer cancelled the task, and 2 otherwise.
				taskdetail_plan_line.setVisibility(View.VISIBLE);
				taskdetail_plan_rl.setVisibility(View.VISIBLE);
				taskdetail_planstatus_img.setVisibility(View.VISIBLE);
				taskdetail_planstatus_tv.setTextColor(0xff4ec201);
				taskdetail_planstatus_tv.setText("已完成施工计划");

				if("雇主撤销任务".equals(projectDetails.getEnrollStateText2())){
					taskdetail_lookplan_bt.setText("查看施工计划");
				}else{
					taskdetail_lookplan_bt.setText("去报名");
				}
				
				taskdetail_lookplan_bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						boolean canAccept = checkWorkerInfo();

						if (canAccept) {

							Intent intent = new Intent(
									TaskDetailActivity.this,
									ShowWorkPlanActivity.class);
							intent.putExtra("projectAllInfo", bean);
							intent.putExtra("projectDetailsId",
									projectDetails.getId());
							intent.putExtra("workerId",
									projectDetails.getWorkPlanLeaderId()+"");
							intent.putExtra("projectId",
									projectId);
							intent.putExtra("loadPlan", true);
							intent
									.putExtra(
											"isShowBaoming",
											("雇主撤销任务".equals(projectDetails.getEnrollStateText2())?0:2));
							intent.putExtra("position", position);

							//判断是否团队报名
							if(TextUtils.isEmpty(projectDetails.getUseTeam())){
								intent.putExtra("useTeam", "0");
								intent.putExtra("teamId", "");
							}else{
								intent.putExtra("useTeam", "1");
								intent.putExtra("teamId", projectDetails.getUseTeam()+"");
							}
                            startActivityForResult(intent, 507);
                            overridePendingTransition(R.anim.next_in, R.anim.next_out);
						}


					}
				});

			} else if ("0".equals(projectDetails
					.getIsEmploy())) {
			
				taskdetail_planstatus_tv.setVisibility(View.GONE);
				
				// For isEmploy "0", team invitations hide the plan button. Otherwise it opens the
				// plan with isShowBaoming 0 if the employer cancelled, and 1 otherwise.
				if(TextUtils.isEmpty(projectDetails.getInvitationTeam())){
					
					taskdetail_lookplan_bt.setText("查看施工计划");

					taskdetail_lookplan_bt
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											TaskDetailActivity.this,
                                            ShowWorkPlanActivity.class);
									intent.putExtra("projectAllInfo", bean);
									intent.putExtra("projectDetailsId",
											projectDetails.getId());
									intent.putExtra("workerId",
											projectDetails
													.getWorkPlanLeaderId()+"");
									intent.putExtra("projectId",
											projectId);
									intent.putExtra("loadPlan", true);
									intent
											.putExtra(
													"isShowBaoming",
													("雇主撤销任务".equals(projectDetails.getEnrollStateText2())?0:1));
									intent.putExtra("position", position);
									
									//判断是否团队报名
									if(TextUtils.isEmpty(projectDetails.getUseTeam())){
										intent.putExtra("useTeam", "0");
										intent.putExtra("teamId", "");
									}else{
										intent.putExtra("useTeam", "1");
										intent.putExtra("teamId", projectDetails.getUseTeam()+"");
									}
                                    startActivityForResult(intent, 507);
                                    overridePendingTransition(R.anim.next_in, R.anim.next_out);
								}
							});
				}else{
					
					taskdetail_lookplan_bt.setVisibility(View.GONE);
					
				}
				
			} else if ("1".equals(projectDetails
					.getIsEmploy())) {
				// For isEmploy "1", the plan opens read-only with isShowBaoming 0, and team
				// invitations hide the button.
				taskdetail_planstatus_tv.setVisibility(View.GONE);
				
				if(TextUtils.isEmpty(projectDetails.getInvitationTeam())){
					
					taskdetail_lookplan_bt.setText("查看施工计划");

					taskdetail_lookplan_bt
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											TaskDetailActivity.this,
                                            ShowWorkPlanActivity.class);
									intent.putExtra("projectAllInfo", bean);
									intent.putExtra("projectDetailsId",
											projectDetails.getId());
									intent.putExtra("workerId",
											projectDetails
													.getWorkPlanLeaderId()+"");
									intent.putExtra("projectId",
											projectId);
									intent.putExtra("loadPlan", true);
									intent
											.putExtra("isShowBaoming", 0);
									intent.putExtra("position", position);
									
									//判断是否团队报名
									if(TextUtils.isEmpty(projectDetails.getUseTeam())){
										intent.putExtra("useTeam", "0");
										intent.putExtra("teamId", "");
									}else{
										intent.putExtra("useTeam", "1");
										intent.putExtra("teamId", projectDetails.getUseTeam()+"");
									}
                                    startActivityForResult(intent, 507);
                                    overridePendingTransition(R.anim.next_in, R.anim.next_out);
								}
							});
				
				}else{
					
					taskdetail_lookplan_bt.setVisibility(View.GONE);
					
				}
			} else if ("3".equals(projectDetails
					.getIsEmploy())) {
				
				// isEmploy "3" behaves like "1": a read-only plan, with the button hidden for team
				// invitations.
				taskdetail_planstatus_tv.setVisibility(View.GONE);
				
				if(TextUtils.isEmpty(projectDetails.getInvitationTeam())){
					
					taskdetail_lookplan_bt.setText("查看施工计划");

					taskdetail_lookplan_bt
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											TaskDetailActivity.this,
                                            ShowWorkPlanActivity.class);
									intent.putExtra("projectAllInfo", bean);
									intent.putExtra("projectDetailsId",
											projectDetails.getId());
									intent.putExtra("workerId",
											projectDetails
													.getWorkPlanLeaderId()+"");
									intent.putExtra("projectId",
											projectId);
									intent.putExtra("loadPlan", true);
									intent
											.putExtra("isShowBaoming", 0);
									intent.putExtra("position", position);
									
									//判断是否团队报名
									if(TextUtils.isEmpty(projectDetails.getUseTeam())){
										intent.putExtra("useTeam", "0");
										intent.putExtra("teamId", "");
									}else{
										intent.putExtra("useTeam", "1");
										intent.putExtra("teamId", projectDetails.getUseTeam()+"");
									}
                                    startActivityForResult(intent, 507);
                                    overridePendingTransition(R.anim.next_in, R.anim.next_out);
								}
							});
				
				}else{
					
					taskdetail_lookplan_bt.setVisibility(View.GONE);
					
				}
			}
			

		}

		// handleProject must run on this inflated view before it is added, because it looks up the
		// action widgets inside this card.
		handleProject(projectType,position, projectDetails, view);
		
		view_middle_ll.addView(view);
	}

	/**
	 * 根据报名状态设置每个任务单元块的操作区
	 */
	private void handleProject(final String projectType, final int position,
			final ProjectDetails projectDetails, View view) {

		// Sets up the card's action area from isEmploy and, for isEmploy "1", from the enroll
		// state. Each branch sets the visibility of the handle and log rows itself, since the same
		// layout serves every state.
		TextView bao_status_tv = (TextView) view
				.findViewById(R.id.bao_status_tv);
		View taskdetail_handle_line = view
				.findViewById(R.id.taskdetail_handle_line);
		RelativeLayout taskdetail_handle_rl = (RelativeLayout) view
				.findViewById(R.id.taskdetail_handle_rl);
		TextView state_text3 = (TextView) view.findViewById(R.id.state_text3);
		Button bao_handle_prompt = (Button) view
				.findViewById(R.id.bao_handle_prompt);
		Button bao_handle_prompt_changemoney = (Button) view
				.findViewById(R.id.bao_handle_prompt_changemoney);
		View taskdetail_log_line = view
				.findViewById(R.id.taskdetail_log_line);
		RelativeLayout taskdetail_log_rl = (RelativeLayout) view
				.findViewById(R.id.taskdetail_log_rl);
		Button taskdetail_log = (Button) view.findViewById(R.id.taskdetail_log);
		View taskdetail_baoming_line = view
				.findViewById(R.id.taskdetail_baoming_line);
		LinearLayout taskdetail_baoming_ll = (LinearLayout) view.findViewById(R.id.taskdetail_baoming_ll);
		Button taskdetail_d_ignore = (Button) view.findViewById(R.id.taskdetail_d_ignore);
		Button taskdetail_d_agree = (Button) view.findViewById(R.id.taskdetail_d_agree);

		if ("-1".equals(projectDetails.getIsEmploy())) {
			
			// Not enrolled: no status, no actions, no log row.
			taskdetail_handle_line.setVisibility(View.GONE);
			taskdetail_handle_rl.setVisibility(View.GONE);
			
			taskdetail_log_line.setVisibility(View.GONE);
			taskdetail_log_rl.setVisibility(View.GONE);

		} else if ("2".equals(projectDetails.getIsEmploy())) {
			
			taskdetail_handle_line.setVisibility(View.VISIBLE);
			taskdetail_handle_rl.setVisibility(View.VISIBLE);
			
			taskdetail_log_line.setVisibility(View.GONE);
			taskdetail_log_rl.setVisibility(View.GONE);
			
			bao_handle_prompt.setVisibility(View.GONE);
			bao_handle_prompt_changemoney.setVisibility(View.GONE);
			setBaoStatus(projectDetails, bao_status_tv, state_text3,
					taskdetail_log_line, taskdetail_log_rl, taskdetail_log);

		} else if ("1".equals(projectDetails.getIsEmploy())) {
			
			taskdetail_handle_line.setVisibility(View.VISIBLE);
			taskdetail_handle_rl.setVisibility(View.VISIBLE);
			
			taskdetail_log_line.setVisibility(View.GONE);
			taskdetail_log_rl.setVisibility(View.GONE);
			
			bao_handle_prompt.setVisibility(View.GONE);
			bao_handle_prompt_changemoney.setVisibility(View.GONE);
			// setBaoStatus runs before the state chain below, so for state 6 the log row text and
			// listener it sets are replaced here by the log-list button.
			setBaoStatus(projectDetails, bao_status_tv, state_text3,
					taskdetail_log_line, taskdetail_log_rl, taskdetail_log);

			// In enroll state 1 the worker can cancel and change the pay, but only on daily-rate
			// cards or on lump-sum cards where they lead the work plan.
			if (!TextUtils.isEmpty(projectDetails.getEnrollState()) && "1".equals(projectDetails.getEnrollState())) {
					//类型为"2"，或者类型为"3"并且自己是施工计划负责人
					if("2".equals(projectType) || 
							("3".equals(projectType) && "1".equals(projectDetails.getIsWorkPlanLeader()))){
						bao_handle_prompt.setText("取消任务");
						bao_handle_prompt.setVisibility(View.VISIBLE);
						bao_handle_prompt.setBackgroundResource(R.drawable.buttonss_selector);
						bao_handle_prompt.setEnabled(true);
						bao_handle_prompt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showAlertDialog2("提示", "确定取消任务吗？", new AlertDialogCallBack() {
									@Override
									public void onConfirm() {
										// Success of cancelWork sends message 22, which reloads
										// the page so the card shows its new state.
										cancelWork(projectId, projectDetails.getProjectEnrollId());
									}
									
									@Override
									public void onCancel() {
									}
								});
								
							}
						});

						// 上次修改金额超过一小时才可再次修改
						Date projectDate = projectDetails.getModifyPayTime() == null ? new Date(0) : projectDetails.getModifyPayTime();
						// A null time becomes the epoch, so a pay that was never changed is
						// editable. A change 30 minutes ago gives a diff of 1,800,000 ms, below
						// 3,600,000, so the button is shown but disabled.
						long diff = new Date().getTime() - projectDate.getTime();
						if(diff > 60 * 60 * 1000){
							bao_handle_prompt_changemoney.setText("修改金额");
							bao_handle_prompt_changemoney.setVisibility(View.VISIBLE);
							bao_handle_prompt_changemoney.setBackgroundResource(R.drawable.buttonss_selector);
							bao_handle_prompt_changemoney.setEnabled(true);
							bao_handle_prompt_changemoney.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									showAlertDialogForChangeMoney("提示", "", projectDetails,position);
									
								}
							});
						}else{
							bao_handle_prompt_changemoney.setText("修改金额");
							bao_handle_prompt_changemoney.setVisibility(View.VISIBLE);
							bao_handle_prompt_changemoney.setBackgroundResource(R.drawable.button_radius_66c4);
							bao_handle_prompt_changemoney.setTextColor(Color.WHITE);
							bao_handle_prompt_changemoney.setEnabled(false);
						}

					}
					
			} else if ("4".equals(projectDetails.getEnrollState())) {
				if("2".equals(projectType) || 
						("3".equals(projectType) && "1".equals(projectDetails.getIsWorkPlanLeader()))){
					// Confirming sends promptState "2", and the dialog's refuse button sends "3",
					// both through startOrFinishProject with flag 4. Prompt state "3" shows a
					// disabled refused label, and any other state hides the button.
					if (enrollPrompt && "1".equals(projectDetails.getPromptState())) {
						//如果没处理开工请求
						bao_handle_prompt.setText("处理开工请求");
						bao_handle_prompt.setVisibility(View.VISIBLE);
						bao_handle_prompt.setBackgroundResource(R.drawable.buttonss_selector);
						bao_handle_prompt.setEnabled(true);
						bao_handle_prompt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showAlertDialog3("提示", "是否同意该雇主的提前开工请求？", "同意", "拒绝",
										new AlertDialogCallBack() {


                                            @Override
                                            public void onConfirm() {
                                                startOrFinishProject(projectDetails.getProjectEnrollId(), position, 4,
                                                        "2");
                                            }

                                            @Override
                                            public void onCancel() {
                                                startOrFinishProject(projectDetails.getProjectEnrollId(), position, 4,
                                                        "3");

                                            }
                                        });

									}
								});
					} else if ("3".equals(projectDetails.getPromptState())) {
						bao_handle_prompt.setText("开工请求已拒绝");
						bao_handle_prompt.setTextColor(0xffffffff);
						bao_handle_prompt.setVisibility(View.VISIBLE);
						bao_handle_prompt.setBackgroundResource(R.drawable.button_radius_66c4);
						bao_handle_prompt.setEnabled(false);
					}else{
						bao_handle_prompt.setVisibility(View.GONE);
					}
				}
				
			} else if ("5".equals(projectDetails.getEnrollState())) {
				taskdetail_log_line.setVisibility(View.VISIBLE);
				taskdetail_log_rl.setVisibility(View.VISIBLE);
				
				// isLog4Today "0" offers writing today's log and "1" opens the log list; any other
				// value gets no listener here.
				if ("0".equals(projectDetails.getIsLog4Today())) {
					taskdetail_log.setText("写今天的日志");
					taskdetail_log.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(
									TaskDetailActivity.this,
                                    LogWriteActivityNew.class);
							intent.putExtra("projectId", projectId);
							intent.putExtra("projectEnrollId",
									projectDetails.getProjectEnrollId());
							intent.putExtra("projectDetailsId",
									projectDetails.getId());

                            showNextActivity(intent, false);
						}
					});
				} else if ("1".equals(projectDetails
						.getIsLog4Today())) {
					taskdetail_log.setText("查看日志");
					taskdetail_log.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									TaskDetailActivity.this,
									LogListActivity.class);
							intent.putExtra("projectId", projectId);
							intent.putExtra("projectEnrollId",
									projectDetails.getProjectEnrollId());
							// The log list receives the project type as taskFrom and the project's
							// overall dates as its date range.
							intent.putExtra("taskFrom", bean
									.getProjectType());

							intent.putExtra("isFromDetails", "1");
							intent.putExtra("customStartDate", bean
									.getWorkStartDate());
							intent.putExtra("customEndDate", bean
									.getWorkEndDate());
							intent.putExtra("projectDetailsId",projectDetails.getId());
							intent.putExtra("isLog4Today", "1");

                            showNextActivity(intent, false);
						}
					});
				}

				//类型为"2"，或者类型为"3"并且自己是施工计划负责人
				if("2".equals(projectType) || 
						("3".equals(projectType) && "1".equals(projectDetails.getIsWorkPlanLeader()))){
					// Prompt state "0" allows asking to finish early (flag 3). "1" shows a
					// disabled waiting label, "3" a disabled refused label, and anything else
					// hides the button.
					if ("0".equals(projectDetails.getPromptState())) {
						bao_handle_prompt.setText("我要提前完工");
						bao_handle_prompt.setVisibility(View.VISIBLE);
						bao_handle_prompt.setBackgroundResource(R.drawable.buttonss_selector);
						bao_handle_prompt.setEnabled(true);
						bao_handle_prompt.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showAlertDialog2("提示", "确定提前完工吗？",
										new AlertDialogCallBack() {

											@Override
											public void onConfirm() {
												startOrFinishProject(
														projectDetails.getProjectEnrollId(), position,
														3,
                                                        "");

											}

											@Override
											public void onCancel() {

											}
										});

							}
						});
					}else if ("1".equals(projectDetails.getPromptState())) {
						bao_handle_prompt.setText("等待雇主确认");
						bao_handle_prompt.setTextColor(0xffffffff);
						bao_handle_prompt.setVisibility(View.VISIBLE);
						bao_handle_prompt.setBackgroundResource(R.drawable.button_radius_66c4);
						bao_handle_prompt.setEnabled(false);
					} else if ("3".equals(projectDetails.getPromptState())) {
						bao_handle_prompt.setText("提前完工被拒绝");
						bao_handle_prompt.setTextColor(0xffffffff);
						bao_handle_prompt.setVisibility(View.VISIBLE);
						bao_handle_prompt.setBackgroundResource(R.drawable.button_radius_66c4);
						bao_handle_prompt.setEnabled(false);
					}else{
						bao_handle_prompt.setVisibility(View.GONE);
					}
				}
				
			} else if ("6".equals(projectDetails.getEnrollState())) {
				taskdetail_log_line.setVisibility(View.VISIBLE);
				taskdetail_log_rl.setVisibility(View.VISIBLE);
				
				taskdetail_log.setText("查看日志");
				taskdetail_log.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TaskDetailActivity.this,
                                LogListActivity.class);
						intent.putExtra("projectId", projectId);
						intent.putExtra("projectEnrollId",
								projectDetails.getProjectEnrollId());
						intent.putExtra("taskFrom", bean
								.getProjectType());

						intent.putExtra("isFromDetails", "1");
						intent.putExtra("customStartDate", bean
								.getWorkStartDate());
						intent.putExtra("customEndDate", bean
								.getWorkEndDate());
						intent.putExtra("projectDetailsId",
								projectDetails.getId());
						// Unlike states 5 and 8, state 6 forwards the sub-task's real isLog4Today
						// value to the log list.
						intent.putExtra("isLog4Today", projectDetails.getIsLog4Today());

                        showNextActivity(intent, false);
					}
				});

			} else if ("8".equals(projectDetails.getEnrollState())) {
				taskdetail_log_line.setVisibility(View.VISIBLE);
				taskdetail_log_rl.setVisibility(View.VISIBLE);
				
				taskdetail_log.setText("查看日志");
				taskdetail_log.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TaskDetailActivity.this,
                                LogListActivity.class);
						intent.putExtra("projectId", projectId);
						intent.putExtra("projectEnrollId",
								projectDetails.getProjectEnrollId());
						intent.putExtra("taskFrom", bean
								.getProjectType());

						intent.putExtra("isFromDetails", "1");
						intent.putExtra("customStartDate", bean
								.getWorkStartDate());
						intent.putExtra("customEndDate", bean
								.getWorkEndDate());
						intent.putExtra("projectDetailsId",
								projectDetails.getId());
						intent.putExtra("isLog4Today", "1");

                        showNextActivity(intent, false);
					}
				});
				
			}

		} else if ("0".equals(projectDetails.getIsEmploy())) {
			
			taskdetail_handle_line.setVisibility(View.VISIBLE);
			taskdetail_handle_rl.setVisibility(View.VISIBLE);
			
			taskdetail_log_line.setVisibility(View.GONE);
			taskdetail_log_rl.setVisibility(View.GONE);
			
			bao_handle_prompt.setVisibility(View.GONE);
			setBaoStatus(projectDetails, bao_status_tv, state_text3,
					taskdetail_log_line, taskdetail_log_rl, taskdetail_log);

			
			//类型为"2"或者是团队邀约，并且报名状态为"0"时显示接受/拒绝按钮
			if(("2".equals(projectType) || !TextUtils.isEmpty(projectDetails.getInvitationTeam()))
					&&  "0".equals(projectDetails.getEnrollState())){
			
			taskdetail_handle_line.setVisibility(View.GONE);
			taskdetail_handle_rl.setVisibility(View.GONE);
			
			taskdetail_log_line.setVisibility(View.GONE);
			taskdetail_log_rl.setVisibility(View.GONE);
			
			taskdetail_baoming_line.setVisibility(View.VISIBLE);
			taskdetail_baoming_ll.setVisibility(View.VISIBLE);
			
			taskdetail_d_agree.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {


					projectDetailsId = projectDetails.getId();

					if (bean == null) {
						showAlertDialog("提示", "数据加载有误，请重新打开任务详情");
					} else {
						boolean canAccept = checkWorkerInfo();

						if (canAccept) {
							showAlertDialog2("提示", "确定接受邀请吗？" + Html.fromHtml("<br><font size=\"3\" color=\"red\">（接受邀请后，您的联系方式将自动向雇主可见）</font>"),
									new AlertDialogCallBack() {
										@Override
										public void onConfirm() {
											agreeTask(projectDetailsId,
													"接受邀请", false);
										}

										@Override
										public void onCancel() {
										}
									});
						}
					}
				}
			});

			taskdetail_d_ignore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					projectDetailsId = projectDetails.getId();

					if (bean == null) {
						showAlertDialog("提示", "数据加载有误，请重新打开任务详情");
					} else {
						showAlertDialog2("提示", "确定拒绝邀请吗？",
								new AlertDialogCallBack() {
									@Override
									public void onConfirm() {
										ignoreTask(bean.getProjectId(),
												projectDetailsId, "拒绝邀请");
									}

									@Override
									public void onCancel() {
									}
								});
					}
				}
			});
			}
		} else if ("3".equals(projectDetails.getIsEmploy())) {
			
			// isEmploy "3" shows only the coloured status; it has no actions and no log row.
			taskdetail_handle_line.setVisibility(View.VISIBLE);
			taskdetail_handle_rl.setVisibility(View.VISIBLE);
			
			taskdetail_log_line.setVisibility(View.GONE);
			taskdetail_log_rl.setVisibility(View.GONE);
			
			bao_handle_prompt.setVisibility(View.GONE);
			bao_handle_prompt_changemoney.setVisibility(View.GONE);
			setBaoStatus(projectDetails, bao_status_tv, state_text3,
					taskdetail_log_line, taskdetail_log_rl, taskdetail_log);

			
		}

	}

	/**
	 * Shows the enroll state text, coloured by state: red for -1 and 3, orange for 0, 1 and 4,
	 * blue for 5, green for 6, grey for 8, 9 and 10. Appending "" turns a null state into "null",
	 * which matches no branch and leaves the colour unchanged.
	 */
	private void setBaoStatus(final ProjectDetails projectDetails,
			TextView bao_status_tv, TextView state_text3,
			View taskdetail_log_line, RelativeLayout taskdetail_log_rl,
			Button taskdetail_log) {
		bao_status_tv.setText(projectDetails.getEnrollStateText2()
				+ "");

		if ("-1".equals(projectDetails.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xffcc0000);
		} else if ("0".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xffffa201);
		} else if ("1".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xffffa201);
		} else if ("3".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xffcc0000);
		} else if ("4".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xffffa201);
		} else if ("5".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xff288fe0);
		} else if ("6".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xff4ec201);

			// Only state 6 with isDelay "1" changes the log row here: it shows the extra notice
			// and a button that offers a call to the platform's service line.
			if ("1".equals(projectDetails.getIsDelay())) {

				state_text3.setVisibility(View.VISIBLE);
				taskdetail_log_line.setVisibility(View.VISIBLE);
				taskdetail_log_rl.setVisibility(View.VISIBLE);

				taskdetail_log.setText("联系示例平台");
				taskdetail_log.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showAlertDialog3("提示",
								"如有疑问，请联系示例平台，服务热线：400-555-0123。", "拨打", "取消",
								new AlertDialogCallBack() {
									@Override
									public void onConfirm() {
										LogUtils.d("拨打客服电话", "4005550123");
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_CALL);
										intent
												.setData(Uri
														.parse("tel:4005550123"));
										startActivity(intent);

									}

									@Override
									public void onCancel() {
									}
								});

					}
				});

			} else {
				state_text3.setVisibility(View.GONE);
				taskdetail_log_line.setVisibility(View.GONE);
				taskdetail_log_rl.setVisibility(View.GONE);
			}

		} else if ("8".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xff646464);
		} else if ("9".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xff646464);
		} else if ("10".equals(projectDetails
				.getEnrollState() + "")) {
			bao_status_tv.setTextColor(0xff646464);
		}
	}


	@Override
	protected void setListeners() {

		// Starts with a plain title bar with no right-hand action; message 555 later replaces it
		// with one that carries an action.
		setTitleBar(false, true, "返回", "", "任务详情",
				R.drawable.icon_back_title, -1);

		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
        // The activity itself handles the address click in onClick.
        taskdetail_task_showaddress.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// The base class helper runs before the default back handling, which finishes the
		// activity.
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initProcessDataCallback() {

	}

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.taskdetail_task_showaddress:

                // Nothing happens until bean has loaded. The region name is the province name
                // looked up through BaseApplication from the province code.
                if (bean != null) {
                    Intent intent2map = new Intent(this,
                            LookMapActivity.class);
                    intent2map.putExtra("category", "2");

                    intent2map.putExtra("addr", bean.getWorkAddr());
                    intent2map.putExtra("region", BaseApplication.getCodeAndNameBean(bean.getWorkProvince(), 125).getName());

                    startActivity(intent2map);
                }
                break;

            default:

                break;

        }

    }

	// 获取任务详情
	private void loadData(final String projectId) {
		
		// Clears the shared BaseApplication.projectAllInfo first, so other screens do not see the
		// previous project while this one loads or after a failed load. Logged-in users use the
		// worker endpoint, others the public one. The reply's data is parsed into bean, taskFrom
		// is overwritten with the project type, and SHOW_BASE_INFO renders it.
		BaseApplication.projectAllInfo = null;

		String url = "";
		if (BaseApplication.getIsLogin()) {
			url = ConstantValues.getHost()
					+ "user/projectinfo!workerLoadProjectAllInfo.jhtml";
			LogUtils.d("获取任务详情", "登录了");
		} else {
			url = ConstantValues.getHost()
					+ "projectinfo!loadProjectAllInfo.jhtml";
			LogUtils.d("获取任务详情", "未登录");
		}

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectId", projectId);
		LogUtils.d("projectId", projectId + "");
		LogUtils.d("获取任务详情", "-------------------------------");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.hide();
				ToastUtils.showShortToastMsg(TaskDetailActivity.this,
						"联网失败，请检查网络");

			}

			@Override
			public void onSuccess(String obj) {
				ToastUtils.hide();
				String result = obj;

				LogUtils.d("获取任务详情", result);

				try {
					if (!TextUtils.isEmpty(result)) {
						com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject
								.parseObject(result);

						String success = object.getString("success");
						// A success flag other than "true" gives a generic retry toast, not the
						// server's message.
						String data = object.getString("data");

						if ("true".equalsIgnoreCase(success)) {

							bean = JSON.parseObject(data,
									ProjectAllInfo.class);
							if (bean != null) {
								taskFrom = bean.getProjectType();
								BaseApplication.projectAllInfo = bean;

								mHandler.sendEmptyMessage(SHOW_BASE_INFO);
							} else {
								LogUtils.d("获取任务详情", "任务详情id赋值失败");
							}

						} else {
							ToastUtils
									.showShortToastMsg(TaskDetailActivity.this,
											"获取数据失败，请重试");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);

				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

		};

		getData(url, params, pdcallback);
	}
	
	
	/**
	 * Same as loadData, except that logged-in users hit the new-project endpoint; the logged-out
	 * path and the reply handling are identical.
	 */
	private void loadNewProjectData(final String projectId) {
		
		BaseApplication.projectAllInfo = null;

		String url = "";
		if (BaseApplication.getIsLogin()) {
			url = ConstantValues.getHost()
					+ "user/projectinfo!loadNewProjectDetails.jhtml";
			LogUtils.d("获取任务详情", "登录了");
		} else {
			url = ConstantValues.getHost()
					+ "projectinfo!loadProjectAllInfo.jhtml";
			LogUtils.d("获取任务详情", "未登录");
		}

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectId", projectId);
		LogUtils.d("projectId", projectId + "");
		LogUtils.d("获取任务详情", "-------------------------------");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.hide();
				ToastUtils.showShortToastMsg(TaskDetailActivity.this,
						"联网失败，请检查网络");

			}

			@Override
			public void onSuccess(String obj) {
				ToastUtils.hide();
				String result = obj;

				LogUtils.d("获取任务详情", result);

				try {
					if (!TextUtils.isEmpty(result)) {
						com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject
								.parseObject(result);

						String success = object.getString("success");
						String data = object.getString("data");

						if ("true".equalsIgnoreCase(success)) {

							bean = JSON.parseObject(data,
									ProjectAllInfo.class);
							if (bean != null) {
								taskFrom = bean.getProjectType();
								BaseApplication.projectAllInfo = bean;

								mHandler.sendEmptyMessage(SHOW_BASE_INFO);
							} else {
								LogUtils.d("获取任务详情", "任务详情id赋值失败");
							}

						} else {
							ToastUtils
									.showShortToastMsg(TaskDetailActivity.this,
											"获取数据失败，请重试");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);

				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

		};

		getData(url, params, pdcallback);
	}
	
	/**
	 * 从子页面返回后决定是否刷新或跳转
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs before onResume on return, so setting isLookImageDetail here skips the reload that
		// onResume would start. 505 (image viewer) skips in every case; 506, 507, 508 and 88 skip
		// only on RESULT_CANCELED. 506 and 88 with RESULT_OK leave the page, while 507 and 508
		// with RESULT_OK reload because the flag stays false.
		switch (requestCode) {

        case 505:
			isLookImageDetail = true;
			break;

        case 506:

			if (resultCode == RESULT_OK) {
				finish();
				MainActivity.toMyTaskPager();

			}else if(resultCode == RESULT_CANCELED){
				isLookImageDetail = true;
			}
			break;

        case 507:
			if(resultCode == RESULT_CANCELED){
				isLookImageDetail = true;
			}
			break;
		case 508:
			if(resultCode == RESULT_CANCELED){
				isLookImageDetail = true;
			}
			break;

		case 88:
			if (resultCode == RESULT_OK) {
                MainActivity.toNewTaskPager();
				finish();
			}else if(resultCode == RESULT_CANCELED){
				isLookImageDetail = true;
			}
			break;
		default:
			break;
		}
		
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @param projectEnrollId
	 * @param position
	 * @param flag，1是提前开工，3是提前完工，4是开工请求
	 */
	private void startOrFinishProject(final String projectEnrollId,
			final int position, final int flag, final String promptState) {

		// Sends one prompt action for an enrollment, with flag choosing the endpoint: 1 early
		// start, 3 early finish, 4 an answer to the employer's start request, which also sends
		// promptState "2" or "3". Callers in this class pass 3 or 4. Success sends message 33 to
		// reload, and the server message is toasted in either case.
		String url = "";
		if (flag == 1) {
			url = ConstantValues.getHost()
					+ "user/projectinfoenroll!enrollMTWorkStart.jhtml";
		} else if (flag == 3) {
			url = ConstantValues.getHost()
					+ "user/projectinfoenroll!enrollWorkFinish.jhtml";
		} else if (flag == 4) {
			url = ConstantValues.getHost()
					+ "user/projectenrollprompt!agreeOrCancel.jhtml";
		}

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectId", projectId + "");
		if (flag == 1) {
			params.put("projectEnrollId", projectEnrollId + "");
			LogUtils.d("projectEnrollId", projectEnrollId + "");
		} else if (flag == 3) {
			params.put("projectEnrollId", projectEnrollId + "");
			LogUtils.d("projectEnrollId", projectEnrollId + "");
		} else if (flag == 4) {
			params.put("projectEnrollId", projectEnrollId + "");
			LogUtils.d("projectEnrollId", projectEnrollId + "");
			params.put("promptState", promptState + "");
			LogUtils.d("promptState", promptState + "");
		}

		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("projectId", projectId + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.hide();
				ToastUtils.showShortToastMsg(TaskDetailActivity.this,
						"联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				ToastUtils.hide();
				String result = obj;
				if (flag == 1) {
					LogUtils.d("提前开工", result);
				} else if (flag == 3) {
					LogUtils.d("提前完工", result);
				} else if (flag == 4) {
					LogUtils.d("确认开工", result);
				}

				if (!TextUtils.isEmpty(result)) {
					try {
						com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject
								.parseObject(result);

						String success = object.getString("success");
						String data = object.getString("data");

						if ("true".equalsIgnoreCase(success)) {
							mHandler.sendEmptyMessage(33);
							ToastUtils.showShortToastMsg(
									TaskDetailActivity.this, data);
						} else {
							ToastUtils.showShortToastMsg(
									TaskDetailActivity.this, data);
						}

					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);

					}
				} else {
					ToastUtils.showShortToastMsg(TaskDetailActivity.this,
							"数据请求失败，请稍后再试！");
				}

			}

			@Override
			public void onStart() {
				// The custom toast is shown when the request starts and removed by ToastUtils.hide
				// in both callbacks.
				ToastUtils.showCustomToast(null, TaskDetailActivity.this);
			}

			@Override
			public void onLoading(long count, long current) {

			}

		};

		getData(url, params, pdcallback);
	}

	// 取消工作
	private void cancelWork(final String projectid, String projectEnrollId) {

		// Cancels the worker's enrollment in one sub-task, and success sends message 22 to reload.
		// Appending "" makes a null id go out as the text "null".
		String url = ConstantValues.getHost()
				+ "user/projectinfoenroll!cancelEnroll.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectId", projectid + "");
		params.put("projectEnrollId", projectEnrollId + "");
		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("projectId", projectid + "");
		LogUtils.d("projectEnrollId", projectEnrollId + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.hide();
				ToastUtils.showShortToastMsg(TaskDetailActivity.this,
						"联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				ToastUtils.hide();
				String result = obj;

				LogUtils.d("取消任务", result);

				if (!TextUtils.isEmpty(result)) {
					try {
						com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject
								.parseObject(result);

						String success = object.getString("success");
						String data = object.getString("data");

						if ("true".equalsIgnoreCase(success)) {

							mHandler.sendEmptyMessage(22);

							ToastUtils.showShortToastMsg(
									TaskDetailActivity.this, data);
						} else {
							ToastUtils.showShortToastMsg(
									TaskDetailActivity.this, data);
						}

					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);

					}
				} else {
					ToastUtils.showShortToastMsg(TaskDetailActivity.this,
							"数据请求失败，请稍后再试！");
				}

			}

			@Override
			public void onStart() {
				ToastUtils.showCustomToast(null, TaskDetailActivity.this);
			}

			@Override
			public void onLoading(long count, long current) {

			}

		};

		getData(url, params, pdcallback);
	}
	
	// 获取已报名的任务列表
	private void getMyProjectDetails(final String projectid) {

		// Fetches the worker's enrollments for this project and stores each one under its sub-task
		// id in enrollIdsMap, then sends 101 to load the project itself. An empty list still sends
		// 101, so the cards render without enrollment data. A false success flag only shows a
		// toast, and the chain stops here.
		String url = ConstantValues.getHost()
				+ "user/projectinfo!getMyProjectDetails.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectId", projectid);
		LogUtils.d("userId", BaseApplication.getUserId_2());
		LogUtils.d("projectId", projectid + "");
		LogUtils.d("getMyProjectDetails", "-------------------------------");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.showShortToastMsg(TaskDetailActivity.this,
						"联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				String result = obj;

				LogUtils.d("getMyProjectDetails", result);

				try {
					if (!TextUtils.isEmpty(result)) {
						com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject
								.parseObject(result);

						String success = object.getString("success");
						String data = object.getString("data");

						if ("true".equalsIgnoreCase(success)) {

							List<ProjectAllInfo> list = JSON.parseArray(data,
									ProjectAllInfo.class);

							if (list != null && list.size() > 0) {

								for (ProjectAllInfo pro : list) {
									enrollIdsMap.put(
											pro.getProjectDetailsId(), pro);
								}

							}

							mHandler.sendEmptyMessage(101);

						} else {

							ToastUtils.showShortToastMsg(
									TaskDetailActivity.this, data + "");
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);

				}
			}

			@Override
			public void onStart() {
				ToastUtils.showCustomToast(null, TaskDetailActivity.this);
			}

			@Override
			public void onLoading(long count, long current) {

			}

		};

		getData(url, params, pdcallback);
	}

	// 获取个人信息
	private void loadInfo() {

		// Loads the worker profile. Both outcomes are handled one second later on a new Handler.
		// On success the parsed bean goes to mHandler as GET_BEAN_OK, which goes on to
		// getMyProjectDetails. A false success flag or a parse error ends the chain without
		// loading the project.
		String url = ConstantValues.getHost() + "worker/workerinfo!loadData.jhtml";

		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		LogUtils.d("个人中心pager获取数据", BaseApplication.getUserId_2() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						ToastUtils.showShortToastMsg(TaskDetailActivity.this,
								"联网失败，请检查网络");

					}
				};
				new Handler().postDelayed(r, 1000);
			}

			@Override
			public void onSuccess(String obj) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						ToastUtils.hide();
						String result = obj;
						LogUtils.d("个人中心pager获取数据", result);

						try {
							if (!TextUtils.isEmpty(result)) {
								com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject
										.parseObject(result);
								if (object != null) {
									boolean isSuccess = "true".equalsIgnoreCase(object
											.getString("success"));
									if (isSuccess) {
										String dataString = object
												.getString("data");
										// An empty-string brandLogo is rewritten to an empty JSON
										// array before parsing, so the bean receives an
										// array-shaped value for that key.
										if (dataString
												.contains("\"brandLogo\":\"\"")) {

											dataString = dataString
													.replace(
															"\"brandLogo\":\"\"",
															"\"brandLogo\":[]");
										}
										WorkerInfoBean workerInfoBean = JSON
												.parseObject(dataString,
														WorkerInfoBean.class);

										Message msg = Message
												.obtain(mHandler);
										msg.what = GET_BEAN_OK;
										msg.obj = workerInfoBean;
										mHandler.sendMessage(msg);
									}
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							CrashReport.postCatchedException(e);

						}
					}
				};

				new Handler().postDelayed(r, 1000);

			}

			@Override
			public void onStart() {
				ToastUtils.showCustomToast(null, TaskDetailActivity.this);
			}

			@Override
			public void onLoading(long count, long current) {

			}

		};

		getData(url, params, pdcallback);
	}

	// 个人信息审核通过（状态"2"）才可以接受邀请或报名
	private boolean checkWorkerInfo() {

		// Returns true only for workerState "2". States "1", "3" and "5" show the same review
		// notice, and a missing profile or any other state returns false without a message.
		boolean canAccept = false;
		if (BaseApplication.getWorkerInfoBean4Center() != null) {

			if ("1".equals(BaseApplication
					.getWorkerInfoBean4Center().getWorkerState())) {
				showAlertDialog("提示", "您的个人信息需要审核通过后，才可以接受邀请");
			} else if ("2".equals(BaseApplication
					.getWorkerInfoBean4Center().getWorkerState())) {
				canAccept = true;
			} else if ("3".equals(BaseApplication
					.getWorkerInfoBean4Center().getWorkerState())) {
				showAlertDialog("提示", "您的个人信息需要审核通过后，才可以接受邀请");
			} else if ("5".equals(BaseApplication
					.getWorkerInfoBean4Center().getWorkerState())) {
				showAlertDialog("提示", "您的个人信息需要审核通过后，才可以接受邀请");
			}
		}
		return canAccept;
	}
	
	// 保存施工计划
	 private void savePlan(final String jsonStr, ProjectDetails projectDetails,String modifyPay,final int position,final boolean isBaoming) {

			// Posts a work plan for one sub-task with an empty useTeam; modifyPay is sent only
			// when it is non-empty. With isBaoming true, success goes on to enrol through the
			// four-argument agreeTask. Otherwise it records modifyPay and the current time on the
			// sub-task at position in bean and re-renders through 555.
			String url = ConstantValues.getHost() + "user/projectinfoenroll!addWorkPlan.jhtml";
			
			// Same rule as in the money dialog: the shared field is always set from
			// projectDetails, so the request uses this sub-task's id.
			projectDetailsId = projectDetails.getId();
			
			AjaxParams params = new AjaxParams();
			params.put("userId", BaseApplication.getUserId_2());
			params.put("projectDetailsId", projectDetailsId);
			if(!TextUtils.isEmpty(modifyPay)){
				params.put("modifyPay", modifyPay);
				LogUtils.d("modifyPay", modifyPay);
			}
			params.put("jsonStr", jsonStr);
			params.put("useTeam", "");
			LogUtils.d("useTeam", "");
			LogUtils.d("userId", BaseApplication.getUserId_2());
			LogUtils.d("projectDetailsId", projectDetailsId);
			LogUtils.d("jsonStr", jsonStr);
			LogUtils.d("添加施工计划", "-------------------------------");

			ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

				@Override
				public void onFailure(Throwable t) {
					closeProgress(null);
					ToastUtils.showShortToastMsg(TaskDetailActivity.this, "联网失败，请检查网络");
				}

				@Override
				public void onSuccess(String obj) {
					// While enrolling, the progress is left open here; agreeTask's reply closes
					// it.
					if(!isBaoming)
					closeProgress(null);
					String result = obj;
					LogUtils.d("添加施工计划", result);
					try {
						if(!TextUtils.isEmpty(result)){
							com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(result);

							String success = object.getString("success");
							String data = object.getString("data");

							if ("true".equalsIgnoreCase(success)) {
								
								ToastUtils.showShortToastMsg(TaskDetailActivity.this, data);
								
								if(isBaoming){
									agreeTask(projectDetailsId, "报名", false, projectId);
								}else{
									
									// This branch needs modifyPay to be numeric: a parse failure
									// falls into the catch, and nothing is re-rendered. position
									// indexes the same list that message 555 rendered.
									bean.getDetailsSet().get(position).setModifyPay(Double.parseDouble(modifyPay));
									bean.getDetailsSet().get(position).setModifyPayTime(new Date());
									Message msg1 = Message.obtain(mHandler);
									msg1.what = 555;
									msg1.obj = bean.getDetailsSet();
									mHandler.sendMessage(msg1);
								}
								

							} else {

								ToastUtils.showShortToastMsg(TaskDetailActivity.this, data);
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);

					}

				}

				@Override
				public void onStart() {
					showProgress();
				}

				@Override
				public void onLoading(long count, long current) {

				}

			};

			getData(url, params, pdcallback);

		}
	 
	 /**
	  * Used after savePlan: same endpoints, parameters and success handling as the three-argument
	  * version. It shows no progress of its own in onStart and takes projectId explicitly for the
	  * batch case.
	  */
	 private void agreeTask(final String projectDetailsId, final String agree,
				boolean batch,final String projectId) {

			String url = "";
			if (batch) {
				url = ConstantValues.getHost()
						+ "user/projectinfoenroll!addProjectEnrollBatch.jhtml";
			} else {
				url = ConstantValues.getHost()
						+ "user/projectinfoenroll!addProjectEnroll.jhtml";
			}

			AjaxParams params = new AjaxParams();
			params.put("userId", BaseApplication.getUserId_2());
			if (batch) {
				params.put("projectId", projectId);
			}
			params.put("projectDetailsId", projectDetailsId);
			LogUtils.d("projectDetailsId", projectDetailsId);
			LogUtils.d(agree, "-------------------------------");
			ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

				@Override
				public void onFailure(Throwable t) {
					closeProgress(null);
					ToastUtils
					.showShortToastMsg(TaskDetailActivity.this, "联网失败，请检查网络");
				}

				@Override
				public void onSuccess(String obj) {
					closeProgress(null);
					String result = obj;
					LogUtils.d("=============" + agree + "成功=============",
							"==================================");
					LogUtils.d("result", result);
					LogUtils.d("=============" + agree + "成功=============",
							"==================================");
					try {
						if(!TextUtils.isEmpty(result)){
							JSONObject object = JSONObject.parseObject(result);
							if (object != null) {
								boolean isSuccess = "true".equalsIgnoreCase(object
										.getString("success"));
								if (isSuccess) {
									
									ToastUtils.showShortToastMsg(
											TaskDetailActivity.this,
											object.getString("data"));
									finish();
									MainActivity.toMyTaskPager();
								} else {
									ToastUtils.showShortToastMsg(
											TaskDetailActivity.this,
											object.getString("data"));
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long count, long current) {

				}

			};

			getData(url, params, pdcallback);
		}

	 
		/**
		 * Shows a dialog to enter a new pay for one sub-task. The dialog is shown only when the
		 * activity is not finishing, and its content view is attached at the end of the block. Any
		 * exception while building it is sent to CrashReport instead of ending the activity.
		 */
		@SuppressLint("NewApi")
		protected void showAlertDialogForChangeMoney(String msgTitle, String msgContent,final ProjectDetails projectDetails,final int position) {

			try {
				final Dialog dialog = new Dialog(this);
				
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				// Back dismisses the dialog, but a tap outside it does not.
				dialog.setCanceledOnTouchOutside(false);
				if (!this.isFinishing()) {
					dialog.show();
				}

				View view = View.inflate(this,R.layout.view_custom_dialog_for_change_money, null);

				LinearLayout dialog_confirm_ll = (LinearLayout) view.findViewById(R.id.dialog_confirm_ll);
				LinearLayout dialog_confirm_cancel_ll = (LinearLayout) view.findViewById(R.id.dialog_confirm_cancel_ll);
				
				dialog_confirm_ll.setVisibility(View.GONE);
				dialog_confirm_cancel_ll.setVisibility(View.VISIBLE);
				
				TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
				TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);

				final EditText dialog_edittext = (EditText) view.findViewById(R.id.dialog_edittext);
				
				dialog_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						final String modifyPay = dialog_edittext.getText().toString().trim();
						
						if(TextUtils.isEmpty(modifyPay)){
							ToastUtils.showShortToastMsg(TaskDetailActivity.this, "请输入金额");
						}else{
							// Accepts whole numbers only. Input such as "12.5" is rejected with a
							// toast, as are zero and negative amounts.
							int payValue;
							try {
								payValue = Integer.parseInt(modifyPay);
							} catch (NumberFormatException e) {
								ToastUtils.showShortToastMsg(TaskDetailActivity.this, "请输入金额");
								return;
							}
							if(payValue <= 0){
								ToastUtils.showShortToastMsg(TaskDetailActivity.this, "金额请大于0");
							}else{

								// A second confirmation comes before any request. On confirm the
								// input dialog closes, and the route depends on the card. With no
								// detail content, a team invitation, or a worker who is not a team
								// leader, the pay is updated directly through modifyPayMoney. A
								// team leader edits the plan on DecisionPlanOnlyOnePagerActivity
								// with request 508, carrying modifyPay and position.
								showAlertDialog2("提示", "请确保所填写金额与雇主协商金额一致！", new AlertDialogCallBack() {

									@Override
									public void onConfirm() {
										dialog.dismiss();

										if(BaseApplication.getWorkerInfoBean4Center()!=null){
											if(TextUtils.isEmpty(projectDetails.getDetailContent())){
												//没有详情内容时直接修改金额
												modifyPayMoney(projectDetails,position,modifyPay);
											}else{

												if(!TextUtils.isEmpty(projectDetails.getInvitationTeam())){
													//如果是团队邀约
													modifyPayMoney(projectDetails,position,modifyPay);
												}else{

													String workerInfoTeamId = BaseApplication
													.getWorkerInfoBean4Center()
													.getTeamId();
													//有团队且自己是团长时进入施工计划页修改
													if(!TextUtils.isEmpty(workerInfoTeamId) && "1".equals(BaseApplication.getWorkerInfoBean4Center().getIsLeader())){

														Intent intent = new Intent(
																TaskDetailActivity.this,
                                                                DecisionPlanOnlyOnePagerActivity.class);
														
														// The shared projectDetailsId field is always set
														// from this card.
														projectDetailsId = projectDetails.getId();
														
														intent
														.putExtra(
																"startDate",
																StringUtils
																.formatDate(projectDetails
																		.getWorkStartDate()));
														intent
														.putExtra(
																"endDate",
																StringUtils
																.formatDate(projectDetails
																		.getWorkEndDate()));

														intent
														.putExtra(
																"projectDetailsId",
																projectDetailsId);

														intent
														.putExtra(
																"projectId",
																projectId);

														intent.putExtra("loadPlan", true);
														intent
														.putExtra("isShowBaoming", false);
														intent.putExtra("isShowCreateNewPlan", true);
														intent.putExtra("position", position);
														intent.putExtra("modifyPay", modifyPay);
														intent.putExtra("useTeam", "1");

                                                        startActivityForResult(intent, 508);
                                                        overridePendingTransition(R.anim.next_in, R.anim.next_out);
													}else{
														modifyPayMoney(projectDetails,position,modifyPay);
													}

												}
											}

										}else{
											ToastUtils.showShortToastMsg(TaskDetailActivity.this, "数据有误，请退出重试");
										}


									}

									// Builds the same one-entry plan JSON as a personal
									// enrollment, with the new pay as the reward. Once that
									// serialises to non-empty text it calls personalModifyPay with
									// the enrollment id, the new pay and the position.
									private void modifyPayMoney(final ProjectDetails projectDetails,final int position, final String modifyPay) {
										List<DecisionPlan4Bean> newList = new ArrayList<>();

										DecisionPlan4Bean newBean = new DecisionPlan4Bean();
										WorkerInfoBean workerInfoBean = BaseApplication
										.getWorkerInfoBean4Center();
										newBean
										.setWorkerId((workerInfoBean
												.getWorkerId() == null) ? workerInfoBean
														.getId()
														: workerInfoBean
														.getWorkerId());
										newBean
										.setAmountWorkerReward(Double.parseDouble(modifyPay));
										newBean
										.setWorkStartDate(StringUtils
												.formatDate(projectDetails
														.getWorkStartDate()));
										newBean
										.setWorkEndDate(StringUtils
												.formatDate(projectDetails
														.getWorkEndDate()));

										newList
										.add(newBean);
										String jsonStr = JSON
										.toJSONString(newList);

										if (!TextUtils
												.isEmpty(jsonStr)) {
											personalModifyPay(projectDetails.getProjectEnrollId(),modifyPay,position);
										} else {
											ToastUtils
											.showShortToastMsg(
													TaskDetailActivity.this,
													"数据有误，请退出重试");
										}
									}

									@Override
									public void onCancel() {
									}
								});

							}
						}

					}

					
				});
				
				dialog_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});

				dialog.getWindow().setContentView(view);
				

			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);

			}

		}

		/**
		 * Posts the new pay for an enrollment. On success the sub-task at position in bean gets
		 * the new pay and the current time as its change time, and message 555 re-renders the
		 * cards, which restarts the one-hour lock on the change-pay button. Example: entering 800
		 * stores modifyPay 800.0 and shows the button disabled until an hour has passed.
		 */
		private void personalModifyPay(String projectEnrollId,
				final String modifyPay, final int position) {

			String url = ConstantValues.getHost()
					+ "user/projectinfoenroll!modifyPay.jhtml";

			AjaxParams params = new AjaxParams();
			params.put("userId", BaseApplication.getUserId_2());
			params.put("projectEnrollId", projectEnrollId);
			params.put("modifyPay", modifyPay);
			LogUtils.d("userId", BaseApplication.getUserId_2());
			LogUtils.d("projectEnrollId", projectEnrollId);
			LogUtils.d("modifyPay", modifyPay);

			ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {


				@Override
				public void onFailure(Throwable t) {
					closeProgress(null);
					ToastUtils.showShortToastMsg(TaskDetailActivity.this, "联网失败，请检查网络");
				}

				@Override
				public void onSuccess(String obj) {
					closeProgress(null);
					String result = obj;
					LogUtils.d("修改工程包支付金额result", result);
					try {
						if(!TextUtils.isEmpty(result)){
							com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(result);

							if (object != null) {
								String data = object.getString("data");
								boolean isSuccess = "true"
										.equalsIgnoreCase(object
												.getString("success"));
								if (isSuccess) {

									ToastUtils.showShortToastMsg(
											TaskDetailActivity.this, data);
									
									bean.getDetailsSet().get(position).setModifyPay(Double.parseDouble(modifyPay));
									bean.getDetailsSet().get(position).setModifyPayTime(new Date());
									
									Message msg1 = Message.obtain(mHandler);
									msg1.what = 555;
									msg1.obj = bean.getDetailsSet();
									mHandler.sendMessage(msg1);
									

								} else {
									// 失败
									ToastUtils.showShortToastMsg(
											TaskDetailActivity.this, data);
								}

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);

					}

				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onLoading(long count, long current) {

				}

			};

			getData(url, params, pdcallback);

		}
}
