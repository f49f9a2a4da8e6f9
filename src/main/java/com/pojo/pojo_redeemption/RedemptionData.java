/*
 * Gson model of one reward entry, filled by reflection from the JSON names given in
 * SerializedName; it has only getters.
 */
package com.pojo.pojo_redeemption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reward: its type (which SelectedRewardActivity styles), display name, currency symbol, amount
 * and coin cost ("exchange").
 */
public class RedemptionData {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("type_display")
    private String typeDisplay;
    @Expose
    @SerializedName("symbol")
    private String symbol;
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * The coin cost arrives as a string, as does amount, so any arithmetic needs parsing first,
     * and a key missing from the JSON leaves the field null.
     */
    @Expose
    @SerializedName("exchange")
    private String exchange;

    public String getType() {
        return type;
    }

    public String getTypeDisplay() {
        return typeDisplay;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getAmount() {
        return amount;
    }

    public String getExchange() {
        return exchange;
    }
}
