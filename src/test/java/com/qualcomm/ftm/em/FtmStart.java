/*
 * The start: runs the app under Robolectric as a user on the device would. It dials the secret
 * code, opens the screen that the receiver starts, lets the hook come ready and the modem's data
 * arrive, then prints the buttons, each tab with its rows, and the hook's field test mode
 * requests. The stand-ins' settings on the command line (see README) give the model, the phone
 * count, the EM payloads, the AT replies and the connected PDNs.
 */
package com.qualcomm.ftm.em;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualcomm.ftm.R;
import com.qualcomm.qcrilhook.QcRilHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { FtmHost.Connectivity.class, FtmHost.Subscriptions.class })
public class FtmStart {
    @Test
    public void start() throws Exception {
        FtmHost.boot(Integer.getInteger("ftm.phones", 1));
        Intent intent = FtmHost.dial("4567");
        DebugModeActivity screen = Robolectric.buildActivity(DebugModeActivity.class, intent)
                .setup().get();
        FtmHost.idle();

        System.out.println("== FTM screen, model " + System.getProperty("ftm.model", "(none)"));
        RadioGroup group = screen.findViewById(R.id.radiogroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            System.out.println("button " + button.getText() + (button.isChecked() ? " (checked)" : ""));
        }
        for (int i = 0; i < FtmHost.tabCount(screen); i++) {
            Activity tab = FtmHost.showTab(screen, i);
            System.out.println("tab " + FtmHost.tabLabel(screen));
            for (String row : FtmHost.rows(tab)) {
                System.out.println("    " + row);
            }
        }
        System.out.println("hook requests (phone,ratType,enable): " + QcRilHook.REQUESTS);
    }
}
