/*
 * A started service that shows the "message" extra it was started with as a long toast; binding
 * returns null.
 */
package com.renralia.g.kaizk_en;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class GCMNotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {

        return null;

    }

    @Override
    public void onStart(Intent intent, int startid) {


        // A null intent shows nothing.
        if (intent != null) {

            String message = intent.getStringExtra("message");

            // トースト表示

            Toast.makeText(this, message, Toast.LENGTH_LONG).show();

        }

    }

}
