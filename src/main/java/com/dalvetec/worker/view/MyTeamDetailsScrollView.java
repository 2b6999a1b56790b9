/*
 * Takes over drags only while the view is at its top. The first such move records startY, and a
 * downward pull from there scales the image instead of scrolling.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 团队详情的滚动布局：在顶部继续下拉时放大顶部背景图，松手后复原
 */
public class MyTeamDetailsScrollView extends ScrollView {
	private ImageView imageView;
	private float startY = -1;

	public MyTeamDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置下拉时放大的顶部图片 */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0) {
					if (startY < 0) {
						startY = ev.getY();
					}
					float pull = ev.getY() - startY;
					// A zero image height would make the division meaningless, so that case falls
					// through to normal scrolling.
					if (pull > 0 && imageView.getHeight() > 0) {
						// 阻尼：图片只随下拉距离的一半放大
						float scale = 1 + pull / 2 / imageView.getHeight();
						// For example, a 100 px pull on a 200 px image gives a scale of 1.25.
						imageView.setScaleX(scale);
						imageView.setScaleY(scale);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Resetting here lets the next gesture record its own starting point.
				startY = -1;
				imageView.animate().scaleX(1).scaleY(1).setDuration(200).start();
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
