package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 
 * @Description: 工人端推送消息滚动实体
 */
public class FlipperBean extends BaseBean {

	private static final long serialVersionUID = 5232067291453960463L;
	/**
	 * 消息
	 */
	private String pushMessage;

	/**
	 * @return pushMessage
	 */
	public String getPushMessage() {
		// This is null until setPushMessage is called. Nothing here supplies a default text.
		return pushMessage;
	}

	/**
	 * @param pushMessage
	 *            the pushMessage to set
	 */
	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

}
