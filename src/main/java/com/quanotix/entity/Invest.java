/*
 * Holds the data of one bid in private fields, and every field except format has its own getter
 * and setter. Most accessors pass values through unchanged. getApr and getPeriod substitute a
 * default for null, and getApr also formats to two decimals on every read while the stored value
 * stays raw. Credit level details sit in the nested CreditLevel class, reachable through
 * creditLevel, beside the separate credit_level_id and credit_image_filename strings.
 */
package com.quanotix.entity;

import java.text.DecimalFormat;

/**
 * 首页标的实体类
 */
public class Invest {

	private String id; // 标的id
	private String user_id; // 标的发布者
	private String name; // 标的名称
	private String title; // 标的标题
	private Time time; // 标的发布时间
	private String persistent; // 标的期限
	/**
	 * Stored as given; formatting happens only on read, in getApr.
	 */
	private String apr; // 标的年利率
	private String suggest; // 投标建议
	/**
	 * An int code, unlike the String period; it is only stored and returned here, never translated
	 * into a label.
	 */
	private int period_unit; // 标的时间单位
	private int status; // 标的状态
	private String order_sort; // 标的排序
	/**
	 * Independent of credit_level_id and credit_image_filename; setting one does not update the
	 * others.
	 */
	private CreditLevel creditLevel; // 标的信用等级
	/**
	 * Read through getIs_hot rather than an is-prefixed getter.
	 */
	private boolean is_hot;
	/**
	 * amount and has_invested_amount are doubles, unlike the String amounts elsewhere, and are
	 * stored independently of loan_schedule; no method here derives one from the others.
	 */
	private double amount; // 投资总金额
	private double has_invested_amount; // 已投资金额
	/**
	 * repayment_type_id and repay_name are kept separately, and neither setter updates the other.
	 */
	private String repayment_type_id; // 还款方式
	private String isAllowOverdue;
	private String lazy;
	private String award_scale;
	private String credit_level_id; // 标的信用等级
	private String credit_name; // 信用名称
	/**
	 * Starts as an empty string rather than null, so getBid_image_filename returns "" until a
	 * value is set; setting null does overwrite it.
	 */
	private String bid_image_filename = ""; // 构造url
	private String credit_image_filename; // 构造url
	private String product_filename; // 构造url
	private String bonus_type ; // 奖金方式
	private String no; // 编号
	private String bonus; // 奖金
	private String repay_name; // 还款方式
	private String num;
	private String dayBid; // 每日投标
	private String product_id; // 标的产品id
	private String product_name; // 标的产品名字
	private String agency_name; // 标的代理商名字
	private String is_agency;
	private String is_show_agency_name;
	private String entityId;
	/**
	 * Stored as text with no formatting, unlike apr.
	 */
	private String loan_schedule; // 投标进度
	private String imageFilename;
	private String minCreditScore;
	private String minAuditItems;
	private String mustItems;
	private Time repayment_time; // 还款时间
	/**
	 * Starts as an empty string, so getSmall_image_filename returns "" until set; a null passed to
	 * the setter replaces it.
	 */
	private String small_image_filename = ""; // 标的缩略图
	/**
	 * The accessors are isEnable and setEnable, so bean-style tools see the property as enable,
	 * not isEnable.
	 */
	private boolean isEnable;
	/**
	 * getPeriod returns "0" in place of null.
	 */
	private String period; // 时间值：如3
	private String invest_amount; // 投资金额
	/**
	 * Defaults to 0 and is stored independently of order_sort.
	 */
	private int order = 0;
	/**
	 * Package-private and held per instance; only getApr uses it, always with two decimals, so
	 * "9.5" reads back as "9.50".
	 */
	DecimalFormat format = new DecimalFormat("0.00");
	
	
	
