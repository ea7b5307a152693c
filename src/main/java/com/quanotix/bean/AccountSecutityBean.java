/*
 * Holds account security and authorization values as a serializable bean, with a getter and setter
 * per field and no logic of its own. Nothing is validated or derived: each String reads null and
 * each primitive reads false or 0 until its setter is called. Values are stored and returned
 * unchanged, so callers carry all checks.
 */
package com.quanotix.bean;

import java.io.Serializable;

public class AccountSecutityBean implements Serializable{

	private String phoneNum;//手机号
	private String authorizeDate;
	private String error;  
	private boolean status;
	private String authorizeAmount;
	/**
	 * Two accessor pairs share this one field, isAuthorize/setAuthorize and
	 * isIsAuthorize/setIsAuthorize, so a write through either pair is seen by both getters.
	 */
	private boolean isAuthorize;
	/**
	 * Held as a String, unlike the boolean status and authorization flags, so it holds whatever
	 * text was set rather than a true/false value.
	 */
	private String isAutoRecharge;
	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	private int userRole;
	private String surveyMsg;
	private String  authorizeType;
	
	
	private String type;
	private String msg;

	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getAuthorizeDate() {
		return authorizeDate;
	}
	public void setAuthorizeDate(String authorizeDate) {
		this.authorizeDate = authorizeDate;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public String getAuthorizeAmount() {
		return authorizeAmount;
	}
	public void setAuthorizeAmount(String authorizeAmount) {
		this.authorizeAmount = authorizeAmount;
	}
	public boolean isAuthorize() {
		return isAuthorize;
	}
	public void setAuthorize(boolean isAuthorize) {
		this.isAuthorize = isAuthorize;
	}
	public String getIsAutoRecharge() {
		return isAutoRecharge;
	}
	public void setIsAutoRecharge(String isAutoRecharge) {
		this.isAutoRecharge = isAutoRecharge;
	}
	public int getUserRole() {
		return userRole;
	}
	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}
	public String getSurveyMsg() {
		return surveyMsg;
	}
	public void setSurveyMsg(String surveyMsg) {
		this.surveyMsg = surveyMsg;
	}
	public String getAuthorizeType() {
		return authorizeType;
	}
	public void setAuthorizeType(String authorizeType) {
		this.authorizeType = authorizeType;
	}
	public boolean isIsAuthorize() {
		return isAuthorize;
	}
	public void setIsAuthorize(boolean isAuthorize) {
		this.isAuthorize = isAuthorize;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}




	
}
