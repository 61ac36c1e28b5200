/*
 * Gathers the app's fixed strings in one holder: relative server paths for login, running logs,
 * match search and sign-up, orders and payment, friends and groups, equipment and the proxy
 * sign-up flow, plus label strings for the running screen and stored data, one byte size and two
 * nested interfaces of further keys. Nothing is computed or shared at run time. Every field is a
 * public static final String or int set from a constant expression, so the compiler copies each
 * value into the classes that read it. Most paths carry no host, unlike SERVER_IP, which holds a
 * scheme, host, port and trailing slash.
 */
package com.peldanor.runderful.conf;

/**
 * Holds only constants and has no methods. Because the fields are compile-time constants, a value
 * edited here reaches another class only once that class is recompiled.
 */
public class Constants {
    /**
     * url设置
     */
    public static final String SERVER_IP = "http://app.server.example:9999/marathon/";
    /** 启动图片 **/
    public static final String SERVER_SPLASHPAGES = "menu/splashPages";
    /**
     * A separate splash-page path from SERVER_SPLASHPAGES; the two values differ, so each caller
     * gets the endpoint of the name it uses.
     */
    public static final String NEW_SPLASHPAGG = "menu/getsplashPages1";
    /**
     * Differs from SERVER_LOCATION_FILE only by the trailing Test, so the two names reach
     * different endpoints.
     */
    public static final String SERVER_LOCATION = "run/log/addWithCoordinateTest";
    public static final String SERVER_UPLOAD_LOCATION = "run/log/uploadlocation";
    public static final String SERVER_ASK_FOR_ROUTE = "run/log/getRoute";
    public static final String SERVER_GET_ROUTE = "run/log/getRouteById";
    public static final String SERVER_CHECKVERSION = "apps/appdownload";
    public static final String SERVER_LOGIN = "users/login/emailLogin";
    public static final String SERVER_PHONE_LOGIN = "users/phoneLogin";
    public static final String SERVER_LOGOUT = "users/loginOut";
    public static final String SERVER_IMID = "users/addFrient";
    public static final String SERVER_LOGINBYTYPE = "users/login/loginByType";
    /**
     * SERVER_MATCHINFO and SERVER_MATCHINFO1 differ only in the final digit, 4 against 5, so each
     * names its own route.
     */
    public static final String SERVER_MATCHINFO = "run/log/matchInfos4";
    public static final String SERVER_MATCHINFO1 = "run/log/matchInfos5";
    public static final String SERVER_ACTING_MATCH = "run/log/doingmatchInfo";
    public static final String SERVER_RUN_ERROR = "run/log/errorLogUpload";
    /** 运动头信息 **/
    public static final String SERVER_MATCHBANNER_INFO = "matchInfo/log/matchInfoListForAndroid2";
    /**
     * This path and SERVER_MATCHBANNER_INFO_NEW sit under the fifteen/matchMessage prefix, while
     * the other two banner paths sit under matchInfo/log.
     */
    public static final String SERVER_MATCHBANNER_INFO_MORE = "fifteen/matchMessage/log/selectMatchHomeMostPage";
    public static final String SERVER_MATCHBANNER_INFO_NEW = "fifteen/matchMessage/log/findMatchHomePage";
    public static final String SERVER_MATCHBANNER_INFO_BANNER = "matchInfo/log/matchInfobanner";
    /** 联网本的时候的上传本里的数据 **/
    public static final String SERVER_COUNT_DATA = "run/log/CountDataInfo";
    /** 历史留存成绩 **/
    public static final String SERVER_HISTORY_ACHAE = "run/log/historyScore";
    /** 启动跑步后的本里的信息 **/
    public static final String SERVER_RUNNING_LIST = "run/log/getDataInfo";
    /** start to run 's details **/
    public static final String SERVER_START_TO_RUN_DETAILS = "run/maincount";
    /** 修改跑步信息里面的时候 **/
    public static final String SERVER_SHAREINFO = "run/shareinfo";
    /** 判断是不是已经报名了 **/
    public static final String SERVER_MATCHSEXORSIGNIN = "matchInfo/log/findMatchInfoByUserId";
    /** 搜索赛事 **/
    public static final String SERVER_MATCHINFOSBYWHERE = "matchInfo/log/matchInfosByWhere2";
    /**
     * Uses the fifteen/matchMessage prefix, while SERVER_MATCHINFOSBYWHERE above uses
     * matchInfo/log, so the two search routes are not interchangeable.
     */
    public static final String SERVER_MATCH_SEARCH = "fifteen/matchMessage/log/findMatchByWhere";
    /** 赛事报名 **/
    public static final String SIGNUP = "run/log/signup";
    public static final String SERVER_MATCH_PACKAGE_OTHERSER = "fifteen/order/log/findMatchAndPackageOtherServiece";
    public static final String SERVER_UPDATE_ORDER_USER = "fifteen/order/log/modifyPreOrderMessage";
    public static final String SERVER_MATCHPACKAGE = "fifteen/order/log/findpackageTypeByMatchAndPackage";
    public static final String SERVER_MATCHSIGNUPPROJECT = "fifteen/order/log/findAllMatchProject";
    public static final String SERVER_MATCHFIRST = "fifteen/order/log/findFirstBaoming";
    public static final String SERVER_MATCHSIGNUPSAVE = "fifteen/order/log/modifyCustomerMess";
    public static final String SERVER_MATCHPADDHEALTH = "fifteen/order/log/findIsAddHealth";
    public static final String SERVER_MATCHDETAIL = "fifteen/matchMessage/log/findMatchAllRemarkNew";
    public static final String SERVER_MATCH_HOT_SEARCH = "fifteen/matchMessage/log/findMatchHotSearch";
    /**
     * Names an HTML file under HtmlFile rather than a service route, and the .html suffix is part
     * of the value.
     */
    public static final String SERVER_MATCHDETAIL1 = "HtmlFile/matchInfoDetai.html";
    public static final String SERVER_MATCHREMARK = "fifteen/matchMessage/log/addMatchRemark";
    public static final String SERVER_MATCHREPLY = "fifteen/matchMessage/log/addMatchReply";
    public static final String SERVER_MATCHREPLYLIST = "fifteen/matchMessage/log/findMatchReplyByRemarkId";
    /**
     * Holds the same text as SERVER_MATCHUSERFUL, so either name reaches the same route.
     */
    public static final String SERVER_MATCHUSEFUL = "fifteen/matchMessage/log/modifyMatchUseful";
    public static final String SERVER_SAMEMATCH = "im/findSameMatchInfo";
    public static final String SERVER_SAMECITY = "im/findSameCity";
    public static final String SERVER_CONDITIONSEARCH = "im/conditionalSearch";
    public static final String SERVER_UNLOCKWATER = "eighteen/watermark/unlockWaterMake";
    public static final String SERVER_NOTIFYWATER = "eighteen/watermark/modifyWaterMake";
    public static final String SERVER_WATERLIST = "eighteen/watermark/findAllWaterMake";
    /**
     * The route without the Test suffix; compare SERVER_LOCATION.
     */
    public static final String SERVER_LOCATION_FILE = "run/log/addWithCoordinate";
    public static final String SERVER_MATCHSCOREWRITE = "fifteen/matchMessage/log/addMatchScore";
    public static final String SERVER_MATCHCOMPRESCORE = "fifteen/matchMessage/log/findMatchComprehensiveScore";
    public static final String SERVER_MATCHLOADPIC = "fifteen/order/log/uploadPic";
    /**
     * Equal to SERVER_MATCHUSEFUL character for character.
     */
    public static final String SERVER_MATCHUSERFUL = "fifteen/matchMessage/log/modifyMatchUseful";
    /** 我的赛事 **/
    public static final String SERVER_MYMATCHWEB = "service/afterMatchProject?";
    public static final String SERVER_MYRACEINFO = "users/myraceinfo";
    public static final String SERVER_DELETE_MYRACEINFO = "users/delraceinfo";
    /** 赛事公告 **/
    public static final String SERVER_MATCHASPEECH = "advice/getAdviceInfo";
    /**
     * Like SERVER_MYMATCHWEB, ends with ? ready for query parameters, and points at an HTML page
     * rather than a service route.
     */
    public static final String SERVER_MATCHASPEECH_DETAIL = "HtmlFile/AdviceDetail.html?";
    /** 激励库 **/
    public static final String SERVER_ADVICE_INFO = "advice/getAdviceType";
    /** 新闻评论 **/
    public static final String MESSAGE_CENTER = "fifteen/matchMessage/log/getReplyByUser";
    /** 个人设置 **/
    public static final String SERVER_MENU = "menu/configure";
    public static final String SERVER_SHOW_DELSERVER = "service/show/delService";
    public static final String SERVER_SHOW_DELMOSTSERVERS = "service/show/delMostServices";
    /**
     * Not a server path but a plain label. Its text, spaces included, is the key itself, so
     * editing it changes every lookup made with it.
     */
    public static final String SERVICE_RUN_FOR_RECEIVE = "is service run";
    /**
     * Shares the opening words with SERVICE_RUN_FOR_RECEIVE but is a distinct string, so the two
     * never match each other.
     */
    public static final String SERVICE_RUN_FOR_RECEIVE_PROCESS = "is service run for process";

