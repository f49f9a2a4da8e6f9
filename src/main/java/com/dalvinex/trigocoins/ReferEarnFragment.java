/*
 * Builds the refer-and-earn screen. It shows the referral code and share text held in static
 * MyApplication fields, plays a Lottie animation and logs a screen event. Share sends the code and
 * plain text through HelperMethods. Copy plays a pan animation and then puts the displayed code on
 * the clipboard. Tapping the version label opens ProfileActivity with the user's stored details
 * and an update-check request.
 */
package com.dalvinex.trigocoins;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvinex.trigocoins.common.AnimUtils;
import com.dalvinex.trigocoins.common.FabricImpl;
import com.dalvinex.trigocoins.common.HelperMethods;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.MyApplication;
import com.dalvinex.trigocoins.utilities.SecurePreferences;

public class ReferEarnFragment extends Fragment {

    private TextView site, code;
    private TextView mVersionName;
    private String latestVersion;
    LottieAnimationView lottiRefer;
    private TextView regTitle, name_app, refText;
    View shareBtn, copy_code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_referearn, container, false);

        mVersionName = rootView.findViewById(R.id.txtVersionName);
        refText = rootView.findViewById(R.id.refText);
        name_app = rootView.findViewById(R.id.name_app);
        regTitle = rootView.findViewById(R.id.regTitle);
        lottiRefer = rootView.findViewById(R.id.lottiRefer);
        // A repeat count of 3 means one play followed by three repeats, four runs in all.
        lottiRefer.setRepeatCount(3);
        lottiRefer.playAnimation();
        name_app.setTypeface(CalcUtil.getTypeFace(getActivity()));
        regTitle.setTypeface(CalcUtil.getTypeFace(getActivity()));

        site = rootView.findViewById(R.id.site);

        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShowWebViewActivity.class);
                intent.putExtra("url", "http://rewards-site.example");
                startActivity(intent);
            }
        });

        code = rootView.findViewById(R.id.code);
        copy_code = rootView.findViewById(R.id.copy_code);
        shareBtn = rootView.findViewById(R.id.shareBtn);
        // The + "" concatenation turns any value, including null, into display text.
        code.setText(MyApplication.refCode + "");
        // The HTML form of the referral text is preferred. If building it throws, the plain-text
        // form is shown instead.
        try {
            refText.setText(Html.fromHtml(MyApplication.refText_html + ""));
        } catch (Exception e) {
            refText.setText(MyApplication.refText + "");
        }
        FabricImpl.logMainScreenButtons( getContext(), "refern");
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the plain-text referral message, not the HTML form shown on screen.
                HelperMethods.shareRefCode("" + MyApplication.refCode, getActivity(), "" + MyApplication.refText);
            }
        });
        copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clipboard write is deferred to the animation's end callback, so the pan
                // plays fully before the code is copied and the confirmation appears.
                AnimUtils.panWithCallback(copy_code, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The copy happens only after the pan animation ends, and is dropped when
                        // the fragment was detached before then.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the text currently shown in the code view, which was
                                // filled from MyApplication.refCode above.
                                ClipData clip = ClipData.newPlainText("label", code.getText().toString());
                                clipboard.setPrimaryClip(clip);
                                HelperMethods.showToastbar(getActivity(), "Code Copied to Clipboard");
                            }
                        });


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });


        mVersionName.setText("Version: 2.6.2");
        // The version label doubles as the entry point to the profile screen.
        mVersionName.setOnClickListener(v -> openProfile());
        return rootView;
    }

    /**
     * Reads the name, email and photo URL saved under "un", "ue" and "pic" and passes them as the
     * extras ProfileActivity reads. Any missing preference goes through as a null extra. The
     * checkupdate extra makes ProfileActivity show its progress dialog and run the update check.
     */
    void openProfile() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        SecurePreferences sp = SecurePreferences.getInstance(getActivity());
        String un = sp.getString("un");
        String ue = sp.getString("ue");
        String pic = sp.getString("pic");
        intent.putExtra("personName", un);
        intent.putExtra("email", ue);

        intent.putExtra("personPhotoUrl", pic);
        intent.putExtra("checkupdate", "checkupdate");
        startActivity(intent);
    }
}
