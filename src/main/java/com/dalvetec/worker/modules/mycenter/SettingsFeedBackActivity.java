/*
 * Sends user feedback to the server. onClick checks the feedback text and the contact field,
 * trimmed and in that order, and calls feedback only if both are present and within their length
 * limits. feedback posts them with the user id. A successful reply shows the server's message in a
 * dialog whose confirm button returns to the previous screen. A rejected reply shows the message
 * in an alert and keeps the screen open so the text can be edited.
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

import net.tsz.afinal.http.AjaxParams;

/**
 * 描述：意见反馈
 */
public class SettingsFeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText settings_feedback_edittext;
	private EditText settings_feedback_connect;
	private Button settings_feedback_submit;

	@Override
	protected void findViews() {
		View v = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_settings_feedback, null);
		setContentView(v);
		settings_feedback_edittext = (EditText) findViewById(R.id.settings_feedback_edittext);
		settings_feedback_connect = (EditText) findViewById(R.id.settings_feedback_connect);
		settings_feedback_submit = (Button) findViewById(R.id.settings_feedback_submit);

	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "意见反馈", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});

		settings_feedback_submit.setOnClickListener(this);

	}

	@Override
	protected void initProcessDataCallback() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_feedback_submit:// 提交按钮
			String feedback = settings_feedback_edittext.getText().toString().trim();
			if (!TextUtils.isEmpty(feedback)) {
				// The limit is inclusive: 220 characters are accepted, and 221 are rejected with
				// the current count shown in the toast.
				if (feedback.length()<=220) {
					String connect = settings_feedback_connect.getText().toString().trim();
					if (!TextUtils.isEmpty(connect)) {
						// Same rule for the contact field: 100 characters pass, 101 do not.
						if (connect.length()<=100) {
							feedback(feedback, connect);
						}else {
							ToastUtils.showShortToastMsg(this, "联系方式最多为100个字，当前字数："+connect.length());
						}
					} else {
						ToastUtils.showShortToastMsg(this, "联系方式不能为空");
					}
				}else {
					ToastUtils.showShortToastMsg(this, "反馈内容最多为220个字，当前字数："+feedback.length());
				}
			} else {
				ToastUtils.showShortToastMsg(this, "反馈意见不能为空");
			}

			break;

		}
	}

	/**
	 * 意见反馈-提交
	 * 
	 * @param feedback
	 *            反馈内容
	 * @param connect
	 *            联系方式
	 */
	private void feedback(String feedback, String connect) {
		String url = ConstantValues.getHost() + "sysfeedback!saveOrUpdate.jhtml";
		AjaxParams params = new AjaxParams();
		// Sends the user id, the feedback text and the contact value; both strings arrive here
		// already trimmed by onClick.
		params.put("userId", BaseApplication.getUserId_2());
		params.put("feedbackContent", feedback);
		params.put("contactWay", connect);
		LogUtils.d("feedbackContent", "" + feedback);
		LogUtils.d("contactWay", connect);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog progress;

			@Override
			public void onStart() {
				progress = showProgress();
			}

			@Override
			public void onSuccess(String result) {
				closeProgress(progress);
				LogUtils.d("SettingsFeedBackActivity:result", result);
				JSONObject josn = JSONObject.parseObject(result);

				// A null parse result is ignored: the progress dialog is already closed and no
				// message appears.
				if (josn != null) {
					// A reply without a "success" key counts as failure, since
					// "true".equalsIgnoreCase(null) is false.
					boolean success = "true".equalsIgnoreCase(josn.getString("success"));
					if (success) {
						final String data = josn.getString("data");
						showAlertDialog3("提示", data, "确定", null, new AlertDialogCallBack() {
							@Override
							public void onConfirm() {
								// Only confirming the success dialog leaves this screen.
								showPreActivity(null, true);
							}
							@Override
							public void onCancel() {
								
							}
						});
					} else {
						String data = josn.getString("data");
						// The server's rejection text is shown, and the entered feedback stays in
						// place.
						showAlertDialog("提示", data);
					}
				}

			}

			@Override
			public void onFailure(Throwable t) {
				// On a network error the user gets a generic toast, and the fields keep their
				// contents.
				closeProgress(progress);
				ToastUtils.showShortToastMsg(SettingsFeedBackActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {
			}

		};
		getData(url, params, pdcallback);

	}

}