    public static final String SERVER_ONLY_MYRACEINFO = "run/log/OnlyMyraces";
    public static final String SERVER_MY_PUHLISH = "service/mypublish";
    public static final String SERVER_OTHERRACE = "run/log/otherRace";
    /*我要报名的人报名查看*/
    public static final String SERVER_CHOOSEUSER = "fifteen/order/log/findCustomerMessByUser";
    /*下载语音提示*/
    public static final String SERVER_DOWNLOAD_VOICE = "file/download?fileName=hint.zip";
    /*删除比赛评论*/
    public static final String SERVER_DELMATCHREMARK = "fifteen/matchMessage/log/delMatchRemark";
    /** 根据id找信息 **/
    public static final String SERVER_SAMEMATCHId = "im/findSameMatchInfoById";
    /*删除我的收藏*/
    public static final String SERVER_DELETE_COLLECT = "myprivate/delMore";
    /*收藏*/
    public static final String SERVER_COLLECT = "myprivate/add";
    /**
     * Cancels a collection entry, while SERVER_DELETE_COLLECT removes several under
     * myprivate/delMore.
     */
    public static final String SERVER_COLLECT_CANCEL = "myprivate/cancelMyPrivate";
    /** 个人中心用户信息的获取与修改 **/
    public static final String SERVER_UPDATE_PERSONAL_INFO = "users/updatePersonInfo";
    public static final String SERVER_MARATHON_INFO = "fifteen/matchMessage/log/selectMatchNewsPage";
    /*新版本添加用户信息*/
    public static final String SERVER_PERSONAL_INFO = "users/login/addTeamContent";
    /*手机注册添加信息*/
    public static final String SERVER_PHONE_ADD_MESG = "users/login/phoneTeamAddContent";
    /*更换头像*/
    public static final String SEVER_UPDATE_PIC = "users/login/uploadPic";
    /*获取头像，根据账号密码来获取用户信息*/
    public static final String SERVER_FIND_PERSONAL_MSG = "users/findUserInfo";
    /*行动计划详情*/
    public static final String SERVER_BANGBANG_DETIAL = "service/show/serviceInfoDetail";
    /**
     * Declared with the fully qualified java.lang.String, the same type as the other fields. The
     * value ends at lang=, so a value for lang must follow it.
     */
    public static final java.lang.String FUNNY_PATH_IS_ON = "run/log/getDelightRunStatus?lang=";
    /**
     * Also ends at lang= and needs the language value appended.
     */
    public static final String FUNNY_PATH_LIST = "run/log/selectAllTrace?lang=";
    public static final String SERVER_OPEN_OR_CLOSE_BANGBANG = "service/updategetDetailInfo";
    public static final String SERVER_NEARBYPERSONAL = "im/fujin";
    public static final String SERVER_FORGET_PWD = "users/phoneForget";
    /*个人设置行动计划发布*/
    public static final String SERVER_BANGBANG_PUBLISH = "service/add/service";
    public static final String SERVER_BANGBANG_SEARCH = "service/show/serviceInfoByWhere";
    /*搜索按钮更换路径*/
    public static final String SERVER_BANGBANG_SEARCH_MATCH = "service/show/showPublishListDetail";
    /*个人设置行动计划*/
    public static final String SERVER_BANGBANG_MESSAGE = "service/show/serviceInfo";
    /*行动计划编辑跳到个人设置页面*/
    public static final String SERVER_BANGBANG_EDIT = "service/update/sendService";
    public static final String SERVER_BANGBANG_MATCH = "run/log/showAllMatchInfo";
    public static final String SERVER_BANGBANG_DETIAL_FREE = "service/show/publishInfoDetail";

