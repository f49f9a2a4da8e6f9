/*
 * Shows one reward choice built from the launch extras, checks the coin balance against the
 * reward's coin cost, asks for confirmation, then sends a payment request through Retrofit. The
 * request and its callback live in a RetainedAppData object that is handed to the next instance
 * across configuration changes, while a static weak reference points the callback at the newest
 * screen. On success the cost is deducted locally, the balance animates, a thank-you sheet
 * appears, and after 1200 ms the screen opens FinalSubmitActivity and finishes. An interstitial ad
 * is created and loaded when the user confirms, and it is shown only when the thank-you sheet
 * reports its click.
 */
package com.dalvinex.trigocoins;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pojo.pojo_pay.PayRoot;
import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.common.ResourcesUtil;
import com.dalvinex.trigocoins.service.TrigoRestAdapter;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.DeviceID;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.SecurePreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectedRewardActivity extends BaseActivity implements MyBottomDismissDialogFragment.OnThanksClicked {


    /**
     * Launch extras kept as strings; exchange is the coin cost and is parsed with Integer.valueOf
     * on click and on success, so a non-numeric value throws NumberFormatException there.
     */
    private String type, type_display, symbol, amount;
    String exchange;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private CardView button;

    /**
     * Carries the in-flight payment state from one instance of this screen to the next.
     */
    private RetainedAppData mRetainedAppData;
    ProgressDialog progressDialog;
    /**
     * Static, so that a payment answer retained across recreation reaches the newest screen.
     */
    private static WeakReference<SelectedRewardActivity> mActivityRef;
    /**
     * Shared by every instance and replaced on each confirmation by initInterstitial, so onThanks
     * on any instance shows the latest ad.
     */
    private static InterstitialAd mInterstitialAd;

    private TextView tv_coins, tv_instruction, tv_redeem_left, tv_receive_right, bottomInfoTv;
    private ImageView item_image;
    LocalDBUtility localDBUtility;
    TextView tvPlaceReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selected_reward);

        // Any extra may be null; type is dereferenced by equalsIgnoreCase further down, so a
        // missing type throws there.
        type = getIntent().getStringExtra("type");
        type_display = getIntent().getStringExtra("type_display");
        symbol = getIntent().getStringExtra("symbol");
        amount = getIntent().getStringExtra("amount");
        exchange = getIntent().getStringExtra("exchange");

        // Reassigned on every creation, which is what lets a callback started by an earlier
        // instance reach this one.
        mActivityRef = new WeakReference<SelectedRewardActivity>(this);

        localDBUtility = LocalDBUtility.getInstance();

        button = findViewById(R.id.card_view_watchnow);
        tvPlaceReq = findViewById(R.id.item_title);
        coordinatorLayout = findViewById(R.id.coordinatorLayout_main);
        toolbar = findViewById(R.id.toolbar_main);

        tv_instruction = findViewById(R.id.tv_instruction);
        tv_redeem_left = findViewById(R.id.tv_redeem_left);
        tv_receive_right = findViewById(R.id.tv_receive_right);
        bottomInfoTv = findViewById(R.id.bottomInfoTv);
        item_image = findViewById(R.id.item_image);


        toolbar.setNavigationIcon(R.drawable.ic_up);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        tv_coins = findViewById(R.id.tv_coins);

