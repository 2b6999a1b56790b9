/*
 * Shows the upgrade rules as a vertical stack of four full-width images, each with a height kept
 * to a 640:1136 width-to-height ratio. findViews inflates the layout and keeps its LinearLayout
 * container. setListeners sets up the title bar and back navigation, and initData adds the images
 * to the container, so upgrade_ll must already be found when initData runs.
 */
package com.dalvetec.worker.modules.mycenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;

/**
 * 升级规则界面
 */
public class UpgradeActivity extends BaseActivity{
	private LinearLayout upgrade_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViews() {
		// Inflated with a null parent and then set as the content view, so upgrade_ll is looked up
		// on the inflated view directly.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_accountcenter_upgrade, null);
		upgrade_ll = (LinearLayout) view.findViewById(R.id.upgrade_ll);

		setContentView(view);
	}
	
	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "升级规则",
				R.drawable.icon_back_title, -1);
		
		LinearLayout leftButton = getButtonLeft();
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreActivity(null, true);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Both the title back button and the system back key call showPreActivity(null, true);
		// here the default back handling runs after it as well.
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void initData() {
		ImageView min=new ImageView(this);
		ImageView little=new ImageView(this);
		ImageView mid=new ImageView(this);
		ImageView max=new ImageView(this);
		int width=DpiAndPxUtils.getScreenWidth(this);
		//按640x1136的比例以屏幕宽度计算高度
		int height=width*1136/640;
		// One LayoutParams instance is shared by all four images, so each gets the same width and
		// height.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, height);
		min.setImageResource(R.drawable.activity_upgrade_min);
		little.setImageResource(R.drawable.activity_upgrade_little);
		mid.setImageResource(R.drawable.activity_upgrade_mid);
		max.setImageResource(R.drawable.activity_upgrade_max);
		// FIT_XY stretches each drawable to exactly the computed size, ignoring the drawable's own
		// aspect ratio.
		min.setScaleType(ImageView.ScaleType.FIT_XY);
		little.setScaleType(ImageView.ScaleType.FIT_XY);
		mid.setScaleType(ImageView.ScaleType.FIT_XY);
		max.setScaleType(ImageView.ScaleType.FIT_XY);
		
		upgrade_ll.addView(min,params);
		upgrade_ll.addView(little,params);
		upgrade_ll.addView(mid,params);
		upgrade_ll.addView(max,params);
	}

	@Override
	protected void initProcessDataCallback() {
		
	}

}
