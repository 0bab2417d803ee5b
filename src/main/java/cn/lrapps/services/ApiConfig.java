/*
 * Every URL is rebuilt on each call, so a change to api.base takes effect on the next request.
 */
package cn.lrapps.services;

/** Every server URL, on one base taken from the system property api.base, and the page ids. */
public class ApiConfig {
    public static String getBaseUrl() {
        // Without the property set, a built-in default base is used.
        return System.getProperty("api.base", "https://api.example");
    }

    public static String getProtocolId() {
        return "201";
    }

    public static String getPrivacyId() {
        return "202";
    }

    public static String getHelpId() {
        return "231";
    }

    public static String getKefuId() {
        return "251";
    }

    public static String getRechargeId() {
        return "261";
    }

    /**
     * With base B, getPageUrl("251") gives B/webapi/getad.jsp?adid=251.
     */
    public static String getPageUrl(String id) {
        return getApiUrl("getad") + "?adid=" + id;
    }

    public static String getNewsUrl() {
        return getApiUrl("news");
    }

    public static String getContentUrl(String id) {
        return getApiUrl("content") + "?id=" + id;
    }

    /**
     * getApiUrl("login") gives B/webapi/login.jsp, which the other builders extend with a query
     * string.
     */
    public static String getApiUrl(String name) {
        return getBaseUrl() + "/webapi/" + name + ".jsp";
    }
}
