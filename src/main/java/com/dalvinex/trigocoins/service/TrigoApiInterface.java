/*
 * Declares the Retrofit POST endpoints the app calls, each sending its map as form-encoded fields
 * and expecting a body bound to a response class. Most paths are built at compile time by joining
 * the five string constants in one fixed order and then adding a script name. Two endpoints use
 * literal paths instead. TrigoRestAdapter creates the implementations and decides which calls get
 * encrypted parameters.
 */
package com.dalvinex.trigocoins.service;

import com.pojo.pojo_ad.AdSetupRoot;
import com.pojo.pojo_auth.Master;
import com.pojo.pojo_daily.CheckinRoot;
import com.pojo.pojo_daily.DailyRoot;
import com.pojo.pojo_isu.RootISU;
import com.pojo.pojo_pay.PayRoot;
import com.pojo.pojo_update.ReferApplyResp;
import com.pojo.pojo_update.UpdateRoot;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TrigoApiInterface {

    /**
     * Every prefixed path joins these as ayts, ssdef2, ffd2, ref, lss; the order they are declared
     * in here is not the order they are joined in.
     */
    String lss = "/vvznhdjloxk";
    String ffd2 = "/lznvzeihdkdhak";
    String ssdef2 = "/haseueeewicjflsiislsnxb";
    String ayts = "/lhspeieuzcysio";
    String ref = "/trigoproject";

    @FormUrlEncoded
    @POST(ayts + ssdef2 + ffd2 + ref + lss + "/registration.php")
    Call<Master> authenticate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ayts + ssdef2 + ffd2  + ref + lss + "/updateserverdata.php")
    Call<UpdateRoot> update(@FieldMap Map<String, String> params);

    /**
     * Unlike the prefixed paths, this one and submitScore use a literal path; Retrofit resolves
     * any path with a leading slash against the host root of the base URL.
     */
    @FormUrlEncoded
    @POST("/api/end_pts/end_ref_apply.php")
    Call<ReferApplyResp> applyReferral(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/end_pts/end_submit_race_score.php")
    Call<UpdateRoot> submitScore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ayts + ssdef2 + ffd2  + ref + lss + "/adunitservice.php")
    Call<AdSetupRoot> adservice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ayts + ssdef2 + ffd2  + ref + lss + "/chk.php")
    Call<DailyRoot> getSg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ayts + ssdef2 + ffd2  + ref + lss + "/upCheckin.php")
    Call<CheckinRoot> checkin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ayts + ssdef2 + ffd2  + ref + lss + "/payrequest.php")
    Call<PayRoot> addPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ayts + ssdef2 + ffd2  + ref + lss + "/isu.php")
    Call<RootISU> isu(@FieldMap Map<String, String> params);

}
