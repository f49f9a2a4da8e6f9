/*
 * Shows a bottom sheet with a header and message taken from the fragment arguments, which the user
 * cannot close by back press or outside tap. The caller builds it with newInstance, which stores
 * both strings under the keys that onCreate reads back. A listener must be registered through
 * setOnThanksClicked before the cancel button is tapped, because that handler calls it directly.
 * The yes button dismisses the sheet and passes the host activity to CalcUtil.redirectGooglePlay.
 */
package com.dalvinex.trigocoins;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalvinex.trigocoins.utilities.CalcUtil;

public class MyBottomDismissDialogFragment extends BottomSheetDialogFragment {

    private String mString;
    private Activity activity;
    private String showMsg;

    public void setOnThanksClicked(MyBottomDismissDialogFragment.OnThanksClicked onThanksClicked) {
        this.onThanksClicked = onThanksClicked;
    }

    /**
     * Callback the cancel button invokes before the sheet dismisses itself; assigned through
     * setOnThanksClicked.
     */
    OnThanksClicked onThanksClicked;
    interface OnThanksClicked{
        void onThanks();
    }

    /**
     * Returns a new fragment rather than configuring this instance; the keys string and showMsg
     * must match the reads in onCreate.
     */
    public MyBottomDismissDialogFragment newInstance(String showMsg,String str, int mFlagExit) {
        Bundle args = new Bundle();
        args.putString("string", str);
        args.putString("showMsg", showMsg);
        MyBottomDismissDialogFragment fragment = new MyBottomDismissDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // getArguments() is dereferenced directly, so the fragment must carry arguments, as
        // newInstance supplies.
        mString = getArguments().getString("string");
        showMsg = getArguments().getString("showMsg");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setCancelable(false) blocks back-press dismissal and setCanceledOnTouchOutside(false)
        // blocks outside taps, so only the two buttons close the sheet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.bottom_sheet_dismiss, container, false);

        LinearLayout llbottom = v.findViewById(R.id.layout_bottom_backg);
        TextView txtAlertHeader = v.findViewById(R.id.txtAlertHeader);
        TextView txtAlertTitle = v.findViewById(R.id.tv_txtAlertTitle);
        Button btnAlertCancel = v.findViewById(R.id.btnCancel);
        Button btnYes = v.findViewById(R.id.btnYes);

        txtAlertHeader.setTypeface(CalcUtil.getTypeFace(activity));
        txtAlertTitle.setTypeface(CalcUtil.getTypeFace(activity));
        // The background colour comes from CalcUtil.getColor with a fixed hex string rather than a
        // colour resource.
        llbottom.setBackgroundColor(CalcUtil.getColor("#50B848"));

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CalcUtil.redirectGooglePlay(activity);
            }
        });

        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismiss(), so it runs while the fragment is
                // still attached.
                onThanksClicked.onThanks();
                dismiss();
            }
        });

        txtAlertTitle.setText(showMsg);
        txtAlertHeader.setText(mString);

        return v;
    }

}
