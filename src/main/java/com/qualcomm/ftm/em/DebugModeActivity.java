/*
 * Hosts a tabbed field-test screen that turns a modem's field test mode on and off for each phone
 * through QcRilHook, and shows results in embedded tab activities. onCreate picks a layout and
 * radio buttons from DeviceInfo carrier and model flags, reads line numbers and IP addresses, and
 * builds the tabs. Once the hook is ready, its callback enables the mode on every phone. Checking
 * a radio button empties the eminfo table, disables the mode, waits one second and re-enables it
 * with a new rat value, which is recorded in mSub1Rat and mSub2Rat. onResume replays those values,
 * and onPause and onBackPressed disable the mode again.
 */
package com.qualcomm.ftm.em;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Bundle;
import android.os.UserHandle;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.bluebird.system.hardware.DeviceInfo;
import com.qualcomm.ftm.R;
import com.qualcomm.qcrilhook.QcRilHook;
import com.qualcomm.qcrilhook.QcRilHookCallback;

import java.net.InetAddress;
import java.util.Iterator;

/**
 * Acts as its own listener for both the radio buttons and tab switches.
 */
public class DebugModeActivity extends TabActivity implements
        CompoundButton.OnCheckedChangeListener, TabHost.OnTabChangeListener {
    private static final String TAG = "DebugModeActivity";
    private static boolean sIsOverlayServiceActive = false;
    /**
     * Tab ids and labels indexed by phone; onTabChanged looks up the hosted activity by these ids.
     */
    private static final String[] TAB_LABEL = { "SUB 1", "SUB 2", "SUB 3" };
    private TabHost mTabHost;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonGsm;
    private RadioButton mRadioButtonLte;
    private RadioButton mRadioButtonWcdma;
    private QcRilHook mQcRilHook;
    private boolean mIsQcRilHookReady = false;
    private Context mContext;
    private SQLiteDatabase mSqliteDatabase;
    private boolean mSelButton = false;
    /**
     * Read once when the class loads; the ratType array size and every per-phone loop depend on
     * it, and the value 2 selects the dual-phone branches throughout.
     */
    private static int mNumPhones = TelephonyManager.getDefault()
            .getPhoneCount();
    /**
     * In two-phone mode, 0 or 3 route button changes and the chosen default rat to phone 0, and 1
     * routes them to phone 1; the other phone gets 16.
     */
    public static int mPrimary = 3;
    /**
     * Last rat value requested for phone 0 and phone 1; 0 means none yet, and onResume skips
     * replaying in that case.
     */
    public int mSub1Rat = 0;
    public int mSub2Rat = 0;
    /**
     * Mirrors the enable flag of the last request the hook accepted.
     */
    private static boolean mMsgEnabled = false;
    private static int mSimState = TelephonyManager.getDefault().getSimState();
    /**
     * onCreate overwrites these three; mIpAddress becomes null when there is no active link or the
     * link has no addresses.
     */
    public static String mIpAddress = "xx.xx.xx.xx";
    public static String mLineNumber1 = "xxx-xxx-xxx";
    public static String mLineNumber2 = "xxx-xxx-xxx";

    /**
     * Mapped rat type per phone index, sent with each hook request; disable requests reuse the
     * entry left by the last enable, and entries start at 0.
     */
    public static int[] ratType = new int[mNumPhones];
    // NOTIFIER FOR CONNECTION
    private ConnectivityManager mCM;
    // TELEPHONY MGR
    private TelephonyManager mTelephonyManager;
    /**
     * Registered in onResume for the EM data action and unregistered in onPause.
     */
    private DebugModeBroadcastReceiver mBroadcastReceiver = new DebugModeBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initButton follows the same branch order to look up buttons: em_ko_tab for SKT, KT and
        // APQ, em_lg_tab for LGU, and em_tab otherwise.
        if(isSKT() || isKT())
        {
            setContentView(R.layout.em_ko_tab);
        }
        else if(isLGU())
        {
            setContentView(R.layout.em_lg_tab);
        }
        else if(DeviceInfo.ModelInfo.isAPQModel())
        {
            setContentView(R.layout.em_ko_tab);
        }
        else
        {
            setContentView(R.layout.em_tab);
        }
        Log.d(TAG, "in onCreate " + mNumPhones);
        DebugModeDatabaseHelper dbHelper = new DebugModeDatabaseHelper(this, "em.db");
        // Used here only to empty the eminfo table before each mode change and on exit.
        mSqliteDatabase = dbHelper.getReadableDatabase(); //  Create or load data from database
        mCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // May be null when there is no active network; formatIpAddresses then returns null.
        final LinkProperties prop = mCM.getActiveLinkProperties();

        mLineNumber1 = mTelephonyManager.getLine1Number(1);
        mLineNumber2 = mTelephonyManager.getLine1Number(2);
        Log.d(TAG, "@@in onCreate >line number 1: " + mLineNumber1);
        Log.d(TAG, "@@in onCreate >line number 2: " + mLineNumber2);
        mIpAddress = formatIpAddresses(prop);
        Log.d(TAG, "@@in onCreate: IP: " + mIpAddress);
        mContext = getApplicationContext();
        // APQ models get no hook, so mQcrilHookCb never fires and mIsQcRilHookReady stays false.
        // The request methods then return before touching mQcRilHook.
        if(DeviceInfo.ModelInfo.isAPQModel())
            mQcRilHook = null;
        else
            mQcRilHook = new QcRilHook(mContext, mQcrilHookCb);
        // The tab host must be set before setupEmList, which reads its current tab and adds tabs
        // to it.
        mTabHost = getTabHost();
        mTabHost.setOnTabChangedListener(this);
        mTabHost.getTabWidget().setStripEnabled(false);
        mRadioGroup = findViewById(R.id.radiogroup);
        setupEmList();
        initButton();
    }

    private void initButton() {
        if(isSKT() || isKT())
        {
            mRadioButtonLte = findViewById(R.id.lte);
            mRadioButtonWcdma = findViewById(R.id.wcdma);
        }
        else if(isLGU())
        {
            mRadioButtonLte = findViewById(R.id.lte);
        }
        else if (DeviceInfo.ModelInfo.isAPQModel())
        {
            mRadioButtonLte = findViewById(R.id.lte);
            mRadioButtonWcdma = findViewById(R.id.wcdma);
        }
        else
        {
            mRadioButtonLte = findViewById(R.id.lte);
            mRadioButtonWcdma = findViewById(R.id.wcdma);
            mRadioButtonGsm = findViewById(R.id.gsm);

        }
        // Checked before any listener is attached, so this initial selection does not start the
        // disable and enable sequence.
        mRadioButtonLte.setChecked(true);
        // Listener branches mirror the lookup branches above, so only buttons that were looked up
        // get listeners.
        if(isSKT() || isKT())
        {
            mRadioButtonLte.setOnCheckedChangeListener(this);
            mRadioButtonWcdma.setOnCheckedChangeListener(this);
        }
        else if(isLGU())
        {
            mRadioButtonLte.setOnCheckedChangeListener(this);
        }
        // DO NOT HAVE gsm option for APQ, So removing for APQ
        else if (DeviceInfo.ModelInfo.isAPQModel())
        {
            mRadioButtonLte.setOnCheckedChangeListener(this);
            mRadioButtonWcdma.setOnCheckedChangeListener(this);
        }
        else
        {
            mRadioButtonLte.setOnCheckedChangeListener(this);
            mRadioButtonWcdma.setOnCheckedChangeListener(this);
            mRadioButtonGsm.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the unchecking of the previous button in the group
        // is ignored.
        if (isChecked) {
            if (mTabHost != null) {
                int tabindex = mTabHost.getCurrentTab();
                Log.d(TAG, "@@onCheckedChanged:tab id " + tabindex);
                // With two phones, mPrimary picks the handler: 0 and 3 use the phone-0 handler, 1
                // uses the phone-1 handler, and other values call neither. A single phone always
                // uses the phone-0 handler.
                if (mNumPhones == 2) {
                    if (mPrimary == 0) {
                        onCheckedChangedForSub1(buttonView, isChecked);
                    } else if (mPrimary == 1) {
                        onCheckedChangedForSub2(buttonView, isChecked);
                    } else if (mPrimary == 3) {
                        onCheckedChangedForSub1(buttonView, isChecked);
                    }
                } else {
                    onCheckedChangedForSub1(buttonView, isChecked);
                }
                mSelButton = true;
            }
        }
    }

    /**
     * Disables the mode on phone 0, pauses one second, then enables it with the rat value for the
     * checked button and records it. With two phones, phone 1 is disabled too, then mSub2Rat is set
     * to 16 and phone 1 is enabled with it. Example with one phone and WCDMA: the enable uses 3,
     * mapRatType gives 2, and mSub1Rat becomes 3.
     */
    public void onCheckedChangedForSub1(CompoundButton buttonView,
            boolean isChecked) {

        Log.d(TAG, "@@onCheckedChagnedForSub1  ");
        if (buttonView == mRadioButtonLte) {
            if (isChecked) {
                // Empties the eminfo table before the mode is restarted.
                mSqliteDatabase.delete("eminfo", null, null);
                if (mNumPhones == 2) {
                    Log.d(TAG, "@@Set LTE in SUB0 & GSM in SUB1");
                    setFtmModeByRat(0, 0, mSub1Rat);
                    setFtmModeByRat(0, 1, mSub2Rat);
                    // The one-second pause separates the disable request from the enable request;
                    // it blocks the calling thread, here the UI thread that delivers the check
                    // event.
                    Sleep();
                    setFtmModeByRat(1, 0, 13);
                    mSub1Rat = 13;
                    mSub2Rat = 16;
                    setFtmModeByRat(1, 1, mSub2Rat);
                } else {
                    Log.d(TAG, "@@Set LTE in SUB0");
                    setFtmModeByRat(0, 0, mSub1Rat);
                    Sleep();
                    setFtmModeByRat(1, 0, 13);
                    mSub1Rat = 13;
                }
            }
        } else if (buttonView == mRadioButtonWcdma) {
            if (isChecked) {
                mSqliteDatabase.delete("eminfo", null, null);
                if (mNumPhones == 2) {
                    Log.d(TAG, "@@Set WCDMA in SUB0 & GSM in SUB1");
                    setFtmModeByRat(0, 0, mSub1Rat);
                    setFtmModeByRat(0, 1, mSub2Rat);
                    Sleep();
                    setFtmModeByRat(1, 0, 3);
                    mSub1Rat = 3;
                    mSub2Rat = 16;
                    setFtmModeByRat(1, 1, mSub2Rat);
                } else {
                    Log.d(TAG, "@@Set WCDMA in SUB0");
                    setFtmModeByRat(0, 0, mSub1Rat);
                    Sleep();
                    setFtmModeByRat(1, 0, 3);
                    mSub1Rat = 3;
                }
            }
        } else if (buttonView == mRadioButtonGsm) {
            if (isChecked) {
                mSqliteDatabase.delete("eminfo", null, null);
                if (mNumPhones == 2) {
                    Log.d(TAG, "@@Set GSM in SUB0 & GSM in SUB1");
                    setFtmModeByRat(0, 0, mSub1Rat);
                    setFtmModeByRat(0, 1, mSub2Rat);
                    Sleep();
                    setFtmModeByRat(1, 0, 16);
                    mSub1Rat = 16;
                    mSub2Rat = 16;
                    setFtmModeByRat(1, 1, mSub2Rat);
                } else {
                    Log.d(TAG, "@@Set GSM in SUB0");
                    setFtmModeByRat(0, 0, mSub1Rat);
                    Sleep();
                    setFtmModeByRat(1, 0, 16);
                    mSub1Rat = 16;
                }
            }
        }
        // On APQ the EC25 tab is not rebuilt; setupEmList broadcasts the new rat type to it when
        // tab 0 is current.
        if(DeviceInfo.ModelInfo.isAPQModel())
        {
            setupEmList();
        }
        Log.d(TAG, "@@onCheckedChagnedForSub1 Sub1Rat:" + mSub1Rat +  mSub2Rat);
    }

    /**
     * Counterpart of onCheckedChangedForSub1 for phone 1: both phones are disabled, phone 1 is
     * enabled with the chosen value, which lands in mSub2Rat, then mSub1Rat is set to 16 and phone
     * 0 is enabled with it. No setupEmList refresh follows.
     */
    public void onCheckedChangedForSub2(CompoundButton buttonView,
            boolean isChecked) {
        Log.d(TAG, "@@onCheckedChagnedForSub2  ");
        if (buttonView == mRadioButtonLte) {
            if (isChecked) {
                Log.d(TAG, "@@Set LTE in SUB1 & GSM in SUB0");
                mSqliteDatabase.delete("eminfo", null, null);
                setFtmModeByRat(0, 0, mSub1Rat);
                setFtmModeByRat(0, 1, mSub2Rat);
                Sleep();
                setFtmModeByRat(1, 1, 13);
                mSub2Rat = 13;
                mSub1Rat = 16;
                setFtmModeByRat(1, 0, mSub1Rat);

            }
        } else if (buttonView == mRadioButtonWcdma) {
            if (isChecked) {
                Log.d(TAG, "@@Set WCDMA in SUB1 & GSM in SUB0");
                mSqliteDatabase.delete("eminfo", null, null);
                setFtmModeByRat(0, 0, mSub1Rat);
                setFtmModeByRat(0, 1, mSub2Rat);
                Sleep();
                setFtmModeByRat(1, 1, 3);
                mSub2Rat = 3;
                mSub1Rat = 16;
                setFtmModeByRat(1, 0, mSub1Rat);


            }
        } else if (buttonView == mRadioButtonGsm) {

            if (isChecked) {

                Log.d(TAG, "@@Set GSM in SUB1 & GSM in SUB0");
                mSqliteDatabase.delete("eminfo", null, null);
                setFtmModeByRat(0, 0, mSub1Rat);
                setFtmModeByRat(0, 1, mSub2Rat);
                Sleep();
                setFtmModeByRat(1, 1, 16);
                mSub2Rat = 16;
                mSub1Rat = 16;
                setFtmModeByRat(1, 0, mSub1Rat);

            }
        }
        Log.d(TAG, "@@onCheckedChagnedForSub2  Sub1Rat:" + mSub1Rat + mSub2Rat);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("qualcomm.intent.action.ACTION_EM_DATA_RECEIVED");
        // Paired with unregisterReceiver in onPause, so the receiver is active only between resume
        // and pause.
        registerReceiver(mBroadcastReceiver, filter);

        Log.d(TAG, "@@onResume : sub1:" + mSub1Rat + " sub2:" + mSub2Rat);
        // Both zero means no mode was ever enabled, so nothing is replayed; otherwise the rats
        // recorded before onPause disabled the mode are sent again.
        if (mSub1Rat == 0 && mSub2Rat == 0) {
            Log.d(TAG, "@@DebugMode not yet!!");
        } else {
            if (mNumPhones == 2) {
                setFtmModeByRat(1, 0, mSub1Rat);
                setFtmModeByRat(1, 1, mSub2Rat);
            } else {
                setFtmModeByRat(1, 0, mSub1Rat);
            }
            if(mIpAddress != null && mIpAddress.length() !=0)
            Log.d(TAG, "IP is Available !!");
            else
            Log.d(TAG, "IP is Null !!");
        }
    }

    /**
     * Collapses a rat value into one of four type codes sent to the hook, or -1 for any value not
     * listed. Examples: 16 gives 1, 8 gives 2, 5 gives 0, 13 gives 3 and 2 gives -1.
     */
    private int mapRatType(int rat) {
        int currentRatType = -1;
        Log.d(TAG, "mapRatType: rat = " + rat);
        switch (rat) {
        case 1:
        case 16:
            currentRatType = 1;
            break;
        case 3:
        case 8:
        case 9:
        case 10:
        case 15:
        case 17:
            currentRatType = 2;
            break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 12:
            currentRatType = 0;
            break;
        case 13:
            currentRatType = 3;
            break;
        }
        return currentRatType;
    }

    /**
     * Sends one field test mode request for phoneId. Only enable requests check the subscription
     * and remap rat into ratType; a disable ignores rat and resends the stored type.
     */
    public void setFtmModeByRat(int enable, int phoneId, int rat) {
        if (enable == 1) {
            int[] subId = SubscriptionManager.getSubId(phoneId);
            // A negative first entry is taken to mean there is no usable subscription in that
            // slot, and nothing is sent.
            if (subId[0] < 0) {
                Log.e(TAG, "invalid subId: " + subId[0]);
                return;
            }
            ratType[phoneId] = mapRatType(rat);
        }

        Log.d(TAG, "@@Sending RIL OEM HOOK ENGINEER MODE request phoneId:" + phoneId + "ratType:" + ratType[phoneId] + " enable:" + enable);
        // Requests made before onQcRilHookReady, or after a disconnect, are dropped, not queued.
        if (!mIsQcRilHookReady) {
            Log.e(TAG, "qcril oem hook is not ready yet");
            return;
        }
        if (!mQcRilHook.qcRilSetFieldTestMode(phoneId, (byte)ratType[phoneId],
                                                      enable)) {
            Log.e(TAG, "qcRilSetFieldTestMode failed ");
        } else {
            // mMsgEnabled changes only when the hook reports success.
            if (enable == 1)
                mMsgEnabled = true;
            else
                mMsgEnabled = false;
        }
    }

    /**
     * Enables or disables the mode on phoneId with a default rat chosen from mPrimary and the
     * phone count. With two phones, the phone named by mPrimary (0 or 3 meaning phone 0) gets 13
     * and the other gets 16; a single phone gets 13. Example: mPrimary 1 and phoneId 0 give rat
     * 16, recorded in mSub1Rat, and ratType[0] becomes 1.
     */
    public void setFtmMode(int enable, int phoneId) {
        int rat = 0;
        if (enable == 1) {
            int[] subId = SubscriptionManager.getSubId(phoneId);
            if (subId[0] < 0) {
                Log.e(TAG, "invalid subId: " + subId[0]);
                return;
            }

            if (mNumPhones == 2) {
                if (mPrimary == 0) {
                    if (phoneId == 0) {
                        rat = 13;
                        mSub1Rat = rat;
                    } else {
                        rat = 16;
                        mSub2Rat = rat;
                    }
                } else if (mPrimary == 1) {
                    if (phoneId == 0) {
                        rat = 16;
                        mSub1Rat = rat;
                    } else {
                        rat = 13;
                        mSub2Rat = rat;
                    }
                } else if (mPrimary == 3) {
                    if (phoneId == 0) {
                        rat = 13;
                        mSub1Rat = rat;
                    } else {
                        rat = 16;
                        mSub2Rat = rat;
                    }
                }
            } else {
                rat = 13;
                mSub1Rat = rat;
            }

            ratType[phoneId] = mapRatType(rat);
        }
        // With enable 1 this rejects an unmapped rat; with enable 0 it checks the entry stored by
        // an earlier call.
        if (ratType[phoneId] == -1) {
            Log.e(TAG, "Invalid rat " + ratType[phoneId] + " phoneId = " + phoneId);
            return;
        }
        Log.d(TAG, "@@Sending RIL OEM HOOK ENGINEER MODE request phoneId:" + phoneId + "ratType:" + ratType[phoneId] + " enable:" + enable);
        if (!mIsQcRilHookReady) {
            Log.e(TAG, "@@qcril oem hook is not ready yet");
            return;
        }
        if (!mQcRilHook.qcRilSetFieldTestMode(phoneId, (byte)ratType[phoneId],
                                                      enable)) {
            Log.e(TAG, "@@qcRilSetFieldTestMode failed ");
        } else {
            Log.e(TAG, "@@qcRilSetFieldTestMode is successfull ");
            if (enable == 1)
                mMsgEnabled = true;
            else
                mMsgEnabled = false;

        }
    }


    private QcRilHookCallback mQcrilHookCb = new QcRilHookCallback() {
        public void onQcRilHookReady() {
            // The flag is set before the loop because setFtmMode returns early while it is false.
            mIsQcRilHookReady = true;
            Log.d(TAG,"@@In Qcril hook cb");
            // Enables the mode on every phone with its default rat as soon as the hook connects.
            for (int i = 0; i < mNumPhones; i++) {
                setFtmMode(1, i);
            }
        }

        public void onQcRilHookDisconnected() {
            // Later requests are dropped until the hook reports ready again.
            mIsQcRilHookReady = false;
        }
    };


    /**
     * Empties eminfo and disables the mode on each phone before the default back handling; onPause
     * then runs its own teardown as the activity finishes.
     */
    @Override
    public void onBackPressed() {
        mSqliteDatabase.delete("eminfo", null, null);
        if (mNumPhones == 2) {
            setFtmModeByRat(0, 0, mSub1Rat);
            setFtmModeByRat(0, 1, mSub2Rat);
            Log.d(TAG, "@@onBackPressed stop eng : sub1:" + mSub1Rat + " sub2:" + mSub2Rat);

        } else {
            setFtmModeByRat(0, 0, mSub1Rat);
            Log.d(TAG, "@@onBackPressed stop eng : sub1:");
        }

        super.onBackPressed();
    }

    /**
     * Unregisters the receiver added in onResume, empties eminfo and disables the mode per phone.
     * mSub1Rat and mSub2Rat are kept so onResume can re-enable with them.
     */
    @Override
    public void onPause() {
        unregisterReceiver(mBroadcastReceiver);
        mSqliteDatabase.delete("eminfo", null, null);
        if (mNumPhones == 2) {
            setFtmModeByRat(0, 0, mSub1Rat);
            setFtmModeByRat(0, 1, mSub2Rat);
            Log.d(TAG, "@@onPause  stop eng : sub1:" + mSub1Rat + " sub2:" + mSub2Rat);
        } else {
            setFtmModeByRat(0, 0, mSub1Rat);
            Log.d(TAG, "@@onPause  stop eng : sub1:");
        }

        super.onPause();
    }

    /**
     * Closes the database opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        mSqliteDatabase.close();
        super.onDestroy();
    }

    /**
     * Adds or removes the tab_index extra on intent and returns the same intent; -1 removes it.
     */
    public Intent setTab(Intent intent, int tabIndex) {
        if (tabIndex == -1) {
            intent.removeExtra("tab_index");
        } else {
            intent.putExtra("tab_index", tabIndex);
        }

        return intent;
    }

    /**
     * APQ models get a single tab hosting DebugModeEC25Activity, created on the first call and
     * updated by broadcast on later calls while tab 0 is current. Other models get one
     * DebugModeSIMActivity tab per phone, tagged with sub_id and a tab_index equal to the loop
     * index.
     */
    private void setupEmList() {

        Intent intent = null;
        if(DeviceInfo.ModelInfo.isAPQModel())
        {
            // Defaults an unset rat to 13, so the tab starts with a mapped type of 3.
            if ( mSub1Rat == 0 ) {
                mSub1Rat = 13; //Consider SUB as LTE
            }
            // A negative current tab means no tab has been added yet.
            if (mTabHost.getCurrentTab() < 0) {
                Log.d(TAG, "create a screen!! rat : " + mapRatType(mSub1Rat));
                // Create an Intent to launch an Activity for the tab
                intent = new Intent();
                intent.setClass(this, DebugModeEC25Activity.class)
                        .setAction(intent.getAction())
                        .putExtra("rat_type", mapRatType(mSub1Rat));

                mTabHost.addTab(mTabHost
                        .newTabSpec(TAB_LABEL[0])
                        .setIndicator("FTM data", null)
                        .setContent(intent));
            } else if (mTabHost.getCurrentTab() == 0) {
                intent = new Intent("com.qualcomm.ftm.em.ec25rat");
                intent.putExtra("rat_type", mapRatType(mSub1Rat));
                Log.d(TAG, "broadcast to screen!! rat : " + mapRatType(mSub1Rat));
                // Sent to all users instead of adding a second tab.
                sendBroadcastAsUser(intent, UserHandle.ALL);
            }
            return;
        }
        for (int i = 0; i < mNumPhones; i++) {
            // Create an Intent to launch an Activity for the tab
            intent = new Intent();
            intent.setClass(this, DebugModeSIMActivity.class)
                    .setAction(intent.getAction())
                    .putExtra("sub_id", i);

            intent = setTab(intent, i);

            mTabHost.addTab(mTabHost
                    .newTabSpec(TAB_LABEL[i])
                    .setIndicator((mNumPhones == 1) ? "FTM data" : TAB_LABEL[i], null)
                    .setContent(intent));
        }
    }
    /**
     * Blocks the calling thread for 1000 ms; an interruption or any other exception ends the wait
     * early and is ignored.
     */
    public void Sleep() {

        try {
            Thread.sleep(1000);
        } catch (Exception e) {

        }
    }

    /**
     * Returns null for a null link or one with no addresses. Otherwise every address is joined
     * with a comma and a space, so two addresses A and B give "A, B".
     */
    private static String formatIpAddresses(LinkProperties prop) {
        if (prop == null)
            return null;
        Iterator<InetAddress> iter = prop.getAddresses().iterator();
        if (!iter.hasNext())
            return null;
        String addresses = "";
        while (iter.hasNext()) {
            addresses += iter.next().getHostAddress();
            if (iter.hasNext())
                addresses += ", ";
        }
        return addresses;
    }

    @Override
    public void onTabChanged(String tabId) {
        final Activity activity = getLocalActivityManager()
                .getActivity(tabId);
        if (activity != null) {
            activity.onWindowFocusChanged(true);
        }
    }
    /**
     * Thin wrappers over the DeviceInfo.ModelInfo carrier checks that pick the layout and buttons.
     */
    private boolean isSKT() {
        return DeviceInfo.ModelInfo.isSKT();
    }
    private boolean isLGU() {
        return DeviceInfo.ModelInfo.isLGU();
    }
    private boolean isKT() {
        return DeviceInfo.ModelInfo.isKT();
    }
}
