package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.util.Date;
import java.util.List;

/**
 * 工人团队实体类
 */
public class WorkerTeam extends BaseBean {
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -1460176673715881297L;
	private String teamName;// 团队名称
	private String teamContent;// 团队介绍
	/**
	 * isStar and starState are plain strings set separately. Nothing in this class keeps them
	 * consistent with each other.
	 */
	private String isStar;// 是否点赞
	private String leaderId;// 队长的ID
	/**
	 * teamNum is boxed and is null until set. taskNum below is a primitive int and defaults to 0,
	 * so an unset task count reads the same as zero tasks.
	 */
	private Integer teamNum;// 团队人数
	private String starState;// 点赞状态
	private String createBy;// 创建人id
	/** 团队证书 */
	private String certificate;
	/** 头像主机地址 */
	private String headHost;
	/** 头像路径 */
	private String headPath;
	/** 技能 */
	private String skill;
	/** 工种类型及人数 */
	private List<CodeAndNameBean> workerType;
	/** 团队中的工人列表 */
	private List<WorkerInfoBean> workerList;
	/** 团队图片列表 */
	private List<ImageBase64CoderBean> teamAttaList;

	/** 籍贯名称 */
	private String nativePlaceName;
	/** 籍贯code */
	private String nativePlaceCode;
	/** 主要工作地点名称 */
	private String mainPlaceName;
	/** 主要工作地点code */
	private String mainPlaceCode;
	/** 团队工作经验 */
	private String workExp;
	/** 成功承建项目个数 */
	private int taskNum;
	/** 团队工作地址 */
	private String workAddr;
	/** 队长简介 */
	private String leaderContent;
	/** 团队评分 */
	private Double score;
	/** 团队质量 */
	private Double projectQuality;
	/** 项目速度 */
	private Double projectSpeed;
	/** 态度 */
	private Double projectAttitude;
	/**
	 * Date is mutable and the getter returns this same instance. Modifying the returned Date
	 * changes the team's value too.
	 */
	private Date initTime;

	/**
	 * @return the initTime
	 */
	public Date getInitTime() {
		return initTime;
	}

	/**
	 * @param initTime
	 *            the initTime to set
	 */
	public void setInitTime(Date initTime) {
		this.initTime = initTime;
	}

	/**
	 * @return the projectQuality
	 */
	public Double getProjectQuality() {
		// projectQuality, projectSpeed, projectAttitude and score are boxed and null until set, so
		// check before unboxing.
		return projectQuality;
	}

	/**
	 * @param projectQuality
	 *            the projectQuality to set
	 */
	public void setProjectQuality(Double projectQuality) {
		this.projectQuality = projectQuality;
	}

	/**
	 * @return the projectSpeed
	 */
	public Double getProjectSpeed() {
		return projectSpeed;
	}

	/**
	 * @param projectSpeed
	 *            the projectSpeed to set
	 */
	public void setProjectSpeed(Double projectSpeed) {
		this.projectSpeed = projectSpeed;
	}

	/**
	 * @return the projectAttitude
	 */
	public Double getProjectAttitude() {
		return projectAttitude;
	}

	/**
	 * @param projectAttitude
	 *            the projectAttitude to set
	 */
	public void setProjectAttitude(Double projectAttitude) {
		this.projectAttitude = projectAttitude;
	}

	/**
	 * @return the leaderContent
	 */
	public String getLeaderContent() {
		return leaderContent;
	}

	/**
	 * @param leaderContent
	 *            the leaderContent to set
	 */
	public void setLeaderContent(String leaderContent) {
		this.leaderContent = leaderContent;
	}

	/**
	 * @return the mainPlaceCode
	 */
	public String getMainPlaceCode() {
		return mainPlaceCode;
	}

	/**
	 * @param mainPlaceCode
	 *            the mainPlaceCode to set
	 */
	public void setMainPlaceCode(String mainPlaceCode) {
		this.mainPlaceCode = mainPlaceCode;
	}

	/**
	 * @return the mainPlaceName
	 */
	public String getMainPlaceName() {
		return mainPlaceName;
	}

	/**
	 * @param mainPlaceName
	 *            the mainPlaceName to set
	 */
	public void setMainPlaceName(String mainPlaceName) {
		this.mainPlaceName = mainPlaceName;
	}

	/**
	 * @return the skill
	 */
	public String getSkill() {
		return skill;
	}

