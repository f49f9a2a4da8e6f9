/*
 * Passes each received intent unchanged to TrigoEngineService as JobIntentService work.
 */
package com.dalvinex.trigocoins.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dalvinex.trigocoins.service.TrigoEngineService;

/**
 * Receives the daily reminder alarm and hands the work to TrigoEngineService.
 */
public class TrigoEngineReceiver extends BroadcastReceiver {

    /**
     * JobIntentService needs every piece of work for one service class to use the same job id.
     */
    private static final int JOB_ID = 1650;

    @Override
    public void onReceive(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, TrigoEngineService.class, JOB_ID, intent);
    }
}
