/*
 * Keeps the help-service settings found under aihelp in the server config: an app id, a key, a
 * domain and a map of named entrance links. Each of the three single values falls back to an
 * application meta-data entry when empty, so a build can ship defaults that the server overrides.
 */
package com.fensatec.conf;

import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.util.FNUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AiHhelpCnf
{
    private final static String TAG = "AiHhelpCnf";

    private static AiHhelpCnf instance = null;

    private String appid;
    private String key;
    private String domain;
    private Map<String,String> entrances = new HashMap<>();

    public static AiHhelpCnf getInstance(){
        if (instance == null) {
            // Locks on FNContext.class, the same lock GameCnfV1 uses for its own instance.
            synchronized (FNContext.class) {
                if (instance == null) {
                    instance = new AiHhelpCnf();
                }
            }
        }
        return instance;
    }

    public void Init(JSONObject data){
        JSONObject aihelp = data.optJSONObject("aihelp");
        // Without an aihelp object, earlier values stay as they were.
        if(aihelp == null){
            Log.d(TAG, "aihelp is null");
            return;
        }
        // optString gives an empty string for an absent key, which the getters then replace with
        // meta-data.
        appid = aihelp.optString("appid");
        key = aihelp.optString("key");
        domain = aihelp.optString("domain");
        JSONObject entrance = aihelp.optJSONObject("entrance");
        if(entrance == null){
            return;
        }
        Iterator<String> keys = entrance.keys();
        while (keys.hasNext()){
            // This local key hides the key field, so the loop never changes the stored key.
            String key = keys.next();
            String value = entrance.optString(key);
            // Empty links are dropped; entries from earlier calls stay in the map, and same-named
            // ones are overwritten.
            if(TextUtils.isEmpty(value)){
                continue;
            }
            entrances.put(key, value);
        }
    }

    public String getAppid() {
        if(TextUtils.isEmpty(appid)){
            return FNUtils.getApplicationMetaData("FN_AIHELP_APPID");
        }
        return appid;
    }

    public String getDomain() {
        if(TextUtils.isEmpty(domain)){
            return FNUtils.getApplicationMetaData("FN_AIHELP_DOMAIN");
        }
        return domain;
    }

    public String getEntrance(String key) {
        String url = entrances.get(key);
        Log.d(TAG, "getEntrance key:"+key+" value:"+url);
        // Null when that name was never loaded.
        return entrances.get(key);
    }

    public String getKey() {
        if(TextUtils.isEmpty(key)){
            return FNUtils.getApplicationMetaData("FN_AIHELP_KEY");
        }
        return key;
    }
}
