/*
 * Shows a static rules screen from a layout, with a title bar whose left button calls
 * onBackPressed. Both that button and the system back key therefore call showPreActivity before
 * the default back handling.
 */
package com.dalvetec.worker.modules.myteam;

import android.view.View;
import android.widget.LinearLayout;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;

public class TeamInvitationRulesActivity extends BaseActivity {

	@Override
	protected void initData() {
	}

	@Override
	protected void findViews() {
		View inflate = View.inflate(this, R.layout.activity_myteam_invitationrules, null);
		setContentView(inflate);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "邀请规则", R.drawable.icon_back_title, -1);
		LinearLayout button_left = getButtonLeft();
		button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void initProcessDataCallback() {}
	
}
