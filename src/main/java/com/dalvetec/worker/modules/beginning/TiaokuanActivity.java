/*
 * Shows the service-terms screen. findViews inflates the shared agreement layout, and setListeners
 * sets the title bar with a left button that closes the activity. initData fills the text view
 * with a fixed string, so findViews must have run first to set fuwuxieyi.
 */
package com.dalvetec.worker.modules.beginning;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;

public class TiaokuanActivity extends BaseActivity {
	private LinearLayout buttonLeft;
	private ImageView text_title_close;
	private TextView fuwuxieyi;
	
	@Override
	protected void findViews() {
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.activity_begin_register_xieyi_tiaokuan, null);
		setContentView(inflate);
		fuwuxieyi = (TextView) inflate.findViewById(R.id.fuwuxieyi);
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "返回", "", "服务条款",R.drawable.icon_close_title, -1);
		this.buttonLeft = getButtonLeft();
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TiaokuanActivity.this.finish();
			}
		});
		
		
	}

	@Override
	protected void initData() {
		fuwuxieyi.setText("我是示例科技服务条款，一定要遵守我哦");
	}

	@Override
	protected void initProcessDataCallback() {
		
		
		
	}

	
	
}
