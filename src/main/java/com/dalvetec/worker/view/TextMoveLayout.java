/*
 * Its onLayout does nothing, so layout passes never move the children; their positions come only
 * from layout() calls made on them directly.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 随拖动条移动的文字所在的布局：子View的位置由调用者用layout()指定，这里不重新排列
 */
public class TextMoveLayout extends ViewGroup {

	public TextMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
