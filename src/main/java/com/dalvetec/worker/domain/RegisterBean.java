/*
 * Collects the fields sent to register or to reset a password. It has no base class and is not
 * Serializable.
 */
package com.dalvetec.worker.domain;

/**
 * 注册、找回密码提交的内容：手机号、密码、验证码及其key、用户类型
 */
public class RegisterBean {
	private String userName; // 手机号
	private String passWord;
	private String verifyCode; // 短信验证码
	/**
	 * This key is submitted together with the verification code the user types in.
	 */
	private String uidKey; // 获取验证码时返回的key
	/**
	 * Text, so the worker value is the string "1", not a number.
	 */
	private String userType; // 1：工匠

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getUidKey() {
		return uidKey;
	}

	public void setUidKey(String uidKey) {
		this.uidKey = uidKey;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
