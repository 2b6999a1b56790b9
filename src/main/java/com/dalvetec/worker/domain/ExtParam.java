/*
 * Holds the extra parameters that come with a push message. Which fields are filled depends on the
 * message, so any getter may return null. It has no base class and is not Serializable.
 */
package com.dalvetec.worker.domain;

/**
 * 推送消息的附加参数（extParam）
 */
public class ExtParam {
	private String projectType; // 项目类型
	/**
	 * The project ids point to the item that a project message refers to.
	 */
	private String projectDetailsId;
	private String projectEnrollId;
	/**
	 * The start and end dates are plain strings, and nothing here parses or checks them.
	 */
	private String workStartDate;
	private String workEndDate;
	private String teamRelationId; // 团队邀请或申请的id
	/**
	 * Stored as text, and this class gives its values no meaning.
	 */
	private String invitationType;
	private String shareTitle; // 城市合伙人消息
	/**
	 * shareText and shareImgUrl go with shareTitle, but each is set separately and may be null on
	 * its own.
	 */
	private String shareText;
	private String shareImgUrl;
	private String url;

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getProjectDetailsId() {
		return projectDetailsId;
	}

	public void setProjectDetailsId(String projectDetailsId) {
		this.projectDetailsId = projectDetailsId;
	}

	public String getProjectEnrollId() {
		return projectEnrollId;
	}

	public void setProjectEnrollId(String projectEnrollId) {
		this.projectEnrollId = projectEnrollId;
	}

	public String getWorkStartDate() {
		return workStartDate;
	}

	public void setWorkStartDate(String workStartDate) {
		this.workStartDate = workStartDate;
	}

	public String getWorkEndDate() {
		return workEndDate;
	}

	public void setWorkEndDate(String workEndDate) {
		this.workEndDate = workEndDate;
	}

	public String getTeamRelationId() {
		return teamRelationId;
	}

	public void setTeamRelationId(String teamRelationId) {
		this.teamRelationId = teamRelationId;
	}

	public String getInvitationType() {
		return invitationType;
	}

	public void setInvitationType(String invitationType) {
		this.invitationType = invitationType;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
