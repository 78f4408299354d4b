/* Stand-in for the Baidu ad SDK: serves the ads of the JSON file that the system property baidu.ads names. */
package com.baidu.mobads;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.production.BaiduXAdSDKContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The ads file is an object whose keys are ad-slot ids and whose values are arrays of ads. It is
 * read again on every request.
 */
public final class AdServer {

    /**
     * The ads of the slot, null when the slot is absent. Throws when the SDK is not initialised
     * or the file can't be read.
     */
    public static JSONArray ads(String slotId) throws Exception {
        if (BaiduXAdSDKContext.appContext == null) {
            throw new IllegalStateException("Baidu SDK is not initialised");
        }
        String path = System.getProperty("baidu.ads");
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("no ads file: set -Dbaidu.ads=FILE");
        }
        JSONObject file = new JSONObject(
                new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        return file.optJSONArray(slotId);
    }

    /**
     * The slot's first ad, for the views that show one. Throws as ads() does, and when the slot
     * has no ad.
     */
    public static NativeResponse firstAd(String slotId) throws Exception {
        JSONArray ads = ads(slotId);
        if (ads == null || ads.length() == 0) {
            throw new IllegalStateException("no ad for " + slotId);
        }
        return new NativeResponse(ads.getJSONObject(0));
    }
}
