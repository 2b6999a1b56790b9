package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 
 * @Description: 轮播图实体
 */
public class BinnerImgBean extends BaseBean {
	/**
	 * Fixed so serialized instances still match when fields are added or removed. Changing it
	 * makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -6104521639136450837L;
	/**
	 * 图片类别
	 */
	private String fileType;
	/**
	 * 是否显示 0 是（显示） 1否(不显示)
	 */
	private String isShow;
	/**
	 * 原始文件名称
	 */
	private String origName;
	/**
	 * 服务器访问地址
	 */
	private String savedHost;
	/**
	 * 保存路径
	 */
	private String savedPath;

	/**
	 * @return fileType
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * @param fileType
	 *            the fileType to set
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * @return the isShow
	 */
	public String getIsShow() {
		// This is a string flag where "0" means shown and "1" hidden, the reverse of a boolean
		// reading. Compare it with equals, not ==.
		return isShow;
	}

	/**
	 * @param isShow
	 *            the isShow to set
	 */
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	/**
	 * @return the origName
	 */
	public String getOrigName() {
		return origName;
	}

	/**
	 * @param origName
	 *            the origName to set
	 */
	public void setOrigName(String origName) {
		this.origName = origName;
	}

	/**
	 * @return the savedHost
	 */
	public String getSavedHost() {
		return savedHost;
	}

	/**
	 * @param savedHost
	 *            the savedHost to set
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
	 * @param savedPath
	 *            the savedPath to set
	 */
	public void setSavedPath(String savedPath) {
		this.savedPath = savedPath;
	}

}
