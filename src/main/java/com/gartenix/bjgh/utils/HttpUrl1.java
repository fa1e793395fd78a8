/*
 * Keeps the learning-platform client's endpoint addresses as public static strings, built from the
 * host Url_IP, the ports Port and Port2, and path prefixes. Three bases feed them: Url (Port plus
 * Web_Path) for most service calls, the "/API-LUS-V1" prefix on Port for the news and provincial
 * ranking calls, and html_Url on Port2 for HTML pages and course files. Fields are filled in
 * declaration order at class load and are not recomputed when Url_IP or a port changes. setUrl
 * rebuilds the bases and nearly every endpoint, and setShanDongShengUrl rebuilds the three news
 * fields, so it has to run after setUrl has refreshed URL_SHAN_DONG_SHENG.
 */
package com.gartenix.bjgh.utils;

public class HttpUrl1 {
    /**
     * Host name only; unlike HttpUrl.Url_IP, the port is kept apart in Port and Port2.
     */
    public static String Url_IP = "www.training.example";
    /**
     * Port for the service prefixes Url, URL_SHAN_DONG_SHENG and SHAN_DONG_SHENG. It includes the
     * leading colon because it is joined straight after the host.
     */
    public static String Port = ":30000";
    /**
     * Port for html_Url and CHAPTER_URL only. It holds the same value as Port here but can be set
     * on its own so that pages and files come from a different port.
     */
    public static String Port2 = ":30000";
    public static String Web_Path = "/API-LMS-V1";
    public static String Url = "http://" + Url_IP + Port + Web_Path;//web服务url

    //好学网url
    public static String URL_SHAN_DONG_SHENG = "http://" + Url_IP + Port + "/API-LUS-V1";

    //山东省接口前缀
    public static String SHAN_DONG_SHENG = "http://" + Url_IP + Port + "/API-LUS-V1";//web服务url

    //html页面
    public static String html_Url = "http://" + Url_IP + Port2;
    public static String CHAPTER_URL = "http://" + Url_IP + Port2 + "/FILE_ROOT";                //课程详情url



    public static String EXAM_LIST = Url + "/examInfo/queryPageSelf";                                  //考试列表
    public static String EXAM_INFO = Url + "/frontExam/startExam";                                     //获取考试信息
    public static String DAO_JI_SHI = Url + "/examInfo/examTimer";                                     //获取倒计时间
    public static String COMMINT_EXAM = Url + "/frontExam/finishMyExam";                               //提交试卷
    public static String USER_ANSWER_SAVE = Url + "/frontExam/userAnswerSave";                         //答题记录保存
    /**
     * The path is "updateNewpwd", whereas RESET_PWD uses "updatePwd"; both sit under "/user" on
     * the LMS prefix.
     */
    public static String CHANGE_PWD = Url + "/user/updateNewpwd";                                      //修改密码
    public static String POST_DETAIL = Url + "/bbsTheme/get";                                          //帖子详情
    public static String POST_DETAIL_URL = html_Url + "/mobile/html/detaila.html";                     //帖子详情页面
    public static String ENTER_COMPANY = Url + "/sysCompany/queryPageWithLogin";                  //企业首页
    public static String ENTER_CONTACT_LIST = Url + "/config/queryWithCompanyUserNum";                 //人员联系方式列表
    public static String ENTER_ADVANTAGE = Url + "/config/queryEnterAdvantage";                    //平台优势
    /**
     * FILE_SIZE, COURSE_FILE, PDF_FILE and FILE all end in "fid=" and differ only in the path
     * before it, so the caller appends the file id to complete the query.
     */
    public static String FILE_SIZE = Url + "/course/file/viewSize?fid=";                          //文档(含章节)
    public static String COURSE_FILE = Url + "/course/file/view?fid=";                                 //文件下载查看 scorm包启动 视频章节
    public static String PDF_FILE = Url + "/course/file/viewother?fid=";                               //章节pdf
    public static String FILE = Url + "/file/view?fid=";                                               //附件 本地、音 视频、查看pdf
    public static String QUERY_CATEGORY = Url + "/courseCategory/query";                               //平台、热门分类
    public static String QUERY_LOGO = Url + "/sysCompany/queryLogo";                                   //平台、热门LOGO
    public static String QUERY_COURESE = Url + "/courseInfo/queryPage";                                //平台、热门课程列表
    public static String QUERY_LECTURER_COURESE = Url + "/courseInfo/queryPageWithTeacherId";          //平台、热门课程列表
    public static String PASS_LIST = Url + "/rushSequence/queryPageWithFront";                        //闯关列表
    public static String PASS_THROUGH_GET_LEVEL = Url + "/rushGate/query";                         //闯关获取等级列表
    public static String PASS_THROUGH_GOINTO_ANSWER = Url + "/frontRushGaste/startRushGate";         //闯关开始答题
    public static String PASS_EXIT = Url + "/frontRushGaste/exitRushGate";                          //闯关退出闯关
    public static String PASS_THROUGH_NEXT_QUESTION = Url + "/frontRushGaste/nextQuestion";         //闯关下一题
    /**
     * Same address as PASS_EXIT, so both names reach the same exit endpoint.
     */
    public static String QUEX_ANSWER = Url + "/frontRushGaste/exitRushGate";

