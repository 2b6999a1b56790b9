/*
 * Account-and-security menu that shows the current user name and opens the screens for changing
 * the phone number, changing the login password and binding a bank card. initData fills the name
 * from memory first and from SharedPreferences second; SettingsChangePhoneActivity writes the new
 * number to both places after a successful change.
 */
package com.dalvetec.worker.modules.mycenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.modules.beginning.ForgetPasswordActivity;
import com.dalvetec.worker.utils.SharedPreferencesUtils;

/**
 * 账户与安全
 */
public class SettingsSafeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout settings_safe_phonenum;
	private TextView settings_safe_phone;
	private RelativeLayout settings_safe_login_pwd;
	private RelativeLayout settings_safe_pay_pwd;
	private RelativeLayout settings_safe_bind_card;

	@Override
	protected void findViews() {
		View v = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_settings_safe, null);
		setContentView(v);
		settings_safe_phonenum = (RelativeLayout) findViewById(R.id.settings_safe_phonenum);
		settings_safe_phone = (TextView) findViewById(R.id.settings_safe_phone);

		settings_safe_login_pwd = (RelativeLayout) findViewById(R.id.settings_safe_login_pwd);
		settings_safe_pay_pwd = (RelativeLayout) findViewById(R.id.settings_safe_pay_pwd);
		settings_safe_bind_card = (RelativeLayout) findViewById(R.id.settings_safe_bind_card);

	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "账户与安全", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});

		settings_safe_phonenum.setOnClickListener(this);

		settings_safe_login_pwd.setOnClickListener(this);
		settings_safe_pay_pwd.setOnClickListener(this);
		settings_safe_bind_card.setOnClickListener(this);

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
	protected void initData() {
		// Prefers the in-memory user name; if it is empty, it falls back to the "USERNAME"
		// preference, and otherwise shows an empty string.
		if (!TextUtils.isEmpty(BaseApplication.getUserName())) {
			settings_safe_phone.setText(BaseApplication.getUserName());
		} else if (!TextUtils.isEmpty(SharedPreferencesUtils.getString("USERNAME", ""))) {
			settings_safe_phone.setText(SharedPreferencesUtils.getString("USERNAME", ""));
		} else {
			settings_safe_phone.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case builds its own Intent; a view id without a case starts nothing.
		switch (v.getId()) {
		// 修改手机号码
		case R.id.settings_safe_phonenum:
			intent = new Intent(this, SettingsChangePhoneActivity.class);
			showNextActivity(intent, false);
			break;
		// 修改登录密码
		case R.id.settings_safe_login_pwd:
			// The login password is changed through ForgetPasswordActivity, which receives "From"
			// with the value "Center" to mark where it was opened from.
			intent = new Intent(this, ForgetPasswordActivity.class);
			intent.putExtra("From", "Center");
			showNextActivity(intent, false);
			break;

		// 绑定银行卡
		case R.id.settings_safe_bind_card:
			intent = new Intent(this, SettingsBindCardActivity.class);
			showNextActivity(intent, false);
			break;
		}

	}

}
