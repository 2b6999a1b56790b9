/*
 * Holds a skill tag as a name and a code, with the same fields as CodeAndNameBean.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 技能标签：名称和代码
 */
public class SelectAbilityBean extends BaseBean {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
