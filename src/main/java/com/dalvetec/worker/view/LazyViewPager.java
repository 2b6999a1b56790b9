/*
 * Adds nothing to ViewPager; its two constructors allow it to be created in code or inflated from
 * XML.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页的ViewPager：页面的数据在选中时才加载（由页面切换监听器调用各页的initData）
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
