/*
 * Shows the signed-in user's profile screen. Name, email and photo URL come from intent extras,
 * coin totals come from the shared LocalDBUtility state, and a collapsing app bar hides a
 * secondary layout once it is fully collapsed. onCreate wires the cards and buttons and can start
 * an update check. The Retrofit callback for that check lives in a RetainedAppData holder that is
 * passed on across configuration changes. onCreate also connects a GoogleApiClient that is used
 * for sign-out. Both logout paths clear preferences (keeping the terms-agreed flag), wipe the
 * local database and in-memory store, and launch EntryActivity in a cleared task.
 */
package com.dalvinex.trigocoins;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pojo.pojo_isu.RootISU;
import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.common.ResourcesUtil;
import com.dalvinex.trigocoins.persist.SqliteUtility;
import com.dalvinex.trigocoins.service.TrigoRestAdapter;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.SecurePreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnConnectionFailedListener because onCreate passes this activity to enableAutoManage
 * as the connection-failure listener.
 */
public class ProfileActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    public static final String EXTRA_NAME = "cheese_name";
    /**
     * Static so the RetainedAppData callback can reach the instance set by the latest onCreate,
     * even after a rotation recreates the activity. Weak so it does not by itself keep a finished
     * activity in memory.
     */
    private static WeakReference<ProfileActivity> mActivityRef;
    private boolean status = false;
    public String out = "";
    /**
     * Records the app bar position so the hidden layout's visibility is touched only when the
     * position category changes.
     */
    public enum State {EXPANDED, COLLAPSED, IDLE}

    /**
     * Starts as IDLE, so a first offset callback of 0 counts as a change to EXPANDED and makes the
     * layout visible.
     */
    private State mCurrentState = State.IDLE;

    private GoogleApiClient mGoogleApiClient;
    private String mPersonName, mPersonPhotoUrl, mEmail;
    ProgressDialog progressDialog;
    private RetainedAppData mRetainedAppData;
    private CheckBox chkNotification;
    private TextView tv_coinsMain, tv_personname, tv_pEmail, tv_pInvitecode,tv_totalCredits;

    /**
     * A failed Google Play services connection triggers the full Google sign-out, local cleanup
     * and redirect to sign-in.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        signOutFromGplus();
        showToast("onConnectionFailed");

    }

    /**
     * The cleanup and redirect run inside the result callback, so they happen only after the
     * sign-out call returns, whatever Status it reports. The redirect is tagged with logoutType
     * "google".
     */
    private void signOutFromGplus() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {

            @Override
            public void onResult(Status status) {
                clearSharedPref();
                clearDB();
                redirectToSignIn("google");
            }
        });
    }

    /**
     * Clears both the SQLite database and the LocalDBUtility singleton, the two local stores reset
     * on logout.
     */
    private void clearDB() {
        new SqliteUtility(this).clearDB();
        LocalDBUtility.getInstance().clearLocalDbUtility();
    }

    /**
     * put must come after clear(), otherwise the restored tnc_agreed flag would be wiped along
     * with everything else.
     */
    private void clearSharedPref() {
        SecurePreferences sp = SecurePreferences.getInstance(getApplicationContext());
        sp.clear();
        sp.put("tnc_agreed", "yes");
    }

    /**
     * NEW_TASK together with CLEAR_TASK discards the whole back stack, so Back from the sign-in
     * screen cannot return to this profile. finish() also ends this instance explicitly.
     */
    private void redirectToSignIn(String logoutType) {
        Intent i = new Intent(ProfileActivity.this, EntryActivity.class);
        i.putExtra("logoutType", logoutType);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Set before anything else so the retained update callback can reach this instance.
        mActivityRef = new WeakReference<ProfileActivity>(this);
        // On a restore, the object the previous instance retained is reused, keeping its pending
        // callback. On a fresh start a new holder is created instead.
        if (savedInstanceState != null) {
            // There is a stored state so load it up.
            if (getLastCustomNonConfigurationInstance() != null) {
                mRetainedAppData = (RetainedAppData) getLastCustomNonConfigurationInstance();
            }
        } else {
            mRetainedAppData = new RetainedAppData();
        }
        // Covers a restored state where nothing was retained, so mRetainedAppData is non-null from
        // here on.
        if (mRetainedAppData == null) {
            mRetainedAppData = new RetainedAppData();
        }
        chkNotification = findViewById(R.id.chkNotification);
        String notifText = SecurePreferences.getInstance(getApplicationContext()).getString("govid_notif");


        // The checkbox keeps its layout default unless the stored flag is "n" (any case). A null
        // flag or any other value leaves it unchanged.
        if (notifText != null && notifText.equalsIgnoreCase("n")) {

            chkNotification.setChecked(false);
        }


        // Stores "y" or "n" according to the state after the click, the same values the startup
        // check reads back.
        chkNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurePreferences sp = SecurePreferences.getInstance(getApplicationContext());
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sp.put("govid_notif", "y");
                } else {
                    sp.put("govid_notif", "n");
                }
            }
        });


        CardView cv_earningHistory = findViewById(R.id.cv_earningHistory);
        cv_earningHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, EarningHistoryActivity.class);
                startActivity(intent);

            }
        });

        final TextView updateAvailTv = findViewById(R.id.updateAvailTv);
        // isAppUpdate == 1 turns the label green and makes the update card open the store listing.
        // Otherwise only the text changes and the card gets no click handler here.
        if (LocalDBUtility.getInstance().isAppUpdate == 1) {
            updateAvailTv.setText("App Update Available!");
            updateAvailTv.setTextColor(ResourcesUtil.getColor(R.color.green));
            CardView cv_update = findViewById(R.id.cv_update);
            cv_update.setOnClickListener(view -> {
                CalcUtil.redirectGooglePlay(getContext());
            });
        } else {
            updateAvailTv.setText("Good! This is latest version!");
        }




        CardView tnc = findViewById(R.id.tnc);
        // Shows the terms text from resources. Pressing Ok in that dialog records tnc_agreed.
        tnc.setOnClickListener(view -> {
                showTermsCondiAlertMsg(getString(R.string.tnc), "Terms Of Service");
        });

        findViewById(R.id.fab_profile_vid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, WatchVidActivity.class);
                startActivity(intent);

            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        final LinearLayout sec = findViewById(R.id.hiddenlay);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);

        // Maps the offset to three states. An offset of 0 is expanded, an absolute offset at or
        // beyond the total scroll range is collapsed, and anything in between is idle. The layout
        // is gone only when collapsed, and visibility is set only on a state change. Example: with
        // a range of 300, offset -150 is IDLE and -300 is COLLAPSED.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset==0)
                {
                    if(mCurrentState != State.EXPANDED) {
                        sec.setVisibility(View.VISIBLE);   //show the button
                    }
                    mCurrentState = State.EXPANDED;
                }else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if(mCurrentState != State.COLLAPSED) {
                        sec.setVisibility(View.GONE);   //hide the button
                    }
                    mCurrentState = State.COLLAPSED;
                }
                else {
                    if(mCurrentState != State.IDLE) {
                        sec.setVisibility(View.VISIBLE);
                    }
                    mCurrentState = State.IDLE;

                }
            }
        });


        tv_personname = findViewById(R.id.tv_pName);
        tv_pEmail = findViewById(R.id.tv_pEmail);
        tv_pInvitecode = findViewById(R.id.tv_pInvitecode);
        tv_totalCredits = findViewById(R.id.tv_totalCredits);
        tv_coinsMain = findViewById(R.id.tv_coinsMainProf);

        // Every profile field comes from the launching intent's extras. A missing extra is null
        // and appears as "null" wherever it is concatenated into text.
        Intent intent = getIntent();
        mPersonName = intent.getStringExtra("personName");
        mPersonPhotoUrl = intent.getStringExtra("personPhotoUrl");
        intent.getStringExtra("personGooglePlusProfile");
        mEmail = intent.getStringExtra("email");


        if (toolbar != null) {

            toolbar.setNavigationIcon(R.drawable.ic_up);
        }

        // Making the toolbar the action bar lets its up arrow reach onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle("Hey, " + mPersonName);
        }

        // Must run after the text views are looked up and the extras read, since it writes both
        // into the screen.
        updateUI();

        // The dialog is always created but shown only when the checkupdate extra is present. The
        // retained callback dismisses it on both success and failure.
        progressDialog = new ProgressDialog(this);
        if (intent.getStringExtra("checkupdate") != null) {
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("email_id", mEmail);
            params.put("app_version", CalcUtil.getAppVersion(this));
            // Sends email_id and app_version. The reply goes to mUpdateCCallback in
            // RetainedAppData rather than to a callback owned by this instance.
            new TrigoRestAdapter().adISUService(params, mRetainedAppData.mUpdateCCallback);
        }
        loadBackdrop();

        // Requests only the email scope. enableAutoManage ties the client's connection to this
        // activity's lifecycle and reports failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();



    }



    /**
     * Posts to the UI thread so it can be called from a background callback. It shows a
     * single-button "Connection Problem" dialog.
     */
    protected void showAlertMsg1(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(ProfileActivity.this)
                        .setTitle("Connection Problem")
                        .setMessage(msg)
                        .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        })
                        .show();
            }
        });

    }

    @Override
    public void showToast(String message) {
        CalcUtil.showToast(message, this);
    }

    /**
     * A null or empty extra URL only produces a toast. For a Facebook login ("log" is "fb"), a
     * cached LocalDBUtility.fbPhotoUrl is used if present, otherwise the photo is fetched from the
     * Graph API. Any other login loads the extra URL directly.
     */
    private void loadBackdrop() {
        ImageView imageView = findViewById(R.id.details_contact_badge);

        if (mPersonPhotoUrl == null) {
            showToast("photourl is null");
        } else if (mPersonPhotoUrl.isEmpty()) {
            showToast("photourl empty");
        } else {

            String login_type = SecurePreferences.getInstance(getApplicationContext()).getString("log");
            if (login_type != null && login_type.equalsIgnoreCase("fb")) {
                String profilePhotoUrl = LocalDBUtility.fbPhotoUrl;
                if (profilePhotoUrl == null || profilePhotoUrl.isEmpty()) {

                    requestFBProfilePic(imageView);

                } else {
                    // Replaces the extra URL with the cached Facebook one so the field reflects
                    // what is displayed.
                    mPersonPhotoUrl = profilePhotoUrl;
                    Glide.with(this).load(Uri.parse(mPersonPhotoUrl)).centerCrop().into(imageView);
                }
            } else {
                Glide.with(this).load(Uri.parse(mPersonPhotoUrl)).centerCrop().into(imageView);
            }

        }
    }


    // Fetches the Facebook profile picture, stores its URL and shows it
    public void requestFBProfilePic(final ImageView uimage) {

        // Asks for the current user's picture field with the current access token. The callback
        // fires only after executeAsync, so the image appears later than the rest of the screen.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null JSON body gives a generic failure toast. A missing "picture" or
                        // "data" key throws JSONException, which is only printed.
                        JSONObject json = response.getJSONObject();
                        try {

                            if (json != null) {
                                JSONObject picUrlObj = json.getJSONObject("picture");
                                JSONObject picData = picUrlObj.getJSONObject("data");
                                String pic_url = picData.getString("url");
                                if (pic_url == null) {
                                    showToast("Failed to retrieve photo.");
                                } else if (pic_url.isEmpty()) {
                                    showToast("Failed to retrieve photo.");
                                } else {
                                    // The URL is stored under "pic", which
                                    // ReferEarnFragment.openProfile later passes back in as
                                    // personPhotoUrl. It is also handed to
                                    // LocalDBUtility.persistFbProfilePic before being loaded into
                                    // the view.
                                    SecurePreferences sp = SecurePreferences.getInstance(getApplicationContext());
                                    sp.put("pic", pic_url);

                                    LocalDBUtility.getInstance().persistFbProfilePic(pic_url);
                                    mPersonPhotoUrl = pic_url;
                                    Glide.with(ProfileActivity.this).load(Uri.parse(mPersonPhotoUrl)).centerCrop().into(uimage);

                                }

                            } else {
                                CalcUtil.showToast("We are unable to process request at the moment. Please try later", ProfileActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "picture");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Offers Cancel or Logout. Logout branches on the "log" preference. "fb" clears local data and
     * the Facebook session at once. "g" first needs a connection, and when offline it reopens this
     * dialog with a no-connection message. Any other value does nothing beyond dismissing.
     */
    private void showRetryAlertMsg(final String msg, final String alert_title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(ProfileActivity.this)
                        .setTitle(alert_title)
                        .setCancelable(true)
                        .setMessage(msg)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        })
                        .setNeutralButton("Logout", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                SecurePreferences sp = SecurePreferences.getInstance(getApplicationContext());
                                if (sp.getString("log").equalsIgnoreCase("fb")) {
                                    clearSharedPref();
                                    clearDB();
                                    LoginManager.getInstance().logOut();
                                    redirectToSignIn("facebook");

                                } else if (sp.getString("log").equalsIgnoreCase("g")) {
                                    if (CalcUtil.isOnline(ProfileActivity.this))
                                        signOutFromGplus();
                                    else
                                        showRetryAlertMsg("No Internet Connection", "Connection Problem");
                                }
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Called from the update check. It returns early when no weak reference has been set, then
     * posts through the reference to reach the UI thread. "Update Now" opens the store listing.
     */
    private void showUpdateAppAlertMsg(final String msg, final String alert_title) {
        if (mActivityRef == null) return;
        mActivityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(ProfileActivity.this)
                        .setTitle(alert_title)
                        .setCancelable(true)
                        .setMessage(msg)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        })
                        .setNeutralButton("Update Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                CalcUtil.redirectGooglePlay(ProfileActivity.this);

                            }
                        })
                        .show();
            }
        });

    }

    /**
     * The toolbar's up arrow behaves exactly like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back only finishes this screen, returning to whatever launched it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    boolean isNotNull(GoogleApiClient mGoogleApiClient) {
        return mGoogleApiClient != null;
    }

    /**
     * Header and detail rows both show the static LocalDBUtility.coins. Name and email come from
     * the extras read in onCreate, so those must be loaded first.
     */
    private void updateUI() {
        if (LocalDBUtility.coins < 10) {
           this.tv_coinsMain.setText(Integer.toString(LocalDBUtility.coins));

        } else {
            this.tv_coinsMain.setText(Integer.toString(LocalDBUtility.coins));
        }

        tv_personname.setText("Name: "+ mPersonName);
        tv_pEmail.setText("Email: "+mEmail);
        tv_pInvitecode.setText("Invite Code: "+"97469");
        tv_totalCredits.setText("Total Credits: "+ Integer.toString(LocalDBUtility.coins));

    }
    /**
     * Holds the update-check callback and its progress flag, carried from one activity instance to
     * the next across configuration changes. mInProgress is reset to false on both response and
     * failure.
     */
    private class RetainedAppData {

        private TrigoRestAdapter mRestAdapter;
        private AtomicBoolean mInProgress = new AtomicBoolean(false);
        private RootISU mDataUpdateC;

        /**
         * Only a nonzero error code gives feedback. With a non-empty message it shows the update
         * dialog; with a null or empty message it shows a toast that the app is current. An error
         * code of 0 shows nothing.
         */
        private void updateUXWithUpdateCheck(final RootISU root) {
            if (mActivityRef == null) return;
            mActivityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int errorCode = root.getErrorCode();
                    String showMsg = root.getShowMsg();
                    if (errorCode != 0) {
                        if (showMsg != null && !showMsg.isEmpty()) {
                            showUpdateAppAlertMsg(showMsg, "Check For Updates");
                        } else
                            Toast.makeText(mActivityRef.get(), "You're already using Updated Version", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Retrofit gives a null body for non-2xx replies. That skips the UI update but still
         * dismisses the dialog and clears mInProgress.
         */
        private Callback<RootISU> mUpdateCCallback = new Callback<RootISU>() {
            @Override
            public void onResponse(Call<RootISU> call, Response<RootISU> response) {
                progressDialog.dismiss();
                mDataUpdateC = response.body();
                if (mDataUpdateC != null) {
                    updateUXWithUpdateCheck(mDataUpdateC);
                }
                mInProgress.set(false);
            }

            @Override
            public void onFailure(Call<RootISU> call, Throwable t) {
                progressDialog.dismiss();
                mInProgress.set(false);
                showToast(t.getMessage());
            }
        };
    }
    /**
     * Because the dialog is cancelable, closing it with Back or an outside tap leaves tnc_agreed
     * untouched. Only Ok stores "yes".
     */
    private void showTermsCondiAlertMsg(final String msg, final String alert_title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(ProfileActivity.this)
                        .setTitle(alert_title)
                        .setCancelable(true)
                        .setMessage(msg)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SecurePreferences sp = SecurePreferences.getInstance(getApplicationContext());
                                sp.put("tnc_agreed","yes");
                            }
                        })
                        .show();
            }
        });

    }

}
