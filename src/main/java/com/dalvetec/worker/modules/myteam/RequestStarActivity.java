/*
 * Runs a three-page wizard that loads a team by the teamId intent extra and then saves it
 * (submitType 0) or submits it (submitType 1) as a star-team application. The team is fetched with
 * getData, parsed into a WorkerTeam and passed through mHandler. The handler then builds the three
 * pagers and the adapter; until that happens the pager fields are null and the save and next
 * buttons do nothing. Photos from the album or camera go through CropImgActivityNew and return
 * through mHandler to the second or third pager. Saving and submitting run one request at a time:
 * performance photos first, then group photos, then the form, each step started from the previous
 * success callback, with data shared through static BaseApplication fields.
 */
package com.dalvetec.worker.modules.myteam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BasePager;
import com.dalvetec.worker.domain.ImageBase64CoderBean;
import com.dalvetec.worker.domain.SelectAbilityBean;
import com.dalvetec.worker.domain.WorkerTeam;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.mycenter.CropImgActivityNew;
import com.dalvetec.worker.utils.Base64Coder;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyLazyViewPager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

public class RequestStarActivity extends BaseActivity implements OnClickListener {

	private final int UPDATE_SKILLS = 112; // 更新明星施工队职业技能
	private final int GET_WORKERTEAM_OK = 111; // 获取团队
	private WorkerTeam workerTeam; // 查看团队
	private RelativeLayout request_guize_rl;
	private ImageView request_guize_close;
	private TextView request_1;
	private TextView request_2;
	private TextView request_3;
	private View request_line1;
	private View request_line2;
	private View request_line3;
	private View baseView; // 此activity的基布局
	private MyLazyViewPager viewpager_myteam_request_star;
	/**
	 * Pages are kept in wizard order, so list position 0, 1, 2 matches the page index used by
	 * back, next and the crop handling.
	 */
	private ArrayList<BasePager> pagerList; // 集合左右切换fragment
	private TextView request_starteam_next; // 下一步按钮
	private RequestStarPager1 requestStarPager1;
	private RequestStarPager2 requestStarPager2;
	private RequestStarPager3 requestStarPager3;
	private String skills; // 技能标签
	/**
	 * Last skill list read from BaseApplication.starTeamSkillList when the skill page returns with
	 * request code 188.
	 */
	private List<SelectAbilityBean> list;
	private boolean hasAbility; // 是否选择了技能标签
	/**
	 * Created by the upload entry points only while null, so repeated saves reuse the same dialog.
	 */
	private ProgressDialog progress;
	private String teamId; // 团队id
	private StringBuilder tempAttaId; // 上传合影OR业绩照片后返回的tempAttaId

