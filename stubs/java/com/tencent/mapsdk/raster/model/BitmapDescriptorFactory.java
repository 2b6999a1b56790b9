// Stand-in for the Tencent raster map SDK's BitmapDescriptorFactory: gives the default marker icon.
package com.tencent.mapsdk.raster.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor();
	}
}
