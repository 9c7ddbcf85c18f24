/*
 * Receives Firebase Cloud Messaging pushes, keeps the refreshed device token, and turns a chat
 * payload into a notification that opens HomeActivity when tapped. onMessageReceived parses the
 * "body" data entry into a PojoNotification, builds the launch Intent in the instance field
 * intent, and then calls sendNotification, which reads that field back. The Intent must therefore
 * be built before sendNotification runs. A notification appears only when the user_subscription
 * preference is true, the payload has a type, and ApplicationGlobal.isChat is false.
 */
package com.elbedex.farmersapp.WebServices.WebUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.ApplicationGlobal;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MyFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    /**
     * These fields are shared between the two methods: onMessageReceived fills intent and type,
     * and sendNotification wraps intent. count is never assigned in this class, so its default 0
     * reaches the Count extra as "0".
     */
    Intent intent;
    Bundle bundle;
    String id;
    String type;
    int count;

    private static final String TYPE = "TYPE";
    private static final String Count = "Count";

    @Override
    public void onNewToken(String token) {
        // The token is kept only in this static field; nothing in this class sends it anywhere.
        GeneralFunctions.DEVICE_TOKEN = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message: " + remoteMessage.getData());
        }
        // If the data has no "body" key, get returns null and Gson returns null for null input, so
        // resposnse is null. The getType call that follows then throws inside the try, and the
        // exception is only printed.
        PojoNotification resposnse = new Gson().fromJson(remoteMessage.getData().get("body"), PojoNotification.class);

        try {

            // The Intent is built only for a typed payload, the same condition sendNotification
            // checks, so a notification never wraps a stale Intent left from an earlier message.
            if (resposnse.getType() != null) {
                type = resposnse.getType();
                intent = new Intent(this, HomeActivity.class);

                //  No two activity stacking
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("chatId", resposnse.getChatID());
                // The "type" extra is always "notification", whatever the payload's type; the
                // payload's user ID goes out as "id".
                intent.putExtra("type", "notification");
                intent.putExtra("id", resposnse.getUserID());
                intent.putExtra("name", resposnse.getName());
                intent.putExtra("pic", resposnse.getImage());
                intent.putExtra("Count", String.valueOf(count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // A missing preference reads as false, so when the subscription flag is unset, no
        // notification is shown.
        if (Prefs.with(getBaseContext()).getBoolean("user_subscription",false)){
            sendNotification(resposnse);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(PojoNotification resposnse) {
        if (resposnse != null && resposnse.getType() != null) {

            if (ApplicationGlobal.isChat == false) {
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1410 /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Farmer Made")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[]{1000, 1000, 1000});
                // The body text depends on the type: for FARM_IMAGE from a name N, it reads "N
                // sent you an image". Any other type gets no body text, only the fixed title.
                if (resposnse.getType().equals("FARM_AUDIO")) {
                    notificationBuilder.setContentText(resposnse.getName() + " sent you an audio");
                } else if (resposnse.getType().equals("FARM_IMAGE")) {
                    notificationBuilder.setContentText(resposnse.getName() + " sent you an image");
                } else if (resposnse.getType().equals("FARM_VIDEO")) {
                    notificationBuilder.setContentText(resposnse.getName() + " sent you a video");
                } else if (resposnse.getType().equals("TEXT")) {
                    notificationBuilder.setContentText(resposnse.getName() + ": " + resposnse.getMessage().getMessage());
                }

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Because the ID is fixed, each new message replaces the previous notification
                // instead of adding another one.
                notificationManager.notify(1410 /* ID of notification */, notificationBuilder.build());
            }
        }
    }

}
