/*
 * Posts one reminder notification each time work is handed to this JobIntentService, picking its
 * title and text from a random number. onHandleWork may first overwrite the two text fields, then
 * builds a notification that opens EntryActivity with a from_notification extra. On Android O and
 * later it makes sure a channel exists and posts under a fresh random id. On older releases it
 * uses the compat builder with sound, vibration and LED settings, and a fixed id. Any exception is
 * shown as a toast rather than thrown.
 */
package com.dalvinex.trigocoins.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dalvinex.trigocoins.EntryActivity;
import com.dalvinex.trigocoins.R;
import com.dalvinex.trigocoins.utilities.CalcUtil;

import java.util.Random;

public class TrigoEngineService extends JobIntentService
{
    /**
     * Extra key put on the launch intent; its value is always the string test.
     */
    private static final String EX_FROM_NOTIFICATION ="from_notification";
    /**
     * Only the pre-O branch uses this id, so each new notification there replaces the one before
     * it.
     */
    private static int NOTIFICATION_ID = 1;
    private NotificationManager notificationManager;
    Notification notification;
    private PendingIntent pendingIntent;
    /**
     * These defaults are used when no divisibility test below matches. Because the branches assign
     * these fields, a text picked in one run stays for a later run on the same instance that
     * matches no branch.
     */
    private String  display_text = "It is good day!",
                    display_title = "New Apps are ready";

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final Context context = getApplicationContext();

        int randcd = CalcUtil.getRandomInteger(1, 50);
        // The tests run in order, so the first divisor wins: 15 and 21 take the %3 text, 35 takes
        // %5, 49 takes %7, and 1 or 11 keep the current fields.
        if(randcd%3==0)
        {
            display_title = "Mine some TrigoCoins!";
            display_text = "Beautiful day to grab some coins!";
        }
        else if(randcd%5==0)
        {
            display_title = "Rise n\u2019 shine!";
            display_text = "Play now & earn";
        }
        else if(randcd%7==0)
        {
            display_title = "Hola!";
            display_text = "Would you like to check some bonus coins?";
        }

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getApplicationContext().getString(R.string.dailtasks_channelid);

                Intent notificationIntent = new Intent(context, EntryActivity.class);
                Bundle mExtras = new Bundle();
                mExtras.putString(EX_FROM_NOTIFICATION,"test");
                notificationIntent.putExtras(mExtras);

                // The request code is the current time in milliseconds truncated to int, so each
                // notification gets its own PendingIntent; FLAG_UPDATE_CURRENT refreshes the
                // extras if a code does repeat.
                PendingIntent pending = PendingIntent.getActivity( context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                int color = ContextCompat.getColor(context, R.color.demo_card_background_color1);

                Notification customNotification = new Notification.Builder(getApplicationContext(), channelId)
                        .setContentTitle(display_title)
                        .setContentText(display_text)
                        .setContentIntent(pending)
                        .setAutoCancel(true)
                        .setColor(color)
                        .setSmallIcon(R.drawable.ic_dollar)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.play_video))
                        .build();

                NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels are required from O on; creating one whose id already exists does not
                // add a second channel.
                NotificationChannel eventual_channel = new NotificationChannel(channelId, "Daily Tasks", NotificationManager.IMPORTANCE_DEFAULT);
                notif.createNotificationChannel(eventual_channel);

                // Draw random ids until a positive one comes up
                Random random = new Random();
                int id = random.nextInt();
                while (id < 1)
                    id = random.nextInt();
                // A new id for each post means these notifications stack instead of replacing each
                // other.
                notif.notify(id, customNotification);
            }
            else
            {
                notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                Intent cintent = new Intent(this, EntryActivity.class);
                Bundle mExtras = new Bundle();
                mExtras.putString(EX_FROM_NOTIFICATION,"test");
                cintent.putExtras(mExtras);
                pendingIntent = PendingIntent
                        .getActivity(context
                                , (int) System.currentTimeMillis()
                                , cintent
                                , PendingIntent.FLAG_UPDATE_CURRENT);

                Resources resources = getResources();

                int color = ContextCompat.getColor(context, R.color.demo_card_background_color1);
                Uri alarmSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_ALARM);

                notification = new NotificationCompat.Builder(this)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_dollar)
                        .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.play_video))
                        .setTicker("#TrigoCoins")
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setColor(color)
                        .setSound(alarmSound)
                        .setContentTitle(display_title)
                        .setContentText(display_text)
                        .build();

                // The flags and defaults are ORed in after build(), so whatever the builder
                // already set is kept.
                notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                notification.ledARGB = 0xffffa500;
                // The LED blinks 800 ms on and 1000 ms off in the colour set above.
                notification.ledOnMS = 800;
                notification.ledOffMS = 1000;

                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
        catch (Exception e)
        {
            // Both branches share this catch; the failure is shown, not rethrown, so the work
            // still ends normally.
            CalcUtil.showToast(e.getMessage(), context);
        }
    }
}
