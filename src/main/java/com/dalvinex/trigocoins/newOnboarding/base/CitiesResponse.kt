/*
 * Models a JSON reply that Gson fills by key: a list of city entries, a session string and an
 * integer success value.
 */
package com.dalvinex.trigocoins.newOnboarding.base

import com.google.gson.annotations.SerializedName

data class CitiesResponse(
    @SerializedName("data")
    var `data`: ArrayList<Data> = arrayListOf(),
    @SerializedName("session")
    val session: String = "",
    @SerializedName("success")
    val success: Int = 0
) {
    /**
     * One city entry; its id is kept as a string, not a number.
     */
    data class Data(
        @SerializedName("city")
        var city: String = "",
        @SerializedName("cityId")
        val cityId: String = ""
    )
}
