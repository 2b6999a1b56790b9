/*
 * Puts ViewPager's touch handling behind a flag; with the flag off, swipes never change the page,
 * while code can still change pages.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 分页填写用的ViewPager：可关闭手势滑动，只能由代码切换页面
 */
public class MyLazyViewPager extends LazyViewPager {
	private boolean scanScroll = true;

	public MyLazyViewPager(Context context) {
		super(context);
	}

	public MyLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否允许手势左右滑动 */
	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With the flag off, super is not called and false is returned, so touches pass on to
		// other views.
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scanScroll && super.onTouchEvent(ev);
	}
}
