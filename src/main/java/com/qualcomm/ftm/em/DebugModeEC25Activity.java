/*
 * Shows a live radio status screen for a modem by polling it with AT commands and rendering the
 * parsed replies as a fixed 16-row list. A timer posts a tick every two seconds to the handler,
 * which sends either the LTE or the WCDMA command set, picked by mRatType. Each reply comes back
 * to the same handler tagged with the RAT it was sent under and its command id, and is routed to a
 * parser. The parsers update per-RAT fields and set a dirty flag for each display row whose
 * content changed. When the reply to the last command of the active set arrives, updateScreen
 * rebuilds only the flagged rows, clears every flag and refreshes the adapter. A broadcast can
 * switch the RAT at runtime, which resets the state and redraws the placeholder screen.
 */
package com.qualcomm.ftm.em;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.AsyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import device.telephony.Phone;
import device.telephony.PhoneFactory;
import com.qualcomm.ftm.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class DebugModeEC25Activity extends Activity {
    private ListView mListView = null;

    private Context mContext;
    private ConnectivityManager mCM;
    /**
     * Selects the command set and screen layout: 3 uses the LTE list and rows, 2 the WCDMA list
     * and rows, and any other value sends no per-RAT commands and redraws nothing. Set from the
     * launching intent and changed later by the broadcast receiver.
     */
    private int mRatType = -1;
    private BroadcastReceiver mReceiver = null;

    /**
     * Target of every AT request; stays null when phone creation throws, in which case onCreate
     * stops early and sendAllCommands does nothing.
     */
    private Phone mPhone = null;

    /**
     * Pairs an AT command string with the numeric id that comes back as arg2 of the reply, so
     * parseResult can pick the matching parser.
     */
    private class AtCommandItem {
        int nId = 0;
        String strATC = null;

        public AtCommandItem(int id, String atc) {
            nId = id;
            strATC = atc;
        }
    }

    /**
     * Command sets in send order. Order matters: updateScreen runs only when the reply carries the
     * id of the last entry of the active LTE or WCDMA list.
     */
    private List<AtCommandItem> ATCOMMAND_COMMON_LIST = new ArrayList<AtCommandItem>();
    private List<AtCommandItem> ATCOMMAND_LTE_LIST = new ArrayList<AtCommandItem>();
    private List<AtCommandItem> ATCOMMAND_WCDMA_LIST = new ArrayList<AtCommandItem>();

    /**
     * Backing list of the ArrayAdapter; updateScreen replaces entries by index, so it must already
     * hold 16 rows, which defaultScreenLTE/defaultScreenWCDMA provide.
     */
    private List<String> mLongLineList = new ArrayList<String>();
    private ArrayAdapter mArrayAdapter;

    /**
     * Current text of each display row, indexed by row number 0 to 15.
     */
    private String[] mLongLine = new String[16];

    /**
     * Dirty flags per display row: parsers set a row's flag when a value shown on it changes, and
     * updateScreen rebuilds only flagged rows and then clears them all.
     */
    private boolean[] mLineFlag = new boolean[16];

    /**
     * Last raw channel number reported by the serving-cell query; -1 means unknown, so the next
     * reply differs from it and forces the channel calculation to run.
     */
    private int mOffset = -1;

    private String common_imsi = null;
    private String common_msisdn = null;

    /**
     * Reset values; parsers compare each new token against the stored value and only flag a row
     * when the text differs.
     */
    private String lte_mcc = "000";
    private String lte_mnc = "00";
    private long lte_cell_id;
    private int lte_pci;
    private int lte_dl_earfcn;
    private int lte_ul_earfcn;
    private int lte_band;
    private int lte_bandwidth;
    private int lte_tac;
    private int lte_rsrp;
    private int lte_rsrq;
    private int lte_rssi;
    private int lte_srv_domain;
    private int lte_sinr;
    private int lte_drx;
    private String lte_ip = "0.0.0.0";


    private String wcdma_mcc = "000";
    private String wcdma_mnc = "00";
    private int wcdma_lac_id;
    private long wcdma_cell_id;
    private float wcdma_dl_uarfcn;
    private float wcdma_ul_uarfcn;
    private int wcdma_aset_psc;
    private int wcdma_rac;
    private int wcdma_aset_rscp;
    private int wcdma_aset_ecio;
    private int wcdma_band;
    private int wcdma_drx;
    private String wcdma_ip = "0.0.0.0";
    private int wcdma_ncell_len;
    private int wcdma_srv_domain;

    /**
     * The timer thread never touches views; its task only posts message 1 so that sending and
     * parsing run on the handler's thread.
     */
    Timer mTimer = new Timer();
    TimerTask mTask = null;

    /**
     * Handles two message kinds: what 1 is the periodic poll tick, and what 1007 is an AT reply
     * whose arg1 holds the RAT at send time and arg2 the command id.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            AsyncResult ar = (AsyncResult) msg.obj;
            switch (msg.what) {
                case 1:
                    log("Sending all AT Commands");
                    sendAllCommands();
                    break;
                // The RIL result is an array of reply lines; the final status lines are dropped
                // and the rest are joined, each followed by a newline, so parsers see only data
                // lines.
                case 1007:
                    StringBuffer sb = new StringBuffer("");
                    String lines[] = (String[]) ar.result;

                    if (lines != null) {
                        for (String line : lines) {
                            if (!line.equals("OK") && !line.equals("ERROR")) {
                                log("EVENT_RUN_ATC_DONE : " + msg.arg2);
                                sb.append(line);
                                sb.append("\n");
                            }
                        }
                    }else {
                        log("AT Command return error!");
                    }

                    // A reply with no data lines (null, or only OK/ERROR) is not parsed, but still
                    // goes to parseResult so that the last command of a round redraws.
                    parseResult(sb.toString(), msg.arg1, msg.arg2);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * Acquires the default phone, reads the RAT, builds the command lists, then registers for RAT
     * changes, queries IMSI/MSISDN once and attaches the adapter. Polling itself starts in
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_list);

        mListView = findViewById(R.id.datalist);

        mContext = getApplicationContext();
        mCM = (ConnectivityManager) mContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        // Creates the default phone when none exists yet; any exception ends onCreate here,
        // leaving no receiver, no command lists and no adapter.
        try {
            if (!PhoneFactory.checkDefaultPhoneExist()) {
                log("DebugScreen needs a phone object. Make a default phone!");
                PhoneFactory.makeDefaultPhone(mContext);
            } else {
                log("Default phone exists!");
            }
            mPhone = PhoneFactory.getDefaultPhone();
        } catch (Exception e) {
            mPhone = null;
            log("Default phone have not been made yet!");
            return;
        }

        // Defaults to 0 when the extra is absent, which matches neither the LTE (3) nor the WCDMA
        // (2) branches used below.
        mRatType = getIntent().getIntExtra("rat_type", 0);
        log("Current RAT :" + mRatType);
        initArrayATC();

        if (mPhone == null) {
            log("can't display DebugScreen! phone is null!");
            return;
        }

        registerBCReceiver();
        // The common IMSI/MSISDN commands are sent only here, once per creation, not on each timer
        // tick; their replies carry the RAT read just above.
        sendCommonList();
        setupListView();
    }

    /**
     * Ids 1–2 are common, 101–103 LTE and 1001–1004 WCDMA; parseResult switches on these exact
     * values, so an id changed here must change there too.
     */
    private void initArrayATC() {
        ATCOMMAND_COMMON_LIST.clear();
        ATCOMMAND_COMMON_LIST.add(new AtCommandItem(1, "AT+CIMI"));
        ATCOMMAND_COMMON_LIST.add(new AtCommandItem(2, "AT+CNUM"));

        ATCOMMAND_LTE_LIST.clear();
        ATCOMMAND_LTE_LIST.add(new AtCommandItem(101, "AT+QENG=\"servingcell\""));
        ATCOMMAND_LTE_LIST.add(new AtCommandItem(102, "AT+QCFG=\"servicedomain\""));
        ATCOMMAND_LTE_LIST.add(new AtCommandItem(103, "AT+QNETINFO=2,4"));

        ATCOMMAND_WCDMA_LIST.clear();
        ATCOMMAND_WCDMA_LIST.add(new AtCommandItem(1001, "AT+QENG=\"servingcell\""));
        ATCOMMAND_WCDMA_LIST.add(new AtCommandItem(1002, "AT+QENG=\"neighbourcell\""));
        ATCOMMAND_WCDMA_LIST.add(new AtCommandItem(1003, "AT+QCFG=\"servicedomain\""));
        ATCOMMAND_WCDMA_LIST.add(new AtCommandItem(1004, "AT+QNETINFO=1,1"));
    }

    /**
     * Each resume clears the stored values for the current RAT and reloads placeholder rows with
     * every flag set, so the first updateScreen repaints all rows before fresh data arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mRatType == 3) {
            setLteToNull();
            defaultScreenLTE();
        } else if (mRatType == 2) {
            setWcdmaToNull();
            defaultScreenWCDMA();
        }

        updateScreen();

        // Creates a new task only when none is pending; onPause cancels and nulls it, because a
        // cancelled TimerTask cannot be scheduled again.
        if (mTask == null) {
            mTask = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            };
            // Runs the first tick immediately and then every 2000 ms on the shared timer.
            mTimer.schedule(mTask, 0, 2000);
        }
    }

    /**
     * Stops polling while the activity is not visible; purge drops the cancelled task from the
     * timer queue, while the timer itself stays alive for the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mTask.cancel();
        mTask = null;
        mTimer.purge();
    }

    private void setupListView() {
        mArrayAdapter = new ArrayAdapter(this, R.layout.em_list_item_ec25, mLongLineList);
        mListView.setAdapter(mArrayAdapter);
    }

    /**
     * Called on every tick; sends one round of the command list for the current RAT, and nothing
     * for other RAT values.
     */
    private void sendAllCommands() {
        if (mPhone == null) {
            log("phone is null!");
            return;
        }

        if (mRatType == 3) {
            sendLTEList();
        } else if (mRatType == 2) {
            sendWCDMAList();
        }
    }

    private void sendCommonList() {
        for (int i = 0; i < ATCOMMAND_COMMON_LIST.size(); i++) {
            sendOneATCommand(ATCOMMAND_COMMON_LIST.get(i).strATC, ATCOMMAND_COMMON_LIST.get(i).nId);
        }
    }

    private void sendLTEList() {
        for (int i = 0; i < ATCOMMAND_LTE_LIST.size(); i++) {
            sendOneATCommand(ATCOMMAND_LTE_LIST.get(i).strATC, ATCOMMAND_LTE_LIST.get(i).nId);
        }
    }

    private void sendWCDMAList() {
        for (int i = 0; i < ATCOMMAND_WCDMA_LIST.size(); i++) {
            sendOneATCommand(ATCOMMAND_WCDMA_LIST.get(i).strATC, ATCOMMAND_WCDMA_LIST.get(i).nId);
        }
    }

    /**
     * Wraps the command in a one-element array as the OEM RIL string request expects; the reply
     * message is pre-tagged with the current RAT and the command id.
     */
    private void sendOneATCommand(String strATC, int nCommandNum) {
        String[] atcommandString = new String[1];
        log("Sending AT Command : " + nCommandNum);
        atcommandString[0] = strATC;

        // Rejects any string not starting with "at" in any letter case before it reaches the
        // modem.
        if (!strATC.toLowerCase().startsWith("at")) {
            log("Command Error : " + strATC);
            return;
        }
        mPhone.invokeOemRilRequestStrings(atcommandString, mHandler.obtainMessage(1007, mRatType, nCommandNum));
    }

    /**
     * Routes one reply to its parser by command id, then redraws once per round when the reply to
     * the last command of the active list comes in.
     */
    private void parseResult(String strResult, int nRatType, int nCommandNum) {
        log("return : " + nCommandNum + " - " + strResult);

        // Replies sent before a RAT switch still arrive afterwards; their arg1 no longer matches
        // mRatType, so they are dropped rather than written into the other RAT's rows.
        if (nRatType != mRatType) {
            log("Don't display this info!!");
            return;
        }

        // An empty reply has nothing to parse, but still counts for the redraw below.
        if (strResult.length() != 0) {
            switch(nCommandNum) {
                case 1:
                    parseCIMI(strResult);
                    break;
                case 2:
                    parseCNUM(strResult);
                    break;
                case 101:
                    parseQENGOnLTE(strResult);
                    break;
                case 102:
                    parseQCFGOnLTE(strResult);
                    break;
                case 103:
                    parseQNETINFOOnLTE(strResult);
                    break;
                case 1001:
                    parseQENG_SVC_OnWCDMA(strResult, nCommandNum);
                    break;
                case 1002:
                    parseQENG_NBC_OnWCDMA(strResult, nCommandNum);
                    break;
                case 1003:
                    parseQCFGOnWCDMA(strResult);
                    break;
                case 1004:
                    parseQNETINFOOnWCDMA(strResult);
                    break;
                default:
                    break;
            }
        }

        // For LTE the trigger id is 103, for WCDMA 1004; earlier replies of the round only set
        // flags and wait for this redraw.
        if (mRatType == 3) {
            if (nCommandNum == ATCOMMAND_LTE_LIST.get(ATCOMMAND_LTE_LIST.size() - 1).nId) {
                updateScreen();
            }
        } else if (mRatType == 2) {
            if (nCommandNum == ATCOMMAND_WCDMA_LIST.get(ATCOMMAND_WCDMA_LIST.size() - 1).nId) {
                updateScreen();
            }
        }
    }

    /**
     * Stores the whole joined reply text, including the trailing newline the handler appended, and
     * flags row 14 only when it differs from the stored value.
     */
    private void parseCIMI(String strResult) {
        if (strResult.equals(common_imsi)) {
            return;
        }

        // A "+CME" prefix marks a modem error reply; the stored IMSI is then left unchanged.
        if (strResult.startsWith("+CME")) {
            return;
        }
        common_imsi = strResult;
        mLineFlag[14] = true;
        log("[W/L] the imsi : " + common_imsi);
    }

    /**
     * Quotes are stripped and the text is split on ':' and ','; the first token is the prefix, the
     * second is skipped and the third is taken as the number.
     */
    private void parseCNUM(String strResult) {
        String s = strResult.replace("\"", "");
        StringTokenizer st = new StringTokenizer(s, ":|,");
        String strTemp = st.nextToken();
        if (strTemp.startsWith("+CME")) {
            return;
        }
        LogForDebug(strTemp);
        LogForDebug(st.nextToken());

        String strMSISDN = st.nextToken();
        if (strMSISDN.equals(common_msisdn)) {
            return;
        }
        common_msisdn = strMSISDN;
        mLineFlag[14] = true;
        log("[W/L] the msisdn : " + common_msisdn);
    }

    /**
     * Walks the serving-cell reply token by token in fixed field order, so every nextToken call
     * corresponds to one field position; adding or removing a call shifts all later fields.
     */
    private void parseQENGOnLTE(String strResult) {
        String s = strResult.replace("\"", "").replace(" ", "");
        // StringTokenizer treats each character of the delimiter string as a separator, so ':',
        // '|', ',' and newline all split fields; quotes and spaces were removed first.
        StringTokenizer st = new StringTokenizer(s, ":|,|\n");

        String strTemp = st.nextToken();
        int nTemp = 0;
        if (strTemp.startsWith("+CME")) {
            return;
        } else {
            st.nextToken(); // serving cell
            strTemp = st.nextToken();
            // A state token of SEARCH means no serving cell: the LTE serving-cell values are
            // zeroed and all 16 rows are flagged so the whole screen repaints.
            if (strTemp.equals("SEARCH")) {
                setQENGToNullOnLTE();
                Arrays.fill(mLineFlag, true);
                return;
            } else if (!st.nextToken().equals("LTE")) {
                log("[L] Current TAB is LTE. But actually it is not");
                return;
            }

            st.nextToken(); // duplex mode

            strTemp = st.nextToken();
            if (!strTemp.equals(lte_mcc)) {
                lte_mcc = strTemp;
                mLineFlag[2] = true;
                log("[L] the changed mcc : " + lte_mcc);
            }

            strTemp = st.nextToken();
            if (!strTemp.equals(lte_mnc)) {
                lte_mnc = strTemp;
                mLineFlag[2] = true;
                log("[L] the changed mnc : " + lte_mnc);
            }

            // Cell id and, below, TAC are sent in hex, so "1A2B" parses to 6699; updateScreen
            // prints the cell id back in hex.
            long lTemp = Long.parseLong(st.nextToken(), 16);
            if (lTemp != lte_cell_id) {
                lte_cell_id = lTemp;
                mLineFlag[3] = true;
                log("[L] the changed cell id : " + lte_cell_id);
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != lte_pci) {
                lte_pci = nTemp;
                mLineFlag[5] = true;
                log("[L] the changed pci : " + lte_pci);
            }

            // The channel token precedes the band token, so it is held in strTemp1 until the band
            // is parsed, because calculateChannelOnLTE needs the new band.
            String strTemp1 = st.nextToken(); // earfcn
            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != lte_band) {
                lte_band = nTemp;
                mLineFlag[1] = true;
                log("[L] the changed band # : " + lte_band);
            }

            // Recomputes the displayed channels when either the band just changed (row 1 flag set
            // above) or the raw channel differs from mOffset.
            nTemp = Integer.parseInt(strTemp1);
            if (mLineFlag[1] || (nTemp != mOffset)) {
                mOffset = nTemp;
                calculateChannelOnLTE();
            }

            st.nextToken(); // ul_bandwidth

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != lte_bandwidth) {
                lte_bandwidth = nTemp;
                mLineFlag[1] = true;
                log("[L] the changed bandwidth : " + lte_bandwidth);
            }

            // TAC shares row 2 with the PLMN, so a change to mcc, mnc or TAC repaints that one
            // row.
            nTemp = Integer.parseInt(st.nextToken(), 16);
            if (nTemp != lte_tac) {
                lte_tac = nTemp;
                mLineFlag[2] = true;
                log("[L] the changed tac : " + lte_tac);
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != lte_rsrp) {
                lte_rsrp = nTemp;
                mLineFlag[6] = true;
                log("[L] the changed rsrp : " + lte_rsrp);
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != lte_rsrq) {
                lte_rsrq = nTemp;
                mLineFlag[6] = true;
                log("[L] the changed rsrq : " + lte_rsrq);
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != lte_rssi) {
                lte_rssi = nTemp;
                mLineFlag[6] = true;
                log("[L] the changed rssi : " + lte_rssi);
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != lte_sinr) {
                lte_sinr = nTemp;
                mLineFlag[10] = true;
                log("[L] the changed sinr : " + lte_sinr);
            }
        }
    }

    /**
     * Expects "+QCFG", "servicedomain", value; any other second token leaves the domain at -1,
     * which then differs from the stored value and flags row 15.
     */
    private void parseQCFGOnLTE(String strResult) {
        String s = strResult.replace("\"", "").replace(" ", "");
        StringTokenizer st = new StringTokenizer(s, ":|,|\n");
        String strTemp = st.nextToken();
        int nServiceDomain = -1;

        if (strTemp.startsWith("+CME")) {
            return;
        }
        LogForDebug(strTemp);

        strTemp = st.nextToken();
        LogForDebug(strTemp);
        if (strTemp.equals("servicedomain")) {
            nServiceDomain = Integer.parseInt(st.nextToken());
            LogForDebug("sd value: " + nServiceDomain);
        }

        if (nServiceDomain != lte_srv_domain) {
            lte_srv_domain = nServiceDomain;
            mLineFlag[15] = true;
            log("[L] the changed srv_domain : " + lte_srv_domain);
        }
    }

    /**
     * Reads the fourth token as the field name and, when it is "drx", the fifth as its value; a
     * reply that does not match yields -1.
     */
    private void parseQNETINFOOnLTE(String strResult) {
        String s = strResult.replace("\"", "").replace(" ", "");
        StringTokenizer st = new StringTokenizer(s, ":|,|\n");
        String strTemp = st.nextToken();
        int nDrx = -1;

        if (strTemp.startsWith("+CME")) {
            return;
        }
        LogForDebug(strTemp);

        strTemp = st.nextToken();
        LogForDebug(strTemp);

        strTemp = st.nextToken();
        LogForDebug(strTemp);

        strTemp = st.nextToken();
        LogForDebug(strTemp);
        if (strTemp.equals("drx")) {
            strTemp = st.nextToken();
            // A "-" value is shown as DRX 0.
            if (strTemp.equals("-")) {
                nDrx = 0;
            } else
                nDrx = Integer.parseInt(strTemp);
            LogForDebug("drx value: " + nDrx);
        }

        // DRX is printed on row 5 together with the PCI, so this flags row 5.
        if (nDrx != lte_drx) {
            lte_drx = nDrx;
            mLineFlag[5] = true;
            log("[L] the changed drx : " + lte_drx);
        }
    }

    /**
     * Same token walk as the LTE serving-cell parser but with the WCDMA field order: mcc, mnc, hex
     * LAC, hex cell id, channel, PSC, RAC, RSCP, EcIo.
     */
    private void parseQENG_SVC_OnWCDMA(String strResult, int nCommandNum) {
        String s = strResult.replace("\"", "").replace(" ", "");
        StringTokenizer st = new StringTokenizer(s, ":|,|\n");

        String strTemp = st.nextToken();
        int nTemp = 0;
        if (strTemp.startsWith("+CME")) {
            return;
        } else {
            st.nextToken(); // serving cell
            strTemp = st.nextToken();
            if (strTemp.equals("SEARCH")) {
                setQENGToNullOnWCDMA();
                // The channels were zeroed, so the next channel number must count as changed.
                mOffset = -1;
                Arrays.fill(mLineFlag, true);
                return;
            } else if (!st.nextToken().equals("WCDMA")) {
                log("[W] Current TAB is WCDMA. But actually it is not");
                return;
            }

            strTemp = st.nextToken();
            if (!strTemp.equals(wcdma_mcc)) {
                wcdma_mcc = strTemp;
                mLineFlag[2] = true;
                log("[W] the changed mcc : " + wcdma_mcc);
            }

            strTemp = st.nextToken();
            if (!strTemp.equals(wcdma_mnc)) {
                wcdma_mnc = strTemp;
                mLineFlag[2] = true;
                log("[W] the changed mnc : " + wcdma_mnc);
            }

            nTemp = Integer.parseInt(st.nextToken(), 16);
            if (nTemp != wcdma_lac_id) {
                wcdma_lac_id = nTemp;
                mLineFlag[3] = true;
                log("[W] the changed lac : " + wcdma_lac_id);
            }

            long lTemp = Long.parseLong(st.nextToken(), 16);
            if (lTemp != wcdma_cell_id) {
                wcdma_cell_id = lTemp;
                mLineFlag[4] = true;
                log("[W] the changed cell id : " + wcdma_cell_id);
            }

            // Here the band is not read from the reply; calculateChannelOnWCDMA derives it from
            // this channel number, so it runs whenever the channel changes.
            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != mOffset) {
                mOffset = nTemp;
                calculateChannelOnWCDMA();
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != wcdma_aset_psc) {
                wcdma_aset_psc = nTemp;
                mLineFlag[10] = true;
                log("[W] the changed psc : " + wcdma_aset_psc);
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != wcdma_rac) {
                wcdma_rac = nTemp;
                mLineFlag[3] = true;
                log("[W] the changed rac : " + wcdma_rac);
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != wcdma_aset_rscp) {
                wcdma_aset_rscp = nTemp;
                mLineFlag[10] = true;
                log("[W] the changed rscp : " + wcdma_aset_rscp);
            }

            nTemp = Integer.parseInt(st.nextToken());
            if (nTemp != wcdma_aset_ecio) {
                wcdma_aset_ecio = nTemp;
                mLineFlag[10] = true;
                log("[W] the changed ecio : " + wcdma_aset_ecio);
            }

        }
    }

    /**
     * Counts neighbour cells as the number of "+QENG" tokens in the reply and flags row 13 when
     * the count changes; an empty reply counts as zero.
     */
    private void parseQENG_NBC_OnWCDMA(String strResult, int nCommandNum) {
        String s = strResult.replace("\"", "").replace(" ", "");
        StringTokenizer st;
        String strTemp;
        int nTemp = 0;

        if (s.length() == 0 || s == null) {
            if (wcdma_ncell_len > 0) {
                wcdma_ncell_len = 0;
                mLineFlag[13] = true;
                log("[W] the changed ncell : [0]");
            }
            return;
        } else {
            st = new StringTokenizer(s, ":|,|\n");
            // Scans every token; an error prefix or an "LTE" token anywhere ends parsing and keeps
            // the previous count.
            while (st.hasMoreTokens()) {
                strTemp = st.nextToken();
                if (strTemp.startsWith("+CME")) {
                    return;
                } else {
                    if (strTemp.equals("LTE")) {
                        log("[W] Current TAB is WCDMA. But actually it is not");
                        return;
                    } else if (strTemp.equals("+QENG")) {
                        nTemp++;
                    }
                }
            }

            if (nTemp != wcdma_ncell_len) {
                wcdma_ncell_len = nTemp;
                mLineFlag[13] = true;
                log("[W] the changed ncell : " + wcdma_ncell_len);
            }
        }
    }

    /**
     * WCDMA twin of parseQCFGOnLTE, storing into wcdma_srv_domain and sharing row 15.
     */
    private void parseQCFGOnWCDMA(String strResult) {
        String s = strResult.replace("\"", "").replace(" ", "");
        StringTokenizer st = new StringTokenizer(s, ":|,|\n");
        String strTemp = st.nextToken();
        int nServiceDomain = -1;

        if (strTemp.startsWith("+CME")) {
            return;
        }
        LogForDebug(strTemp);

        strTemp = st.nextToken();
        LogForDebug(strTemp);
        if (strTemp.equals("servicedomain")) {
            nServiceDomain = Integer.parseInt(st.nextToken());
            LogForDebug("sd value: " + nServiceDomain);
        }

        if (nServiceDomain != wcdma_srv_domain) {
            wcdma_srv_domain = nServiceDomain;
            mLineFlag[15] = true;
            log("[W] the changed srv_domain : " + wcdma_srv_domain);
        }
    }

    /**
     * Unlike the LTE version, the second token must be "WCDMA"; the fourth is checked for "drx"
     * and the fifth gives the value, with "-" meaning 0.
     */
    private void parseQNETINFOOnWCDMA(String strResult) {
        String s = strResult.replace("\"", "").replace(" ", "");
        StringTokenizer st = new StringTokenizer(s, ":|,|\n");
        String strTemp = st.nextToken();
        int nDrx = -1;

        if (strTemp.startsWith("+CME")) {
            return;
        }
        LogForDebug(strTemp);

        strTemp = st.nextToken();
        if (!strTemp.equals("WCDMA")) {
            log("[W] Current TAB is WCDMA. But actually it is not");
            return;
        }
        LogForDebug(strTemp);

        strTemp = st.nextToken();
        LogForDebug(strTemp);

        strTemp = st.nextToken();
        LogForDebug(strTemp);
        if (strTemp.equals("drx")) {
            strTemp = st.nextToken();
            if (strTemp.equals("-")) {
                nDrx = 0;
            } else
                nDrx = Integer.parseInt(strTemp);
            LogForDebug("drx value: " + nDrx);
        }

        // In the WCDMA layout DRX sits on row 7 beside the SM cause.
        if (nDrx != wcdma_drx) {
            wcdma_drx = nDrx;
            mLineFlag[7] = true;
            log("[W] the changed drx : " + wcdma_drx);
        }
    }

    /**
     * Refreshes the IP first, since that can flag row 13, then rebuilds the text of every flagged
     * row for the active RAT, writes it into the adapter list, clears all flags and notifies the
     * adapter.
     */
    private void updateScreen() {
        EmString emString = new EmString();
        // The IP is only refreshed when the connectivity service was obtained.
        if (mCM != null)
            UpdateIpAddress();

        for (int i = 0; i < 16; i++) {
            if (mRatType == 3) {
                if (mLineFlag[i]) {
                    switch (i) {
                        case 0:
                            mLongLine[i] = "DLECH: " + Integer.toString(lte_dl_earfcn) + "   / ULECH: " + Integer.toString(lte_ul_earfcn);
                            break;
                        case 1:
                            mLongLine[i] = "BAND: " + Integer.toString(lte_band) + "   / BAND Width: " + emString.LteBandWidthToString(lte_bandwidth);
                            break;
                        case 2:
                            mLongLine[i] = "PLMN: " + lte_mcc + lte_mnc + "   / TAC: " + Integer.toString(lte_tac);
                            break;
                        case 3:
                            mLongLine[i] = "CELL ID: " + Long.toString(lte_cell_id, 16) + "   / ESM CAUSE: NA";
                            break;
                        case 4:
                            mLongLine[i] = "EMM STATE: X   / EMM CAUSE: NA";
                            break;
                        case 5:
                            mLongLine[i] = "PCI: " + Integer.toString(lte_pci) + "   / DRX: " + Integer.toString(lte_drx);
                            break;
                        case 6:
                            mLongLine[i] = "RSRP: " + Integer.toString(lte_rsrp) + "   / RSRQ: " + Integer.toString(lte_rsrq) + "   / RSSI: " + Integer.toString(lte_rssi);
                            break;
                        case 7:
                            mLongLine[i] = "L2W: X   / RI: X   / CQI: X";
                            break;
                        case 8:
                            mLongLine[i] = "STATUS: NA   / SUB STATUS: NA";
                            break;
                        case 9:
                            mLongLine[i] = "RRC State: NA";
                            break;
                        case 10:
                            // Integer division turns the raw SINR into dB: raw 100 gives -20 + 20
                            // = 0 dB, raw 57 gives 57/5 = 11, so -9 dB.
                            mLongLine[i] = "SINR: " + Integer.toString(-20 + lte_sinr/5) + " dB";
                            break;
                        case 11:
                            mLongLine[i] = "Tx Power: X";
                            break;
                        case 12:
                            mLongLine[i] = "TMSI: X   / PTMSI: X";
                            break;
                        case 13:
                            mLongLine[i] = "IP: " + lte_ip;
                            break;
                        case 14:
                            mLongLine[i] = "IMSI: " + common_imsi + "   / MSISDN: " + common_msisdn;
                            break;
                        case 15:
                            mLongLine[i] = "Service Domain: " + emString.ServiceDomainToString(lte_srv_domain);
                            break;
                        default:
                            break;
                    }
                    LogForDebug("update Line[" + i + "] : " + mLongLine[i]);
                    // set by index requires mLongLineList to hold at least 16 entries, which the
                    // defaultScreen methods guarantee.
                    mLongLineList.set(i, mLongLine[i]);
                }
            } else if (mRatType == 2) {
                if (mLineFlag[i]) {
                    switch (i) {
                        case 0:
                            mLongLine[i] = "DLCH: " + Float.toString(wcdma_dl_uarfcn) + "   / ULCH: " + Float.toString(wcdma_ul_uarfcn);
                            break;
                        case 1:
                            mLongLine[i] = "BAND: " + Integer.toString(wcdma_band);
                            break;
                        case 2:
                            mLongLine[i] = "PLMN: " + wcdma_mcc + wcdma_mnc;
                            break;
                        case 3:
                            mLongLine[i] = "NOM: X   / LAC: 0x" + Integer.toString(wcdma_lac_id, 16) + "   / RAC: 0x" + Integer.toString(wcdma_rac, 16);
                            break;
                        case 4:
                            mLongLine[i] = "CELL ID: " + emString.CellIdToString(wcdma_cell_id) + "   / NET Ver: NA";
                            break;
                        case 5:
                            mLongLine[i] = "MM STATE-SUB-SRV: NA   / CAUSE: NA";
                            break;
                        case 6:
                            mLongLine[i] = "GMM STATE-SUB-SRV: NA   / CAUSE: NA";
                            break;
                        case 7:
                            mLongLine[i] = "SM CAUSE: NA   / DRX: " + Integer.toString(wcdma_drx);
                            break;
                        case 8:
                            mLongLine[i] = "RRC State: NA   / RSSI: X";
                            break;
                        case 9:
                            mLongLine[i] = "Tx Pwr: X   / TxAdj: X   / RxAdj: X";
                            break;
                        case 10:
                            mLongLine[i] = "PSC: " + Integer.toString(wcdma_aset_psc) + "   / RSCP: " + Integer.toString(wcdma_aset_rscp)
                                    + "   / ECIO: " + Integer.toString(wcdma_aset_ecio);
                            break;
                        case 11:
                            mLongLine[i] = "CQI: X   / BLER: X";
                            break;
                        case 12:
                            mLongLine[i] = "TMSI: X   / PTMSI: X";
                            break;
                        case 13:
                            mLongLine[i] = "IP: " + wcdma_ip + "   / NCELL NUM: " + Integer.toString(wcdma_ncell_len);
                            break;
                        case 14:
                            mLongLine[i] = "IMSI: " + common_imsi + "   / MSISDN: " + common_msisdn;
                            break;
                        case 15:
                            mLongLine[i] = "Service Domain: " + emString.ServiceDomainToString(wcdma_srv_domain);
                            break;
                        default:
                            break;
                    }
                    LogForDebug("update Line[" + i + "] : " + mLongLine[i]);
                    mLongLineList.set(i, mLongLine[i]);
                }
            }
        }
        // Flags are cleared after the loop so that changes found during the next round are shown
        // on the next call.
        Arrays.fill(mLineFlag, false);
        // No adapter exists when onCreate stopped early because phone creation failed.
        if (mArrayAdapter != null)
            mArrayAdapter.notifyDataSetChanged();
    }

    /**
     * Zeros the values that come from the serving-cell reply only; band, DRX, IP, neighbour count
     * and service domain are kept.
     */
    private void setQENGToNullOnWCDMA() {
        wcdma_mcc = "000";
        wcdma_mnc = "00";
        wcdma_lac_id = 0;
        wcdma_cell_id = 0;
        wcdma_dl_uarfcn = 0;
        wcdma_ul_uarfcn = 0;
        wcdma_aset_psc = 0;
        wcdma_rac = 0;
        wcdma_aset_rscp = 0;
        wcdma_aset_ecio = 0;
    }

    /**
     * Full WCDMA reset used on resume and on a RAT switch; mOffset = -1 guarantees the next
     * channel number is treated as changed.
     */
    private void setWcdmaToNull() {
        mOffset = -1;

        setQENGToNullOnWCDMA();

        wcdma_band = 0;
        wcdma_drx = 0;
        wcdma_ip = "0.0.0.0";
        wcdma_ncell_len = 0;
        wcdma_srv_domain = 0;
    }

    /**
     * Zeros the values that come from the LTE serving-cell reply; DRX, service domain and IP are
     * left for setLteToNull.
     */
    private void setQENGToNullOnLTE() {
        lte_mcc = "000";
        lte_mnc = "00";
        lte_cell_id = 0;
        lte_pci = 0;
        lte_dl_earfcn = 0;
        lte_ul_earfcn = 0;
        lte_band = 0;
        lte_bandwidth = 0;
        lte_tac = 0;
        lte_rsrp = 0;
        lte_rsrq = 0;
        lte_rssi = 0;
        lte_sinr = 0;
    }

    /**
     * Full LTE reset used on resume and on a RAT switch; mOffset = -1 forces the next channel
     * calculation.
     */
    private void setLteToNull() {
        mOffset = -1;

        setQENGToNullOnLTE();

        lte_drx = 0;
        lte_srv_domain = 0;
        lte_ip = "0.0.0.0";
    }

    /**
     * Loads placeholder text for the WCDMA layout, flags every row and rebuilds the adapter list
     * with exactly 16 entries in row order.
     */
    private void defaultScreenWCDMA() {
        mLongLine[0] = "DLCH: X   / ULCH: X";
        mLongLine[1] = "BAND: X";
        mLongLine[2] = "PLMN: XXXXX";
        mLongLine[3] = "NOM: X   / LAC: X   / RAC: X";
        mLongLine[4] = "CELL ID: X   / NET Ver: NA";
        mLongLine[5] = "MM STATE-SUB-SRV: NA   / CAUSE: NA";
        mLongLine[6] = "GMM STATE-SUB-SRV: NA   / CAUSE: NA";
        mLongLine[7] = "SM CAUSE: NA   / DRX: X";
        mLongLine[8] = "RRC State: NA   / RSSI: X";
        mLongLine[9] = "Tx Pwr: X   / TxAdj: X   / RxAdj: X";
        mLongLine[10] = "PSC: X   / RSCP: X   / ECIO: X";
        mLongLine[11] = "CQI: X   / BLER: X";
        mLongLine[12] = "TMSI: X   / PTMSI: X";
        mLongLine[13] = "IP: X.X.X.X   / NCELL NUM: X";
        mLongLine[14] = "IMSI: X   / MSISDN: X";
        mLongLine[15] = "Service Domain: NA";

        // Setting every flag makes the following updateScreen replace each placeholder that has a
        // value to show.
        Arrays.fill(mLineFlag, true);

        mLongLineList.clear();
        for (String strLine : mLongLine) {
            mLongLineList.add(strLine);
        }
    }

    private void defaultScreenLTE() {
        mLongLine[0] = "DLECH: X   / ULECH: X";
        mLongLine[1] = "BAND: X   / BAND Width: X";
        mLongLine[2] = "PLMN: XXXXX   / TAC: X";
        mLongLine[3] = "CELL ID: X   / ESM CAUSE: NA";
        mLongLine[4] = "EMM STATE: X   / EMM CAUSE: NA";
        mLongLine[5] = "PCI: X   / DRX: X";
        mLongLine[6] = "RSRP: X   / RSRQ: X   / RSSI: X";
        mLongLine[7] = "L2W: X   / RI: X   / CQI: X";
        mLongLine[8] = "STATUS: NA   / SUB STATUS: NA";
        mLongLine[9] = "RRC State: NA";
        mLongLine[10] = "SINR: X dB";
        mLongLine[11] = "Tx Power: X";
        mLongLine[12] = "TMSI: X   / PTMSI: X";
        mLongLine[13] = "IP: X.X.X.X";
        mLongLine[14] = "IMSI: X   / MSISDN: X";
        mLongLine[15] = "Service Domain: NA";

        Arrays.fill(mLineFlag, true);

        mLongLineList.clear();
        for (String strLine : mLongLine) {
            mLongLineList.add(strLine);
        }
    }

    /**
     * Converts the raw LTE channel to display values with a per-band row of {first channel, DL
     * base, UL base}, indexed by band minus one.
     */
    private void calculateChannelOnLTE() {
        int[][] EARFCN_Table = {
                {0, 2110, 1920}, // band 1
                {600, 1930, 1850}, // band 2
                {1200, 1805, 1710}, // band 3
                {1950, 2110, 1710}, // band 4
                {2400, 869, 824}, // band 5
                {2650, 875, 830}, // band 6
                {2750, 2620, 2500}, // band 7
                {3450, 925, 880}, // band 8
                {3800, 1845, 1750}, // band 9
                {4150, 2110, 1710}, // band 10
                {4750, 1476, 1428}, // band 11
                {5000, 729, 699}, // band 12
                {5180, 746, 777}, // band 13
                {5280, 758, 788}, // band 14
                {0, 0, 0}, // band15
                {0, 0, 0}, // band16
                {5730, 734, 704}, // band 17
                {5850, 860, 815}, // band 18
                {6000, 875, 830}, // band 19
                {6150, 791, 832}, // band 20
                {6450, 1496, 1448}, // band 21
                {6600, 3510, 3410}, // band 22
                {7500, 2180, 2000}, // band 23
                {7700, 1525, 1626}, // band 24
                {8040, 1930, 1850}, // band 25
                {8690, 859, 814}, // band 26
                {9040, 852, 807}, // band 27
                {9210, 758, 725}, // band 28
                {9660, 717, 0}, // band 29
                {9770, 2350, 2305}, // band 30
                {9870, 463, 453}, // band 31
                {9920, 1452, 0} // band 32
        };

        // Band numbers outside 1–32 have no table row; values are zeroed and mOffset reset only
        // when the band changed in this reply.
        if ((lte_band < 1) || (lte_band > 32)) {
            log("Out of range - LTE Band #");
            if (mLineFlag[1]) {
                mOffset = -1;
                lte_dl_earfcn = 0;
                lte_ul_earfcn = 0;
                mLineFlag[0] = true;
            }
            return;
        } else if (EARFCN_Table[lte_band - 1][1] == 0) {
            log("Can't get Frequency : Unused Frequency");

            lte_dl_earfcn = 0;
            lte_ul_earfcn = 0;
            mLineFlag[0] = true;
            return;
        } else {
            // Example: band 3, channel 1300: (1300 − 1200) / 10 = 10, so DL = 1805 + 10 = 1815 and
            // UL = 1710 + 10 = 1720; integer division drops remainders.
            int nTempOffset = (mOffset - EARFCN_Table[lte_band - 1][0]) / 10;

            lte_dl_earfcn = EARFCN_Table[lte_band - 1][1] + nTempOffset;
            lte_ul_earfcn = EARFCN_Table[lte_band - 1][2] + nTempOffset;
            log("[L] the changed channels : up/down earfcn");

            mLineFlag[0] = true;
        }
    }

    /**
     * Derives the WCDMA band from the raw channel by range lookup in a table of {low channel, high
     * channel, DL base, UL base} rows, then computes the displayed channels.
     */
    private void calculateChannelOnWCDMA() {
        int[][] UARFCN_Table = {

                {10562, 10838, 2110, 1920}, /* Band 1 */
                {9662, 9938, 1930, 1850}, /* Band 2 */
                {1162, 1513, 1805, 1710}, /* Band 3 */
                {1537, 1738, 2110, 1710}, /* Band 4 */
                {4357, 4458, 869, 824}, /* Band 5 */
                {4387, 4413, 875, 830}, /* Band 6 */
                {2237, 2563, 2620, 2500}, /* Band 7 */
                {2937, 3088, 925, 880}, /* Band 8 */
                {9237, 9387, 1845, 1750}, /* Band 9 */
                {3112, 3388, 2110, 1710}, /* Band 10 */
                {3712, 3787, 1476, 1428}, /* Band 11 */
                {3842, 3903, 729, 699}, /* Band 12 */
                {4017, 4043, 746, 777}, /* Band 13 */
                {4117, 4143, 758, 788}, /* Band 14 */
                {0, 0, 0, 0}, /* NC */
                {0, 0, 0, 0}, /* NC */
                {0, 0, 0, 0}, /* NC */
                {0, 0, 0, 0}, /* NC */
                {712, 763, 875, 830}, /* Band 19 */
                {4512, 4638, 791, 832}, /* Band 20 */
                {862, 912, 1495, 1447}, /* Band 21 */
                {4662, 5038, 3510, 3410}, /* Band 22 */
                {0, 0, 0, 0}, /* reserved */
                {0, 0, 0, 0}, /* reserved */
                {5112, 5413, 1930, 1850}, /* Band 25 */
                {5762, 5913, 859, 814}, /* Band 26 */
        };

        int nTempBand = 0;
        // Takes the first row whose inclusive range holds mOffset; band = row index + 1. A channel
        // of 0 matches the all-zero row 15 first.
        for (int i = 0; i < 26; i++) {
            if (mOffset >= UARFCN_Table[i][0] && mOffset <= UARFCN_Table[i][1]) {
                nTempBand = i + 1;
                break;
            }
        }

        // No matching row means band 0; the reset runs only when the stored band was not already
        // 0.
        if (nTempBand == 0) {
            log("Out of range - WCDMA Band #");
            if (nTempBand != wcdma_band) {
                wcdma_band = nTempBand;
                mLineFlag[1] = true;

                mOffset = -1;
                wcdma_dl_uarfcn = 0;
                wcdma_ul_uarfcn = 0;
                mLineFlag[0] = true;
            }
        } else {
            // When the band matches the stored one only the channels are recomputed below.
            if (wcdma_band == nTempBand) {
                log("Band # : No changed");
            } else {
                wcdma_band = nTempBand;
                log("[W] the changed band # : " + wcdma_band);
                mLineFlag[1] = true;
            }

            // Reached for example by channel 0 matching band 15, whose row is all zeros.
            if (UARFCN_Table[wcdma_band - 1][1] == 0) {
                log("Can't get Frequency : Unused Frequency");
                wcdma_dl_uarfcn = 0;
                wcdma_ul_uarfcn = 0;
                mLineFlag[0] = true;
                return;
            } else {
                // Channels are 0.2 MHz apart. Example: channel 10700 lies in 10562–10838, band 1:
                // (10700 − 10562) / 5 = 27.6, so DL = 2110 + 27.6 = 2137.6 and UL = 1947.6.
                float fTempOffset = (float) (mOffset - UARFCN_Table[wcdma_band - 1][0]) / 5;

                wcdma_dl_uarfcn = UARFCN_Table[wcdma_band - 1][2] + fTempOffset;
                wcdma_ul_uarfcn = UARFCN_Table[wcdma_band - 1][3] + fTempOffset;
                log("[W] the changed channels : up/down uarfcn");

                mLineFlag[0] = true;
            }
        }
    }

    /**
     * Reads the active network and its link addresses; mobile keeps the plain addresses, Wi-Fi,
     * DUN and emergency get a suffix tag, and any other type or no network shows 0.0.0.0.
     */
    private void UpdateIpAddress() {
        NetworkInfo networkInfo = mCM.getActiveNetworkInfo();
        int nType = networkInfo == null ? ConnectivityManager.TYPE_NONE : networkInfo.getType();
        LinkProperties prop = mCM.getActiveLinkProperties();
        String strTemp = formatIpAddresses(prop);

        LogForDebug("ActiveLink : " + ConnectivityManager.getNetworkTypeName(nType));
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            LogForDebug("get IP : " + strTemp);
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            strTemp += "(WIFI)";
        } else if (nType == ConnectivityManager.TYPE_MOBILE_DUN) {
            strTemp += "(DUN)";
        } else if (nType == ConnectivityManager.TYPE_MOBILE_EMERGENCY) {
            strTemp += "(EMCY)";
        } else {
            strTemp = "0.0.0.0";
        }

        // The result goes into the field for the current RAT, flagging row 13 only on change;
        // other RAT values store nothing.
        if (mRatType == 3) {
            if (!strTemp.equals(lte_ip)) {
                mLineFlag[13] = true;
                lte_ip = strTemp;
                log("[L] IpAdress: " + strTemp);
            }
        } else if (mRatType == 2) {
            if (!strTemp.equals(wcdma_ip)) {
                mLineFlag[13] = true;
                wcdma_ip = strTemp;
                log("[W] IpAdress: " + strTemp);
            }
        } else {
            LogForDebug("Can't display IP");
        }
    }

    private static String formatIpAddresses(LinkProperties prop) {
        String addresses = "";
        if (prop == null)
            return "0.0.0.0";

        Iterator<InetAddress> iter = prop.getAddresses().iterator();

        if (!iter.hasNext())
            return "0.0.0.0";

        while (iter.hasNext()) {
            String strTemp = iter.next().getHostAddress();
            if (strTemp.length() < 16 && strTemp.length() > 6) {
                // The length check is true only once an address has been appended, so the
                // separator goes between entries, never before the first.
                if (addresses.length() > 6) {
                    addresses += ", ";
                }
                addresses += strTemp;
            }
        }
        return addresses;
    }

    private final String BROADCAST_MESSAGE = "com.qualcomm.ftm.em.ec25rat";

    /**
     * Registers at most once; a second call while a receiver is held returns immediately.
     */
    private void registerBCReceiver() {
        if (mReceiver != null)
            return;

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BROADCAST_MESSAGE);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Switches RAT at runtime with the same reset and placeholder repaint as onResume;
                // replies still in flight for the old RAT are dropped by parseResult's RAT check.
                if (intent.getAction().equals(BROADCAST_MESSAGE)) {
                    mRatType = intent.getIntExtra("rat_type", 0);
                    log("Rat is changed : " + mRatType);
                    if (mRatType == 3) {
                        setLteToNull();
                        defaultScreenLTE();
                    } else if (mRatType == 2) {
                        setWcdmaToNull();
                        defaultScreenWCDMA();
                    }
                    updateScreen();
                }
            }
        };

        registerReceiver(mReceiver, iFilter);
    }

    private void unregisterBCReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);

            mReceiver = null;
        }
    }

    /**
     * Unregisters the receiver and cancels the timer, discarding any scheduled task; mTimer is
     * then null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterBCReceiver();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Writes to the Android debug log under the activity's name.
     */
    protected void log(String s) {
        Log.d("DebugModeEC25Activity", s);
    }

    /**
     * Has an empty body, so the verbose trace calls routed through it produce no output.
     */
    protected void LogForDebug(String s) {
    }
}
