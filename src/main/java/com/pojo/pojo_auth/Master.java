/*
 * Models the main account response. Gson fills the Expose-marked fields from their SerializedName
 * keys, including coins, error code and message, limit and the z_id list. The many public fields
 * without annotations hold display flags, texts and game settings. A Gson configured to require
 * Expose skips them, leaving their initial values unless code writes them directly; otherwise
 * their field names serve as the JSON keys. dummy builds a separate instance with fixed values.
 */
package com.pojo.pojo_auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Master {

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    @SerializedName("dbg")
    @Expose
    private String dbg;
    @SerializedName("coins")
    @Expose
    private String coins;

    @SerializedName("error_code")
    @Expose
    private Integer errorCode;

    @SerializedName("final_c")
    @Expose
    private String finalC;
    @SerializedName("limit")
    @Expose
    private String limit;

    /**
     * Starts empty, so a response without z_id gives an empty list rather than null.
     */
    @SerializedName("z_id")
    @Expose
    private List<String> zId = new ArrayList<String>();

    @SerializedName("fb_page_url")
    @Expose
    private String fb_page_url;

    @SerializedName("twitter_page_url")
    @Expose
    private String twitter_page_url;

    public int playEarn2_showbtn;
    public int watchVid2_showbtn;
    public int isRegistered;

    public String referral_code;
    public String referral_text;
    /**
     * The int fields without initializers also start at 0, the same as this explicit value.
     */
    public int isAppUpdate = 0;
    public String referral_text_html;
    public String instaPageUrl;
    public String facebook_page;
    public int askCountry;

    public String playEarnText;
    public String watchVidText_v2;
    public String playEarnText_2;
    public String watchVidText_at_2;
    public int showWatchVidBanner;
    public int showWatchVidBanner_at_2;
    /**
     * These booleans start false, so showSplashyAd and car_shouldShow stay false unless something
     * sets them.
     */
    public boolean showSplashyAd = false;
    public String splashTexts;

    public boolean car_shouldShow = false;
    public int car_topScore;
    public int car_CheckPoint;
    public int car_MaxDistance;

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getFinalC() {
        return finalC;
    }

    public void setFinalC(String finalC) {
        this.finalC = finalC;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getDbg() {
        return dbg;
    }

    public void setDbg(String dbg) {
        this.dbg = dbg;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public List<String> getZId() {
        return zId;
    }

    public void setZId(List<String> zId) {
        this.zId = zId;
    }

    public String getFb_page_url() {
        return fb_page_url;
    }

    public void setFb_page_url(String fb_page_url) {
        this.fb_page_url = fb_page_url;
    }

    public String getTwitter_page_url() {
        return twitter_page_url;
    }

    public void setTwitter_page_url(String twitter_page_url) {
        this.twitter_page_url = twitter_page_url;
    }

    /*** Dummy*/
    public Master dummy() {
        Master master = new Master();
        master.coins = "333";
        master.errorCode = 0;
        master.finalC = "25";
        master.limit = "10";
        // The five entries keep this insertion order in the returned zId list.
        List<String> dummyIDs = new ArrayList<>();
        dummyIDs.add("YOUR_ZONE_ID_1");
        dummyIDs.add("22");
        dummyIDs.add("33");
        dummyIDs.add("YOUR_ZONE_ID_2");
        dummyIDs.add("55");
        master.zId = dummyIDs;
        return master;
    }
}
