package com.pojo.pojo_pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the payment request response; show_msg is the text of the thank-you screen.
 */
public class PayRoot {

    /**
     * An Integer, so an absent code is null. Unboxing it to int would throw NullPointerException.
     */
    @SerializedName("error_code")
    @Expose
    private Integer errorCode;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("show_msg")
    @Expose
    private String showMsg;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getShowMsg() {
        return showMsg;
    }
}
