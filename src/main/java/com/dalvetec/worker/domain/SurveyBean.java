/*
 * Describes a survey with its scores, time limits, pass state and questions. The scores are
 * Doubles that may be null, while the times are ints that default to 0.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.util.List;

/**
 * 试卷（调研问卷）
 */
public class SurveyBean extends BaseBean {

	private static final long serialVersionUID = -2854123376110907234L;

	/** 试卷名称 */
	private String surveyName;
	/** 总分 */
	private Double totalScore;
	/** 通过考试的分数 */
	private Double passScore;
	/** 答题时间（分钟） */
	private int answerTime;
	/** 重复答题的间隔时间 */
	private int avoidRevisitTime;
	/** 是否已通过（1已通过，0未通过） */
	private String isFinish;
	/** 试题 */
	private List<SchoolSurveyQuestions> questionList;

	public String getSurveyName() {
		return surveyName;
	}

	public void setSurveyName(String surveyName) {
		this.surveyName = surveyName;
	}

	public Double getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(Double totalScore) {
		this.totalScore = totalScore;
	}

	public Double getPassScore() {
		return passScore;
	}

	public void setPassScore(Double passScore) {
		this.passScore = passScore;
	}

	/**
	 * answerTime is an int, so a missing value reads as 0 minutes rather than null.
	 */
	public int getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(int answerTime) {
		this.answerTime = answerTime;
	}

	public int getAvoidRevisitTime() {
		return avoidRevisitTime;
	}

	public void setAvoidRevisitTime(int avoidRevisitTime) {
		this.avoidRevisitTime = avoidRevisitTime;
	}

	/**
	 * A text flag, so "1".equals(getIsFinish()) means the survey was passed.
	 */
	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

	/**
	 * The list has no default, so this returns null when the survey arrived without questions.
	 */
	public List<SchoolSurveyQuestions> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<SchoolSurveyQuestions> questionList) {
		this.questionList = questionList;
	}
}
