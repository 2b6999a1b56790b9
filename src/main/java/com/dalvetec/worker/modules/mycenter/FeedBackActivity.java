/*
 * Collects feedback text and contact details and posts them to the server's sysfeedback endpoint.
 * initData pre-fills the contact field for a logged-in user. onClick trims and validates both
 * fields, then hands them to feedback(), which adds the user id and sends the request through
 * getData. The request callback shows a progress dialog in onStart and closes it on either
 * outcome. On success it reads the JSON reply's "success" and "data" fields to choose between a
 * dialog that closes the screen and a plain alert.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.NotEmojiEditText;

import net.tsz.afinal.http.AjaxParams;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private NotEmojiEditText settings_feedback_edittext;
	private EditText settings_feedback_connect;
	private Button settings_feedback_submit;

	@Override
	protected void findViews() {
		View view = LayoutInflater.from(FeedBackActivity.this).inflate(
				R.layout.activity_accountcenter_settings_feedback, null);
		setContentView(view);
		settings_feedback_edittext = (NotEmojiEditText) findViewById(R.id.settings_feedback_edittext);
		settings_feedback_connect = (EditText) findViewById(R.id.settings_feedback_connect);
		settings_feedback_submit = (Button) findViewById(R.id.settings_feedback_submit);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "意见反馈", R.drawable.icon_back_title, -1);
		LinearLayout leftButton = getButtonLeft();
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
		settings_feedback_submit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		boolean isLogin = BaseApplication.getIsLogin();
		// Only a logged-in user gets the contact field filled with their user name. Otherwise it
		// stays empty and must be typed before submit passes validation.
		if (isLogin) {
			settings_feedback_connect.setText(BaseApplication.getUserName() + "");
		}
	}

	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void initProcessDataCallback() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_feedback_submit:
			// Trimming first means whitespace-only input counts as empty and the limit counts
			// trimmed characters. For example, 221 characters is rejected with the count 221 in
			// the toast, while 220 passes.
			String feedback = settings_feedback_edittext.getText().toString().trim();
			if (TextUtils.isEmpty(feedback)) {
				ToastUtils.showShortToastMsg(this, "反馈意见不能为空");
			}else if(feedback.length() > 220){
				ToastUtils.showShortToastMsg(this, "反馈内容最多为220个字，当前字数："+feedback.length());
			}else{
				// The contact field is checked only after the feedback text passes, so each tap
				// shows at most one toast.
				String connect = settings_feedback_connect.getText().toString().trim();
				if (TextUtils.isEmpty(connect)) {
					ToastUtils.showShortToastMsg(this, "联系方式不能为空");
				}else if(connect.length() > 100){
					ToastUtils.showShortToastMsg(this, "联系方式最多为100个字，当前字数："+connect.length());
				}else{
					
					// Only input with 1–220 feedback characters and 1–100 contact characters
					// reaches the network call.
					feedback(feedback, connect);
				}
			}
			break;
		default:
			break;
		}
	}

	private void feedback(String feedback, String connect) {
		String url = ConstantValues.getHost() + "sysfeedback!saveOrUpdate.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("feedbackContent", feedback);
		params.put("contactWay", connect);
		LogUtils.d("feedbackContent", feedback+"");
		LogUtils.d("contactWay", connect);
		// The progress dialog lives in the callback itself. It is set in onStart and closed in
		// onFailure and onSuccess, so closing it depends on onStart having run first.
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog progress;

			@Override
			public void onFailure(Throwable t) {
				closeProgress(progress);
				ToastUtils.showShortToastMsg(FeedBackActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(progress);
				String result = obj;
				LogUtils.d("SettingsFeedBackActivity:result", result);
				// If parsing yields null, nothing beyond closing the progress is shown.
				JSONObject jsonObj = JSONObject.parseObject(result);
				if (jsonObj != null) {
					// The flag matches a boolean true or the text "true" in any case. A missing
					// key gives null, which fails the check and goes to the alert branch.
					boolean isSuccess = "true".equalsIgnoreCase(jsonObj
							.getString("success"));
					if (isSuccess) {
						// The server's "data" text becomes the dialog message. Only pressing
						// confirm finishes the activity.
						showAlertDialog3("提示", jsonObj.getString("data"),
								"确定", null, new AlertDialogCallBack() {

									@Override
									public void onConfirm() {
										finish();
									}

									@Override
									public void onCancel() {

									}
								});							
					}else {
						showAlertDialog("提示", jsonObj.getString("data"));
					}
				}
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {
				progress = showProgress();
			}
		};
		getData(url, params, pdcallback);
	}
}
