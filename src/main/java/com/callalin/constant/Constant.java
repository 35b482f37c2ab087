/*
 * Holds process-wide static values: the OAID, which InitManager writes once a device identifier
 * arrives, plus string keys and integer codes shared by the login, payment and screen-switching
 * flows.
 */
package com.callalin.constant;

/**
 * The fields are static but not final, so a value assigned at run time, as InitManager does with
 * OAID, is seen by every later reader in the process.
 */
public class Constant {

    //OAID
    public static String OAID = "";

    //小程序AppID
    public static String XCX_ID = "YOUR_MINI_PROGRAM_ID";

    //是否是主动启动
    public static String ISFLAG = "ISFLAG";
    //需要登录的页面
    public static String START_FRAGMENT_LOGIN = "start_fragment_login";

    //支付 账号类型
    public static String PAY_PERSION = "PAY_PERSION";
    //平台账号类型
    public static String PLAFROM_PERSION = "PLAFROM_PERSION";
    //游戏账号类型
    public static String LOGIN_PERSION = "LOGIN_PERSION";
    //登陆过的名字
    public static String LOGIN_NAME = "login_name";
    //登陆过的密码
    public static String LOGIN_PWD = "login_pwd";
    //登陆用户的ID
    public static String LOGIN_USER_ID = "login_user_id";

    //登陆过的用户自动登录 true自动登录 false 默认不自动登录
    public static String AUTO_LOGIN = "auto_login";

    //跳转界面需要传的参数
    public static String START_FRAGMENT_TYPE = "start_fragment_type";
    //跳转界面需要传的参数
    public static String START_FRAGMENT_PERSON = "start_fragment_person";
    //跳转界面需要传的参数 防沉迷
    public static String START_FRAGMENT_TIME = "start_fragment_time";

    //使用SD卡登陆
    public static int QUICK_SD_CODE = 10000;
    //使用SD卡登陆
    public static int QUICK_SD_C = 10001;

    //主账号登陆SD卡
    public static int MAIN_SD_CODE = 10002;
}
