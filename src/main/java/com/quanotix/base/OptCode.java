/*
 * Holds the operation codes the app uses as string constants, plus two relative page paths. Each
 * code is a short decimal string. Some names carry the value's digits (OPT_84 is "84"), and others
 * describe the operation while the value belongs to a numeric series (OPT_RESET_PASSWORD is
 * "100409"). Every member is a static final String set from a literal, so the compiler copies the
 * value into each class that reads it, and a changed value only reaches callers once they are
 * recompiled. Compare codes with equals, since a string built at run time is a different object
 * from the literal.
 */
package com.quanotix.base;

/**
 * 说明： 所有该项目都要使用的常量都放在这里面定义。
 */
public class OptCode {
    /**
     * 登录
     */
    public static final String OPT_LOGIN = "10001";
    /**
     * These five have no description, and each value equals the digits in its name, so searching
     * for the digits finds the declaration.
     */
    public static final String OPT_84 = "84";
    public static final String OPT_85 = "85";
    public static final String OPT_86 = "86";
    public static final String OPT_105 = "105";
    public static final String OPT_106 = "106";
    /**
     * 安全中心、总资产
     */
    public static final String OPT_4 = "4";
    /**
     * The Javadoc above OPT_4 attaches only to OPT_4, so OPT_5 and OPT_6 have no description of
     * their own.
     */
    public static final String OPT_5 = "5";
    public static final String OPT_6 = "6";
    /**
     * 项目说
     */
    public static final String OPT_7 = "7";
    /**
     * 提现记录
     */
    public static final String OPT_11 = "11";
    /**
     * 平台公告
     */
    public static final String OPT_10 = "10";
    /**
     * 平台动态
     */
    public static final String OPT_16 = "16";
    /**
     * 还款计划
     */
    public static final String OPT_15 = "15";
    /**
     * 消息中心
     */
    public static final String OPT_111 = "111";
    /**
     * 评估分析 资质信息
     */
    public static final String OPT_181 = "181";
    /**
     * 评估分析 申请材料
     */
    public static final String OPT_182 = "182";
    /**
     * 评估分析 房产抵押
     */
    public static final String OPT_183 = "183";
    /**
     * 评估分析 信用报告
     */
    public static final String OPT_184 = "184";
    /**
     * 风投管理 风险控制
     */
    public static final String OPT_30 = "30";
    /**
     * 风投管理 项目说
     */
    public static final String OPT_31 = "31";
    /**
     * 安全保障 资金存管
     */
    public static final String OPT_170 = "170";
    /**
     * 安全保障 风控管理
     */
    public static final String OPT_171 = "171";
    /**
     * 安全保障 银行背景
     */
    public static final String OPT_172 = "172";
    /**
     * 安全保障 担保资源
     */
    public static final String OPT_174 = "174";
    /**
     * 安全保障 委托保障
     */
    public static final String OPT_175 = "175";
    /**
     * 校验支付密码
     */
    public static final String OPT_10227 = "10227";
    /**
     * 贷款咨询列表
     */
    public static final String OPT_193 = "193";
    /**
     * 贷款咨询详情
     */
    public static final String OPT_194 = "194";
    /**
     * 产品列表
     */
    public static final String OPT_100121 = "100121";
    /**
     * 退出登录
     */
    public static final String OPT_10228 = "10228";
    /**
     * 注册账户
     */
    public static final String OPT_109 = "109";
    /**
     * 注册时填写的推荐人手机号
     */
    public static final String OPT_148 = "148";
    /**
     * 注册时填写的推荐人手机号
     */
    public static final String OPT_149 = "149";
    /**
     * 校验用户名
     */
    public static final String OPT_127 = "127";
    /**
     * 短信验证码
     */
    public static final String OPT_204 = "204";
    /**
     * 易极付开户（找回交易密码）
     */
    public static final String OPT_155 = "155";
    /**
     * 易极付重置交易密码
     */
    public static final String OPT_156 = "156";
    /**
     * 易极付重置交易密码
     */
    public static final String OPT_129 = "129";
    /**
     * 绑定的卡列表
     */
    public static final String OPT_130 = "130";
    /**
     * 解绑银行卡
     */
    public static final String OPT_131 = "131";
    /**
     * 快捷支付
     */
    public static final String OPT_132 = "132";
    /**
     * 充值
     */
    public static final String OPT_145 = "145";
    /**
     * 提现
     */
    public static final String OPT_146 = "146";
    /**
     * 充值提现发送短信验证码
     */
    public static final String OPT_144 = "144";
    /**
     * 用户实名认证
     */

