// Replacement for the Tencent location search SDK's TencentSearch, whose service can't be reached
// here. It answers from a small place table, a JSON array of {title, address, region, lat, lng}
// read from the file named by the system property search.places (default
// stubs/data/places.json, from the project root): address2geo places an address given exactly
// (within the region, if one is given), and search finds the places whose title holds the keyword
// within the circle given. Nothing found, or no table, gets onFailure. Answers come on the main
// thread, after the call returns, as a network answer would.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class TencentSearch {
	private static final double EARTH_RADIUS_M = 6371000;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public TencentSearch(Context context) {
	}

	public void address2geo(final Address2GeoParam param, final HttpResponseListener<BaseObject> listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (JSONObject place : places()) {
					if (!TextUtils.isEmpty(param.address) && param.address.equals(place.getString("address"))
							&& (TextUtils.isEmpty(param.region) || param.region.equals(place.getString("region")))) {
						Address2GeoResultObject answer = new Address2GeoResultObject();
						answer.result = new Address2GeoResultObject.Address2GeoResult();
						answer.result.location = location(place);
						listener.onSuccess(200, new Header[0], answer);
						return;
					}
				}
				listener.onFailure(404, new Header[0], "地址未找到：" + param.address, null);
			}
		});
	}

	public void search(final SearchParam param, final HttpResponseListener<BaseObject> listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				SearchResultObject answer = new SearchResultObject();
				answer.data = new ArrayList<SearchResultObject.SearchResultData>();
				for (JSONObject place : places()) {
					Location location = location(place);
					String title = place.getString("title");
					if (!TextUtils.isEmpty(param.keyword) && title != null && title.contains(param.keyword)
							&& distance(param.boundary.point, location) <= param.boundary.r) {
						SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
						data.title = title;
						data.address = place.getString("address");
						data.location = location;
						answer.data.add(data);
					}
				}
				if (answer.data.isEmpty()) {
					listener.onFailure(404, new Header[0], "附近没有：" + param.keyword, null);
				} else {
					listener.onSuccess(200, new Header[0], answer);
				}
			}
		});
	}

	private static List<JSONObject> places() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(System.getProperty("search.places", "stubs/data/places.json"))), StandardCharsets.UTF_8);
			return JSON.parseArray(text, JSONObject.class);
		} catch (IOException e) {
			return new ArrayList<JSONObject>();
		}
	}

	private static Location location(JSONObject place) {
		return new Location().lat(place.getDoubleValue("lat")).lng(place.getDoubleValue("lng"));
	}

	/** Great-circle distance in metres. */
	private static double distance(Location a, Location b) {
		double dLat = Math.toRadians(b.lat - a.lat);
		double dLng = Math.toRadians(b.lng - a.lng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
	}
}
