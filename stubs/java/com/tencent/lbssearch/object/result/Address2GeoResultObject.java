// Stand-in for the Tencent location search SDK's Address2GeoResultObject: where an address is.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

public class Address2GeoResultObject extends BaseObject {
	public Address2GeoResult result;

	public static class Address2GeoResult {
		public Location location;
	}
}