    public static final String OPT_100903 = "100903";
    /**
     * 更换银行卡
     */
    public static final String OPT_100904 = "100904";
    /**
     * 环迅更换银行卡
     */
    public static final String OPT_100907 = "100907";
    /**
     * 用户注册 账户验证并绑卡
     */
    public static final String OPT_100902 = "100902";
    /**
     * 用户注册 校验用户账户是否重复、用户名重复
     */
    public static final String OPT_100901 = "100901";

    /**
     * “代替” 注册成功还没有实现开户，此时需要调用代替登录，给予的一个URL
     */
    public static final String APP_USER_REPLACAR = "100407";
    /**
     * 说明：生成PDF相关接口
     */
    public static final String OPT_PDF_URL = "100408";

    /**
     * 用户实名认证时的是否存在接口
     */
    public static final String OPT_76 = "76";

    /**
     * 影集列表
     */
    public static final String OPT_186 = "186";
    /**
     * 积分变现
     */
    public static final String OPT_195 = "195";
    /**
     * 积分列表
     */
    public static final String OPT_196 = "196";
    /**
     * 平台公告列表
     */
    public static final String OPT_197 = "197";
    /**
     * 平台公告详情
     */
    public static final String OPT_198 = "198";
    /**
     * 代金券使用明细
     */
    public static final String OPT_201 = "201";
    /**
     * 代金券列表
     */
    public static final String OPT_202 = "202";
    /**
     * APP业务还款列表
     */
    public static final String OPT_203 = "203";
    /**
     * APP-公司介绍,公司资质
     */
    public static final String OPT_207 = "207";

    /**
     * Undocumented, and its value "125" matches its name.
     */
    public static final String OPT_125 = "125";
    /**
     * app-项目时间轴
     */
    public static final String OPT_208 = "208";
    /**
     * app-资金用途、标的查询
     */
    public static final String OPT_210 = "210";
    /**
     * app-用户评论
     */
    public static final String OPT_211 = "211";
    /**
     * app-弹出公告
     */
    public static final String OPT_212 = "212";

    /**
     * 公司介绍
     */
    public static final String OPT_COMPANY_INTRODUCE = "77";
    /**
     * 投资申请
     */
    public static final String OPT_DIDS_RECODE = "12";
    /**
     * 获取banners图片
     */
    public static final String OPT_100120 = "100120";
    /**
     * 获取充值明细列表
     */
    public static final String OPT_100174 = "100174";
    /**
     * 获取根据项目id获取所有审核被通过流转标的
     */
    public static final String OPT_100175 = "100175";
    /**
     * 获取基础配置信息
     */
    public static final String OPT_100176 = "100176";
    /**
     * 获取证件类型
     */
    public static final String OPT_100177 = "100177";
    /**
     * 获取完善资料所需高级风控认证要件列表
     */
    public static final String OPT_100178 = "100178";
    /**
     * 上传身份证正反面
     */
    public static final String OPT_100179 = "100179";
    /**
     * 获取学历
     */
    public static final String OPT_100180 = "100180";
    /**
     * 完善高级风控资料
     */
    public static final String OPT_100181 = "100181";
    /**
     * 获取婚姻状况
     */
    public static final String OPT_100182 = "100182";
    /**
     * 获取风控类型
     */
    public static final String OPT_100183 = "100183";
    /**
     * 根据基础类型id和企业id获取企业基础风控认证要件信息列表
     */
    public static final String OPT_100184 = "100184";
    /**
     * 完善基本企业认证资料
     */
    public static final String OPT_100185 = "100185";
    /**
     * 获取完善企业基本资料所需上传要件信息
     */
    public static final String OPT_100186 = "100186";
    /**
     * 获取基本认证后需上传要件（公司id）
     */
    public static final String OPT_100187 = "100187";
    /**
     * 代充值并投资
     */
    public static final String OPT_100188 = "100188";
    /**
     * 根据标id获取该项目的还款计划
     */
    public static final String OPT_MONEY_BACK_PLAN = "100189";
    /**
     * 获取此产品开放时最后一次修改时间
     */
    public static final String OPT_100196 = "100196";
    /**
     * 用户立即注册
     */
    public static final String OPT_100201 = "100201";
    /**
     * 完善用户基本信息
     */
    public static final String OPT_100202 = "100202";
    /**
     * 处理该企业是否绑卡并开户
     */
    public static final String OPT_100203 = "100203";
    /**
     * 重置密码
     */
    public static final String OPT_RESET_PASSWORD = "100409";
    /**
     * 发送短信验证码
     */
    public static final String OPT_100205 = "100205";
    /**
     * 生成风控基本要件
     */
    public static final String OPT_100204 = "100204";
    /**
     * 获取企业的基础要件列表
     */
    public static final String OPT_100207 = "100207";
    /**
     * 获取个人资料持有量
     */
    public static final String OPT_100308 = "100308";
    /**
     * 获取我的投标列表
     */
    public static final String OPT_100309 = "100309";
    /**
     * APP提现接口
     */
    public static final String OPT_100306 = "100306";
    /**
     * APP提现必要的查询接口 提现页面下面的 可提现金额
     */
    public static final String OPT_100305 = "100305";
    /**
     * 根据产品id获取流转标
     */
    public static final String OPT_100304 = "100304";
    /**
     * 获取借款日历
     */
    public static final String OPT_100303 = "100303";
    /**
     * 获取还款计划
     */
    public static final String OPT_100302 = "100302";
    /**
     * 根据条件查询获得我的还款列表
     */
    public static final String OPT_100301 = "100301";
    /**
     * 获取借款次数
     */
    public static final String OPT_100300 = "100300";
    /**
     * 平台数据
     */
    public static final String OPT_220 = "220";
    /**
     * 借款次数（借款人）
     */
    public static final String OPT_225 = "225";
    /**
     * 借款流程（借款人）
     */
    public static final String OPT_226 = "226";
    /**
     * app其他
     */
    public static final String OPT_104 = "104";
    /**
     * app-项目路演详情
     */
    public static final String OPT_138 = "138";

