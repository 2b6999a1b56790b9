/*
 * Carries one answer for submission: the question id and the chosen option codes joined into a
 * single string.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 提交的一道题的答案
 */
public class SchoolSurveyAnsSubmit extends BaseBean {

	private static final long serialVersionUID = 8125093316524072145L;

	/** 题目id */
	private String questionId;
	/** 选中的选项编码，多个用逗号分隔 */
	private String questionCode;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionCode() {
		return questionCode;
	}

	/**
	 * Several choices share one string, for example "A,C" for two selected codes, and a single
	 * choice has no comma.
	 */
	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}
}