	public String getAgency_name() {
		return agency_name;
	}
	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getApr() {
		// Formats on every read: a null apr reads as "0.00", "12" as "12.00", and non-numeric text
		// makes Double.parseDouble throw NumberFormatException.
		return format.format(Double.parseDouble((apr==null?"0":apr)));
	}
	/**
	 * Stores the raw text without checking it, so bad input only surfaces when getApr is called.
	 */
	public void setApr(String apr) {
		this.apr = apr;
	}
	public String getAward_scale() {
		return award_scale;
	}
	public void setAward_scale(String award_scale) {
		this.award_scale = award_scale;
	}
	public String getBid_image_filename() {
		return bid_image_filename;
	}
	public void setBid_image_filename(String bid_image_filename) {
		this.bid_image_filename = bid_image_filename;
	}
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getBonus_type() {
		return bonus_type;
	}
	public void setBonus_type(String bonus_type) {
		this.bonus_type = bonus_type;
	}
	public CreditLevel getCreditLevel() {
		return creditLevel;
	}
	public void setCreditLevel(CreditLevel creditLevel) {
		this.creditLevel = creditLevel;
	}
	public String getImageFilename() {
		return imageFilename;
	}
	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}
	public String getIsAllowOverdue() {
		return isAllowOverdue;
	}
	public void setIsAllowOverdue(String isAllowOverdue) {
		this.isAllowOverdue = isAllowOverdue;
	}
	public boolean isEnable() {
		return isEnable;
	}
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	public String getLazy() {
		return lazy;
	}
	public void setLazy(String lazy) {
		this.lazy = lazy;
	}
	public String getMinAuditItems() {
		return minAuditItems;
	}
	public void setMinAuditItems(String minAuditItems) {
		this.minAuditItems = minAuditItems;
	}
	
	public String getMinCreditScore() {
		return minCreditScore;
	}
	public void setMinCreditScore(String minCreditScore) {
		this.minCreditScore = minCreditScore;
	}
	public String getMustItems() {
		return mustItems;
	}
	public void setMustItems(String mustItems) {
		this.mustItems = mustItems;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrder_sort() {
		return order_sort;
	}
	public void setOrder_sort(String order_sort) {
		this.order_sort = order_sort;
	}
	public String getSuggest() {
		return suggest;
	}
	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}
	public Time getTime() {
		return time;
	}
	public void setTime(Time time) {
		this.time = time;
	}
	public String getCredit_image_filename() {
		return credit_image_filename;
	}
	public void setCredit_image_filename(String credit_image_filename) {
		this.credit_image_filename = credit_image_filename;
	}
	public String getCredit_level_id() {
		return credit_level_id;
	}
	public void setCredit_level_id(String credit_level_id) {
		this.credit_level_id = credit_level_id;
	}
	public String getCredit_name() {
		return credit_name;
	}
	public void setCredit_name(String credit_name) {
		this.credit_name = credit_name;
	}
	public String getDayBid() {
		return dayBid;
	}
	public void setDayBid(String dayBid) {
		this.dayBid = dayBid;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public double getHas_invested_amount() {
		return has_invested_amount;
	}
	public void setHas_invested_amount(double has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIs_agency() {
		return is_agency;
	}
	public void setIs_agency(String is_agency) {
		this.is_agency = is_agency;
	}
	public boolean getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}
	public String getIs_show_agency_name() {
		return is_show_agency_name;
	}
	public void setIs_show_agency_name(String is_show_agency_name) {
		this.is_show_agency_name = is_show_agency_name;
	}
	public String getLoan_schedule() {
		return loan_schedule;
	}
	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPeriod() {
		// Only null is replaced; an empty string is returned as it is.
		return period==null?"0":period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public int getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}
	public String getPersistent() {
		return persistent;
	}
	public void setPersistent(String persistent) {
		this.persistent = persistent;
	}
	public String getProduct_filename() {
		return product_filename;
	}
	public void setProduct_filename(String product_filename) {
		this.product_filename = product_filename;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getRepay_name() {
		return repay_name;
	}
	public void setRepay_name(String repay_name) {
		this.repay_name = repay_name;
	}
	public Time getRepayment_time() {
		return repayment_time;
	}
	public void setRepayment_time(Time repayment_time) {
		this.repayment_time = repayment_time;
	}
	public String getSmall_image_filename() {
		return small_image_filename;
	}
	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing Invest and is created as
	 * invest.new CreditLevel(). Its imageFilename is separate from the outer imageFilename field.
	 */
	public class CreditLevel {
		private String id;
		private String imageFilename;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getImageFilename() {
			return imageFilename;
		}
		public void setImageFilename(String imageFilename) {
			this.imageFilename = imageFilename;
		}
		
	}
	public String getRepayment_type_id() {
		return repayment_type_id;
	}
	public void setRepayment_type_id(String repayment_type_id) {
		this.repayment_type_id = repayment_type_id;
	}
	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}
	
}
