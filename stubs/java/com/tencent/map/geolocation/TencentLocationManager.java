// Stand-in for the Tencent location SDK's TencentLocationManager, the location device. There is no
// device here: like a phone's mock location, it reports the fix that the run sets in system
// properties: location.latitude and location.longitude, and the address parts location.province,
// location.city, location.district, location.town, location.village, location.street and
// location.streetNo (each "" when unset). Without location.latitude and location.longitude there
// is no fix and no listener is called. A fix is delivered once per request, on the main thread.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {
	private static TencentLocationManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();

	private TencentLocationManager() {
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager();
		}
		return instance;
	}

	/** 0: the request is taken. */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				TencentLocation fix = currentFix();
				if (fix != null && listeners.contains(listener)) {
					listener.onLocationChanged(fix, 0, "OK");
				}
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		listeners.remove(listener);
	}

	private static TencentLocation currentFix() {
		final String latitude = System.getProperty("location.latitude");
		final String longitude = System.getProperty("location.longitude");
		if (latitude == null || longitude == null) {
			return null;
		}
		return new TencentLocation() {
			public double getLatitude() {
				return Double.parseDouble(latitude);
			}

			public double getLongitude() {
				return Double.parseDouble(longitude);
			}

			public String getProvince() {
				return part("province");
			}

			public String getCity() {
				return part("city");
			}

			public String getDistrict() {
				return part("district");
			}

			public String getTown() {
				return part("town");
			}

			public String getVillage() {
				return part("village");
			}

			public String getStreet() {
				return part("street");
			}

			public String getStreetNo() {
				return part("streetNo");
			}
		};
	}

	private static String part(String name) {
		return System.getProperty("location." + name, "");
	}
}
