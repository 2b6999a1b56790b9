/*
 * A SeekBar that, while touched, shows two non-touchable PopupWindows with caller-supplied text:
 * one above the bar and one below it. initView inflates both popup layouts at construction. On
 * each touch event, onTouchEvent measures the popup contents and computes the x position of the
 * thumb from the progress. The popups are first shown anchored to the bar on ACTION_DOWN and are
 * then moved with update. They stay visible after the finger lifts and are dismissed only when the
 * view is detached.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvetec.worker.R;

public class MyTextViewSeekBar extends SeekBar {

	/**
	 * Screen x and y of this bar, refilled on each touch event by getLocationOnScreen.
	 */
	private int[] mPosition;
	/**
	 * Assumed thumb width in pixels, used to map progress to a horizontal position.
	 */
	private final int mThumbWidth = 30;
	private PopupWindow mTopPW;
	private TextView tv_pop_seekbar_top;
	private PopupWindow mBottomPW;
	private TextView tv_pop_seekbar_bottom;
	private View mTopPWView;
	private View mBottomPWView;
	//修改距上下位置
	private int upHeight =30;
	/**
	 * Gap in pixels between the bar and the bottom popup; upHeight is the matching gap above.
	 */
	private int downHeight =20;

	
	public MyTextViewSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
			initView(context);
		
	}

	public MyTextViewSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
	}

	public MyTextViewSeekBar(Context context) {
		super(context);
		initView(context);
		
	}
	public MyTextViewSeekBar(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
		
	}
	private void initView(Context mContext){
	
		// Inflated without a parent and never laid out, so getWidth and getHeight below return 0.
		// The real sizes are passed later through update.
		mTopPWView = LayoutInflater.from(mContext).inflate(R.layout.pop_seekbar_top_new, null);
		tv_pop_seekbar_top = (TextView) mTopPWView.findViewById(R.id.tv_pop_seekbar_top);
		mTopPW = new PopupWindow(
				mTopPWView,
				 mTopPWView.getWidth(),
				 mTopPWView.getHeight(),
		         false); 
		// Non-touchable popups let touches fall through to the SeekBar underneath.
		mTopPW.setTouchable(false);
		mTopPW.setOutsideTouchable(false);
		mTopPW.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		
		mBottomPWView = LayoutInflater.from(mContext).inflate(R.layout.pop_seekbar_bottom_new, null);
		tv_pop_seekbar_bottom = (TextView) mBottomPWView.findViewById(R.id.tv_pop_seekbar_bottom);
		mBottomPW = new PopupWindow(
				mBottomPWView,
				mBottomPWView.getWidth(),
				mBottomPWView.getHeight(), 
				false);
		mBottomPW.setTouchable(false);
		mBottomPW.setOutsideTouchable(false);
		mBottomPW.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		// Allocated once and reused on every touch event.
		mPosition = new int[2];
		
	}
	public void setUpHeight(int upHeight) {
		this.upHeight = upHeight;
	}
	public void setDownHeight(int downHeight) {
		this.downHeight = downHeight;
	}
	/**
	 * Text only; the next touch event measures the popups again, so new text changes their size.
	 */
	public void setSeekBarText(String str_top,String str_bottom){
		
		tv_pop_seekbar_top.setText(str_top);
		tv_pop_seekbar_bottom.setText(str_bottom);
		
	}
	public void showBottomText(String str_bottom){
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Read on every event, so the popups follow the bar if it has moved on screen.
		getLocationOnScreen(mPosition);

		int mTopPWTvHeight = getViewHeight(mTopPWView);
		int mTopPWTvWidth = getViewWidth(mTopPWView);
		int mBottomPWTvHeight = getViewHeight(mBottomPWView);
		int mBottomPWTvWidth = getViewWidth(mBottomPWView);
		//防止数字出现半截问题
		int textX = (mPosition[0] + getProgress() * (getMeasuredWidth() - mThumbWidth) / getMax() 
				- mTopPWTvWidth / 2) + mThumbWidth / 2;
		int textXb = (mPosition[0] + getProgress() * (getMeasuredWidth() - mThumbWidth) / getMax() 
				- mBottomPWTvWidth / 2) + mThumbWidth / 2;
		
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// showAsDropDown places the popup below the anchor's bottom edge. The negative y
			// offset of bar height + popup height + upHeight lifts it above the bar, and the x
			// offset centres it on the touch point.
			if(!mTopPW.isShowing()){
				//下移动，第一个参数0不动，负数向左
				mTopPW.showAsDropDown(this, (int) event.getX() - mTopPWTvWidth/2,
						-(getMeasuredHeight() + mTopPWTvHeight + upHeight));
			} else if (mTopPW != null) {
				try {
					// update takes absolute screen coordinates: top of the bar minus popup height
					// minus upHeight.
					mTopPW.update(textX,
							mPosition[1] - mTopPWTvHeight - upHeight, mTopPWTvWidth,
							mTopPWTvHeight);
				} catch (Exception e) {
				}
			}
			if(!mBottomPW.isShowing()){
				// On first show, the popup sits downHeight below the bar's bottom edge.
				mBottomPW.showAsDropDown(this, (int) event.getX() - mBottomPWTvWidth/2,
						downHeight);
			} else if (mBottomPW != null) {
				try {
					// Once shown, y is computed as the bar's top + popup height + downHeight.
					mBottomPW.update(textXb,
							mPosition[1] + mBottomPWTvHeight + downHeight, mBottomPWTvWidth,
							mBottomPWTvHeight);
				} catch (Exception e) {
				}
			}
			break;
		// Both popups follow the thumb during a drag.
		case MotionEvent.ACTION_MOVE:
			if (mTopPW != null) {
				try {
					mTopPW.update(textX,
							mPosition[1] - mTopPWTvHeight - upHeight, mTopPWTvWidth,
							mTopPWTvHeight);
				} catch (Exception e) {
				}
			}
			if (mBottomPW != null) {
				try {
					mBottomPW.update(textXb,
							mPosition[1] + mBottomPWTvHeight + downHeight, mBottomPWTvWidth,
							mBottomPWTvHeight);
				} catch (Exception e) {
				}
			}
			break;
		// UP and CANCEL leave the popups on screen.
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}

		// The superclass still handles progress changes and listener callbacks.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mTopPW != null && mTopPW.isShowing()) {
			mTopPW.dismiss();
		}
		if (mBottomPW != null && mBottomPW.isShowing()) {
			mBottomPW.dismiss();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * An UNSPECIFIED spec yields the natural content size. This measures again on every call, and
	 * each touch event makes four such calls.
	 */
	private int getViewWidth(View view) {
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}
	private int getViewHeight(View view) {
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredHeight();
	}
	
}