    public static String EXAM_COURSE_LIST = Url + "/courseInfo/queryWithIds";                         //考试课程列表
    public static String GET_EXERCISE = Url + "/quesQuestions/get";                                    //获取习题集
    public static String COURSE_INFO = Url + "/courseInfo/getfront";                                   //课程详情
    public static String INTERACTION = Url + "/courseComment/queryPage";                               //课程互动
    public static String ADD_INTERACTION = Url + "/courseComment/insert";                              //发表互动
    /**
     * VERSION_CHECK and DOWLOAD both sit under "/sysAppVersionModule" on the LMS prefix.
     */
    public static String VERSION_CHECK = Url + "/sysAppVersionModule/getNewest";                       //版本检测
    public static String DOWLOAD = Url + "/sysAppVersionModule/downloadApp";                           //版本下载
    public static String LOGIN = Url + "/user/login";                                                             //登陆
    public static String CHECK_CODE = Url + "/checkcode/getCheckCode";                                            //验证码
    public static String CHECK_CODE_TOKEN = Url + "/user/getToken";                                               //校验验证码token
    public static String QUERY_COMPANY = Url + "/sysCompany/queryPage";                                           //查询公司
    public static String COMPANY_CERTIFY = Url + "/user/compApply";                                                        //公司认证
    public static String REGISTER = Url + "/user/insertReg";
    public static String GET_NAME = Url + "/user/getName";
    public static String FIND_EMAIL = Url + "/user/findPwdToEmail";
    public static String EMAIL_VERIFY = Url + "/user/emailCodeVerify";
    public static String RESET_PWD = Url + "/user/updatePwd";
    public static String LOGOUT = Url + "/user/logout";

    public static String INFO_LIST = Url + "/msgInfo/queryPageSelector";                        //信息列表
    public static String LOOK_INFO = Url + "/msgInfo/getInfoLog";                                   //查看信息
    public static String MESSAGE_STATE = Url + "/msgInfo/getState";                                 //未读信息状态

    public static String LEARN_PLAN = Url + "/learnPlan/queryPageBySelf";                           //学习计划列表
    public static String PLAN_DETAIL = Url + "/learnPlan/getPlanDetailByPhone";                    //学习计划详情
    public static String PLAN_COMMENT = Url + "/learnPlanComment/queryPage";                     //分页查询学习计划评论
    public static String ADD_PLAN_COMMENT = Url + "/learnPlanComment/insert";                   //学习计划评价

    public static String STUDY_RECORD = Url + "/mngFileStudy/queryPage";                           //学习记录
    //交流圈
    public static String PUBLISH_POST = Url + "/bbsTheme/insert";                                   //发表帖子
    public static String DELETE_POST = Url + "/bbsTheme/deleteMyBbsTheme";                           //删除帖子
    public static String DELETE_POST_REPLY = Url + "/bbsPost/deleteReplyById";                           //删除帖子回复
    public static String PUBLISH_POST_LIST = Url + "/bbsTheme/appQueryPage";                    //论坛主题帖列表
    public static String HOT_POST_LIST = Url + "/bbsForum/queryHot";                            //获取热点帖子
    public static String POST_LIST_QUERY = Url + "/bbsTheme/getMyBbsTheme";                           //获取我的帖子
    public static String POST_DETAIL_REPLY = Url + "/bbsPost/insertReply";                              //帖子回复
    public static String USER_QUERY = Url + "/user/queryPageUserView";                                         //分页查询用户
    public static String HEAD_UPLOAD_ICON = Url + "/file/upload";                                             //用户头像上传
    public static String UPDATE_INFO = Url + "/user/update";                                           //修改个人信息
    public static String APPLY_LECTURER = Url + "/user/applyTeac";                                     //申请讲师
    public static String INTEGRAL_RECORD = Url + "/mngFileIntegral/queryPage";                           //积分记录

