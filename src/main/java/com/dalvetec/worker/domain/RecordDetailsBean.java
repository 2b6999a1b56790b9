/*
 * Describes one detail entry tied to a ledger record by balanceNo, holding an amount, a provider,
 * a validity flag and two dates kept as Strings. Unlike RecordBean, the amount has no default, so
 * it is null until set.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

public class RecordDetailsBean extends BaseBean{

	/**
	 * Fixed serialization id for detail entries.
	 */
	private static final long serialVersionUID = 8640016964119528692L;
	
	private String balanceNo;				//id
	/**
	 * Held as a String, so no date format is checked or parsed here.
	 */
	private String acceptDate;			//领取时间
	private String finishDate;			//预计入账时间
	/**
	 * Null by default, unlike the 0.0 defaults in RecordBean.
	 */
	private Double balanceUse;			//金额
	private String provider;
	private String validFlag;				//0/1

	public String getAcceptDate() {
		return acceptDate;
	}
	public void setAcceptDate(String acceptDate) {
		this.acceptDate = acceptDate;
	}
	public String getBalanceNo() {
		return balanceNo;
	}
	public void setBalanceNo(String balanceNo) {
		this.balanceNo = balanceNo;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public Double getBalanceUse() {
		return balanceUse;
	}
	public void setBalanceUse(Double balanceUse) {
		this.balanceUse = balanceUse;
	}
	public String getFinishDate() {
		return finishDate;
	}
	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}
	public String getValidFlag() {
		return validFlag;
	}
	/**
	 * Stored as given; values other than 0 or 1 are not rejected.
	 */
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	
}
