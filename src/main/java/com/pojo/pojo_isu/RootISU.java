/*
 * Holds the update-check response parsed by Gson: an error code, the latest version string and a
 * message to show, each under the JSON key in its SerializedName.
 */
package com.pojo.pojo_isu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RootISU {

    @SerializedName("error_code")
    @Expose
    private Integer errorCode;
    /**
     * Kept as a string, so any version comparison is left to the caller.
     */
    @SerializedName("latest_version")
    @Expose
    private String latestVersion;
    @SerializedName("show_msg")
    @Expose
    private String showMsg;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

}
