/*
 * Builds a screen whose title bar has a back button and a button that opens a right-edge drawer.
 * The drawer is locked closed so an edge swipe cannot pull it out, and it opens only through that
 * title button. It is unlocked while open so it can be dragged shut, and relocked once it closes.
 */
package com.dalvetec.worker.modules.mycenter;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivityForNoTitle;

public class DJEduActivityNew extends BaseActivityForNoTitle{
	private LinearLayout title_reuse_left_ll,title_reuse_right_ll,title_reuse_right_ll2;
	private DrawerLayout selectone_drawerlayout;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_djedu_new2);
		title_reuse_left_ll = (LinearLayout) findViewById(R.id.title_reuse_left_ll);
		title_reuse_right_ll = (LinearLayout) findViewById(R.id.title_reuse_right_ll);
		title_reuse_right_ll2 = (LinearLayout) findViewById(R.id.title_reuse_right_ll2);
		selectone_drawerlayout = (DrawerLayout) findViewById(R.id.selectone_drawerlayout);
	}

	@Override
	protected void setListeners() {
		title_reuse_left_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left title button leaves this screen through the base class's
				// showPreActivity.
				showPreActivity(null, true);
			}
		});
		title_reuse_right_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectone_drawerlayout.openDrawer(Gravity.END);
			}
		});
		title_reuse_right_ll2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		
		// LOCK_MODE_LOCKED_CLOSED blocks swipe-opening at the END edge, but openDrawer from the
		// right title button still works.
		selectone_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.END);
		selectone_drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
				
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				
			}

			// Unlocking only while open lets the user drag the drawer shut. onDrawerClosed below
			// restores the closed lock, so the two callbacks keep the drawer reachable only
			// through the button.
			@Override
			public void onDrawerOpened(View arg0) {
				selectone_drawerlayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
						Gravity.END);
			}

			@Override
			public void onDrawerClosed(View arg0) {
				selectone_drawerlayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
						Gravity.END);
				
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initProcessDataCallback() {
		
	}
}
