/*
 * Runs the rewarded-video earning loop. onCreate binds the views, setupScreen picks the text and
 * banner for the first or second button, and requestAdSetup asks the server for an ad unit;
 * loading that ad re-enables the button. A completed video triggers creditAd, and closing the
 * video requests a fresh setup, restarting the loop. setupScreen, loadAd, showAd and logTitle are
 * package-private hooks that a subclass can replace.
 */
package com.dalvinex.trigocoins;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.persist.SqliteUtility;
import com.dalvinex.trigocoins.service.TrigoRestAdapter;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.DeviceID;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RewardedVideoAd;
import com.google.android.gms.ads.RewardedVideoAdListener;
import com.pojo.pojo_ad.AdSetupRoot;
import com.pojo.pojo_update.UpdateRoot;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Watch &amp; Earn: the server gives the ad unit and today's limits, a rewarded video plays, and each
 * video watched to the end is credited by the server. Opened with BTN_POSITION 2 it shows the second
 * button's text and banner.
 */
public class WatchVidActivity extends BaseActivity implements RewardedVideoAdListener {

    private final TrigoRestAdapter mRestAdapter = new TrigoRestAdapter();
    private RewardedVideoAd mRewardedVideoAd;
    TextView tv_coins, tv_earn_text, tv_earn_status;
    Button btn_earn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);
        tv_coins = findViewById(R.id.tv_coins);
        tv_earn_text = findViewById(R.id.tv_earn_text);
        tv_earn_status = findViewById(R.id.tv_earn_status);
        btn_earn = findViewById(R.id.btn_earn);
        btn_earn.setOnClickListener(v -> {
            // Disabling the button before showing stops a second tap from showing the same ad
            // twice; it is enabled again only on the path that loads the next ad.
            btn_earn.setEnabled(false);
            showAd();
        });
        tv_coins.setText(" " + LocalDBUtility.coins);
        // Any BTN_POSITION other than 2, including a missing extra (default 1), selects the first
        // button's text and banner.
        setupScreen(getIntent().getIntExtra("BTN_POSITION", 1) == 2);
        requestAdSetup();
    }

    void setupScreen(boolean second) {
        setTitle("Watch & Earn");
        btn_earn.setText("Watch Video");
        tv_earn_text.setText(second ? LocalDBUtility.watchVidText_at_2 : LocalDBUtility.watchVidText);
        AdView banner = findViewById(R.id.adViewEarn);
        // A banner loads only when the server's flag for this button is exactly 1; otherwise the
        // AdView stays empty.
        if ((second ? LocalDBUtility.showWatchVidBanner_at_2 : LocalDBUtility.showWatchVidBanner) == 1) {
            banner.loadAd(new AdRequest.Builder().build());
        }
        // The listener must be in place before requestAdSetup's answer calls loadAd, or the load
        // and reward callbacks would not reach this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    void loadAd(String adUnitId) {
        mRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    void showAd() {
        mRewardedVideoAd.show();
    }

    /** What the earning log calls the coins of one ad. */
    String logTitle() {
        return "Watch Video & Earn";
    }

    Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("email_id", SecurePreferences.getInstance(this).getString("ue"));
        params.put("imei_number", DeviceID.getImei(getApplicationContext()));
        params.put("android_id", DeviceID.getDeviceId(getApplicationContext()));
        params.put("app_version", CalcUtil.getAppVersion(this));
        return params;
    }

    /**
     * Asks the server for the ad unit and today's count; at the limit its message shows instead of
     * an ad.
     */
    void requestAdSetup() {
        // Each view change in the callbacks goes through runOnUiThread, so it stays on the main
        // thread whichever thread delivers the answer.
        mRestAdapter.adSetupService(userParams(), new Callback<AdSetupRoot>() {
            @Override
            public void onResponse(Call<AdSetupRoot> call, Response<AdSetupRoot> response) {
                AdSetupRoot setup = response.body();
                runOnUiThread(() -> {
                    // There are three outcomes: a missing body (for example a non-2xx reply) shows
                    // a generic message, and a nonzero error code shows the server's own message,
                    // such as a reached limit. Only code 0 goes on to load an ad.
                    if (setup == null) {
                        tv_earn_status.setText("We are unable to process request at the moment. Please try later");
                    } else if (setup.getErrorCode() != 0) {
                        tv_earn_status.setText(setup.getErrorMsg());
                    } else {
                        tv_earn_status.setText("Today: " + setup.getAdC() + " of " + setup.getAdLimit());
                        // With an empty ad-unit list an empty id is passed on; otherwise only the
                        // first id is used.
                        loadAd(setup.getAId().isEmpty() ? "" : setup.getAId().get(0));
                    }
                });
            }

            @Override
            public void onFailure(Call<AdSetupRoot> call, Throwable t) {
                runOnUiThread(() -> tv_earn_status.setText("Something went wrong. Check your connection."));
            }
        });
    }

    /**
     * Has the server credit one ad; the balance and the earning log follow what it credited.
     */
    void creditAd() {
        mRestAdapter.testUpdateC(userParams(), new Callback<UpdateRoot>() {
            @Override
            public void onResponse(Call<UpdateRoot> call, Response<UpdateRoot> response) {
                UpdateRoot update = response.body();
                runOnUiThread(() -> {
                    // On a missing body or an error code nothing is persisted, so the balance and
                    // the log change only after a confirmed credit.
                    if (update == null || update.getErrorCode() != 0) {
                        tv_earn_status.setText(update == null ? "No response" : update.getErrorMsg());
                        return;
                    }
                    // earned arrives as a string and is parsed to an int; for "25", the balance,
                    // the log row and the toast all use 25.
                    int earned = Integer.parseInt(update.getEarned());
                    LocalDBUtility.getInstance().persistLocalDBCoins(earned, WatchVidActivity.this);
                    new SqliteUtility(WatchVidActivity.this).updatelog(logTitle(), earned);
                    tv_coins.setText(" " + LocalDBUtility.coins);
                    tv_coins.startAnimation(CalcUtil.getAnimation());
                    showToast("You earned " + earned + " coins!");
                });
            }

            @Override
            public void onFailure(Call<UpdateRoot> call, Throwable t) {
                runOnUiThread(() -> tv_earn_status.setText("Something went wrong. Check your connection."));
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        btn_earn.setEnabled(true);
    }

    /**
     * This fires once the video reaches its reward point; a video closed early reaches only
     * onRewardedVideoAdClosed and earns nothing.
     */
    @Override
    public void onRewarded() {
        creditAd();
    }

    /**
     * Every close, rewarded or not, asks for a new setup, which refreshes the day's count and
     * loads the next ad.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        requestAdSetup();
    }
}
