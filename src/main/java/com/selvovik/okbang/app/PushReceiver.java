/*
 * Handles JPush broadcasts and opens a screen when the user taps a push notification. On an opened
 * notification it parses the extras JSON and routes by its type field: gift opens
 * NotificationActivity and msg opens ChatActivity for the sender. Received notifications only read
 * their fields, and any other action is ignored. Parsing or launch errors are logged and
 * swallowed.
 */
package com.selvovik.okbang.app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.selvovik.okbang.activity.ChatActivity;
import com.selvovik.okbang.activity.NotificationActivity;

import org.json.JSONObject;

/**
 * 自定义接收器
 *
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    private NotificationManager nm;

    @Override public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        // Only the received and opened actions are handled; other JPush broadcasts fall through
        // with no effect.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            openNotification(context, bundle);
        }
    }

    private void receivingNotification(Context context, Bundle bundle){
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
    }

    //打开自定义的Activity
    private void openNotification(Context context, Bundle bundle) {
        // The extras string is the custom JSON payload attached to the push.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        try {
            JSONObject extrasJson = new JSONObject(extras);
            // optString returns an empty string when type is absent, so an unknown or missing type
            // opens nothing.
            String type = extrasJson.optString("type");

            if ("gift".equals(type)) {
                Intent mIntent = new Intent(context, NotificationActivity.class);
                // Page 0 is passed along with the whole push bundle, so NotificationActivity also
                // sees the title, alert and extras.
                mIntent.putExtra("EXTRA_PAGE", 0);
                mIntent.putExtras(bundle);
                // A broadcast receiver's context is not an Activity, so the new-task flag is
                // needed for startActivity to succeed.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);

            } else if ("msg".equals(type)) {
                Intent mIntent = new Intent(context, ChatActivity.class);

                // getString throws if from_uid is missing; the catch below then logs it, and no
                // chat opens.
                mIntent.putExtra(ChatActivity.EXTRA_FRIEND_ID, extrasJson.getString("from_uid"));

                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }

        }catch (Exception e){
            // Reached on malformed or null extras, a missing from_uid or a failed launch; the
            // broadcast itself still completes normally.
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
        }
    }

}
