// Stand-in for the Tencent location SDK's TencentLocation: one fix of the location device.
package com.tencent.map.geolocation;

public interface TencentLocation {
	/** The error code of a good fix. */
	int ERROR_OK = 0;

	double getLatitude();

	double getLongitude();

	String getProvince();

	String getCity();

	String getDistrict();

	String getTown();

	String getVillage();

	String getStreet();

	String getStreetNo();
}
