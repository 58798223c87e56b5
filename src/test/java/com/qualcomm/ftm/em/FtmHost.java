/*
 * The host's part of a run under Robolectric, shared by the start and the tests: the device's
 * phones and subscriptions, its mobile networks, the dialer's secret-code broadcast, and the
 * tab host's hosting of each tab's activity. Its two shadows answer the hidden lookups that
 * the app makes from what the run gives Robolectric's services.
 */
package com.qualcomm.ftm.em;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TabHost;

import com.qualcomm.ftm.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class FtmHost {
    /** getActiveLinkProperties and getLinkProperties(type) from the networks a run adds. */
    @Implements(ConnectivityManager.class)
    public static class Connectivity extends ShadowConnectivityManager {
        @Implementation
        protected LinkProperties getActiveLinkProperties() {
            Network network = getActiveNetwork();
            return network == null ? null : getLinkProperties(network);
        }

        @Implementation
        protected LinkProperties getLinkProperties(int networkType) {
            for (Network network : getAllNetworks()) {
                NetworkInfo info = getNetworkInfo(network);
                if (info != null && info.getType() == networkType) {
                    return getLinkProperties(network);
                }
            }
            return null;
        }
    }

    /** getPhoneId: the slot of the active subscription, as on the device. */
    @Implements(SubscriptionManager.class)
    public static class Subscriptions extends ShadowSubscriptionManager {
        @Implementation
        protected static int getPhoneId(int subId) {
            return getSlotIndex(subId);
        }
    }

    /** The mobile networks the device has up: type, then the address of its link. */
    static final Object[][] LINKS = {
            { ConnectivityManager.TYPE_MOBILE, "10.10.0.2" },
            { ConnectivityManager.TYPE_MOBILE_DUN, "10.20.0.2" },
            { ConnectivityManager.TYPE_MOBILE_EMERGENCY, "10.30.0.2" },
    };

    /** A device with this many phones, phone i holding subscription i + 1, and its networks. */
    static void boot(int phones) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneCount(phones);
        List<SubscriptionInfo> subs = new ArrayList<SubscriptionInfo>();
        for (int i = 0; i < phones; i++) {
            subs.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i)
                    .buildSubscriptionInfo());
        }
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(subs);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);

        Connectivity cm = Shadow.extract(app.getSystemService(ConnectivityManager.class));
        cm.clearAllNetworks();
        for (int i = 0; i < LINKS.length; i++) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    (Integer) LINKS[i][0], 0, true, NetworkInfo.State.CONNECTED);
            Network network = ShadowNetwork.newInstance((Integer) LINKS[i][0]);
            LinkProperties link = new LinkProperties();
            link.addLinkAddress(new LinkAddress(LINKS[i][1] + "/24"));
            cm.addNetwork(network, info);
            cm.setLinkProperties(network, link);
            if (i == 0) {
                cm.setActiveNetworkInfo(info);
            }
        }
    }

    /** Dials *#*#code#*#*: the broadcast goes to the receivers the manifest names for it. */
    static Intent dial(String code) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.provider.Telephony.SECRET_CODE",
                Uri.parse("android_secret_code://" + code));
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            app.sendBroadcast(new Intent(intent).setClassName(info.activityInfo.packageName,
                    info.activityInfo.name));
        }
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a tab's timer, which ticks at once on its own thread, reach the main looper. */
    static void settle() throws InterruptedException {
        Thread.sleep(200);
        idle();
    }

    /** Waits out a tab's 2 s timer period, so that its next tick has reached the main looper. */
    static void nextTick() throws InterruptedException {
        Thread.sleep(2100);
        idle();
    }

    /**
     * Shows tab index. Robolectric's tab host keeps each tab's intent but starts nothing, so the
     * host starts the activity that the tab's intent names, as the device's tab host would.
     */
    static Activity showTab(DebugModeActivity host, int index) throws Exception {
        TabHost tabs = host.getTabHost();
        tabs.setCurrentTab(index);
        Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity tab = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return tab;
    }

    static int tabCount(DebugModeActivity host) {
        List<?> specs = ReflectionHelpers.getField(shadowOf(host.getTabHost()), "tabSpecs");
        return specs.size();
    }

    static String tabLabel(DebugModeActivity host) {
        return shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getIndicatorLabel();
    }

    /** The rows that a tab's list shows. */
    static List<String> rows(Activity tab) {
        ListView list = tab.findViewById(R.id.datalist);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** The eminfo rows of one sub, in the order they were written. */
    static List<String> emInfo(int sub) {
        SQLiteDatabase db = new DebugModeDatabaseHelper(RuntimeEnvironment.getApplication(), "em.db")
                .getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT mName FROM eminfo WHERE mSub = ? ORDER BY _id",
                new String[] { Integer.toString(sub) });
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }
}
