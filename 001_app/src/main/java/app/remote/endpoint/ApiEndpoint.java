/*
 * Lists the remote endpoints the app calls, each as a constant holding a base domain, a short tag,
 * a request path, an HTTP method string and a version string. Callers build a full address with
 * getDefaultURL, which joins getDomain and the path. getDomain lets the api.host system property
 * replace the domain of every entry whose domain starts with http, checked on each call. Every
 * constant shown passes an empty version, and all but the streams entry use GET.
 */
package app.remote.endpoint;

public enum ApiEndpoint {

    /**
     * Each entry's arguments follow the constructor order: domain, tag, path, method, version.
     */
    API_CHANNEL("http://203.0.113.10", "channels", "/api/live/v1/pindaos", "GET", ""),
    API_STREAMS("http://203.0.113.10", "streams", "/api/live/v1/streams", "POST", ""),
    API_Report("http://data.report.example", "report", "/events", "GET", ""),
    API_STARTCN("http://203.0.113.10", "startCn", "/api/app/v1/startad", "GET", ""),
    API_PRODUCT("http://203.0.113.10", "product", "/api/market/v1/members/products", "GET", ""),
    API_PPAGE("http://203.0.113.10", "ppage", "/api/market/v1/members/page", "GET", ""),
    API_Document("http://203.0.113.10", "document", "/api/app/v1/config", "GET", ""),
    /**
     * This domain starts with ws, so the api.host override in getDomain never applies to it and it
     * always resolves to its own host and port.
     */
    API_WEBSOCKET("ws://203.0.113.20:80", "ws", "/api/lc/v1/ws", "GET", ""),
    API_UPGEADE("http://203.0.113.10", "upgrade", "/api/app/v1/app_upgrade", "GET", ""),

    API_UPGEADE_PLAYER("http://203.0.113.10", "upgradePlayer", "/api/app/v1/player_upgrade", "GET", ""),
    API_OFFLINE("http://203.0.113.10", "offline", "/api/live/v1/xiaxian", "GET", ""),
    API_PROGRAMS("http://203.0.113.10", "programs", "/api/live/v1/programs", "GET", ""),
    API_ADS("http://203.0.113.10", "ads", "/api/market/v1/ads", "GET", ""),
    API_TRYWATCH("http://203.0.113.10", "trywatch", "/api/market/v1/trywatch", "GET", ""),
    API_GET_USERINFO("http://203.0.113.10", "info", "/api/user/v1/info", "GET", ""),
    API_CHECK_LOGIN_STATUS("http://203.0.113.10", "login", "/api/wechat/v1/login", "GET", ""),

    API_LOGOUT("http://203.0.113.10", "logout", "/api/user/v1/logout", "GET", ""),
    API_GET_WX_QRCODE("http://203.0.113.10", "loginUrl", "/api/wechat/v1/loginUrl", "GET", ""),
    API_GET_WX_QRCODE_STREAM("http://203.0.113.10", "loginUrlStream", "/api/wechat/v1/streamLogin", "GET", ""),
    API_REPORT_STREAM_INVALI("http://203.0.113.10", "reportStream", "/api/m/stream/invalid/report", "GET", ""),

    API_WECHAT_PAY_URL("http://203.0.113.10", "payUrl", "/api/wechat/v1/payUrl", "GET", ""),
    API_WXPAY("http://203.0.113.10", "wxpay", "/api/order/v1/genCode", "GET", ""),
    OLD_API_IPINFO("http://203.0.113.10", "ipInfo", "/api/app/v1/utils/geo", "GET", ""),
    //获取live特殊分类
    API_Olympic_SPECIAL("http://203.0.113.10", "olympic", "/api/olympic/v1/subject", "GET", ""),
    //获取live煤牌榜
    API_Olympic_Ranks("http://203.0.113.10", "olympicRank", "/api/olympic/v1/medals", "GET", ""),

    //欧锦赛特殊分类
    API_UEFA_SPECIAL("http://203.0.113.10", "uefa", "/api/match/v1/subject", "GET", ""),
    //获取欧洲赛程结果
    API_UEFA_SCHEDULES("http://203.0.113.10", "uefasch", "/api/match/v1/europe/schedules", "GET", ""),
    //获取欧洲最佳球员
    API_UEFA_BPLAYER("http://203.0.113.10", "uefabplayer", "/api/match/v1/europe/top", "GET", ""),
    //获取欧洲小组排名
    API_UEFA_RANK("http://203.0.113.10", "uefarank", "/api/match/v1/europe/ranks", "GET", ""),

    //获取ip信息
    API_QRIP("http://203.0.113.10", "qrIp", "/api/m/ip", "GET", ""),


    /**
     * The lone semicolon ends the constant list so the fields and constructor below can follow it
     * inside the enum.
     */
    ;

    /**
     * These match the method strings given to the entries, so callers can compare getMethod
     * against them.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private String mDomain;
    private String mTag;
    private String mPath;
    private String mMethod;
    private String mVersion;

    ApiEndpoint(String domain, String tag, String path, String method, String version) {
        mDomain = domain;
        mTag = tag;
        mPath = path;
        mMethod = method;
        mVersion = version;
    }

    /**
     * Plain concatenation with no separator added: every path begins with a slash, so an api.host
     * value ending in a slash would give a double slash, e.g. a host ending in / plus
     * /api/app/v1/config.
     */
    public String getDefaultURL() {
        return getDomain() + mPath;
    }

    /**
     * The property is read on every call rather than cached, so setting it at runtime redirects
     * requests made afterwards.
     */
    public String getDomain() {
        // The setting "api.host" (a system property) points the HTTP endpoints at another host.
        String host = System.getProperty("api.host");
        // startsWith("http") matches both http and https domains; any other scheme keeps mDomain
        // even when api.host is set.
        return host != null && mDomain.startsWith("http") ? host : mDomain;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getPath() {
        return mPath;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Every entry shown passes an empty string here.
     */
    public String getVersion() {
        return mVersion;
    }
}
