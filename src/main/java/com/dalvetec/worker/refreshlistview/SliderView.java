/*
 * Scrolls the whole row by scrollX, from 0 up to the holder's width, to show or hide the holder.
 * onTouchEvent follows the finger on each move but does not settle the row on release; the owner
 * calls adjust after release, or shrink or reset. Animated moves run through a Scroller that
 * computeScroll drives.
 */
package com.dalvetec.worker.refreshlistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dalvetec.worker.R;

/**
 * 可横向滑动的条目：内容在左，删除区（R.id.holder）在右，左滑露出
 */
public class SliderView extends LinearLayout {
	private FrameLayout mViewContent;
	private View mContentView;
	private View mHolder;
	private Scroller mScroller;
	private float mLastX = Float.NaN;

	public SliderView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.view_slider, this);
		mViewContent = (FrameLayout) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
		mScroller = new Scroller(context);
	}

	public void setContentView(View view) {
		mContentView = view;
		mViewContent.addView(view);
	}

	public View getContentView() {
		return mContentView;
	}

	/** 平滑收起删除区 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** 立即收起删除区 */
	public void reset() {
		mLastX = Float.NaN;
		// Aborting first stops a running animation from moving the row again after the jump.
		mScroller.abortAnimation();
		scrollTo(0, 0);
	}

	/**
	 * 手指抬起后归位
	 * @param left 手指是否向左滑过
	 */
	public void adjust(boolean left) {
		mLastX = Float.NaN;
		smoothScrollTo(left ? mHolder.getWidth() : 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		if (event.getAction() == MotionEvent.ACTION_MOVE && !Float.isNaN(mLastX)) {
			// A finger moving left lowers x, so scrollX grows and more of the holder shows; the
			// result is clamped to the range 0 to holder width.
			int scrollX = getScrollX() + (int) (mLastX - x);
			scrollTo(Math.max(0, Math.min(scrollX, mHolder.getWidth())), 0);
		}
		mLastX = x;
		return true;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The duration is 3 ms per pixel, so closing from 120 px takes 360 ms.
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Each frame schedules the next one until the scroller finishes.
			postInvalidate();
		}
	}
}
