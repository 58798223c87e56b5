/*
 * Stand-in for the modem vendor's OEM hook. It reports ready on the main looper after it is made,
 * as a service connection would, and keeps every field test mode request in REQUESTS. While field
 * test mode is on for a phone, the modem sends ACTION_EM_DATA_RECEIVED with the payload of the file
 * that the system property "ftm.em.<phone>" names: hex bytes, multi-byte fields little-endian as
 * the device writes them. Where no file is named, nothing is sent.
 */
package com.qualcomm.qcrilhook;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class QcRilHook {
    /** Each accepted request as "phone,ratType,enable", in the order they came. */
    public static final List<String> REQUESTS = new ArrayList<String>();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public QcRilHook(Context context, final QcRilHookCallback callback) {
        mContext = context;
        mHandler.post(new Runnable() {
            public void run() {
                callback.onQcRilHookReady();
            }
        });
    }

    public boolean qcRilSetFieldTestMode(int phoneId, byte ratType, int enable) {
        REQUESTS.add(phoneId + "," + ratType + "," + enable);
        String file = System.getProperty("ftm.em." + phoneId);
        if (enable == 1 && file != null) {
            final Intent intent = new Intent("qualcomm.intent.action.ACTION_EM_DATA_RECEIVED");
            intent.putExtra("em_data", readHex(file));
            intent.putExtra("sub_id", phoneId);
            mHandler.post(new Runnable() {
                public void run() {
                    mContext.sendBroadcast(intent);
                }
            });
        }
        return true;
    }

    private static byte[] readHex(String file) {
        String hex;
        try {
            hex = new String(Files.readAllBytes(Paths.get(file))).replaceAll("\\s", "");
        } catch (IOException e) {
            throw new IllegalArgumentException("can't read EM payload " + file, e);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
