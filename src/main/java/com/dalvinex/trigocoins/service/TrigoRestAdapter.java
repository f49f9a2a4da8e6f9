/*
 * Wraps the Retrofit calls of TrigoApiInterface, sending each request asynchronously and handing
 * the response to the caller's Callback. Most methods first pass the caller's map through
 * encryptRequest, which adds session fields and hex-encrypts the pairs; applyRefCode and
 * submitScore send the map as given. Each constructor builds its own OkHttp client with 60-second
 * timeouts and a request interceptor, and fills only one of the two API fields. So the constructor
 * used decides which methods can run.
 */
package com.dalvinex.trigocoins.service;

import android.util.Log;

import com.pojo.pojo_ad.AdSetupRoot;
import com.pojo.pojo_auth.Master;
import com.pojo.pojo_daily.CheckinRoot;
import com.pojo.pojo_daily.DailyRoot;
import com.pojo.pojo_isu.RootISU;
import com.pojo.pojo_pay.PayRoot;
import com.pojo.pojo_update.ReferApplyResp;
import com.pojo.pojo_update.UpdateRoot;
import com.dalvinex.trigocoins.utilities.AppUtils;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.ReqResponseInterceptor;
import com.dalvinex.trigocoins.utilities.RequestCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TrigoRestAdapter {
    private static final String BASE_URL = AppUtils.SERVER_URL;
    protected final String TAG = getClass().getSimpleName();
    /**
     * The no-argument constructor sets only mApi and the String constructor only mApi2; a method
     * that calls the field left null throws NullPointerException.
     */
    protected TrigoApiInterface mApi, mApi2;

    public TrigoRestAdapter() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ReqResponseInterceptor())
                .build();
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();
        mApi = restAdapter.create(TrigoApiInterface.class);
    }

    /**
     * The argument is never read; it only selects this overload, whose interceptor is built with
     * the RRFF argument.
     */
    public TrigoRestAdapter(String dummynull) {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ReqResponseInterceptor("RRFF"))
                .build();
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();
        mApi2 = restAdapter.create(TrigoApiInterface.class);
    }

    /**
     * The plain map is logged before encryptRequest adds fields to it, so the log shows only the
     * caller's entries.
     */
    public void testAuthenticate(Map<String, String> params, Callback<Master> callback) {
        Log.v("Request:authenticate: ", params.toString());
        Map<String, String> params2 = encryptRequest(params);
        mApi.authenticate(params2).enqueue(callback);
    }

    public void testUpdateC(Map<String, String> params, final Callback<UpdateRoot> callback) {
        Log.v("Request:update: ", params.toString());
        Map<String, String> params2 = encryptRequest(params);
        mApi.update(params2).enqueue(callback);
    }

    /**
     * Sent through mApi2 with no session fields and no encryption.
     */
    public void applyRefCode(Map<String, String> params, final Callback<ReferApplyResp> callback) {
        Log.v("Request:applyRefCode: ", params.toString());
        mApi2.applyReferral(params).enqueue(callback);
    }

    public void submitScore(Map<String, String> params, final Callback<UpdateRoot> callback) {
        mApi2.submitScore(params).enqueue(callback);
    }

    public void adSetupService(Map<String, String> params, final Callback<AdSetupRoot> callback) {
        Log.v("Request:adservc: ", params.toString());
        Map<String, String> params2 = encryptRequest(params);
        mApi.adservice(params2).enqueue(callback);
    }

    public void getSg(Map<String, String> params, final Callback<DailyRoot> callback) {
        Log.v("Request:daily: ", params.toString());
        Map<String, String> params2 = encryptRequest(params);
        mApi.getSg(params2).enqueue(callback);
    }

    // Adds the session fields, then hex-encodes the encrypted keys and values; "f_token" keeps its plain value.
    private Map<String, String> encryptRequest(Map<String, String> params)
    {
        // These puts write into the caller's map, so the map must be mutable. Caller entries with
        // the same names are overwritten, and the caller sees these fields afterwards.
        params.put("oauth_token", AppUtils.oauthToken());
        params.put("session_key", AppUtils.sessionKey());
        params.put("i_id", AppUtils.requestId());
        params.put("tm_mah", CalcUtil.getRequestTime());
        params.put("tm_ghn", ""+ CalcUtil.getRequestTimeMillis());
        params.put("expires_in", "3600");
        params.put("scope", "*");
        params.put("token_type", "bearer");
        // A new cipher is made for each request. The result goes into a separate HashMap, so the
        // order of entries is not kept.
        RequestCipher cipher = new RequestCipher();
        Map<String, String> mapEncrypt = new HashMap<>();

        for (Map.Entry<String, String> value : params.entrySet()) {
            String _key = value.getKey();
            String _val = value.getValue();
            try {
                // The match ignores case, so F_TOKEN also keeps its value unencrypted while only
                // its key is encrypted.
                if(_key.equalsIgnoreCase("f_token"))
                    _key = RequestCipher.bytesToHex(cipher.encrypt(_key));
                else {
                    _key = RequestCipher.bytesToHex(cipher.encrypt(_key));
                    _val = RequestCipher.bytesToHex(cipher.encrypt(_val));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mapEncrypt.put(_key, _val);
        }
        return mapEncrypt;
    }

    public void checkin(Map<String, String> params, final Callback<CheckinRoot> callback) {
        Log.v("Request:daily: ", params.toString());
        Map<String, String> params2 = encryptRequest(params);
        mApi.checkin(params2).enqueue(callback);
    }

    public void insertPayment(Map<String, String> params, Callback<PayRoot> callback) {
        Log.v("Request:addpay: ", params.toString());
        Map<String, String> params2 = encryptRequest(params);
        mApi.addPay(params2).enqueue(callback);
    }

    /**
     * As with the other encrypted calls, the caller's map gains the session fields even though the
     * parameter is declared final, since final only fixes the reference.
     */
    public void adISUService(final Map<String, String> params, final Callback<RootISU> callback) {
        Log.v("Request:isu: ", params.toString());
        Map<String, String> params2 = encryptRequest(params);
        mApi.isu(params2).enqueue(callback);
    }
}
