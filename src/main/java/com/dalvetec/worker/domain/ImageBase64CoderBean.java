package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * @Description: 图片转Base64编码属性类
 */
public class ImageBase64CoderBean extends BaseBean {
	/**
	 * Fixed so serialized instances stay compatible when the field list changes.
	 */
	private static final long serialVersionUID = -547814402356032054L;
	/**
	 * 附件文件名称
	 */
	private String attName;
	/**
	 * 附件类别
	 */
	private String attType;
	/**
	 * base64编码图片
	 */
	private String imgBase64;
	/**
	 * 原始文件名
	 */
	private String origName;
	/**
	 * 访问地址
	 */
	private String savedHost;
	/**
	 * 存储路径
	 */
	private String savedPath;
	/**
	 * @return the attName
	 */
	public String getAttName() {
		return attName;
	}
	/**
	 * @return the savedHost
	 */
	public String getSavedHost() {
		return savedHost;
	}
	/**
	 * @param savedHost the savedHost to set
	 */
	public void setSavedHost(String savedHost) {
		this.savedHost = savedHost;
	}
	/**
	 * @return the savedPath
	 */
	public String getSavedPath() {
		return savedPath;
	}
	/**
	 * @param savedPath the savedPath to set
	 */
	public void setSavedPath(String savedPath) {
		this.savedPath = savedPath;
	}
	/**
	 * @param attName
	 *            the attName to set
	 */
	public void setAttName(String attName) {
		this.attName = attName;
	}
	/**
	 * @return the origName
	 */
	public String getOrigName() {
		return origName;
	}
	/**
	 * @param origName the origName to set
	 */
	public void setOrigName(String origName) {
		this.origName = origName;
	}
	/**
	 * @return the attType
	 */
	public String getAttType() {
		return attType;
	}
	/**
	 * @param attType
	 *            the attType to set
	 */
	public void setAttType(String attType) {
		this.attType = attType;
	}
	/**
	 * @return the imgBase64
	 */
	public String getImgBase64() {
		// Holds the whole encoded image in memory as one String. It is null until set.
		return imgBase64;
	}
	/**
	 * @param imgBase64
	 *            the imgBase64 to set
	 */
	public void setImgBase64(String imgBase64) {
		this.imgBase64 = imgBase64;
	}
	@Override
	public String toString() {
		// The full Base64 image text is included, so logging this object can write a very large
		// string. Unset fields print as "null".
		return "ImageBase64CoderBean [origName=" + origName + ", attType=" + attType + ", attName=" + attName
				+ ", imgBase64=" + imgBase64 + ", savedHost=" + savedHost + ", savedPath=" + savedPath + "]";
	}
	
}
