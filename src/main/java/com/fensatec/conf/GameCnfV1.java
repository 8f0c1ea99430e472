/*
 * Holds social and home-page links from the server config as a lazily created singleton. Init
 * first passes the same JSON to AiHhelpCnf, then copies the links; getters return null for fields
 * never set and an empty string where the server omitted a key.
 */
package com.fensatec.conf;

import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.util.FNUtils;

import org.json.JSONObject;

public class GameCnfV1 {

    private final static String TAG = "GameCnfV1";

    private static GameCnfV1 instance = null;

    private String fanPageId;
    private String groupId;
    private String homeUrl;
    //新平台社交链接
    private String discordUrl;

    //社交链接
    private String twitterUrl;
    private String naverUrl;
    private String kakaoUrl;

    public static GameCnfV1 getInstance(){
        if (instance == null) {
            synchronized (FNContext.class) {
                if (instance == null) {
                    instance = new GameCnfV1();
                }
            }
        }
        return instance;
    }

    public void Init(JSONObject data){
        FNLog.d(TAG,"Init >> data:"+data);

        //初始化Help配置
        AiHhelpCnf.getInstance().Init(data);

        JSONObject fb = data.optJSONObject("fb");
        // Page and group change only when an fb object is present; otherwise the last values
        // remain.
        if(fb != null){
            fanPageId = fb.optString("page");
            groupId = fb.optString("group");
        }
        // The home URL is read only when FNUtils.IsOverseas() is false; otherwise it stays as
        // before unless updateHomeUrl sets it.
        if(!FNUtils.IsOverseas()) {
            homeUrl = data.optString("home");
            FNLog.i(TAG, "Init >> homeUrl:" + homeUrl);
        }
        // These four are overwritten on every Init and become empty when absent.
        discordUrl = data.optString("discord");

        twitterUrl = data.optString("twitter");
        naverUrl = data.optString("naver");
        kakaoUrl = data.optString("kakao");
    }

    public String getDiscordUrl() {
        return discordUrl;
    }

    public String getFanPageId() {
        return fanPageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getKakaoUrl() {
        return kakaoUrl;
    }

    public String getNaverUrl() {
        return naverUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void updateHomeUrl(String homeUrl){
        // Null or empty input is ignored, so this can replace the home URL but never clear it.
        if(TextUtils.isEmpty(homeUrl)){
            return;
        }
        this.homeUrl = homeUrl;
        FNLog.i(TAG,"updateHomeUrl >> homeUrl:"+this.homeUrl);
    }
}
