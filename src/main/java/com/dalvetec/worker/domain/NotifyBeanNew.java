/*
 * Holds the fields of one push notification: project id and type, new-task flag, push type and
 * priority. Each is a String with a plain getter and setter and no checks.
 */
package com.dalvetec.worker.domain;

import com.dalvetec.worker.base.BaseBean;

/**
 * 处理极光推送封装消息--2
 */
public class NotifyBeanNew extends BaseBean {

    private static final long serialVersionUID = 7963241655665143241L;

    private String projectId; //项目id
    private String projectType; //项目类型
    private String isNewTask; //是否是新的任务：0：是;1:不是
    public String getProjectId() {
        return projectId;
    }

    /**
     * pushState and priorityType are declared below this getter, which Java allows; both stay null
     * until set.
     */
    public String getPushState() {
        return pushState;
    }

    public void setPushState(String pushState) {
        this.pushState = pushState;
    }

    private String pushState; //push类型
    private String priorityType; //优先级

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    /**
     * Compared as text, so a caller must test for the string "0", not a number.
     */
    public String getIsNewTask() {
        return isNewTask;
    }

    public void setIsNewTask(String isNewTask) {
        this.isNewTask = isNewTask;
    }

    public String getPriorityType() {
        return priorityType;
    }

    public void setPriorityType(String priorityType) {
        this.priorityType = priorityType;
    }
}
