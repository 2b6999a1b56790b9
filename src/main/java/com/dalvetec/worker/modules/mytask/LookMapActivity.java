/*
 * Shows a Tencent map whose content depends on the "category" intent extra: the device's own
 * location, a geocoded address, the worker positions in BaseApplication.showLocationsBean, or a
 * local HTML map page in a WebView. Location fixes and search results arrive through SDK
 * callbacks, which pass their coordinates to addMarkers to drop a marker and, for a single point,
 * recentre and zoom the map. The MapView is forwarded the activity's lifecycle events. init must
 * run after setContentView because it looks up both views from the inflated layout.
 */
package com.dalvetec.worker.modules.mytask;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.domain.MapLocationBean;
import com.dalvetec.worker.domain.WorkerInfoBean;
import com.dalvetec.worker.interfaces.AndroidSetLocationInterface;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.List;

import org.apache.http.Header;

public class LookMapActivity extends MapActivity {
    protected static final String PAR_KEY = "mapLocationBean";
    /**
     * Obtained from mapview in init before any location or search request starts, so every
     * callback can use it for markers, centring and zoom.
     */
    private TencentMap tencentMap;
    /**
     * Assigned in updateLocation before updates are requested, so the listener can read it to
     * unregister itself.
     */
    private TencentLocationManager locationManager;
    private String addr;
    private String region;

    /**
     * Expected values are "1" to "4"; null or any other value leaves the map visible at zoom 17
     * with no marker.
     */
    private String category;

    private MapView mapview;

