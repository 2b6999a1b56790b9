/*
 * One answer choice: a code to submit and a text to show.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 试题的选项
 */
public class SchoolSurveyOption extends BaseBean {

	private static final long serialVersionUID = 3260419587744816561L;

	/** 选项编码，提交答案时用 */
	private String optionCode;
	/** 选项内容 */
	private String optionName;

	/**
	 * The code, not the name, is what goes into an answer's questionCode.
	 */
	public String getOptionCode() {
		return optionCode;
	}

	public void setOptionCode(String optionCode) {
		this.optionCode = optionCode;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}
}
