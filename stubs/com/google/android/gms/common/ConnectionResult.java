package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stand-in for a failed Google Play services connection: nothing the user can resolve.
 */
public class ConnectionResult {

    /**
     * Always false here, while a real Play services ConnectionResult can carry a resolution for
     * some failures.
     */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }
}
