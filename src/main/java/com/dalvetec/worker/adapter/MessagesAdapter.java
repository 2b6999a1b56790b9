/*
 * Shows push messages as swipeable list rows with an unread dot, and reacts to taps and deletes
 * through server requests made with getData. Tapping a row opens a screen chosen by the message's
 * infoType. For other types it first fetches project details in loadData. The tap also marks an
 * unread message as read on the server and broadcasts whether any unread message remains.
 * Confirming a delete calls deleteData, which removes the item from mList by id and sends 111 to
 * mHandler. The handler then calls notifyDataSetChanged and getPushData, which replaces mList with
 * the server's first ten messages. The adapter, its holders and these callbacks all share and
 * change the same mList.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.ExtParam;
import com.dalvetec.worker.domain.ProjectAllInfo;
import com.dalvetec.worker.domain.PushMsgBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.message.ShowMessageDetailsForCityPartnerActivity;
import com.dalvetec.worker.modules.mytask.LogListActivity;
import com.dalvetec.worker.modules.myteam.TeamMessageDetailsActivity;
import com.dalvetec.worker.modules.newtask.TaskDetailActivity;
import com.dalvetec.worker.pagers.MessagesPager;
import com.dalvetec.worker.refreshlistview.SliderView;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MessagesAdapter extends MyBaseAdapter<PushMsgBean> {

	/**
	 * 消息
	 * 
	 * @param context
	 * @param mList
	 */
	public MessagesAdapter(Context context, List<PushMsgBean> mList) {
		super(context, mList);
	}

	@Override
	protected BaseHolder<PushMsgBean> getHolder() {
		// The holder gets the adapter's own list, so its last-row check and unread scan see every
		// removal and reload made by the adapter.
		return new MessageBeanHolder(mList);
	}

	private class MessageBeanHolder extends BaseHolder<PushMsgBean> {
		public TextView messages_title;
		public TextView messages_time;
		public TextView messages_content;
		/**
		 * The unread dot; initData and the read callback toggle it between VISIBLE and GONE.
		 */
		public ImageView messages_hasmsg;

		/**
		 * 消息item holder
		 * 
		 * @param mList
		 */
		public MessageBeanHolder(List<PushMsgBean> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			View view = View.inflate(context, R.layout.item_message, null);
			messages_title = (TextView) view.findViewById(R.id.messages_title);
			messages_time = (TextView) view.findViewById(R.id.messages_time);
			messages_content = (TextView) view
					.findViewById(R.id.messages_content);
			messages_hasmsg = (ImageView) view
					.findViewById(R.id.messages_hasmsg);
			
			// The row is wrapped in a SliderView, and initData relies on this in two ways. It
			// casts getView() back to SliderView and looks up the delete holder (R.id.holder)
			// inside it, so the returned view must stay a SliderView.
			SliderView slideView = new SliderView(context);
			slideView.setContentView(view);
			slideView.shrink();
			return slideView;
		}

		@Override
		protected void initData(final PushMsgBean mPushMsgBean, final int position) {
			// An empty isRead maps to -1 and matches no case, so the dot's visibility is left as
			// it was. Any value other than 0 or 1 does the same. A non-numeric isRead makes
			// Integer.valueOf throw NumberFormatException.
			switch (TextUtils.isEmpty(mPushMsgBean.getIsRead()) ? -1 : Integer.valueOf(mPushMsgBean.getIsRead())) {
			case 0:
				messages_hasmsg.setVisibility(View.VISIBLE);
				break;
			case 1:
				messages_hasmsg.setVisibility(View.GONE);
				break;
			}
			// 给标题赋值
			messages_title.setText(mPushMsgBean.getTitle());
			// 给内容赋值
			messages_content.setText(mPushMsgBean.getMessage());
			// 给时间赋值
			messages_time.setText(mPushMsgBean.getCreateDate());
			
			
			// getView returns the SliderView built in initView; its content view is the inflated
			// item_message layout.
			final SliderView sliderView = (SliderView) getView();
			View contentView = sliderView.getContentView();
			final FrameLayout findViewById = (FrameLayout) contentView.findViewById(R.id.item_message_fl);
			ViewGroup deleteHolder = (ViewGroup)sliderView.findViewById(R.id.holder);
			
			// margins of the item card
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// only the last item gets a bottom margin
			if(position == mList.size()-1) {
				// Margins are converted from dp to pixels. In a three-item list, positions 0 and 1
				// get a 0dp bottom margin and position 2 gets 5dp, so the 5dp top margins alone
				// separate the cards.
				param.setMargins(DpiAndPxUtils.dip2px(context, 10), DpiAndPxUtils.dip2px(context, 5), DpiAndPxUtils.dip2px(context, 10), DpiAndPxUtils.dip2px(context, 5));
				findViewById.setLayoutParams(param);
			} else {
				param.setMargins(DpiAndPxUtils.dip2px(context, 10), DpiAndPxUtils.dip2px(context, 5), DpiAndPxUtils.dip2px(context, 10), DpiAndPxUtils.dip2px(context, 0));
				findViewById.setLayoutParams(param);
			}
			
			// "citypartner" opens the city partner details only when a param object exists.
			// "other" opens team message details only when infoTypeId, teamRelationId and
			// invitationType are all non-empty. Any other type with an infoTypeId goes through
			// loadData. Marking the message read happens after this dispatch, whichever branch
			// ran.
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.d("infoType类型：", mPushMsgBean.getInfoType());
					LogUtils.d("消息id（订单id）：", mPushMsgBean.getInfoTypeId());

					if ("citypartner".equals(mPushMsgBean.getInfoType())) {
						if (mPushMsgBean.getParam() != null) {
							ExtParam param = mPushMsgBean.getParam();
							// 跳转到消息详情
							Intent intent = new Intent(context,
									ShowMessageDetailsForCityPartnerActivity.class);
							// Concatenating with "" turns a null field into the text "null" rather
							// than a null extra.
							intent.putExtra("title", param.getShareTitle() + "");
							intent.putExtra("text", param.getShareText() + "");
							intent.putExtra("imgurl", param.getShareImgUrl()
									+ "");
							intent.putExtra("detailsurl", param.getUrl() + "");
							showNextActivity(context, intent);
						}
					} else if ("other".equals(mPushMsgBean.getInfoType())) {
						if (mPushMsgBean.getParam() != null) {
							String teamRelationId = mPushMsgBean.getParam()
									.getTeamRelationId();
							String invitationType = mPushMsgBean.getParam()
									.getInvitationType();
							// 判断数据是否为null,如果为null,则不跳转
							if (!TextUtils.isEmpty(mPushMsgBean.getInfoTypeId())
									&& !TextUtils.isEmpty(teamRelationId)
									&& !TextUtils.isEmpty(invitationType)) {

								// 跳转到消息详情
								Intent intent = new Intent(context,
										TeamMessageDetailsActivity.class);
								intent.putExtra("infoTypeId",
										mPushMsgBean.getInfoTypeId() + "");
								intent.putExtra("teamRelationId",
										teamRelationId + "");
								intent.putExtra("invitationType",
										invitationType + "");
								showNextActivity(context, intent);
							}
						}
					} else {
						if (!TextUtils.isEmpty(mPushMsgBean.getInfoTypeId())) {
							loadData(mPushMsgBean.getInfoTypeId(),mPushMsgBean);
						}
					}

					// 设置是否已读
					if (!TextUtils.isEmpty(mPushMsgBean.getIsRead())) {
						// Only "0" sends the read request; a message already at "1" sends nothing.
						if ("0".equals(mPushMsgBean.getIsRead())) {
							// 访问服务器数据
							String url = ConstantValues.getHost()
									+ "user/informationpush!readInformation.jhtml";
							AjaxParams params = new AjaxParams();
							params.put("userId", BaseApplication.getUserId_2());
							params.put("id", mPushMsgBean.getId());
							LogUtils.d("设为已读", mPushMsgBean.getId() + "");

							ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

								@Override
								public void onFailure(Throwable t) {
									ToastUtils.showShortToastMsg(context,
											"联网失败，请检查网络");
								}

								@Override
								public void onSuccess(String obj) {
									String result = obj;
									LogUtils.d("设为已读成功", result + "");
									try {
										JSONObject jsonObject = JSONObject
												.parseObject(result);
										String success = jsonObject
												.getString("success");
										// Only a "success" value of "true", in any case, hides the
										// dot and sets the bean to "1". The unread scan and
										// broadcast below still run when the server reports
										// failure.
										if ("true".equalsIgnoreCase(success)) {
											messages_hasmsg.setVisibility(View.GONE);
											mPushMsgBean.setIsRead("1");
										}
										// 判断消息列表是否有小红点
										boolean isShow = false;
										// showDian is true if any message in the list is still
										// "0". For example, flags 0,1,0 with the first one tapped
										// become 1,1,0 after success, so true is still broadcast.
										for (int i = 0; i < mList.size(); i++) {
											if ("0".equals(mList.get(i).getIsRead())) {
												isShow = true;
											}
										}
										Intent intent = new Intent();
										intent.setAction("com.user.updateUi");
										intent.putExtra("showDian", isShow);
										context.sendBroadcast(intent);
										LogUtils.d("发送广播updateUi", "发送广播updateUi");

									} catch (Exception e) {
										e.printStackTrace();
										CrashReport.postCatchedException(e);
									}

								}

								@Override
								public void onLoading(long count, long current) {
								}

								@Override
								public void onStart() {
								}

							};

							getData(url, params, pdcallback);
						}
					}
				}
			});
			// Confirming resets the slider, then passes the message id to deleteData. The server
			// result decides whether the row is removed.
			deleteHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAlertDialog3("提示", "是否要删除该条消息？", "删除", "取消",
							new AlertDialogCallBack() {
								@Override
								public void onConfirm() {
									sliderView.reset();
									deleteData(mPushMsgBean.getId(), position);
								}

								@Override
								public void onCancel() {
								}
							});
				}
			});
		}
	}

	/**
	 * Fetches the project details for projectId and opens a screen chosen by infoType. A non-empty
	 * data array routes "projectinfo", "projectlog" and "enrollPrompt" to their screens. An empty
	 * array shows "project closed". Other types, or a non-"true" success, do nothing.
	 */
	private void loadData(final String projectId,final PushMsgBean mPushMsgBean) {
		String extParam = mPushMsgBean.getExtParam();
		// All backslashes are stripped before parsing, so escaped quotes such as \" become plain
		// quotes. A null or empty extParam gives a null bean, and projectEnrollId is then omitted
		// from the request.
		String replace = extParam == null ? "" : extParam.replace("\\", "");
		final ExtParam extParamBean = TextUtils.isEmpty(replace) ? null : JSON.parseObject(replace, ExtParam.class);
		// 访问服务器数据
		String url = ConstantValues.getHost()+ "user/projectinfo!getMyProjectDetails.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("projectId", projectId);
		if (extParamBean != null && extParamBean.getProjectEnrollId()!=null) {
			params.put("projectEnrollId", extParamBean.getProjectEnrollId());
		}
		LogUtils.d("projectId", ""+projectId);
		LogUtils.d("获取任务详情", "-------------------------------");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onFailure(Throwable t) {
				ToastUtils.hide();
				ToastUtils.showShortToastMsg(context,"联网失败，请检查网络");
			}
			@Override
			public void onSuccess(String obj) {
				ToastUtils.hide();
				String result = obj;
				LogUtils.d("获取任务详情", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObject = JSONObject.parseObject(result);
						String success = jsonObject.getString("success");
						String datas = jsonObject.getString("data");
						if ("true".equalsIgnoreCase(success)) {
							List<ProjectAllInfo> parseArray = JSON.parseArray(datas,ProjectAllInfo.class);
							if(parseArray !=null && parseArray.size()>0){
								// 跳转到任务详情
								if (!TextUtils.isEmpty(mPushMsgBean.getInfoType()) && "projectinfo".equals(mPushMsgBean.getInfoType())) {
									Intent intent = new Intent(context,TaskDetailActivity.class);
									intent.putExtra("projectId", mPushMsgBean.getInfoTypeId());
									LogUtils.d("消息id（订单id）：",mPushMsgBean.getInfoTypeId());
									// The extParam string is parsed again here to read projectType
									// for the taskFrom extra.
									String replace = mPushMsgBean.getExtParam().replace("\\", "");
									ExtParam extParam = JSON.parseObject(replace, ExtParam.class);
									intent.putExtra("taskFrom", extParam.getProjectType());
									
									// If any returned record has isEmploy "0" or "1", the project
									// opens as one of the user's tasks (isNewTask 0), using the
									// first record's enroll state and isLog4Today.
									boolean isOutdated = false;
									for (int j =0;j<parseArray.size();j++) {
										String status = parseArray.get(j).getIsEmploy();
										if("0".equals(status) || "1".equals(status)){
											isOutdated = true;
											break;
										}
									}
									// 是否为我的任务
									if(isOutdated){
										intent.putExtra("isNewTask", 0);
										intent.putExtra("EnrollStateName", parseArray.get(0).getEnrollStateName());
										intent.putExtra("isLog4Today", parseArray.get(0).getIsLog4Today());
										showNextActivity(context, intent);
									}else{
										// Otherwise the first record's projectState decides. At
										// "4" or above a toast says enrollment has closed. At "2"
										// it opens as a new task with isNewTask 1. Any other
										// state, such as "3", does nothing. A non-numeric state
										// throws, and the catch below reports it.
										if(Integer.parseInt(parseArray.get(0).getProjectState()) >= 4){
											// 报名截止，无法查看
											ToastUtils.showShortToastMsg(context, "该工程已经结束报名，无法查看");
										}else{
											if(Integer.parseInt(parseArray.get(0).getProjectState()) == 2 ){
												//（报名中）
												intent.putExtra("isNewTask", 1);
												intent.putExtra("EnrollStateName", parseArray.get(0).getEnrollStateName()+"");
												intent.putExtra("isLog4Today", parseArray.get(0).getIsLog4Today()+"");
												showNextActivity(context, intent);
											}
										}
									}
								}else if (!TextUtils.isEmpty(mPushMsgBean.getInfoType()) && "projectlog".equals(mPushMsgBean.getInfoType())) {
									// 跳转到日志列表
									String replace = mPushMsgBean.getExtParam().replace("\\", "");
									ExtParam extParam = JSON.parseObject(replace, ExtParam.class);
									Intent logIntent = new Intent(context,LogListActivity.class);
									logIntent.putExtra("projectId",mPushMsgBean.getInfoTypeId());
									logIntent.putExtra("projectEnrollId", parseArray.get(0).getProjectEnrollId());
									logIntent.putExtra("taskFrom", extParam.getProjectType());
									logIntent.putExtra("isFromDetails", "0");
									logIntent.putExtra("customStartDate", extParam.getWorkStartDate());
									logIntent.putExtra("customEndDate", extParam.getWorkEndDate());
									logIntent.putExtra("projectDetailsId", extParam.getProjectDetailsId());
									String enrollState = parseArray.get(0).getEnrollState();
									// Enroll states "8", "9" and "10" force isLog4Today to "1";
									// any other state passes the first record's own isLog4Today
									// value.
									if(!TextUtils.isEmpty(enrollState) && ("8".equals(enrollState) || "9".equals(enrollState) || "10".equals(enrollState))){
										logIntent.putExtra("isLog4Today", "1");
									}else{
										logIntent.putExtra("isLog4Today", parseArray.get(0).getIsLog4Today());
									}
									showNextActivity(context, logIntent);
								}else if (!TextUtils.isEmpty(mPushMsgBean.getInfoType()) && "enrollPrompt".equals(mPushMsgBean.getInfoType())) {
									// 跳转到任务详情
									Intent intent = new Intent(context,TaskDetailActivity.class);
									intent.putExtra("projectId", mPushMsgBean.getInfoTypeId());
									LogUtils.d("消息id（订单id）：",mPushMsgBean.getInfoTypeId());
									intent.putExtra("isNewTask", 0);
									intent.putExtra("EnrollStateName", parseArray.get(0).getEnrollStateName());
									intent.putExtra("isLog4Today", parseArray.get(0).getIsLog4Today());
									// enrollPrompt messages always open as the user's task, with
									// an extra flag the detail screen can test.
									intent.putExtra("enrollPrompt", true);
									showNextActivity(context, intent);
								}
							}else{
								ToastUtils.showShortToastMsg(context, "工程已关闭");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}
			@Override
			public void onLoading(long count, long current) {
			}
			@Override
			public void onStart() {
				// The loading toast shown here is hidden in onSuccess and onFailure.
				ToastUtils.showCustomToast(null, context);
			}
		};
		getData(url, params, pdcallback);
	}

	/**
	 * 删除推送消息
	 */
	private void deleteData(String ids,final int position) {
		// Only a response body equal to "true", ignoring case, counts as success. No JSON is
		// parsed here, unlike the other requests in this class.
		LogUtils.d(" 删除推送消息", "deleteData");
		String url = ConstantValues.getHost()
				+ "user/informationpush!deleteData.jhtml";
		AjaxParams params = new AjaxParams();
		LogUtils.d("删除信息", ids + "");
		params.put("id", ids);
		params.put("userId", BaseApplication.getUserId_2());

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				ToastUtils.hide();
				ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				ToastUtils.hide();
				String result = obj;
				LogUtils.d("删除消息成功", result + "");
				boolean isSuccess = "true".equalsIgnoreCase(result);
				if(isSuccess){
					// The deleted message is looked up by its id, since its index may have changed
					// by the time the response arrives.
					for (int i = 0; i < mList.size(); i++) {
						if (ids != null && ids.equals(mList.get(i).getId())) {
							mList.remove(i);
							break;
						}
					}
					// The refresh goes through mHandler instead of running directly. Case 111
					// there notifies the list and then reloads it from the server.
					mHandler.sendEmptyMessage(111);
				}else{
					 ToastUtils.showShortToastMsg(context, "删除消息失败！请稍后再试！");
				}
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
				ToastUtils.showCustomToast(null, context);
			}

		};

		getData(url, params, pdcallback);
	}
	
	/**
	 * Bound to the looper of the thread that creates the adapter; only message 111 has an effect.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				notifyDataSetChanged();
				
				// After the local removal is shown, the list is reloaded so it matches the
				// server's current first page.
				getPushData();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 获取推送消息
	 */
	private void getPushData() {
		// 访问服务器数据
		String url = ConstantValues.getHost()
				+ "user/informationpush!pagedQueryTop.jhtml";
		// start 0 and limit 10 fetch only the first ten messages, and a successful reply replaces
		// the whole list. Any items beyond ten that were loaded before drop out.
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("start", "0");
		params.put("limit", "10");
		LogUtils.d("获取信息", BaseApplication.getUserId_2() + "");

		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onFailure(Throwable t) {
				Runnable runnable = new Runnable() {
					public void run() {
						ToastUtils.hide();
						// MessagesPager receives 11 whenever the fetch fails, the reply is empty,
						// or parsing throws.
						MessagesPager.mHandler2.sendEmptyMessage(11);
						ToastUtils.showShortToastMsg(context, "获取数据失败，请重试！");

					}
				};
				// A new Handler is created for each callback; it shadows the field of the same
				// name. It delays the work by 1000 ms on the current thread's looper.
				Handler mHandler = new Handler();
				mHandler.postDelayed(runnable, 1000);

			}

			@Override
			public void onSuccess(String obj) {
				Runnable runnable = new Runnable() {
					public void run() {
						ToastUtils.hide();
						String result = obj;
						LogUtils.d("获取消息列表内容", result);
						if (!TextUtils.isEmpty(result)) {
							try {
								String data;
								JSONObject jsonObject = JSONObject.parseObject(result);
								data = jsonObject.getString("data");
								if (TextUtils.isEmpty(data)) {
									// A reply without "data" empties the list and signals 11
									// before refreshing.
									mList.clear();
									MessagesPager.mHandler2.sendEmptyMessage(11);
									notifyDataSetChanged();
								} else {
									// 22 is sent before the list is replaced. If parsing then
									// throws, 11 follows from the catch.
									MessagesPager.mHandler2.sendEmptyMessage(22);
									mList.clear();
									List<PushMsgBean> parseArray = JSON.parseArray(data, PushMsgBean.class);
									mList.addAll(parseArray);
									notifyDataSetChanged();
								}
							} catch (Exception e) {
								MessagesPager.mHandler2.sendEmptyMessage(11);
								ToastUtils.showShortToastMsg(context,"获取数据失败，请重试！");

								e.printStackTrace();
								CrashReport.postCatchedException(e);
							}
						} else {
							MessagesPager.mHandler2.sendEmptyMessage(11);
							ToastUtils.showShortToastMsg(context, "获取数据失败，请重试！");
						}
					}
				};
				Handler mHandler = new Handler();
				mHandler.postDelayed(runnable, 1000);
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
				ToastUtils.showCustomToast(null, context);
			}

		};
		getData(url, params, pdcallback);
	}
}
