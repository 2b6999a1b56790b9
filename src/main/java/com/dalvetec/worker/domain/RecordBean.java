/*
 * Describes one balance-change (ledger) entry for a user: who it concerns, their name and mobile
 * number, the balance before and after, the amount changed, the trade id and a description. The
 * three balance fields start at 0.0, so a new bean reads zero until set, while the string fields
 * start null. The bean does not compute anything: balanceNow is never derived from balanceBefore
 * and balanceUse, so whoever fills the record must keep them consistent.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 
 * 流水
 * 
 */
public class RecordBean extends BaseBean {

	/**
	 * Fixed serialization id for ledger entries.
	 */
	private static final long serialVersionUID = -7463732293678038882L;
	
	private String reasonNo;	//退款理由 
	private String relationId;	//用户id        查的字段
	private String userType;				//用户类型	  查的时候需要判断
	private String reallyName;	//姓名		  查的字段 
	private String mobileNo;				//手机号码	  查的字段
	private String provider;
	/**
	 * Defaults to 0.0 instead of null, but the setter still accepts null, so unboxing can still
	 * fail after a null is set.
	 */
	private Double balanceBefore=0.0;		//变动前余额
	private Double balanceUse=0.0;			//变动金额
	/**
	 * Not derived here; setting balanceBefore or balanceUse leaves this value unchanged.
	 */
	private Double balanceNow=0.0;			//变动后余额
	private String balanceNo;				//id
	private String tradeNo;				//流水id
	private String balanceDesc;			//当前流水做了什么
	/**
	 * Kept as a String code, so comparisons need equals rather than numeric checks.
	 */
	private String balanceState;			//平台/工人/劳动者	 1/2/3　查的时候需要判断

	public String getReasonNo() {
		return reasonNo;
	}
	public void setReasonNo(String reasonNo) {
		this.reasonNo = reasonNo;
	}
	public String getBalanceState() {
		return balanceState;
	}
	public void setBalanceState(String balanceState) {
		this.balanceState = balanceState;
	}
	public String getRelationId() {
		return relationId;
	}
	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getReallyName() {
		return reallyName;
	}
	public void setReallyName(String reallyName) {
		this.reallyName = reallyName;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public Double getBalanceBefore() {
		return balanceBefore;
	}
	/**
	 * Accepts null and overwrites the 0.0 default.
	 */
	public void setBalanceBefore(Double balanceBefore) {
		this.balanceBefore = balanceBefore;
	}
	public Double getBalanceUse() {
		return balanceUse;
	}
	public void setBalanceUse(Double balanceUse) {
		this.balanceUse = balanceUse;
	}
	public Double getBalanceNow() {
		return balanceNow;
	}
	public void setBalanceNow(Double balanceNow) {
		this.balanceNow = balanceNow;
	}
	public String getBalanceNo() {
		return balanceNo;
	}
	public void setBalanceNo(String balanceNo) {
		this.balanceNo = balanceNo;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getBalanceDesc() {
		return balanceDesc;
	}
	public void setBalanceDesc(String balanceDesc) {
		this.balanceDesc = balanceDesc;
	}
	
}
