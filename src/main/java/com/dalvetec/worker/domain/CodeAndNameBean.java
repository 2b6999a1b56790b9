/*
 * Pairs a code with its name. BaseApplication's region lists hold these and find children by code
 * prefix.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 系统代码：区域、工种等的代码和名称
 */
public class CodeAndNameBean extends BaseBean {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
