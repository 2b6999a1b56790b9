// Stand-in for the Tencent raster map SDK's TencentMap. It draws nothing; it keeps the centre, the
// zoom level and the markers it is given, for a run to read.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
	private static final int MAX_ZOOM_LEVEL = 18;
	private LatLng center;
	private int zoom;
	private final List<Marker> markers = new ArrayList<Marker>();

	public void setZoom(int zoom) {
		this.zoom = Math.min(zoom, MAX_ZOOM_LEVEL);
	}

	public int getZoomLevel() {
		return zoom;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	/** No animation here: the centre moves at once. */
	public void animateTo(LatLng center) {
		this.center = center;
	}

	public LatLng getMapCenter() {
		return center;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}
}
