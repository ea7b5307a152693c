/*
 * Holds shared constants: string keys for stored values and intents, int codes for messages and
 * results, and a page size used for paging. Many int codes share values across groups, so a code
 * only has meaning together with the place that reads it.
 */
package com.quanotix.manager;

/**
 * 存放常量的类
 */
public class ConstantManager {

    public static final String KEY = "key";

	public static final String VALUE = "value";

	public static final String OPT = "opt";
	
    public static final String GESTURE_NO_OPERATE = "GestureNoOperate";

    public static final String USER_SKIP_GESTURE = "userSkipGesture";
	
	public static final String BOTTOM_TAB_INDEX = "bottom_tab_index";
	
	public static final String SWITCH_TAB_MINE = "switchTabMine";
	
	public static final String ACTION_NAME = "refash_home_data";
	
	public static final String ACTION_CHANGE_BOTTOM_TAB = "action_change_bottom_tab";

	/**
	 * 程序在后台的时间
	 */
	public static final String BACKGROUND_TIME = "background_time";

	/** 初始化首页后台数据 */
	public static final String HOME_BACK_MONEY = "home_back_money";

	// 忘记密码时 发送的邮箱或者手机 key
	public static final String RECEIVER = "receiverName";

	public static final String KEY_IS_RECHANGE = "isRechange";

	public static final String USER_INFO = "user_info";

	/**
	 * GET_USER_INFO_SUCCESS (8) and GET_USER_INFO_FAIL (9) do not collide with the photo codes 3
	 * to 7 below.
	 */
	public static final int GET_USER_INFO_SUCCESS = 8;

	public static final int GET_USER_INFO_FAIL = 9;

	// 开通中信标志
	public static final String OPEN_CITIC = "open_citic";

	public static final String WARN_BACKGROUND = "warn_background";

	public static final String NOTICE_TIME = "notice_time";

	/**
     * 存放用户的手势密码状态  已设置/未设置
     */
    public static final String G_PWD_STATUS="status_g_pwd";
    
    /**
     * 快速投标标志
     */
    public static final String QUICK_BIDS_GUIDER="quick_bids_guide";
    
    /**
     * 新手引导标志
     */
    public static final String NEW_GUIDER="new_guide";
    
    /**
     * 快速购买标题
     */
    public static final String QUICK_BIDS_TITLE="quick_bids_title";

	/**
	 * 首页左边剩余还款金额显示
	 */
	public static final String MONEY_HIND_SHOW="money_hind_show";

	/**
	 * 首页右边我要借款金额显示
	 */

	public static final String MONEY_HIND_SHOW_LOAN="money_hind_show_loan";


	public static final String DOT_SET_GESTURE = "dotSetGesture";
    
	public static final String DOT_OPEN_GESTURE = "dotOpenGesture";
    
    public static final String USER_NO_LOGIN = "accountOutLogin";
    
    public static final String USER_G_PWD = "user_g_pwd" ;
    
    /**
     * 是否已经设置了手势密码
     */
    public static final String USER_G_PWD_IS_SETTING = "user_g_pwd_is_setting";
    
    public static final String USER_G_PWD_IS_SKIP = "user_g_pwd_is_skip";

	/**
	 * This is a compile-time false constant, so the compiler drops code guarded by an if on it.
	 */
	public static final boolean HAS_TRANSACTION = false;

	/**
	 * ONE, THREE and TWO are used as case labels in PersonUtils.getCreditorStatus. LOGIN_NO and
	 * RESULT_CODE also equal 1, and DATA_NULL and LOGIN_OK also equal 2, so no single switch can
	 * use two constants with the same value.
	 */
	public static final int ONE = 1;
	
	public static final int THREE = 3;

	public static final int TWO = 2;

	// -------------- 头像 --------------------------
	public static final int DATA_NULL = 2;

	public static final int RESULT_CODE = 1;

	public static final int LOGIN_NO = 1;

	public static final int LOGIN_OK = 2;

	public static final int LOGIN_OK_1 = 3;

	public static final int LOGIN_OK_2 = 4;

	public static final int SHOW_PHOTO = 3;

	public static final int UP_PHOTO_SUCCES = 4;

	public static final int UN_PHOTO_TYPE = 5;

	public static final int UP_PHOTO_FAIL = 6;

	public static final int UP_PHOTO_LOADING = 7;

	/**
	 * This evaluates to -1, the same value as NONE. SetPhoneNumberFragment3 treats an error field
	 * equal to it as a successful phone change.
	 */
	public static final int ErrorOne = 0 - 1;

	/**
	 * UPDATE_PASS_OK (10) has the same value as the result code SetPhoneNumberFragment3 sets
	 * before it closes.
	 */
	public static final int UPDATE_PASS_OK = 10;

	/**
	 * This is the sentinel that JSONManager.getError and getInt return when the value cannot be
	 * read as an int.
	 */
	public static final int ERROR = -9999;

	public static final int NONE = -1;
	
	//--------------自定义控件提示状态 -------
	
	public static final int FAIL_NO_NET=1000;//联网失败
	
	public static final int FAIL_SERVER_ERROR=1001;//服务器错误
	
	public static final int FAIL_CODE_ERROR=1002;//数据解析错误
	
	public static final int LOADING=1003;//数据正在加载
	
	public static final int SUCCESS=1004;//数据加载成功
	
	public static final int  SINGLEPAGE_LENGTH = 18; // 设置适配器单页数据链的每页长度  分页使用 单页共18
}
