/*
 * Holds one loan listing's detail and its borrower's record as plain Serializable fields. Each
 * field is reached through plain getters and setters, with no validation and no derived values, so
 * an unset field keeps Java's default of null, 0, 0.0 or false. Many counts and amounts are kept
 * as Strings, and callers must parse them before doing any arithmetic. Some fields are declared
 * after their accessors or at the end of the class, which Java allows. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding or removing a field changes it.
 */
package com.quanotix.bean;

import java.io.Serializable;
import java.util.List;

/*投资本标的model*/
public class InvestDetailBean implements Serializable {
    /**
     * awardScale is an int stored as given; no range is checked, so a negative or out-of-range
     * value passes straight through.
     */
    private int awardScale;
    private String associates;
    private String attentionId;
    /**
     * The parameter of setCBOAuditDetails has the same name as this field, so the setter must
     * write through this.CBOAuditDetails. The other capitalised fields take lower-cased parameters
     * and assign without this.
     */
    private String CBOAuditDetails;
    /**
     * Read and written by two accessor pairs, isQuality/setQuality and isIsQuality/setIsQuality.
     * Both touch this one field, so a write through either shows in both getters.
     */
    private boolean isQuality;
    /**
     * The numeric rate is kept apart from the text in aprText; each has its own setter, and
     * nothing here keeps the two in step.
     */
    private double annualRate;
    private int bonus;
    /**
     * num, the count fields further down and several amounts are Strings. A caller that compares
     * or adds them must parse them first, e.g. "3" to 3, and decide what null or an empty String
     * means.
     */
    private String num;
    private String minInvestAmount;
    private String borrowDetails;
    private String no;
    private double borrowAmount;
    /**
     * Separate from SuccessBorrowNum below, with its own accessors; writing one leaves the other
     * as it was, so a reader must use the one the producer filled.
     */
    private String borrowSuccessNum;
    private String bidIdSign;
    private String bidUserIdSign;
    private int bonusType;
    private String loanSenceName;
    private int borrowid;
    private String creditRating;
    private String riskUrl;
    private String workStatrTime;
    private int borrowerId;
    private String borrowerheadImg;
    private String paymentTime;//到期还款时间
    private String paymentAmount;//应收金额
    private String BorrowingAmount;//在借金额
    /**
     * repaymentNormalNum and NormalRepaymentNum are independent fields that differ only in name,
     * as are OverdueRepamentNum and repaymentOverdueNum.
     */
    private String repaymentNormalNum;//正常待还
    private String NormalRepaymentNum;
    private String OverdueRepamentNum;//逾期待还
    private boolean is_day;//是否按日计息
    private String SuccessBorrowNum;//成功借款次数
    /**
     * p2p_payType, payType, paymentMode and the int paymentType are four independent fields;
     * setting one never changes another.
     */
    private String p2p_payType;//还款方式
    private int period;//借款周期
    /**
     * For example, period 3 with periodUnit 2 describes three months, while period 30 with
     * periodUnit 1 describes thirty days, so a caller showing the term must read both fields.
     */
    private int periodUnit;//1=天标，2=月标
    private String p2p_payTypeDetail;
    private int paymentType;
    /**
     * Elements can only be read as Object and must be cast by the caller. Because the class is
     * Serializable, writing an instance with Java serialization only succeeds if this list and
     * each element in it are serializable too.
     */
    private List<?>list;
    /**
     * A double with no range enforced here; setSchedules stores whatever it is given.
     */
    private double schedules;
    private String workEndTime;//失效时间
    private String borrowFailureNum;//流标次数
    private String borrowtype;//借款类型

    /**
     * attentionBidId and attentionId are two separate Strings, each with its own getter and
     * setter.
     */
    private String attentionBidId;

    private String FinancialBidNum;
    private double hasInvestedAmount;//累计投资
    /**
     * error and msg are carried with the listing data as plain Strings; this class does not read
     * them or act on them.
     */
    private String error;
    private String repaymentOverdueNum;
    /**
     * An int status code; its values have no meaning inside this class, and it reads 0 until
     * setBorrowStatus runs.
     */
    private int borrowStatus;
    private String payType;
    private String msg;
    private String remainTime;
    private String paymentMode;//还款方式
    private String reimbursementAmount;
    private String registrationTime;
    private String deadline;