	/**
	 * @param skill
	 *            the skill to set
	 */
	public void setSkill(String skill) {
		this.skill = skill;
	}

	/**
	 * @return the certificate
	 */
	public String getCertificate() {
		return certificate;
	}

	/**
	 * @param certificate
	 *            the certificate to set
	 */
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	/**
	 * @return the workExp
	 */
	public String getWorkExp() {
		return workExp;
	}

	/**
	 * @param workExp
	 *            the workExp to set
	 */
	public void setWorkExp(String workExp) {
		this.workExp = workExp;
	}

	/**
	 * @return the workAddr
	 */
	public String getWorkAddr() {
		return workAddr;
	}

	/**
	 * @param workAddr
	 *            the workAddr to set
	 */
	public void setWorkAddr(String workAddr) {
		this.workAddr = workAddr;
	}

	/**
	 * @return the score
	 */
	public Double getScore() {
		return score;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(Double score) {
		this.score = score;
	}

	/**
	 * @return the taskNum
	 */
	public int getTaskNum() {
		return taskNum;
	}

	/**
	 * @param taskNum
	 *            the taskNum to set
	 */
	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}

	/**
	 * @return the workerType
	 */
	public List<CodeAndNameBean> getWorkerType() {
		// Returns the stored list reference, not a copy.
		return workerType;
	}

	/**
	 * @param workerType
	 *            the workerType to set
	 */
	public void setWorkerType(List<CodeAndNameBean> workerType) {
		this.workerType = workerType;
	}

	/**
	 * @return the workerList
	 */
	public List<WorkerInfoBean> getWorkerList() {
		// Returns the stored list, not a copy. Adding or removing workers through it changes this
		// team, and teamNum is not updated with it.
		return workerList;
	}

	/**
	 * @param workerList
	 *            the workerList to set
	 */
	public void setWorkerList(List<WorkerInfoBean> workerList) {
		// Keeps the caller's list reference, which may be null. Later changes by the caller show
		// up here.
		this.workerList = workerList;
	}

	/**
	 * Returns the stored list reference, not a copy, and may return null if never set.
	 */
	public List<ImageBase64CoderBean> getTeamAttaList() {
		return teamAttaList;
	}

	public void setTeamAttaList(List<ImageBase64CoderBean> teamAttaList) {
		this.teamAttaList = teamAttaList;
	}

	/**
	 * @return the teamName
	 */
	public String getTeamName() {
		return teamName;
	}

	/**
	 * @param teamName
	 *            the teamName to set
	 */
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * @return the teamContent
	 */
	public String getTeamContent() {
		return teamContent;
	}

	/**
	 * @param teamContent
	 *            the teamContent to set
	 */
	public void setTeamContent(String teamContent) {
		this.teamContent = teamContent;
	}

	/**
	 * @return the isStar
	 */
	public String getIsStar() {
		return isStar;
	}

	/**
	 * @param isStar
	 *            the isStar to set
	 */
	public void setIsStar(String isStar) {
		this.isStar = isStar;
	}

	/**
	 * @return the leaderId
	 */
	public String getLeaderId() {
		return leaderId;
	}

	/**
	 * @param leaderId
	 *            the leaderId to set
	 */
	public void setLeaderId(String leaderId) {
		this.leaderId = leaderId;
	}

	/**
	 * @return the headPath
	 */
	public String getHeadPath() {
		return headPath;
	}

	/**
	 * @param headPath
	 *            the headPath to set
	 */
	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	/**
	 * @return the headHost
	 */
	public String getHeadHost() {
		return headHost;
	}

	/**
	 * @param headHost
	 *            the headHost to set
	 */
	public void setHeadHost(String headHost) {
		this.headHost = headHost;
	}

	public Integer getTeamNum() {
		return teamNum;
	}

	public void setTeamNum(Integer teamNum) {
		this.teamNum = teamNum;
	}

	public String getStarState() {
		return starState;
	}

	public void setStarState(String starState) {
		this.starState = starState;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getNativePlaceCode() {
		return nativePlaceCode;
	}

	public void setNativePlaceCode(String nativePlaceCode) {
		this.nativePlaceCode = nativePlaceCode;
	}

	public String getNativePlaceName() {
		return nativePlaceName;
	}

	public void setNativePlaceName(String nativePlaceName) {
		this.nativePlaceName = nativePlaceName;
	}
}
