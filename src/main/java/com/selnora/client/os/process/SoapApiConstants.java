/*
 * Command names and result codes shared by the background tasks. CMD_ values fill the operateCode
 * field of the JSON text the tasks post to their Handler, SUCC_CODE or FAIL_CODE becomes that
 * message's what, and UploadTask.parseMessage maps replies onto SUCC_CODE, ERR_AUTH_CODE,
 * ERR_NETWORK or the server's own code.
 */
package com.selnora.client.os.process;

public final class SoapApiConstants {

    public static final String CMD_LOAD_IMAGE = "loadImage"; // 下载图片
    public static final String CMD_SEND_AUTH_CODE = "sendAuthCode"; // 发送身份验证码
    public static final String CMD_UPDATE_VERSION = "updateVersion"; // 更新系统版本

    public static final String CMD_GET_ZONE_LIST = "getZoneList"; // 获取服务地区列表
    public static final String CMD_CHECK_VERSION = "checkVersion"; // 检测系统版本
    public static final String CMD_UPLOAD = "upload"; // 上传文件

    // 后台登陆接口
    public static final String CMD_GET_AUTH_TXT = "getAuthTxt"; // 登陆以获取后台验证码

    public static final int SUCC_CODE = 1; // 调用后台接口返回成功的代码
    public static final int FAIL_CODE = 0; // 调用后台接口返回失败的代码

    /**
     * UploadTask returns this only when IHandshake.initAuthTxt returns true; otherwise it returns
     * ERR_NETWORK.
     */
    public static final int ERR_AUTH_CODE = 9002; // 认证码过期

    public final static String UP_USER_IMAGE = "0"; // 上传用户头像
    public final static String UP_SYS_IMAGE = "1"; // 上传系统地图

    public static final int ERR_NETWORK = 1001; // 网络异常
    public static final int ERR_SERVER = 1002; // 后台调用异常
    public static final int ERR_VALID_JSON = 1003; // 返回的结果不是JSON串
    public static final int ERR_VALID_DATA = 1004; // invalid data

    public static final int ERR_CMD_CODE = 9001; // unknow interface
}
