/*
 * Carries a worker's account summary (project count, wallet balance and experience), each as a
 * String with a plain getter and setter, so no number parsing or formatting happens here.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 
 * @Description: 我的账户 实体类
 */
public class MyAccountBean extends BaseBean{
	private static final long serialVersionUID = 694742108727084188L;
	/**
	 * 参与多少项目
	 */
	private String myProject;
	/**
	 * 钱包余额
	 */
	private String balanceNow;
	/**
	 * 工人经验
	 */
	private String workerExperience;
	public String getMyProject() {
		return myProject;
	}
	public void setMyProject(String myProject) {
		this.myProject = myProject;
	}
	/**
	 * The balance is text; callers must parse it before any arithmetic.
	 */
	public String getBalanceNow() {
		return balanceNow;
	}
	public void setBalanceNow(String balanceNow) {
		this.balanceNow = balanceNow;
	}
	public String getWorkerExperience() {
		return workerExperience;
	}
	public void setWorkerExperience(String workerExperience) {
		this.workerExperience = workerExperience;
	}
}
