// Stand-in for the Tencent location search SDK's Address2GeoParam: an address to place, within a region.
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {
	public String address;
	public String region;

	public Address2GeoParam address(String address) {
		this.address = address;
		return this;
	}

	public Address2GeoParam region(String region) {
		this.region = region;
		return this;
	}
}
