/*
 * Holds one person's survey answer: the survey and worker ids, the answer text, a score, a brand
 * id and a state code. Score and state are primitives, so they read 0.0 and 0 instead of null when
 * never set.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 
 * 问卷答案
 * 
 */
public class SchoolSurveyAnswer extends BaseBean {

	/**
	 * Fixed serialization id for survey answers.
	 */
	private static final long serialVersionUID = -1427071670818639131L;

	/**
	 * 问卷主键
	 */
	private String surveyId;

	/**
	 * 个人Id
	 */
	private String workerId;

	/**
	 * 答案
	 */
	private String askAndAnswer;

	/**
	 * 答题得分
	 */
	private double amountcore;

	/**
	 * 品牌id
	 */
	private String brandId;

	/**
	 * 状态（1表示是员工2表示是学生）
	 */
	private int state;

	public String getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getAskAndAnswer() {
		return askAndAnswer;
	}

	public void setAskAndAnswer(String askAndAnswer) {
		this.askAndAnswer = askAndAnswer;
	}

	/**
	 * Primitive double, so an unscored answer reads 0.0 and cannot be told apart from a real score
	 * of zero.
	 */
	public double getAmountcore() {
		return amountcore;
	}

	public void setAmountcore(double amountcore) {
		this.amountcore = amountcore;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	/**
	 * Primitive int defaulting to 0, which is neither of the two codes described on the field, so
	 * 0 effectively means not set.
	 */
	public int getState() {
		return state;
	}

	/**
	 * Any int is accepted; nothing limits it to 1 or 2.
	 */
	public void setState(int state) {
		this.state = state;
	}

}
