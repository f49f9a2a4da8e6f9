/*
 * Activity that shows a TabHost with three tabs, each bound to a view already in its layout and
 * labelled with a fixed string.
 */
package com.dalvinex.trigocoins.utilities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalvinex.trigocoins.R;

public class TabWidget extends Activity{


    @Override
    public void onCreate(Bundle bundle){

        super.onCreate(bundle);
        setContentView(R.layout.activity_tabwidget);

        TabHost tabhost = findViewById(R.id.tabhost);
        // The host is looked up by id rather than hosted by a TabActivity, so setup() must run
        // before any addTab call.
        tabhost.setup();

        TabHost.TabSpec spec = tabhost.newTabSpec("tag1");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Analog Clock");

        tabhost.addTab(spec);

        spec = tabhost.newTabSpec("tag2");
        spec.setContent(R.id.tab2);
        spec.setIndicator("DigitalClock");

        tabhost.addTab(spec);

        spec = tabhost.newTabSpec("tag3");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Button");

        tabhost.addTab(spec);

    }

}
