/*
 * Tracks the last finger y across MOVE events and consumes each move while the child is pulled
 * past an edge or is still offset; otherwise ScrollView scrolls as usual.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带阻尼回弹的滚动布局：滚到顶部或底部后继续拖动，内容随拖动距离的一半移动，松手后弹回
 */
public class MyDampingScrollViewNew extends ScrollView {
	private float lastY = -1;

	public MyDampingScrollViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View inner = getChildCount() > 0 ? getChildAt(0) : null;
		if (inner != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// A lastY of -1 marks a new gesture, so its first move gives no delta.
				float dy = lastY < 0 ? 0 : y - lastY;
				lastY = y;
				boolean atTop = getScrollY() == 0;
				boolean atBottom = getScrollY() + getHeight() >= inner.getHeight();
				float offset = inner.getTranslationY();
				// For example, at the top a 40 px downward move shifts the child by 20 px.
				if (offset != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
					float next = offset + dy / 2;
					// 不越过原位，越过时交回正常滚动
					if (offset > 0 && next < 0 || offset < 0 && next > 0) {
						next = 0;
					}
					inner.setTranslationY(next);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				// Release or cancel animates the child back to place over 200 ms.
				inner.animate().translationY(0).setDuration(200).start();
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
