/*
 * Serializable holder for a pay-type check result: the error, msg, paytype and htmlParam strings,
 * with plain accessors and no validation.
 */
package com.quanotix.bean;

import java.io.Serializable;

public class CheckPayTypeBean implements Serializable{

	private String error;
	/**
	 * Stored and returned as given; nothing here parses or escapes it.
	 */
	private String htmlParam;
	private String paytype;
	private String msg;
	
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getHtmlParam() {
		return htmlParam;
	}
	public void setHtmlParam(String htmlParam) {
		this.htmlParam = htmlParam;
	}
	
	
}