    public static final String SERVER_MYMATCH_SIGNSEX = "run/log/matchInfoSignUp";
    public static final String SERVER_MYMATCH_UNSIGNSEX = "run/log/cancelbaoming";
    public static final String SERVER_PERSONAL_CENTER_INFO = "users/personCenter";
    /**
     * An absolute URL with its own host, so it stands apart from the relative paths built for
     * SERVER_IP.
     */
    public static final String SERVER_WEATHER = "http://apis.baidu.com/heweather/pro/weather";
    /*好友功能*/
    public static final String SERVER_FINDPERSON = "im/SearchWhere";
    public static final String SERVER_SENDFRIEND = "im/sendFriend";
    public static final String SERVER_FINDGROUP = "im/findGroup";
    public static final String SERVER_SENDGROUP = "im/sendGroup";
    public static final String SERVER_OTHERDATA = "im/findOtherPeopleId";
    public static final String SERVER_OTHERDATA_FREE = "im/findDetailByOtherPeopleId";
    public static final String SERVER_GROUP = "im/lookGroupInfo";
    public static final String SERVER_GROUPADD = "im/addGroup";
    public static final String SERVER_GROUPEXIT = "im/exitGroup";
    public static final String SERVER_GRUUPINFO = "im/getGroupInfo";
    /**
     * Unlike its neighbours, named with an IM_ prefix rather than SERVER_, though it is a path
     * under im/ like them.
     */
    public static final String IM_EDITGROUPDATA = "im/editGroupData";
    public static final String SERVER_LOOKPEOPLE = "im/lookPeopleInfo";
    /*备注取消*/
    public static final String SERVER_OTHERREMAKENAME = "im/setNickName";
    /*获取好友信息*/
    public static final String SERVER_IM_GETLISTINFO = "im/getListInfo";
    /*获取当前好友所在好友信息*/
    public static final String SERVER_OTHERINFO = "im/getInfoById";
    public static final String SERVER_MY_COLLECT = "myprivate/getALL";
    public static final String SERVER_NICKNAME_NULL = "users/checkAlisNameAndInvite";
    public static final String SERVER_FIND_PASSWD = "users/login/resetPasswordByEmail";
    public static final String PERSONAL_EQUIP = "users/log/getPersonModel";
    public static final String SERVER_APPLAY_SENIOR = "users/comeTrue";
    public static final String EQUIP_SEND_MODLE_INFO = "users/log/getSendModelMessage";
    public static final String PERSONAL_EQUIP_SEND = "users/log/sendModelByUser";
    public static final String PERSONAL_EQUIP_DETAIL = "users/log/getModelMessage";
    public static final String EQUIP_SEND_HE_DETAIL = "virtual/log/getSendFriendModel";
    public static final String EQUIP_SAVE_SEND_INFO = "virtual/log/saveFriendModel";
    public static final String EQUIP_HE_DEDAIL = "virtual/log/getSendUserMessage";
    public static final String EQUIP_HE_SAVE_SEND_INFO = "virtual/log/saveAskingSend";
    public static final String STORE_EQUIP_DETAIL = "users/log/getGoodsDetail";
    public static final String STORE_EQUIP = "users/log/getGoodsAllModel";
    public static final String MATCH_STORE = "users/log/getAllGoodsModel";
    public static final String MATCH_STORE_EUIP = "users/log/getPersonModelNew";
    public static final String STORE_EUIP_EXCHANGE = "matter/log/getMatter";
    public static final String STORE_EUIP_GOODS_EXCHANGE = "matter/log/getMatterPage";
    public static final String MATCH_APPLY_USER_INFO = "fifteen/order/log/findCustomerMassage";
    public static final String ORDER_MATCH_USER_INFO = "matchInfo/log/findUserPreOrderMassage";
    public static final String MODIFY_USER_BIRTHDAY = "fifteen/user/log/modifyUserBrithday";
    /**
     * ORDER_PAYPAL_0725 and ORDER_PAYPAL differ only by the fifteen/ prefix, so each names its own
     * route.
     */
    public static final String ORDER_PAYPAL_0725 = "fifteen/order/log/payPalforPay";
    public static final String ORDER_PAYPAL = "order/log/payPalforPay";

