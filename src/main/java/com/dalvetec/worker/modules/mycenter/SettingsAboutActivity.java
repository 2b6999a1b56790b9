/*
 * Shows an about screen with the app's version string under a title bar that has a back button.
 * The title-bar button and the system back key both call showPreActivity, and the back key also
 * runs the default back handling afterwards.
 */
package com.dalvetec.worker.modules.mycenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.utils.StringUtils;

public class SettingsAboutActivity extends BaseActivity {

	private TextView about_version_text;// 版本

	@Override
	protected void findViews() {
		View baseView = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_settings_about, null);
		setContentView(baseView);
		about_version_text = (TextView) findViewById(R.id.about_version_text);
		// The version is read once, while the views are bound, and shown after the app-name
		// prefix.
		String version = StringUtils.getVersion();
		about_version_text.setText("点匠  " + version);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "设置", R.drawable.icon_back_title, -1);
		LinearLayout buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		// Runs after showPreActivity, so both the custom navigation and the default back handling
		// take place.
		super.onBackPressed();
	}
	
	@Override
	protected void initData() {

	}
	
	@Override
	protected void initProcessDataCallback() {
		
	}

}
