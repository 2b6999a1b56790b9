/*
 * Drives the first step of a password reset. The user enters a phone number and requests an SMS
 * code, which starts a 120-second countdown that locks the send button. The user then submits the
 * typed code together with the uidKey from the send response for a server check. On success the
 * activity opens SetNewPasswordActivity with that uidKey. The "From" intent extra chooses between
 * an editable phone field (Login) and a field prefilled with the current user name and locked
 * (Center). uidKey is kept both in a field and in shared preferences, so it can be recovered when
 * the field is empty.
 */
package com.dalvetec.worker.modules.beginning;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.RegisterBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.StringUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import net.tsz.afinal.http.AjaxParams;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText forgetpassword_et_phone;//电话
	private EditText forgetpassword_et_verifycode;//验证码
	private TextView forgetpassword_getcode;//获取验证码
	private Button forgetpassword_bt_next;//下一步
	private TextView forgetpassword_login;//返回登陆页面
	/**
	 * Countdown for the send-code button; null until the first valid send request, and replaced by
	 * a new timer on each one.
	 */
	private MyCountDownTimer mc;
	private ProgressDialog mPgBar;
	/**
	 * Rebuilt by checkWorkerInfo on every passing check and then handed to submit.
	 */
	private RegisterBean registerBean;
	private String uidKey;//用户唯一标识
	private String verifyCode;
	private ImageView forgetpassword_img_clear_phone_num;

	/**
	 * Value of the "From" extra; any other value leaves the title bar and the clear icon in their
	 * layout defaults.
	 */
	private String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick from updating views after the activity is gone; mc is null if no
		// code was ever requested.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void findViews() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_begin_login_forget_password, null);
		setContentView(view);
		forgetpassword_et_phone = (EditText) view.findViewById(R.id.forgetpassword_et_phone);
		forgetpassword_et_verifycode = (EditText) view.findViewById(R.id.forgetpassword_et_verifycode);
		forgetpassword_getcode = (TextView) view.findViewById(R.id.forgetpassword_getcode);
		forgetpassword_bt_next = (Button) view.findViewById(R.id.forgetpassword_bt_next);
		forgetpassword_login = (TextView) view.findViewById(R.id.forgetpassword_login);
		// Unlike the lookups above, this searches the activity's content, which is the same
		// inflated view once setContentView has run.
		forgetpassword_img_clear_phone_num = (ImageView) findViewById(R.id.forgetpassword_img_clear_phone_num);
	}

	@Override
	protected void setListeners() {
		// Read here, not in onCreate, so the mode is known before the text and focus listeners
		// below compare against it.
		from = getIntent().getStringExtra("From");
		if( "Login".equals(from) ){
			setTitleBar(true, true, "", "", "重置密码", -1, -1);
			forgetpassword_et_phone.setEnabled(true);
			forgetpassword_img_clear_phone_num.setEnabled(true);
			forgetpassword_img_clear_phone_num.setVisibility(View.VISIBLE);
		}else if( "Center".equals(from) ){
			setTitleBar(false, true, "返回", "", "重置密码", R.drawable.icon_back_title, -1);
			// StringBuilder.append writes a null user name as the text "null".
			forgetpassword_et_phone.setText(new StringBuilder().append(BaseApplication.getUserName()).toString());
			forgetpassword_et_phone.setEnabled(false);
			forgetpassword_img_clear_phone_num.setEnabled(false);
			forgetpassword_img_clear_phone_num.setVisibility(View.GONE);
			//设置监听
			LinearLayout buttonLeft = getButtonLeft();
			// In Center mode the title bar's left button returns to the previous screen.
			buttonLeft.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPreActivity(null, true);
				}
			});
		}
		
		forgetpassword_getcode.setOnClickListener(this);
		forgetpassword_bt_next.setOnClickListener(this);
		forgetpassword_login.setOnClickListener(this);
		forgetpassword_et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field hides the clear icon. Otherwise the icon shows only in Login
				// mode, because the number cannot be edited in Center mode.
				if(s.toString().trim().length()<1){
					forgetpassword_img_clear_phone_num.setVisibility(View.GONE);
				}else{
					if( "Login".equals(from) ){
						forgetpassword_img_clear_phone_num.setVisibility(View.VISIBLE);
					}else if( "Center".equals(from) ){
						forgetpassword_img_clear_phone_num.setVisibility(View.GONE);
					}
				}
			}
		});
		//设置一键清除输入文本
		forgetpassword_img_clear_phone_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgetpassword_et_phone.setText("");
			}
		});
		// Losing focus always hides the clear icon; gaining focus shows it again only when the
		// text is non-empty and the mode is Login.
		forgetpassword_et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					forgetpassword_img_clear_phone_num.setVisibility(View.GONE);
				}else{
					if(hasFocus && !TextUtils.isEmpty(forgetpassword_et_phone.getText().toString().trim())){
						if( "Login".equals(from) ){
							forgetpassword_img_clear_phone_num.setVisibility(View.VISIBLE);
						}else if( "Center".equals(from) ){
							forgetpassword_img_clear_phone_num.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initProcessDataCallback() {
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpassword_getcode:
			String phoneNumber = forgetpassword_et_phone.getText().toString().trim();
			LogUtils.d("phoneNumber",""+phoneNumber);
			// The countdown starts before the request is sent, so the button locks at once; a
			// server refusal or a network failure calls interrupted to unlock it.
			if(StringUtils.isPhoneNumber(phoneNumber)){
				mc = new MyCountDownTimer(ConstantValues.GETCODE_TIME,1000);
				mc.start();
				getVerifyCodeSMS(phoneNumber);
			}else{
				showAlertDialog("提示", "电话号码不正确");
			}
			break;
		case R.id.forgetpassword_bt_next:
			// submit only runs after checkWorkerInfo has rebuilt registerBean from the current
			// field values.
			if(checkWorkerInfo()){
				submit(registerBean);
			}
			break;
		case R.id.forgetpassword_login:
			Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
			intent.putExtra("from", "main");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 检查用户输入的信息格式是否正确
	 * @return
	 */
	private boolean checkWorkerInfo() {
		String phoneNumber = forgetpassword_et_phone.getText().toString().trim();
		// Stops at the first failed check with a dialog; registerBean is replaced only when both
		// checks pass, so an earlier bean survives a failure.
		if(!StringUtils.isPhoneNumber(phoneNumber)){
			showAlertDialog("提示", "电话号码不正确");
			return false;
		}
		
		String verifyCode = forgetpassword_et_verifycode.getText().toString().trim();
		if(TextUtils.isEmpty(verifyCode)){
			showAlertDialog("提示", "验证码不能为空");
			return false;
		}
		registerBean = new RegisterBean();
		registerBean.setUserName(phoneNumber);
		registerBean.setVerifyCode(verifyCode);
		// 未取得uidKey时使用上次获取验证码时保存的值
		if(TextUtils.isEmpty(uidKey)){
			uidKey = SharedPreferencesUtils.getString("uidKey", "");
		}
		registerBean.setUidKey(uidKey);
		// The same user type "1" is sent when requesting the code.
		registerBean.setUserType("1");
		
		return true;
	}
	
	//获取验证码
	private void getVerifyCodeSMS(String phoneNumber) {
		String url = ConstantValues.getHost()+"smsverify!getVerifyCodeSMS.jhtml";
		
		AjaxParams params = new AjaxParams();
		params.put("mobileNo", phoneNumber);
		params.put("userType", "1");
		params.put("smsType", "2");
		
		LogUtils.d("mobileNo", phoneNumber);
		
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

			@Override
			public void onStart() {
				mPgBar = showProgress();
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onSuccess(String obj) {
				closeProgress(mPgBar);
				String result = obj;
				LogUtils.d("RegisterActivity：getCode：", result);
				JSONObject object;
				try {
					object = JSONObject.parseObject(result);
					// getString turns the field into text, so a boolean true and any casing of
					// "true" both count; a missing field gives null and counts as failure.
					boolean isSuccess = "true".equalsIgnoreCase(object.getString("success"));
					if(isSuccess){
						// On success, data is itself parsed as a JSON object that carries uidKey
						// and verifyCode.
						JSONObject parseObject = JSONObject.parseObject(object.getString("data"));
						uidKey = parseObject.getString("uidKey");
						// Saved so checkWorkerInfo and submit can recover it when the field is
						// empty.
						SharedPreferencesUtils.setString("uidKey", uidKey);
						LogUtils.d("getVerifyCodeSMS", ""+uidKey);
						
						verifyCode = parseObject.getString("verifyCode");
						
						ToastUtils.showShortToastMsg(ForgetPasswordActivity.this, "验证码已发送，请注意查收");
					}else{
						// On refusal, data holds the message to show, and the countdown is reset
						// so the user can request another code.
						ToastUtils.showShortToastMsg(ForgetPasswordActivity.this, object.getString("data"));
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
				ToastUtils.showShortToastMsg(ForgetPasswordActivity.this, "联网失败，请检查网络");
				// mc was created just before this request, so it is non-null here.
				mc.interrupted();
			}
		};
		getData(url, params, pdcallback);
	}
	//提交
		private void submit(RegisterBean registerBean) {
			String url = ConstantValues.getHost()+"smsverify!checkVerifyCode.jhtml";
			
			AjaxParams params = new AjaxParams();
			params.put("verifyCode", registerBean.getVerifyCode());
			// The uidKey from the send response is sent under the parameter name key.
			params.put("key", registerBean.getUidKey());
			
			ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {

				@Override
				public void onStart() {
					mPgBar = showProgress();
				}

				@Override
				public void onLoading(long count, long current) {

				}

				@Override
				public void onSuccess(String obj) {
					closeProgress(mPgBar);
					String result = obj;
					try {
						LogUtils.d("验证成功", result);
						JSONObject object = JSONObject.parseObject(result);
						//请求成功失败标识
						boolean isSuccess = "true".equalsIgnoreCase(object.getString("success"));
						LogUtils.d("data", object.getString("data"));
						if (isSuccess) {
							//验证码校验成功，进入设置密码页面
							Intent intent = new Intent(ForgetPasswordActivity.this, SetNewPasswordActivity.class);
							// The field may be empty, for example after the activity has been
							// recreated, so fall back to the saved value before passing it on.
							if(TextUtils.isEmpty(uidKey)){
								uidKey = SharedPreferencesUtils.getString("uidKey", "");
							}
							intent.putExtra("uidKey", uidKey);
							startActivity(intent);
							// Finishing removes this screen so that going back from the
							// new-password screen does not return here.
							finish();
						}else{
							// A failed check leaves the user on this screen with the server's data
							// text as the message.
							ToastUtils.showShortToastMsg(ForgetPasswordActivity.this, object.getString("data"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}

				@Override
				public void onFailure(Throwable t) {
					closeProgress(mPgBar);
					ToastUtils.showShortToastMsg(ForgetPasswordActivity.this, "联网失败，请检查网络");
				}
			};
			getData(url, params, pdcallback);
			
		}
	/**
	 * 获取验证码按钮的倒计时
	 * 
	 */
	class MyCountDownTimer extends CountDownTimer {
		/**
		 * 构造对象
		 * 
		 * @param millisInFuture
		 *            表示以毫秒为单位 倒计时的总数
		 * 
		 *            例如 millisInFuture=1000 表示1秒
		 * 
		 * @param countDownInterval
		 *            表示 间隔 多少毫秒 调用一次 onTick 方法
		 * 
		 *            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		 * 
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left by integer division, e.g. 45300 ms left shows 45.
			forgetpassword_getcode.setText( millisUntilFinished/1000+"秒后重新发送" );
			if (millisUntilFinished > 0) {
				forgetpassword_getcode.setClickable(false);
			}
		}
		@Override
		public void onFinish() {
			// 取消计时
			cancel();
			// After a full countdown the button is labeled for a repeat send, while interrupted
			// restores the initial send label instead.
			forgetpassword_getcode.setClickable(true);
			forgetpassword_getcode.setText( "再次发送" );
		}
		/*
		 * 忽略倒计时
		 */
		public void interrupted() {
			// Used when a send fails, so the user does not have to wait out the full 120 seconds.
			cancel();
			forgetpassword_getcode.setClickable(true);
			forgetpassword_getcode.setText( "发送验证码" );
		}
	}
	@Override
	public void onBackPressed() {
		// Navigates to the previous screen first and then lets the default back handling finish
		// this activity.
		showPreActivity(null, true);
		super.onBackPressed();
	}
}