    /**
     * Pairs with ORDER_GETPAYINFO in the same way: identical tail, with and without the fifteen/
     * prefix.
     */
    public static final String ORDER_GETPAYINFO_NEW_0524 = "fifteen/order/log/getPayInfo";
    public static final String ORDER_GETPAYINFO = "order/log/getPayInfo";
    public static final String ORDER_MATCH_ISPAY = "order/log/findmatchInfostatus";
    public static final String UPLOADPIC = "order/log/uploadPic";
    public static final String UPLOADPIC1 = "order/log/updateOrderInfo";
    public static final String ORDERLIST_INFO_0726 = "fifteen/order/log/findOrderTeamList";
    public static final String ORDERLIST_NEW170522_INFO = "fifteen/order/log/findOrderList";
    public static final String ORDERLIST_MATCH_INFO = "order/log/myorderInfo";
    public static final String ORDERLIST_DETAILINFO = "order/log/myorderInfoDetail";
    public static final String ORDERLIST_DETAILINFO_0726 = "fifteen/order/log/myorderTeamDetail";
    /**
     * Has the same tail as ORDERLIST_DETAILINFO but adds the fifteen/ prefix.
     */
    public static final String ORDERLIST_DETAILINFO_NEW0523 = "fifteen/order/log/myorderInfoDetail";
    public static final String ORDERLIST_DETAILINFO_USER = "fifteen/order/log/orderItemCustomerDetail";
    public static final String STORE_EUIP_EXCHANGE_RECORD = "matter/log/getOneselfMatter";
    public static final String STORE_EUIP_EXCHANGE_RECORD_NEW0525 = "users/log/getExchangeMessage";
    public static final String STORE_EUIP_CASH = "matter/log/getOneselfCoupons";
    public static final String PAY_EQUIP = "users/log/payEquipModel";
    /**
     * A label rather than a path; the value is the two words pace serial.
     */
    public static final String PACE_SERIAL = "pace serial";
    public static final String CHANGE_ADRRESS = "matter/log/saveUserMessage";
    public static final String REGISTRATION_CARD_VERIFY = "run/log/sendCode";
    public static final String DO_REGISTERATION_CARD_VERIFY = "/run/log/validateCode";
    public static final String IS_USER_MSG = "matter/log/findUserMessage";
    public static final String APPLY_NOTIFICATION = "run/log/remainmatch";
    public static final String GET_MSG_ALREADY_REGISTERED = "users/hasSignUpInfo";
    public static final String LUCKY_TIMES = "users/log/getWeekCount";
    public static final String LUCKY_RUN = "users/log/saveLuckDraw";
    public static final String SEVER_EVENTPLACE = "run/log/loadmatchInfo";
    public static final String SERVER_GET_CODE = "users/sendCode";
    public static final String SERVER_MEAILREREPEAT = "users/checkEmail";
    public static final String SERVER_MEAILREGISTER = "users/login/registerNewByEmail";
    public static final String SERVER_IS_PHONE_REGISTE = "matchInfo/phoneIsRegis";
    public static final String GET_GAME_TIPS = "matchInfo/log/gameNotes";
    public static final String RUN_GROUP_VIP = "im/saveRunTeam";
    public static final String RUN_GROUP_LIST = "im/getUserRunTeam";
    public static final String RUN_GROUP_CHART = "run/log/getCityRanking";
    public static final String RUN_GROUP_CHART_INFO = "run/log/getRunTeamRanking";
    public static final String RUNNER_CHART = "run/log/getRunOneselfRanking";
    /*我的心率*/
    public static final String FIND_HEARTRATE_CHART = "run/log/findHeartRateChart";
    /*金豆表*/
    public static final String GETBALANCE = "order/log/getBalance";
    /*
    我要报名
     */
    public static final String MY_WISH_LIST = "matchInfo/log/findUserWish";
    public static final String DELETE_WISH = "matchInfo/log/delWishList";
    public static final String HIS_WISH_LIST = "matchInfo/log/findOtherUserWish";
    public static final String TO_WISH = "matchInfo/log/wishList";

