/*
 * Gathers what a worker screen shows about one project: its identity, title, content and state,
 * location as province, city, county, street and coordinates, work dates, employer and contact,
 * the worker's own enrollment, hiring, team and log flags, pay type and current hourly rate, plus
 * lists of work-plan details and attachments. Every member is a private field with a plain getter
 * and setter; nothing is derived or checked, and the flags are String codes compared as text.
 * Fields can be set in any order, and those never set stay null, except the two lists, which start
 * empty.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 综合信息实体
 */
public class ProjectAllInfo extends BaseBean {
	/**
	 * Fixes the serialized form's version; changing it stops previously serialized instances from
	 * reading back.
	 */
	private static final long serialVersionUID = -8695601471176707699L;
	/**
	 * 邀请组队状态 0该项目邀请组队状态已被关闭 1该项目邀请组队状态为开启
	 */
	private String InvitationTeam;
	/**
	 * 项目已报名民工状态 0未集结 1已集结
	 */
	private String enrollState;
	/**
	 * 项目已报名民工状态名称
	 */
	private String enrollStateName;

	/**
	 * 项目已报名民工状态文字
	 */
	private String enrollStateText;

	/**
	 * 项目已报名民工状态文字2
	 */
	private String enrollStateText2;

	/**
	 * 是否是状态 0因工头主动解聘离场1因工头拖欠工程款解聘离场
	 */
	private String isDelay;
	/**
	 * 是否组队用工 0否 1是
	 */
	private String useTeam;
	/**
	 * 是否完成工作计划 0否 1是
	 */
	private String isFinishWorkPlan;
	/**
	 * 项目层接口返回标识 1项目状态为已报名和已集结状态返回详细用工计划ID
	 */
	private String projectDetailsId;
	/**
	 * 提示状态，1，已入场；2，谁邀请谁；3，已邀请他人；
	 */
	private String promptState;
	/**
	 * 是否使用商务通 0 否 1是
	 */
	private String useBusi;
	/**
	 * 是否当天填写 0否 1是
	 */
	private String isLog4Today;
	/**
	 * 是否已聘用
	 */
	private String isEmploy;
	/**
	 * 工人id
	 */
	private String workerId;
	/**
	 * 项目报名id(项目状态为已报名状态必须提供此参数)
	 */
	private String projectEnrollId;
	/**
	 * 是否删除
	 */
	private String isDel;
	/**
	 * 雇主id
	 */
	private String employerId;
	/**
	 * 是否已发布
	 */
	private String isRelease;
	/**
	 * 项目经度
	 */
	private Double longitude;
	/**
	 * 项目纬度
	 */
	private Double latitude;
	/**
	 * 状态
	 */
	private String projectState;
	/**
	 * 详情集
	 */
	private List<ProjectDetails> detailsSet = new ArrayList<ProjectDetails>();
	/**
	 * 附件集
	 */
	private List<ProjectAtta> attaSet = new ArrayList<ProjectAtta>();
	/**
	 * 项目内容
	 */
	private String projectContent;
	/**
	 * 项目名称
	 */
	private String projectTitle;
	/**
	 * 有效标识项目状态
	 */
	private String validFlag;
	/**
	 * 工作开始日期
	 */
	private String workStartDate;
	/**
	 * 工作结束日期
	 */
	private String workEndDate;
	/**
	 * 省
	 */
	private String workProvince;
	/**
	 * 市
	 */
	private String workCity;
	/**
	 * 县
	 */
	private String workCounty;
	/**
	 * 乡镇街道
	 */
	private String workAddr;
	/**
	 * 项目编号
	 */
	private String projectNo;

	/**
	 * 用工工种工时费
	 */
	private Double modifyPay;

	/**
	 * 用工工种工时费修改时间
	 */
	private Date modifyPayTime;

	/**
	 * 支付类别 1:日结 2:周月结 3:包月结
	 */
	private String payType;

	/**
	 * Stored independently of modifyPay; setting the rate does not update this time.
	 */
	public Date getModifyPayTime() {
		return modifyPayTime;
	}

	public void setModifyPayTime(Date modifyPayTime) {
		this.modifyPayTime = modifyPayTime;
	}

	/**
	 * Boxed Double, null when no rate is set; unboxing null throws NullPointerException.
	 */
	public Double getModifyPay() {
		return modifyPay;
	}

	public void setModifyPay(Double modifyPay) {
		this.modifyPay = modifyPay;
	}

	public String getEnrollStateText() {
		return enrollStateText;
	}

	public void setEnrollStateText(String enrollStateText) {
		this.enrollStateText = enrollStateText;
	}

	public String getEnrollStateText2() {
		return enrollStateText2;
	}

	public void setEnrollStateText2(String enrollStateText2) {
		this.enrollStateText2 = enrollStateText2;
	}

	/**
	 * enrollState, enrollStateName and the two text fields are stored separately; setting the code
	 * does not fill in the name or the texts.
	 */
	public String getEnrollState() {
		return enrollState;
	}

	public void setEnrollState(String enrollState) {
		this.enrollState = enrollState;
	}

	/**
	 * The backing field starts with a capital letter, but JavaBeans naming still derives the
	 * property invitationTeam from this getter and its setter, so tools that map through accessors
	 * see the lower-case name.
	 */
	public String getInvitationTeam() {
		return InvitationTeam;
	}

