/*
 * Holds one question together with its type, stored as text, and its options.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷中的一道题
 */
public class SchoolSurveyQuestions extends BaseBean {

	private static final long serialVersionUID = -6217530891274405329L;

	/** 题目 */
	private String questionName;
	/** 题型（0单选，1多选） */
	private String itemType;
	/** 选项；列表末尾的提交项也要读它，所以默认为空列表 */
	private List<SchoolSurveyOption> optionList = new ArrayList<SchoolSurveyOption>();

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	/**
	 * itemType is a string, so compare it as text: "1".equals(getItemType()) means multiple
	 * choice.
	 */
	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public List<SchoolSurveyOption> getOptionList() {
		return optionList;
	}

	/**
	 * Passing null replaces the empty default list, and readers that expect a list then get null.
	 */
	public void setOptionList(List<SchoolSurveyOption> optionList) {
		this.optionList = optionList;
	}
}
