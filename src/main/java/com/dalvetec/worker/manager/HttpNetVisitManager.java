/*
 * Holds a process-wide singleton backed by a static map from URL to a flag saying whether that URL
 * may still be requested. Unseen URLs are recorded as true on first lookup. Only putNetVisitUrl
 * can store false.
 */
package com.dalvetec.worker.manager;

import com.dalvetec.worker.utils.LogUtils;

import java.util.HashMap;

public class HttpNetVisitManager {
	private static final HttpNetVisitManager manager = new HttpNetVisitManager();
	/**
	 * A plain HashMap without synchronization, shared by every caller through the singleton.
	 */
	private static final HashMap<String, Boolean> managerMap = new HashMap<String, Boolean>();
	
	private HttpNetVisitManager(){
		
	}
	
	public static HttpNetVisitManager getInstance(){
		return manager;
	}
	/**
	 * 存储判断没有请求过的url key == api ; value == true存在 false不存在
	 * @param url
	 * @param isVisited
	 */
	public void putNetVisitUrl( String url , boolean isVisited ){
		LogUtils.d("getNetVisitResult", "存储:::" + url + ":::" + isVisited);
		managerMap.put(url, isVisited);
	}
	
	/**
	 * An unseen URL is stored as true and returns true. Later calls return whatever was last
	 * stored, so the result stays true until putNetVisitUrl stores false.
	 */
	public boolean getNetVisitResult( String url ){
		if( managerMap.get(url)==null ){
			//不存在  继续请求网络
			putNetVisitUrl( url , true);
			LogUtils.d("getNetVisitResult", "首次存储" + url);
			return true;
		}else{
			LogUtils.d("getNetVisitResult", "已经有值" + managerMap.get(url));
			return managerMap.get(url);
		}
	}
}