    /**
     * These values do not follow the order of their neighbours ("216" comes before "199"), so a
     * code's place in the class says nothing about its value. Find a code by searching for its
     * digits.
     */
    public static final String OPT_216 = "216";
    public static final String OPT_199 = "199";
    /**
     * 安全退票 回收项目id
     */
    public static final String OPT_100908 = "100908";
    /**
     * 获取用户被绑定的卡列表
     */
    public static final String OPT_100905 = "100905";
    /**
     * 检验提现：提交提现请求前校验
     */
    public static final String OPT_100906 = "100906";
    /**
     * 提交提现请求
     */
    public static final String OPT_100550 = "100550";
    /**
     * 提现结果查询
     */
    public static final String OPT_100551 = "100551";
    /**
     * APP开户相关接口：生成签规则
     */
    public static final String OPT_100909 = "100909";

    /**
     * From here most names describe the operation, and a series can be spread across the class.
     * The 10052x series appears here (100522), then in OPT_NEWS_INFORMATION_PLATFORM (100520),
     * OPT_APPLY_INFO (100521), OPT_CODE_IS_VALID (100523) and OPT_PROID_DATE (100524). Before
     * adding a code, search the whole class for its value so that none is used twice.
     */
    public static final String OPT_APPLY_PRODUCT_INFO = "100522";
    /**
     * "128" and "218" share digits in a different order and are not one series, so swapping these
     * two constants selects a different operation.
     */
    public static final String OPT_CONTENT_OUR = "128";
    public static final String OPT_CONTENT_OUR_URL = "218";

    /**
     * The 10040x series runs across several blocks: OPT_MODIFY_PASSWORD 100401, OPT_100402,
     * OPT_USERINFO 100403, OPT_LOAN_LIST 100404, this 100405, OPT_MODIFY_PHONENUM 100406,
     * APP_USER_REPLACAR 100407, OPT_PDF_URL 100408 and OPT_RESET_PASSWORD 100409.
     */
    public static final String OPT_PAY_LIST = "100405";
    public static final String OPT_USERINFO = "100403";
    public static final String OPT_LOAN_LIST = "100404";
    /**
     * OPT_MONEY_RECODE is "214", but OPT_MONEY_RECODE_LIST is "10229", so a shared name stem does
     * not mean nearby values.
     */
    public static final String OPT_MONEY_RECODE = "214";

    /**
     * The 10070x series: OPT_SIGN_WITHHOLD 100700, this 100701, OPT_INFOMATION_MUNE 100702,
     * OPT_100703 and OPT_100704.
     */
    public static final String OPT_IS_SIGN_WITHHOLD = "100701";
    public static final String OPT_SIGN_WITHHOLD = "100700";
    public static final String OPT_MODIFY_PHONENUM = "100406";
    public static final String OPT_MODIFY_PASSWORD = "100401";

