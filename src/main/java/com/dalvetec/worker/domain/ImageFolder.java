package com.dalvetec.worker.domain;

import java.util.ArrayList;

public class ImageFolder {
	private String dir;  //文件夹目录
	private String firstImagePath;//第一张图片路径
	private String name;   //文件夹名称（含前导"/"）
	private ArrayList<ImageModel> imageModels=new ArrayList<ImageModel>();
	
	/**
	 * Returns the live list, which callers fill directly. There is no setter, so the list is never
	 * replaced.
	 */
	public ArrayList<ImageModel> getImageModels() {
		return imageModels;
	}
	/**
	 * @return the dir
	 */
	public String getDir() {
		return dir;
	}
	/**
	 * @param dir the dir to set
	 */
	public void setDir(String dir) {
		// Requires a non-null dir containing "/". Otherwise lastIndexOf gives -1 and substring(-1)
		// throws. The name keeps the leading slash: "/sdcard/DCIM" gives "/DCIM", and a trailing
		// slash gives "/".
		this.dir = dir;
		int lastIndexOf=this.dir.lastIndexOf("/");
		this.name=this.dir.substring(lastIndexOf);
	}
	/**
	 * @return the firstImagePath
	 */
	public String getFirstImagePath() {
		// Recomputed on every call from the first model, so the stored field only mirrors the last
		// read. An empty list yields "".
		if (imageModels != null && imageModels.size() > 0) {
			firstImagePath=imageModels.get(0).getPath();
		} else {
			firstImagePath="";
		}
		return firstImagePath;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
}
