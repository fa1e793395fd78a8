/*
 * Shared constants and process-wide static state. Most entries are string constants; the int
 * constants pair request codes with result codes. A group of non-final static fields (BANNER_TIME,
 * RETRY_COUNT, LINK_TIMEOUT, START_TIME, CACHE_EXPIRATION_TIME, IS_EXAM_FINISH, ACCES_TOKEN,
 * TTSX_AUTH_TOKEN, title, IS_REFRESH, PAGE_SIZE, IS_ENTER_COMMUNITY, UPDATE_INFO_RESULT_CODE,
 * COMPANY_APPLY_RESULT_CODE) works as global mutable state: any code can reassign them, and the
 * new value is seen everywhere in the process.
 */
package com.gartenix.bjgh.utils;

public class Const {
    public static final String CURRENT_SYSTEM_TIME = "current_system_time";//系统时间
    public static final String SYSTEM_ID = "b94ced6e-ab6e-4943-af28-b3c4163fe75f";//系统ID号
    /**
     * These status values are strings, not ints, so compare them with equals; "200", "100000" and
     * "1" are three different success strings that would not match each other.
     */
    public static final String HTTP_TOKEN_ERROR="401";     //验证失败
    public static final String HTTP_SUCCESS = "200";  //请求成功
    public static final String HTTP_ERROR = "0";  //请求 失败
    public static final String HTTP_NO_LOGIN = "2";  //没有登录
    /**
     * HTTP_SUCCESS_ and SUCCESS_NEW hold the same string, so a check against either one accepts
     * exactly the same value.
     */
    public static final String HTTP_SUCCESS_ = "100000";  //新返回请求成功;
    public static final String SUCCESS_NEW = "100000";  //新返回请求成功;
    public static final String SUCCESS = "1";  //请求返回成功
    /**
     * Not final, so this starting value of 3000 can be changed at runtime. Like the other times
     * here it is in milliseconds: 3000 is 3 seconds, matching the 60000 = 60 seconds noted on
     * LINK_TIMEOUT.
     */
    public static int BANNER_TIME = 3000;//轮播图片滚动时间
    public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";//微信分享ID号
    public static final String WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET_PLACEHOLDER";//微信分享秘钥
    public static final String WX_CODE = "wx_code";//微信登录code码
    public static final String APPROVE = "approve"; //后台返回协议版本标识;
    public static final String AGREEMENT_VERSION = "agreement_version"; //协议版本;
    /**
     * Mutable counter that starts at 0 and is shared by every caller; nothing in this class resets
     * it.
     */
    public static int RETRY_COUNT = 0;//  重试次数
    /**
     * Milliseconds: 5000 is 5 seconds here, and the 30000 on the next line is 30 seconds.
     */
    public static final long START_TIME_INTERVAL = 5000;// 启动页计时器重连时间间隔
    public static final long UPDATE_TIME_INTERVAL = 30000;// 更新定位时间间隔
    /**
     * Non-final, so the starting timeout can be replaced while the process runs.
     */
    public static long LINK_TIMEOUT = 60000;// 初始超时60秒
    public static long START_TIME = 3000;//启动页面加载时间
    public static long CACHE_EXPIRATION_TIME = -1702967296L;// 查询缓存超时
    public static final String EXAM_REGRES ="regrest" ;//试题返回提醒
    public static final String EXAM_SUPERID ="superId" ;//试题问题ID
    public static final String EXAM_EXIT ="exit" ;//试题退出提醒
    /**
     * EXAM_SECCON and EXAM_ISSECCON hold the same string "isSeccon", so storing or reading under
     * either name hits the same entry.
     */
    public static final String EXAM_SECCON ="isSeccon" ;//试题提交提醒
    public static final String EXAM_ISSECCON ="isSeccon" ;//试题二次提交提醒
    public static final String EXAM_ISCONTEN ="isCon" ;//继续考试提醒
    public static final String EXAM_NEXT_GRADE ="nextGrade" ;//继续考试下一个阶段提醒
    /**
     * No initializer, so it starts as false until some code assigns it.
     */
    public static boolean IS_EXAM_FINISH;
     public static final String IS_GUIDE ="isGuide" ;//是否点击引导页
    public static final String COMMUNICATION_KEY = "communication_key";//校验码
    /**
     * Unlike the neighbouring final string constants, ACCES_TOKEN and TTSX_AUTH_TOKEN are not
     * final and can be reassigned at runtime.
     */
    public static String ACCES_TOKEN = "acces_token";//用户身份ID
    public final static String ACCOUNT_ID = "account_id";//用户身份ACCOUNT_ID
    public static String TTSX_AUTH_TOKEN = "ttsxyhcs";//用户身份ID
    public final static String SEX = "sex";//性别
    public final static String PHONE = "phone";//电话
    public final static String USER_NAME = "user_word";//用户账号
    public final static String IS_LOGIN = "isLogin";//是否登陆
    public static final String STUDY_ARCHIVE_ID ="study_archive_id" ;//学习档案ID
    public final static String USER_PASSWORD = "user_pass_word";//用户密码
    public final static String USER_ID = "user_id";//用户ID
    public final static String USER_REAL_NAME = "user_name";//用户姓名
    public static final String USER_ICON = "user_icon";//用户icon
    public static final String DEVICE_ID = "device_id";//设备ID
    public static final String USER_IS_COMPANY ="user_is_company" ;
    public static final String USER_IS_TEACHER ="user_is_teacher" ;
    public final static String BIND_STATE = "bind_state";//是否绑定企业
    public final static String COURSE_ID = "course_id";//课程ID
    public static final String IS_FAST_MOBILE_NETWORK = "is_fast_mobile_network";//记住用户流量使用选择
    public static final String LECTURER_ID = "lecturer_id";//讲师ID
    public static final String LECTURER_POSITION = "lecturer_position";//讲师位置
    public static final String INFO_ID = "info_id";//资讯ID
    public static final String USER_COMPANY_ID = "user_company_id";//用户绑定公司ID;
   public static final String PLAN_ID = "plan_id";//学习计划ID;
    public static final String DIFFICULTY_ID = "difficulty_id";//课程难度ID;
    public static final String CLASSIFY_ID = "classify_id";//课程分类ID;
    /**
     * Non-final array of four labels in fixed order; both the field and its elements can be
     * changed by any caller.
     */
    public static String[] title = {"首页", "学习","评测","我的"};
    public static final String ENTER_STUDY = "enter_study";//进入学习
    public static final String ENTER_STUDY_FROM_PLAN = "enter_study_from_plan";//学习计划继续学习
    /**
     * Shared flag that starts as false; like IS_ENTER_COMMUNITY, it stays set until some code
     * resets it.
     */
    public static boolean IS_REFRESH = false;
    /**
     * Mutable page size that starts at 10 items.
     */
    public static int PAGE_SIZE = 10;//分页大小
    public static final String NOTIFICATION_EXTRAS = "notification_extras";//消息ID
    public static final String CHAPTER_INFO = "chapterInfo";//章节信息
    public static final String CLASS_CALATO_DATA = "classCalatoData";//分类信息;
    public static final String UPDATE_PLAN_LIST = "update_plan_list";//更新个人计划数据
    public static final int HOME_FRAGMENT = 0;
    public static final int FROM_COURSE_LECTURER_REQUEST_CODE = 110;
    public static final int PLAY_REQUEST_CODE = 101;//播放回调请求Code
    public static final int PLAY_RESULT_CODE = 102;
    public static final int LECTURER_DETAIL_REQUEST = 105;//讲师详情回调请求Code
    public static final int LECTURER_DETAIL_RESULT_CODE = 106;
    public static final int PUBLISH_POST_REQUEST_CODE = 108;//发布话题回调请求Code
    public static final int PUBLISH_POST_RESULT_CODE = 107;
    public static boolean IS_ENTER_COMMUNITY = false;
    /**
     * These two result codes are non-final, and their starting values equal PLAY_REQUEST_CODE
     * (101) and PLAY_RESULT_CODE (102), so the numeric value alone cannot tell them apart.
     */
    public static int UPDATE_INFO_RESULT_CODE = 101;
    public static int COMPANY_APPLY_RESULT_CODE = 102;
    public static final int COURSE_INFO_UPDATE_REQUEST_CODE = 112;//首页课程更新请求Code;
    public static final int COURSE_INFO_UPDATE_RESULT_CODE = 113;
    public static final int LECTURER_DELETE_RESULT_CODE = 111;
    public static final int UPDATE_MESSAGE_RESULT_CODE = 104;//用户信息更新返回Code;
    public static final int LECTURER_INFO_UPDATE_RESULT_CODE = 115;//讲师信息更新返回Code;
    public static final int POST_LIST_UPDATE_REQUEST_CODE = 116;//首页话题数据更新Code
    public static final int POST_LIST_UPDATE_RESULT_CODE = 117;
    public static final int PLAN_DETAIL_UPDATE_REQUEST_CODE = 118;//计划详情数据更新Code
    public static final int PLAN_DETAIL_UPDATE_RESULT_CODE = 119;
   public static final String PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER";
    public static final String RSA_PUB_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvCkyEkJSy7QWRPZzceERKiMEtdPfCvJbEJj93IqE4nX4CAwuNESEx5jVTBG7TfvOCbUTdcRh9MHPQ0XldVPs/HO8v95OMUXh1+bDrDBPPh3tSgh+2YZB/WxJAY6V6kNPXXnsZBHCpQqTt0INbPrjTGcVNKFphDSmuom3/TxHd5c0dH33xGSL8U0/KXTWto3QmhdAOqCErhMdn6MMNjyaU5qnHq9x0B5shEHSyp3hkBRCcnScnCRRVqTNbeJ2iiyfX6Dd8RqVA9emlj9jHetU+ot7DwwhdMDS2vT6xb32HHEYemN85bPXpjkawuHznKks0dmc5ceHxAalNpmneIVvMwIDAQAB";
    public static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    public static final String AES_IV = "AES_IV_PLACEHOLDER";
}
