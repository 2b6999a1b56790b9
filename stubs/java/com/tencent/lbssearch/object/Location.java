// Stand-in for the Tencent location search SDK's Location: a point, as searches take and answer it.
package com.tencent.lbssearch.object;

public class Location {
	public double lat;
	public double lng;

	public Location lat(double lat) {
		this.lat = lat;
		return this;
	}

	public Location lng(double lng) {
		this.lng = lng;
		return this;
	}

	@Override
	public String toString() {
		return lat + "," + lng;
	}
}
