package com.mirodex.xdwswatch.util;

/**
 * Server addresses and request constants. The two base URLs are settings: they default to the
 * stand-in server on this machine and can be set with the system properties "zxhd.http.url" and
 * "zxhd.web.http.url" (tests assign the fields directly). Both end in "/".
 */
public class Constats {
    public static String ZXHD_HTTP_URL = System.getProperty("zxhd.http.url", "http://127.0.0.1:8088/");
    public static String ZXHD_WEB_HTTP_URL = System.getProperty("zxhd.web.http.url", ZXHD_HTTP_URL);
    /** Value of the "source" request header. */
    public static final String HTTP_SOURCE = "android";
    public static boolean isDebug = false;
    /** The product introduction page that FamilyDetailActivity opens. */
    public static String HOME_INTRODUCE = ZXHD_WEB_HTTP_URL + "introduce.html";
}
