/*
 * Main screen after sign-in. It hosts a navigation drawer whose positions either swap a fragment
 * into the content frame or start another screen, and it shows the coin count in a custom action
 * bar. On creation it checks the login state, then the phone-state permission and the device ID,
 * fetches a messaging token and sends an authentication request. The response fills static fields
 * of LocalDBUtility and MyApplication and refreshes the coin display and the current
 * ActionFragment. The calls run in order: handleIntent, logic (rerun after a permission grant, a
 * retry, a referral code or a country choice), the token callback,
 * RetainedAppData.runRetrofitTestAsync, its callback, then updateUXWithAuthData.
 */
package com.dalvinex.trigocoins;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.pojo.pojo_auth.Master;
import com.pojo.pojo_update.ReferApplyResp;
import com.dalvinex.trigocoins.adapter.LoginListAdapter;
import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.common.FabricImpl;
import com.dalvinex.trigocoins.common.HelperMethods;
import com.dalvinex.trigocoins.newOnboarding.CitySelection.SelectCityActivity;
import com.dalvinex.trigocoins.receiver.TrigoEngineReceiver;
import com.dalvinex.trigocoins.service.TrigoEngineService;
import com.dalvinex.trigocoins.service.TrigoRestAdapter;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.Constants;
import com.dalvinex.trigocoins.utilities.DeviceID;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.MyApplication;
import com.dalvinex.trigocoins.utilities.SecurePreferences;
import com.dalvinex.trigocoins.utilities.SharedPrefsUtils;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationDrawerMainActivity extends BaseActivity {

    /**
     * Static, so every instance shares it; each onCreate overwrites it with the newest activity.
     * updateUXWithAuthData reaches the activity through it and returns early while it is null.
     */
    private static WeakReference<NavigationDrawerMainActivity> mActivityRef;
    /**
     * Drawer position of the fragment last shown by selectItem. It is static, so it outlives an
     * instance; onDestroy resets it to 1, and onCreate forces position 0, which sets it to 0.
     * onBackPressed reads 0 as "on the main fragment".
     */
    public static int mSelected_Fragment_Flag = 1;
    CoordinatorLayout coordinatorLayout;
    /**
     * Assigned only in selectItem case 0, to the new ActionFragment. Later swaps to other
     * fragments leave it pointing at the last ActionFragment, so callers check mCurrentFragment
     * before using it where a visible fragment matters.
     */
    OnRefCodeCommn onRefCodeCommn;
    /* package */ Fragment mCurrentFragment = null;
    ActionBar actionBar;
    /**
     * Set after a referral code is accepted; updateUI plays the coin animation once and clears it.
     */
    boolean codeApplied;
    Toolbar toolbar;
    /* package */ FloatingActionButton btn_fabprofile;
    ImageView btn_videoCheck, btn_playnearn;
    /* package */ String mCoins;
    Button btn_firsthit;
    TextView tv_coins;
    /**
     * limit comes from the server response and is passed to persistLocalDBData; f_token keeps the
     * last non-empty messaging token.
     */
    String limit, f_token = "";
    private AdView mAdView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private TextView uemail, actionbar_title;
    /**
     * Created on the first token callback in logic and reused afterwards, so its REST adapter is
     * built only once.
     */
    private RetainedAppData mRetainedAppData;
    private ImageView dollar;
    private String mAppVersion;
    private FragmentManager fragmentManager;
    private AlarmManager alarmManager;
    /**
     * True from the moment an authentication request is sent until a response with a non-empty
     * coin string has been applied.
     */
    private boolean isSettingUp = false;
    private String mEmail, mPersonName, mPersonPhotoUrl;
    private String progress_msg = "LOADING";
    TrigoRestAdapter callApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        // Every fragment swap in selectItem goes through this manager.
        fragmentManager = getSupportFragmentManager();

        actionBar = getSupportActionBar();
        // The action bar layout is inflated with no parent; tv_coins is looked up inside this view
        // rather than in the activity layout.
        View inflatedView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_layout, null);

        //customized actionbar
        LinearLayout linearLayout = inflatedView.findViewById(R.id.header_tv_coins);
        linearLayout.setVisibility(View.VISIBLE);

        // The custom view replaces the default title area, so the later setTitle text is not what
        // the header shows; header_title is filled explicitly below.
        actionBar.setCustomView(inflatedView);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("#TrigoCoins");

        // Looked up on the activity after setCustomView has placed the inflated layout.
        actionbar_title = findViewById(R.id.header_title);
        actionbar_title.setTypeface(CalcUtil.getTypeFace(this));
        actionbar_title.setText("#TrigoCoins");


        mAdView = findViewById(R.id.adViewMain);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // Must be assigned before the next lookup, which reads mActivityRef.get() to open
        // SecurePreferences.
        mActivityRef = new WeakReference<NavigationDrawerMainActivity>(this);

        tv_coins = inflatedView.findViewById(R.id.tv_coinsMain);

        // Shows the coin count stored under the key "tmp_c" until the server response replaces it.
        String coins = SecurePreferences.getInstance(mActivityRef.get()).getString("tmp_c");
        tv_coins.setText(coins);

        uemail = findViewById(R.id.uemail);
        uemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });


        dollar = findViewById(R.id.dollar);

        mDrawerLayout = findViewById(R.id.drawer);


        // The adapter renders Constants.LOGIN_DRAWER_ITEMS; the switch in selectItem maps list
        // positions to actions in that order.
        LoginListAdapter groupAdapter = new LoginListAdapter(this,
                R.layout.menu_expandlist_group_item, Constants.LOGIN_DRAWER_ITEMS);
        mDrawerList = findViewById(R.id.left_drawer);

        // Runs before the adapter is attached, but mDrawerLayout and mDrawerList are already
        // assigned, which selectItem needs for closeDrawer and setItemChecked. Forcing creation
        // builds the ActionFragment even when the static flag is already 0.
        selectItem(0, true);


        mDrawerList.setAdapter(groupAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Opening or closing the drawer invalidates the options menu so it is prepared again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // Every drawer state change hides the keyboard of the focused view, when one holds
                // focus.
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                if (getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        // The toggle doubles as the drawer listener, so the overrides above receive open, close
        // and state events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);


        // handleIntent may send the user to sign-in and finish this activity; otherwise it starts
        // the authentication chain through logic.
        handleIntent(getIntent(), savedInstanceState);
        // The boolean result is not used; the call matters because it schedules the daily alarm
        // when the service is not found.
        isMyServiceRunning(TrigoEngineService.class);

    }


    /**
     * Forwards the three profile extras read in handleIntent; each is null if the launching intent
     * lacked it.
     */
    void openProfile() {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("personName", mPersonName);
        intent.putExtra("email", mEmail);
        intent.putExtra("personPhotoUrl", mPersonPhotoUrl);
        startActivity(intent);
    }


    /**
     * Model/data method that sets the currently-selected item number
     */
    private void selectItem(int position, boolean forcedCreation) {

        // Check if the selected item changed or not
        if (mSelected_Fragment_Flag == position && forcedCreation == false)
            mDrawerLayout.closeDrawer(mDrawerList);
        else {
            // Positions 0, 3 and 6 swap fragments and record the position. The others start
            // screens or links and leave mSelected_Fragment_Flag unchanged, so selecting them
            // again repeats the action.
            switch (position) {
                case 0: // if doesn't have reff
                    // Only this case adds to the back stack; the other fragment swaps replace
                    // without it.
                    mCurrentFragment = new ActionFragment();
                    // The cast requires ActionFragment to implement OnRefCodeCommn; otherwise it
                    // throws ClassCastException here.
                    onRefCodeCommn = (OnRefCodeCommn) mCurrentFragment;
                    fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in,
                                    android.R.anim.fade_out)
                            .replace(R.id.content_frame, mCurrentFragment).addToBackStack(null)
                            .commit();
                    mSelected_Fragment_Flag = position;
                    break;


                case 1: // redeem
                    // The drawer starts closing first and RewardsActivity starts 500 ms later.
                    mDrawerLayout.closeDrawer(mDrawerList);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent goRewards = new Intent(NavigationDrawerMainActivity.this, RewardsActivity.class);
                            startActivity(goRewards);
                        }
                    }, 500);


                    break;

                case 2: // profile

                    // The drawer is not closed before the delay; the closeDrawer call after the
                    // switch closes it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openProfile();
                        }
                    }, 500);


                    break;

                case 3: //Refer and Earn
                    // The chained assignment makes the new fragment both the local to commit and
                    // mCurrentFragment.
                    Fragment referEarn = mCurrentFragment = new ReferEarnFragment();
                    fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in,
                                    android.R.anim.fade_out)
                            .replace(R.id.content_frame, referEarn).commit();
                    mSelected_Fragment_Flag = position;

                    break;

                // Same action as position 7.
                case 4:
                    CalcUtil.redirectGooglePlay(getApplicationContext());
                    break;
                case 5: //About us read WebView
                    Intent readMore = new Intent(this, ShowWebViewActivity.class);
                    readMore.putExtra("url", "http://rewards-app.example");
                    startActivity(readMore);

                    break;

                case 6: //About us
                    Fragment aboutUs = mCurrentFragment = new AboutUsFragment();
                    fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in,
                                    android.R.anim.fade_out)
                            .replace(R.id.content_frame, aboutUs).commit();
                    mSelected_Fragment_Flag = position;

                    break;

                case 7: //Rate us

                    CalcUtil.redirectGooglePlay(getApplicationContext());
                    break;

                case 8: //Share this app
                    shareApp();
                    break;

                case 9: //Facebook page
                    // The page URLs are static values that updateUXWithAuthData fills from the
                    // server response.
                    openUrlbrowser(getPackageManager(), LocalDBUtility.fbPageUrl);

                    break;

                case 10: //Instagram page
                    openUrlbrowser(getPackageManager(), LocalDBUtility.instaPageUrl);
                    break;

                case 11: //Twitter page
                    openUrlbrowser(getPackageManager(), LocalDBUtility.twitterPageUrl);
                    break;

                // Unknown positions do nothing, but they are still marked checked and the drawer
                // still closes.
                default:
                    break;
            }

            // Highlight the selected item and close the drawer
            mDrawerList.setItemChecked(position, true);
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    /**
     * Builds a plain-text message that ends with a store link for this package and lets the user
     * pick the sending app through a chooser; any exception's message is shown as a toast.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "#TrigoCoins");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            CalcUtil.showToast(e.getMessage(), NavigationDrawerMainActivity.this);
        }
    }


    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Not forced, so tapping the position already recorded in mSelected_Fragment_Flag only
            // closes the drawer.
            selectItem(position, false);
        }
    }

    /**
     * Sends the code map through a new TrigoRestAdapter tagged "REFAPPL" while the progress dialog
     * from BaseActivity is showing; every outcome closes the code view through onRefCodeCommn.
     */
    public void applyRefCode(Map<String, String> data) {
        this.showProgressDialog();
        callApi = new TrigoRestAdapter("REFAPPL");
        callApi.applyRefCode(data, new Callback<ReferApplyResp>() {


            @Override
            public void onResponse(retrofit2.Call<ReferApplyResp> call, Response<ReferApplyResp> response) {

                ReferApplyResp resObd = response.body();
                dismissProgressDialog();
                // isErr == 0 means accepted; a null body counts as a failure.
                if (resObd != null && resObd.isErr == 0) {
                    onRefCodeCommn.closeRefCodeView();
                    // Makes the next updateUI call animate the coin count once.
                    codeApplied = true;
                    MDToast.makeText(NavigationDrawerMainActivity.this, "Code applied successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                    // Reruns the whole sign-in so that the response brings the coin count after
                    // the code.
                    logic();
                } else {
                    // Only a non-null body carries a message to log and show; a null body just
                    // closes the view.
                    if (resObd != null) {
                        FabricImpl.logAPIFailed(getContext(), "referapply", resObd.errMsg);
                        HelperMethods.showLongToastbar(getContext(), resObd.errMsg);
                    }
                    onRefCodeCommn.closeRefCodeView();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ReferApplyResp> call, Throwable t) {
                dismissProgressDialog();
                // Network or parse failures are logged under the same "referapply" key with the
                // text "onFailure"; no message is shown to the user.
                FabricImpl.logAPIFailed(getContext(), "referapply", "onFailure");
                onRefCodeCommn.closeRefCodeView();
            }
        });
    }

    /**
     * Opens the URL through ACTION_VIEW; the returned Intent is a new empty one, and the shown
     * callers ignore it.
     */
    public Intent openUrlbrowser(PackageManager pm, String url) {
        Intent goBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(goBrowser);
        return new Intent();
    }


    /**
     * If the package named below is installed and enabled, the page opens through that app's own
     * scheme, wrapping the web URL. If the package is missing, a fixed page URI is tried, and if
     * nothing handles it the browser opens the web URL.
     */
    public Intent openFacebook(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                Intent page = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= 16)
                    startActivity(page);
            }

        } catch (PackageManager.NameNotFoundException ignored) {
            try {
                uri = Uri.parse("fb://page/0000000000000000");
                Intent page = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= 16)
                    startActivity(page);
            } catch (ActivityNotFoundException e) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browse);
            }
        }
        return new Intent();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        // The toggle handles the home button by opening or closing the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    private void handleIntent(Intent intent, Bundle savedInstanceState) {


        if (intent != null) {
            // Checked first, so a signed-out user has preferences cleared and goes to sign-in
            // before any network work starts.
            if (HelperMethods.isUserLogin(this) == false) {
                clearSharedPref();
                redirectToSignIn();
                return;
            }

            // The "test" extra only produces a toast.
            String test = intent.getStringExtra("test");
            if (test != null && test.equals("test"))
                showToast("test received");

            // These three values feed openProfile and the sign-in request map in logic.
            mPersonName = intent.getStringExtra("personName");
            mPersonPhotoUrl = intent.getStringExtra("personPhotoUrl");
            mEmail = intent.getStringExtra("email");
            mAppVersion = CalcUtil.getAppVersion(this);

            Log.e("Entry ", "Name: " + mPersonName
                    + ", , email: "
                    + mEmail + ", Image: "
                    + mPersonPhotoUrl);


            uemail.setText(mEmail);


            // Only warns through toasts; a missing photo URL is still sent as profile_pic.
            if (mPersonPhotoUrl == null)
                showToast("photourl is null");
            else if (mPersonPhotoUrl.isEmpty())
                showToast("photourl empty");

        } else {
            clearSharedPref();
            redirectToSignIn();
        }


        // secure call for imei
        if (CalcUtil.isOnline(this))
            logic();
        else
            showRetryAlertMsg("Connect the internet", "No Connection");

    }

    /**
     * The dialog is not cancelable, so its button is the only way out, and it signs the user out.
     */
    void invalidIMei() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                this).create();

        // Setting Dialog Title
        alertDialog.setTitle("Alert: App requires Permission");

        // Setting Dialog Message
        alertDialog.setMessage("You must give Access to Phone Permssions. Please login again!");

        alertDialog.setCancelable(false);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearSharedPref();
                redirectToSignIn();


            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    void logic() {

        // Without the permission, getPermissionToReadIMEI has just requested it, and
        // onRequestPermissionsResult calls logic again on grant.
        if (getPermissionToReadIMEI()) {


            String imei = DeviceID.getImei(this.getApplicationContext());

            // Each rejected device ID shows a dialog whose button clears preferences and returns
            // to sign-in; no sign-in request is sent for it.
            if (imei == null) {
                invalidIMei();
                return;
            } else if (imei.equalsIgnoreCase("12345")) {
                invalidIMei();
                return;
            } else if (imei.length() < 7) {
                invalidIMei();
                return;
            }


            // The token arrives asynchronously; the request map is built only inside this
            // callback, so the sign-in waits for it.
            HelperMethods.getFirebaseToken(this, new HelperMethods.OnToken() {
                @Override
                public void onToken(String token) {
                    if (token != null && token.isEmpty() == false) {
                        f_token = token;
                        HelperMethods.saveFCMToken(NavigationDrawerMainActivity.this, token);
                    } else
                        showDebugToast("Empty Token");

                    // A callback arriving while the activity is finishing or destroyed sends no
                    // sign-in request.
                    if (isFinishing() || isDestroyed())
                        return;

                    //run the sign in process, proceed to next step it will lead to...TrigoRestAdapter

                    Map<String, String> data = new HashMap<>();
                    data.put("email_id", mEmail);
                    data.put("name", mPersonName);
                    // The device ID is read again here rather than reusing the value checked
                    // above.
                    data.put("imei_number", DeviceID.getImei(NavigationDrawerMainActivity.this.getApplicationContext()));
                    data.put("android_id", DeviceID.getDeviceId(NavigationDrawerMainActivity.this.getApplicationContext()));
                    data.put("profile_pic", mPersonPhotoUrl); //required
                    data.put("app_version", mAppVersion); //required
                    //if country needs to be updated.
                    if (isUpdateCountryAPI) {
                        isUpdateCountryAPI = false;
                        if (countryName != null && countryName.isEmpty() == false) {

                            FabricImpl.logCustom(NavigationDrawerMainActivity.this, "Sign Up -Country", "Country", countryName);
                            data.put("isUpdateCountryAPI", "1");
                            data.put("country_name", countryName);
                        }
                    } // end of country update logic

                    // The saved token is sent, which is the one just saved or, when this callback
                    // got an empty token, an earlier saved one.
                    if (HelperMethods.getFCMSavedToken(NavigationDrawerMainActivity.this) != null
                            && HelperMethods.getFCMSavedToken(NavigationDrawerMainActivity.this).isEmpty() == false) {
                        data.put("f_token", HelperMethods.getFCMSavedToken(NavigationDrawerMainActivity.this));
                        showDebugToast("TOK:" + HelperMethods.getFCMSavedToken(NavigationDrawerMainActivity.this));
                    } else {
                        showDebugToast("not saved Token.......");

                    }

                    if (mRetainedAppData == null)
                        mRetainedAppData = new RetainedAppData();

                    mRetainedAppData.runRetrofitTestAsync(data);
                    // While this flag is true, onResume only copies the coin count without
                    // animating it. It is cleared in updateUXWithAuthData, but only when the
                    // response carried a non-empty coin string.
                    isSettingUp = true;

                }
            });


        } //end of permission if


    } //end of logic


    /**
     * Requests READ_PHONE_STATE at runtime when it has not been granted yet.
     *
     * @return true if the permission is already granted
     */
    private boolean getPermissionToReadIMEI() {
        // If permission not granted, then ask for permission
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // If Android Version >= 6.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Check if user has denied the permission earlier
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_PHONE_STATE)) {
                    // No explanation is shown; the permission is requested again below.
                }
                // Request code 0 is the case that onRequestPermissionsResult handles.
                String[] permissionNeeded = new String[1];
                permissionNeeded[0] = Manifest.permission.READ_PHONE_STATE;
                requestPermissions(permissionNeeded, 0);
            }
            // Below Android 6.0 nothing is requested and false is returned.
            return false;
        } else
            return true;
    }

    /**
     * Invoked in response to the user granting or rejecting the permission to get the device IMEI.
     * Continues the sign in if granted, otherwise shows a message and asks again.
     *
     * @param requestCode  - request code used by getPermissionToReadIMEI (0)
     * @param permissions  - string containing device permission
     * @param grantResults - permission grant flag
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    logic();// permission was granted

                } else {
                    // permission denied
                    Toast.makeText(this, "Mandatory Permission denied", Toast.LENGTH_SHORT).show();
                    // The dialog's button requests the permission again, so denial leads to
                    // another prompt each time.
                    showImeiPermisnDialog("Permission is Required", this);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows that the permission is required for the app to function properly
     * and asks for it again when confirmed.
     *
     * @param msg
     * @param context
     */
    public void showImeiPermisnDialog(String msg, Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Note");
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The return value is ignored; the outcome arrives through
                // onRequestPermissionsResult.
                getPermissionToReadIMEI();
            }
        });
        alertDialog.show();
    }
    /**
     * dialog to warn
     * the end user if
     * any problem.
     *
     * @param msg
     * @param alertTitle
     */
    protected void showRetryAlertMsg(final String msg, final String alertTitle) {
        // Posted to the UI thread so Retrofit callbacks can call it directly. Each Retry either
        // calls logic when online or shows a new dialog with the other wording.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Use the Builder class for convenient dialog construction
                AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawerMainActivity.this);
                builder.setTitle(alertTitle)
                        .setCancelable(false)
                        .setMessage(msg)
                        .setNeutralButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (CalcUtil.isOnline(NavigationDrawerMainActivity.this))
                                    logic();
                                else
                                    showRetryAlertMsg("No Internet Connection", "Connection Problem");
                            }
                        }).show();

            }
        });

    }


    void updateUXWithAuthData(Master data) {
        // Returns while no activity has been registered; the work below runs on the UI thread of
        // the registered activity.
        if (mActivityRef == null)
            return;

        mActivityRef.get().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String msg = "";

                    // Any non-zero error code shows the server message and finishes the activity,
                    // skipping all updates below.
                    if (data.getErrorCode() != 0) {
                        HelperMethods.showToastbar(NavigationDrawerMainActivity.this, data.getErrorMsg());
                        finish();
                        return;
                    }
                    //set the string coins
                    mCoins = data.getCoins();

                    // Five values joined by newlines, shown as text in the ActionFragment when it
                    // is current.
                    msg = mCoins + "\n" + data.getFinalC() + "\n" + data.getErrorMsg() + "\n" + data.getDbg() + "\n" + data.getErrorCode();

                    if (mCurrentFragment != null && mCurrentFragment instanceof ActionFragment) {
                        ActionFragment actionFragment = (ActionFragment) mCurrentFragment;
                        actionFragment.setTextViewFromActivity(msg);

                    }


                    CalcUtil.showToast("Coins " + mCoins + " " + data.getDbg(), mActivityRef.get());


                    String coinsString = data.getCoins();

                    // A null or empty coin string skips the block that stores the data, updates
                    // the coin view and clears isSettingUp, but the second-layout updates further
                    // down still run.
                    if (coinsString == null) {
                        showToast("userData NULL");
                    } else if (coinsString.length() == 0) {
                        showToast("userData empty");
                    } else {

                        limit = data.getLimit();
                        data.getFinalC();

                        MyApplication.refText = data.referral_text;
                        MyApplication.refText_html = data.referral_text_html;
                        MyApplication.refCode = data.referral_code;


                        // Any exception inside this try, such as a null zone list, aborts the
                        // remaining updates and only shows its message as a toast.
                        List<String> list = data.getZId();
                        String[] zoneIds = list.toArray(new String[list.size()]);

                        LocalDBUtility localDBUtility = LocalDBUtility.getInstance();


                        localDBUtility.addZoneId(new LinkedList(Arrays.asList(zoneIds)));


                        // Integer.valueOf needs a plain integer string; for example "12a" throws
                        // NumberFormatException, which the catch below turns into a toast, leaving
                        // the view unchanged.
                        localDBUtility.persistLocalDBData(limit, Integer.valueOf(coinsString), mActivityRef.get());

                        updateUI();
                        // Cleared only here, so later onResume calls may animate coin changes
                        // again.
                        isSettingUp = false;


                        //Show Code Entry if this user has not entered any code
                        if (data.isRegistered == 1) {
                            FabricImpl.logSignup(getContext(), mPersonPhotoUrl);

                            if (mCurrentFragment instanceof ActionFragment) {
                                onRefCodeCommn.openRefCodeView();
                            }

                        } else if (data.askCountry == 1) {
                            openCountrySelectionScreen();
                        }
                    }


                    //Updates of second layout
                    LocalDBUtility instance = LocalDBUtility.getInstance();
                    instance.showWatchVidBanner = data.showWatchVidBanner;
                    instance.showWatchVidBanner_at_2 = data.showWatchVidBanner_at_2;

                    instance.watchVidText = data.watchVidText_v2;
                    instance.watchVidText_at_2 = data.watchVidText_at_2;
                    instance.playEarnText = data.playEarnText;
                    instance.playEarnText_2 = data.playEarnText_2;
                    instance.watchVid2_showbtn = data.watchVid2_showbtn;
                    instance.playEarn2_showbtn = data.playEarn2_showbtn;
                    instance.isAppUpdate = data.isAppUpdate;
                    instance.showSplashyAd = data.showSplashyAd;
                    // The same flag is also persisted so it survives beyond LocalDBUtility's
                    // static state.
                    SharedPrefsUtils.setBooleanPreference(NavigationDrawerMainActivity.this, "showSplashyAd_sf", data.showSplashyAd);



                    // Split only when a pipe is present, for example "a|b" becomes ["a", "b"]; the
                    // pipe is escaped because split takes a regular expression, and text without a
                    // pipe leaves the previous array.
                    if (data.splashTexts != null && data.splashTexts.contains("|") )  {
                        instance.splashTexts = data.splashTexts.split("\\|");
                    }

                    instance.car_topScore = data.car_topScore;
                    instance.car_CheckPoint = data.car_CheckPoint;
                    instance.car_shouldShow = data.car_shouldShow;
                    instance.car_MaxDistance = data.car_MaxDistance;
                    instance.persistFbPageUrl(data.facebook_page);
                    instance.instaPageUrl = data.instaPageUrl;
                    instance.persistTwitterPageUrl(data.getTwitter_page_url());

                   //Finally update second layout UI if fragment is visible
                    if(mCurrentFragment instanceof  ActionFragment)
                     onRefCodeCommn.setupMain2Buttons();


                } catch (Exception e) {
                    CalcUtil.showToast(e.getMessage(), NavigationDrawerMainActivity.this);
                }
            }
        });

    }


    /**
     * Shows LocalDBUtility.coins and animates only once after a code was applied, since the flag
     * is cleared here.
     */
    private void updateUI() {
        String s;
        //show coins on button
        if (LocalDBUtility.coins < 10)

            s = Integer.toString(LocalDBUtility.coins);
        else
            s = Integer.toString(LocalDBUtility.coins);
        tv_coins.setText(s);

        if(codeApplied){
            tv_coins.startAnimation(CalcUtil.getAnimation());
            codeApplied = false;
        }
    }

    private void updateUIFromService() {
        // Resets the back-press counter on each resume.
        twiceBackPressed = 0;
        //show coins on button
        if (isSettingUp) {
            tv_coins.setText(LocalDBUtility.coins + "");
            return;
        }
        //If latest coins different form prev coins
        if (!String.valueOf(LocalDBUtility.coins).equalsIgnoreCase(this.mCoins)) {

            // Zero is shown without animating and is not stored in mCoins, so the comparison stays
            // "changed" while the count is zero.
            if (String.valueOf(LocalDBUtility.coins).equalsIgnoreCase("0")) {
                tv_coins.setText(LocalDBUtility.coins + ""); // if zero then {dont animate}
            } else {
                //set and animate
                tv_coins.setText(LocalDBUtility.coins + "");
                tv_coins.startAnimation(CalcUtil.getAnimation());
                this.mCoins = String.valueOf(LocalDBUtility.coins);
            }
        }
    }

    /**
     * Slides from 50 pixels up and left of the target's current position to that position over one
     * second.
     */
    TranslateAnimation getCoinsSlide(View target) {
        TranslateAnimation anim = new TranslateAnimation(
                target.getX() - 50f, target.getX(),
                target.getY() - 50f, target.getY());
        anim.setDuration(1000);
        return anim;
    }

    @Override
    public void onResume() {
        // The ad view follows the activity lifecycle: resumed here, paused in onPause, destroyed
        // in onDestroy.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // Refreshes the coin view each time the activity returns to the foreground.
        updateUIFromService();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Resets the static selection so the value does not carry over unchanged to the next
        // instance.
        mSelected_Fragment_Flag = 1;
        super.onDestroy();
    }

    /**
     * Method for displaying toast messages.
     *
     * @param str - message to be displayed
     */
    @Override
    public void showToast(String str) {
        CalcUtil.showToast(str, this);

    }


    /**
     * Reads the whole named asset into a buffer sized by available() and decodes it as UTF-8; an
     * IOException is logged and yields null.
     */
    public String loadJSONFromAsset(AssetManager am) {
        String json = null;
        try {
            InputStream is = am.open("adcolony_json.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e("loadFromAsset ", ex.getMessage());
            return null;
        }
        return json;
    }

    int twiceBackPressed = 0;

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. On the main fragment it asks for confirmation through
        // a bottom sheet; from any other fragment it returns to the main fragment.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else if (mSelected_Fragment_Flag == 0) { // if is in fragment no 0 go for exit dialog

            BottomSheetDialogFragment bottomSheetDialogFragment = MyBottomSheetDialogFragment
                    .newInstance(this, "Sure exit?", 0);
            bottomSheetDialogFragment.show(getSupportFragmentManager(),
                    bottomSheetDialogFragment.getTag());
        } else
            selectItem(0, false);


    }


    /**
     * Public entry point that opens the country screen without a referral code.
     */
    public void dontHaveRefCodeClicked() {
        openCountrySelectionScreen();
    }


    /**
     * Filled by onActivityResult and consumed by the next sign-in request built in logic.
     */
    String countryName = "";
    boolean isUpdateCountryAPI = false;
    private void openCountrySelectionScreen() {
        HelperMethods.showToastbar(this.getContext(), "Select Country of Residence for smoother cashout experience!");
        Intent selectCity = new Intent(NavigationDrawerMainActivity.this, SelectCityActivity.class);
        // Request code 144 is the one onActivityResult matches.
        startActivityForResult(selectCity, 144); // -1 means successful
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 144) {
            switch (resultCode) {
                // A successful pick stores the country and reruns logic so the next sign-in
                // request carries it.
                case RESULT_OK:
                    countryName = data.getStringExtra("country_name");
                    isUpdateCountryAPI = true;
                    logic();
                    break;
                // Cancelling leaves isUpdateCountryAPI unchanged and only shows a prompt.
                case RESULT_CANCELED:
                    HelperMethods.showToastbar(this, "Kindly select country before proceeding,\n choose country");
                    break;
                default:
                    HelperMethods.showToastbar(this, "Error, try again,\n  choose country");
            }
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Scans the running services up to Integer.MAX_VALUE entries and compares full class
            // names.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            // Assume it died for some reason and hence
            // reinitialize it

            notification();

        } catch (SecurityException e) {
            e.printStackTrace();
            showToast(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }


        return false;
    }

    void notification() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, TrigoEngineReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // the cancel below removes an earlier alarm before a new one is set.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        alarmManager.cancel(sender);

        Calendar calendar = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        calendar.set(Calendar.MINUTE, 50);

        calendar.set(Calendar.SECOND, 0);

        //if the app is opened after 16:50, set the time for next day.
        if (calendarNow.after(calendar)) {

            calendar.add(Calendar.DATE, 1);
        }

        // Repeats daily and wakes the device to broadcast to TrigoEngineReceiver.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, sender);
    }

    void clearSharedPref() {
        //clear shared prefs once
        SecurePreferences.getInstance(getApplicationContext()).clear();
    }

    void redirectToSignIn() {
        Intent signin = new Intent(this, EntryActivity.class);
        // The new task and clear-top flags together with finish() keep this activity from staying
        // on the back stack.
        signin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(signin);
        finish();
    }

    /**
     * Implemented by ActionFragment, as the cast in selectItem requires; the activity calls it to
     * open or close the code entry and to refresh the second button row.
     */
    interface OnRefCodeCommn {

        void closeRefCodeView();

        void openRefCodeView();

        void setupMain2Buttons();
    }

    /**
     * Holds the REST adapter, the authentication callback and the progress dialog between runs of
     * logic.
     */
    private class RetainedAppData {


        // Reset to false once the authentication request finishes.
        private AtomicBoolean mInProgress = new AtomicBoolean(false);
        /**
         * API interface implemented by Retrofit.
         */
        private TrigoRestAdapter mRestAdapter;
        /**
         * Both paths dismiss the progress dialog and clear mInProgress. A null body or a failure
         * shows the retry dialog, which can call logic again.
         */
        private Callback<Master> mAuthenticatCallback = new Callback<Master>() {

            @Override
            public void onResponse(Call<Master> call, Response<Master> response) {
                // A response for a finishing or destroyed activity is dropped before touching the
                // dialog.
                if (isFinishing() || isDestroyed())
                    return;

                if (mBlackProgressDialog != null)
                    mBlackProgressDialog.cancel();

                mDataMaster = response.body();
                if (mDataMaster != null) {
                    Log.v("Response:authenticate: ", mDataMaster.toString());
                    updateUXWithAuthData(mDataMaster);
                } else {
                    NavigationDrawerMainActivity.this.showToast("Authentication Failed - No Response");
                    progress_msg = "RETRYING";
                    showRetryAlertMsg("Some problem Occurred", "No Internet");
                }
                mInProgress.set(false);
            }

            @Override
            public void onFailure(Call<Master> call, Throwable throwable) {
                String err = "Inside onFailure";
                // Uses the throwable's message when present, otherwise a fixed text.
                if (throwable != null) {
                    if (throwable.getMessage() != null)
                        err = throwable.getMessage();
                    else
                        err = "Retrofit onFailure";
                }

                Log.v("Response:authenticate: ", err);
                mInProgress.set(false);
                mBlackProgressDialog.cancel();

                progress_msg = "RETRYING";
                showRetryAlertMsg("Something went wrong", "No Internet");

            }
        };
        private Master mDataMaster;
        /**
         * A dialog that appears to let the user know that the network request
         * is executing.
         */
        private Dialog mBlackProgressDialog;
        String TAG = "debug";

        void showSnackBar(String msg) {
            Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG).show();
        }

        /**
         * Shows the progress dialog and sends the authentication request.
         */

        public void runRetrofitTestAsync(Map<String, String> data) {

            // Being offline only produces a toast; the request below is still sent.
            if (!HelperMethods.isConnectedToInternet(NavigationDrawerMainActivity.this))
                NavigationDrawerMainActivity.this.showToast("No Internet!");

            if (mRestAdapter == null)
                mRestAdapter = new TrigoRestAdapter();

            // Show the indeterminate progress bar.
            mBlackProgressDialog = new ProgressDialog(NavigationDrawerMainActivity.this, R.style.MyTheme);
            mBlackProgressDialog.setCancelable(false);
            mBlackProgressDialog.setCanceledOnTouchOutside(false);
            mBlackProgressDialog.show();

            // Execute the Retrofit request.
            mRestAdapter.testAuthenticate(data, mAuthenticatCallback);

        }


    }


}
