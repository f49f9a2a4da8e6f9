/*
 * Shows the confirmation screen after a submission. It displays a message passed in the starting
 * intent, plus the user's referral code and referral text read from static fields on
 * MyApplication, and offers buttons to share, copy, email or finish. Each share button plays a pan
 * animation and then builds a plain-text send intent through shareReferral. That intent is pinned
 * to one app package when the package is installed, and otherwise stays open to any app. The bound
 * view fields must be filled before onCreate wires its listeners, and the Lottie animation follows
 * the activity's pause and resume cycle.
 */
package com.dalvinex.trigocoins;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvinex.trigocoins.common.AnimUtils;
import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.common.HelperMethods;
import com.dalvinex.trigocoins.utilities.MyApplication;

public class FinalSubmitActivity extends BaseActivity {

    /**
     * Looked up with findViewById in onCreate instead of being bound; the copy handler reads its
     * text back, so the clipboard gets whatever code is displayed.
     */
    TextView code;
    private TextView refText;
    View copy_code;
    /**
     * The annotated fields are assigned by FinalSubmitActivity_ViewBinding and nulled again by its
     * unbind; onCreate dereferences them, so they must be bound before its listener setup runs.
     */
    @BindView(R.id.boldTextView2)
    TextView boldTextView2;
    @BindView(R.id.contactUsThnks)
    TextView contactUsThnks;
    @BindView(R.id.doneBtn)
    TextView doneBtn;
    @BindView(R.id.shareOnFacebook)
    ImageView shareOnFacebook;
    @BindView(R.id.shareOnWhatsapp)
    ImageView shareOnWhatsapp;
    @BindView(R.id.shareOnInstagram)
    ImageView shareOnInstagram;
    @BindView(R.id.sellThanksAnimationView)
    LottieAnimationView sellThanksAnimationView;

    private TextView mVersionName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_submit_request);

        final FinalSubmitActivity activity = FinalSubmitActivity.this;

        code = findViewById(R.id.code);
        refText = findViewById(R.id.refText);
        copy_code = findViewById(R.id.copy_code);

        // Prefixing with an empty string makes a missing extra display as the text null instead of
        // throwing; the referral fields below use the same pattern.
        String showMsg = getIntent().getStringExtra("SHOW_MSG");
        boldTextView2.setText(""+showMsg);

        code.setText("" + MyApplication.refCode);
        // Prefers the HTML-formatted referral text; if parsing throws, the plain refText field is
        // shown instead.
        try {
            refText.setText(Html.fromHtml("" + MyApplication.refText_html));

        } catch (Exception e) {
            refText.setText("" + MyApplication.refText);

        }
        shareOnFacebook.setOnClickListener(view -> {
            AnimUtils.pan(shareOnFacebook);
            shareOnFacebook();
        });
        shareOnWhatsapp.setOnClickListener(view -> {
            AnimUtils.pan(shareOnWhatsapp);
            shareOnWhatsapp();
        });
        shareOnInstagram.setOnClickListener(view -> {
            AnimUtils.pan(shareOnInstagram);
            shareOnInstagram();
        });
        doneBtn.setOnClickListener(view -> {
            Intent intent = new Intent(activity, EntryActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the existing back stack, so after Done
            // the user lands on EntryActivity with no way back to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
        contactUsThnks.setOnClickListener(view -> openGmail());
        // The copy happens in onAnimationEnd, so the clipboard is written only after the pan
        // animation finishes, not at the moment of the tap.
        copy_code.setOnClickListener(view -> AnimUtils.panWithCallback(copy_code, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // runOnUiThread runs the block at once if already on the main thread and otherwise
                // posts it there, so the clipboard and toast calls always happen on the main
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", code.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        HelperMethods.showToastbar(activity, "Code Copied to Clipboard");
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));

    }

    /**
     * Opens a mailto view intent with a fixed subject and a body holding a version line; if no app
     * handles mailto, the catch shows the contact addresses in a toast instead.
     */
    void openGmail() {

        String to = "contact@app.example";
        String body = "\n\n\nApp Version: 72";

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("mailto:" + to));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Query");
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("You can contact us on contact@app.example or hello@app.example");
        }

    }
    void shareOnWhatsapp() {
        // When the package check passes the intent is pinned to that package; otherwise an
        // unpinned send intent lets the chooser list every app that accepts plain text.
        if (HelperMethods.isAppInstalled("com.whatsapp", this)) {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            shareReferral(whatsappIntent);
        } else {
            shareReferral(new Intent(Intent.ACTION_SEND));
        }

    }
    void shareOnInstagram() {
        if (HelperMethods.isAppInstalled("com.instagram.android", this)) {
            Intent instaIntent = new Intent(Intent.ACTION_SEND);
            instaIntent.setPackage("com.instagram.android");
            shareReferral(instaIntent);
        } else {
            shareReferral(new Intent(Intent.ACTION_SEND));
        }

    }
    /**
     * Fills in the payload shared by all three share buttons: plain-text type, subject, and a
     * message embedding the current referral code and the store link.
     */
    private void shareReferral(Intent shareIntent){
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TrigoCoins");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, checkout this app. I'm earning cash & giftcards on the TrigoCoins app? Download and earn from your smartphone! \n My Referral Code: "+MyApplication.refCode +"\nDownload Now: https://play.google.com/store/apps/details?id=com.dalvinex.trigocoins");
        // createChooser shows the picker even when a default handler exists; for a pinned intent
        // the choice is narrowed to that package's targets.
        startActivity(Intent.createChooser(shareIntent, "Share on "));
    }

    void shareOnFacebook(){

        if (HelperMethods.isAppInstalled("com.facebook.katana", this)) {
            Intent facebookIntent = new Intent(Intent.ACTION_SEND);
            facebookIntent.setPackage("com.facebook.katana");
            shareReferral(facebookIntent);
        } else {
            shareReferral(new Intent(Intent.ACTION_SEND));
        }

    }

    /**
     * Pausing here and replaying in onResume keeps the animation from running while the screen is
     * not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sellThanksAnimationView.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sellThanksAnimationView.playAnimation();
    }
}
