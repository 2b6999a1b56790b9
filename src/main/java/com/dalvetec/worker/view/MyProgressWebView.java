/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from a WebChromeClient set
 * in the constructor.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalvetec.worker.utils.DpiAndPxUtils;

/**
 * 顶部带加载进度条的WebView，加载完成后进度条隐藏
 */
public class MyProgressWebView extends WebView {
	private ProgressBar progressbar;

	public MyProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// These are the WebView's absolute-layout params: full width, 3 dp high, placed at x 0, y
		// 0.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DpiAndPxUtils.dip2px(context, 3), 0, 0));
		addView(progressbar);
		// A caller that sets its own WebChromeClient replaces this one, and the bar then stops
		// updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setProgress(newProgress);
				progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
