/*
 * Drives the main action screen. It keeps one inflated root view across view recreations, wires
 * each button to launch its activity, and shows or hides the second play and video buttons from
 * static flags on LocalDBUtility. The host NavigationDrawerMainActivity opens and closes a
 * referral-code panel through the OnRefCodeCommn callbacks; the panel starts hidden, and
 * submitting a code sends a parameter map to the host's applyRefCode. initViews must run before
 * initListeners and setupMain2Buttons, because both dereference the views it looks up.
 */
package com.dalvinex.trigocoins;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvinex.trigocoins.common.FabricImpl;
import com.dalvinex.trigocoins.common.HelperMethods;
import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.DeviceID;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;
import com.dalvinex.trigocoins.utilities.SecurePreferences;

import java.util.HashMap;
import java.util.Map;

public class ActionFragment extends Fragment implements NavigationDrawerMainActivity.OnRefCodeCommn {
    /**
     * Inflated once and then reused: onCreateView inflates only while this is null, so later calls
     * return the same view object.
     */
    View rootView;
    Button btn_firsthit;
    ImageView btn_videoCheck, btn_dailyBonus, btn_playnearn;
    ImageView btn_videoCheck2;
    View btn_videoCheck2_divider;
    ImageView btn_playnearn2;
    View btn_playnearn2_divider;
    TextView result_tv;

    LinearLayout noReferralLL;
    TextView applyRefBtn;
    EditText refCodeEditxt;
    RelativeLayout refCodeLayout;

    public ActionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Empties the container holding the cached root, so the root has no parent when
        // onCreateView hands it back again.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_action, container, false);
        } else {
            // A view can have only one parent. Detaching the cached root here keeps the container
            // from throwing IllegalStateException when it adds the root again.
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }
        // These run on every call, so lookups and listeners are redone even for the reused root.
        initViews(rootView);
        initListeners();
        setupMain2Buttons();
        return rootView;
    }

    void initViews(View v) {

        btn_videoCheck = v.findViewById(R.id.btn_videoCheck);
        btn_videoCheck2 = v.findViewById(R.id.btn_videoCheck2);
        btn_videoCheck2_divider = v.findViewById(R.id.btn_videoCheck2_divider);
        btn_playnearn = v.findViewById(R.id.btn_interstitial);
        btn_playnearn2 = v.findViewById(R.id.btn_interstitial2);
        btn_playnearn2_divider = v.findViewById(R.id.btn_playnearn2_divider);
        btn_firsthit = v.findViewById(R.id.btn_firsthit);
        btn_firsthit.setTypeface(CalcUtil.getTypeFace(getActivity()));

        btn_dailyBonus = v.findViewById(R.id.btn_dailyBonus);

        noReferralLL = v.findViewById(R.id.noReferralLL);
        applyRefBtn = v.findViewById(R.id.applyRefBtn);
        refCodeEditxt = v.findViewById(R.id.refCodeEditxt);
        refCodeLayout = v.findViewById(R.id.refCodeLayout);
        // The panel is hidden on every view creation until the host calls openRefCodeView.
        refCodeLayout.setVisibility(View.GONE);
    }

    /*  onListeners*/
    private void initListeners() {

        // Does nothing unless the host is NavigationDrawerMainActivity, since the request goes
        // through that activity's applyRefCode.
        applyRefBtn.setOnClickListener(view -> {
            if (getActivity() instanceof NavigationDrawerMainActivity) {
                if (refCodeEditxt.getText().toString().isEmpty()) {
                    HelperMethods.showToastbar(getContext(), "Enter valid referral code!");
                } else if (refCodeEditxt.getText().toString().length() <= 5) {
                    HelperMethods.showToastbar(getContext(), "Enter valid referral code!");
                } else {
                    SecurePreferences prefs = SecurePreferences.getInstance(getContext());
                    Map<String, String> params = new HashMap<>();
                    // The code is trimmed and upper-cased before sending. The value logged
                    // afterward is upper-cased but not trimmed.
                    params.put("referral_code", refCodeEditxt.getText().toString().trim().toUpperCase());
                    // The email comes from SecurePreferences under the key ue.
                    params.put("email_id", prefs.getString("ue"));
                    params.put("imei_number", DeviceID.getImei(getContext()));
                    params.put("android_id", DeviceID.getDeviceId(getContext()));
                    params.put("app_version", CalcUtil.getAppVersion(getContext()));
                    ((NavigationDrawerMainActivity) getActivity()).applyRefCode(params);
                    FabricImpl.logCustom(getContext(), "Refer_Apply", "refcode", refCodeEditxt.getText().toString().toUpperCase());
                }
            }
        });
        noReferralLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel locally before notifying the host, so it closes even when the
                // host is some other activity.
                refCodeLayout.setVisibility(View.GONE);
                if (getActivity() instanceof NavigationDrawerMainActivity) {
                    ((NavigationDrawerMainActivity) getActivity()).dontHaveRefCodeClicked();
                }
            }
        });


        btn_firsthit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RewardsActivity.class);
                startActivity(intent);
            }
        });
        btn_videoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WatchVidActivity.class);
                startActivity(intent);
            }
        });
        btn_videoCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WatchVidActivity.class);
                // Only the second button sets BTN_POSITION, to 2; the first video button's intent
                // carries no such extra.
                intent.putExtra("BTN_POSITION", 2);
                startActivity(intent);
            }
        });
        btn_playnearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyAdActivity.class);
                startActivity(intent);
            }
        });
        btn_playnearn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyAdActivity.class);
                // Same pattern as the video buttons: only the second play button adds BTN_POSITION
                // 2.
                intent.putExtra("BTN_POSITION", 2);
                startActivity(intent);
            }
        });
        btn_dailyBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DailyCheckinActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Looks up result_tv in the host activity's layout, not in this fragment's root. It therefore
     * needs an attached activity whose layout contains that id.
     */
    public void setTextViewFromActivity(String str) {
        result_tv = getActivity().findViewById(R.id.result_tv);
        result_tv.setText(str);
    }

    /**
     * Host callback. It assumes onCreateView has already run, since refCodeLayout is assigned in
     * initViews.
     */
    @Override
    public void closeRefCodeView() {
        refCodeLayout.setVisibility(View.GONE);
    }

    @Override
    public void openRefCodeView() {
        refCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A flag value of 1 hides the second button and its divider, and any other value shows them.
     * Because the method belongs to OnRefCodeCommn, the host can call it again to reapply the
     * flags.
     */
    @Override
    public void setupMain2Buttons() {
        if (LocalDBUtility.playEarn2_showbtn == 1) {
            btn_playnearn2.setVisibility(View.GONE);
            btn_playnearn2_divider.setVisibility(View.GONE);
        } else {
            btn_playnearn2.setVisibility(View.VISIBLE);
            btn_playnearn2_divider.setVisibility(View.VISIBLE);
        }
        if (LocalDBUtility.watchVid2_showbtn == 1) {
            btn_videoCheck2.setVisibility(View.GONE);
            btn_videoCheck2_divider.setVisibility(View.GONE);
        } else {
            btn_videoCheck2.setVisibility(View.VISIBLE);
            btn_videoCheck2_divider.setVisibility(View.VISIBLE);
        }
    }
}