    /**
     * 按键数据设置
     */
    /**
     * 标记是否自动暂停was marked
     **/
    public static final String IS_PAUSE = "is cur pause";
    /**
     * A plain label like IS_PAUSE, not a server route.
     */
    public static final String IS_ON_RUN_ACT = "is on run act";
    /**
     * The value is the word no rather than a boolean, so any check on it compares text.
     */
    public static final String IS_OPEN_SUPER_TEST = "no";
    /**
     * 跑步设置 running set
     **/
    public static final String IS_FIRST_SERVICE = "is first service";
    /**
     * Holds the same text, yes, as RECORD_LOG, so the two are equal wherever compared as strings.
     */
    public static final String IS_LOG_SAVE = "yes";
    /**
     * Here the value equals the field name, unlike the phrase-style labels around it.
     */
    public static final String RUN_EXIT_COUNT = "RUN_EXIT_COUNT";
    public static final String RE_RUN = "re_run again";
    public static final String RECORD_LOG = "yes";
    /**
     * RECORD_EXIT_DIS and RECORD_EXIT_DIS_LAST, and likewise the two SECOND labels, differ only by
     * the trailing last, so each pair keeps two separate entries.
     */
    public static final String RECORD_EXIT_DIS = "record exit distance";
    public static final String RECORD_EXIT_DIS_LAST = "record exit dis last";
    public static final String RECORD_EXIT_SECOND = "record exit second";
    public static final String RECORD_EXIT_SECOND_LAST = "record exit second last";
    public static final String RECORD_EXIT_HOUR = "record exit hour";
    public static final String RECORD_EXIT_MINUTE = "record exit minute";
    public static final String PAUSE_TIME = "pause time";
    /**
     * A label whose text ends in a fixed numeric suffix; changing that suffix gives a different
     * key.
     */
    public static final String RUN_PACE = "run_pace_0411";

