/*
 * Looks up Baidu ad-slot IDs in a JSON string stored under "idJson" in the "baidu"
 * SharedPreferences file, and returns the caller's default when no usable ID is found;
 * setAppContext must run first, or getId always returns the default.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

/**
 * 百度ID管理类，检测json文件中定义百度的广告位ID，如果有则返回该ID，没有则返回默认ID
 */

public final class BaiduIdManager {

  private static Context appContext;
  private static boolean initialized = false;

  /**
   * 获取广告位ID
   *
   * @param key    广告名称
   * @param defVal 默认广告位ID
   * @return 广告位ID
   */
  public static String getId(String key, String defVal) {
    String id = defVal;
    try {
      if (appContext == null) {
        return defVal;
      }
      // MODE_MULTI_PROCESS on Honeycomb and later makes Android re-check the file on each call, so
      // IDs written by another process are seen. Example: idJson {"baidu":{"ibid":"X"}} makes
      // getId("ibid", d) return "X"; a missing key, an empty value or unparsable JSON returns d.
      SharedPreferences sharedPreferences = appContext
          .getSharedPreferences("baidu", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ?
              Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
      String idJson = sharedPreferences.getString("idJson", null);
      Log.d("BdIdManager", "idJson = " + idJson);
      if (!TextUtils.isEmpty(idJson)) {
        JSONObject jsonObject = new JSONObject(idJson);
        JSONObject joBaidu = jsonObject.optJSONObject("baidu");
        if (joBaidu != null && !TextUtils.isEmpty(joBaidu.optString(key))) {
          id = joBaidu.optString(key);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      id = defVal;
    }
    Log.v("BdIdManager", "getId: " + key + "\t" + defVal + "\t" + id);
    return id;
  }

  public static void setAppContext(Context app) {
    appContext = app;
  }
}
