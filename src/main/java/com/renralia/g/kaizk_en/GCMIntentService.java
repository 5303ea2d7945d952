/*
 * Receives GCM push events. A RECEIVE message is shown twice: as a toast through
 * GCMNotificationService, and as a status-bar notification that opens AppKoiGame with the
 * "notification" extra set to true. Registration ids and errors are only logged.
 */
package com.renralia.g.kaizk_en;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.renralia.AndroidSystem;

public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // プッシュ通知受け取りのためにcontext,registrationIdを受け取る
        AndroidSystem.LogD("registration id:", registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
      // クラウドサーバーから登録解除されたときに呼ばれる
    }

    @Override
    protected void onError(Context context, String errorId) {
      // エラーのとき。SENDERIDが間違っていたり、
      // サーバーに接続できなかったときとか
        AndroidSystem.LogD("", errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // GCMサーバーからプッシュ通知のメッセージが来たら、ここが呼ばれる

        String action = intent.getAction();

        // Only the receive action is handled; any other action has no effect.
        if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {

            // getStringExtra gives null when the sender left out "message"; the value is passed on
            // unchanged to both the toast and the notification.
            String message = intent.getStringExtra("message");

            //システムトースト表示
            Intent i = new Intent(getApplicationContext(), GCMNotificationService.class);
            i.putExtra("message", message);
            startService(i);

            //ステータスバーにアイコン表示
            NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.icon, "Retrieved a notification", System.currentTimeMillis());

            Intent n = new Intent(getApplication(), AppKoiGame.class);
            n.putExtra("notification", true);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, n, 0);
            notification.setLatestEventInfo(getApplication(), context.getApplicationContext().getString(R.string.app_name), message, contentIntent);
            // Using R.string.app_name as the notification id means each new message replaces the
            // previous one in the status bar instead of stacking.
            nm.notify(R.string.app_name, notification);

        }
    }
}
