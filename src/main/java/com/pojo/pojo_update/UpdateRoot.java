package com.pojo.pojo_update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the coin update and race score responses: the coins credited and the top race
 * score.
 */
public class UpdateRoot {

    @SerializedName("error_code")
    @Expose
    private Integer errorCode;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * The credited coins come as a string.
     */
    @SerializedName("earned")
    @Expose
    private String earned;
    /**
     * An Integer, null when the response has no score.
     */
    @SerializedName("top_score")
    @Expose
    private Integer topScore;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getEarned() {
        return earned;
    }

    public Integer getTopScore() {
        return topScore;
    }
}
