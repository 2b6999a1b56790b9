/*
 * Shared constants used across the app: string keys for login state, user credentials and the
 * located province and city, four stage codes for a data request, a default hot-city list, the
 * server base address lookup and the verification-code countdown length.
 */
package com.dalvetec.worker.global;

public class ConstantValues {
    /** 测试 */
    public static final boolean DEEBBUG = false;
    
    /**
     * Not final, so this is mutable shared state that any class can reassign at run time.
     */
    public static String IS_FIRST_SET_ADDR_CATE = "";
    /** 判断用户是否登陆成功 */
    public static final String ISLOGIN = "ISLOGIN";
    
    public static final String SYSUSER = "SYSUSER";
    /** 存储定位省市信息 */
    public static final String CITY_NAME = "CITY_NAME";
    public static final String CITY_CODE = "CITY_CODE";
    public static final String PRO_NAME = "PRO_NAME";
    public static final String PRO_CODE = "PRO_CODE";
    
    public static final String AUTO_UPDATE_LOCATION = "AUTOUPDATELOCATION";
    
    public static final String IS_FIRST = "IS_FIRST";
    public static final String CONFIG = "CONFIG";
    
    /**
     * Four distinct stage codes for one data request: start, success, loading and failed.
     */
    public static final int GETDATA_START = 100;
    public static final int GETDATA_SUCCESS = 200;
    public static final int GETDATA_ONLOADING = 300;
    public static final int GETDATA_FAILED = 400;
    
    /**
     * A single comma-separated string holding four city names, not a list; split on the comma to
     * walk through them.
     */
    public static final String HOT_CITY = "北京市,上海市,杭州市,西宁市";
    public static final String HOT_CITY_USER = "HOTCITYUSER";
    
    public static final String COMPANYmain = "http://api.example/";
    public static final String COMPANYtest1 = "http://test.api.example:8088/";
    public static final String COMPANYtest2 = "http://192.168.1.251:8088/";
    public static final String COMPANYjj = "http://192.168.1.101:8080/";
    public static final String COMPANYhdh = "http://192.168.1.250/";
    public static int hostIndex = -1;
    
    /**
     * Returns the JVM system property worker.host when it is set, otherwise the default base
     * address; callers append endpoint paths straight onto it, so the value must end with a slash.
     */
    public static String getHost(){
        return System.getProperty("worker.host", "http://api.example/");
    }
	
    public static final String USERNAME="USERNAME";
    public static final String PASSWORD="PASSWORD";
    public static final String RELATIONID="RELATIONID";
    public static final String USERID = "USERID";
    // 获取验证码时长
    public static final int GETCODE_TIME=120000;
}
