/*
 * Holds one worker's profile as a mutable bean: identity, contact, location, pay, rating, project
 * enrollment and team fields, nearly all read and written through plain getters and setters. The
 * exceptions are the comma-joined work-type strings. setWorkTypeNameSe and setWorkTypeCodeSe store
 * the raw text, then split it into numbered slots 1 and 2. Those slots go through setters that
 * turn null or empty input into an empty string. The numbered slots change only as a side effect
 * of these calls, so calling setWorkTypeName1 afterward overwrites the split result without
 * updating the joined string.
 */
package com.dalvetec.worker.domain;

import android.text.TextUtils;

import com.dalvetec.worker.base.BaseBean;

import java.util.ArrayList;

/**
 * 
 * <b>包名：</b>com.dalvetec.worker.domain<br>
 * <b>文件名：</b>WorkerInfoBean.java<br>
 * <b>@description 建筑工资料信息实体类</b><br>
 */
public class WorkerInfoBean extends BaseBean {

	/**
	 * Read by Java serialization if this class is serializable through BaseBean; a changed value
	 * makes instances written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -4142758740569653997L;
	/** 工人级别名称 */
	private String workerLevelName;
	/** 籍贯名称 */
	private String nativePlaceName;
	/** 工种名称 */
	private String workTypeName;
	/**多工种名称*/
	private String workTypeNameSe;
	/**多工种编码*/
	private String workTypeCodeSe;
	/**多工种名称1*/
	private String workTypeName1;
	/**多工种编码1*/
	private String workTypeCode1;
	/**多工种名称2*/
	private String workTypeName2;
	/**多工种编码2*/
	private String workTypeCode2;
	
	/**
	 * Single work-type code, kept apart from the joined and numbered work-type fields; none of the
	 * splitting setters read or write it.
	 */
	private String workTypeCode;
	private String workAddr;
	/**
	 * Boxed, so an unset distance stays null rather than 0.0; code that unboxes it into a double
	 * must check for null first.
	 */
	private Double distance;
	private String workerNo;
	private String reallyName;
	private String identityCard;
	private String workerLevel;
	/**
	 * Boxed like the other numeric fields here, so it can be null when the value was never set.
	 */
	private Integer workerExperience;
	private Integer workerContribution;
	private String workerState;
	private String parentId;
	private String sex;
	private Integer age;
	private String mobileNo;
	private Double commentScoreAvg;
	private String workProvince;
	private String workCity;
	private String workCounty;
	private Double daySalary;
	private Double externalSalary;
	private String myProud;
	private String certName;
	/** 头像主机地址 */
	private String headHost;
	/** 头像路径 */
	private String headPath;
	private String keyWord;
	private String bankCardNo;
	private String bankName;
	private String companyName;
	private Double longitude;
	private Double latitude;
	private String isElite;
	private String allStartDate;
	private String allEndDate;
	private Double totalAmount;
	private Double workerAmount;
	private String inviteState;
	/**
	 * Primitive flag, so it starts false and can never be null; its accessors are named isCheck
	 * and setCheck rather than getIsCheck.
	 */
	private boolean isCheck;
	/** 项目id projectId*/
	private String projectId;
	/** 项目报名ProjectEnrollId*/
	private String projectEnrollId;
	/** 项目信息ProjectDetailsId*/
	private String projectDetailsId;
	/** WorkerId*/
	private String workerId;
	/** 超期打款时间*/
	private String latePaymentTime;
	/** 入职时间*/
	private String employTime;
	/** 籍贯编码 */
	private String nativePlaceCode;
	
	

	/** 开始时间 */
	private String workStartDate;
	/** 结束时间 */
	private String workEndDate;
    /** 工人打款金额 */
	private Double amountWorkerReward;
	/** 工作日天数 */
	private String workDays;
	private String isAward;
	/**
	 * Held as the concrete ArrayList type; setBrandLogo stores the caller's list itself, so later
	 * changes to that list show through getBrandLogo.
	 */
	private ArrayList<BrandLogoBean> brandLogo;
	private String teamId;
	private String isLeader;
	/** 申请加入团队的状态 */
	private String applyTeamState;
	