	/**
	 * The parameter differs from the field only in case, so the bare assignment targets the field
	 * and needs no this prefix.
	 */
	public void setInvitationTeam(String invitationTeam) {
		InvitationTeam = invitationTeam;
	}

	public String getIsDelay() {
		return isDelay;
	}

	public void setIsDelay(String isDelay) {
		this.isDelay = isDelay;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getUseTeam() {
		return useTeam;
	}

	public void setUseTeam(String useTeam) {
		this.useTeam = useTeam;
	}

	public String getIsFinishWorkPlan() {
		return isFinishWorkPlan;
	}

	public void setIsFinishWorkPlan(String isFinishWorkPlan) {
		this.isFinishWorkPlan = isFinishWorkPlan;
	}

	public String getProjectEnrollId() {
		return projectEnrollId;
	}

	public void setProjectEnrollId(String projectEnrollId) {
		this.projectEnrollId = projectEnrollId;
	}

	public String getProjectDetailsId() {
		return projectDetailsId;
	}

	public void setProjectDetailsId(String projectDetailsId) {
		this.projectDetailsId = projectDetailsId;
	}

	public String getPromptState() {
		return promptState;
	}

	public void setPromptState(String promptState) {
		this.promptState = promptState;
	}

	public String getUseBusi() {
		return useBusi;
	}

	public void setUseBusi(String useBusi) {
		this.useBusi = useBusi;
	}

	public String getIsLog4Today() {
		return isLog4Today;
	}

	public void setIsLog4Today(String isLog4Today) {
		this.isLog4Today = isLog4Today;
	}

	public String getIsEmploy() {
		return isEmploy;
	}

	public void setIsEmploy(String isEmploy) {
		this.isEmploy = isEmploy;
	}

	public String getEnrollStateName() {
		return enrollStateName;
	}

	public void setEnrollStateName(String enrollStateName) {
		this.enrollStateName = enrollStateName;
	}

	/**
	 * Returns the live list, not a copy, so callers that add details change this bean; it starts
	 * as an empty list.
	 */
	public List<ProjectDetails> getDetailsSet() {
		return detailsSet;
	}

	/**
	 * Keeps the passed reference as is; passing null replaces the initial empty list, so readers
	 * must then handle null.
	 */
	public void setDetailsSet(List<ProjectDetails> detailsSet) {
		this.detailsSet = detailsSet;
	}

	/**
	 * Same live-list behaviour as getDetailsSet: empty at first, never copied here.
	 */
	public List<ProjectAtta> getAttaSet() {
		return attaSet;
	}

	public void setAttaSet(List<ProjectAtta> attaSet) {
		this.attaSet = attaSet;
	}

	public String getProjectContent() {
		return projectContent;
	}

	public void setProjectContent(String projectContent) {
		this.projectContent = projectContent;
	}

	public String getProjectTitle() {
		return projectTitle;
	}

	public void setProjectTitle(String projectTitle) {
		this.projectTitle = projectTitle;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	public String getWorkProvince() {
		return workProvince;
	}

	public void setWorkProvince(String workProvince) {
		this.workProvince = workProvince;
	}

	public String getWorkCity() {
		return workCity;
	}

	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}

	public String getWorkCounty() {
		return workCounty;
	}

	public void setWorkCounty(String workCounty) {
		this.workCounty = workCounty;
	}

	public String getWorkAddr() {
		return workAddr;
	}

	public void setWorkAddr(String workAddr) {
		this.workAddr = workAddr;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	/**
	 * projectType, reallyName, mobileNo, projectId, companyName and workCityAddr are declared near
	 * the end of the class, which Java allows; their position has no effect.
	 */
	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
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

	public String getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public String getProjectState() {
		return projectState;
	}

	public void setProjectState(String projectState) {
		this.projectState = projectState;
	}

	public String getEmployerId() {
		return employerId;
	}

	public void setEmployerId(String employerId) {
		this.employerId = employerId;
	}

	public String getIsRelease() {
		return isRelease;
	}

	public void setIsRelease(String isRelease) {
		this.isRelease = isRelease;
	}

	/**
	 * Boxed Double: null means no coordinate, and unboxing it to double throws
	 * NullPointerException.
	 */
	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Work dates are kept as Strings, not Date, so no parsing or format check happens here;
	 * comparing them as text orders them correctly only if the format is fixed-width with the year
	 * first.
	 */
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

	/**
	 * Separate from workProvince, workCity and workCounty; setting those does not rebuild this
	 * combined value.
	 */
	public String getWorkCityAddr() {
		return workCityAddr;
	}

	public void setWorkCityAddr(String workCityAddr) {
		this.workCityAddr = workCityAddr;
	}

	/**
	 * 项目id
	 */
	private String projectId;
	/**
	 * 雇主（公司）
	 */
	private String companyName;
	/**
	 * 作业城市（省市县）根据民工使用的地图定位算法业务处理
	 */
	private String workCityAddr;
	/**
	 * 姓名
	 */
	private String reallyName;
	/**
	 * 手机号码
	 */
	private String mobileNo;
	/**
	 * 项目类别： 1标准项目（招工计划） 3多标准项目（招工计划）
	 */
	private String projectType;

	/**
	 * A String code, 1, 2 or 3 per the field note; other values are stored unchecked.
	 */
	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

}