    public static final String INVITECODE_SHARE = "users/getSharePicUrl";
    public static final String GET_SHARE_PIC = "users/getTeamSharePicUrl";
    /**
     * Computed as 50 × 1024 × 1024 = 52,428,800, which is 50 MiB if read as bytes. It is the only
     * int field in this class.
     */
    public static final int PIC_CACHE_FILE = 50 * 1024 * 1024;
    public static final String CREDIT_UPLOAD_IMAGE = "users/upload/uploadPicLib";
    /**
     * Holds the same path as AGREEADDFRIEND, so both names reach one route.
     */
    public static final String CREDIT_AGREEADD = "service/agreeAddFriend";
    public static final String AGREEADDFRIEND = "service/agreeAddFriend";
    public static final String CREDIT_LUKY_USER = "users/log/saveLuckDrawConcat";
    public static final String CREDIT_MARLA_COIN = "users/log/getMarlaCurrency";
    /**
     * A label, not a path; the text includes the digits 01 as part of the key.
     */
    public static final String INIT_RUN_TIME = "init run time01";
    public static final String CREATE_CREDIT_STATE = "/users/log/getUploadPage";

    //realm run id
    public static final String REALM_RUNNING_DATA_KEY = "runningdata";
    public static final String REALM_Start_Running_DATA_KEY = "REALM_Start_Running_DATA_KEY";
    public static final String REALM_WATER_PHOTO = "waterphoto";
    /**
     * URL_APPLY and URL_APPLY1 are absolute page addresses on the same host as SERVER_IP, written
     * out in full rather than joined to it.
     */
    public static final String URL_APPLY = "http://app.server.example:9999/UploadFile/image/app/ye/xz.html";
    public static final String URL_APPLY1 = "http://app.server.example:9999/UploadFile/image/dbmxz.html";