    public static String EXAM_RECORD = Url + "/mngFileExam/queryPage";                                         //考试记录

    public static String CERT_RECORD = Url + "/certProject/queryCert";                                          //证书记录
    public static String CERT_OBTAIN = Url + "/certProject/approCerti";                                        //证书领取

    public static String INTEGRAL_RANK = Url + "/integralRecord/queryPage";                              //积分排名

    //    论坛分类
    public static String PLATFORM_CATEGORY = Url + "/bbsCategory/treeFront";                            //平台、热门分类帖子列表
    public static String CHECK_INSERT = Url + "/bbsTheme/checkInsert";                                         //普通会员前台发帖检查
    /**
     * Same address as PUBLISH_POST_LIST; only the name differs.
     */
    public static String BBS_LIST = Url + "/bbsTheme/appQueryPage";                                            //平台、热门分类列表
    /**
     * Same address as USER_QUERY; only the name differs.
     */
    public static String QUERY_LECTURER = Url + "/user/queryPageUserView";                                      //分页查询讲师
    public static String QUERY_MY_LECTURER = Url + "/user/queryPageTeacher";                                      //分页查询我的讲师
    public static String QUERY_SORT = Url + "/user/getTitle";                                                   //查询等级、职称
    public static String TO_TEACHER = Url + "/learnStudentTeacher/insert";                                     //拜师
    /**
     * Same address as TO_TEACHER; both post to the learnStudentTeacher insert endpoint.
     */
    public static String APPRENTICE = Url + "/learnStudentTeacher/insert";                                     //收徒
    public static String DELETE_RELATION = Url + "/learnStudentTeacher/delete";                                //删除与讲师或学生的关系
    public static String APPRENTICE_STATUS = Url + "/user/getTeaState";                                         //截去拜师按钮状态
    public static String ELECTIVE_COURSE = Url + "/learnCourseSelection/insert";                             //选修课程
    public static String UPDATE_PROGRESS = Url + "/learnCourseRecord/insertupdate";                           //更新课程进度

    //山东更新接口
    public static String SHAN_DONG_QUERY_SEQUENCE = Url + "/rushSequence/querySequence";         //闯关序列
    /**
     * Uses "queryPage", whereas PASS_LIST uses "queryPageWithFront" in the same rushSequence
     * module.
     */
    public static String SHAN_DONG_QUERY_PAGE = Url + "/rushSequence/queryPage";         //闯关序列列表 类似通关

    //排名
    public static String RANK_USER_CLSSIFY = Url + "/ranking/indexLevelSeqSelect";  //我的贡献榜
    /**
     * Uses "personalIndexNew", while RANK_USER_LIST uses "personalIndex".
     */
    public static String RANK_USER_CLASSIFY_INDEX = Url + "/ranking/personalIndexNew";  //我的贡献榜详情
    public static String RANK_LIST = Url + "/ranking/list";                //平台排行榜列表
    public static String RANK_USER_LIST = Url + "/ranking/personalIndex";  //排行榜详情


    //山东省接口---------------------------------------------------------------------------------------------------------------------
    //新闻列表
    public static String NEWS_LIST = URL_SHAN_DONG_SHENG + "/mobileNews/list.do";
    //来风彩扬
    public static String APPRAISING_LIST = URL_SHAN_DONG_SHENG + "/mobileApplyResult/picList.do";
    //新闻详情
    public static String NEWS_DETAIL = URL_SHAN_DONG_SHENG + "/mobileNews/newsInfo.do";

    //山东省排行榜
    public static String SHAN_DENG_SHENG_RAKING = SHAN_DONG_SHENG + "/ranking/list";   //贡献榜列表
    public static String SHAN_DENG_SHENG_RAKING_USER = SHAN_DONG_SHENG + "/ranking/personalIndex";  //贡献榜个人详情


