// Stand-in for the Tencent location search SDK's SearchParam: a keyword searched near a point.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {
	public String keyword;
	public Nearby boundary;

	public SearchParam keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SearchParam boundary(Nearby boundary) {
		this.boundary = boundary;
		return this;
	}

	/** The circle searched: a point and a radius in metres. */
	public static class Nearby {
		public Location point;
		public int r;

		public Nearby point(Location point) {
			this.point = point;
			return this;
		}

		public Nearby r(int r) {
			this.r = r;
			return this;
		}
	}
}
