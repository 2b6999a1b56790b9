/*
 * A seven-column grid whose columns stretch to fill the width and whose height covers every row.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.widget.GridView;

/**
 * 日历的月份网格：一周七天一行，整月的格子全部展开显示
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is a very large AT_MOST height that still fits in the size bits of a
	 * MeasureSpec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 不滚动：按全部行的高度测量
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
