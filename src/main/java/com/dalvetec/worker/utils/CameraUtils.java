/*
 * Reports whether the package manager lists FEATURE_CAMERA, the back-facing camera feature.
 */
package com.dalvetec.worker.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtils {

	/** 设备是否有摄像头 */
	public static boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
