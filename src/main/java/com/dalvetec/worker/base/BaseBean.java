/*
 * Gives every bean that extends it an id and a createDate, and makes it Serializable.
 */
package com.dalvetec.worker.base;

import java.io.Serializable;

/**
 * 实体类的基类：主键id和创建时间，可随Intent传递
 */
public class BaseBean implements Serializable {
	/**
	 * A subclass that declares its own serialVersionUID uses that value for its own class.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/** 创建时间，服务器给出的文本 */
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
