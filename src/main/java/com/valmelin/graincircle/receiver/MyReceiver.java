/*
 * Listens for the push SDK's custom-message broadcast and forwards each message text, wrapped in a
 * Message, to the app's event bus through BusProvider. Other broadcasts are ignored.
 */
package com.valmelin.graincircle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /** The push SDK's broadcast of a custom message, and the extra holding its text. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the custom-message action is handled. The text is null when the extra is absent,
        // and it is still posted.
        if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(intent.getStringExtra(EXTRA_MESSAGE));
        }
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    private void processCustomMessage(String message) {
        SuperLog.e( message );
        // Subscribers on the bus receive a Message whose text is the raw push payload.
        Message customMessage = new Message();
        SuperLog.e( "BusProvider发送到推送下来的自定义消息: " + message );
        customMessage.setMessage( message );
        BusProvider.post( customMessage );
    }
}
