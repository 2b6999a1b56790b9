package com.dalvetec.worker.base;

import java.io.Serializable;

/**
 * 实体类的基类：主键id，可随Intent传递
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
