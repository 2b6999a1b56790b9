/*
 * Lets the user set a new password and submit it to the server's reset endpoint, then sends them
 * to the login screen. findViews inflates the layout and stores the views, and setListeners then
 * wires them, so it depends on findViews having run first. initData keeps any uidKey passed in the
 * intent. On submit, checkWorkerInfo validates the input and builds the shared registerBean, which
 * submit turns into request parameters. The callbacks open and close the progress dialog held in
 * mPgBar and react to the JSON reply.
 */
package com.dalvetec.worker.modules.beginning;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.domain.RegisterBean;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.SharedPreferencesUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import net.tsz.afinal.http.AjaxParams;

/**
 * @describe 重置密码
 */
public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button			setnewpwd_bt_submit;
	private TextView		setnewpwd_login;
	/**
	 * The new password; its trimmed content controls whether the show/hide icon is visible.
	 */
	private EditText		setnewpwd_et_password;
	private RegisterBean	registerBean;
	private ImageView		setnewpwd_show_password;
	/**
	 * True while the password is shown as plain text; the icon click flips it.
	 */
	private boolean			isShowPwd	= false;
	private ProgressDialog	mPgBar;
	private String			uidKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		View baseView = LayoutInflater.from(this).inflate(R.layout.activity_begin_login_setnew_password, null);
		setContentView(baseView);

		setnewpwd_et_password = (EditText) baseView.findViewById(R.id.setnewpwd_et_password);
		setnewpwd_bt_submit = (Button) baseView.findViewById(R.id.setnewpwd_bt_submit);
		setnewpwd_login = (TextView) baseView.findViewById(R.id.setnewpwd_login);

		// Looked up on the activity rather than on baseView, which works only because
		// setContentView has already attached the layout.
		setnewpwd_show_password = (ImageView) findViewById(R.id.setnewpwd_show_password);
	}

	@Override
	protected void setListeners() {
		setTitleBar(true, true, "", "", "重置密码", -1, -1);
		setnewpwd_bt_submit.setOnClickListener(this);
		setnewpwd_login.setOnClickListener(this);

		setnewpwd_et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so whitespace-only input counts as empty and hides the icon.
				if (s.toString().trim().length() < 1) {
					setnewpwd_show_password.setVisibility(View.GONE);
				} else {
					setnewpwd_show_password.setVisibility(View.VISIBLE);
				}
			}
		});

		setnewpwd_show_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the password is already shown, this masks it again; otherwise it reveals
				// it, swapping the icon to match.
				if (isShowPwd) {
					isShowPwd = !isShowPwd;
					setnewpwd_show_password.setImageDrawable(getResources().getDrawable(R.drawable.icon_yc_password));
					setnewpwd_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					isShowPwd = !isShowPwd;
					setnewpwd_show_password.setImageDrawable(getResources().getDrawable(R.drawable.icon_show_password));
					setnewpwd_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
			}
		});

		// 当编辑框失去焦点的时候隐藏imageview
		setnewpwd_et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus always hides the icon; regaining focus shows it again only if the
				// trimmed text is non-empty.
				if (!hasFocus) {
					setnewpwd_show_password.setVisibility(View.GONE);
				} else {
					if (hasFocus) {
						// 判断是否是空
						if (!TextUtils.isEmpty(setnewpwd_et_password.getText().toString().trim())) {
							setnewpwd_show_password.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		// May be null if the caller passed no extra; checkWorkerInfo then falls back to the stored
		// value.
		uidKey = getIntent().getStringExtra("uidKey");
	}

	@Override
	protected void initProcessDataCallback() {
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setnewpwd_bt_submit:// 提交
			// registerBean is only rebuilt when validation passes, so submit always sends the
			// values just checked.
			if (checkWorkerInfo()) {
				submit(registerBean);// 重置密码
			}
			break;
		case R.id.setnewpwd_login:// 登录
			// Clears this screen and opens login with the same "from" extra that a successful
			// reset uses.
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("from", "main");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	private boolean checkWorkerInfo() {// 验证新密码
		String passWord = setnewpwd_et_password.getText().toString().trim();
		if (TextUtils.isEmpty(passWord)) {
			showAlertDialog("提示", "密码不能为空");
			return false;
		} else if (passWord.length() < 6 || passWord.length() > 15) {
			showAlertDialog("提示", "密码需在6-15位之间");
			return false;
		}
		registerBean = new RegisterBean();
		registerBean.setPassWord(passWord);
		if (TextUtils.isEmpty(uidKey)) {
			// The stored key is used only when the intent supplied none or an empty one.
			uidKey = SharedPreferencesUtils.getString("uidKey", "");
		}
		registerBean.setUidKey(uidKey);
		// The user type is always sent as the fixed string "1".
		registerBean.setUserType("1");
		return true;
	}

	private void submit(final RegisterBean registerBean) {
		String url = ConstantValues.getHost() + "sysuser!resetPassword.jhtml";
		AjaxParams params = new AjaxParams();
		params.put("userType", registerBean.getUserType());
		params.put("key", registerBean.getUidKey());
		params.put("password", registerBean.getPassWord());
		ProcessDataCallback<String> pdcallback = new ProcessDataCallback<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String obj) {
				// The dialog is closed before parsing, so it disappears even if the reply cannot
				// be parsed.
				closeProgress(mPgBar);
				String result = obj;
				LogUtils.d("设置新密码", result);
				try {
					JSONObject jo = JSONObject.parseObject(result);
					// Compared without regard to case, so "TRUE" also counts; a missing "success"
					// field gives null and is treated as failure.
					boolean isSuccess = "true".equalsIgnoreCase(jo.getString("success")) ? true : false;
					if (isSuccess) {
						ToastUtils.showShortToastMsg(SetNewPasswordActivity.this, "密码设置成功！请重新登录！");
						Intent intent = new Intent(SetNewPasswordActivity.this, LoginActivity.class);
						intent.putExtra("from", "main");
						startActivity(intent);
						finish();
					} else {
						// On failure the server's message is read from the "data" field and shown
						// as-is.
						ToastUtils.showShortToastMsg(SetNewPasswordActivity.this, jo.getString("data"));
					}
				} catch (Exception e) {
					// Unparseable replies are only logged and reported to Bugly; the user sees no
					// message.
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				}
			}

			@Override
			public void onStart() {
				// Kept in mPgBar so that both the success and failure callbacks can close the same
				// dialog.
				mPgBar = showProgress();
			}

			@Override
			public void onFailure(Throwable t) {
				closeProgress(mPgBar);
				ToastUtils.showShortToastMsg(SetNewPasswordActivity.this, "联网失败，请检查网络");
			}
		};
		getData(url, params, pdcallback);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back behaviour of finishing this screen does not run
		// here.
		j2(this, MainActivity.class, true);
	}

}
