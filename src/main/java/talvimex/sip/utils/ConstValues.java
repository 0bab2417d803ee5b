package talvimex.sip.utils;

public class ConstValues {
    /** Intent extras of the web screens: the title and the full URL of the page. */
    public static final String DATA_WEB_TITLE = "data.web.title";
    public static final String DATA_WEB_URL = "data.web.url";
}