	@Override
	public String toString() {
		// Builds the text by hand in a fixed order. The joined and numbered work types, brandLogo,
		// teamId, isLeader, isAward and applyTeamState are not printed, so a new field appears
		// here only if it is appended to this concatenation.
		return "WorkerInfoBean [workStartDate=" + workStartDate
				+ ", workEndDate=" + workEndDate + ", workDays=" + workDays
				+ ", amountWorkerReward=" + amountWorkerReward
				+ ", workerLevelName=" + workerLevelName + ", nativePlaceName="
				+ nativePlaceName + ", nativePlaceCode=" + nativePlaceCode
				+ ", workTypeName="
				+ workTypeName + ", workTypeCode=" + workTypeCode
				+ ", workAddr=" + workAddr + ", distance=" + distance
				+ ", workerNo=" + workerNo + ", reallyName=" + reallyName
				+ ", identityCard=" + identityCard + ", workerLevel="
				+ workerLevel + ", workerExperience=" + workerExperience
				+ ", workerContribution=" + workerContribution
				+ ", workerState=" + workerState + ", parentId=" + parentId
				+ ", sex=" + sex + ", age=" + age + ", mobileNo=" + mobileNo
				+ ", commentScoreAvg=" + commentScoreAvg + ", workProvince="
				+ workProvince + ", workCity=" + workCity + ", workCounty="
				+ workCounty + ", daySalary=" + daySalary
				+ ", externalSalary=" + externalSalary + ", myProud=" + myProud
				+ ", certName=" + certName + ", headHost=" + headHost
				+ ", headPath=" + headPath + ", keyWord=" + keyWord
				+ ", bankCardNo=" + bankCardNo + ", bankName=" + bankName
				+ ", companyName=" + companyName + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", isElite=" + isElite
				+ ", allStartDate=" + allStartDate + ", allEndDate="
				+ allEndDate + ", totalAmount=" + totalAmount
				+ ", workerAmount=" + workerAmount + ", inviteState="
				+ inviteState + ", isCheck=" + isCheck + ", projectId="
				+ projectId + ", projectEnrollId=" + projectEnrollId
				+ ", projectDetailsId=" + projectDetailsId + ", workerId="
				+ workerId + ", latePaymentTime=" + latePaymentTime
				+ ", employTime=" + employTime + "]";
	}
	/**
	 * Returns the joined string exactly as last passed to setWorkTypeNameSe, not one rebuilt from
	 * the numbered slots.
	 */
	public String getWorkTypeNameSe() {
		return workTypeNameSe;
	}
	public String getWorkTypeCodeSe() {
		return workTypeCodeSe;
	}
	/**
	 * The raw value is stored first, so the getter returns it even when the split fills no slot.
	 * Null or empty input stores only the raw value and leaves both numbered slots as they were.
	 * Example: "a,b" gives slot 1 "a" and slot 2 "b".
	 */
	public void setWorkTypeNameSe(String workTypeNameSe) {
		this.workTypeNameSe = workTypeNameSe;
		/**进行数据分割*/
		if (!TextUtils.isEmpty(workTypeNameSe)) {
			// Without a comma the whole string goes to workTypeName1, and workTypeName2 is cleared
			// to "".
			if (workTypeNameSe.contains(",")) {
				// String.split treats "," as a regular expression and drops trailing empty pieces:
				// "a,b,c" gives three pieces of which only the first two are used, "a," gives just
				// ["a"], and "," alone gives an empty array.
				String[] datas = workTypeNameSe.split(",");
				// The length check covers the "," case, where the array is empty. The empty check
				// means ",b" gives ["", "b"], leaving slot 1 untouched while slot 2 becomes "b".
				if (datas.length > 0 && !TextUtils.isEmpty(datas[0])) {
					setWorkTypeName1(datas[0]);
				}
				// For "a," the array has one piece, so slot 2 keeps whatever value it held before
				// this call instead of being cleared.
				if (datas.length > 1 && !TextUtils.isEmpty(datas[1])) {
					setWorkTypeName2(datas[1]);
				}
			} else {
				setWorkTypeName1(workTypeNameSe);
				setWorkTypeName2("");
			}
		} 
	}
	/**
	 * Applies the same splitting rules as setWorkTypeNameSe to the code slots. Nothing checks that
	 * the name and code strings hold the same number of pieces, so the name and code slots can be
	 * set from different counts.
	 */
	public void setWorkTypeCodeSe(String workTypeCodeSe) {
		this.workTypeCodeSe = workTypeCodeSe;
		/**进行数据分割*/
		if (!TextUtils.isEmpty(workTypeCodeSe)) {
			if (workTypeCodeSe.contains(",")) {
				String[] datas = workTypeCodeSe.split(",");
				if (datas.length > 0 && !TextUtils.isEmpty(datas[0])) {
					setWorkTypeCode1(datas[0]);
				}
				if (datas.length > 1 && !TextUtils.isEmpty(datas[1])) {
					setWorkTypeCode2(datas[1]);
				}
			} else {
				setWorkTypeCode1(workTypeCodeSe);
				setWorkTypeCode2("");
			}
		} 
	}
	/**
	 * Null until setWorkTypeName1 runs, directly or through the split; after that it is never
	 * null, since the setter maps null and "" to "".
	 */
	public String getWorkTypeName1() {
		return workTypeName1;
	}
	/**
	 * TextUtils.isEmpty is true for both null and "", so either input stores "" and the getter
	 * never returns null afterward.
	 */
	public void setWorkTypeName1(String workTypeName1) {
		if (TextUtils.isEmpty(workTypeName1)) {
			this.workTypeName1 = "";
		} else {
			this.workTypeName1 = workTypeName1;
		}
		
	}
	public String getWorkTypeCode1() {
		return workTypeCode1;
	}
	/**
	 * Same null-to-empty rule as setWorkTypeName1, applied to the first code slot that
	 * setWorkTypeCodeSe fills.
	 */
	public void setWorkTypeCode1(String workTypeCode1) {
		if (TextUtils.isEmpty(workTypeCode1)) {
			this.workTypeCode1 = "";
		} else {
			this.workTypeCode1 = workTypeCode1;
		}
	}
	public String getWorkTypeName2() {
		return workTypeName2;
	}
	/**
	 * Same null-to-empty rule as setWorkTypeName1. The split in setWorkTypeNameSe passes "" here
	 * to clear the slot when the input has no comma.
	 */
	public void setWorkTypeName2(String workTypeName2) {
		if (TextUtils.isEmpty(workTypeName2)) {
			this.workTypeName2 = "";
		} else {
			this.workTypeName2 = workTypeName2;
		}
		
	}
	public String getWorkTypeCode2() {
		return workTypeCode2;
	}
	/**
	 * Same null-to-empty rule as setWorkTypeCode1; setWorkTypeCodeSe passes "" here when its input
	 * has no comma.
	 */
	public void setWorkTypeCode2(String workTypeCode2) {
		if (TextUtils.isEmpty(workTypeCode2)) {
			this.workTypeCode2 = "";
		} else {
			this.workTypeCode2 = workTypeCode2;
		}
	}
	public String getIsAward() {
		return isAward;
	}
	public void setIsAward(String isAward) {
		this.isAward = isAward;
	}
	public ArrayList<BrandLogoBean> getBrandLogo() {
		return brandLogo;
	}
	public void setBrandLogo(ArrayList<BrandLogoBean> brandLogo) {
		this.brandLogo = brandLogo;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getIsLeader() {
		return isLeader;
	}
	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}
	public String getApplyTeamState() {
		return applyTeamState;
	}
	public void setApplyTeamState(String applyTeamState) {
		this.applyTeamState = applyTeamState;
	}
	public String getAllStartDate() {
		return allStartDate;
	}
	public void setAllStartDate(String allStartDate) {
		this.allStartDate = allStartDate;
	}
	public String getAllEndDate() {
		return allEndDate;
	}
	public void setAllEndDate(String allEndDate) {
		this.allEndDate = allEndDate;
	}
	public Double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public Double getWorkerAmount() {
		return workerAmount;
	}
	public void setWorkerAmount(Double workerAmount) {
		this.workerAmount = workerAmount;
	}
	public String getInviteState() {
		return inviteState;
	}
	public void setInviteState(String inviteState) {
		this.inviteState = inviteState;
	}
	/**
	 * Getter for the primitive check flag; returns false until setCheck(true) is called.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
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
	public String getWorkerId() {
		return workerId;
	}
	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}
	public String getLatePaymentTime() {
		return latePaymentTime;
	}
	public void setLatePaymentTime(String latePaymentTime) {
		this.latePaymentTime = latePaymentTime;
	}
	public String getEmployTime() {
		return employTime;
	}
	public void setEmployTime(String employTime) {
		this.employTime = employTime;
	}
	public String getWorkerLevelName() {
		return workerLevelName;
	}
	public void setWorkerLevelName(String workerLevelName) {
		this.workerLevelName = workerLevelName;
	}
	public String getNativePlaceName() {
		return nativePlaceName;
	}
	public void setNativePlaceName(String nativePlaceName) {
		this.nativePlaceName = nativePlaceName;
	}
	public String getWorkTypeName() {
		return workTypeName;
	}
	/**
	 * Sets only the single work-type name; the joined and numbered work-type fields are not
	 * touched.
	 */
	public void setWorkTypeName(String workTypeName) {
		this.workTypeName = workTypeName;
	}
	public String getWorkAddr() {
		return workAddr;
	}
	public void setWorkAddr(String workAddr) {
		this.workAddr = workAddr;
	}
	public String getReallyName() {
		return reallyName;
	}
	public void setReallyName(String reallyName) {
		this.reallyName = reallyName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getNativePlaceCode() {
		return nativePlaceCode;
	}
	public void setNativePlaceCode(String nativePlaceCode) {
		this.nativePlaceCode = nativePlaceCode;
	}
	public String getWorkTypeCode() {
		return workTypeCode;
	}
	public void setWorkTypeCode(String workTypeCode) {
		this.workTypeCode = workTypeCode;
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
	public String getMyProud() {
		return myProud;
	}
	public void setMyProud(String myProud) {
		this.myProud = myProud;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getWorkerState() {
		return workerState;
	}
	public void setWorkerState(String workerState) {
		this.workerState = workerState;
	}
	public String getHeadHost() {
		return headHost;
	}
	public void setHeadHost(String headHost) {
		this.headHost = headHost;
	}
	public String getHeadPath() {
		return headPath;
	}
	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}
	public String getWorkerLevel() {
		return workerLevel;
	}
	public void setWorkerLevel(String workerLevel) {
		this.workerLevel = workerLevel;
	}
	/**
	 * Returns the boxed value, so assigning it to an int when it is null throws
	 * NullPointerException.
	 */
	public Integer getWorkerExperience() {
		return workerExperience;
	}
	public void setWorkerExperience(Integer workerExperience) {
		this.workerExperience = workerExperience;
	}
	public Integer getWorkerContribution() {
		return workerContribution;
	}
	public void setWorkerContribution(Integer workerContribution) {
		this.workerContribution = workerContribution;
	}

	public String getWorkCounty() {
		return workCounty;
	}

	public void setWorkCounty(String workCounty) {
		this.workCounty = workCounty;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public Double getExternalSalary() {
		return externalSalary;
	}

	public void setExternalSalary(Double externalSalary) {
		this.externalSalary = externalSalary;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * Null when no position was set; check it together with latitude before using either as a
	 * coordinate.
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

	public String getIsElite() {
		return isElite;
	}

	public void setIsElite(String isElite) {
		this.isElite = isElite;
	}

	public Double getCommentScoreAvg() {
		return commentScoreAvg;
	}

	public void setCommentScoreAvg(Double commentScoreAvg) {
		this.commentScoreAvg = commentScoreAvg;
	}

	public String getWorkerNo() {
		return workerNo;
	}

	public void setWorkerNo(String workerNo) {
		this.workerNo = workerNo;
	}

	public Double getDaySalary() {
		return daySalary;
	}

	public void setDaySalary(Double daySalary) {
		this.daySalary = daySalary;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	/**
	 * Dates are held as plain strings with no parsing or format check, and nothing compares the
	 * start date against workEndDate.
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
	 * Boxed amount that stays null until set; it is not derived from daySalary, workDays or any
	 * other field.
	 */
	public Double getAmountWorkerReward() {
		return amountWorkerReward;
	}
	public void setAmountWorkerReward(Double amountWorkerReward) {
		this.amountWorkerReward = amountWorkerReward;
	}
	public String getWorkDays() {
		return workDays;
	}
	/**
	 * Day count held as a string, so arithmetic on it needs parsing by the caller, and non-numeric
	 * text is stored as given.
	 */
	public void setWorkDays(String workDays) {
		this.workDays = workDays;
	}
	public Double getDistance() {
		return distance;
	}
	/**
	 * Stores the distance unchanged; this bean neither computes it from longitude and latitude nor
	 * checks its range.
	 */
	public void setDistance(Double distance) {
		this.distance = distance;
	}
}