// Load our retained data if it exists, otherwise create a new instance.
        if (savedInstanceState != null) {
            // The retained object exists only when the previous instance was recreated for a
            // configuration change; after the process is killed the bundle is present but this
            // returns null, and the check below creates a fresh object.
            if (getLastCustomNonConfigurationInstance() != null) {
                mRetainedAppData = (RetainedAppData) getLastCustomNonConfigurationInstance();
            }

        } else {
            mRetainedAppData = new RetainedAppData();
        }
        if (mRetainedAppData == null) {
            mRetainedAppData = new RetainedAppData();
        }
        // A payment still in flight when the screen was recreated keeps its progress dialog.
        if (mRetainedAppData.mPaying)
            progressDialog = ProgressDialog.show(this, null, "Connecting Server", true, false);

        // Default card colour, replaced by the brand colour in the type branches below for known
        // types.
        button.setCardBackgroundColor(CalcUtil.getColor("#33B4E4"));
        // false means the balance is shown without the animation used after a deduction.
        updateUI(false);
        tv_instruction.setTypeface(CalcUtil.getTypeFace(this));
        tv_redeem_left.setTypeface(CalcUtil.getTypeFace(this));
        tv_receive_right.setTypeface(CalcUtil.getTypeFace(this));
        tvPlaceReq.setTypeface(CalcUtil.getTypeFace(this));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Equal balance passes. Example: cost 500 with 430 coins gives diff 70, which
                // falls in the 51–100 band, so the message reads "You are 70 Closer From Reward!
                // Earn 70 more!"; a diff of 120 would use "shorter".
                int reward = Integer.valueOf(exchange);

                if (reward > LocalDBUtility.coins) {
                    int diff = reward - LocalDBUtility.coins;
                    String diffMsg = "shorter";
                    if (diff <= 50)
                        diffMsg = "Very Closer";
                    else if (diff <= 100)
                        diffMsg = "Closer";

                    CalcUtil.showDialog("You are " + diff + " " + diffMsg + " From Reward! Earn " + diff + " more!", SelectedRewardActivity.this);

                    return;
                }

                // Inside onCreate the weak reference was just set to this instance, so get()
                // returns this screen.
                new SelectedRewardActivity.ConfirmAlertDialog(mActivityRef.get(), "Do you want to Proceed?").showAlertDialog();
            }
        });

        // A type matching no branch leaves drawable null, which clears the image and keeps the
        // default card colour; only the amazon.com branch also fills the bottom info text.
        Drawable drawable = null;
        if (type.equalsIgnoreCase("paypal")) {
            drawable = ResourcesUtil.getDrawableById(R.drawable.paypal_sq);
            button.setCardBackgroundColor(CalcUtil.getColor("#336699"));
        } else if (type.equalsIgnoreCase("amazon.com")) {
            bottomInfoTv.setText("If you are from UK, you will receive amazon.co.uk gift card.");
            drawable = ResourcesUtil.getDrawableById(R.drawable.amazo_sq);
            button.setCardBackgroundColor(CalcUtil.getColor("#ff9900"));
        } else if (type.equalsIgnoreCase("walmart")) {
            drawable = ResourcesUtil.getDrawableById(R.drawable.logo_walmart);
            button.setCardBackgroundColor(CalcUtil.getColor("#3577CB"));
        } else if (type.equalsIgnoreCase("burgerking")) {
            drawable = ResourcesUtil.getDrawableById(R.drawable.logo_burgerking);
            button.setCardBackgroundColor(CalcUtil.getColor("#EC7801"));
        } else if (type.equalsIgnoreCase("bestbuy")) {
            drawable = ResourcesUtil.getDrawableById(R.drawable.bestbuy_sq);
            button.setCardBackgroundColor(CalcUtil.getColor("#0A4ABF"));
        } else if (type.equalsIgnoreCase("sephora")) {
            drawable = ResourcesUtil.getDrawableById(R.drawable.sephora_sq);
            button.setCardBackgroundColor(CalcUtil.getColor("#000000"));
        } else if (type.equalsIgnoreCase("dunkin")) {
            drawable = ResourcesUtil.getDrawableById(R.drawable.dunkin_small);
            button.setCardBackgroundColor(CalcUtil.getColor("#e11383"));
        } else if (type.equalsIgnoreCase("dominos")) {
            drawable = ResourcesUtil.getDrawableById(R.drawable.dominos_sq);
            button.setCardBackgroundColor(CalcUtil.getColor("#e31837"));
        }

        item_image.setImageDrawable(drawable);
    }

    /**
     * Work is posted with runOnUiThread so the method can be called from a network callback. The
     * three texts are rebuilt from the extras each time; symbol "$" and amount "5" give "Receive
     * \n+ $5".
     */
    final void updateUI(boolean isCoinsAdded) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isCoinsAdded) {
                    tv_coins.setText("" + LocalDBUtility.coins);
                    tv_coins.startAnimation(CalcUtil.getReverseAnimation());

                } else {
                    tv_coins.setText("" + LocalDBUtility.coins);
                }

                tv_instruction.setText("Earn " + type_display + " By Redeeming #TrigoCoins");
                tv_redeem_left.setText("Redeem \n- " + exchange);
                tv_receive_right.setText("Receive \n+ " + symbol + amount);

            }
        });

    }

    /**
     * The dialog must be stored in progressDialog before sending, because both callback paths
     * cancel it through mActivityRef.
     */
    void requestPayment() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Connecting Server");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();


        // The keys are the request's field names; req_m carries the money amount and exch_c the
        // coin cost.
        Map<String, String> options = new HashMap<>();

        options.put("email_id", SecurePreferences.getInstance(getApplicationContext()).getString("ue"));
        options.put("imei_number", DeviceID.getImei(getApplicationContext()));
        options.put("android_id", DeviceID.getDeviceId(getApplicationContext()));
        options.put("app_version", CalcUtil.getAppVersion(getApplicationContext()));
        options.put("req_m", amount);
        options.put("exch_c", exchange);
        options.put("req_type", type);
        options.put("t_ct", CalcUtil.getCountryCode(this));
        options.put("t_lc", CalcUtil.getLanguageCode(this));

        // Sending through the retained object lets the answer arrive after the screen has been
        // recreated.
        mRetainedAppData.runRetrofitTestAsync(options);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Whatever is returned here is what getLastCustomNonConfigurationInstance yields in the next
     * onCreate.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mRetainedAppData;
    }

    @Override
    public void onThanks() {
        showInterstitial();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * The activity passed in is used only to build and inflate the dialog; the online check and
     * requestPayment always run on the enclosing screen.
     */
    public class ConfirmAlertDialog {

        private String message;
        private Activity activity;
        private AlertDialog alertDialog;

        public ConfirmAlertDialog(Activity _activity, String _message) {
            this.activity = _activity;
            this.message = _message;
        }

        public void showAlertDialog() {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            View mView = activity.getLayoutInflater().inflate(R.layout.alert_dialog_exit_app, null);
            mBuilder.setView(mView);

            TextView txtMsg = mView.findViewById(R.id.txtAlertTitle);
            Button btn_no = mView.findViewById(R.id.btnCancel);

            Button btn_yes = mView.findViewById(R.id.btnYes);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The confirmation closes before the network check, so it is gone whether or
                    // not the request is sent.
                    alertDialog.dismiss();

                    // When offline, neither the ad nor the payment request is started.
                    if (CalcUtil.isOnline(SelectedRewardActivity.this)) {
                        initInterstitial();
                        requestPayment();

                    } else {
                        CalcUtil.showDialog("No Internet", SelectedRewardActivity.this);
                    }
                }
            });

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            txtMsg.setText(message);

            // The button listeners read alertDialog when clicked, which happens after it is
            // assigned here.
            alertDialog = mBuilder.create();
            // A transparent window lets the inflated layout's own background shape show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    /**
     * As an inner class, it keeps the instance that created it, so the exchange and localDBUtility
     * read in handleAddPay come from that instance, not from the one mActivityRef currently points
     * at.
     */
    class RetainedAppData {

        private TrigoRestAdapter mRestAdapter;
        private PayRoot mAddPayRoot;
        /**
         * True from sending until either callback runs; onCreate reads it to reopen the progress
         * dialog.
         */
        private boolean mPaying;

        /**
         * This field is created with the instance and reused for every request it sends. It
         * answers on the newest screen, which may have been recreated since the request.
         */
        private Callback<PayRoot> mAddPayCallback = new Callback<PayRoot>() {
            @Override
            public void onResponse(Call<PayRoot> call, Response<PayRoot> response) {
                // Cleared first, so a screen recreated from this point on does not reopen the
                // dialog.
                mPaying = false;
                mAddPayRoot = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, which lands in the
                // toast branch.
                if (mAddPayRoot != null) {
                    handleAddPay(mAddPayRoot);
                } else {
                    Log.v("Response:addPay: ", "NULL Response");
                    mActivityRef.get().showToast("We are unable to process request at the moment. Please try later");
                }
                // Cancels the dialog of the newest screen, whether it was shown by requestPayment
                // or restored in onCreate.
                mActivityRef.get().progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<PayRoot> call, Throwable t) {
                mPaying = false;
                mActivityRef.get().progressDialog.cancel();
                Log.d("onFailure", "failure: " + t);
                mActivityRef.get().showToast("We are unable to process request at the moment. Please try later");
            }
        };

        private RetainedAppData() {
        }

        public void runRetrofitTestAsync(Map<String, String> options) {

            // Created once per retained object and reused for later requests.
            if (mRestAdapter == null) {
                mRestAdapter = new TrigoRestAdapter();
            }
            mPaying = true;
            mRestAdapter.insertPayment(options, mAddPayCallback);
        }

        private void handleAddPay(final PayRoot root) {
            // Only the reference itself is checked; the instance returned by get() is used without
            // a null test.
            if (mActivityRef == null) {
                return;
            }

            final SelectedRewardActivity screen = mActivityRef.get();
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An error code of 0 means success; any other code shows the server's error
                    // message and changes no coins.
                    if (root.getErrorCode() == 0) {

                        int minCoins = Integer.valueOf(exchange);

                        // Deducts the parsed coin cost from the local balance before
                        // updateUI(true) shows and animates the new value.
                        localDBUtility.persistLocalDBCoinsAfterDeduct(minCoins, screen);
                        screen.updateUI(true);
                        MyBottomDismissDialogFragment thanks = new MyBottomDismissDialogFragment().newInstance(root.getShowMsg(), "Thank You!", 0);
                        thanks.setOnThanksClicked(screen);
                        thanks.show(screen.getSupportFragmentManager(), thanks.getTag());
                        // Give the coin animation time to play before leaving
                        new Handler().postDelayed(() -> {

                            // The Handler was made inside the UI-thread runnable, so this runs on
                            // the main thread; "" + turns a null show message into the text
                            // "null".
                            Intent intent = new Intent(screen, FinalSubmitActivity.class);
                            intent.putExtra("SHOW_MSG", "" + root.getShowMsg());
                            screen.startActivity(intent);
                            screen.finish();

                        }, 1200);

                    } else {
                        screen.showToast(root.getErrorMsg());
                    }


                }
            });

        }
    }

    /**
     * Builds a new ad object for each confirmation, replacing any earlier one.
     */
    private void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.int_adun_req_pay));
        loadInsterstitial();
    }

    private void showInterstitial() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts a load only when none is loading or loaded, so repeated calls do not restart a
     * request.
     */
    void loadInsterstitial() {
        if (mInterstitialAd != null && !mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
}
