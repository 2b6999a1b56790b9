// Stand-in for the Tencent raster map SDK's MapView. The renderer is not rebuilt: the view draws a
// plain background, and its TencentMap keeps what it is given so that a run can read it.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final TencentMap map = new TencentMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
	}

	public TencentMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
