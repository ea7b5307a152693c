/*
 * Serializable account details with plain accessors. The getters for everybill, everycard and
 * balance_amount return "0" when QMUtil.isEmpty reports the stored value as empty, so callers get
 * a numeric string instead of an empty one.
 */
package com.quanotix.entity;

import com.quanotix.utils.QMUtil;

import java.io.Serializable;

public class CiticAccount implements Serializable {

	private static final long serialVersionUID = 186166699983707518L;
	private String mobile;
	private String open_bank_id;
	private String ident_no;
	private String real_name;
	/**
	 * An int flag that defaults to 0 until set. The class gives its values no meaning.
	 */
	private int is_quick_pay;
	private String bank_name;
	private String everybill;
	private String everycard;
	private String balance_amount;

	public String getIdent_no() {
		return ident_no;
	}

	public void setIdent_no(String ident_no) {
		this.ident_no = ident_no;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOpen_bank_id() {
		return open_bank_id;
	}

	public void setOpen_bank_id(String open_bank_id) {
		this.open_bank_id = open_bank_id;
	}

	public int getIs_quick_pay() {
		return is_quick_pay;
	}

	public void setIs_quick_pay(int is_quick_pay) {
		this.is_quick_pay = is_quick_pay;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getEverybill() {
		// If setEverybill stored an empty value, this returns "0" while the field keeps the empty
		// value.
		return QMUtil.isEmpty(everybill)?"0":everybill;
	}

	public void setEverybill(String everybill) {
		this.everybill = everybill;
	}

	public String getEverycard() {
		return QMUtil.isEmpty(everycard)?"0":everycard;
	}

	public void setEverycard(String everycard) {
		this.everycard = everycard;
	}

	public String getBalance_amount() {
		// Same fallback as getEverybill, e.g. an empty balance is read as "0" for display or
		// parsing.
		return QMUtil.isEmpty(balance_amount)?"0":balance_amount;
	}

	public void setBalance_amount(String balance_amount) {
		this.balance_amount = balance_amount;
	}

}
