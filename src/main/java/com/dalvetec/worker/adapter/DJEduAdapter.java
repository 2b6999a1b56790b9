/*
 * Binds CourseBean items to rows of a course list and lets the user sign up for offline training
 * from a row. The adapter gives MyBaseAdapter one holder per row. The holder inflates
 * item_djedu_use in initView, then initData fills it for each course, choosing the visible panel,
 * the row click target and the sign-up button from the category, state and isEnroll strings. A
 * sign-up tap goes to the login screen when no user is logged in, otherwise to submit, which posts
 * through the base adapter's getData and reports the result after a one-second delay. A single
 * FinalBitmap made in the constructor loads the cover image for every row.
 */
package com.dalvetec.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.BaseHolder;
import com.dalvetec.worker.base.MyBaseAdapter;
import com.dalvetec.worker.domain.CourseBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.modules.djedu.DJEduStudyVideo1Activity;
import com.dalvetec.worker.modules.djedu.DJEduXianXiaTrainActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class DJEduAdapter extends MyBaseAdapter<CourseBean> {

	private FinalBitmap fb;

	public DJEduAdapter(Context context, List<CourseBean> mList) {
		super(context, mList);
		// Every holder of this adapter shares this FinalBitmap. Both placeholders use the same
		// banner drawable, so a failed load looks the same as one still in progress.
		fb = FinalBitmap.create(context);
		fb.configLoadfailImage(R.drawable.bg_loadbanner);//设置加载失败的时候显示的图片
		fb.configLoadingImage(R.drawable.bg_loadbanner);//设置正在加载时候显示的图片
	}

	@Override
	protected BaseHolder<CourseBean> getHolder() {
		// Each call makes a new holder over the same list, and the holder reaches fb and submit
		// through the enclosing adapter.
		return new MyCourseBeanHolder(mList);
	}

	/****************************************** Holder *****************************************/
	private class MyCourseBeanHolder extends BaseHolder<CourseBean> {

		private TextView item_djedu_title;//标题
		private ImageView item_djedu_new;//是否新课
		private ImageView item_djedu_hot;//是否热课
		private ImageView item_djedu_video_img;
		private TextView item_djedu_studynum;//学习视频的人数
		private TextView item_djedu_baomingnum;//报名培训的人数
		private TextView item_djedu_baoming_button;//报名按钮(根据报名状态显示不同  1、未报名 2、已报名 3、结束)
		private ImageView item_djedu_video_play_img;//视频播放按钮
		private RelativeLayout item_djedu_anzhuang_rl;
		private RelativeLayout item_djedu_xianxia_rl;

		public MyCourseBeanHolder(List<CourseBean> mList) {
			super(mList);
		}

		@Override
		protected View initView() {
			View view = View.inflate(context, R.layout.item_djedu_use, null);
			item_djedu_title = (TextView) view.findViewById(R.id.item_djedu_title);
			item_djedu_new = (ImageView) view.findViewById(R.id.item_djedu_new);
			item_djedu_hot = (ImageView) view.findViewById(R.id.item_djedu_hot);
			item_djedu_video_img = (ImageView) view.findViewById(R.id.item_djedu_video_img);
			item_djedu_anzhuang_rl = (RelativeLayout) view.findViewById(R.id.item_djedu_anzhuang_rl);
			item_djedu_studynum = (TextView) view.findViewById(R.id.item_djedu_studynum);
			item_djedu_xianxia_rl = (RelativeLayout) view.findViewById(R.id.item_djedu_xianxia_rl);
			item_djedu_baomingnum = (TextView) view.findViewById(R.id.item_djedu_baomingnum);
			item_djedu_baoming_button = (TextView) view.findViewById(R.id.item_djedu_baoming_button);
			item_djedu_video_play_img = (ImageView) view.findViewById(R.id.item_djedu_video_play_img);

			return view;
		}

		@Override
		protected void initData(final CourseBean mCourseBean, int position) {
			//课程标题
			item_djedu_title.setText("" + mCourseBean.getTitle());

			//是否新课或者是热课的标识
			String isHot = mCourseBean.getIsHot();
			String isNew = mCourseBean.getIsNew();
			// getIsHot and getIsNew must not be null here, since equals is called on them. Only
			// the exact string "1" shows a badge, and any other value hides it.
			if (isHot.equals("1")) {
				item_djedu_hot.setVisibility(View.VISIBLE);
			} else {
				item_djedu_hot.setVisibility(View.GONE);
			}
			if (isNew.equals("1")) {
				item_djedu_new.setVisibility(View.VISIBLE);
			} else {
				item_djedu_new.setVisibility(View.GONE);
			}

			//加载课程封面图片
			String url = "http://" + mCourseBean.getPictureHost() + mCourseBean.getPicturePath();
			fb.display(item_djedu_video_img, url);

			//课程的类型 线上还是线下?
			String category = mCourseBean.getCategory();

			//1、线下
			if (!TextUtils.isEmpty(category) && category.equals("1")) {
				// Offline rows (category "1") show the offline panel with the sign-up count and
				// sign-up button, and hide the install panel and the play icon.
				item_djedu_xianxia_rl.setVisibility(View.VISIBLE);
				item_djedu_anzhuang_rl.setVisibility(View.GONE);
				item_djedu_video_play_img.setVisibility(View.GONE);
				//报名的人数
				item_djedu_baomingnum.setVisibility(View.VISIBLE);
				item_djedu_baomingnum.setText("" + mCourseBean.getPartakeNum());

				//设置报名按钮(根据报名状态显示不同  1、未报名 2、已报名 3、结束)
				final String state = mCourseBean.getState();
				// state must be a decimal string, because null or non-digits throw
				// NumberFormatException here. In this switch, 1 means not started and 2 means
				// ended. Any other value leaves the button's look as it was, with no click action.
				int state_type = Integer.parseInt(state);
				// Clearing the listener first means that, in state 2 or an unknown state, a
				// listener from an earlier initData on this holder can't carry over. Any later
				// setOnClickListener with a listener makes an Android View clickable again, so
				// only the "马上报名" branches end up clickable.
				item_djedu_baoming_button.setOnClickListener(null);
				item_djedu_baoming_button.setClickable(false);
				switch (state_type) {
				case 1://未开始
					String isEnroll = mCourseBean.getIsEnroll();
					if (!TextUtils.isEmpty(isEnroll) && isEnroll.equals("0")) {//未报名
						item_djedu_baoming_button.setBackgroundResource(R.drawable.button_radius_djedu);
						item_djedu_baoming_button.setText("马上报名");
						item_djedu_baoming_button.setTextColor(Color.WHITE);
						item_djedu_baoming_button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Logged-out users go to LoginActivity with from="baoming" and the
								// course id as extras, and logged-in users submit the sign-up at
								// once.
								if (!BaseApplication.getIsLogin()) {//未登录
									Intent intent2 = new Intent(context, LoginActivity.class);
									intent2.putExtra("from", "baoming");
									intent2.putExtra("courseBeanId", "" + mCourseBean.getId());
									context.startActivity(intent2);
								} else {//已登录
									submit("" + mCourseBean.getId());
								}
							}
						});
					} else if (!TextUtils.isEmpty(isEnroll) && isEnroll.equals("1")) {//已报名
						item_djedu_baoming_button.setBackgroundResource(R.drawable.button_radius_djedu_unselected);
						item_djedu_baoming_button.setText("已报名");
						item_djedu_baoming_button.setTextColor(0xFF288FE0);
					} else {
						item_djedu_baoming_button.setBackgroundResource(R.drawable.button_radius_djedu);
						item_djedu_baoming_button.setText("马上报名");
						item_djedu_baoming_button.setTextColor(Color.WHITE);
						item_djedu_baoming_button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!BaseApplication.getIsLogin()) {//未登录
									Intent intent2 = new Intent(context, LoginActivity.class);
									intent2.putExtra("from", "baoming");
									intent2.putExtra("courseBeanId", "" + mCourseBean.getId());
									context.startActivity(intent2);
								} else {//已登录
									submit("" + mCourseBean.getId());
								}
							}
						});
					}
					break;
				case 2://已结束
					item_djedu_baoming_button.setBackgroundResource(R.drawable.button_radius_djedu_b2);
					item_djedu_baoming_button.setText("培训结束");
					item_djedu_baoming_button.setTextColor(0xFFB2B2B2);
					break;
				default:
					break;
				}

				//跳转到课程详情界面
				getView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context, DJEduXianXiaTrainActivity.class);
						intent.putExtra("url", "" + mCourseBean.getVideoPath());
						intent.putExtra("trainId", "" + mCourseBean.getId());
						intent.putExtra("trainstate", "" + mCourseBean.getState());//课程状态
						intent.putExtra("IsEnroll", "" + mCourseBean.getIsEnroll());
						showNextActivity(context, intent);
					}
				});
			} else if (!TextUtils.isEmpty(category) && category.equals("2")) {//2、安装
				// Install rows (category "2") show the install panel, the play icon and the study
				// count, and a row tap opens the video study screen with the video path and course
				// id.
				item_djedu_anzhuang_rl.setVisibility(View.VISIBLE);
				item_djedu_xianxia_rl.setVisibility(View.GONE);
				item_djedu_video_play_img.setVisibility(View.VISIBLE);
				//学习视频的人数
				item_djedu_studynum.setVisibility(View.VISIBLE);
				item_djedu_studynum.setText("" + mCourseBean.getPartakeNum());

				getView().setOnClickListener(new OnClickListener() {//跳转到课程详情界面
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DJEduStudyVideo1Activity.class);
						intent.putExtra("url", "" + mCourseBean.getVideoPath());
						intent.putExtra("courseId", "" + mCourseBean.getId());
						showNextActivity(context, intent);
					}
				});
			} else if (!TextUtils.isEmpty(category) && category.equals("3")) {//3、维修
				// Category "3" hides both panels and the play icon and removes the row's click
				// action.
				item_djedu_xianxia_rl.setVisibility(View.GONE);
				item_djedu_anzhuang_rl.setVisibility(View.GONE);
				item_djedu_video_play_img.setVisibility(View.GONE);
				getView().setOnClickListener(null);
			} else if (!TextUtils.isEmpty(category)) {
				category.equals("4");//4、拆除
				item_djedu_xianxia_rl.setVisibility(View.GONE);
				item_djedu_anzhuang_rl.setVisibility(View.GONE);
				item_djedu_video_play_img.setVisibility(View.GONE);
				getView().setOnClickListener(null);
			}
		}
	}

	/*
	 * 提交数据(培训报名)
	 */
	private void submit(String trainId) {
		// Signs the logged-in user up for a course. relationId comes from BaseApplication and
		// courseId from the caller, and the base adapter's getData sends both to this endpoint and
		// drives the callback below.
		String url = ConstantValues.getHost() + "school/course!addCourseEnroll.jhtml";
		AjaxParams params = new AjaxParams();
		String content = BaseApplication.getRelationId();
		params.put("relationId", content);
		params.put("courseId", trainId + "");
		LogUtils.d("培训报名relationId", BaseApplication.getRelationId() + "");
		LogUtils.d("培训报名courseId", trainId + "");
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onSuccess(final String obj) {//联网成功(主要的业务逻辑)
				// Both outcomes wait one second before hiding the progress toast shown in onStart.
				// new Handler() binds to the looper of the thread running the callback, so the
				// Runnable runs on that thread.
				Runnable r = new Runnable() {//延迟1秒后执行
					@Override
					public void run() {
						ToastUtils.hide();
						String json = obj;
						LogUtils.d("培训报名", json);
						// An empty body, or one that fastjson cannot parse, gives the same
						// network-failure toast.
						if (TextUtils.isEmpty(json)) {//获取不到数据
							ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
							return;
						}
						//解析json数据
						JSONObject jo;
						try {
							jo = JSON.parseObject(json);
						} catch (Exception e) {
							ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
							return;
						}

						// success is compared ignoring case, so "true" and "TRUE" both count. On
						// success a dialog is shown whose buttons do nothing beyond closing it.
						String success_flag = jo.getString("success");
						if (!TextUtils.isEmpty(success_flag) && "true".equalsIgnoreCase(success_flag)) {
							showAlertDialog3("恭喜！", "报名成功", "确定", null, new AlertDialogCallBack() {
								@Override
								public void onConfirm() {
								}

								@Override
								public void onCancel() {

								}
							});
						} else {
							// On failure the server's data field is shown as the message. If that
							// field is absent, getString returns null and the toast reads "null".
							String data = jo.getString("data");
							ToastUtils.showShortToastMsg(context, data + "");
						}
					}
				};
				new Handler().postDelayed(r, 1000);
			}

			@Override
			public void onFailure(Throwable t) {//联网失败
				Runnable r = new Runnable() {//延迟1秒后执行
					@Override
					public void run() {
						ToastUtils.hide();
						ToastUtils.showShortToastMsg(context, "联网失败，请检查网络");
					}
				};
				new Handler().postDelayed(r, 1000);
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {//开始联网的时候提示
				// This custom toast stays up until ToastUtils.hide runs in one of the delayed
				// Runnables above.
				ToastUtils.showCustomToast(null,context);
			}
		};
		super.getData(url, params, pdcallback);
	}
}