    /**
     * Last successful fix written by the location listener; both stay 0.0 until the first fix
     * arrives.
     */
    private double latitude;
    private double longitude;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map);
        // Read before init because init chooses its branch from this value.
        category = getIntent().getStringExtra("category");
        init();

    }

    @SuppressLint("JavascriptInterface")
    private void init() {
        mapview = (MapView) findViewById(R.id.mapview);
        webview = (WebView) findViewById(R.id.webview);
        //显示腾讯地图
        mapview.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        // 获取地图对象
        tencentMap = mapview.getMap();
        // 设置当前地图的缩放级别
        tencentMap.setZoom(17);
        // Category "1" centres on and marks the device's current location.
        if ("1".equals(category)) {
            updateLocation();
        } else if ("2".equals(category)) {
            // The same address string serves as both the geocoding query and the marker title.
            addr = getIntent().getStringExtra("addr");
            region = getIntent().getStringExtra("region");
            addSearch(addr, region, addr);
        } else if ("3".equals(category)) {
            // A null or empty list falls back to the device's own location and shows a short
            // notice.
            if (BaseApplication.showLocationsBean != null && BaseApplication.showLocationsBean.size() > 0) {
                showAllLocations(BaseApplication.showLocationsBean);
            } else {
                updateLocation();
                ToastUtils.showShortToastMsg(this, "没有可以展示的内容");
            }
        } else if ("4".equals(category)) {
            // Category "4" hides the native map and shows the WebView instead.
            mapview.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);

            WebSettings webSettings = webview.getSettings();
            //设置WebView支持JavaScript
            webSettings.setJavaScriptEnabled(true);
            //设置WebView得到焦点后可以使用的一些功能,提交表单,按压效果,点击的时候出现声音,点击链接前提示...等等
            webview.requestFocusFromTouch();
            //设置WebView的编码方式
            webSettings.setDefaultTextEncodingName("GBK");
            // 启用地理定位
            webSettings.setGeolocationEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin,
                                                               GeolocationPermissions.Callback callback) {
                    // Grants geolocation to the requesting origin and asks the WebView to retain
                    // that decision, so the page's location requests never reach the user as a
                    // prompt.
                    callback.invoke(origin, true, true);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
                @Override
                public void onGeolocationPermissionsHidePrompt() {
                    super.onGeolocationPermissionsHidePrompt();
                }
            });
            // 向页面注入JS接口
            webview.addJavascriptInterface(new AndroidSetLocationInterface(this, new AndroidSetLocationInterface.SetLocationInterface() {
                @Override
                public void setLocation(MapLocationBean mapLocationBean) {
                }
            }), "JavascriptInterface");
            // Loaded only after the chrome client and the JavaScript interface are installed, so
            // the page's scripts can use both from their first run.
            webview.loadUrl("file:///android_asset/mytencentmap.html");
        }
    }

    /**
     * One-shot listener that logs the resolved address, centres the map on the fix and marks it
     * with the concatenated address fields. A failed location only stops the updates.
     */
    private class MyTencentLocationListener implements TencentLocationListener {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // On any error the listener unregisters, leaving the map at the zoom set in init
            // without a marker.
            if (error != TencentLocation.ERROR_OK) {
                locationManager.removeUpdates(this);
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String province = location.getProvince();
            String city = location.getCity();
            String country = location.getDistrict();
            String town = location.getTown();
            String village = location.getVillage();
            String street = location.getStreet();
            String streetNo = location.getStreetNo();
            // Null address parts are appended as the text "null" by string concatenation.
            LogUtils.d("定位用户当前位置", province + city + country + town + village + street + streetNo);
            //将地图中心移动到当前定位点
            tencentMap.animateTo(new LatLng(latitude, longitude));
            tencentMap.setCenter(new LatLng(latitude, longitude));

            int maxZoomLevel = tencentMap.getMaxZoomLevel();
            LogUtils.d("maxZoomLevel:", maxZoomLevel + "");
            // This zoom is overwritten by addMarkers below, which zooms to max minus 5 because
            // isShowOne is true; with a maximum of 19 the map goes to 16 and then ends at 14.
            tencentMap.setZoom(maxZoomLevel - 3);

            // Whether or not the condition holds, the activity fields end up equal to this fix.
            if (LookMapActivity.this.latitude != latitude || LookMapActivity.this.longitude != longitude) {
                LookMapActivity.this.latitude = latitude;
                LookMapActivity.this.longitude = longitude;
            }
            // Unregistering after the marker is drawn keeps one request to one fix; a later
            // updateLocation call registers a new listener.
            addMarkers(latitude, longitude, province + city + country + town + village + street + streetNo, true);
            //停止定位
            locationManager.removeUpdates(this);

        }

        /**
         * Status changes are ignored; only the location callback drives the map.
         */
        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    }

    /**
     * 更新网络地理位置
     */
    private void updateLocation() {
        TencentLocationListener locationListener = new MyTencentLocationListener();
        TencentLocationRequest req = TencentLocationRequest.create();
        req.setRequestLevel(3);
        // Stored in the field before the request is made, so the listener can reach the manager
        // the moment it is called.
        locationManager = TencentLocationManager.getInstance(this);
        locationManager.requestLocationUpdates(req, locationListener);
    }


    /**
     * 根据搜索获得地址经纬度
     *
     * @param addr   搜索关键字
     * @param region 搜索范围
     */
    private void addSearch(String addr, String region, final String name) {
        // The name parameter is kept separate from the query so the marker title can differ from
        // the searched text.
        final TencentSearch tencentSearch = new TencentSearch(this);
        Address2GeoParam address2GeoParam = new Address2GeoParam().address(addr).region(region);
        tencentSearch.address2geo(address2GeoParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, Header[] headers, BaseObject baseObject) {
                if (baseObject == null) {
                    return;
                }
                // The cast relies on address2geo delivering an Address2GeoResultObject to this
                // listener.
                Address2GeoResultObject object = (Address2GeoResultObject) baseObject;
                // With no result, no marker is added and the map keeps its initial centre and
                // zoom.
                if (object.result != null) {
                    LogUtils.d("demo", "location:" + object.result.location.toString());
                    addMarkers(object.result.location.lat, object.result.location.lng, name, true);
                }
            }

            // Failures are dropped silently, so a failed geocode leaves the map at its initial
            // state with no message.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * 根据关键字获得地址经纬度
     *
     * @param keyword 搜索关键字
     * @param lat     中心点维度
     * @param lng     中心点经度
     */
    private void addKeyWordSearch(String keyword, float lat, float lng) {
        // Searches for the keyword within a radius of 1000 around the given point.
        TencentSearch tencentSearch = new TencentSearch(this);
        Location location = new Location().lat(lat).lng(lng);
        SearchParam.Nearby nearBy = new SearchParam.Nearby().point(location);
        //lat,lng表示坐标点,radius 表示半径
        nearBy.r(1000);
        //keyword,表示搜索内容;boundary必须指定检索的空间范围
        SearchParam searchParam = new SearchParam().keyword(keyword).boundary(nearBy);

        // 兴趣点搜索
        tencentSearch.search(searchParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseObject baseObject) {
                if (baseObject == null) {
                    return;
                }
                SearchResultObject object = (SearchResultObject) baseObject;
                if (object.data != null) {
                    // Each point gets its own marker with isShowOne true, so the map recentres on
                    // every result in turn and finishes on the last one in the list.
                    for (SearchResultObject.SearchResultData data : object.data) {

                        Log.v("data.address", "data.address:" + data.address);

                        String title = data.title;
                        String address = data.address;
                        //经纬度信息
                        addMarkers(data.location.lat, data.location.lng, title, true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }

    /**
     * Adds one draggable marker anchored at the centre of its icon and opens its info window with
     * the given title; when isShowOne is true it also recentres on the point and zooms to the
     * map's maximum level minus 5.
     */
    private void addMarkers(double latitude, double longitude, String name, boolean isShowOne) {
        if (TextUtils.isEmpty(latitude + "") || TextUtils.isEmpty(longitude + ""))
            return;
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(Double.valueOf(latitude + ""), Double.valueOf(longitude + ""));
        markerOptions
                .position(latLng)
                .title(name)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(true);
        // Markers accumulate on each call because none of the earlier ones is removed here.
        Marker marker = tencentMap.addMarker(markerOptions);
        //显示infowindow
        marker.showInfoWindow();

        if (isShowOne) {
            // 设置当前地图的中心点
            tencentMap.animateTo(new LatLng(latitude, longitude));
            tencentMap.setCenter(new LatLng(latitude, longitude));
            int maxZoomLevel = tencentMap.getMaxZoomLevel();
            LogUtils.d("maxZoomLevel:", maxZoomLevel + "");
            // 设置当前地图的缩放级别
            tencentMap.setZoom(maxZoomLevel - 5);
        }

    }

    /**
     * 展示多个人的位置
     */
    private void showAllLocations(List<WorkerInfoBean> beans) {
        // A single worker is marked, centred and zoomed; for several workers only markers are
        // added, so the map keeps zoom 17 and its default centre. The Double values are unboxed
        // when passed to addMarkers, so a null coordinate throws a NullPointerException.
        if (beans.size() == 1) {
            WorkerInfoBean itemBean = beans.get(0);
            Double latitude = itemBean.getLatitude();
            Double longitude = itemBean.getLongitude();
            String name = itemBean.getReallyName();
            addMarkers(latitude, longitude, name, true);
        } else {
            for (int i = 0; i < beans.size(); i++) {
                WorkerInfoBean itemBean = beans.get(i);
                Double latitude = itemBean.getLatitude();
                Double longitude = itemBean.getLongitude();
                String name = itemBean.getReallyName();
                addMarkers(latitude, longitude, name, false);
            }
        }

    }


    @Override
    protected void onDestroy() {
        // Each lifecycle method forwards the event to the MapView before calling the superclass.
        mapview.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        mapview.onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mapview.onStop();
        super.onStop();

    }

}
