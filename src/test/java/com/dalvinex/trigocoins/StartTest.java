/*
 * Checks the first run of EntryActivity: after setup, the version label reads "Version 2.6.2" and
 * the terms-of-service dialog is already showing.
 */
package com.dalvinex.trigocoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsVersionAndTerms() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        assertEquals("Version 2.6.2", ((TextView) entry.findViewById(R.id.textView_version)).getText().toString());
        // The latest alert dialog is the terms dialog opened during setup.
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(terms.isShowing());
        assertEquals("Terms Of Service", org.robolectric.Shadows.shadowOf(terms).getTitle().toString());
    }
}
