/*
 * onMeasure and onLayout share one wrap rule: a child opens a new line when the current line is
 * not empty and the spacing plus the child's width would exceed the space inside the padding.
 * onMeasure adds up the line heights, the vertical spacing between lines and the padding. onLayout
 * places children at those spots and gives each child after the last allowed line a zero-size
 * frame.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行；maxLines大于0时多出的行不显示
 */
public class MyFlowLayout extends ViewGroup {
	private int horizontalSpacing;
	private int verticalSpacing;
	private int maxLines = Integer.MAX_VALUE;

	public MyFlowLayout(Context context) {
		super(context);
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an unspecified width, nothing wraps.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int usedWidth = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		int height = 0;
		int lines = 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// For example, with width 300, spacing 10 and three 100 px children, the line widths
			// run 100, then 210, then 320, which is more than 300, so the third child wraps. A
			// child wider than the line still gets a line of its own.
			if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
				// Children after this point are left unmeasured. A maxLines below 1 never equals
				// lines, so it sets no limit.
				if (lines == maxLines) {
					break;
				}
				lines++;
				height += lineHeight + verticalSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int lines = 1;
		boolean hidden = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			if (x > getPaddingLeft() && x + w > maxRight) {
				// hidden never goes back to false, so every later child is hidden regardless of
				// its size.
				hidden = hidden || lines == maxLines;
				lines++;
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			if (hidden) {
				child.layout(0, 0, 0, 0);
				continue;
			}
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w + horizontalSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
