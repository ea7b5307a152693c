/*
 * Wraps the Sensors Analytics SDK calls that record the app's user actions. Each event method
 * builds a new JSONObject of properties, stamps times from getDate, turns source keys into Chinese
 * labels through strOpration, and sends the object with track under a fixed event name. The login
 * paths (a successful loginClick, and loginSuccess) bind the SDK to the user id from
 * BaseApplication and register super properties marking the user as logged in; exitAppClick logs
 * out and registers the same keys with false. The class keeps no state; the only shared state is
 * the SDK singleton and the user object held by BaseApplication. A JSONException from any put is
 * caught and printed, so that event is dropped and the caller is never told.
 */
package com.quanotix.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quanotix.BaseApplication;
import com.quanotix.bean.StatisticsProfileBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so screens call it without making an instance.
 */
public class StatisticsUtils {

    /**
     * @Description: 用户注册、登录及认证时上传用户属性
     */
    public static void setProfile(StatisticsProfileBean bean) {
        try {
            // Which profile keys are written depends on the bean's type, so callers set the type
            // first and fill only the fields that branch reads.
            JSONObject properties = new JSONObject();
            int type = bean.getType();
            // Type 1 is registration: it copies entrance, referrer, mobile number and role from
            // the bean and stamps the signup time from the device clock.
            if (type == 1) { // 注册
                properties.put("reg_entrance", bean.getEntrance());//注册入口
                properties.put("referrer_phone", bean.getReferrer());//推荐人手机号码
                properties.put("reg_mobile_number", bean.getMobileNumber());//注册手机号码
                properties.put("user_role", bean.getUserRole());//用户角色
                properties.put("$signup_time", getDate());//注册时间
            } else if (type == 2) {
                properties.put("last_login_time", getDate());//最后一次登录时间
            } else if (type == 3) {
                int userRole = bean.getUserRole();
                if (userRole == 2) {
                    properties.put("idcard_number", bean.getIdCard());//身份证号码
                } else if (userRole == 3) {
                    properties.put("credit_code", bean.getSocialCoding());//信用代码
                }
            }
            // profileSet runs even when no branch added a key, for example for type 0, or for type
            // 3 with role 1, so an empty property object is sent.
            SensorsDataAPI.sharedInstance().profileSet(properties); //上传用户属性
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * @Description: 登录检测
     */
    public static void loginClick(String origin, String loginType, boolean isSuccess, String failCause) {
        try {
            // The anonymous id is read here, before the login call further down, so $srcDistinctId
            // holds the id the device had before this login.
            String AnonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
            JSONObject properties = new JSONObject();
            properties.put("entrance", strOpration(origin));//登录前页面
            properties.put("login_time", getDate());//登录时间
            properties.put("pwd_veri_method", loginType);//登录验证方式
            properties.put("is_success", isSuccess);//是否成功
            properties.put("fail_cause", failCause);//失败原因
            // Login status and user id are read from the app's stored user before the SDK login
            // call, so they reflect whatever that object holds when this method runs.
            properties.put("$loginStatus", BaseApplication.getInstance().getUser_2().isLogged());
            properties.put("$srcDistinctId", AnonymousId);
            properties.put("$userLoginUUID", BaseApplication.getInstance().getUser_2().getUserId());

            // The Login event is sent for both outcomes; only the steps after the early return
            // depend on isSuccess.
            SensorsDataAPI.sharedInstance().track("Login", properties);
            // A failed login binds no identity, sets no login time and registers no logged-in state.
            if (!isSuccess) {
                return;
            }
            // From here the SDK attributes later events to this user id rather than to the
            // anonymous id read above.
            SensorsDataAPI.sharedInstance().login(BaseApplication.getInstance().getUser_2().getUserId());
            // Only the type is set, so setProfile takes its type-2 branch and writes just
            // last_login_time; the bean's other fields are never read.
            StatisticsProfileBean bean = new StatisticsProfileBean();
            bean.setType(2);
            setProfile(bean);

            // Super properties are attached to every later event until exitAppClick registers the
            // same keys with false values.
            JSONObject properties1 = new JSONObject();
            properties1.put("$isLogined", true);
            properties1.put("$userLoginUUID", BaseApplication.getInstance().getUser_2().getUserId());
            properties1.put("is_login", true);
            properties1.put("platform_type", "Android");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 点击注册
     */
    public static void registerClick(String origin) {
        try {
            JSONObject properties = new JSONObject();
            // The raw origin key is sent through strOpration, so an unknown key is recorded as the
            // match-failure label, not as the key itself.
            properties.put("entrance", strOpration(origin));//入口
            SensorsDataAPI.sharedInstance().track("EnterSelectRole", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 选择业务类型
     */
    public static void registerSelectType(String origin, int businessType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance", strOpration(origin));//入口
            // The int role is turned into text, so 2 is sent as "2"; RegResult sends its role the
            // same way.
            properties.put("user_role", businessType + "");//业务类型
            SensorsDataAPI.sharedInstance().track("SelectRole", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 注册获取验证码
     */
    public static void registerGetCode(String mobile) {
        try {
            JSONObject properties = new JSONObject();
            // Here the first-time flag is the string "true"; the open-account, recharge and other
            // events further down send the boolean true.
            properties.put("$is_first_time", "true");
            properties.put("obtain_time", getDate());//获取验证码时间
            properties.put("reg_mobile_number", mobile);//注册手机号码
            SensorsDataAPI.sharedInstance().track("ObtainSmsCode", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 验证注册验证码
     */
    public static void registerCheckCode(String mobile, boolean isSuccess, String failCause) {
        try {
            // Records whether the SMS code was accepted, keyed by the registration mobile number
            // so it can be matched with ObtainSmsCode.
            JSONObject properties = new JSONObject();
            properties.put("$is_first_time", "true");
            properties.put("reg_mobile_number", mobile);//注册手机号码
            properties.put("is_success", isSuccess);//是否成功
            properties.put("fail_cause", failCause);//失败原因
            SensorsDataAPI.sharedInstance().track("VeriSmsCode", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 确认注册
     */
    public static void registerClickSure(String mobile, String recommended, String origin, int businessType,
                                         String subjectNature, boolean isSuccess, String failCause) {
        try {
            // RegResult is sent for both success and failure, with failCause passed through
            // unchanged; the referrer goes under "referrer", not the "referrer_phone" key that
            // setProfile uses.
            JSONObject properties = new JSONObject();
            properties.put("$is_first_time", "true");
            properties.put("is_success", isSuccess);//是否注册成功
            properties.put("fail_cause", failCause);//失败原因
            properties.put("entrance", strOpration(origin));//注册入口
            properties.put("reg_mobile_number", mobile);//注册手机号码
            properties.put("referrer", recommended);//推荐人
            properties.put("user_role", businessType + "");//用户角色
            properties.put("reg_time", getDate());//注册时间
            // subjectNature is sent as given, without a strOpration lookup.
            properties.put("subject_nature", subjectNature);//主体性质
            SensorsDataAPI.sharedInstance().track("RegResult", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 点击去开户
     */
    public static void openCardClick(String establishOrigin) {
        try {
            // establishOrigin is expected to be one of the open-account keys in strOpration, such
            // as "new_user_btn", which becomes the open-account pop-up label.
            JSONObject properties = new JSONObject();
            properties.put("entrance", strOpration(establishOrigin));//入口
            // The first-time flag is the constant true on every call; nothing here checks for
            // earlier visits.
            properties.put("$is_first_time", true);//是否首次访问
            properties.put("entrance_time", getDate());//进入时间
            SensorsDataAPI.sharedInstance().track("EnterOpenAccount", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 确认开户身份信息检测
     */
    public static void certificationClick(boolean isSuccess, String failCause) {
        try {
            // Identity records the outcome of the open-account identity check, stamped with the
            // time of the call.
            JSONObject properties = new JSONObject();
            properties.put("$is_first_time", true);//是否首次访问
            properties.put("entrance_time", getDate());//进入时间
            properties.put("is_success", isSuccess);//是否成功
            properties.put("fail_cause", failCause);//失败原因
            SensorsDataAPI.sharedInstance().track("Identity", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 填写银行预留手机号码
     */
    public static void certificationPhoneClick(String mobilNum) {
        try {
            // The bank-reserved mobile number is sent as given; no format check is made here.
            JSONObject properties = new JSONObject();
            properties.put("$is_first_time", true);//是否首次访问
            properties.put("bank_mobile_number", mobilNum);//银行预留手机号码
            properties.put("entrance_time", getDate());//进入时间
            SensorsDataAPI.sharedInstance().track("BankMobileNbr", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 确认开户
     */
    public static void certificationSureClick(String mobilNum) {
        try {
            // Unlike the two open-account steps above, ConfirmOpenAccount carries no time
            // property, only the flag and the number.
            JSONObject properties = new JSONObject();
            properties.put("$is_first_time", true);//是否首次访问
            properties.put("bank_mobile_number", mobilNum);//银行预留手机号码
            SensorsDataAPI.sharedInstance().track("ConfirmOpenAccount", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 点击授权确认
     */
    public static void authorizationSubmitClick(String origin, String authorizationType, String startTime, String endTime,
                                                String startAmount, String endAmount) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$is_first_time", true);//是否首次访问
            // Origins for this event are the authorization keys in strOpration, for example
            // "quick_invest_authorization".
            properties.put("entrance", strOpration(origin));//入口
            properties.put("$authorizationType", authorizationType);//授权类型
            // Start and end are joined with the Chinese word for "to". For example, amounts "100"
            // and "5000" become "100至5000"; a null part is joined as the text "null".
            properties.put("auth_deadline", startTime + "至" + endTime);//授权期限
            properties.put("auth_amount", startAmount + "至" + endAmount);//授权额度
            properties.put("entrance_time", getDate());//进入时间
            SensorsDataAPI.sharedInstance().track("EnterAuthPage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 退出app
     */
    public static void exitAppClick() {
        try {
            // logout runs before track, so click_login_out is recorded after the SDK has dropped
            // the login id set by the login calls.
            SensorsDataAPI.sharedInstance().logout();
            JSONObject properties = new JSONObject();
            properties.put("$opration", "退出app");
            SensorsDataAPI.sharedInstance().track("click_login_out", properties);

            JSONObject properties1 = new JSONObject();
            properties1.put("$isLogined", false);
            // The user id is still read from BaseApplication, so it is whatever that object holds
            // at exit, while the login flags flip to false.
            properties1.put("$userLoginUUID", BaseApplication.getInstance().getUser_2().getUserId());
            properties1.put("is_login", false);
            properties1.put("platform_type", "Android");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 充值确认
     */
    public static void rechargeSubmitClick(String money) {
        try {
            // The amount is sent as the caller's string, not parsed, so its format is whatever the
            // recharge screen passes.
            JSONObject properties = new JSONObject();
            properties.put("$is_first_time", true);//是否首次访问
            properties.put("recharge_amount", money);//充值金额
            properties.put("entrance_time", getDate());//点击确认充值时间
            SensorsDataAPI.sharedInstance().track("ConfirmRecharge", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 提现确认
     */
    public static void withdrawSubmitClick(String money, String charge) {
        try {
            JSONObject properties = new JSONObject();
            // Fee and amount are both strings taken as given; nothing here checks that the fee is
            // below the amount.
            properties.put("$is_first_time", true);//是否首次访问
            properties.put("withdraw_charge", charge);//提现手续费
            properties.put("withdraw_amount", money);//提现金额
            properties.put("entrance_time", getDate());//点击确认提现时间
            SensorsDataAPI.sharedInstance().track("ConfirmWithdraw", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 点击项目筛选
     */
    public static void investerScreenClick(String productType, String rateOpt, String deadlineOpt, String amountOpt) {
        try {
            JSONObject properties = new JSONObject();
            // Only the product type goes through strOpration, so "invest_list" becomes the
            // bid-list label, while the three filter options are sent raw.
            properties.put("product_type", strOpration(productType));//产品类型
            properties.put("rate_opt", rateOpt);//利率筛选项
            properties.put("deadline_opt", deadlineOpt);//期限筛选项
            properties.put("amount_opt", amountOpt);//金额筛选项
            SensorsDataAPI.sharedInstance().track("ProductChoice", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 投标列表排序
     */
    public static void investerOrderClick(String productType, String orderBy) {
        try {
            JSONObject properties = new JSONObject();
            // Both values are looked up. For example, "rate_order" becomes the by-rate label; an
            // unknown sort key becomes the match-failure label.
            properties.put("product_type", strOpration(productType));//产品类型
            properties.put("order_by", strOpration(orderBy));//排序方式
            SensorsDataAPI.sharedInstance().track("ProductSequ", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 用户查看项目详情
     */
    public static void investDetail(String bidId, String productName, String productType, String bidCategory, String bidAmount, String bidDeadline, String bidRate, String bidRepaymentType, String creditScore) {
        try {
            JSONObject properties = new JSONObject();
            // Every bid field is sent as a raw string; product_type is not looked up here, unlike
            // in ProductChoice.
            properties.put("query_time", getDate());//查看时间
            properties.put("bid_id", bidId);//标id
            properties.put("product_name", productName);//标名
            properties.put("product_type", productType);//标的类型
            properties.put("bid_category", bidCategory);//标的分类
            properties.put("bid_amount", bidAmount);//标的金额
            properties.put("bid_deadline", bidDeadline);//标的期限
            properties.put("bid_yield_rate", bidRate);//标的年化收益率
            properties.put("bid_repayment_type", bidRepaymentType);//标的还款方式
            properties.put("credit_score", creditScore);//标信用评级
            SensorsDataAPI.sharedInstance().track("ProductDetail", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 点击投资
     */
    public static void investerBuyClick(boolean isSuccess, String failCause, String investAmount, String bidId, String productName, String productType, String bidCategory, String bidAmount, String bidDeadline, String bidRate, String bidRepaymentType, String creditScore) {
        try {
            // ClickInvest carries the same bid fields as ProductDetail plus the outcome and
            // invested amount, so the two events can be joined on bid_id.
            JSONObject properties = new JSONObject();
            properties.put("is_success", isSuccess);//是否成功
            properties.put("fail_cause", failCause);//失败原因
            properties.put("invest_amount", investAmount);//投资金额
            properties.put("bid_id", bidId);//标id
            properties.put("product_name", productName);//标名
            properties.put("product_type", productType);//标的类型
            properties.put("bid_category", bidCategory);//标的分类
            properties.put("bid_amount", bidAmount);//标的金额
            properties.put("bid_deadline", bidDeadline);//标的期限
            properties.put("bid_yield_rate", bidRate);//标的年化收益率
            properties.put("bid_repayment_type", bidRepaymentType);//标的还款方式
            properties.put("credit_score", creditScore);//标信用评级
            SensorsDataAPI.sharedInstance().track("ClickInvest", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 打开快速投资选择页
     */
    public static void quickInvestSelectClick() {
        try {
            JSONObject properties = new JSONObject();
            // The only property is the time the quick-invest selection page was opened.
            properties.put("click_time", getDate());//点击时间
            SensorsDataAPI.sharedInstance().track("FastClickInvest", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 点击确认快速投资
     */
    public static void quickInvestSubmitClick(String amount, String investType, String highAmount, String lowAmount) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("confirm_time", getDate());//点击时间
            // invest_type holds the label from strOpration, so "interest_all" is sent as the
            // whole-investment label and "interest_part" as the spread-investment label.
            properties.put("invest_type", strOpration(investType));//投资类型
            // Only the exact key "interest_all" takes the whole-investment text, for example
            // amount 1000 gives "项目全投--投资总额1000元". Any other value, null included, falls to the
            // else branch.
            if ("interest_all".equals(investType)) {
                properties.put("invest_amount", "项目全投" + "--投资总额" + amount + "元");//投资金额
            } else {
                // With high 500, low 100 and amount 1000 this builds
                // "分散投资--单笔最高投资500元,单笔最低投资100元,总额投资1000元"; highAmount and lowAmount are read only
                // on this branch.
                properties.put("invest_amount", "分散投资" + "--单笔最高投资" + highAmount + "元,单笔最低投资" + lowAmount + "元" + ",总额投资" + amount + "元");//投资金额
            }
            SensorsDataAPI.sharedInstance().track("FastConfirmInvest", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 监听进入风险评估按钮
     */
    public static void riskAssessmentClick(String origin) {
        try {
            JSONObject properties = new JSONObject();
            // Origins for this event are the risk keys in strOpration: "account_risk",
            // "quick_invest_risk" and "bids_invest_risk".
            properties.put("entrance", strOpration(origin));//入口
            properties.put("entrance_time", getDate());//点击时间
            SensorsDataAPI.sharedInstance().track("EnterRiskEval", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 分享
     */
    public static void shareClick(String origin) {
        try {
            JSONObject properties = new JSONObject();
            // The channel key is turned into a readable channel name, for example "weixin_circle"
            // becomes the Moments label; an unknown channel gets the match-failure label.
            properties.put("share_channel", strOpration(origin));//分享渠道
            properties.put("share_time", getDate());//点击时间
            SensorsDataAPI.sharedInstance().track("Share", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 我要理财查看风险评估书
     */
    public static void riskLookClick() {
        try {
            JSONObject properties = new JSONObject();
            // All five values are fixed, so every call sends the same operation, step and status.
            properties.put("$opration", "我要理财-查看风险评估书");
            properties.put("$manageMoneyStep", "risk_confirm");
            properties.put("$riskConfirmStatus", "checked");
            properties.put("$jsCollectTime", getDate());
            // $residence_time gets the same getDate timestamp as $jsCollectTime, a clock time
            // rather than a length of time.
            properties.put("$residence_time", getDate());
            SensorsDataAPI.sharedInstance().track("manage_money", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 快速投标查看协议
     */
    public static void quickInvestLookClick() {
        try {
            JSONObject properties = new JSONObject();
            // Fixed values mark the viewing of the quick-invest agreement; the two time properties
            // hold the same clock string.
            properties.put("$opration", "快速投标查看协议");
            properties.put("$oprationType", "look_agreement");
            properties.put("$look_time", getDate());
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("quick_manage_money", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 个人账户操作
     */
    public static void accountInfoLookClick(String oprationType) {
        try {
            JSONObject properties = new JSONObject();
            // The key is sent twice: looked up as $opration and raw as $oprationType. For example,
            // "moneyRecord" gives the fund-flow label plus the key itself.
            properties.put("$opration", strOpration(oprationType));
            properties.put("$oprationType", oprationType);
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("account_operation", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 查看信息披露
     */
    public static void infoLookClick(String infomationType) {
        try {
            JSONObject properties = new JSONObject();
            // This shares the account_operation event with accountInfoLookClick, but it builds the
            // label by joining the raw type instead of using strOpration, and it stores the type
            // under $infomationType.
            properties.put("$opration", "查看信息披露--" + infomationType);
            properties.put("$infomationType", infomationType);
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("account_operation", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 修改账户信息
     */
    public static void modifyAccountInfoClick(String modifyOpration) {
        try {
            JSONObject properties = new JSONObject();
            // The same looked-up-plus-raw pairing as accountInfoLookClick, but under
            // $modifyOpration and in the modify_account_info event.
            properties.put("$opration", strOpration(modifyOpration));
            properties.put("$modifyOpration", modifyOpration);
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("modify_account_info", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置安全手机号码--获取验证码
     */
    public static void modifyPhoneNumClick(String mobile) {
        try {
            JSONObject properties = new JSONObject();
            // The modify_account_info event is shared by this method and the ones below;
            // $oprationType is the field that tells their steps apart.
            properties.put("$opration", "设置安全手机号码--获取验证码");
            properties.put("$oprationType", "modify_phone_get_code");
            properties.put("$mobile", mobile);
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("modify_account_info", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置安全手机号码--确认提交
     */
    public static void modifyPhoneSubmitClick() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$opration", "设置安全手机号码--确认提交");
            properties.put("$oprationType", "modify_phone_submit");
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("modify_account_info", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置银行预留手机号码--确认提交
     */
    public static void modifyBankPhoneClick(String mobile) {
        try {
            JSONObject properties = new JSONObject();
            // Despite the method name, its fixed operation type is "modify_bank_submit", and it
            // sends the new mobile number with it.
            properties.put("$opration", "设置银行预留手机号码");
            properties.put("$oprationType", "modify_bank_submit");
            properties.put("$mobile", mobile);
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("modify_account_info", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置交易密码
     */
    public static void modifyTradPasswordClick(String type) {
        try {
            JSONObject properties = new JSONObject();
            // The type is expected to be a trade-password key such as "modify_trad_password_old"
            // or "modify_trad_password_forgot", which strOpration turns into labels.
            properties.put("$opration", strOpration(type));
            properties.put("$oprationType", type);
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("modify_account_info", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置登录密码--获取验证码
     */
    public static void modifyLoginNumClick(String mobile) {
        try {
            JSONObject properties = new JSONObject();
            // The login-password steps use the operation types "modify_login_get_code" and then
            // "modify_login_submit" within the same event.
            properties.put("$opration", "设置登入密码--获取验证码");
            properties.put("$oprationType", "modify_login_get_code");
            properties.put("$mobile", mobile);
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("modify_account_info", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置登录密码--确认提交
     */
    public static void modifyLoginSubmitClick() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$opration", "设置登录密码--确认提交");
            properties.put("$oprationType", "modify_login_submit");
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("modify_account_info", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码--点击
     */
    public static void findPasswordClick() {
        try {
            JSONObject properties = new JSONObject();
            // The forget_password event covers four steps in order: entering, getting the code,
            // next, and submit. Each step is told apart only by $oprationType.
            properties.put("$opration", "点击进入忘记密码");
            properties.put("$oprationType", "gotoFindPassword");
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("forget_password", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码--获取验证码
     */
    public static void findPasswordNumClick(String mobile) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$opration", "找回密码--获取验证码");
            // The mobile number is sent only at the get-code step; the later find-password steps
            // carry no number.
            properties.put("$oprationType", "find_get_code");
            properties.put("$mobile", mobile);
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("forget_password", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码--下一步
     */
    public static void findPasswordNextClick() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$opration", "找回密码--下一步");
            properties.put("$oprationType", "find_next");
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("forget_password", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码--确认提交
     */
    public static void findPasswordSubmitClick() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$opration", "找回密码--确认提交");
            properties.put("$oprationType", "find_submit");
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("forget_password", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录http请求情况
     */
    public static void httpRequest(String origin, String requestStatus, String requestDescribe) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$origin", origin);//操作来源
            // The label comes from OptStrUtils.getStr, not strOpration, so the origin keys used
            // here follow that lookup instead.
            properties.put("$opration", OptStrUtils.getStr(origin));
            properties.put("$requestStatus", requestStatus);// 请求状态
            properties.put("$requestDescribe", requestDescribe);//描述
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("http_request", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取系统时间
     */
    public static String getDate() {
        // A new formatter is built on each call, so no formatter instance is shared between calls.
        // The pattern gives 19 characters in 24-hour time, in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The current time comes from the device clock, so timestamps move if the user changes the
        // system time.
        Date date = new Date(System.currentTimeMillis());
        String time = dateFormat.format(date);
        return time;
    }

    /**
     * 登录成功
     */
    public static void loginSuccess() {
        try {
            // Here login runs before the anonymous id is read, the reverse of loginClick. This
            // path also skips setProfile, so last_login_time is not updated.
            SensorsDataAPI.sharedInstance().login(BaseApplication.getInstance().getUser_2().getUserId());
            String AnonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
            JSONObject properties = new JSONObject();
            properties.put("$opration", "登入成功");
            // The login flags are the constant true; the stored user's login state is not read
            // here.
            properties.put("$loginStatus", true);
            properties.put("$isLogined", true);
            properties.put("$srcDistinctId", AnonymousId);
            properties.put("$userLoginUUID", BaseApplication.getInstance().getUser_2().getUserId());
            properties.put("$jsCollectTime", getDate());
            SensorsDataAPI.sharedInstance().track("user_login", properties);

            // The same super properties as a successful loginClick, so either login path leaves
            // later events tagged the same way.
            JSONObject properties1 = new JSONObject();
            properties1.put("$isLogined", true);
            properties1.put("$userLoginUUID", BaseApplication.getInstance().getUser_2().getUserId());
            properties1.put("is_login", true);
            properties1.put("platform_type", "Android");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将来源标识转换为操作描述
     */
    public static String strOpration(String origin) {
        // Walks a chain of exact string comparisons and returns the label for the first key that
        // matches. Calling equals on the literal means a null origin does not throw; it falls
        // through to the fallback.
        String OprationStr;
        // Open-account entry points, the first group of keys, used by openCardClick and the other
        // entrance events.
        if ("immediate_authentication".equals(origin)) {
            OprationStr = "点击个人账户去开户";
        } else if ("new_user_btn".equals(origin)) {
            OprationStr = "点击开户弹窗去开户";
        } else if ("center_deposit".equals(origin)) {
            OprationStr = "点击个人中心存管开户去开户";
        } else if ("center_bank_number".equals(origin)) {
            OprationStr = "点击个人中心银行预留手机号码去开户";
        } else if ("center_authorization".equals(origin)) {
            OprationStr = "点击个人中心账户授权去开户";
        } else if ("cards_open_account".equals(origin)) {
            OprationStr = "点击银行卡管理去开户";
        } else if ("password_manager_modify".equals(origin)) {
            OprationStr = "点击密码管理修改交易密码去开户";
        } else if ("password_manager_forget".equals(origin)) {
            OprationStr = "点击密码管理忘记交易密码去开户";
        } else if ("recharge_open_account".equals(origin)) {
            OprationStr = "点击充值去开户";
        } else if ("withdraw_open_account".equals(origin)) {
            OprationStr = "点击提现去开户";
        } else if ("loan_money".equals(origin)) {
            OprationStr = "点击我要借款去开户";
        } else if ("quick_invest_open_account".equals(origin)) {
            OprationStr = "点击快速投标去开户";
        } else if ("invest_open_account".equals(origin)) {
            OprationStr = "点击购买散标去开户";
        } else if ("opt_request".equals(origin)) {
            OprationStr = "接口检测未开户去开户";
        }else if("modify_trad_password_old".equals(origin)){
            OprationStr="设置交易密码--记得原交易密码";
        }else if("modify_trad_password_forgot".equals(origin)){
            OprationStr="设置交易密码--忘记原交易密码";
        }else if("account_risk".equals(origin)){
            OprationStr="个人中心进入风险评估";
        }else if("quick_invest_risk".equals(origin)){
            OprationStr="快速投标进入风险评估";
        }else if("bids_invest_risk".equals(origin)){
            OprationStr="散标投资进入风险评估";
        }else if("account_to_login".equals(origin)){
            OprationStr="点击我的账户页面登录";
        }else if("invest_to_login".equals(origin)){
            OprationStr="点击标详情购买登录";
        }else if("invest_web_to_login".equals(origin)){
            OprationStr="点击散标项目详情登录";
        }else if("quick_invest_to_login".equals(origin)){
            OprationStr="点击快速投标登录";
        }else if("loan_to_login".equals(origin)){
            OprationStr="点击申请借款登录";
        }else if("over_date_login".equals(origin)){
            OprationStr="点击登入过期弹窗登录";
        }else if("other_to_login".equals(origin)){
            OprationStr="点击异地登录弹窗登录";
        }else if("find_password_login".equals(origin)){
            OprationStr="点击找回密码登录";
        }else if("forgot_gesture_login".equals(origin)){
            OprationStr="点击忘记手势密码登录";
        }else if("time_over5_login".equals(origin)){
            OprationStr="点击后台5分钟以上再登录";
        }else if("register_immediately".equals(origin)){
            OprationStr="点击登入界面注册";
        }else if("invest_web_register".equals(origin)){
            OprationStr="点击标详情注册";
        }else if("open_card_authorization".equals(origin)){
            OprationStr="开户成功直接去授权";
        }else if("bids_invest_authorization".equals(origin)){
            OprationStr="散标购买去授权";
        }else if("quick_invest_authorization".equals(origin)){
            OprationStr="快速投标去授权";
        }else if("account_info_authorization".equals(origin)){
            OprationStr="个人中心去授权";
        }else if("interest_all".equals(origin)){
            OprationStr="项目全投";
        }else if("interest_part".equals(origin)){
            OprationStr="分散投资";
        }else if("invest_list".equals(origin)){
            OprationStr="散标列表";
        }else if("bond_list".equals(origin)){
            OprationStr="债券列表";
        }else if("default_order".equals(origin)){
            OprationStr="默认排序";
        }else if("rate_order".equals(origin)){
            OprationStr="按利率";
        }else if("period_order".equals(origin)){
            OprationStr="按期限";
        }else if("moneyRecord".equals(origin)){
            OprationStr="账户信息-查看资金流水";
        }else if("investRecord".equals(origin)){
            OprationStr="账户信息-查看投资记录";
        }else if("investProject".equals(origin)){
            OprationStr="账户信息-查看投资项目";
        }else if("bankCardList".equals(origin)){
            OprationStr="账户信息-查看银行卡";
        }else if("modifyBankCard".equals(origin)){
            OprationStr="账户信息-换绑银行卡";
        }else if("informationDisclosure".equals(origin)){
            OprationStr="账户信息-查看信息披露";
        }else if("modify_phone_num".equals(origin)){
            OprationStr="账户安全设置-设置安全手机号码";
        }else if("modify_bank_phone".equals(origin)){
            OprationStr="账户安全设置-设置银行预留手机号码";
        }else if("modify_trad_password".equals(origin)){
            OprationStr="账户安全设置-设置交易密码";
        }else if("modify_login_password".equals(origin)){
            OprationStr="账户安全设置-设置登入密码";
        }else if("modify_gestures_password".equals(origin)){
            OprationStr="账户安全设置-设置手势密码";
        }else if("weixin".equals(origin)){
            OprationStr="微信";
        }else if("weixin_circle".equals(origin)){
            OprationStr="朋友圈";
        }else if("qq".equals(origin)){
            OprationStr="QQ";
        }else if("sina".equals(origin)){
            OprationStr="微博";
        }else if("qzone".equals(origin)){
            OprationStr="QQ空间";
        }else if("sms".equals(origin)){
            OprationStr="短信";
        }else if("email".equals(origin)){
            OprationStr="邮箱";
        }else if("copy".equals(origin)){
            OprationStr="复制链接";
        }else {
            OprationStr="来源匹配失败";
        }
        return OprationStr;
    }
}
