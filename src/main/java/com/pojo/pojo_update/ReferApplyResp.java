/*
 * Holds the referral apply reply: an error flag and a message under isErr and errMsg.
 */
package com.pojo.pojo_update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferApplyResp {

    @SerializedName("errMsg")
    @Expose
    public String errMsg;
    @SerializedName("isErr")
    @Expose
    public Integer isErr;

}
