/*
 * Holds one message from the list, with both the raw extParam JSON and a parsed ExtParam. Nothing
 * here turns one into the other, so whoever builds the bean must call setParam.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 消息列表中的一条消息
 */
public class PushMsgBean extends BaseBean {
	private String title;
	private String message;
	private String infoType; // projectinfo、projectlog、enrollPrompt、citypartner、other
	private String infoTypeId; // 对应的项目或团队消息id
	/**
	 * The read state is text, so "0".equals(getIsRead()) tests for unread, and a null state
	 * matches neither value.
	 */
	private String isRead; // 0：未读；1：已读
	private String extParam; // JSON
	private ExtParam param; // extParam解析后的参数

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getInfoTypeId() {
		return infoTypeId;
	}

	public void setInfoTypeId(String infoTypeId) {
		this.infoTypeId = infoTypeId;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getExtParam() {
		return extParam;
	}

	public void setExtParam(String extParam) {
		this.extParam = extParam;
	}

	public ExtParam getParam() {
		return param;
	}

	/**
	 * param stays null until it is set, even when extParam holds JSON.
	 */
	public void setParam(ExtParam param) {
		this.param = param;
	}
}
