/*
 * A login account with its linked worker id. The getter here is spelled getPassword, while
 * BaseApplication uses setPassWord.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 登录用户：用户id、对应工匠id（relationId）、用户名（手机号）和密码
 */
public class SysUser extends BaseBean {
	private String relationId; // 工匠id
	private String userName; // 手机号
	/**
	 * The password is kept as given, with no hashing here.
	 */
	private String password;

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