    /**
     * Reads creditScore, which is declared just below; Java field scope covers the whole class
     * body, so declaration order has no effect.
     */
    public String getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    private String creditScore;

    public String getLoanSenceName() {
        return loanSenceName;
    }

    public void setLoanSenceName(String loanSenceName) {
        this.loanSenceName = loanSenceName;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public double getHasInvestedAmount() {
        return hasInvestedAmount;
    }

    public void setHasInvestedAmount(double hasInvestedAmount) {
        this.hasInvestedAmount = hasInvestedAmount;
    }

    public double getSchedules() {
        return schedules;
    }

    public void setSchedules(double schedules) {
        this.schedules = schedules;
    }

    public double getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(double borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public String getBorrowtype() {
        return borrowtype;
    }

    public void setBorrowtype(String borrowtype) {
        this.borrowtype = borrowtype;
    }

    public String getCBOAuditDetails() {
        return CBOAuditDetails;
    }

    public void setCBOAuditDetails(String CBOAuditDetails) {
        this.CBOAuditDetails = CBOAuditDetails;
    }

    /**
     * Under JavaBeans naming, this pair exposes a property called quality over the isQuality
     * field.
     */
    public boolean isQuality() {
        return isQuality;
    }

    public void setQuality(boolean quality) {
        isQuality = quality;
    }

    /**
     * Its getter sits further down; both work on the same annualRate field.
     */
    public void setAnnualRate(double annualRate) {
        this.annualRate = annualRate;
    }


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(String minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
    }

    public String getBorrowDetails() {
        return borrowDetails;
    }

    public void setBorrowDetails(String borrowDetails) {
        this.borrowDetails = borrowDetails;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBidIdSign() {
        return bidIdSign;
    }

    public void setBidIdSign(String bidIdSign) {
        this.bidIdSign = bidIdSign;
    }

    public int getBorrowerId() {
        return borrowerId;
    }

    public void setBorrowerId(int borrowerId) {
        this.borrowerId = borrowerId;
    }

    public String getBorrowerheadImg() {
        return borrowerheadImg;
    }

    public void setBorrowerheadImg(String borrowerheadImg) {
        this.borrowerheadImg = borrowerheadImg;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public String getOverdueRepamentNum() {
        return OverdueRepamentNum;
    }

    public void setOverdueRepamentNum(String overdueRepamentNum) {
        OverdueRepamentNum = overdueRepamentNum;
    }

    public String getBorrowSuccessNum() {
        return borrowSuccessNum;
    }

    public void setBorrowSuccessNum(String borrowSuccessNum) {
        this.borrowSuccessNum = borrowSuccessNum;
    }

    /**
     * Declared next to its accessors; it is false until setVipStatus runs.
     */
    private boolean vipStatus;
    public boolean isVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getAssociates() {
        return associates;
    }

    public void setAssociates(String associates) {
        this.associates = associates;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFinancialBidNum() {
        return FinancialBidNum;
    }

    public void setFinancialBidNum(String financialBidNum) {
        FinancialBidNum = financialBidNum;
    }

    public String getP2p_payType() {
        return p2p_payType;
    }

    public void setP2p_payType(String p2p_payType) {
        this.p2p_payType = p2p_payType;
    }

    public int getBonusType() {
        return bonusType;
    }

    public void setBonusType(int bonusType) {
        this.bonusType = bonusType;
    }

    public String getAttentionBidId() {
        return attentionBidId;
    }

    public void setAttentionBidId(String attentionBidId) {
        this.attentionBidId = attentionBidId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    private String platformTelephone;

    public String getPlatformTelephone() {
        return platformTelephone;
    }

    public void setPlatformTelephone(String platformTelephone) {
        this.platformTelephone = platformTelephone;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    /**
     * Text form of the rate, kept apart from the double annualRate.
     */
    private String aprText;

    public String getAprText() {
        return aprText;
    }

    public void setAprText(String aprText) {
        this.aprText = aprText;
    }

    public String getBidUserIdSign() {
        return bidUserIdSign;
    }

    public void setBidUserIdSign(String bidUserIdSign) {
        this.bidUserIdSign = bidUserIdSign;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getBorrowid() {
        return borrowid;
    }

    public void setBorrowid(int borrowid) {
        this.borrowid = borrowid;
    }

    public String getRepaymentOverdueNum() {
        return repaymentOverdueNum;
    }

    public void setRepaymentOverdueNum(String repaymentOverdueNum) {
        this.repaymentOverdueNum = repaymentOverdueNum;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * A second pair over the same field, exposed under JavaBeans naming as a property called
     * isQuality, so a mapper working by property name sees both names.
     */
    public boolean isIsQuality() {
        return isQuality;
    }

    public void setIsQuality(boolean quality) {
        isQuality = quality;
    }

    public String getReimbursementAmount() {
        return reimbursementAmount;
    }

    public void setReimbursementAmount(String reimbursementAmount) {
        this.reimbursementAmount = reimbursementAmount;
    }

    public String getWorkStatrTime() {
        return workStatrTime;
    }

    public void setWorkStatrTime(String workStatrTime) {
        this.workStatrTime = workStatrTime;
    }

    public String getNormalRepaymentNum() {
        return NormalRepaymentNum;
    }

    public void setNormalRepaymentNum(String normalRepaymentNum) {
        NormalRepaymentNum = normalRepaymentNum;
    }

    public boolean isIs_day() {
        return is_day;
    }

    public void setIs_day(boolean is_day) {
        this.is_day = is_day;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getBorrowFailureNum() {
        return borrowFailureNum;
    }

    public void setBorrowFailureNum(String borrowFailureNum) {
        this.borrowFailureNum = borrowFailureNum;
    }

    public String getBorrowingAmount() {
        return BorrowingAmount;
    }

    public void setBorrowingAmount(String borrowingAmount) {
        BorrowingAmount = borrowingAmount;
    }

    public int getAwardScale() {
        return awardScale;
    }

    public void setAwardScale(int awardScale) {
        this.awardScale = awardScale;
    }

    public String getSuccessBorrowNum() {
        return SuccessBorrowNum;
    }

    public void setSuccessBorrowNum(String successBorrowNum) {
        SuccessBorrowNum = successBorrowNum;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public int getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getP2p_payTypeDetail() {
        return p2p_payTypeDetail;
    }

    public void setP2p_payTypeDetail(String p2p_payTypeDetail) {
        this.p2p_payTypeDetail = p2p_payTypeDetail;
    }

    public String getAttentionId() {
        return attentionId;
    }

    public void setAttentionId(String attentionId) {
        this.attentionId = attentionId;
    }

    public double getAnnualRate() {
        return annualRate;
    }

    public String getCreditRating() {
        return creditRating;
    }

    public void setCreditRating(String creditRating) {
        this.creditRating = creditRating;
    }

    public String getRiskUrl() {
        return riskUrl;
    }

    public void setRiskUrl(String riskUrl) {
        this.riskUrl = riskUrl;
    }

    public String getBorrowername() {
        return borrowername;
    }

    public void setBorrowername(String borrowername) {
        this.borrowername = borrowername;
    }

    public String getRepaymentNormalNum() {
        return repaymentNormalNum;
    }

    public void setRepaymentNormalNum(String repaymentNormalNum) {
        this.repaymentNormalNum = repaymentNormalNum;
    }

    public int getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(int periodUnit) {
        this.periodUnit = periodUnit;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the list also change this
     * bean's list.
     */
    public List<?> getList() {
        return list;
    }

    /**
     * Stores the reference without copying, so later changes to the passed list show through
     * getList.
     */
    public void setList(List<?> list) {
        this.list = list;
    }

    public String getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    /**
     * Declared last, although accessors above already use these three fields; they read null until
     * their setters run.
     */
    private String borrowername;
    private String borrowTitle;
    private String creditLevel;
}