	// 初始化Handler
	private Handler mHandler = new Handler() {
		// The handler is created with the activity on the UI thread, so network callbacks post
		// here to build pagers and touch views on that thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_SKILLS:
				// Hands the comma-joined skill names built in onActivityResult to the first page;
				// requestStarPager1 must already exist.
				requestStarPager1.updateSkills(skills);
				break;
			case GET_WORKERTEAM_OK:
				if (msg.obj != null) {
					workerTeam = (WorkerTeam) msg.obj;
					if (workerTeam != null) {
						// Each pager gets the same teamId, loaded team, edit flag and root view;
						// the pagers are recreated each time a team message arrives.
						pagerList = new ArrayList<BasePager>();
						requestStarPager1 = new RequestStarPager1(
								RequestStarActivity.this, teamId, workerTeam,
								edit, baseView);
						requestStarPager2 = new RequestStarPager2(
								RequestStarActivity.this, teamId, workerTeam,
								edit, baseView);
						requestStarPager3 = new RequestStarPager3(
								RequestStarActivity.this, teamId, workerTeam,
								edit, baseView);
						pagerList.add(requestStarPager1);
						pagerList.add(requestStarPager2);
						pagerList.add(requestStarPager3);
						// 适配器
						viewpager_myteam_request_star
								.setAdapter(new MyAdapter(pagerList));
						// Starts on page 0, which also paints the step indicator and the button
						// text.
						selectPager(0);
					} else {
						ToastUtils.showLongToastMsg(RequestStarActivity.this,
								"数据请求失败，请稍后再试！");
					}
				}

				break;
			// The what values 10 and 11 come from CLICKPHOTONUMBER; a crop result is dropped if
			// the user is no longer on the page that asked for it.
			case 10:// 第二页图片裁剪返回
				if (viewpager_myteam_request_star.getCurrentItem() == 1) {
					requestStarPager2.setBitmap((Bitmap) msg.obj, 10);
				}
				break;
			case 11:// 第三页图片裁剪返回
				if (viewpager_myteam_request_star.getCurrentItem() == 2) {
					requestStarPager3.setBitmap((Bitmap) msg.obj, 11);
				}

				break;
			default:
				break;
			}
		};
	};
	/**
	 * Read from the intent in findViews; passed to the pagers and decides whether a result code is
	 * set when leaving. Declared after mHandler, but only read once messages arrive, which happens
	 * after findViews.
	 */
	private boolean edit = false;
	/**
	 * Set to 10 when a photo is picked on page index 1 and 11 on page index 2; it stays unchanged
	 * on page 0, so the handler's page check then drops the crop.
	 */
	private int CLICKPHOTONUMBER = 10; // 裁剪图片所属页面的消息类型

	@Override
	protected void findViews() {// 查找控件id方法
		// Inflated by hand so the same root view can be handed to each pager.
		baseView = LayoutInflater.from(this).inflate(
				R.layout.activity_myteam_request_star, null);
		setContentView(baseView);

		request_guize_rl = (RelativeLayout) findViewById(R.id.request_guize_rl);
		request_guize_close = (ImageView) findViewById(R.id.request_guize_close);
		request_1 = (TextView) findViewById(R.id.request_1);
		request_2 = (TextView) findViewById(R.id.request_2);
		request_3 = (TextView) findViewById(R.id.request_3);
		request_line1 = findViewById(R.id.request_line1);
		request_line2 = findViewById(R.id.request_line2);
		request_line3 = findViewById(R.id.request_line3);
		request_starteam_next = (TextView) findViewById(R.id.request_starteam_next);
		viewpager_myteam_request_star = (MyLazyViewPager) findViewById(R.id.viewpager_myteam_request_star);
		viewpager_myteam_request_star.setScanScroll(false);
		// The same teamId is used to load the team and is sent as id when submitting.
		teamId = getIntent().getStringExtra("teamId");
		edit = getIntent().getBooleanExtra("edit", false);

	}

	@Override
	protected void setListeners() {// 设置相应的监听事件方法
		setTitleBar(false, true, "返回", "保存", "申请明星施工队", R.drawable.icon_back_title,
				-1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击左上角返回按钮触发
				onBackPressed();
			}
		});
		LinearLayout buttonRight = getButtonRight();
		buttonRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击右上角的“保存”触发方法
				if (requestStarPager1 == null) {
					return;
				}
				// The check results are not used here, so a save goes ahead whatever they return;
				// submitting in onClick does require them.
				requestStarPager1.checkInfo(false);
				requestStarPager2.checkInfo(false);
				requestStarPager3.checkInfo(false);
				if (BaseApplication.mStarTeamBitmapMap2 != null) {
					// 图片集合
					Set<Integer> keySet = BaseApplication.mStarTeamBitmapMap2
							.keySet();
					Bitmap bitmap;
					// Both lists are rebuilt on every save so they stay paired by position. For
					// example, map {0: A, 2: null, 3: B} gives indexList [0, 3] and
					// mStarTeamBitmapList2 [A, B].
					BaseApplication.indexList = new ArrayList<Integer>();
					BaseApplication.mStarTeamBitmapList2 = new ArrayList<Bitmap>();
					for (Integer in : keySet) {
						bitmap = BaseApplication.mStarTeamBitmapMap2.get(in);
						if (bitmap != null) {
							BaseApplication.indexList.add(in);
							BaseApplication.mStarTeamBitmapList2.add(bitmap);
						}
					}
					// With a map present, performance photos go first and the group photos follow
					// once they finish.
					uploadImgPer(BaseApplication.indexList,
							BaseApplication.mStarTeamBitmapList2, "0");
				} else {
					// Without the map, only the group photos are uploaded before the form is sent.
					uploadImg(BaseApplication.mStarTeamBitmapList, "0");
				}
			}
		});
		request_guize_rl.setOnClickListener(this);
		request_guize_close.setOnClickListener(this);
		request_1.setOnClickListener(this);
		request_2.setOnClickListener(this);
		request_3.setOnClickListener(this);
		request_starteam_next.setOnClickListener(this);
	}

	@Override
	protected void initProcessDataCallback() {// 初始化ProcessDataCallback方法

	}

	@Override
	protected void initData() {// 初始化数据方法
		loadTeamDetails(teamId);
	}

	@Override
	public void onBackPressed() {
		// Back steps one page at a time; only page 0 asks to leave the wizard.
		int currentItem = viewpager_myteam_request_star.getCurrentItem();
		if (currentItem == 0) {
			showAlertDialog2("提示", "确定退出编辑吗？", new AlertDialogCallBack() {

				@Override
				public void onConfirm() {
					// 退出本类，清除所有缓存
					if (requestStarPager1 != null) {
						// The three pagers are created together, so checking the first one covers
						// all three.
						requestStarPager1.clearCache();
						requestStarPager2.clearCache();
						requestStarPager3.clearCache();
					}
					if (edit) {
						// 0 is the value of RESULT_CANCELED, so an editing caller can tell the
						// user left without saving.
						setResult(0);
					}
					showPreActivity(null, true);
				}

				@Override
				public void onCancel() {

				}
			});

		} else if (currentItem == 1) {
			selectPager(0);
		} else if (currentItem == 2) {
			selectPager(1);
		}
	}

	/**
	 * 加载申请明星施工队信息
	 * 
	 * @param teamId
	 */
	private void loadTeamDetails(String teamId) {
		String url = ConstantValues.getHost()
				+ "wteam/workerteam!getWorkerTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("teamId", teamId);
		LogUtils.d("获取团队详情内容", "" + teamId);

		// 设定处理json数据回调接口
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String arg0) {
				closeProgress(null);
				String result = arg0;
				LogUtils.d("获取团队详情", result);
				if (!TextUtils.isEmpty(result)) {

					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if (!TextUtils.isEmpty(success)
								&& "true".equalsIgnoreCase(success)) {
							if (!TextUtils.isEmpty(data)) {
								// 空字符串的brandLogo替换为空数组，以便解析
								if(data.contains("\"brandLogo\":\"\"")){
									data = data.replace("\"brandLogo\":\"\"", "\"brandLogo\":[]");
								}
								WorkerTeam parseObject = JSON.parseObject(
										data, WorkerTeam.class);
								if (parseObject != null) {
									// Parsing happens in the callback, but the pagers are built on
									// the handler.
									Message message = Message
											.obtain(mHandler);
									message.what = GET_WORKERTEAM_OK;
									message.obj = parseObject;
									mHandler.sendMessage(message);
								}
							}
						} else {
							// When success is not true, the server's data field is shown as the
							// message.
							ToastUtils.showShortToastMsg(
									RequestStarActivity.this, "" + data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Errors are logged and reported through CrashReport; no pagers are
						// created, so the wizard stays empty.
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(RequestStarActivity.this, "数据请求失败，请稍后再试！");
				}
			}

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onFailure(Throwable arg0) {
				closeProgress(null);
				ToastUtils.showShortToastMsg(RequestStarActivity.this, "联网失败，请检查网络");
			}
		};

		getData(url, params, pdcallback);
	}

	/** 展示申请明星施工队规则 */
	private void showRules() {

		// 新建一个对话框，定义它的样式
		try {
			// Builds a dialog with a transparent background and no title. The back key cancels it,
			// but touches outside do not.
			Dialog dialog = new Dialog(RequestStarActivity.this);// 创建自定义样式dialog

			// 将对话框的背景设置透明
			dialog.getWindow()
					.setBackgroundDrawableResource(android.R.color.transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置为非标题模样
			dialog.setCancelable(true);// 对话框是可取消的
			dialog.setCanceledOnTouchOutside(false);
			// The dialog is shown only while the activity is not finishing, because a window
			// cannot be attached to a finishing activity.
			if (!this.isFinishing()) {
				dialog.show();// 显示对话框
			}
			// 定义对话框的布局
			View inflate = View.inflate(RequestStarActivity.this,
					R.layout.dialog_myteam_rules, new LinearLayout(
							RequestStarActivity.this));
			// A tap anywhere on the rules layout closes the dialog.
			inflate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// 设置布局
			dialog.getWindow().setContentView(inflate);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	@Override
	public void onClick(View v) {
		int currentItem;
		switch (v.getId()) {
		case R.id.request_guize_rl:
			// The rules banner opens a separate activity; its close icon only hides the banner.
			Intent intent = new Intent(RequestStarActivity.this,
					TeamRequestStarTeamRulesActivity.class);
			showNextActivity(intent, false);
			break;
		case R.id.request_guize_close:
			request_guize_rl.setVisibility(View.GONE);
			break;
		case R.id.request_starteam_next:
			// Does nothing until the team has loaded and the pagers exist.
			if (requestStarPager1 == null) {
				break;
			}
			// 获得当前页面的下标
			currentItem = viewpager_myteam_request_star.getCurrentItem();
			if (currentItem == 0) {
				// Page 0 is checked with true and page 1 with false. The final submit checks page
				// 2 again with true together with page 3.
				boolean checkInfo = requestStarPager1.checkInfo(true);
				if (checkInfo) {
					selectPager(1);
				}
			} else if (currentItem == 1) {
				boolean checkInfo = requestStarPager2.checkInfo(false);
				if (checkInfo) {
					selectPager(2);
				}

			} else if (currentItem == 2) {
				// Submitting needs a confirm dialog. The upload chain with submitType 1 starts
				// only if both late-page checks pass.
				showAlertDialog2("提示", "确定提交吗？", new AlertDialogCallBack() {

					@Override
					public void onConfirm() {
						// 确认提交申请明星施工队信息
						if (requestStarPager2.checkInfo(true)
								&& requestStarPager3.checkInfo(true)) {
							if (BaseApplication.mStarTeamBitmapMap2 != null) {
								// 图片集合
								Set<Integer> keySet = BaseApplication.mStarTeamBitmapMap2
										.keySet();
								Bitmap bitmap;
								// Same pairing as the save button: key list and bitmap list are
								// rebuilt from the non-null map entries.
								BaseApplication.indexList = new ArrayList<Integer>();
								BaseApplication.mStarTeamBitmapList2 = new ArrayList<Bitmap>();
								for (Integer in : keySet) {
									bitmap = BaseApplication.mStarTeamBitmapMap2
											.get(in);
									if (bitmap != null) {
										BaseApplication.indexList.add(in);
										BaseApplication.mStarTeamBitmapList2
												.add(bitmap);
									}
								}
								uploadImgPer(BaseApplication.indexList,
										BaseApplication.mStarTeamBitmapList2,
										"1");
							} else {
								uploadImg(BaseApplication.mStarTeamBitmapList,
										"1");
							}
						}
					}

					@Override
					public void onCancel() {

					}
				});

			}
			break;

		default:
			break;
		}
	}

	private void selectPager(int index) {// 排版
		if (index == 0) {
			viewpager_myteam_request_star.setCurrentItem(0);
			request_line1.setBackgroundColor(Color.parseColor("#3091DD"));
			request_line2.setBackgroundColor(Color.parseColor("#ECECEC"));
			request_line3.setBackgroundColor(Color.parseColor("#ECECEC"));
			request_starteam_next.setText("下一步");
		} else if (index == 1) {
			viewpager_myteam_request_star.setCurrentItem(1);
			request_line1.setBackgroundColor(Color.parseColor("#3091DD"));
			request_line2.setBackgroundColor(Color.parseColor("#3091DD"));
			request_line3.setBackgroundColor(Color.parseColor("#ECECEC"));
			request_starteam_next.setText("下一步");
		} else if (index == 2) {
			viewpager_myteam_request_star.setCurrentItem(2);
			request_line1.setBackgroundColor(Color.parseColor("#3091DD"));
			request_line2.setBackgroundColor(Color.parseColor("#3091DD"));
			request_line3.setBackgroundColor(Color.parseColor("#3091DD"));
			request_starteam_next.setText("提交");

		}
	}

	/**
	 * Serves the prebuilt pager views; the page view itself is the key object ViewPager tracks.
	 */
	private class MyAdapter extends PagerAdapter {
		public List<BasePager> pagerList;

		public MyAdapter(List<BasePager> mList) {
			pagerList = mList;
		}

		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the root view itself, so a page matches its object by
			// identity.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// 获取当前页面布局view
			View rootView = pagerList.get(position).getRootView();
			// 加载网络请求和数据处理
			pagerList.get(position).onResume(-1, null);
			// 添加当前的页面
			((MyLazyViewPager) container).addView(rootView);
			// 返回当前页面
			return rootView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// 销毁页面
			pagerList.get(position).onPause();
			// 移除当前页面
			((MyLazyViewPager) container).removeView((View) object);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 调用相册等的方法以及获取相应点击到的图片信息
		Intent intent;
		String path;
		switch (requestCode) {
		case 1:
			LogUtils.d("相册选择结果已经返回", "相册选择结果已经返回");

			// The album branch checks only for data and not resultCode; the path extra must be
			// present for File to be built.
			if (data != null) {
				path = data.getStringExtra("path");
				intent = new Intent(RequestStarActivity.this,
						CropImgActivityNew.class);
				intent.putExtra("uri", Uri.fromFile(new File(path)));
				if (viewpager_myteam_request_star.getCurrentItem() == 1) {
					CLICKPHOTONUMBER = 10;
					intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				} else if (viewpager_myteam_request_star.getCurrentItem() == 2) {
					CLICKPHOTONUMBER = 11;
					intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
				}

				intent.putExtra("from", 1);
				// Both picker branches send the image to the crop activity with request code 3,
				// telling it the source through from (1 album, 2 camera).
				startActivityForResult(intent, 3);
			}
			break;
		case 2:
			LogUtils.d("相机拍照结果已经返回", "相机拍照结果已经返回");
			// 0 is RESULT_CANCELED, so a cancelled camera shot is ignored.
			if (resultCode != 0) {
				if (data != null) {
					path = data.getStringExtra("insertImagePath");
					intent = new Intent(RequestStarActivity.this,
							CropImgActivityNew.class);
					intent.putExtra("uri", Uri.fromFile(new File(path)));
					if (viewpager_myteam_request_star.getCurrentItem() == 1) {
						CLICKPHOTONUMBER = 10;
						intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
					} else if (viewpager_myteam_request_star.getCurrentItem() == 2) {
						CLICKPHOTONUMBER = 11;
						intent.putExtra("CLICKPHOTONUMBER", CLICKPHOTONUMBER);
					}

					intent.putExtra("from", 2);
					startActivityForResult(intent, 3);
				}
			}
			break;
		case 3:// 图片裁剪完毕
			LogUtils.d("照片裁剪结果已经返回", "照片裁剪结果已经返回");
			if (data != null) {
				String string = data.getStringExtra("cropImagePath");
				LogUtils.d("string", string + "");
				// decodeFile returns null when the file can't be decoded, and then no message is
				// sent.
				Bitmap bitmap = BitmapFactory.decodeFile(string);
				if (bitmap != null) {
					Message msg = Message.obtain(mHandler);
					msg.obj = bitmap;
					// Reuses the page code chosen before cropping, so the handler routes the
					// bitmap to page index 1 or 2.
					msg.what = CLICKPHOTONUMBER;
					mHandler.sendMessage(msg);
				}
			}
			break;
		case 188:// 从技能标签页返回
			if (resultCode == RESULT_OK) {
				list = BaseApplication.starTeamSkillList;
				if (list != null) {
					StringBuilder stringBuilder = new StringBuilder("");
					// Joins names with commas and no trailing comma: names A, B, C give "A,B,C";
					// an empty list gives "".
					for (int i = 0; i < list.size(); i++) {
						SelectAbilityBean selectAbilityBean = list.get(i);
						if (i == 0) {
							stringBuilder.append(selectAbilityBean.getName());
						} else {
							stringBuilder.append("," + selectAbilityBean.getName());
						}
					}
					if (stringBuilder.length() > 0) {
						hasAbility = true;
					} else {
						hasAbility = false;
					}
					skills = stringBuilder.toString();
					// 通知更新技能标签
					Message message = Message.obtain(mHandler);
					message.what = UPDATE_SKILLS;
					mHandler.sendMessage(message);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 上传数据 */
	private void submit(WorkerTeam workerTeam, String submitType) {
		String url = ConstantValues.getHost()
				+ "wteam/workerteam!applyStarTeam.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("id", teamId);
		LogUtils.d("提交明星施工队teamId", teamId);
		params.put("submitType", submitType);
		LogUtils.d("submitType", submitType);
		// String concatenation turns a null getter value into the text "null", which is then sent.
		params.put("leaderContent", workerTeam.getLeaderContent() + "");
		params.put("mainPlaceCode", workerTeam.getMainPlaceCode() + "");
		params.put("skill", workerTeam.getSkill() + "");
		params.put("certificate", workerTeam.getCertificate() + "");
		params.put("workExp", workerTeam.getWorkExp() + "");

		LogUtils.d("leaderContent", workerTeam.getLeaderContent() + "");
		LogUtils.d("mainPlaceCode", workerTeam.getMainPlaceCode() + "");
		LogUtils.d("skill", workerTeam.getSkill() + "");
		LogUtils.d("certificate", workerTeam.getCertificate() + "");
		LogUtils.d("workExp", workerTeam.getWorkExp() + "");

		// tempAttaId stays null until the group-photo step starts, and stays empty if no upload
		// succeeded. In both cases no imgBase64Json parameter is sent.
		if (!TextUtils.isEmpty(tempAttaId)) {
			// 将tempAttaId传给后台
			BaseApplication.mImageBase64CoderBeansList = new ArrayList<ImageBase64CoderBean>();
			ImageBase64CoderBean imageBase64CoderBean = new ImageBase64CoderBean();
			// Drops the trailing comma that each upload appends, so ids built as "a,b," are sent
			// as "a,b".
			imageBase64CoderBean.setId(tempAttaId.toString().substring(0, tempAttaId.toString().length() - 1));
			imageBase64CoderBean.setAttType("3");
			BaseApplication.mImageBase64CoderBeansList
					.add(imageBase64CoderBean);
			LogUtils.d("tempAttaId", tempAttaId.toString());
			// 将集合转换成json传到后台
			String imgStr = JSONArray
					.toJSONString(BaseApplication.mImageBase64CoderBeansList);
			params.put("imgBase64Json", imgStr);
			LogUtils.d("imgBase64Json", imgStr);
		}
		// The performance list is sent as JSON, including the tempImg ids set by the
		// performance-photo uploads.
		if (BaseApplication.mTeamPerformanceList != null
				&& BaseApplication.mTeamPerformanceList.size() > 0) {
			String jsonStr = JSON
					.toJSONString(BaseApplication.mTeamPerformanceList);
			params.put("jsonStr", jsonStr + "");
			LogUtils.d("jsonStr", jsonStr + "");

		}
		// 设定处理json数据回调接口
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			// This callback keeps its own dialog from onStart and closes that one on success or
			// failure.
			private ProgressDialog progress;

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String arg0) {
				closeProgress(progress);
				String result = arg0;
				LogUtils.d("提交明星施工队", result);
				if (!TextUtils.isEmpty(result)) {

					try {
						JSONObject object = JSONObject.parseObject(result);
						String success = object.getString("success");
						String data = object.getString("data");
						if (!TextUtils.isEmpty(success)
								&& "true".equalsIgnoreCase(success)) {
							// 0 is the save button and 1 is the confirmed submit; any other value
							// shows no toast but still leaves.
							if ("0".equals(submitType)) {
								ToastUtils.showShortToastMsg(
										RequestStarActivity.this, "保存成功");
							} else if ("1".equals(submitType)) {
								ToastUtils.showShortToastMsg(
										RequestStarActivity.this, "提交成功");
							}
							// 退出本类，清除所有缓存
							requestStarPager1.clearCache();
							requestStarPager2.clearCache();
							requestStarPager3.clearCache();
							if (edit) {
								// 110 tells an editing caller that the team was saved or
								// submitted.
								setResult(110);
							}
							showPreActivity(null, true);

						} else {
							ToastUtils.showShortToastMsg(
									RequestStarActivity.this, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				} else {
					ToastUtils.showShortToastMsg(RequestStarActivity.this,
							"修改失败，请稍后再试！");
				}
			}

			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onFailure(Throwable arg0) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(RequestStarActivity.this, "联网失败，请检查网络");
			}
		};

		getData(url, params, pdcallback);
	}

	/**
	 * Shared by the chain's callbacks. Only one group-photo request is in flight at a time, so the
	 * counters are never raced.
	 */
	private int sendImgNum = 0; // 已经上传了的图片数量
	private int allImgNum = 0; // 全部图片数量

	/** 上传合影照片 */
	private void uploadImg(List<Bitmap> imgsMap, String submitType) {
		allImgNum = imgsMap.size(); // 图片集合大小就是图片总数，不需要参数传过来
		if (progress == null) {
			progress = showProgress();
		}
		tempAttaId = new StringBuilder("");
		if (allImgNum > 0) {
			sendImgNum = 0;
			uploadImg(sendImgNum, imgsMap.get(sendImgNum), submitType);
		} else {
			submit(BaseApplication.starTeam, submitType);
		}
	}

	/**
	 * Uploads one photo as JPEG at quality 100, Base64-encoded with line breaks and wrapped in an
	 * ImageBase64CoderBean JSON with the user id. Its callback starts the next photo or the final
	 * submit.
	 */
	public void uploadImg(int index, Bitmap bitmap, final String submitType) {
		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		byte[] ba = bao.toByteArray();
		String tp = new String(Base64Coder.encodeLines(ba));
		mImageBase64CoderBean.setImgBase64(tp);
		String url = ConstantValues.getHost()
				+ "user/tempatta!uploadTempImg.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		String imgStr = JSON.toJSONString(mImageBase64CoderBean);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String arg0) {
				String result = arg0;
				LogUtils.d("上传照片成功：----", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject object;
						object = JSONObject.parseObject(result);
						String success = object.getString("success");
						// 如果true就证明有数据
						if ("true".equalsIgnoreCase(success)) {
							String data = object.getString("data");
							if (!TextUtils.isEmpty(data)) {
								// 能取到说明有imgBase64传来
								ImageBase64CoderBean parseObject = JSON
										.parseObject(data,
												ImageBase64CoderBean.class);
								// 返回图片id
								tempAttaId.append(parseObject.getId() + ",");
								ToastUtils.showShortToastMsg(
										RequestStarActivity.this, "第"
												+ (sendImgNum + 1)
												+ "张合影照片上传成功");
								// Example with allImgNum 3: after the first success sendImgNum is
								// 1, so photo 1 is sent; after the third it equals 3 and submit
								// runs.
								sendImgNum++;
								if (sendImgNum == allImgNum) {
									// 图片上传完毕，上传所有数据
									submit(BaseApplication.starTeam,
											submitType);
								} else {
									// 上传图片
									uploadImg(sendImgNum,
											BaseApplication.mStarTeamBitmapList
													.get(sendImgNum),
											submitType);
								}
							}
						} else {
							// A response with success not true still moves on to the next photo,
							// so that photo simply adds no id.
							ToastUtils.showShortToastMsg(
									RequestStarActivity.this, "第"
											+ (sendImgNum + 1)
											+ "张合影照片上传失败");
							sendImgNum++;
							if (sendImgNum == allImgNum) {
								// 图片上传完毕，上传所有数据
								submit(BaseApplication.starTeam, submitType);
							} else {
								// 上传图片
								uploadImg(sendImgNum,
										BaseApplication.mStarTeamBitmapList
												.get(sendImgNum),
										submitType);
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
			public void onFailure(Throwable arg0) {
				// A network failure shows a toast and starts no further request, so the form is
				// not sent in this run.
				ToastUtils.showShortToastMsg(RequestStarActivity.this,
						"联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);

	}

	private int sendImgNum2; // 已经上传了的图片数量
	private int allImgNum2; // 全部图片数量

	/** 上传业绩照片 */
	private void uploadImgPer(List<Integer> indexList,
			List<Bitmap> imgsMap, String submitType) {
		allImgNum2 = imgsMap.size(); // 图片集合大小就是图片总数，不需要参数传过来
		if (progress == null) {
			progress = showProgress();
		}
		if (allImgNum2 > 0) {
			sendImgNum2 = 0;
			uploadImgPer(indexList.get(sendImgNum2), imgsMap.get(sendImgNum2), submitType);
		} else {
			uploadImg(BaseApplication.mStarTeamBitmapList, submitType);
		}
	}

	/**
	 * index is a key from mStarTeamBitmapMap2. It is used as a position in mTeamPerformanceList,
	 * so the returned id lands on the matching performance entry.
	 */
	public void uploadImgPer(int index, Bitmap bitmap, final String submitType) {
		ImageBase64CoderBean mImageBase64CoderBean = new ImageBase64CoderBean();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		byte[] ba = bao.toByteArray();
		String tp = new String(Base64Coder.encodeLines(ba));
		mImageBase64CoderBean.setImgBase64(tp);
		String url = ConstantValues.getHost()
				+ "user/tempatta!uploadTempImg.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		String imgStr = JSON.toJSONString(mImageBase64CoderBean);
		params.put("imgBase64Json", imgStr);
		LogUtils.d("imgBase64Json", imgStr);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String arg0) {
				String result = arg0;
				LogUtils.d("上传照片成功：----", result);
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject object;
						object = JSONObject.parseObject(result);
						String success = object.getString("success");
						// 如果true就证明有数据
						if ("true".equalsIgnoreCase(success)) {
							String data = object.getString("data");
							if (!TextUtils.isEmpty(data)) {
								// 能取到说明有imgBase64传来
								ImageBase64CoderBean parseObject = JSON
										.parseObject(data,
												ImageBase64CoderBean.class);
								// 将返回的tempAttaId赋值给tempImg
								BaseApplication.mTeamPerformanceList
										.get(index).setTempImg(
												parseObject.getId() + "");
								ToastUtils.showShortToastMsg(
										RequestStarActivity.this, "第"
												+ (sendImgNum2 + 1)
												+ "张业绩照片上传成功");
								sendImgNum2++;
								// After the last performance photo the chain continues with the
								// group photos, carrying the same submitType.
								if (sendImgNum2 == allImgNum2) {
									// 业绩照片上传完毕，上传合影照片
									uploadImg(BaseApplication.mStarTeamBitmapList, submitType);
								} else {
									// 上传图片
									uploadImgPer(BaseApplication.indexList
											.get(sendImgNum2),
											BaseApplication.mStarTeamBitmapList2
													.get(sendImgNum2),
											submitType);
								}
							}
						} else {
							// As with group photos, a rejected upload is skipped and the chain
							// continues; that entry keeps whatever tempImg it had.
							ToastUtils.showShortToastMsg(
									RequestStarActivity.this, "第"
											+ (sendImgNum2 + 1)
											+ "张业绩照片上传失败");
							sendImgNum2++;
							if (sendImgNum2 == allImgNum2) {
								// 业绩照片上传完毕，上传合影照片
								uploadImg(BaseApplication.mStarTeamBitmapList, submitType);
							} else {
								// 上传图片
								uploadImgPer(BaseApplication.indexList
										.get(sendImgNum2),
										BaseApplication.mStarTeamBitmapList2
												.get(sendImgNum2),
										submitType);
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
			public void onFailure(Throwable arg0) {
				ToastUtils.showShortToastMsg(RequestStarActivity.this,
						"联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);

	}

}
