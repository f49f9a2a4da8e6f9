/*
 * Shows an exit-confirmation bottom sheet whose title comes from the fragment arguments.
 * newInstance stores the title and an exit flag, and onCreate reads both back along with the host
 * activity. Cancel only dismisses the sheet, while yes acts only when the flag is 0, dismissing
 * the sheet and finishing the host activity.
 */
package com.dalvinex.trigocoins;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MyBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private String mString;
    private Activity activity;
    private int mFlagExit;

    public static MyBottomSheetDialogFragment newInstance(Activity activity, String str, int mFlagExit) {
        // Values go into the arguments Bundle so they survive fragment recreation; onCreate reads
        // them under the same keys.
        Bundle args = new Bundle();
        args.putInt("mFlagExit", mFlagExit);
        args.putString("string", str);
        MyBottomSheetDialogFragment fragment = new MyBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        mString = getArguments().getString("string");
        mFlagExit = getArguments().getInt("mFlagExit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bottom_sheet_exitl, container, false);
        TextView txtAlertTitle = v.findViewById(R.id.txtAlertTitle);
        Button btnAlertCancel = v.findViewById(R.id.btnCancel);
        Button btnYes = v.findViewById(R.id.btnYes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For any nonzero flag the yes button does nothing and the sheet stays open.
                if (mFlagExit == 0) {
                 dismiss();
                    // finish() ends the activity captured from getActivity() in onCreate, which is
                    // the activity hosting this sheet.
                    activity.finish();
                }

            }
        });

        txtAlertTitle.setText(mString);

        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dismiss();
            }
        });

        return v;
    }

}
