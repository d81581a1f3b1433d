/*
 * Sends one ad_impression analytics event per call through DataUploader, carrying the ad type's
 * type and pcode; nothing is counted locally.
 */
package lib.base.core.ad;

import java.util.HashMap;
import java.util.Map;

import api.live.Advertisement;
import app.core.common.AppContext;
import com.starry.base.data.DataUploader;

/** Counts the ads shown, as analytics events. */
public class AdStatsManager {
    private static final AdStatsManager INSTANCE = new AdStatsManager();

    public static AdStatsManager getInstance() {
        return INSTANCE;
    }

    public void recordImpression(Advertisement.RightAd ad) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", ad.getAdtype().getType());
        params.put("pcode", ad.getAdtype().getPcode());
        // Uses the application context, so it can be called without a screen.
        DataUploader.uploadUm(AppContext.application, "ad_impression", params);
    }
}
