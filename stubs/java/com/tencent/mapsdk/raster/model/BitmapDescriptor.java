// Stand-in for the Tencent raster map SDK's BitmapDescriptor: a marker's icon, never drawn here.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
