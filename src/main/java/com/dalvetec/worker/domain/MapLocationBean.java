/*
 * Stores a point picked on the map. It has only setters, so the values can be filled in but not
 * read back through this class.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 地图选点的结果
 */
public class MapLocationBean extends BaseBean {
	private String poiname;
	private String cityname;
	private String poiaddress;
	private Latlng latlng;

	/**
	 * A non-static inner class, so creating one needs an outer instance, as in bean.new
	 * Latlng(lat, lng).
	 */
	public class Latlng {
		private String lat;
		private String lng;

		public Latlng(String lat, String lng) {
			this.lat = lat;
			this.lng = lng;
		}
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setPoiaddress(String poiaddress) {
		this.poiaddress = poiaddress;
	}

	public void setLatlng(Latlng latlng) {
		this.latlng = latlng;
	}
}
