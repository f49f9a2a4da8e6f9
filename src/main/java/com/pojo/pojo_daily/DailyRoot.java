package com.pojo.pojo_daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the check-in calendar response: the days collected, the next reward and the coins
 * earned by check-ins so far.
 */
public class DailyRoot {

    @SerializedName("error_code")
    @Expose
    private Integer errorCode;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("next_r")
    @Expose
    private String nextR;
    @SerializedName("sg_t")
    @Expose
    private String sgT;
    /**
     * The count comes as a string and must be parsed before any arithmetic.
     */
    @SerializedName("c_earned")
    @Expose
    private String c_earned;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getNextR() {
        return nextR;
    }

    public String getSgT() {
        return sgT;
    }

    public String getC_earned() {
        return c_earned;
    }
}