    public static final String PERSON_INFO_BIRTHDAY = "PERSON_INFO_BIRTHDAY";
    public static final String IS_FIRST_LOGIN = "IS_FIRST_LOGIN";
    /**
     * 数据库，键值对
     */
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USER_NAME";
    /**
     * A path under run/ without the log segment that most run/ paths carry.
     */
    public static final String DELETE_RUNNING_DATA = "run/delrunInfo";
    /**
     * 搞笑跑
     */
    public static final String FUNNY_PATH = "run/log/getMatchInfoTrace?id=";

    /**
     * Fields in an interface are implicitly public static final, so these keys are constants like
     * the rest, reached as Constants.HeartRate.ISHEARTRATE and so on.
     */
    public interface HeartRate {
        /**
         * Mixed case: isHeartRate here, HeartRate_Birthday and HeartRate_Device next,
         * heartrate_in_first last; the exact spelling is the key.
         */
        String ISHEARTRATE = "isHeartRate";
        String HEARTRATE_BITHDAY = "HeartRate_Birthday";
        String HEARTRATE_DEVIECE = "HeartRate_Device";
        String HEARTRATE_INFIRST = "heartrate_in_first";
    }

    /**
     * A nested holder with a single path under fifteen/reward.
     */
    public interface ReWardHunter {
        /**
         * Implicitly public static final like any interface field.
         */
        String REMAIN_RULE = "fifteen/reward/log/getRemainRule";
    }

    /**
     * One of four routes that, unlike most paths above, group calendar, plan, history and team
     * sign-up under different prefixes.
     */
    public static final String MATCH_CALENDAR = "fifteen/matchMessage/log/matchCalender";
    public static final String MATCH_TRAIN_PLAN = "service/getMatchTrainPlan";
    public static final String RECENT_THREE_YEAR = "fifteen/load/log/loadLatelyThreeYear";
    public static final String MATCH_SIGN_TEAM = "fifteen/order/log/teamSignSendEmail";

    public static final String OTHER_EUIP = "users//log/getFriendModelsAndroid";
    /**
     * A separate path from OTHER_EUIP; the two strings differ in more than the suffix, so they are
     * not aliases.
     */
    public static final String OTHER_EUIP02 = "users/log/getFriendModels";

    /** 代报名 **/
    public static final String RS_QUERY_PROJECT = "eighteen/replaceSignUp/findReplaceSignUpMatchProject";
    /**
     * The proxy sign-up routes split across two prefixes: replaceSignUp for project, team and rule
     * lookups, orderReplaceSignUp for the all-rule, year service, order and contact routes.
     */
    public static final String RS_SIGN_TEAM = "eighteen/replaceSignUp/addReplaceSignUpMatchInfo";
    public static final String RS_YEAR_FEE_RULE = "eighteen/replaceSignUp/findReplaceSignUpRule";
    /**
     * Shares the rule theme with RS_YEAR_FEE_RULE but sits under orderReplaceSignUp, so the two
     * are different routes.
     */
    public static final String RS_YEAR_FEE_RULE_ALL = "eighteen/orderReplaceSignUp/findReplaceSignUpAllRule";
    public static final String RS_YEAR_SERVICE = "eighteen/orderReplaceSignUp/findReplaceYearService";
    public static final String RS_ORDER_LIST = "eighteen/orderReplaceSignUp/findOrderList";
    public static final String RS_ORDER_DETAIL = "eighteen/orderReplaceSignUp/findReplaceOrderDateil";
    public static final String RS_CONNECTER_MODIFY = "eighteen/orderReplaceSignUp/updateYearReplaceMess";
}
