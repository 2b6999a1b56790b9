/*
 * Opens the map screen in each of the four modes picked by the "category" extra: the device's own
 * fix, a task address placed through the address search, a list of shared worker locations, and a
 * web page for picking a place. The own fix is supplied through "location.*" system properties and
 * the shared list through a static app field, and both are reset after each test so that one
 * test's location does not carry into the next. Markers and the map centre are read from the
 * TencentMap inside the screen's MapView.
 */
package com.dalvetec.worker.modules.mytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.webkit.WebView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.base.Waiting;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.interfaces.AndroidSetLocationInterface;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LookMapActivityTest {
	/**
	 * setFix assigns values by position in this array, so passing only two values sets just
	 * latitude and longitude.
	 */
	private static final String[] FIX = { "latitude", "longitude", "province", "city", "district", "street", "streetNo" };

	@After
	public void tearDown() {
		for (String name : FIX) {
			System.clearProperty("location." + name);
		}
		// The shared list is static app state; setting it back to null means the next test starts
		// with no list.
		BaseApplication.showLocationsBean = null;
	}

	private static LookMapActivity open(Intent intent) {
		// setClass fills in the component, so tests can build intents with extras only.
		intent.setClass(RuntimeEnvironment.getApplication(), LookMapActivity.class);
		return Robolectric.buildActivity(LookMapActivity.class, intent).setup().get();
	}

	private static TencentMap map(LookMapActivity activity) {
		return ((MapView) activity.findViewById(R.id.mapview)).getMap();
	}

	/** Waits for a marker, then returns the only one. */
	private static Marker onlyMarker(TencentMap map) {
		// Waits for the first marker, then fails if there is more than one.
		Waiting.until(() -> !map.getMarkers().isEmpty());
		assertEquals(1, map.getMarkers().size());
		return map.getMarkers().get(0);
	}

	private static void setFix(String... values) {
		for (int i = 0; i < values.length; i++) {
			System.setProperty("location." + FIX[i], values[i]);
		}
	}

	@Test
	public void ownFixIsCentredAndMarkedWithItsAddress() {
		setFix("30.2741", "120.1551", "浙江省", "杭州市", "西湖区", "文三路", "90号");
		TencentMap map = map(open(new Intent().putExtra("category", "1")));
		Marker marker = onlyMarker(map);
		assertEquals("浙江省杭州市西湖区文三路90号", marker.getTitle());
		// Coordinates are compared with a tiny tolerance, since they are doubles.
		assertEquals(30.2741, map.getMapCenter().getLatitude(), 1e-9);
		assertEquals(120.1551, map.getMapCenter().getLongitude(), 1e-9);
		// The zoom is checked against the map's own maximum: five levels below it.
		assertEquals(map.getMaxZoomLevel() - 5, map.getZoomLevel());
	}

	@Test
	public void theTasksAddressIsPlacedThroughTheSearchAndAnUnknownOneIsNot() {
		Intent task = new Intent().putExtra("category", "2").putExtra("addr", "北京市海淀区中关村大街27号").putExtra("region", "北京市");
		TencentMap map = map(open(task));
		Marker marker = onlyMarker(map);
		assertEquals("北京市海淀区中关村大街27号", marker.getTitle());
		// The marker sits at the point the search answered for this address, and the map is
		// centred on it.
		assertEquals(39.9832, marker.getPosition().getLatitude(), 1e-9);
		assertEquals(116.3161, map.getMapCenter().getLongitude(), 1e-9);

		// The same intent is reused; putExtra replaces the old "addr" value with an address the
		// search does not know.
		TencentMap unknown = map(open(task.putExtra("addr", "北京市海淀区无此路1号")));
		// There is no marker to wait for, so the looper is run 100 ms ahead and the map is then
		// checked to have none.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(unknown.getMarkers().isEmpty());
	}

	@Test
	public void theSharedLocationsAreMarkedAndAnEmptyListSaysSo() {
		WorkerInfoBean worker = new WorkerInfoBean();
		worker.setReallyName("李师傅");
		worker.setLatitude(39.9840);
		worker.setLongitude(116.3060);
		// A modifiable ArrayList is needed because the list is cleared later; clear on the list
		// from Arrays.asList would throw UnsupportedOperationException.
		BaseApplication.showLocationsBean = new ArrayList<WorkerInfoBean>(Arrays.asList(worker));
		assertEquals("李师傅", onlyMarker(map(open(new Intent().putExtra("category", "3")))).getTitle());

		BaseApplication.showLocationsBean.clear();
		// With the list empty, a fix giving only latitude and longitude is set, and the last
		// assert finds the marker at that latitude.
		setFix("30.2741", "120.1551");
		TencentMap own = map(open(new Intent().putExtra("category", "3")));
		assertEquals("没有可以展示的内容", ShadowToast.getTextOfLatestToast());
		assertEquals(30.2741, onlyMarker(own).getPosition().getLatitude(), 1e-9);
	}

	@Test
	public void thePickerPageTalksToTheScreenThroughTheInjectedInterface() throws Exception {
		LookMapActivity activity = open(new Intent().putExtra("category", "4"));
		WebView webview = (WebView) activity.findViewById(R.id.webview);
		// Category 4 hides the map and shows the web view in its place.
		assertEquals(View.GONE, activity.findViewById(R.id.mapview).getVisibility());
		assertEquals(View.VISIBLE, webview.getVisibility());
		assertEquals("file:///android_asset/mytencentmap.html", shadowOf(webview).getLastLoadedUrl());
		String page = new String(activity.getAssets().open("mytencentmap.html").readAllBytes(), "UTF-8");
		// The bundled page must call both bridge methods under the name "JavascriptInterface", the
		// name the interface is looked up by below.
		assertTrue(page.contains("JavascriptInterface.setLocation(") && page.contains("JavascriptInterface.showToast("));

		// the page's script calls in on the WebView's own bridge thread
		AndroidSetLocationInterface bridge = (AndroidSetLocationInterface) shadowOf(webview).getJavascriptInterface("JavascriptInterface");
		// The call is posted from a thread of its own, so the test covers a bridge call that does
		// not start on the main thread.
		HandlerThread javaBridge = new HandlerThread("JavaBridge");
		javaBridge.start();
		new Handler(javaBridge.getLooper()).post(() -> bridge.showToast("请填写地点名称"));
		Waiting.until(() -> "请填写地点名称".equals(ShadowToast.getTextOfLatestToast()));
		// quitSafely stops the thread once its queued messages are done, and only after the toast
		// was seen.
		javaBridge.quitSafely();
	}
}
