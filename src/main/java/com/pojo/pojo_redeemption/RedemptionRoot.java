/*
 * Wraps the RedemptionData entries found under the data key. The list starts empty, so a missing
 * key yields an empty list.
 */
package com.pojo.pojo_redeemption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RedemptionRoot {
    @Expose
    @SerializedName("data")
    private List<RedemptionData> data = new ArrayList<>();

    public List<RedemptionData> getData() {
        return data;
    }

    public void setData(List<RedemptionData> data) {
        this.data = data;
    }
}
