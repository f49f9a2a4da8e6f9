/*
 * Handles Firebase Cloud Messaging callbacks. The "message" entry of each incoming data message is
 * parsed as JSON, its numeric "id" chooses which activity a tap opens, and a plain-text or
 * downloaded-image notification is posted. Users who are not logged in always get a text
 * notification that opens EntryActivity, through openEntryActivity. Refreshed registration tokens
 * are kept in SecurePreferences under "fire_token". Parsing, network and notification failures are
 * caught and printed, so a bad payload shows no notification instead of stopping the service.
 */
package com.dalvinex.trigocoins.common.firebase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.dalvinex.trigocoins.EntryActivity;
import com.dalvinex.trigocoins.R;
import com.dalvinex.trigocoins.RewardsActivity;
import com.dalvinex.trigocoins.WatchVidActivity;
import com.dalvinex.trigocoins.common.HelperMethods;
import com.dalvinex.trigocoins.utilities.SecurePreferences;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Only the data payload's "message" entry is read. When that key is absent, get returns null
     * and setUpNotification does nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null && remoteMessage.getData() != null) {
            Map<String, String> params = remoteMessage.getData();
            setUpNotification(params.get("message"));
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Null or empty tokens are ignored, and a new token replaces whatever was stored under
        // "fire_token" before.
        if (token != null && !token.isEmpty()) {
            SecurePreferences securePreferences = SecurePreferences.getInstance(getApplicationContext());
            securePreferences.put("fire_token",token);
        }
    }

    /**
     * Posts an expandable text notification, but only if the message, title and PendingIntent are
     * all non-null. The message may hold HTML, which is flattened to plain text, so "<b>Won</b> 5
     * coins" appears as "Won 5 coins".
     */
    private void showTextNotification(PendingIntent pendingIntent, String message, String title, int notificationIdForIntent) {
        if (message != null && (title != null && (pendingIntent != null))) {
            try {

                String messageInText = Html.fromHtml(message).toString();
                // From API 26 a notification needs a channel, so the channel named by
                // push_channel_id is created before notify. Creating a channel that already exists
                // with the same id does not add a second one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = getApplicationContext().getString(R.string.push_channel_id);
                    Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                            .setContentTitle(title)
                            .setContentText(messageInText)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setStyle(new Notification.BigTextStyle().bigText(messageInText))
                            .setSmallIcon(R.drawable.ic_dollar)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_t))
                            .build();

                    NotificationManager notificationManager = ((NotificationManager)getSystemService(NOTIFICATION_SERVICE));
                    NotificationChannel channel = new NotificationChannel(channelId, "Push Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                    // Posting with the caller's random id gives each message its own notification
                    // instead of replacing an earlier one.
                    notificationManager.notify(notificationIdForIntent, notification);
                } else {
                    // Below API 26 there are no channels, so the compat builder is used without a
                    // channel id.
                    Notification notification = new NotificationCompat.Builder(this)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_t))
                            .setContentTitle(title)
                            .setContentText(messageInText)
                            .setContentIntent(pendingIntent)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageInText))
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_dollar).build();

                    NotificationManager notificationManager = ((NotificationManager)getSystemService(NOTIFICATION_SERVICE));
                    notificationManager.notify(notificationIdForIntent, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Downloads the picture at picUrl on the calling thread and shows it in the expanded view of a
     * notification titled "#TrigoCoins". A null or malformed URL, a failed connection or any other
     * exception lands in the catch block, so no notification is posted.
     */
    private void showImageNotification(PendingIntent pendingIntent, String message, String picUrl, final int notificationIdForIntent) {
        try {
            Notification notification;
            URL url = new URL(picUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            Bitmap largeIcon = BitmapFactory.decodeStream(con.getInputStream());
            // The stream has already been decoded into largeIcon, so the connection is closed
            // before the notification is built.
            con.disconnect();
            String messageInText = Html.fromHtml(message).toString();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Without a NotificationManager there is nowhere to post, so the method returns
            // without showing anything.
            if (notificationManager == null)
                return;

            NotificationCompat.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getApplicationContext().getString(R.string.push_channel_id);
                NotificationChannel channel = new NotificationChannel(channelId, "Push Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);

                notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_dollar)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_t))
                        .setContentTitle("#TrigoCoins")
                        .setContentText(messageInText)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_dollar)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_t))
                        .setContentTitle("#TrigoCoins")
                        .setContentText(messageInText)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
            }


            notification = notificationBuilder.build();
            // The built notification keeps the standard collapsed content. Its expanded view is
            // replaced by the custom_notification layout, whose image view holds the downloaded
            // bitmap. These remote views are assigned to the built Notification's bigContentView
            // field, so this step comes after build().
            @SuppressLint("RemoteViewLayout") RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
            contentView.setImageViewBitmap(R.id.image, largeIcon);
            notification.bigContentView = contentView;
            notificationManager.notify(notificationIdForIntent, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Parses the payload, picks the target activity and notification style from its "id", and
     * posts the notification. A JSONException or a non-numeric id is caught below, so nothing is
     * shown in that case.
     */
    private void setUpNotification(String message) {
        if (message != null) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // One random positive number serves as both the PendingIntent request code and the
                // notification id. nextInt() spans every int value, including zero and negatives,
                // so the loop draws again until it gets at least 1; about half of all draws are
                // rejected.
                Random random = new Random();
                int notificationTag = random.nextInt();
                while (notificationTag < 1) {
                    notificationTag = random.nextInt();
                }
                // Logged-out users get the entry-screen text notification, whatever the id says.
                if (!HelperMethods.isUserLogin(getApplicationContext())){
                    openEntryActivity(jsonObject);
                }else {

                    PendingIntent pendingIntent;
                    // Ids 11 to 15 post text notifications built from "title" and "message". Ids
                    // 22 to 26 post image notifications built from "message" and "url". Id 1 and
                    // any unknown id fall back to openEntryActivity. For example,
                    // {"id":"15","title":"Bonus","message":"..."} reaches case 15 and posts a text
                    // notification that opens RewardsActivity.
                    switch (Integer.parseInt(jsonObject.getString("id"))) {
                        case 1:
                            openEntryActivity(jsonObject);
                            break;
                        case 11:
                        case 13:
                        case 14:
                            Intent intentLogin = new Intent(this, EntryActivity.class);
                            // NEW_TASK lets the activity start from the service, which is not an
                            // activity context. CLEAR_TASK removes the existing task, so the
                            // target opens in a fresh task.
                            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // Using notificationTag as the request code keeps this PendingIntent
                            // separate from those made for earlier notifications that target the
                            // same activity. With an equal request code and an equal intent, the
                            // system would return the existing PendingIntent instead.
                            pendingIntent = PendingIntent.getActivity(this, notificationTag, intentLogin, 0);
                            showTextNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("title"), notificationTag);
                            break;

                        case 12:
                            Intent watchVideo = new Intent(this, WatchVidActivity.class);
                            watchVideo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            pendingIntent = PendingIntent.getActivity(this, notificationTag, watchVideo, 0);
                            showTextNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("title"), notificationTag);
                            break;


                        case 15:
                            Intent intent = new Intent(this, RewardsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            pendingIntent = PendingIntent.getActivity(this, notificationTag, intent, 0);
                            showTextNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("title"), notificationTag);
                            break;

                        case 24:
                            Intent trendingVideoIntent = new Intent(this, EntryActivity.class);
                            trendingVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            pendingIntent = PendingIntent.getActivity(this, notificationTag, trendingVideoIntent, 0);
                            // Image notifications ignore any "title" in the payload and use the
                            // fixed title set in showImageNotification.
                            showImageNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("url"), notificationTag);
                            break;

                        case 25:
                            Intent friendsWallIntent = new Intent(this, EntryActivity.class);
                            friendsWallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            pendingIntent = PendingIntent.getActivity(this, notificationTag, friendsWallIntent, 0);
                            showImageNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("url"), notificationTag);
                            break;
                        case 26:
                            Intent rewardedVideoIntent = new Intent(this, RewardsActivity.class);
                            rewardedVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            pendingIntent = PendingIntent.getActivity(this, notificationTag, rewardedVideoIntent, 0);
                            showImageNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("url"), notificationTag);
                            break;

                        case 22:
                            Intent intentPhoto = new Intent(this, EntryActivity.class);
                            intentPhoto.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            pendingIntent = PendingIntent.getActivity(this, notificationTag, intentPhoto, 0);
                            showImageNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("url"), notificationTag);
                            break;
                        case 23:
                            Intent watchVideoImageIntent = new Intent(this, WatchVidActivity.class);
                            watchVideoImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            pendingIntent = PendingIntent.getActivity(this, notificationTag, watchVideoImageIntent, 0);
                            showImageNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("url"), notificationTag);
                            break;
                        default:
                            openEntryActivity(jsonObject);
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts a text notification that opens EntryActivity, but only when the payload has both
     * "title" and "message"; otherwise it returns without posting. The intent carries
     * CLICK_NOTIFICATION=true for EntryActivity to read. A fresh random positive tag is drawn here
     * the same way as in setUpNotification, since no tag is passed in. Exceptions from getString
     * propagate to the caller.
     */
    void openEntryActivity(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("title") && jsonObject.has("message")){
            Random random = new Random();
            int  notificationTag = random.nextInt();
            while (notificationTag < 1) {
                notificationTag = random.nextInt();
            }
            Intent intentLoginScreen = new Intent(this, EntryActivity.class);
            intentLoginScreen.putExtra("CLICK_NOTIFICATION",true);
            intentLoginScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationTag, intentLoginScreen, 0);
            showTextNotification(pendingIntent, jsonObject.getString("message"), jsonObject.getString("title"), notificationTag);
        }
    }
}
