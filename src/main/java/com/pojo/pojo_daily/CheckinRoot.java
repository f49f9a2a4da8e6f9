/*
 * Holds the daily check-in response parsed by Gson: an error code and message, the reward granted,
 * the next reward and an sg_t string. Each is bound to the JSON key in its SerializedName.
 */
package com.pojo.pojo_daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckinRoot {

    /**
     * Integer rather than int, so a missing error_code stays null, and unboxing it would throw.
     */
    @SerializedName("error_code")
    @Expose
    private Integer errorCode;

    public String getNextReward() {
        return nextReward;
    }

    public void setNextReward(String nextReward) {
        this.nextReward = nextReward;
    }

    /**
     * Field position in the class does not matter to Gson; the getter above reads this field.
     */
    @SerializedName("next_reward")
    @Expose
    private String nextReward;

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("checkin_reward")
    @Expose
    private String checkin_reward;

    public String getSgT() {
        return sgT;
    }

    public void setSgT(String sgT) {
        this.sgT = sgT;
    }

    @SerializedName("sg_t")
    @Expose
    private String sgT;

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

    public String getCheckin_reward() {
        return checkin_reward;
    }

    public void setCheckin_reward(String checkin_reward) {
        this.checkin_reward = checkin_reward;
    }

}
