/*
 * Measures with a very large AT_MOST height in place of the parent's height limit.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表项里的图片网格：不滚动，高度展开到显示全部图片。
 */
public class MyPicsGridView extends GridView {

	public MyPicsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The value is shifted right by 2 so the size fits in the bits a MeasureSpec keeps beside
		// its mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
