/*
 * Runs the app's entry screen. On launch it stops on emulator builds, stores a push token, and
 * sends a user whose email is already saved in SecurePreferences straight to the main screen or a
 * splash ad. Otherwise it asks for terms-of-service agreement and offers Google and Facebook
 * sign-in, both gated on the "tnc_agreed" preference being "yes". Google sign-in runs signIn, then
 * onActivityResult, handleSignInResult and getProfileInformation. Facebook sign-in runs the
 * LoginButton callback, then requestFBLoginData. Both paths write the same profile keys (un, ue,
 * pic, log) and start NavigationDrawerMainActivity, so the next launch skips sign-in.
 */
package com.dalvinex.trigocoins;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dalvinex.trigocoins.common.AnimUtils;
import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.common.HelperMethods;
import com.dalvinex.trigocoins.utilities.BlackProgressDialog;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.SecurePreferences;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the Google button only. It implements OnConnectionFailedListener
 * because signInSetup passes this activity to enableAutoManage as the failure listener.
 */
public class EntryActivity extends BaseActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Extra key read from the launching intent; when its value is exactly "test", both sign-in
     * paths forward it to the main screen as a "test" extra.
     */
    private static final String EX_FROM_NOTIFICATION = "from_notification";
    /**
     * Request code for the Google sign-in activity; onActivityResult sends this code to the Google
     * handler and every other code to the Facebook CallbackManager.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Assigned only in signinFbSetup, so it stays null when entryLogic takes the already-signed-in
     * path.
     */
    LoginButton fbLogin;
    //Signin button
    private SignInButton btnSignIn;
    //Signing Options
    private GoogleSignInOptions gso;
    //Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient ;
    private ConnectionResult mConnectionResult;
    /**
     * Shared by signIn, handleSignInResult, getProfileInformation and onDestroy; it is null until
     * a Google sign-in starts, so every use checks it first.
     */
    private BlackProgressDialog mBlackProgressDialog;
    private boolean mIntentInProgress,mSignInClicked;
    private ProgressDialog mProgressDialog;
    private TextView name_app,textView_version;
    /**
     * Facebook login results reach the registered callback only because onActivityResult forwards
     * non-Google results to this manager.
     */
    CallbackManager callbackManager;
    /**
     * Last value read from "tnc_agreed"; it is compared case-insensitively with "yes", and
     * anything else, including null, counts as not agreed.
     */
    private String isAgrred;
    private static final String public_profile
            = "public_profile";

    ImageView logoImg;
    String TAG="Entry";

    private static final String EMAIL = "email";
    private TextView tnc;
    private boolean flagtest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the layout is inflated, because the layout contains a Facebook
        // LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_entry);

        // Created before entryLogic runs, because signinFbSetup registers its callback with this
        // manager.
        callbackManager = CallbackManager.Factory.create();

        name_app=findViewById(R.id.name_app);
        logoImg=findViewById(R.id.logoImg);
        name_app.setTypeface(CalcUtil.getTypeFaceBMS(EntryActivity.this));

        btnSignIn=findViewById(R.id.e_btn_sign_in);
        tnc=findViewById(R.id.tnc);
        textView_version=findViewById(R.id.textView_version);
        textView_version.setText("Version 2.6.2");
        flagtest=false;

        AnimUtils.shake(logoImg);
        onDeeplinkNewIntent(getIntent());
        tnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsCondiAlertMsg(getString(R.string.tnc),"Terms Of Service",false);
            }
        });
        TextView privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EntryActivity.this, ShowWebViewActivity.class);
                i.putExtra("url", "http://app-site.example/privacy.html");
                startActivity(i);
            }
        });
        // checkEmulatorExit may call finish(); the isFinishing check below then keeps entryLogic
        // from forwarding the user or building sign-in clients.
        checkEmulatorExit();

        if (!isFinishing()) entryLogic();

    }

    /**
     * If any of these build properties match an emulator, the activity finishes, and onCreate then
     * skips entryLogic.
     */
    private void checkEmulatorExit() {
        // A single matching build property is enough; the tests compare product, fingerprint,
        // model, manufacturer, brand/device and hardware strings.
        if ("google_sdk".equalsIgnoreCase(Build.PRODUCT)
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.HARDWARE.contains("goldfish") || Build.FINGERPRINT.contains("vbox")) {
            HelperMethods.showLongToastbar(this,"This App only works with Real Devices. For more info contact Developer ");
            finish();
        }
    }
    private void onDeeplinkNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            CalcUtil.showToast("inside",EntryActivity.this);
        }
    }
    void entryLogic(){
        // The token can arrive after this screen is gone, so it is stored only while the activity
        // is alive; a null or empty token leaves any earlier "fire_token" in place.
        HelperMethods.getFirebaseToken(this, new HelperMethods.OnToken() {
            @Override
            public void onToken(String newToken) {
                if( newToken!=null && !newToken.isEmpty() ){
                    if (!isFinishing() && !isDestroyed()) {
                        SecurePreferences pref = SecurePreferences.getInstance(EntryActivity.this);
                        pref.put("fire_token", newToken);
                    }
                }
            }
        });

        String emailID;
        SecurePreferences pref = SecurePreferences.getInstance(getApplicationContext());
        emailID = pref.getString("ue");
        // A non-empty saved email ("ue") means an earlier sign-in finished; this branch skips all
        // sign-in setup, so mGoogleApiClient and fbLogin stay null for the rest of this activity's
        // life.
        if ((emailID != null) && !emailID.isEmpty()  ) {
            Intent i = new Intent(this, NavigationDrawerMainActivity.class);


            // The ad screen replaces the main screen only when both checks pass; the same three
            // extras go onto whichever intent is chosen.
            if (HelperMethods.isShowSplashyAd(EntryActivity.this) && HelperMethods.isConnectedToInternet(this)){
                i = new Intent(EntryActivity.this, SplashyAdActivity.class);
            }
            String personPhotoUrl = pref.getString("pic");
            String personName = pref.getString("un");
            i.putExtra("personName", personName);
            i.putExtra("email", emailID);
            i.putExtra("personPhotoUrl", personPhotoUrl);

            // These flags plus finish() remove this screen, so pressing back from the next screen
            // does not return here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

            finish();
        } else {

            // Without agreement the terms dialog opens at once; the sign-in buttons are still set
            // up, but a Google click and a Facebook success both check agreement again.
            isAgrred = pref.getString("tnc_agreed");
            if (isAgrred!=null && isAgrred.equalsIgnoreCase("yes")) {
                tnc.setText("Accepted terms");
            } else {
                showTermsCondiAlertMsg(getString(R.string.tnc),"Terms Of Service",false);
            }
            signInSetup();
            signinFbSetup();

            // The permission is only requested here; the grant result arrives in
            // onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                CalcUtil.requestIMEIPermission(EntryActivity.this, READ_IMEI_PERMISSIONS_REQUEST);


            }
        }
    }

    /**
     * Builds the Google client with enableAutoManage, which ties its connection to this activity's
     * lifecycle and reports failures to onConnectionFailed. signIn depends on this client, so this
     * must run before the button gets its click listener.
     */
    void signInSetup(){
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder( this )
                .enableAutoManage(this, this )
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        btnSignIn.setScopes(gso.getScopeArray());
        btnSignIn.setSize(SignInButton.SIZE_STANDARD);
        // Relabels the stock button via setGooglePlusButtonText, which edits the button's inner
        // TextView.
        setGooglePlusButtonText(btnSignIn, "Sign in with Google");
        btnSignIn.setOnClickListener(this);
    }
    /**
     * Asks Facebook for the email permission and registers the login callback; requestFBLoginData
     * needs that email to finish sign-in.
     */
    void signinFbSetup() {
        final SecurePreferences securePreferences = SecurePreferences.getInstance(getApplicationContext());

        fbLogin=findViewById(R.id.login_button);
        fbLogin.setReadPermissions(Arrays.asList(EMAIL));

        fbLogin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AccessToken.getCurrentAccessToken();
            }
        });

        fbLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                CalcUtil.showToast("onSuccess",EntryActivity.this);
                if (AccessToken.getCurrentAccessToken() != null) {
                    // Agreement is read again at callback time. If it is missing, the dialog opens
                    // with FBLoginSuccess true, so Agree fetches the profile and Disagree logs out
                    // of Facebook.
                    if (securePreferences.getString("tnc_agreed") != null && securePreferences.getString("tnc_agreed").equalsIgnoreCase("yes")) {
                        requestFBLoginData();
                    } else {
                        showTermsCondiAlertMsg(getString(R.string.tnc),"Terms Of Service",true);
                    }

                } else {
                    Toast.makeText(EntryActivity.this, "Something not right", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {

                Toast.makeText(EntryActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });


    }
    Animation getAnim(){
        return AnimationUtils.loadAnimation(EntryActivity.this,
                R.anim.slide_in_top);
    }
    @Override
    public void onClick(View v) {
        // Only the Google sign-in button is routed through this listener; other ids fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.e_btn_sign_in:

                // When READ_PHONE_STATE is missing, the tap only requests it and does not sign in;
                // the user must tap again after granting.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                    CalcUtil.requestIMEIPermission(EntryActivity.this, READ_IMEI_PERMISSIONS_REQUEST);
                } else {

                SecurePreferences pref = SecurePreferences.getInstance(getApplicationContext());

                isAgrred = pref.getString("tnc_agreed");
                if (isAgrred!=null && isAgrred.equalsIgnoreCase("yes")) {
                    // Signin button clicked
                    signIn();
                } else {
                    showTermsCondiAlertMsg(getString(R.string.tnc),"Terms Of Service",false);
                }
                }
                break;
        }
    }
    private void resolveSignInError() {
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
                if(mBlackProgressDialog != null) {
                    mBlackProgressDialog.setMessage("Authenticating..");
                }
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                mIntentInProgress = false;
                if (isNotNull(mGoogleApiClient)) {
                    mGoogleApiClient.connect();
                }
                if (mBlackProgressDialog != null) {
                    mBlackProgressDialog.cancel();
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();


    }
    @Override
    protected void onStop() {
        // Disconnects only when the client was built and is connected; on the already-signed-in
        // path the client is null.
        super.onStop();

        if ( isNotNull(mGoogleApiClient) && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Fetching user's information name, email, profile pic
     */
    private void getProfileInformation(GoogleSignInAccount acct) {
        try {
            if(acct != null){
                String personName = acct.getDisplayName();
                String personPhotoUrl = "";
                if( acct.getPhotoUrl()!=null) {
                    personPhotoUrl = acct.getPhotoUrl().toString();
                }
                String personGooglePlusProfile = acct.getId();
                String email = acct.getEmail();
                CalcUtil.showToast("Name: " + personName + ", plusProfile: " + personGooglePlusProfile + ", email: " + email + ", Image: "
                        + personPhotoUrl, getApplicationContext());

                SecurePreferences pref = SecurePreferences.getInstance(getApplicationContext());
                pref.put("un", personName);
                pref.put("ue", email);
                pref.put("pic", personPhotoUrl);
                pref.put("log", "g");
                pref.put("govid_notif", "y");

                // The dialog is closed before the next activity starts, because this activity
                // finishes right after.
                if (mBlackProgressDialog != null) {
                    mBlackProgressDialog.cancel();
                    if (mBlackProgressDialog.isShowing()) {
                        mBlackProgressDialog.dismiss();
                    }
                }
                Intent i = new Intent(this, NavigationDrawerMainActivity.class);
                i.putExtra("personName", personName);
                i.putExtra("personGooglePlusProfile", personGooglePlusProfile);
                i.putExtra("email", email);
                // The extra is forwarded only for an exact match; for example,
                // from_notification="promo" adds nothing, while "test" adds test="test".
                if(getIntent() != null) {
                    if( getIntent().getStringExtra(EX_FROM_NOTIFICATION) != null) {
                        String message = getIntent().getStringExtra(EX_FROM_NOTIFICATION);
                        if( message.equals("test")){
                            i.putExtra("test", message);
                        }
                    }
                }
                i.putExtra("personPhotoUrl", personPhotoUrl);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                finish();
            }else {
                Toast.makeText(getApplicationContext(),
                        "Invalid data", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CalcUtil.showToast(e.getMessage(), getApplicationContext());
        }
    }
    @Override
    protected void onDestroy() {
        // Closes any open progress dialog before the activity is destroyed, so the dialog does not
        // outlive its window.
        if (mBlackProgressDialog != null) {
            mBlackProgressDialog.cancel();
            if (mBlackProgressDialog.isShowing()) {
                mBlackProgressDialog.dismiss();
            }
        }super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects only when signInSetup has built the client.
        if ( isNotNull(mGoogleApiClient)) mGoogleApiClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {

        // Google results are consumed here and never passed to callbackManager; every other
        // request code goes to the Facebook manager.
        if (requestCode == RC_SIGN_IN) {
            super.onActivityResult(requestCode, responseCode, intent);

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        } else {
            super.onActivityResult(requestCode, responseCode, intent);
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * On success it makes sure a progress dialog exists, then hands the account to
     * getProfileInformation. On failure it only cancels the dialog, so the user can tap sign-in
     * again. An exception becomes a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                if(mBlackProgressDialog !=  null) {
                    mBlackProgressDialog.setMessage("Success");
                }else{
                    this.showProgressDialog();
                }
                // Signed in successfully, show authenticated UI.
                GoogleSignInAccount acct = result.getSignInAccount();
                getProfileInformation(acct);
            } else {
                if( mBlackProgressDialog != null) {
                    mBlackProgressDialog.cancel();
                }
            }
        } catch (Exception e) {
            CalcUtil.showToast(e.getMessage(), this);
        }
    }
    /**
     * Sign-in into google
     */
    private void signIn() {
        // Each call assigns a new dialog to the shared field. The call needs mGoogleApiClient from
        // signInSetup, which the button listener guarantees.
        mBlackProgressDialog = BlackProgressDialog.show(this,"Connecting to Google...", true, true);
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            // The result comes back through onActivityResult with RC_SIGN_IN.
            startActivityForResult(signInIntent, RC_SIGN_IN);

    }
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed:" + result);
    }

    /**
     * Creates the dialog only when none exists; an existing dialog is reused as it is.
     */
    @Override
    public void showProgressDialog() {

        if (mBlackProgressDialog == null) {
            mBlackProgressDialog = BlackProgressDialog.show(this,"Connecting to Google...", true, true);
        }
    }

    private void hideProgressDialog() {
        if (mBlackProgressDialog != null && mBlackProgressDialog.isShowing()) {
            mBlackProgressDialog.cancel();
        }
    }

    /**
     * Both permission request codes are 0, so the result of the IMEI request made in entryLogic
     * and onClick is handled by the READ_GETACCOUNTS branch below.
     */
    private static final int READ_GETACCOUNTS_PERMISSIONS_REQUEST = 0;

    private static final int READ_IMEI_PERMISSIONS_REQUEST = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Exactly one granted result counts as success; a denial only logs and shows a toast, and
        // nothing else is blocked here.
        if (requestCode == READ_GETACCOUNTS_PERMISSIONS_REQUEST) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "IMEI permission has now been granted. Showing preview.");
            } else {
                Log.i(TAG, "IMEI permission was NOT granted.");
                CalcUtil.showToast("Permissions were not granted.",this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Walks the SignInButton's children, then styles and relabels the first TextView it finds and
     * stops; if there is no TextView child, the button is left unchanged.
     */
    protected void setGooglePlusButtonText( SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for ( int i = 0; i < signInButton.getChildCount(); i++ ) {
            View v = signInButton.getChildAt(i);

            if ( v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize( 15 );
                tv.setTypeface( null, Typeface.NORMAL);
                tv.setText(buttonText);

                return;
            }
        }
    }
    /**
     * Sends an asynchronous Graph "me" request for the current access token. Its callback saves
     * the same profile keys as the Google path, with provider "fb", and then opens the main
     * screen.
     */
    public void  requestFBLoginData(){

        GraphRequest request=GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback(){
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        JSONObject json =  response.getJSONObject();
                        try {
                            if (json != null) {
                                String picUrl="";
                                // getString throws JSONException when "name" is absent, and the
                                // outer catch shows the "try later" toast. An absent "email", as
                                // when the email permission was refused, reads as "" and gets the
                                // email dialog below.
                                String name = json.getString("name");

                                String email = json.optString("email");
                                try {
                                    // The URL sits at picture.data.url; if any level is missing,
                                    // picUrl stays "". With no "picture" key at all, picUrl holds
                                    // the user's id instead. Errors in this block are caught so
                                    // that name and email handling still goes on.
                                    if (json.has("picture")) {
                                        JSONObject pictureObj = json.getJSONObject("picture");
                                        if (pictureObj.has("data")) {
                                            JSONObject dataObj = pictureObj.getJSONObject("data");
                                            if (dataObj.has("url")) {
                                                picUrl = dataObj.getString("url");
                                            }
                                        }
                                    } else {
                                        //download picture with graph api
                                        picUrl = json.getString("id");
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // A missing or empty email shows the same dialog, saves nothing
                                // and keeps the user on this screen.
                                if(email == null){
                                    CalcUtil.showDialog("Failed to retrieve email-id. Please Check necessary permissions granted!",EntryActivity.this);
                                }else if(email.isEmpty()){
                                    CalcUtil.showDialog("Failed to retrieve email-id. Please Check necessary permissions granted!",EntryActivity.this);
                                }else {
                                    SecurePreferences pref = SecurePreferences.getInstance(getApplicationContext());
                                    pref.put("un", name);
                                    pref.put("ue", email);
                                    pref.put("pic", picUrl);
                                    pref.put("log", "fb");
                                    pref.put("govid_notif", "y");

                                    CalcUtil.showToast("<b>Name :</b> " + name + "<br><br><b>Email :</b> " + email + "<br><b>"
                                            , EntryActivity.this);

                                    // Runs after the profile has been saved; if "id" is absent,
                                    // getString throws and the outer catch shows the "try later"
                                    // toast instead of navigating, though the saved email already
                                    // makes the next launch skip sign-in.
                                    CalcUtil.showToast(json.getString("id"), EntryActivity.this);


                                    Intent i = new Intent(EntryActivity.this, NavigationDrawerMainActivity.class);
                                    i.putExtra("personName", name);
                                    i.putExtra("email", email);
                                    if (getIntent() != null) {
                                        if (getIntent().getStringExtra(EX_FROM_NOTIFICATION) != null) {
                                            String message = getIntent().getStringExtra(EX_FROM_NOTIFICATION);
                                            if (message.equals("test")) {
                                                i.putExtra("test", message);
                                            }
                                        }
                                    }
                                    i.putExtra("personPhotoUrl", picUrl);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                }

                            }else{
                                CalcUtil.showToast("We are unable to process request at the moment. Please try later",EntryActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CalcUtil.showToast("We are unable to process request at the moment. Please try later",EntryActivity.this);
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Limits the Graph response to these fields; the callback reads "name", "email", "picture"
        // and "id".
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Posts the dialog to the UI thread, so callers on other threads can use it. Because the
     * dialog is cancelable, closing it with back leaves "tnc_agreed" unchanged. FBLoginSuccess is
     * true only when a Facebook login has already succeeded.
     */
    private void showTermsCondiAlertMsg(final String msg,final String alert_title,final  boolean FBLoginSuccess){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alert =  new AlertDialog.Builder(EntryActivity.this)
                        .setTitle(alert_title)
                        .setCancelable(true)
                        .setMessage(msg)
                        .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Disagree stores "no" and resets the label. After a Facebook
                                // login it also logs out, so no Facebook session stays active
                                // without agreement.
                                SecurePreferences.getInstance(getApplicationContext()).put("tnc_agreed", "no");
                                tnc.setText("I accept TOS");
                                tnc.setTextColor(CalcUtil.getColor("#FFFFFF"));

                                if(FBLoginSuccess){
                                    LoginManager.getInstance().logOut();
                                }
                            }
                        })
                        .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Agree stores "yes", which unblocks both sign-in paths on their
                                // next check.
                                SecurePreferences.getInstance(getApplicationContext()).put("tnc_agreed", "yes");
                                tnc.setText("Accepted TOS");
                                tnc.setTextColor(CalcUtil.getColor("#98CC00"));

                                if(FBLoginSuccess){
                                    // Fetches the Facebook profile only if the access token is
                                    // still present when the user agrees.
                                    if (AccessToken.getCurrentAccessToken() != null) {
                                        requestFBLoginData();

                                    }
                                }

                            }
                        });
                alert.show();
            }
        });
    }

    boolean isNotNull(GoogleApiClient client){
        return client != null;
    }
}
