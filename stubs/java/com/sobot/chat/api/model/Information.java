// Stand-in for the Sobot chat's Information: who starts the chat, as the app fills it in.
package com.sobot.chat.api.model;

public class Information {
	private String appKey;
	private String color;
	private String uid;
	private String nickName;
	private String phone;
	private String email;
	private boolean artificialIntelligence;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setArtificialIntelligence(boolean artificialIntelligence) {
		this.artificialIntelligence = artificialIntelligence;
	}
}
