package com.dalvetec.worker.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

	/**
	 * 圆角矩形背景
	 * @param strokeColor 边框颜色
	 * @param fillColor 填充颜色
	 * @param radius 圆角（px）
	 */
	public static Drawable createDrawable(int strokeColor, int fillColor, int radius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setStroke(1, strokeColor);
		gd.setCornerRadius(radius);
		return gd;
	}
}