    public static void setUrl() {
        // Must come first, because every "Url + ..." line below reads this new value. Running it
        // later would leave those fields on the old host.
        Url = "http://" + Url_IP + Port + Web_Path;//web服务url

        // setShanDongShengUrl reads this prefix, which is why that method should run after this
        // one.
        URL_SHAN_DONG_SHENG = "http://" + Url_IP + Port + "/API-LUS-V1";

        // Feeds the two provincial ranking fields at the end of this method.
        SHAN_DONG_SHENG = "http://" + Url_IP + Port + "/API-LUS-V1";

        // Set before POST_DETAIL_URL and CHAPTER_URL, which are built from it.
        html_Url = "http://" + Url_IP + Port2;
        CHAPTER_URL = "http://" + Url_IP + Port2 + "/FILE_ROOT";

        EXAM_LIST = Url + "/examInfo/queryPageSelf";
        EXAM_INFO = Url + "/frontExam/startExam";
        DAO_JI_SHI = Url + "/examInfo/examTimer";
        COMMINT_EXAM = Url + "/frontExam/finishMyExam";
        USER_ANSWER_SAVE = Url + "/frontExam/userAnswerSave";
        CHANGE_PWD = Url + "/user/updateNewpwd";
        POST_DETAIL = Url + "/bbsTheme/get";
        POST_DETAIL_URL = html_Url + "/mobile/html/detaila.html";

        ENTER_COMPANY = Url + "/sysCompany/queryPageWithLogin";
        ENTER_CONTACT_LIST = Url + "/config/queryWithCompanyUserNum";
        ENTER_ADVANTAGE = Url + "/config/queryEnterAdvantage";

        CHAPTER_URL = html_Url + "/FILE_ROOT";
        FILE_SIZE = Url + "/course/file/viewSize?fid=";
        COURSE_FILE = Url + "/course/file/view?fid=";
        PDF_FILE = Url + "/course/file/viewother?fid=";

        FILE = Url + "/file/view?fid=";
        QUERY_CATEGORY = Url + "/courseCategory/query";
        QUERY_LOGO = Url + "/sysCompany/queryLogo";
        QUERY_COURESE = Url + "/courseInfo/queryPage";
        QUERY_LECTURER_COURESE = Url + "/courseInfo/queryPageWithTeacherId";
        DOWLOAD = Url + "/sysAppVersionModule/downloadApp";

        PASS_LIST = Url + "/rushSequence/queryPageWithFront";
        PASS_THROUGH_GET_LEVEL = Url + "/rushGate/query";
        PASS_THROUGH_GOINTO_ANSWER = Url + "/frontRushGaste/startRushGate";
        PASS_EXIT = Url + "/frontRushGaste/exitRushGate";
        PASS_THROUGH_NEXT_QUESTION = Url + "/frontRushGaste/nextQuestion";

        QUEX_ANSWER = Url + "/frontRushGaste/exitRushGate";

        EXAM_COURSE_LIST = Url + "/courseInfo/queryWithIds";
        GET_EXERCISE = Url + "/quesQuestions/get";
        COURSE_INFO = Url + "/courseInfo/getfront";
        INTERACTION = Url + "/courseComment/queryPage";
        ADD_INTERACTION = Url + "/courseComment/insert";
        VERSION_CHECK = Url + "/sysAppVersionModule/getNewest";
        // Repeats the DOWLOAD value set earlier in this method. As the last write, it is the one
        // that counts if the two ever differ.
        DOWLOAD = Url + "/sysAppVersionModule/downloadApp";
        LOGIN = Url + "/user/login";
        CHECK_CODE = Url + "/checkcode/getCheckCode";
        CHECK_CODE_TOKEN = Url + "/user/getToken";
        QUERY_COMPANY = Url + "/sysCompany/queryPage";

        COMPANY_CERTIFY = Url + "/user/compApply";
        REGISTER = Url + "/user/insertReg";
        GET_NAME = Url + "/user/getName";
        FIND_EMAIL = Url + "/user/findPwdToEmail";
        EMAIL_VERIFY = Url + "/user/emailCodeVerify";
        RESET_PWD = Url + "/user/updatePwd";
        LOGOUT = Url + "/user/logout";

        INFO_LIST = Url + "/msgInfo/queryPageSelector";
        LOOK_INFO = Url + "/msgInfo/getInfoLog";
        MESSAGE_STATE = Url + "/msgInfo/getState";

        LEARN_PLAN = Url + "/learnPlan/queryPageBySelf";
        PLAN_DETAIL = Url + "/learnPlan/getPlanDetailByPhone";
        PLAN_COMMENT = Url + "/learnPlanComment/queryPage";
        ADD_PLAN_COMMENT = Url + "/learnPlanComment/insert";

        STUDY_RECORD = Url + "/mngFileStudy/queryPage";

        PUBLISH_POST = Url + "/bbsTheme/insert";
        DELETE_POST = Url + "/bbsTheme/deleteMyBbsTheme";
        DELETE_POST_REPLY = Url + "/bbsPost/deleteReplyById";
        PUBLISH_POST_LIST = Url + "/bbsTheme/appQueryPage";
        HOT_POST_LIST = Url + "/bbsForum/queryHot";
        POST_LIST_QUERY = Url + "/bbsTheme/getMyBbsTheme";
        POST_DETAIL_REPLY = Url + "/bbsPost/insertReply";
        USER_QUERY = Url + "/user/queryPageUserView";
        HEAD_UPLOAD_ICON = Url + "/file/upload";
        UPDATE_INFO = Url + "/user/update";
        APPLY_LECTURER = Url + "/user/applyTeac";
        INTEGRAL_RECORD = Url + "/mngFileIntegral/queryPage";

        EXAM_RECORD = Url + "/mngFileExam/queryPage";

        CERT_RECORD = Url + "/certProject/queryCert";
        CERT_OBTAIN = Url + "/certProject/approCerti";
        INTEGRAL_RANK = Url + "/integralRecord/queryPage";

        PLATFORM_CATEGORY = Url + "/bbsCategory/treeFront";
        CHECK_INSERT = Url + "/bbsTheme/checkInsert";
        BBS_LIST = Url + "/bbsTheme/appQueryPage";

        QUERY_LECTURER = Url + "/user/queryPageUserView";
        QUERY_MY_LECTURER = Url + "/user/queryPageTeacher";
        QUERY_SORT = Url + "/user/getTitle";
        TO_TEACHER = Url + "/learnStudentTeacher/insert";
        APPRENTICE = Url + "/learnStudentTeacher/insert";
        DELETE_RELATION = Url + "/learnStudentTeacher/delete";
        APPRENTICE_STATUS = Url + "/user/getTeaState";
        ELECTIVE_COURSE = Url + "/learnCourseSelection/insert";
        UPDATE_PROGRESS = Url + "/learnCourseRecord/insertupdate";

        SHAN_DONG_QUERY_SEQUENCE = Url + "/rushSequence/querySequence";
        SHAN_DONG_QUERY_PAGE = Url + "/rushSequence/queryPage";

        RANK_USER_CLSSIFY = Url + "/ranking/indexLevelSeqSelect";  //我的贡献榜
        RANK_USER_CLASSIFY_INDEX = Url + "/ranking/personalIndexNew";  //我的贡献榜详情
        RANK_LIST = Url + "/ranking/list";                //平台排行榜列表
        RANK_USER_LIST = Url + "/ranking/personalIndex";  //排行榜详情

        // Must stay after the SHAN_DONG_SHENG assignment near the top of this method, so that both
        // rankings pick up the new host and port.
        SHAN_DENG_SHENG_RAKING = SHAN_DONG_SHENG + "/ranking/list";   //贡献榜列表
        SHAN_DENG_SHENG_RAKING_USER = SHAN_DONG_SHENG + "/ranking/personalIndex";  //贡献榜个人详情

    }

    public static void setShanDongShengUrl() {
        NEWS_LIST = URL_SHAN_DONG_SHENG + "/mobileNews/list.do";
        //来风彩扬
        APPRAISING_LIST = URL_SHAN_DONG_SHENG + "/mobileApplyResult/picList.do";
        //新闻详情
        NEWS_DETAIL = URL_SHAN_DONG_SHENG + "/mobileNews/newsInfo.do";
    }


}
