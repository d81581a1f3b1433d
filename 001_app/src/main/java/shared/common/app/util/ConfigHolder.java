package shared.common.app.util;

import org.json.JSONObject;

/** The settings of the app's config document; ConfigLoader fills them on the main thread. */
public class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    public String contact = "";
    public String bannerUrl = "";
    public String loginBackgroundUrl = "";
    /** Group icons used in place of the server's in local-config mode. */
    public String memberNormalUrl = "";
    public String memberFocusUrl = "";
    public String channelNormalUrl = "";
    public String channelFocusUrl = "";
    public String vipNormalUrl = "";
    public String vipFocusUrl = "";
    /** Level-2 (member speed-up) definitions get their own look. */
    public boolean superDefinition;
    /** Replay is offered. */
    public boolean enabled;
    /** Replay of member programmes needs a membership. */
    public boolean member;

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Takes the values the document has; the others stay. */
    public void update(JSONObject config) {
        contact = config.optString("contact", contact);
        bannerUrl = config.optString("bannerUrl", bannerUrl);
        loginBackgroundUrl = config.optString("loginBackgroundUrl", loginBackgroundUrl);
        memberNormalUrl = config.optString("memberNormalUrl", memberNormalUrl);
        memberFocusUrl = config.optString("memberFocusUrl", memberFocusUrl);
        channelNormalUrl = config.optString("channelNormalUrl", channelNormalUrl);
        channelFocusUrl = config.optString("channelFocusUrl", channelFocusUrl);
        vipNormalUrl = config.optString("vipNormalUrl", vipNormalUrl);
        vipFocusUrl = config.optString("vipFocusUrl", vipFocusUrl);
        superDefinition = config.optBoolean("superDefinition", superDefinition);
        enabled = config.optBoolean("enabled", enabled);
        member = config.optBoolean("member", member);
    }
}
