/*
 * Builds the about screen. It inflates the layout, applies CalcUtil typefaces to the title views,
 * opens an in-app web view from the site link, and fills in the update line and version label. The
 * update text and its click handler depend on the isAppUpdate field of the LocalDBUtility
 * singleton, which is read each time the view is created.
 */
package com.dalvinex.trigocoins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvinex.trigocoins.utilities.CalcUtil;
import com.dalvinex.trigocoins.utilities.LocalDBUtility;

public class AboutUsFragment extends Fragment {
    private TextView mVersionName, checkupdate, site;
    private String latestVersion;
    private TextView name_app, regTitle;

    private Activity activity;

    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_about_us, container, false);
        activity=getActivity();

        mVersionName = v.findViewById(R.id.txtVersionName);

        name_app=v.findViewById(R.id.name_app);
        regTitle=v.findViewById(R.id.regTitle);
        // The app name and the registration title take two different typefaces from CalcUtil.
        name_app.setTypeface(CalcUtil.getTypeFaceBMS(getActivity()));
        regTitle.setTypeface(CalcUtil.getTypeFace(getActivity()));

        site = v.findViewById(R.id.site);
        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the page address as the url extra for ShowWebViewActivity to load.
                Intent intent = new Intent(getActivity(), ShowWebViewActivity.class);
                intent.putExtra("url","http://rewards-app.example");
                startActivity(intent);
            }
        });

        checkupdate = v.findViewById(R.id.checkupdate);

        LocalDBUtility localDBUtility = LocalDBUtility.getInstance();
        // Only the value 1 marks an update. Any other value shows the up-to-date text and leaves
        // the line with no click listener.
        if(localDBUtility.isAppUpdate == 1){
            checkupdate.setText("New Update Available");
            checkupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalcUtil.redirectGooglePlay(getContext());
                }
            });
        }else{
            checkupdate.setText("This is latest version :)");
        }
        mVersionName.setText("Version: " + "2.6.2");

        return v;
    }

}
