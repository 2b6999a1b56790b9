/*
 * Lets a logged-in user move the account to a new phone number in three steps: check the current
 * password on the server, request an SMS code for the new number, then submit that code. checkpwd
 * stores the password in pwd only after the server accepts it, starts a 120-second countdown that
 * locks the send button, and only then calls getVerifyCodeSMS, which records phone and the
 * server's uidKey. submit compares the form fields with pwd and phone, so the code is submitted
 * only for the same password and number that were checked. On success, confirming the dialog
 * clears the saved login state, keeps the new number as the user name and opens LoginActivity.
 */
package com.dalvetec.worker.modules.mycenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.modules.beginning.LoginActivity;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改手机号码
 */
public class SettingsChangePhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText changephone_et_password;
	private EditText changephone_et_newphone;
	private EditText changephone_et_verifycode;
	private TextView changephone_getcode;
	private Button changephone_bt_changephone;

	@Override
	protected void findViews() {
		View v = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_settings_safe_modifyphone, null);
		setContentView(v);
		
		changephone_et_password = (EditText) findViewById(R.id.changephone_et_password);
		changephone_et_newphone = (EditText) findViewById(R.id.changephone_et_newphone);
		changephone_et_verifycode = (EditText) findViewById(R.id.changephone_et_verifycode);
		changephone_getcode = (TextView) findViewById(R.id.changephone_getcode);
		changephone_bt_changephone = (Button) findViewById(R.id.changephone_bt_changephone);

	}

	@Override
	protected void setListeners() {

		setTitleBar(false, true, "返回", "", "修改手机号码", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		// The title bar's left button takes the same route as the hardware back key.
		buttonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});

		changephone_getcode.setOnClickListener(this);
		changephone_bt_changephone.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// mc stays null until the first accepted password check; cancelling it stops further ticks
		// from writing to this screen's views after it is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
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
		case R.id.changephone_getcode:// 获取验证码
			// 先验证密码，密码需在6-15位之间
			final String password = changephone_et_password.getText().toString().trim();
			if (!TextUtils.isEmpty(password)) {
				// Both bounds are inclusive: a 6-character password passes and a 16-character one
				// is rejected here without any request.
				if (password.length() >= 6 && password.length() <= 15) {
					final String phoneNumber = changephone_et_newphone.getText().toString().trim();
					LogUtils.d("phoneNumber", "" + phoneNumber);
					if (StringUtils.isPhoneNumber(phoneNumber)) {
						// pwd is cleared before each new check, so a password accepted earlier
						// cannot pass submit if this check is rejected; submit then answers
						// "请先获取验证码".
						pwd = "";
						checkpwd(password, phoneNumber);
					} else {
						showAlertDialog("提示", "电话号码不正确");
					}

				} else {
					ToastUtils.showShortToastMsg(this, "密码需在6-15位之间");
				}
			} else {
				ToastUtils.showShortToastMsg(this, "密码不能为空");
			}
			break;

		case R.id.changephone_bt_changephone:// 修改号码
			// submit repeats its own field checks and does not rely on the send-code branch above.
			submit();
			break;

		}
	}

	/**
	 * 验证当前登录密码
	 * 
	 * @param password
	 *            登录密码
	 * @param phoneNumber
	 *            电话号码
	 */
	private void checkpwd(final String password, final String phoneNumber) {
		// Sends the user id and the typed password; nothing is sent to the SMS service until this
		// request reports success.
		String url = ConstantValues.getHost() + "sysuser!checkPassword.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userId", BaseApplication.getUserId_2());
		params.put("oldPassword", password);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			// Each request's callback keeps its own progress dialog, so closing it never touches
			// another request's dialog.
			private ProgressDialog mPgBar;

			@Override
			public void onStart() {
				mPgBar = showProgress();
			}

			@Override
			public void onSuccess(String result) {
				closeProgress(mPgBar);
				LogUtils.d("验证密码：", result);
				try {
					JSONObject json = JSONObject.parseObject(result);
					// "true".equalsIgnoreCase(null) is false, so a reply without a "success" key
					// is handled as a rejection.
					boolean success = "true".equalsIgnoreCase(json.getString("success"));
					if (success) { // 验证成功
						// This is the only place pwd gets a value; submit requires the typed
						// password to equal it.
						pwd = password;
						// 120000 ms total with 1000 ms ticks, so the label counts down from about
						// 120 seconds; it starts before the SMS request so the button is already
						// locked while that request runs.
						mc = new MyCountDownTimer(120000, 1000);
						mc.start();
						getVerifyCodeSMS(phoneNumber);// 发送验证码
					} else {
						// On rejection the server's own message in "data" is shown as the toast.
						String data = json.getString("data");
						ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, data);
					}
				} catch (Exception e) {
					// A body that cannot be parsed as JSON ends here: it is logged and reported
					// through CrashReport, and the user sees no message.
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}

			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "联网失败，请检查网络");
			}

			@Override
			public void onLoading(long count, long current) {
			}

		};
		getData(url, params, pdcallback);

	}

	/**
	 * 获取验证码
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	private void getVerifyCodeSMS(final String phoneNumber) {
		String url = ConstantValues.getHost() + "smsverify!getVerifyCodeSMS.jhtml";
		AjaxParams params = new AjaxParams();
		// Only the new number, with fixed smsType and userType values, is sent; the user id is not
		// part of this request.
		params.put("mobileNo", phoneNumber);
		params.put("smsType", "3");
		params.put("userType", "1");
		LogUtils.d("mobileNo", phoneNumber);
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			private ProgressDialog mPgBar;

			@Override
			public void onStart() {
				mPgBar = showProgress();
			}

			@Override
			public void onSuccess(String result) {
				closeProgress(mPgBar);
				LogUtils.d("RegisterActivity：getCode：", result);
				try {
					JSONObject json = JSONObject.parseObject(result);
					boolean success = "true".equalsIgnoreCase(json.getString("success"));
					if (success) { // 验证码发送成功
						// phone is set only after the server confirms sending, and submit refuses
						// to proceed until it is set.
						phone = phoneNumber;
						// "data" holds a second JSON document, which is parsed again to read
						// uidKey; submit sends that value as "key".
						String jobj = json.getString("data");
						JSONObject json1 = JSONObject.parseObject(jobj);
						uidKey = json1.getString("uidKey");
						LogUtils.d("getVerifyCodeSMS", "" + uidKey);
						ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "验证码已发送，请注意查收");
					} else { // 验证码发送失败
						String data = json.getString("data");
						ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, data);
						// mc is never null here, because checkpwd assigns it before calling this
						// method; interrupting it unlocks the button at once so the user can
						// retry.
						mc.interrupted();
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}

			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "联网失败，请检查网络");
				mc.interrupted();
			}

			@Override
			public void onLoading(long count, long current) {
			}

		};
		getData(url, params, pdcallback);

	}

	/**
	 * 提交修改
	 */
	private void submit() {
		// Checks run in this order: password present, valid phone format, pwd set and equal, phone
		// set and equal, code present; the first failure shows a toast and nothing is sent.
		String password = changephone_et_password.getText().toString().trim();
		if (!TextUtils.isEmpty(password)) {
			String phoneNumber = changephone_et_newphone.getText().toString().trim();
			LogUtils.d("phoneNumber", "" + phoneNumber);
			if (StringUtils.isPhoneNumber(phoneNumber)) {
				if (!TextUtils.isEmpty(pwd)) {
					if (password.equals(pwd)) {
						if (!TextUtils.isEmpty(phone)) {
							// Example: after a code is sent to one number, changing the field to a
							// different number stops here with "手机号有误".
							if (phoneNumber.equals(phone)) {
								String verifyCode = changephone_et_verifycode.getText().toString().trim();
								if (!TextUtils.isEmpty(verifyCode)) {
									// The request carries userId, the code and uidKey, but not the
									// new number itself.
									String url = ConstantValues.getHost() + "sysuser!resetUserName.jhtml";
									AjaxParams params = new AjaxParams();
									params.put("userId", BaseApplication.getUserId_2());
									params.put("verifyCode", verifyCode);
									params.put("key", uidKey);
									ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
										private ProgressDialog mPgBar;

										@Override
										public void onStart() {
											mPgBar = showProgress();
										}

										@Override
										public void onSuccess(String result) {
											closeProgress(mPgBar);
											LogUtils.d("修改手机号：" + "result", result);
											try {
												JSONObject json = JSONObject.parseObject(result);
												boolean success = "true".equalsIgnoreCase(json.getString("success"));
												if (success) {
													String data = json.getString("data");
													showAlertDialog3("提示", data, "确定", null,
															new AlertDialogCallBack() {

																@Override
																public void onConfirm() {
																	// Clears the in-memory session but keeps the new
																	// number as the user name, so later screens that
																	// read it see the new number.
																	BaseApplication.setUserId(null);// userId
																	BaseApplication.setRelationId(null);// relationId
																	BaseApplication.setUserName(phoneNumber);// userName
																	BaseApplication.setPassWord(null);// password
																	BaseApplication.setIsLogin(false);// 退出登录，顺便改变登录状态
																	// The same values are written to SharedPreferences,
																	// so the logged-out state and new user name remain
																	// after a restart.
																	SharedPreferencesUtils.setString("USERID", null);
																	SharedPreferencesUtils.setString("RELATIONID",
																			null);
																	SharedPreferencesUtils.setString("USERNAME",
																			phoneNumber);
																	SharedPreferencesUtils.setString("PASSWORD", null);
																	SharedPreferencesUtils.setBoolean("ISLOGIN", false);
																	// Cached profile data of the old session is dropped
																	// as well.
																	BaseApplication.headphoto = null;
																	BaseApplication.setWorkerInfoBean4Center(null);
																	BaseApplication.hasEditMyInfo = false;
																	BaseApplication.setImg64BeanList(null);
																	// 跳转登录界面
																	Intent intent = new Intent(
																			SettingsChangePhoneActivity.this,
																			LoginActivity.class);
																	// Passes "from" with the value "main" to the login
																	// screen.
																	intent.putExtra("from", "main");
																	startActivity(intent);
																	// Closes this screen so it is not left under the
																	// login screen.
																	finish();
																}

																@Override
																public void onCancel() {

																}
															});
												} else {
													String data = json.getString("data");
													ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this,
															data);

												}
											} catch (Exception e) {
												e.printStackTrace();
												CrashReport.postCatchedException(e);
											}

										}

										@Override
										public void onFailure(Throwable t) {
											closeProgress(mPgBar);
											ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this,
													"联网失败，请检查网络");
										}

										@Override
										public void onLoading(long count, long current) {
										}

									};
									getData(url, params, pdcallback);

								} else {
									ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "请输入验证码");
								}
							} else {
								ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "手机号有误");
							}
						} else {
							ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "请先获取验证码");
						}
					} else {
						ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "密码错误");
					}
				} else {
					ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "请先获取验证码");
				}
			} else {
				ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "请输入正确手机号");
			}
		} else {
			ToastUtils.showShortToastMsg(SettingsChangePhoneActivity.this, "请输入密码");
		}
	}

	// 重新发送倒计时
	class MyCountDownTimer extends CountDownTimer {
		
		/**
		 * Both values are in milliseconds and are passed straight to CountDownTimer.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder: 119400 ms left shows "119秒后重新发送".
			changephone_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
		
			if (millisUntilFinished > 0) {
				changephone_getcode.setClickable(false);
			}

		}

		@Override
		public void onFinish() {
			// A natural finish shows "再次发送", whereas interrupted restores the initial "发送验证码"
			// label.
			cancel();
			changephone_getcode.setClickable(true);
			changephone_getcode.setText("再次发送");
		}

		/**
		 * Called when the SMS request fails or is rejected, so the user can retry without waiting
		 * out the countdown.
		 */
		public void interrupted() {
			cancel();
			changephone_getcode.setClickable(true);
			changephone_getcode.setText("发送验证码");
		}

	}

	/**
	 * Created anew on each accepted password check and cancelled in onDestroy.
	 */
	private MyCountDownTimer mc;
	/**
	 * The password the server last accepted; empty or null until then.
	 */
	private String pwd;
	/**
	 * The number the last SMS code was sent to; submit requires the form field to equal it.
	 */
	private String phone;
	/**
	 * Key returned with the SMS code and sent back as "key" when the change is submitted.
	 */
	protected String uidKey;

}
