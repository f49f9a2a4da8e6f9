/*
 * Builds a bare FrameLayout with the content_frame id as the whole screen and places a
 * DailyCheckinFragment in it, which does the check-in work.
 */
package com.dalvinex.trigocoins;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalvinex.trigocoins.checkindaily.DailyCheckinFragment;
import com.dalvinex.trigocoins.common.BaseActivity;

/**
 * Hosts the daily check-in; started with EXTR_SHAKE it checks in by shaking.
 */
public class DailyCheckinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Go-Checkin & Earn");
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.content_frame);
        setContentView(frame);
        // After a recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new DailyCheckinFragment()).commit();
        }
    }
}
