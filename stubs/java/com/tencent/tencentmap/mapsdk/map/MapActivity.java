// Stand-in for the Tencent raster map SDK's MapActivity: the activity that hosts a MapView. The
// renderer is not rebuilt here; this is a plain Activity.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
