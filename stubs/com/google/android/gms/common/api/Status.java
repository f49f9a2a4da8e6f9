package com.google.android.gms.common.api;

/**
 * Stand-in for the result status of a Google Play services call.
 */
public class Status {

    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
