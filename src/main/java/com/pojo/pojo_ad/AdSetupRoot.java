/*
 * Holds the ad setup response parsed by Gson: an error code and message, a debug string, several
 * counter and limit values kept as strings, and a list of ids under a_id. Each field maps to the
 * JSON key in its SerializedName. The Expose marks let a Gson built with
 * excludeFieldsWithoutExposeAnnotation include them.
 */
package com.pojo.pojo_ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdSetupRoot {
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("dbg")
    @Expose
    private String dbg;
    @SerializedName("error_code")
    @Expose
    private Integer errorCode;
    @SerializedName("ad_c")
    @Expose
    private String adC;
    @SerializedName("final_c")
    @Expose
    private String finalC;
    @SerializedName("limit")
    @Expose
    private String limit;
    @SerializedName("ad_limit")
    @Expose
    private String adLimit;
    /**
     * Starts as an empty list, so a response without a_id yields an empty list rather than null.
     */
    @SerializedName("a_id")
    @Expose
    private List<String> aId = new ArrayList<String>();

    public String getFinalC() {
        return finalC;
    }

    public void setFinalC(String finalC) {
        this.finalC = finalC;
    }

    public String getAdC() {
        return adC;
    }

    public void setAdC(String adC) {
        this.adC = adC;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getAdLimit() {
        return adLimit;
    }

    public void setAdLimit(String adLimit) {
        this.adLimit = adLimit;
    }

    /**
     * Integer rather than int, so a missing error_code reads as null, and callers that unbox it
     * must check for that first.
     */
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

    public List<String> getAId() {
        return aId;
    }

    public void setAId(List<String> aId) {
        this.aId = aId;
    }
}
