package com.gartenix.bjgh.utils;

public class HttpUrl {

    public static String Url_IP = "203.0.113.35:10057/zhgh";//发布ip

    public static String Url_Path = "/app.html";
    public static String Web_Path = "/API-B-APP-WIS";
       public static String RESOURCE_PATH = "/API-RESOURCE";       //资源模块

    public static String Url = "http://" + Url_IP;//web服务url

    public static String MAIN_URL = Url + Url_Path;//首页

    /**
     * Ends in "fid=" so the caller appends the file id to finish the query string; FILE further
     * down works the same way.
     */
    public static String VIDEO_URL = Url + "/API-RESOURCE-V1/webView?fid=";//视频

    public static String LOGIN_MODULE_URL = "http://" + Url_IP + Web_Path;//登录模块

    public static String RESOURCE_MODULE_URL = "http://" + Url_IP + RESOURCE_PATH;//资源模块

    /**
     * Ends with a slash so a resource id can be appended directly.
     */
    public static String DOWLOAD = RESOURCE_MODULE_URL + "/resource/download/";//下载

    public static String VERSION_CHECK = LOGIN_MODULE_URL + "/app/sysAppVersion/getLasted";         //版本检测接口


    //登录
    public static String GET_ACCESS_TOKEN = Url + Web_Path + "/wx/oauth2";     //微信获取登录token




    //====================================================================== 业务模块 =====================================================================



    public static String FILE = Url + "/file/view?fid=";                        //附件 本地、音 视频、查看pdf

    public static String CHECK_CODE = Url + "/checkcode/getCheckCode";                 //验证码

      public static String CHECK_CODE_TOKEN = Url + "/user/getToken";                    //校验验证码token

    public static String AGREEMENT = LOGIN_MODULE_URL + "/app/hyPrivacyPersonality/getApp";     //协议


    //获取登录名字
    public static String GET_NAME = Url + "/user/getName";


    public static String LOGIN = LOGIN_MODULE_URL + "/app/appLogin";//登录
    public static String LOGIN_BY_PHONE = LOGIN_MODULE_URL + "/app/appLoginByPhoneNumber";//手机号直接登录
    public static String AUTO_LOGIN = LOGIN_MODULE_URL + "/app/appAutoLogin";//自动登录
    public static String BIND_DEVICE = LOGIN_MODULE_URL + "/app/bindDevice";//设备号绑定
    public static String FIND_EMAIL = Url + "/user/findPwdToEmail";//找回密码
    public static String EMAIL_VERIFY = Url + "/user/emailCodeVerify";//找回密码验证
    public static String RESET_PWD = Url + "/user/updatePwd";//重置密码
    public static String REGISTER = Url + "/user/insertReg";



    /**
     * Rebuilds every derived field from the current Url_IP, Url_Path, Web_Path and RESOURCE_PATH.
     * Url and LOGIN_MODULE_URL are set first because the login, version-check and agreement
     * addresses below read them. RESOURCE_MODULE_URL likewise has to precede DOWLOAD.
     */
    public static void setUrl() {
        Url = "http://" + Url_IP;
        MAIN_URL = Url + Url_Path;
        LOGIN_MODULE_URL = Url + Web_Path;
        LOGIN = LOGIN_MODULE_URL + "/app/appLogin";
        LOGIN_BY_PHONE = LOGIN_MODULE_URL + "/app/appLoginByPhoneNumber";
        AUTO_LOGIN = LOGIN_MODULE_URL + "/app/appAutoLogin";
        BIND_DEVICE = LOGIN_MODULE_URL + "/app/bindDevice";
        VERSION_CHECK = LOGIN_MODULE_URL + "/app/sysAppVersion/getLasted";
        RESOURCE_MODULE_URL = "http://" + Url_IP + RESOURCE_PATH;
        DOWLOAD = RESOURCE_MODULE_URL + "/resource/download/";
        AGREEMENT = LOGIN_MODULE_URL + "/app/hyPrivacyPersonality/getApp";
        VIDEO_URL = Url + "/API-RESOURCE-V1/webView?fid=";
        GET_ACCESS_TOKEN = Url + Web_Path + "/wx/oauth2";
        FILE = Url + "/file/view?fid=";
        CHECK_CODE = Url + "/checkcode/getCheckCode";
        CHECK_CODE_TOKEN = Url + "/user/getToken";
        GET_NAME = Url + "/user/getName";
        FIND_EMAIL = Url + "/user/findPwdToEmail";
        EMAIL_VERIFY = Url + "/user/emailCodeVerify";
        RESET_PWD = Url + "/user/updatePwd";
        REGISTER = Url + "/user/insertReg";
    }

}
