/*
 * Shows the registration user agreement in a progress-bar WebView with zoom and JavaScript
 * enabled. Each time the screen resumes, it reloads the page from the configured host. Links
 * followed inside the page open in the same view. Back, from either the title bar or the hardware
 * key, reloads the page and then calls showPreActivity before finishing.
 */
package com.dalvetec.worker.modules.beginning;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.global.ConstantValues;
import com.dalvetec.worker.view.MyProgressWebView;

/**
 * @describe 查看注册协议条款详细
 */
public class ShowXieyiTiaokuanDetailsActivity extends BaseActivity {
	private MyProgressWebView webView;
	@Override
	protected void findViews() {
		View baseView = LayoutInflater.from(this).inflate(R.layout.activity_begin_xieyitiaokuandetails, null);
		setContentView(baseView);
		
		// Looked up on the activity, which works because setContentView has just attached the
		// layout.
		this.webView = (MyProgressWebView)findViewById(R.id.webview);
	}
	
	@Override
	protected void setListeners() {

		// 设置标题栏
		setTitleBar(false, true, "返回", "", "用户协议", R.drawable.icon_back_title, -1);

		LinearLayout left = getButtonLeft();
		// 返回
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title-bar button goes through onBackPressed, so it takes the same steps as
				// the hardware back key.
				onBackPressed();
			}
		});
		
		final WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	protected void onResume() {
		if(webView != null){
			// Loaded in onResume rather than once at creation, so each return to this screen
			// fetches the page again.
			webView.loadUrl(ConstantValues.getHost() + "declare/declare.html");
			webView.requestFocus();
		}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		if(webView != null){
			webView.reload();
		}
		// Runs before super.onBackPressed, which then finishes the activity.
		showPreActivity(null, true);
		super.onBackPressed();
	}

	@Override
	protected void initProcessDataCallback() {
		
	}
	
}
