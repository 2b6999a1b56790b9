/*
 * Carries a brand logo's host and path as two separate strings, along with the id and creation
 * text it inherits from BaseBean.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 品牌商标logo的图片地址
 */
public class BrandLogoBean extends BaseBean {
	private String logoHost;
	private String logoPath;

	public String getLogoHost() {
		return logoHost;
	}

	public void setLogoHost(String logoHost) {
		this.logoHost = logoHost;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
}
