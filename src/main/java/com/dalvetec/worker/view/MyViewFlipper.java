/*
 * A ViewFlipper that fills itself with full-size, centred, white 14sp TextViews built from HTML
 * strings, and sets push-up in and out animations. The no-argument setData makes 20 random
 * congratulation lines from fixed arrays; the list variant adds one view per string. Each setData
 * call appends views to any already present. Flipping starts only through auto and stops through
 * stop.
 */
package com.dalvetec.worker.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalvetec.worker.R;

import java.util.List;
import java.util.Random;

public class MyViewFlipper extends ViewFlipper {

	private Context mContext;

	public MyViewFlipper(Context context) {
		super(context);
		mContext = context;
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Each of the 20 lines picks a category, a name and a comment independently: 5*5*5 = 125
	 * possible combinations, and repeats can occur.
	 */
	public void setData() {
		String[] category = new String[] { "工长", "电工", "油漆工", "瓦工",
				"焊工" };
		String[] name = new String[] { "李**", "孙*", "张*", "赵**",
				"黄*" };
		String[] comment = new String[] {
				"被雇主评为<font color=#FDAB2C size=16>五星</font>好评",
				"获得<font color=#FDAB2C size=16>900</font>元收入",
				"获得<font color=#FDAB2C size=16>1200</font>元收入",
				"获得<font color=#FDAB2C size=16>1000</font>元收入",
				"获得<font color=#FDAB2C size=16>1500</font>元收入" };

		for (int i = 0; i < 20; i++) {
			TextView textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			StringBuilder sb = new StringBuilder();
			sb.append("祝贺：");

			// nextInt(5) gives 0 to 4, matching the five-element arrays. Changing an array's
			// length requires changing this bound.
			int categoryRandom = new Random().nextInt(5);
			int nameRandom = new Random().nextInt(5);
			int commentRandom = new Random().nextInt(5);

			sb.append(category[categoryRandom]).append(name[nameRandom])
					.append(comment[commentRandom]);
			textView.setText(Html.fromHtml(sb.toString()));
			// MATCH_PARENT makes every child fill the flipper, so exactly one line shows at a
			// time.
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(fl);
			addView(textView);
		}

		setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_up_in));
		setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_up_out));
	}

	/**
	 * Rotates the view 180 degrees about the Y axis: below API 11 through a 50 ms ObjectAnimator,
	 * otherwise by setting rotationY directly.
	 */
	@SuppressLint("NewApi")
	private void setRotationYY(TextView textView) {
		if (Build.VERSION.SDK_INT < 11) {
			ObjectAnimator.ofFloat(textView, "rotationY", 0, 180)
					.setDuration(50).start();
		} else {
			textView.setRotationY(180);
		}
	}

	/**
	 * Adds one view per entry, in list order. An empty list adds nothing but still sets the
	 * animations.
	 */
	public void setData(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			TextView textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setText(Html.fromHtml(list.get(i)));
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(fl);
			addView(textView);
		}
		setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_up_in));
		setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_up_out));
	}

	/**
	 * The View argument is not read.
	 */
	public void stop(View v) {
		stopFlipping();
	}

	public void auto(View v) {
		startFlipping();
	}
}