    public static final String OPT_100704 = "100704";

    /**
     * The 10050x series is spread out too: OPT_APPLY_LOAN 100500, OPT_PAY_ENSURE 100501,
     * OPT_AGREEMENT_DETAIL 100502, OPT_INVEST_AGREMENT 100503, OPT_INVEST_AGREMENT_LIST 100504 and
     * OPT_100505 in the closing block.
     */
    public static final String OPT_PROID_DATE = "100524";
    public static final String OPT_NEWS_INFORMATION_PLATFORM = "100520";
    public static final String OPT_INVEST_AGREMENT_LIST = "100504";
    public static final String OPT_INVEST_AGREMENT = "100503";
    public static final String OPT_AGREEMENT_DETAIL = "100502";
    /**
     * A five-digit code that follows OPT_10227 and OPT_10228. It is not part of the six-digit
     * 1002xx range.
     */
    public static final String OPT_MONEY_RECODE_LIST = "10229";

    /**
     * OPT_RISK_ASSESSMENT_AGRNN is this value with a "1" appended ("229" and "2291"). A check such
     * as startsWith("229") matches both, while equals tells them apart.
     */
    public static final String OPT_RISK_ASSESSMENT = "229";
    public static final String OPT_RISK_ASSESSMENT_AGRNN = "2291";
    /**
     * "100307" falls between OPT_100306 and OPT_100308 in the 1003xx series, while OPT_DIDS_RECODE
     * is "12".
     */
    public static final String OPT_MY_BIDS_RECODE = "100307";

    /**
     * The 10060x series: this 100600, OPT_IS_AUTHORIZATION_INFO 100601 and
     * OPT_AUTHORIZATION_BASE_INFO 100602.
     */
    public static final String OPT_AUTHORIZATION_INFO = "100600";
    public static final String OPT_PAY_ENSURE = "100501";
    public static final String OPT_NEWS_INFORMATION = "100510";
    public static final String OPT_APPLY_LOAN = "100500";

    /**
     * Part of the 10052x series, together with OPT_APPLY_PRODUCT_INFO and OPT_PROID_DATE.
     */
    public static final String OPT_CODE_IS_VALID = "100523";
    public static final String OPT_INFOMATION_MUNE = "100702";

    public static final String OPT_CREDITOR = "209";//债权转让
    public static final String OPT_APPLY_INFO = "100521";

    /**
     * Paired with OPT_PAY_DO, "100800" and "100801".
     */
    public static final String OPT_CHECK_PAYTYPE = "100800";

    public static final String OPT_RISK_BEARING_URL = "227";//风险承受能力

    public static final String OPT_AUTHORIZATION_BASE_INFO = "100602";
    public static final String OPT_IS_AUTHORIZATION_INFO = "100601";
    public static final String OPT_PAY_DO = "100801";

    /**
     * "215" sits between OPT_MONEY_RECODE "214" and OPT_216 "216".
     */
    public static final String OPT_MONEY_INVEST = "215";

    /**
     * These two are paths that start with "/" rather than numeric codes. The ServiceHost roots
     * have no trailing slash, so ServiceHost.host_release + LOAN_GUIDE_URL gives a single
     * separator.
     */
    public static final String LOAN_GUIDE_URL = "/front/home/loanGuide";
    public static final String PLATFROM_URL = "/front/home/platformh5";

    /**
     * This block is ordered by the value as text, not as a number, which is why "177" comes before
     * "25" and "230" before "38". Keep that order when inserting.
     */
    public static final String OPT_100199 = "100199";
    public static final String OPT_100402 = "100402";
    public static final String OPT_100505 = "100505";
    public static final String OPT_100703 = "100703";
    public static final String OPT_110184 = "110184";
    public static final String OPT_110185 = "110185";
    public static final String OPT_110186 = "110186";
    public static final String OPT_177 = "177";
    public static final String OPT_200 = "200";
    public static final String OPT_205 = "205";
    public static final String OPT_219 = "219";
    public static final String OPT_221 = "221";
    public static final String OPT_228 = "228";
    public static final String OPT_230 = "230";
    public static final String OPT_25 = "25";
    public static final String OPT_38 = "38";
    public static final String OPT_39 = "39";
    public static final String OPT_79 = "79";
    public static final String OPT_80 = "80";
    public static final String OPT_82 = "82";
}
