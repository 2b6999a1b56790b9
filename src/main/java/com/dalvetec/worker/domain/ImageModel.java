/*
 * Pairs an image path with a checked flag that starts false.
 */
package com.dalvetec.worker.domain;

/**
 * 相册中的一张图片及其选中状态
 */
public class ImageModel {
	private String path;
	private boolean isChecked;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The boolean getter is named getIsChecked to match setIsChecked.
	 */
	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
