package com.fenrivan.phone_message;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The details that tell this phone apart: maker, model, hardware and the Android id.
 */
public class PhoneMessageUtil {
    public String getPhoneMessage(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.FINGERPRINT + "|"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
