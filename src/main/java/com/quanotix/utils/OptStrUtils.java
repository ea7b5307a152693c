/*
 * Turns a numeric operation code, passed as a string, into a short Chinese label for that request,
 * using a single static lookup with no state. Codes match only as exact strings, and any code not
 * listed falls back to a generic placeholder label, so the method never returns null for a
 * non-null argument.
 */
package com.quanotix.utils;

/**
 * Maps an interface operation code to its description.
 *
 */
public class OptStrUtils {

    /**
     * Looks up optCode by exact, case-sensitive string equality, so "077", " 77" or "77 " all miss
     * the "77" case and fall through to the default. A null argument makes the string switch throw
     * NullPointerException, because Java computes hashCode on the switch value. For example,
     * getStr("10001") returns the login label, while getStr("999") returns the placeholder set
     * before the switch.
     */
    public static String getStr(String optCode){
        // Default result, returned unchanged when no case label equals optCode, because the switch
        // has no default branch that would overwrite it.
        String operationStr = "请求接口中文描述" ;
        // Each case assigns and then breaks, so exactly one label is chosen. Java rejects
        // duplicate case labels, so the order of the cases does not change the result.
        switch (optCode) {
            case "77":
                operationStr = "公司简介";
                break;
            case "7":
                operationStr = "修改手机号码接口";
                break;
            case "4":
                operationStr = "获取验证码";
                break;
            // Codes 5 and 6 are the first step and the submit step of the forgot-password flow, so
            // a log line with either code shows how far a user got.
            case "5":
                operationStr = "忘记密码找回密码第一步";
                break;
            case "6":
                operationStr = "忘记密码找回密码提交";
                break;
            // The only five-digit code here, so its label cannot be looked up by the shorter code
            // "10" or the six-digit codes.
            case "10001":
                operationStr = "登录接口";
                break;
            // Code 104 and code 100401 both return the same change-trade-password text, so the
            // label alone cannot tell which code was sent.
            case "104":
                operationStr = "修改交易密码";
                break;
            case "105":
                operationStr = "修改登入密码";
                break;
            case "106":
                operationStr = "客户端安全问题是否设置";
                break;
            case "109":
                operationStr = "客户端安全手机、邮箱 状态接口";
                break;
            // Code 110184 and code 100184 (further down) both label withdrawal-page initialisation
            // with slightly different wording. Only an exact match picks one, so a single mistyped
            // digit selects the other label or the default.
            case "110184":
                operationStr = "提现数据初始化";
                break;
            case "111":
                operationStr = "初始化修改密码基础信息";
                break;
            case "12":
                operationStr = "投标加入记录";
                break;
            // Code 128 and code 218 return identical contact-us text, so the mapping cannot be
            // reversed from label to code.
            case "128":
                operationStr = "联系我们";
                break;
            case "80":
                operationStr = "发送站内信息";
                break;
            case "100121":
                operationStr = "查询家园计划购买";
                break;
            case "100120":
                operationStr = "获得快速投标时检测密码设置";
                break;
            case "100306":
                operationStr = "计算历史相同产品收益";
                break;
            case "100305":
                operationStr = "提交快速投标购买";
                break;
            case "100304":
                operationStr = "初始化快速投标页面数据";
                break;
            case "205":
                operationStr = "分页查询产品列表-家圆计划列表";
                break;
            case "199":
                operationStr = "首页雅居信息";
                break;
            case "100202":
                operationStr = "获取绑卡验证码";
                break;
            case "100203":
                operationStr = "开通快捷";
                break;
            case "100204":
                operationStr = "快捷充值验证码";
                break;
            case "100205":
                operationStr = "确认提现";
                break;
            case "100300":
                operationStr = "首页-tab1的产品信息";
                break;
            case "100307":
                operationStr = "我的快速投标记录";
                break;
            case "100308":
                operationStr = "快速投标标的列表";
                break;
            case "100309":
                operationStr = "散标投资购买";
                break;
            case "30":
                operationStr = "产品列表-债权转让列表数据";
                break;
            case "31":
                operationStr = "债权转让标详情";
                break;
            case "100404":
                operationStr = "借款记录";
                break;
            case "100405":
                operationStr = "还款账单";
                break;
            case "100406":
                operationStr = "修改预留手机号码";
                break;
            case "100407":
                operationStr = "银行换绑卡";
                break;
            case "100408":
                operationStr = "借款协议的FDF路径";
                break;
            case "100409":
                operationStr = "重置交易密码";
                break;
            case "100201":
                operationStr = "债权余额";
                break;
            // Account opening is split across codes: 100175 is labelled step one
            // (personal-information check) and 100402 step two (reserved bank number). 100174
            // initialises that bank-account data, even though these cases are far apart in the
            // switch.
            case "100402":
                operationStr = "开户第二步-预留银行号码提交";
                break;
            case "100403":
                operationStr = "查询借款人账户信息";
                break;
            case "100401":
                operationStr = "修改交易密码";
                break;
            case "10":
                operationStr = "产品列表-散标列表数据";
                break;
            case "10228":
                operationStr = "设置交易密码";
                break;
            case "10229":
                operationStr = "账户-账户资金余额";
                break;
            case "127":
                operationStr = "APP应用最新版本号";
                break;
            case "138":
                operationStr = "用户个人信息查询";
                break;
            case "146":
                operationStr = "提现记录";
                break;
            case "155":
                operationStr = "设置提交推送设置参数";
                break;
            case "156":
                operationStr = "获取推送设置参数";
                break;
            case "100501":
                operationStr = "确认还款";
                break;
            case "100500":
                operationStr = "个人贷款申请";
                break;
            case "100174":
                operationStr = "初始化银行开户数据";
                break;
            case "100175":
                operationStr = "开户第一步-提交个人信息认证";
                break;
            case "100186":
                operationStr = "家园计划投标";
                break;
            case "214":
                operationStr = "账户-资金流水";
                break;
            case "215":
                operationStr = "账户-投资记录";
                break;
            case "100189":
                operationStr = "账户-回款计划";
                break;
            case "100188":
                operationStr = "债权转让";
                break;
            case "25":
                operationStr = "客户端后台发送激活邮件";
                break;
            case "216":
                operationStr = "分享";
                break;
            case "209":
                operationStr = "债权转让协议";
                break;
            case "210":
                operationStr = "债权转让用户购买";
                break;
            case "212":
                operationStr = "查询用户申请中标列表";
                break;
            case "100184":
                operationStr = "初始化提现页面数据";
                break;
            case "100510":
                operationStr = "信息披露";
                break;
            case "100520":
                operationStr = "平台运营数据列表";
                break;
            case "100503":
                operationStr = "投资人借款协议";
                break;
            case "100504":
                operationStr = "投资人借款协议列表";
                break;
            case "204":
                operationStr = "查询用户持有中(还款中)标列表";
                break;
            case "202":
                operationStr = "查询用户可转让标列表";
                break;
            case "203":
                operationStr = "查询用户转让中标列表";
                break;
            case "225":
                operationStr = "修改手机号时校验登录密码";
                break;
            case "100522":
                operationStr = "借款产品列表";
                break;
            case "100521":
                operationStr = "借款场景、所属行业、个人职业、还款来源";
                break;
            case "100523":
                operationStr = "借款申请-检测输入的商户号是否合法";
                break;
            case "100524":
                operationStr = "申请借款-借款期限";
                break;
            case "100600":
                operationStr = "提交自动缴费授权";
                break;
            case "100601":
                operationStr = "检测用户自动缴费是否授权";
                break;
            case "100602":
                operationStr = "初始化自动缴费授权默认值";
                break;
            case "100700":
                operationStr = "提交签订代扣协议";
                break;
            case "100701":
                operationStr = "检测是否代扣协议签约";
                break;
            case "100702":
                operationStr = "信息披露菜单";
                break;
            case "100800":
                operationStr = "检测还款方式";
                break;
            case "100801":
                operationStr = "预处理还款";
                break;
            // "2291" and "229" are separate labels. Matching is by whole string, so a code that
            // merely starts with "229" does not hit the shorter case.
            case "2291":
                operationStr = "风险揭示告知书";
                break;
            case "229":
                operationStr = "风险测评提示";
                break;
            case "11":
                operationStr = "散标详情信息";
                break;
            case "226":
                operationStr = "弹窗公告";
                break;
            case "227":
                operationStr = "风险评估路径";
                break;
            case "218":
                operationStr = "联系我们";
                break;
            case "219":
                operationStr = "注册提交";
                break;
            case "220":
                operationStr = "注册第一步";
                break;
            case "100502":
                operationStr = "借款协议";
                break;
            case "100505":
                operationStr = "企业贷款申请";
                break;
            case "100187":
                operationStr = "家园计划中家园乐投标";
                break;
            // Codes 100179, 100180 and 100181 label the three stages of recovering the trade
            // password: verify phone, verify identity, then set the new password.
            case "100179":
                operationStr = "找回交易密码中验证手机";
                break;
            case "100180":
                operationStr = "找回交易密码中验证身份";
                break;
            case "100181":
                operationStr = "找回交易密码中设置交易密码";
                break;
            case "100185":
                operationStr = "散标投标购买";
                break;
            case "100207":
                operationStr = "查询投资人账户信息";
                break;
            case "100183":
                operationStr = "快捷充值";
                break;
            case "100199":
                operationStr = "检测用户银行开户状态";
                break;
            case "100196":
                operationStr = "绑定的银行卡列表";
                break;
            case "100301":
                operationStr = "初始化产品列表散标筛选条件";
                break;
            case "174":
                operationStr = "初始化开户第三方支付开户信息";
                break;
            case "175":
                operationStr = "第三方开户开户提交";
                break;
            case "177":
                operationStr = "检验手机号是否存在";
                break;
            case "186":
                operationStr = "投标成功后获取相联产品信息";
                break;
            case "100303":
                operationStr = "散标详情页面中试算还款和阶梯利率";
                break;
            
        }
        // Returns either the matched label or the unchanged default placeholder. The result is
        // always one of the literal strings in this method.
        return operationStr;
    }

}
