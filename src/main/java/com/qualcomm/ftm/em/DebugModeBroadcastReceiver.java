/*
 * Handles two broadcasts. A dialed secret code whose host parses to 4567 opens DebugModeActivity,
 * and an engineering-mode data broadcast carries a byte array that is decoded into radio status
 * fields. For data, onReceive reads a leading mode short, ParsingDebugModeDataReceived picks a
 * fixed field layout by carrier check and mode, and values are pulled in order from one shared
 * ByteBuffer cursor. MakeEmInfo then turns those fields into display lines in mList, and
 * insertDebugDataToEmInfo replaces that subscription's eminfo rows with them. Parsing must run
 * before formatting, and both must take the same carrier and mode branch, or the rows show zeroed
 * or earlier values.
 */
package com.qualcomm.ftm.em;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.DctConstants;
import device.telephony.Phone;
import device.telephony.PhoneFactory;
import com.bluebird.system.hardware.DeviceInfo;
import com.qualcomm.qcrilhook.PrimitiveParser;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every decoded value lives in an instance field. The Parsing methods write these fields and the
 * Make methods read them during one onReceive call. The IP and line-number strings are public
 * static, so their last values are shared by all instances of this class.
 */
public class DebugModeBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Set at the start of onReceive. UpdateIpAddress, UpdateMsisdn and getEachIPAddress all call
	 * getSystemService or SubscriptionManager.from on it, so they can only run after onReceive has
	 * stored it.
	 */
	private Context mContext;
    private ConnectivityManager mCM;
    /**
     * Looked up in getEachIPAddress only while it is still null, so the first phone found is kept
     * for any later lookup on the same instance.
     */
    private Phone mPhone;
    /**
     * UpdateIpAddress overwrites this with the comma-joined addresses of the active link, or with
     * null when there is no link or no address. The LTE and WCDMA lines append it after "IP :",
     * where a null value prints as "null".
     */
    public static String mIpAddress = "xx.xx.xx.xx";
    private String mDefaultIpAddress = "0.0.0.0";
    private String mDUNIpAddress = "0.0.0.0";
    private String mEmergIpAddress = "0.0.0.0";
	/**
	 * Within this class only mLineNumber1 is reassigned (by UpdateMsisdn). mLineNumber2 keeps its
	 * placeholder text here.
	 */
	public static String mLineNumber1 = "xxx-xxx-xxx";
	public static String mLineNumber2 = "xxx-xxx-xxx";
	private TelephonyManager mTelephonyManager;
	/**
	 * One read cursor shared by every Parsing method. Each get call advances the position, so the
	 * order of calls across methods is the byte layout itself: moving or removing any read shifts
	 * every later field. A buffer shorter than the chosen layout makes a get throw
	 * BufferUnderflowException.
	 */
	private ByteBuffer mRespByteBuf;
	/**
	 * Created fresh for each data broadcast. Make methods append lines in display order, and
	 * insertDebugDataToEmInfo writes them in that same order.
	 */
	private ArrayList<DebugModeInfo> mList;
    private SQLiteDatabase mSqliteDatabase;
	/**
	 * This is the first short of the payload. The inline branch comments treat 3 as LTE, 2 as
	 * WCDMA and 1 as GSM. For carriers other than LGU, SKT and KT, any other value takes the
	 * no-service path.
	 */
	private int sys_mode;
	
	@Override
	public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The secret code arrives as the host part of the intent's data URI. A host of "4567"
        // parses to 4567 and starts the activity. Other numbers are silently ignored, a
        // non-numeric host is caught and logged as NumberFormatException, and a missing URI or
        // host is only logged.
        if (intent.getAction().equals("android.provider.Telephony.SECRET_CODE")) {
            String host = null;
            Uri uri = intent.getData();
            if (uri != null) {
                host = uri.getHost();
            }
            if (host != null) {
                try {
                    int code = Integer.parseInt(host);
                    if (code == 4567) {
                        log("@@start DebugMode");							 
                        Intent in = new Intent(Intent.ACTION_MAIN);
                        in.setClass(context, DebugModeActivity.class);
                        // A receiver's context is not an activity, so Android requires
                        // FLAG_ACTIVITY_NEW_TASK for startActivity from here.
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);
                    }
                } catch (NumberFormatException e) {
                    log("Number Format Exception parsing secret code" + e);
                }
            } else {
                log("host is null");
            }
		} else if (intent.getAction().equals("qualcomm.intent.action.ACTION_EM_DATA_RECEIVED")) {
			// On SQLiteOpenHelper, getReadableDatabase normally returns the same writable database
			// that getWritableDatabase would. The delete and inserts in insertDebugDataToEmInfo
			// depend on that.
			DebugModeDatabaseHelper dbHelper = new DebugModeDatabaseHelper(mContext, "em.db");
            mSqliteDatabase = dbHelper.getReadableDatabase();
			Bundle bundle = intent.getExtras();
	       	// If the em_data extra is absent, getByteArray returns null and the buffer.length log
	       	// below throws. If sub_id is absent, Bundle.getInt returns 0. The sub value indexes
	       	// DebugModeActivity.ratType in the log below and keys the rows written to eminfo.
	       	byte[] buffer = bundle.getByteArray("em_data");
	       	int sub = bundle.getInt("sub_id");
	       	log("buffer.length is:" + buffer.length);
	       	// Each byte is logged as a signed decimal, so 0xFF appears as -1. A payload of about
	       	// 100 bytes produces about 100 log lines per broadcast.
	       	for (int i = 0; i < buffer.length; i++) {
	       		log("buffer[" + i + "]:" + buffer[i]);
	       	}
	       	mRespByteBuf = ByteBuffer.wrap(buffer);
	   		// Multi-byte fields are decoded in the device's native order, so the sender must write
	   		// them the same way. For example, bytes 0x03 0x00 read as the short 3 on a
	   		// little-endian device but as 768 on a big-endian one.
	   		mRespByteBuf.order(ByteOrder.nativeOrder());
	   		mList = new ArrayList<DebugModeInfo>();
	   		log("ratType is " + DebugModeActivity.ratType[sub] + "sub is" + sub);
	   		// Consumes bytes 0 and 1. Every Parsing method therefore starts reading at byte offset
	   		// 2.
	   		sys_mode = mRespByteBuf.getShort();
	   		log("DebugModeActivity.mPrimary is " + DebugModeActivity.mPrimary + "Sys is" + sys_mode);
			// The order matters. Make methods read the fields that parsing just set, the insert
			// reads mList built by the Make methods, and close must come last because the insert
			// still uses the database.
			ParsingDebugModeDataReceived(sub);
			MakeEmInfo(sub);
			insertDebugDataToEmInfo(sub);
			mSqliteDatabase.close();
		}
	} 
	/**
	 * LGU ignores sys_mode and always reads its own layout. SKT and KT handle only modes 3 and 2,
	 * so any other mode reads nothing, the Make step adds no lines, and the later delete leaves
	 * that sub with no rows. Each branch zeroes its field group before reading so that neighbour
	 * fields the new message skips do not keep values from an earlier message.
	 */
	private void ParsingDebugModeDataReceived(int sub) {
		log("@@Changed ratType is " + sys_mode);
		// isLGU is checked first, so a device that also reports SKT or KT still takes the LGU
		// layout.
		if (isLGU()) {
			setLguLteToNull();
			ParsingLguLteDataReceived(sub);
		} else if (isSKT() || isKT()) {
			if( sys_mode == 3) { //lte_mode
				setLteToNull();
				ParsingLteDataReceived(sub);
			} else if( sys_mode == 2 ) { //wcdma 
				setWcdmaToNull();
				ParsingWcdmaDataReceived(sub);
			} 
		} else {
			if( sys_mode == 3) { //lte_mode
				setLteToNull();
				ParsingLteDataReceived(sub);
			} else if( sys_mode == 2 ){ //wcdma 
				setWcdmaToNull();
				ParsingWcdmaDataReceived(sub);
			} else if( sys_mode == 1 ){ //gsm
				setGsmToNull();
				ParsingGsmDataReceived(sub);
			} else { 
				// Unlike the other branches, this path resets no field group before reading.
				ParsingNoService(sub);
			} 
		}
	}

	/**
	 * LGU LTE fields. ParsingLguLteDataReceived is the only method that fills them and
	 * setLguLteToNull clears them. Their layout occupies 122 bytes after the mode short.
	 */
	private int lg_lte_dl_earfcn;
	private int lg_lte_ul_earfcn;
	private int lg_lte_bandwidth;
	private int lg_lte_band;
	private int lg_lte_mcc;
	private int lg_lte_mnc;
	private long lg_lte_cellid;
	private int lg_lte_tac;
	private int lg_lte_pci;
	private int lg_lte_rsrp;
	private int lg_lte_rssi;
	private int lg_lte_rsrq;
	private int lg_lte_sinr;
	private short lg_lte_tx_pwr;
	private int lg_lte_avg_rsrp;
	private int lg_lte_avg_rsrq;
	private int lg_lte_cqi;
	private int lg_lte_ri;
	private int lg_lte_esm_state;
	private int lg_lte_esm_cause;
	private int lg_lte_emm_state;
	private int lg_lte_emm_cause;
	private int lg_lte_emm_sub_state;
	private int lg_lte_rrc_status;
	private int lg_lte_drx;
	private int lg_lte_srv_status;
	private int lg_lte_srv_domain;
	private long lg_lte_guti;
	private int lg_lte_nbcell_earfcn;
	private int lg_lte_nbcell_pci;
	private int lg_lte_nbcell_rsrp;
	private int lg_lte_nbcell_rsrq;
	private int lg_lte_internet_ip_0;
	private int lg_lte_internet_ip_1;
	private int lg_lte_internet_ip_2;
	private int lg_lte_internet_ip_3;
	private int lg_lte_tethering_ip_0;
	private int lg_lte_tethering_ip_1;
	private int lg_lte_tethering_ip_2;
	private int lg_lte_tethering_ip_3;
	private int lg_lte_ota_ip_0;
	private int lg_lte_ota_ip_1;
	private int lg_lte_ota_ip_2;
	private int lg_lte_ota_ip_3;
	private int lg_lte_esm_ctx_state;
	private int lg_lte_guti_plmn_0;
	private int lg_lte_guti_plmn_1;
	private int lg_lte_guti_plmn_2;
	private int lg_lte_guti_mme;
	private int lg_lte_guti_mmegi_0;
	private int lg_lte_guti_mmegi_1;
	private int lg_lte_guti_m_tmsi_0;
	private int lg_lte_guti_m_tmsi_1;
	private int lg_lte_guti_m_tmsi_2;
	private int lg_lte_guti_m_tmsi_3;
	private int lg_lte_emergency_ip_0;
	private int lg_lte_emergency_ip_1;
	private int lg_lte_emergency_ip_2;
	private int lg_lte_emergency_ip_3;
	/**
	 * Reads the LGU layout in one pass. Six shorts run from offset 2, the cell id int sits at
	 * offset 14, TAC and PCI follow, then 18 signed shorts from offset 22 lead to the GUTI int at
	 * offset 58. These are followed by the neighbour, IP, GUTI-part and emergency-IP shorts,
	 * ending at offset 124. It does not refresh mIpAddress, because the LGU display takes its
	 * addresses from getEachIPAddress instead.
	 */
	private void ParsingLguLteDataReceived(int sub) {
		log("@@Parsing LGU LTE Data");
		// Channel and identifier fields go through PrimitiveParser.toUnsigned. Measurement fields
		// such as RSRP further down keep getShort's sign, so a raw 0xFF9C stays -100.
		lg_lte_dl_earfcn = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lg_lte_ul_earfcn = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lg_lte_bandwidth = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lg_lte_band = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lg_lte_mcc = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lg_lte_mnc = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		// The cell id takes a full 4-byte int and is stored in a long.
		lg_lte_cellid = PrimitiveParser.toUnsigned(mRespByteBuf.getInt());
		lg_lte_tac = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());				
		lg_lte_pci = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());												
		lg_lte_rsrp = mRespByteBuf.getShort();
		lg_lte_rsrq = mRespByteBuf.getShort();
		lg_lte_rssi = mRespByteBuf.getShort();
		lg_lte_sinr = mRespByteBuf.getShort();
		// Kept as a short because LteTxPwrToString is called with this field type.
		lg_lte_tx_pwr = mRespByteBuf.getShort();
		lg_lte_avg_rsrp = mRespByteBuf.getShort();
		lg_lte_avg_rsrq = mRespByteBuf.getShort();
		lg_lte_cqi = mRespByteBuf.getShort();
		lg_lte_ri = mRespByteBuf.getShort();
		lg_lte_esm_state = mRespByteBuf.getShort();
		lg_lte_esm_cause = mRespByteBuf.getShort();
		lg_lte_emm_state = mRespByteBuf.getShort();
		lg_lte_emm_cause = mRespByteBuf.getShort();
		lg_lte_emm_sub_state = mRespByteBuf.getShort();
		lg_lte_rrc_status = mRespByteBuf.getShort();
		lg_lte_drx = mRespByteBuf.getShort();
		lg_lte_srv_status = mRespByteBuf.getShort();
		lg_lte_srv_domain = mRespByteBuf.getShort();
		lg_lte_guti = PrimitiveParser.toUnsigned(mRespByteBuf.getInt());
		lg_lte_nbcell_earfcn = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lg_lte_nbcell_pci = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lg_lte_nbcell_rsrp = mRespByteBuf.getShort();
		lg_lte_nbcell_rsrq = mRespByteBuf.getShort();
		// Each IP octet occupies a whole short, so one four-octet address consumes 8 bytes of the
		// buffer.
		lg_lte_internet_ip_0 = mRespByteBuf.getShort();
		lg_lte_internet_ip_1 = mRespByteBuf.getShort();
		lg_lte_internet_ip_2 = mRespByteBuf.getShort();
		lg_lte_internet_ip_3 = mRespByteBuf.getShort();
		lg_lte_tethering_ip_0 = mRespByteBuf.getShort();
		lg_lte_tethering_ip_1 = mRespByteBuf.getShort();
		lg_lte_tethering_ip_2 = mRespByteBuf.getShort();
		lg_lte_tethering_ip_3 = mRespByteBuf.getShort();
		lg_lte_ota_ip_0 = mRespByteBuf.getShort();
		lg_lte_ota_ip_1 = mRespByteBuf.getShort();
		lg_lte_ota_ip_2 = mRespByteBuf.getShort();
		lg_lte_ota_ip_3 = mRespByteBuf.getShort();
		lg_lte_esm_ctx_state = mRespByteBuf.getShort();
		lg_lte_guti_plmn_0 = mRespByteBuf.getShort();
		lg_lte_guti_plmn_1 = mRespByteBuf.getShort();
		lg_lte_guti_plmn_2 = mRespByteBuf.getShort();
		lg_lte_guti_mme = mRespByteBuf.getShort();
		lg_lte_guti_mmegi_0 = mRespByteBuf.getShort();
		lg_lte_guti_mmegi_1 = mRespByteBuf.getShort();
		lg_lte_guti_m_tmsi_0 = mRespByteBuf.getShort();
		lg_lte_guti_m_tmsi_1 = mRespByteBuf.getShort();
		lg_lte_guti_m_tmsi_2 = mRespByteBuf.getShort();
		lg_lte_guti_m_tmsi_3 = mRespByteBuf.getShort();
		// The LGU layout ends here. MakeLGULteEmInfo prints mEmergIpAddress rather than these
		// octets.
		lg_lte_emergency_ip_0 = mRespByteBuf.getShort();
		lg_lte_emergency_ip_1 = mRespByteBuf.getShort();
		lg_lte_emergency_ip_2 = mRespByteBuf.getShort();
		lg_lte_emergency_ip_3 = mRespByteBuf.getShort();
	}
	
	/**
	 * LTE fields for carriers other than LGU. They are filled by ParsingLteDataReceived, cleared
	 * by setLteToNull, and the no-service path also writes the RSRP, RSSI and RSRQ fields.
	 */
	private int lte_dl_earfcn;
	private int lte_ul_earfcn;
	private int lte_bandwidth;
	private int lte_mcc;
	private int lte_mnc;
	private int lte_tac;
	private int lte_emm_reject;
	private int lte_drx;
	private int lte_rsrp;
	private int lte_rsrq;
	private int lte_rssi;
	private int lte_l2w;
	private int lte_ri;
	private int lte_cqi;
	private int lte_srv_status;
	private int lte_emm_status;
	private int lte_sub_status;
	private int lte_rrc_status;
	private int lte_srv_domain;
	private int lte_sinr;
	private short lte_tx_pwr;
	private int lte_tmsi;
	private int lte_ip;
	private int lte_antbar;
	private long lte_cell_id;
	private int lte_average_rsrp;
	private int lte_esm_reject;
	private int lte_inter_earfcn;
	private int lte_band;
	private int lte_ncell_len;
	private int lte_ncell_pci_0;
	private int lte_ncell_rsrp_0; 
	private int lte_ncell_rsrq_0;
	private int lte_ncell_pci_1;
	private int lte_ncell_rsrp_1;
	private int lte_ncell_rsrq_1;
	private int lte_ncell_pci_2;
	private int lte_ncell_rsrp_2;
	private int lte_ncell_rsrq_2;

	/**
	 * First refreshes the IP and line number, which read no buffer bytes. It then walks the LTE
	 * layout: 24 shorts from offset 2 with the cell id int at offset 50, four more shorts ending
	 * at 62, then 26 identity bytes at 62, one card-type byte at 88, the neighbour count short at
	 * 89, and an optional 18-byte neighbour block ending at 109. ByteBuffer reads need no
	 * alignment, so the odd offset of the count is fine.
	 */
	private void ParsingLteDataReceived(int sub) {
		UpdateIpAddress();
		UpdateMsisdn();
		log("@@Parsing LTE Data");
		lte_dl_earfcn = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_ul_earfcn = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());				 
		lte_bandwidth = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_mcc = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_mnc = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_tac = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_emm_reject = mRespByteBuf.getShort(); 
		lte_drx = mRespByteBuf.getShort();
		lte_rsrp = mRespByteBuf.getShort();
		lte_rsrq = mRespByteBuf.getShort();
		lte_rssi = mRespByteBuf.getShort();
		lte_l2w = mRespByteBuf.getShort();
		lte_ri = mRespByteBuf.getShort();
		lte_cqi = mRespByteBuf.getShort();
		lte_srv_status = mRespByteBuf.getShort();
		lte_emm_status = mRespByteBuf.getShort();
		lte_sub_status = mRespByteBuf.getShort();
		lte_rrc_status = mRespByteBuf.getShort();
		lte_srv_domain = mRespByteBuf.getShort();
		lte_sinr = mRespByteBuf.getShort();
		lte_tx_pwr = mRespByteBuf.getShort();
		lte_tmsi = mRespByteBuf.getShort();
		lte_ip = mRespByteBuf.getShort();
		lte_antbar = mRespByteBuf.getShort();
		// The 4-byte cell id sits at buffer offset 50, counting 2 mode bytes, 12 bytes of
		// identifiers and 36 bytes of status shorts.
		lte_cell_id = PrimitiveParser.toUnsigned(mRespByteBuf.getInt());
		lte_average_rsrp = mRespByteBuf.getShort();
		lte_esm_reject = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_inter_earfcn = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_band = mRespByteBuf.getShort();
		// Must sit exactly here. It consumes the next 26 bytes from the shared cursor, and the
		// card type that follows is read right after them.
		ParsingSubscriberIdentityInfo();
		card_type = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		// Counts from 1 to 6 read the neighbour block. Any other count skips it and leaves the
		// zeros from setLteToNull. ParsingLteNcell always reads three entries (18 bytes), so a
		// count of 5 reads the same bytes as a count of 1.
		lte_ncell_len = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		if((lte_ncell_len > 0) && (lte_ncell_len <= 6)){
			log("valid lte_ncell_len:"+ lte_ncell_len);
			ParsingLteNcell();
		} else {
			log("invalid lte_ncell_len:"+ lte_ncell_len);
		}
	}
	/**
	 * WCDMA fields. They are filled by ParsingWcdmaDataReceived and cleared by setWcdmaToNull, and
	 * the no-service path overwrites a subset of them.
	 */
	private int wcdma_dl_uarfcn;
	private int wcdma_ul_uarfcn;
	private int wcdma_mcc;
	private int wcdma_mnc;
	private int wcdma_service_domain;
	private int wcdma_nom;
	private int wcdma_lac_id;
	private int wcdma_rac;
	private int wcdma_mm_reject;
	private int wcdma_mm_status;
	private int wcdma_gmm_reject;
	private int wcdma_gmm_status;
	private int wcdma_pdp_reject;
	private int wcdma_drx;
	private int wcdma_w2l;
	private int wcdma_rrc_status;
	private int wcdma_rssi;
	private int wcdma_tx;
	private int wcdma_aset_psc;
	private int wcdma_aset_rscp;
	private int wcdma_aset_ecio;
	private int wcdma_cqi;
	private int wcdma_average_rscp;
	private int wcdma_tmsi;
	private int wcdma_ptmsi;
	private int wcdma_ip;
	private int wcdma_antbar;
	private long wcdma_cell_id;
	private int wcdma_relver;
	private int wcdma_bler;
	private int wcdma_emm_reject;
	private int wcdma_emm_status;
	private int wcdma_mm_main_status;
	private int wcdma_mm_sub_status;
	private int wcdma_gmm_main_status;
	private int wcdma_gmm_sub_status;
	private int wcdma_service;
	private int wcdma_band;
	private int wcdma_rx_agc;
	private int wcdma_tx_agc;
	private long wcdma_tx_power;
	private int wcdma_ncell_len;
	private int wcdma_nset_psc_1;
	private int wcdma_nset_rscp_1;
	private int wcdma_nset_ecio_1;
	private int wcdma_nset_psc_2;
	private int wcdma_nset_rscp_2;
	private int wcdma_nset_ecio_2;
	private int wcdma_nset_psc_3;
	private int wcdma_nset_rscp_3;
	private int wcdma_nset_ecio_3;
	/**
	 * card_type is shared by the LTE, WCDMA and GSM layouts. It is one byte read through
	 * toUnsigned for LTE and WCDMA but a signed short for GSM, and no setXToNull method clears it.
	 */
	private int card_type;	

	/**
	 * The WCDMA layout runs as follows. Ten shorts read through toUnsigned from offset 2, 17
	 * signed shorts from 22, the cell id int at 56, nine shorts from 60, a band byte at 78, two
	 * floats at 79 and 83, and the transmit-power int at 87. After those come 26 identity bytes at
	 * 91, the card-type byte at 117, the neighbour count short at 118, and an optional 18-byte
	 * neighbour block ending at 138.
	 */
	private void ParsingWcdmaDataReceived(int sub) {
		log("@@Parsing WCDMA Data");
		UpdateIpAddress();
		UpdateMsisdn();
		wcdma_dl_uarfcn = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_ul_uarfcn = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_mcc = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_mnc = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_service_domain = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_nom = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_lac_id = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_rac = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_mm_reject = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_mm_status = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		wcdma_gmm_reject = mRespByteBuf.getShort();
		wcdma_gmm_status = mRespByteBuf.getShort();
		wcdma_pdp_reject = mRespByteBuf.getShort();
		wcdma_drx = mRespByteBuf.getShort();
		wcdma_w2l = mRespByteBuf.getShort();
		wcdma_rrc_status = mRespByteBuf.getShort();
		wcdma_rssi = mRespByteBuf.getShort();
		wcdma_tx = mRespByteBuf.getShort();
		wcdma_aset_psc = mRespByteBuf.getShort();
		wcdma_aset_rscp = mRespByteBuf.getShort();
		wcdma_aset_ecio = mRespByteBuf.getShort();
		wcdma_cqi = mRespByteBuf.getShort();
		wcdma_average_rscp = mRespByteBuf.getShort();
		wcdma_tmsi = mRespByteBuf.getShort();
		wcdma_ptmsi = mRespByteBuf.getShort();
		wcdma_ip = mRespByteBuf.getShort();
		wcdma_antbar = mRespByteBuf.getShort();
		wcdma_cell_id = PrimitiveParser.toUnsigned(mRespByteBuf.getInt());				
		wcdma_relver = mRespByteBuf.getShort();
		wcdma_bler = mRespByteBuf.getShort();
		wcdma_emm_reject = mRespByteBuf.getShort();
		wcdma_emm_status = mRespByteBuf.getShort();
		wcdma_mm_main_status = mRespByteBuf.getShort();
		wcdma_mm_sub_status = mRespByteBuf.getShort();
		wcdma_gmm_main_status = mRespByteBuf.getShort();
		wcdma_gmm_sub_status = mRespByteBuf.getShort();
		wcdma_service = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		// The band is a single byte, so every later field starts at an odd offset. ByteBuffer
		// handles that without padding.
		wcdma_band = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		// The float-to-int cast truncates toward zero, so 3.7f becomes 3 and -3.7f becomes -3. NaN
		// becomes 0 under Java's conversion rules.
		wcdma_rx_agc = (int)mRespByteBuf.getFloat();
		wcdma_tx_agc = (int)mRespByteBuf.getFloat();
		wcdma_tx_power = PrimitiveParser.toUnsigned(mRespByteBuf.getInt());
		ParsingSubscriberIdentityInfo();	
		card_type = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		// The count is read as a signed short, so raw 0xFFFF becomes -1 and fails the range check
		// below.
		wcdma_ncell_len = mRespByteBuf.getShort();
		if((wcdma_ncell_len > 0) && (wcdma_ncell_len <= 6)){
			log("valid wcdma_ncell_len:"+ wcdma_ncell_len);
			ParsingWcdmaNcell();
		} else {
			log("invalid wcdma_ncell_len:"+ wcdma_ncell_len);
		}	
		// Any service value other than 2 forces the antenna-bar field to 0 after parsing.
		if (wcdma_service != 2) {
			wcdma_antbar = 0;
		}
	}
	
	/**
	 * GSM fields. They are filled by ParsingGsmDataReceived and cleared by setGsmToNull.
	 */
	private int gsm_srv_status;
	private int gsm_srv_domain;
	private int gsm_roam_status;
	private int gsm_mcc;
	private int gsm_mnc;
	private int gsm_lac;
	private int gsm_bcch;
	private int gsm_bsic;
	private int gsm_rssi;
	private int gsm_rx_level;
	private int gsm_rx_qual_full;
	private int gsm_rx_qual_sub;
	private int gsm_ta;
	private int gsm_mm_rej;
	private int gsm_gmm_rej;
	private int gsm_sm_rej;
	private int gsm_mm_status;
	private int gsm_gmm_status;
	private int gsm_ncell_len;
	private long gsm_nset_cell_id1;
	private int gsm_nset_bcch1;
	private int gsm_nset_bsic1;
	private int gsm_nset_rx_level1;
	private long gsm_nset_cell_id2;
	private int gsm_nset_bcch2;
	private int gsm_nset_bsic2;
	private int gsm_nset_rx_level2;
	private long gsm_nset_cell_id3;
	private int gsm_nset_bcch3;
	private int gsm_nset_bsic3;
	private int gsm_nset_rx_level3;
	/**
	 * Reads 19 signed shorts from offset 2, with the neighbour count as the last one at offset 38.
	 * A count from 1 to 6 reads a 30-byte neighbour block at 40 and puts the card-type short at
	 * 70. Otherwise the card type is read at 40. This layout has no identity section, so the TMSI
	 * and IMSI fields keep their previous values.
	 */
	private void ParsingGsmDataReceived(int sub) {
		UpdateIpAddress();
		UpdateMsisdn();
		log("@@Parsing GSM Data:");
		gsm_srv_status = mRespByteBuf.getShort();
		gsm_srv_domain = mRespByteBuf.getShort();
		gsm_roam_status = mRespByteBuf.getShort();
		// Unlike the LTE and WCDMA layouts, MCC and MNC here are plain signed shorts.
		gsm_mcc = mRespByteBuf.getShort();
		gsm_mnc = mRespByteBuf.getShort();
		gsm_lac = mRespByteBuf.getShort();
		gsm_rssi = mRespByteBuf.getShort();
		gsm_bcch = mRespByteBuf.getShort();
		gsm_bsic = mRespByteBuf.getShort();
		gsm_rx_level = mRespByteBuf.getShort();
		gsm_rx_qual_full = mRespByteBuf.getShort();
		gsm_rx_qual_sub = mRespByteBuf.getShort();
		gsm_ta = mRespByteBuf.getShort();
		gsm_mm_rej = mRespByteBuf.getShort();
		gsm_gmm_rej = mRespByteBuf.getShort();
		gsm_sm_rej = mRespByteBuf.getShort();
		gsm_mm_status = mRespByteBuf.getShort();
		gsm_gmm_status = mRespByteBuf.getShort();
		gsm_ncell_len = mRespByteBuf.getShort();
		if((gsm_ncell_len > 0) && (gsm_ncell_len <= 6)){
			ParsingGsmNcell();
		} else {
			log("invalid gnCellNum:"+ gsm_ncell_len);
		}
		// The card-type offset depends on whether the neighbour block was read, since it comes
		// after that block.
		card_type = mRespByteBuf.getShort();		
	}
	/**
	 * Reads 19 signed shorts (38 bytes) into a subset of the WCDMA fields followed by three LTE
	 * signal fields. Fields outside that subset are neither read nor reset.
	 */
	private void ParsingNoService(int sub) {
		log("Parsing NOSVC ");
		wcdma_dl_uarfcn = mRespByteBuf.getShort();
		wcdma_ul_uarfcn = mRespByteBuf.getShort();
		wcdma_mcc = mRespByteBuf.getShort();
		wcdma_mnc = mRespByteBuf.getShort();
		wcdma_service_domain = mRespByteBuf.getShort();
		wcdma_mm_reject = mRespByteBuf.getShort();
		wcdma_mm_status = mRespByteBuf.getShort();
		wcdma_gmm_reject = mRespByteBuf.getShort();
		wcdma_gmm_status = mRespByteBuf.getShort();
		wcdma_emm_reject = mRespByteBuf.getShort();
		wcdma_emm_status = mRespByteBuf.getShort();
		wcdma_pdp_reject = mRespByteBuf.getShort();
		wcdma_rssi = mRespByteBuf.getShort();
		wcdma_aset_psc = mRespByteBuf.getShort();
		wcdma_aset_rscp = mRespByteBuf.getShort();
		wcdma_aset_ecio = mRespByteBuf.getShort();
		lte_rsrp = mRespByteBuf.getShort();
		lte_rssi = mRespByteBuf.getShort();
		lte_rsrq = mRespByteBuf.getShort();
	}
	/**
	 * Clears every GSM field, including the three neighbour sets. The parse may skip the neighbour
	 * block, so without this step those fields would keep an earlier message's values.
	 */
	private void setGsmToNull() {
		gsm_srv_status = 0;
		gsm_srv_domain = 0;
		gsm_roam_status = 0;
		gsm_mcc = 0;
		gsm_mnc = 0;
		gsm_lac = 0;
		gsm_bcch = 0;
		gsm_bsic = 0;
		gsm_rssi = 0;
		gsm_rx_level = 0;
		gsm_rx_qual_full = 0;
		gsm_rx_qual_sub = 0;
		gsm_ta = 0;
		gsm_mm_rej = 0;
		gsm_gmm_rej = 0;
		gsm_sm_rej = 0;
		gsm_mm_status = 0;
		gsm_gmm_status = 0;
		gsm_ncell_len = 0;
		gsm_nset_cell_id1 = 0;
		gsm_nset_bcch1 = 0;
		gsm_nset_bsic1 = 0;
		gsm_nset_rx_level1 = 0;
		gsm_nset_cell_id2 = 0;
		gsm_nset_bcch2 = 0;
		gsm_nset_bsic2 = 0;
		gsm_nset_rx_level2 = 0;
		gsm_nset_cell_id3 = 0;
		gsm_nset_bcch3 = 0;
		gsm_nset_bsic3 = 0;
		gsm_nset_rx_level3 = 0;
	}
	/**
	 * Clears every WCDMA field before a WCDMA parse, for the same reason: the neighbour block is
	 * optional and the nset fields would otherwise carry older values.
	 */
	private void setWcdmaToNull() {
		wcdma_dl_uarfcn = 0;
		wcdma_ul_uarfcn = 0;
		wcdma_mcc = 0;
		wcdma_mnc = 0;
		wcdma_service_domain = 0;
		wcdma_nom = 0;
		wcdma_lac_id = 0;
		wcdma_rac = 0;
		wcdma_mm_reject = 0;
		wcdma_mm_status = 0;
		wcdma_gmm_reject = 0;
		wcdma_gmm_status = 0;
		wcdma_pdp_reject = 0;
		wcdma_drx = 0;
		wcdma_w2l = 0;
		wcdma_rrc_status = 0;
		wcdma_rssi = 0;
		wcdma_tx = 0;	
		wcdma_aset_psc = 0;	
		wcdma_aset_rscp = 0;	
		wcdma_aset_ecio = 0;
		wcdma_cqi = 0;
		wcdma_average_rscp = 0;
		wcdma_tmsi = 0;
		wcdma_ptmsi = 0;
		wcdma_ip = 0;
		wcdma_antbar = 0;
		wcdma_cell_id = 0;
		wcdma_relver = 0;
		wcdma_bler = 0;
		wcdma_emm_reject = 0;
		wcdma_emm_status = 0;
		wcdma_mm_main_status = 0;
		wcdma_mm_sub_status = 0;
		wcdma_gmm_main_status = 0;
		wcdma_gmm_sub_status = 0;
		wcdma_service = 0;	
		wcdma_band = 0;
		wcdma_rx_agc = 0;
		wcdma_tx_power = 0;
		wcdma_tx_agc = 0;
		wcdma_ncell_len = 0;
		wcdma_nset_psc_1 = 0;
		wcdma_nset_rscp_1 = 0;
		wcdma_nset_ecio_1 = 0;
		wcdma_nset_psc_2 = 0;
		wcdma_nset_rscp_2 = 0;
		wcdma_nset_ecio_2 = 0;
		wcdma_nset_psc_3 = 0;
		wcdma_nset_rscp_3 = 0;
		wcdma_nset_ecio_3 = 0;
	}
	/**
	 * Clears every LTE field before an LTE parse so that the skipped neighbour triples read as
	 * zero.
	 */
	private void setLteToNull() {
		lte_dl_earfcn = 0;
		lte_ul_earfcn = 0;				 
		lte_bandwidth = 0;
		lte_mcc = 0;
		lte_mnc = 0;
		lte_tac = 0;
		lte_emm_reject = 0; 
		lte_drx = 0;
		lte_rsrp = 0;
		lte_rsrq = 0;
		lte_rssi = 0;
		lte_l2w = 0;
		lte_ri = 0;
		lte_cqi = 0;
		lte_srv_status = 0;
		lte_emm_status = 0;
		lte_sub_status = 0;
		lte_rrc_status = 0;
		lte_srv_domain = 0;
		lte_sinr = 0;
		lte_tx_pwr = 0;
		lte_tmsi = 0;
		lte_ip = 0;
		lte_antbar = 0;
		lte_cell_id = 0;
		lte_average_rsrp = 0;
		lte_esm_reject = 0;
		lte_inter_earfcn = 0;
		lte_band = 0;
		lte_ncell_len = 0;
		lte_ncell_pci_0 = 0;
		lte_ncell_rsrp_0 = 0; 
		lte_ncell_rsrq_0 = 0;
		lte_ncell_pci_1 = 0;
		lte_ncell_rsrp_1 = 0;
		lte_ncell_rsrq_1 = 0;
		lte_ncell_pci_2 = 0;
		lte_ncell_rsrp_2 = 0;
		lte_ncell_rsrq_2 = 0;
	}
	/**
	 * Clears the LGU fields before an LGU parse. Every field it clears is then rewritten by
	 * ParsingLguLteDataReceived.
	 */
	private void setLguLteToNull() {
		lg_lte_dl_earfcn = 0;
		lg_lte_ul_earfcn = 0;
		lg_lte_bandwidth = 0;
		lg_lte_band = 0;
		lg_lte_mcc = 0;
		lg_lte_mnc = 0;
		lg_lte_cellid = 0;
		lg_lte_tac = 0;				
		lg_lte_pci = 0;												
		lg_lte_rsrp = 0;
		lg_lte_rsrq = 0;
		lg_lte_rssi = 0;
		lg_lte_sinr = 0;
		lg_lte_tx_pwr = 0;
		lg_lte_avg_rsrp = 0;
		lg_lte_avg_rsrq = 0;
		lg_lte_cqi = 0;
		lg_lte_ri = 0;
		lg_lte_esm_state = 0;
		lg_lte_esm_cause = 0;
		lg_lte_emm_state = 0;
		lg_lte_emm_cause = 0;
		lg_lte_emm_sub_state = 0;
		lg_lte_rrc_status = 0;
		lg_lte_drx = 0;
		lg_lte_srv_status = 0;
		lg_lte_srv_domain = 0;
		lg_lte_guti = 0;
		lg_lte_nbcell_earfcn = 0;
		lg_lte_nbcell_pci = 0;
		lg_lte_nbcell_rsrp = 0;
		lg_lte_nbcell_rsrq = 0;
		lg_lte_internet_ip_0 = 0;
		lg_lte_internet_ip_1 = 0;
		lg_lte_internet_ip_2 = 0;
		lg_lte_internet_ip_3 = 0;
		lg_lte_tethering_ip_0 = 0;
		lg_lte_tethering_ip_1 = 0;
		lg_lte_tethering_ip_2 = 0;
		lg_lte_tethering_ip_3 = 0;
		lg_lte_ota_ip_0 = 0;
		lg_lte_ota_ip_1 = 0;
		lg_lte_ota_ip_2 = 0;
		lg_lte_ota_ip_3 = 0;
		lg_lte_esm_ctx_state = 0;
		lg_lte_guti_plmn_0 = 0;
		lg_lte_guti_plmn_1 = 0;
		lg_lte_guti_plmn_2 = 0;
		lg_lte_guti_mme = 0;
		lg_lte_guti_mmegi_0 = 0;
		lg_lte_guti_mmegi_1 = 0;
		lg_lte_guti_m_tmsi_0 = 0;
		lg_lte_guti_m_tmsi_1 = 0;
		lg_lte_guti_m_tmsi_2 = 0;
		lg_lte_guti_m_tmsi_3 = 0;
	}
	/**
	 * Reads three PCI, RSRP and RSRQ triples, 18 bytes in total. PCI goes through toUnsigned while
	 * RSRP and RSRQ keep their sign.
	 */
	private void ParsingLteNcell() {
		lte_ncell_pci_0 = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_ncell_rsrp_0 = mRespByteBuf.getShort();
		lte_ncell_rsrq_0 = mRespByteBuf.getShort();
		lte_ncell_pci_1 = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());		  	   
		lte_ncell_rsrp_1 = mRespByteBuf.getShort();
		lte_ncell_rsrq_1 = mRespByteBuf.getShort();
		lte_ncell_pci_2 = PrimitiveParser.toUnsigned(mRespByteBuf.getShort());
		lte_ncell_rsrp_2 = mRespByteBuf.getShort();		
		lte_ncell_rsrq_2 = mRespByteBuf.getShort();
	}
	/**
	 * Reads three PSC, RSCP and ECIO triples, 18 bytes in total, all as signed shorts.
	 */
	private void ParsingWcdmaNcell() {
		wcdma_nset_psc_1 = mRespByteBuf.getShort();
		wcdma_nset_rscp_1 = mRespByteBuf.getShort();
		wcdma_nset_ecio_1 = mRespByteBuf.getShort();
		wcdma_nset_psc_2 = mRespByteBuf.getShort();
		wcdma_nset_rscp_2 = mRespByteBuf.getShort();
		wcdma_nset_ecio_2 = mRespByteBuf.getShort();
		wcdma_nset_psc_3 = mRespByteBuf.getShort();
		wcdma_nset_rscp_3 = mRespByteBuf.getShort();
		wcdma_nset_ecio_3 = mRespByteBuf.getShort();
	}
	/**
	 * Reads three entries, each a 4-byte cell id plus three shorts, for 10 bytes per entry and 30
	 * in all.
	 */
	private void ParsingGsmNcell() {
	 		gsm_nset_cell_id1 = PrimitiveParser.toUnsigned(mRespByteBuf.getInt());
	 		gsm_nset_bcch1 = mRespByteBuf.getShort();
	 		gsm_nset_bsic1 = mRespByteBuf.getShort();
	 		gsm_nset_rx_level1 = mRespByteBuf.getShort();
	 		gsm_nset_cell_id2 = PrimitiveParser.toUnsigned(mRespByteBuf.getInt());
	 		gsm_nset_bcch2 = mRespByteBuf.getShort();
	 		gsm_nset_bsic2 = mRespByteBuf.getShort();
	 		gsm_nset_rx_level2 = mRespByteBuf.getShort();
	 		gsm_nset_cell_id3 = PrimitiveParser.toUnsigned(mRespByteBuf.getInt());
	 		gsm_nset_bcch3 = mRespByteBuf.getShort();
	 		gsm_nset_bsic3 = mRespByteBuf.getShort();
	 		gsm_nset_rx_level3 = mRespByteBuf.getShort();
	}
	
	/**
	 * TMSI and PTMSI are four separate bytes each, and IMSI is nine. The display joins them as
	 * strings rather than numbers.
	 */
	private int tmsi0;		
	private int tmsi1;
	private int tmsi2;
	private int tmsi3;
	private int ptmsi0;
	private int ptmsi1;
	private int ptmsi2;
	private int ptmsi3;
	private int imsi0; 
	private int imsi1;
	private int imsi2;
	private int imsi3;
	private int imsi4;
	private int imsi5;
	private int imsi6;
	private int imsi7;
	private int imsi8;

	/**
	 * A second nine-byte IMSI group. The display picks it over imsi0 to imsi8 when card_type is
	 * 11.
	 */
	private int imsi_p0;
	private int imsi_p1;
	private int imsi_p2;
	private int imsi_p3;
	private int imsi_p4;
	private int imsi_p5;
	private int imsi_p6;
	private int imsi_p7;
	private int imsi_p8;
	/**
	 * Consumes exactly 26 bytes: four TMSI, four PTMSI, nine imsi_p, then nine imsi. The imsi_p
	 * block precedes the imsi block in the buffer, so swapping the two groups of reads would
	 * exchange their values.
	 */
	private void ParsingSubscriberIdentityInfo() {
		tmsi0 = PrimitiveParser.toUnsigned(mRespByteBuf.get());		 
		tmsi1 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		tmsi2 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		tmsi3 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		ptmsi0 = PrimitiveParser.toUnsigned(mRespByteBuf.get());		
		ptmsi1 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		ptmsi2 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		ptmsi3 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		
		imsi_p0 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi_p1 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi_p2 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi_p3 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi_p4 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi_p5 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi_p6 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi_p7 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi_p8 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi0 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi1 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi2 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi3 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi4 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi5 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi6 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi7 = PrimitiveParser.toUnsigned(mRespByteBuf.get());
		imsi8 = PrimitiveParser.toUnsigned(mRespByteBuf.get());		
	}
	/**
	 * Mirrors the parse dispatch so that each builder reads the field group just filled.
	 * UpdateSubscriberIdentityInfo runs before the LTE and WCDMA builders because both print the
	 * stmsi and sptmsi strings. The LGU branch skips that call because its lines do not use those
	 * strings.
	 */
	private void MakeEmInfo(int sub) {
		if (isLGU()) {
			MakeLGULteEmInfo(sub);
		} else if (isKT() || isSKT()) {
			UpdateSubscriberIdentityInfo();
			if( sys_mode == 3) { //lte_mode
				MakeLteEmInfo(sub);
			} else if( sys_mode == 2 ) { //wcdma
				MakeWcdmaEmInfo(sub);
			} 
		} else {
			UpdateSubscriberIdentityInfo();
			if( sys_mode == 3) { //lte_mode
				MakeLteEmInfo(sub);
			} else if( sys_mode == 2 ) { //wcdma
				MakeWcdmaEmInfo(sub);
			} else if( sys_mode == 1 ) { //gsm
				MakeGsmEmInfo(sub);
			} else {
				DefaultScreen(sub);
			}
		}
	}
	/**
	 * Three-digit decimal strings produced by UpdateSubscriberIdentityInfo, one per TMSI and PTMSI
	 * byte.
	 */
	private String stmsi3;
	private String stmsi2;
	private String stmsi1;
	private String stmsi0;	
	private String sptmsi3;
	private String sptmsi2;
	private String sptmsi1;
	private String sptmsi0;
	/**
	 * A byte value of 255 is replaced by 0 in the field itself, and each byte is then formatted as
	 * three zero-padded decimal digits. For example, TMSI bytes 7, 255, 12 and 200 give "007",
	 * "000", "012" and "200", which the display joins as "007000012200".
	 */
	private void UpdateSubscriberIdentityInfo() {
		if(tmsi0 == 255) tmsi0 = 0;
		if(tmsi1 == 255) tmsi1 = 0;
		if(tmsi2 == 255) tmsi2 = 0;
		if(tmsi3 == 255) tmsi3 = 0;
		
		if(ptmsi0 == 255) ptmsi0 = 0;
		if(ptmsi1 == 255) ptmsi1 = 0;
		if(ptmsi2 == 255) ptmsi2 = 0;
		if(ptmsi3 == 255) ptmsi3 = 0;
		
		stmsi0 = String.format("%03d", tmsi0); 
		stmsi1 = String.format("%03d", tmsi1);
		stmsi2 = String.format("%03d", tmsi2);
		stmsi3 = String.format("%03d", tmsi3);
		
		sptmsi0 = String.format("%03d", ptmsi0);
		sptmsi1 = String.format("%03d", ptmsi1);
		sptmsi2 = String.format("%03d", ptmsi2);
		sptmsi3 = String.format("%03d", ptmsi3);
	}
	
	/**
	 * Shared by every builder. A builder that leaves one of these unset leaves the text from an
	 * earlier call on this instance in place.
	 */
	private String LongLine1;
	private String LongLine2;
	private String LongLine3;
	private String LongLine4;
	private String LongLine5;
	private String LongLine6;
	private String LongLine7;
	private String LongLine8;
	private String LongLine9;
	private String LongLine10;
	private String LongLine11;
	private String LongLine12;
	private String LongLine13;
	private String LongLine14;
	private String LongLine15;
	private String LongLine16;
	private String LongLine17;
	private String LongLine18;
	private String LongLine19;
	private String LongLine20;
	/**
	 * Calls getEachIPAddress first so that the three PDN address fields are current. It then
	 * builds 16 fixed lines and appends them in order. The internet, tethering and emergency lines
	 * use those looked-up addresses, while the OTA line is built from parsed octets.
	 */
	private void MakeLGULteEmInfo(int sub) {
 		EmString emString = new EmString();
 		getEachIPAddress();
 		LongLine1 = "Preferred Mode:LTE only"+ "/DL EARFCN:" +  Integer.toString(lg_lte_dl_earfcn) + "/UL EARFCN:" + Integer.toString(lg_lte_ul_earfcn);
 		LongLine2 = "BAND:" +  Integer.toString(lg_lte_band) + "/BandWidth:" + emString.LteBandWidthToString(lg_lte_bandwidth);
 		LongLine3 = "PLMN MCC" +  Integer.toString(lg_lte_mcc) + "/MNC:" + Integer.toString(lg_lte_mnc);
 		LongLine4 = "CellId:" + emString.lgu_CellIdToString(lg_lte_cellid);
 		LongLine5 = "TAC:" +  Integer.toString(lg_lte_tac) + "/PCI:" + Integer.toString(lg_lte_pci);
 		LongLine6 = "RSRP:" +  Integer.toString(lg_lte_rsrp) + "/RSSI:" + Integer.toString(lg_lte_rssi)+ "/RSRQ:" +  Integer.toString(lg_lte_rsrq) + "/SINR:" + Integer.toString(lg_lte_sinr)+ "/Tx Power:" + emString.LteTxPwrToString(lg_lte_tx_pwr);
 		LongLine7 = "Average RSRP:" +  Integer.toString(lg_lte_avg_rsrp) + " /RSRQ:" + Integer.toString(lg_lte_avg_rsrq) + " / CQI:" + Integer.toString(lg_lte_cqi) + " / RI:" +  Integer.toString(lg_lte_ri);
 		LongLine8 = "ESM State:" + lg_lte_esm_ctx_state + "/ESM Cause:" + emString.EsmCauseToString(lg_lte_esm_cause) + ", EMM State:" + emString.EmmStateToString(lg_lte_emm_state) + "/EMM Cause:" + emString.EmmCauseToString(lg_lte_emm_cause)+ "/EMM SubState:" +  emString.EmmSubStateToString(lg_lte_emm_state,lg_lte_emm_sub_state);
 		LongLine9 = "RRC Status:" + emString.LteRRCConnectedStatusToString(lg_lte_rrc_status) + " / DRX:" + Integer.toString(lg_lte_drx) +"ms /SRV Status:"+ emString.EmmServiceStatusToString(lg_lte_srv_status)+ "/SRV Domain:"+ emString.ServiceDomainToString(lg_lte_srv_domain);
 		// The GUTI parts are concatenated as decimal strings with no separator. For example, MMEGI
 		// parts 1 and 23 print as "123", and the four M-TMSI parts run together the same way.
 		LongLine10 = "GUTI:MCC:" +    Integer.toString(lg_lte_mcc) + ",MNC:" +  Integer.toString(lg_lte_mnc)  +                               						
		  "/MMEGI:" + Integer.toString(lg_lte_guti_mmegi_0)+ Integer.toString(lg_lte_guti_mmegi_1)+ "/MMEC:" +Integer.toString(lg_lte_guti_mme)+ 
		  "/M-TMSI:" +Integer.toString(lg_lte_guti_m_tmsi_0)+Integer.toString(lg_lte_guti_m_tmsi_1)+Integer.toString(lg_lte_guti_m_tmsi_2)+Integer.toString(lg_lte_guti_m_tmsi_3);
 		LongLine11 = "internet IP:"+ mDefaultIpAddress;
 		LongLine12 = "ota IP:"+ Integer.toString(lg_lte_ota_ip_0) + "."+ Integer.toString(lg_lte_ota_ip_1) + "." + Integer.toString(lg_lte_ota_ip_2) + "." + Integer.toString(lg_lte_ota_ip_3);
 		LongLine13 = "tethering IP:"+ mDUNIpAddress;
 		LongLine14 = "emergency IP:"+ mEmergIpAddress;
 		LongLine15 = "Best Neighbour Cell";
 		LongLine16 = "EARFCN:" + Integer.toString(lg_lte_nbcell_earfcn)+ "/PCI:" +Integer.toString(lg_lte_nbcell_pci)+ "/RSRP:" +Integer.toString(lg_lte_nbcell_rsrp) +"/RSRQ:"+Integer.toString(lg_lte_nbcell_rsrq);
 		
 		mList.add(new DebugModeInfo(LongLine1, sub));
 		mList.add(new DebugModeInfo(LongLine2, sub));
 		mList.add(new DebugModeInfo(LongLine3, sub));
 		mList.add(new DebugModeInfo(LongLine4, sub));
 		mList.add(new DebugModeInfo(LongLine5, sub));
 		mList.add(new DebugModeInfo(LongLine6, sub));
 		mList.add(new DebugModeInfo(LongLine7, sub));
 		mList.add(new DebugModeInfo(LongLine8, sub));
 		mList.add(new DebugModeInfo(LongLine9, sub));
 		mList.add(new DebugModeInfo(LongLine10, sub));
 		mList.add(new DebugModeInfo(LongLine11, sub));
 		mList.add(new DebugModeInfo(LongLine12, sub));
 		mList.add(new DebugModeInfo(LongLine13, sub));
 		mList.add(new DebugModeInfo(LongLine14, sub));
 		mList.add(new DebugModeInfo(LongLine15, sub));
 		mList.add(new DebugModeInfo(LongLine16, sub));
 	}

	/**
	 * Builds 15 fixed lines, then a header plus three cell lines when the neighbour count is 0 to
	 * 3, then the card-type line. A count from 0 to 3 yields 20 rows, and any other count yields
	 * 16.
	 */
	private void MakeLteEmInfo(int sub) {
 		EmString emString = new EmString();
 		LongLine1 = "DLECH :" +  Integer.toString(lte_dl_earfcn) + "/ULECH :" + Integer.toString(lte_ul_earfcn)+ "/BAND :" +  Integer.toString(lte_band);
 		LongLine2 = "BAND Width:" + emString.LteBandWidthToString(lte_bandwidth) + "/PLMN :" +  Integer.toString(lte_mcc) + ":" + Integer.toString(lte_mnc)+ "/TAC:" +  Integer.toString(lte_tac);
 		// Prints the cell id in decimal, followed by EmString's own rendering of the same value.
 		LongLine3 = "CELL ID :" + Long.toString(lte_cell_id)+ "-" + emString.LteCellIdToString(lte_cell_id) + "/ESM CAUSE:" +  emString.EsmCauseToString(lte_esm_reject);
 		LongLine4 = "EMM CAUSE :" + emString.EmmCauseToString(lte_emm_reject) + "/DRX :" + Integer.toString(lte_drx)+ "ms";
 		LongLine5 = "RSRP :" +  Integer.toString(lte_rsrp) + "/RSRQ :" + Integer.toString(lte_rsrq) + "/RSSI :" +  Integer.toString(lte_rssi);
 		LongLine6 = "L2W :" +  Integer.toString(lte_l2w) + "/RI :" + Integer.toString(lte_ri) + "/CQI :" +  Integer.toString(lte_cqi);
 		LongLine7 = "STATUS :" + emString.EmmServiceStatusToString(lte_srv_status) + "/" + emString.EmmStateToString(lte_emm_status);
 		LongLine8 = "SUB STATUS :" + emString.EmmSubStateToString(lte_emm_status,lte_sub_status);
 		LongLine9 = "RRC STATUS :" + emString.LteRRCConnectedStatusToString(lte_rrc_status) +"/SVC :" +emString.ServiceDomainToString(lte_srv_domain);
 		LongLine10 = "SINR :" +  Integer.toString(lte_sinr)+ "/TxPower :" + emString.LteTxPwrToString(lte_tx_pwr);
 		// The TMSI and PTMSI strings come from UpdateSubscriberIdentityInfo, which MakeEmInfo
 		// calls before this builder.
 		LongLine11 = "TMSI :" + stmsi0 + stmsi1 + stmsi2 + stmsi3
				+ "/PTMSI :" + sptmsi0 + sptmsi1 + sptmsi2 + sptmsi3 + "/IP :" + mIpAddress;
 		LongLine12 = "AVG RSRP :" + Integer.toString(lte_average_rsrp)+ "/ANTBAR :" +  Integer.toString(lte_antbar);
 		
		// Only sub 0 and sub 1 set this line. Any other sub keeps the LongLine13 text from an
		// earlier call on this instance.
		if (sub == 0 )
			LongLine13 = "MSISDN_1 : "+ mLineNumber1;
		if (sub == 1 )
			LongLine13 = "MSISDN_2 : "+ mLineNumber2;
		// card_type 11 shows the imsi_p bytes and masks the IMSI line, and any other value does
		// the reverse. Both start from the second byte. Each byte is printed in hex without
		// padding, so 0x21 gives "21" but 0x05 gives "5", and the digit count varies with the
		// values.
		if (card_type == 11) {
				LongLine14 = "IMSI_P:"+ Integer.toString(imsi_p1,16)+Integer.toString(imsi_p2,16)+Integer.toString(imsi_p3,16)
					+Integer.toString(imsi_p4,16)+Integer.toString(imsi_p5,16)+Integer.toString(imsi_p6,16)
					+Integer.toString(imsi_p7,16)+Integer.toString(imsi_p8,16);				
				LongLine15 = "IMSI:xxxxxxxxx";
		} else {
				LongLine14 = "IMSI_P:xxxxxxxxxx"; 
				LongLine15 = "IMSI:"+Integer.toString(imsi1,16)+Integer.toString(imsi2,16)+Integer.toString(imsi3,16)
					+Integer.toString(imsi4,16)+Integer.toString(imsi5,16)+Integer.toString(imsi6,16)+Integer.toString(imsi7,16)+Integer.toString(imsi8,16);		
		}
 		
 		mList.add(new DebugModeInfo(LongLine1, sub));
 		mList.add(new DebugModeInfo(LongLine2, sub));
 		mList.add(new DebugModeInfo(LongLine3, sub));
 		mList.add(new DebugModeInfo(LongLine4, sub));
 		mList.add(new DebugModeInfo(LongLine5, sub));
 		mList.add(new DebugModeInfo(LongLine6, sub));
 		mList.add(new DebugModeInfo(LongLine7, sub));
 		mList.add(new DebugModeInfo(LongLine8, sub));
 		mList.add(new DebugModeInfo(LongLine9, sub));
 		mList.add(new DebugModeInfo(LongLine10, sub));
 		mList.add(new DebugModeInfo(LongLine11, sub));
 		mList.add(new DebugModeInfo(LongLine12, sub));
 		mList.add(new DebugModeInfo(LongLine13, sub));
 		mList.add(new DebugModeInfo(LongLine14, sub));
 		mList.add(new DebugModeInfo(LongLine15, sub));
		
		// Count 1 fills only the serving line, count 2 adds neighbour 1, and count 3 adds
		// neighbour 2. Lines for absent cells show "xxxx". The serving line pairs lte_inter_earfcn
		// with the first parsed triple.
		switch (lte_ncell_len) {
			case 0:
					LongLine16 = "<inter freq list>";
					mList.add(new DebugModeInfo(LongLine16, sub));
					LongLine17 = "Serving Cell:0 ";
					mList.add(new DebugModeInfo(LongLine17, sub));
					LongLine18 = "Neighbor Cell 1:0 ";
					mList.add(new DebugModeInfo(LongLine18, sub));
					LongLine19 = "Neighbor Cell 2:0 ";
					mList.add(new DebugModeInfo(LongLine19, sub));
					break;
			case 1:
					LongLine16 = "<inter freq list>";
					mList.add(new DebugModeInfo(LongLine16, sub));
					LongLine17 = "Serving Cell:EARFCN:" + Integer.toString(lte_inter_earfcn)+ "PCI:" + lte_ncell_pci_0+ " RSRP:" + lte_ncell_rsrp_0+ " RSRQ:" + lte_ncell_rsrq_0;
					mList.add(new DebugModeInfo(LongLine17, sub));
					LongLine18 = "Neighbor Cell 1:xxxx ";
					mList.add(new DebugModeInfo(LongLine18, sub));
					LongLine19 = "Neighbor Cell 2:xxxx ";
					mList.add(new DebugModeInfo(LongLine19, sub));
					break;
			case 2:
					LongLine16 = "<inter freq list>";
					mList.add(new DebugModeInfo(LongLine16, sub));
					LongLine17 = "Serving Cell:EARFCN:" + Integer.toString(lte_inter_earfcn)+ "PCI:" + lte_ncell_pci_0+ " RSRP: " + lte_ncell_rsrp_0+ " RSRQ: " + lte_ncell_rsrq_0;
					mList.add(new DebugModeInfo(LongLine17, sub));
					LongLine18 = "Neighbor Cell 1:PCI:" + lte_ncell_pci_1+ " RSRP: " + lte_ncell_rsrp_1+ " RSRQ: " + lte_ncell_rsrq_1;
					mList.add(new DebugModeInfo(LongLine18, sub));
					LongLine19 = "Neighbor Cell 2:xxxx ";
					mList.add(new DebugModeInfo(LongLine19, sub));
					break;
			case 3:
					LongLine16 = "<inter freq list>";
					mList.add(new DebugModeInfo(LongLine16, sub));
					LongLine17 = "Serving Cell:EARFCN:" + Integer.toString(lte_inter_earfcn)+ "PCI:" + lte_ncell_pci_0+ " RSRP: " + lte_ncell_rsrp_0+ " RSRQ: " + lte_ncell_rsrq_0;
					mList.add(new DebugModeInfo(LongLine17, sub));
					LongLine18 = "Neighbor Cell 1:PCI:" + lte_ncell_pci_1+ " RSRP: " + lte_ncell_rsrp_1+ " RSRQ: " + lte_ncell_rsrq_1;
					mList.add(new DebugModeInfo(LongLine18, sub));
					LongLine19 = "Neighbor Cell 2:PCI:" + lte_ncell_pci_2+ " RSRP: " + lte_ncell_rsrp_2+ " RSRQ: " + lte_ncell_rsrq_2;
					mList.add(new DebugModeInfo(LongLine19, sub));
					break;
			default:
					break;
		}
		// Always the last row for LTE, whatever the neighbour count.
		LongLine20 = "Card Type: " + emString.toCardType(card_type);
		mList.add(new DebugModeInfo(LongLine20, sub));
	}
	/**
	 * Adds ten fixed lines, then branches on the neighbour count. Count 0 adds 8 more rows (7 when
	 * the service value is 2), count 1 adds 8, count 2 adds 9 and count 3 adds 10, ending with a
	 * card-type-and-IP row. Any other count adds nothing beyond the first ten lines.
	 */
	private void MakeWcdmaEmInfo(int sub) {
		EmString emString = new EmString();		
		LongLine1 = "DLCH :" + Integer.toString(wcdma_dl_uarfcn)+ "/ULCH :" + Integer.toString(wcdma_ul_uarfcn)+ "/BAND :" + Integer.toString(wcdma_band);
		LongLine2 = "PLMN :" + Integer.toString(wcdma_mcc)+ ":" + Integer.toString(wcdma_mnc);
		// LAC and RAC print in hex after a literal "0x", so a LAC of 4660 shows as "0x1234".
		LongLine3 = "SD :" + emString.ServiceDomainToString(wcdma_service_domain)+ "/NOM :" + emString.NetworkOpModeToString(wcdma_nom)+ "/LAC/RAC :0x" + Integer.toString(wcdma_lac_id,16)+ "/0x" + Integer.toString(wcdma_rac,16);
		LongLine4 = "CELL ID :" + emString.CellIdToString(wcdma_cell_id)+ " /NET Ver :"+emString.NetVerToString(wcdma_relver);
		LongLine5 = "MM CAUSE :" + emString.MmGmmCauseToString(wcdma_mm_reject)+"/MM M ST/SUB ST /SRV:" + emString.MmMainStatusToString(wcdma_mm_main_status) +"/"+ emString.MmSubStatusToString(wcdma_mm_sub_status)+"/"+emString.MmStatusToString(wcdma_mm_status);
		LongLine6 = "GMM CAUSE :" + emString.MmGmmCauseToString(wcdma_gmm_reject)+"/GMM M ST/SUB ST/SRV:" + emString.GmmMainStatusToString(wcdma_gmm_main_status)+"/"+emString.GmmSubStatusToString(wcdma_gmm_sub_status)+"/"+ emString.GmmStatusToString(wcdma_gmm_status);
		LongLine7 = "SM CAUSE :" + emString.SmCauseToString(wcdma_pdp_reject) +"    /  DRX :" + Integer.toString(wcdma_drx)+"ms/W2L :" + emString.W2LToString(wcdma_w2l);
		// Transmit power prints as the unsigned long read earlier. The Rx and Tx adjustment values
		// print as the truncated ints from the float casts.
		LongLine8 = "RRC STATUS :" + emString.RrcStatusToString(wcdma_rrc_status) +" / RSSI/Tx Power:" + Integer.toString(wcdma_rssi) + "/" + Long.toString(wcdma_tx_power) + " RxAdj/TxAdj:" + Integer.toString(wcdma_rx_agc) + "/" + Integer.toString(wcdma_tx_agc);
		LongLine9 = "ASET : PSC:" + Integer.toString(wcdma_aset_psc) +"    /  RSCP :" + Integer.toString(wcdma_aset_rscp)+"/ECIO :" + Integer.toString(wcdma_aset_ecio);
		LongLine10 = "CQI :" + Integer.toString(wcdma_cqi) + "    /  BLER :" + Integer.toString(wcdma_bler)+ " / SRV ST:"+emString.ServiceStatusToString(wcdma_service);
									  
		mList.add(new DebugModeInfo(LongLine1, sub));
		mList.add(new DebugModeInfo(LongLine2, sub));
		mList.add(new DebugModeInfo(LongLine3, sub));
		mList.add(new DebugModeInfo(LongLine4, sub));
		mList.add(new DebugModeInfo(LongLine5, sub));
		mList.add(new DebugModeInfo(LongLine6, sub));
		mList.add(new DebugModeInfo(LongLine7, sub));
		mList.add(new DebugModeInfo(LongLine8, sub));
		mList.add(new DebugModeInfo(LongLine9, sub));
		mList.add(new DebugModeInfo(LongLine10, sub));
		
		// With no neighbours listed, the rows run count, TMSI/PTMSI, average RSCP with antenna
		// text, the two IMSI lines, the MSISDN line, the EMM line, then card type with IP.
		if (wcdma_ncell_len == 0 ) {
			LongLine11 = "NCell List NUM :" + Integer.toString(wcdma_ncell_len);
			LongLine12 = "TMSI :" + stmsi0 + stmsi1 + stmsi2 + stmsi3 + "/PTMSI :" + sptmsi0 + sptmsi1 + sptmsi2 + sptmsi3;
			LongLine13 = "AVG_RSCP:" + Integer.toString(wcdma_average_rscp)+ " / ANTBAR:" + emString.WcdmaAntennaToString(wcdma_aset_rscp);
		if (sub == 0)
			LongLine18 = "MSISDN_1 : "+ DebugModeActivity.mLineNumber1;
		if (sub == 1)
			LongLine18 = "MSISDN_2 : "+ DebugModeActivity.mLineNumber2;
		// card_type 11 shows the imsi_p bytes and masks the IMSI line. Otherwise the roles swap.
		// The hex rendering has no padding, as in the LTE builder.
		if (card_type == 11) {
			LongLine14 = "IMSI_P:"+ Integer.toString(imsi_p1,16)+Integer.toString(imsi_p2,16)+Integer.toString(imsi_p3,16)
						+Integer.toString(imsi_p4,16)+Integer.toString(imsi_p5,16)+Integer.toString(imsi_p6,16)
						+Integer.toString(imsi_p7,16)+Integer.toString(imsi_p8,16);
			LongLine15 = "IMSI:xxxxxxxxx";
		}
		else {
			LongLine14 = "IMSI_P:xxxxxxxxx"; 
			LongLine15 = "IMSI:"+Integer.toString(imsi1,16)+Integer.toString(imsi2,16)+Integer.toString(imsi3,16)
					+Integer.toString(imsi4,16)+Integer.toString(imsi5,16)+Integer.toString(imsi6,16)+Integer.toString(imsi7,16)+Integer.toString(imsi8,16);		
		}
			mList.add(new DebugModeInfo(LongLine11, sub));
			mList.add(new DebugModeInfo(LongLine12, sub));
			mList.add(new DebugModeInfo(LongLine13, sub));
			mList.add(new DebugModeInfo(LongLine14, sub));
			mList.add(new DebugModeInfo(LongLine15, sub));
			mList.add(new DebugModeInfo(LongLine18, sub));
		// The EMM line is built and shown only when the service value is not 2.
		if(wcdma_service != 2){
			LongLine16 = "EMM CAUSE:" + Integer.toString(wcdma_emm_reject)+ " / EMM STATUS:" + emString.EmmStateToString(wcdma_emm_status);		
			mList.add(new DebugModeInfo(LongLine16, sub));
		}

			LongLine17 = "Card Type: " + emString.toCardType(card_type)+ "/IP :" + mIpAddress;
			mList.add(new DebugModeInfo(LongLine17, sub));			 

		} else if (wcdma_ncell_len == 1 ) {
			LongLine11 = "NCell List NUM :" + Integer.toString(wcdma_ncell_len);			
			LongLine12 = "NSET1: PSC:" + Integer.toString(wcdma_nset_psc_1) +" /    RSCP :" + Integer.toString(wcdma_nset_rscp_1)+ " / ECIO :" + Integer.toString(wcdma_nset_ecio_1);	
			LongLine13 = "TMSI :" + stmsi0 + stmsi1 + stmsi2 + stmsi3 + "/PTMSI :" + sptmsi0 + sptmsi1 + sptmsi2 + sptmsi3;
			LongLine14 = "AVG_RSCP:" + Integer.toString(wcdma_average_rscp)+ " / ANTBAR:" + emString.WcdmaAntennaToString(wcdma_aset_rscp);		
			if (card_type == 11) {
					LongLine15 = "IMSI_P:"+ Integer.toString(imsi_p1,16)+Integer.toString(imsi_p2,16)+Integer.toString(imsi_p3,16)
							+Integer.toString(imsi_p4,16)+Integer.toString(imsi_p5,16)+Integer.toString(imsi_p6,16)
							+Integer.toString(imsi_p7,16)+Integer.toString(imsi_p8,16);
					LongLine16 = "IMSI:xxxxxxxxx";
			}
			else {
					LongLine15 = "IMSI_P:xxxxxxxxx"; 
					LongLine16 = "IMSI:"+Integer.toString(imsi1,16)+Integer.toString(imsi2,16)+Integer.toString(imsi3,16)
						+Integer.toString(imsi4,16)+Integer.toString(imsi5,16)+Integer.toString(imsi6,16)+Integer.toString(imsi7,16)+Integer.toString(imsi8,16);						 
			}

			if (sub == 0)
				LongLine17 = "MSISDN_1 : "+ mLineNumber1;
			if (sub == 1)
				LongLine17 = "MSISDN_2 : "+ mLineNumber2;

			mList.add(new DebugModeInfo(LongLine11, sub));
			mList.add(new DebugModeInfo(LongLine12, sub));
			mList.add(new DebugModeInfo(LongLine13, sub));
			mList.add(new DebugModeInfo(LongLine14, sub));
			mList.add(new DebugModeInfo(LongLine15, sub));
			mList.add(new DebugModeInfo(LongLine16, sub));
			mList.add(new DebugModeInfo(LongLine17, sub));
			LongLine18 = "Card Type: " + emString.toCardType(card_type)+ "/IP :" + mIpAddress;
			mList.add(new DebugModeInfo(LongLine18, sub));
		} else if (wcdma_ncell_len == 2 ){
			LongLine11 = "NCell List NUM: " + Integer.toString(wcdma_ncell_len);
			LongLine12 = "NSET1: PSC :" + Integer.toString(wcdma_nset_psc_1)+" /    RSCP :" + Integer.toString(wcdma_nset_rscp_1)+ " / ECIO :" + Integer.toString(wcdma_nset_ecio_1);	
			LongLine13 = "NSET2: PSC :" + Integer.toString(wcdma_nset_psc_2)+" /    RSCP :" + Integer.toString(wcdma_nset_rscp_2)+ " / ECIO :" + Integer.toString(wcdma_nset_ecio_2);		
			LongLine14 = "TMSI :" + stmsi0 + stmsi1 + stmsi2 + stmsi3 + "/PTMSI :" + sptmsi0 + sptmsi1 + sptmsi2 + sptmsi3;
			LongLine15 = "AVG_RSCP:" + Integer.toString(wcdma_average_rscp)+ " / ANTBAR:" + emString.WcdmaAntennaToString(wcdma_aset_rscp);
			if (card_type == 11) {
					LongLine16 = "IMSI_P:"+ Integer.toString(imsi_p1,16)+Integer.toString(imsi_p2,16)+Integer.toString(imsi_p3,16)
								+Integer.toString(imsi_p4,16)+Integer.toString(imsi_p5,16)+Integer.toString(imsi_p6,16)
								+Integer.toString(imsi_p7,16)+Integer.toString(imsi_p8,16);
					LongLine17 = "IMSI:xxxxxxxxx";
			}
			else {
					LongLine16 = "IMSI_P:xxxxxxxxx"; 
					LongLine17 = "IMSI:"+Integer.toString(imsi1,16)+Integer.toString(imsi2,16)+Integer.toString(imsi3,16)
							+Integer.toString(imsi4,16)+Integer.toString(imsi5,16)+Integer.toString(imsi6,16)+Integer.toString(imsi7,16)+Integer.toString(imsi8,16);						 
			}	
			
			if (sub == 0)
				LongLine18 = "MSISDN_1 : "+ mLineNumber1;
			if (sub == 1)
				LongLine18 = "MSISDN_2 : "+ mLineNumber2;

			mList.add(new DebugModeInfo(LongLine11, sub));
			mList.add(new DebugModeInfo(LongLine12, sub));
			mList.add(new DebugModeInfo(LongLine13, sub));
			mList.add(new DebugModeInfo(LongLine14, sub));
			mList.add(new DebugModeInfo(LongLine15, sub));
			mList.add(new DebugModeInfo(LongLine16, sub));
			mList.add(new DebugModeInfo(LongLine17, sub));
			mList.add(new DebugModeInfo(LongLine18, sub));
			
			LongLine19 = "Card Type: " + emString.toCardType(card_type)+ "/IP :" + mIpAddress;
			mList.add(new DebugModeInfo(LongLine19, sub));
		} else if (wcdma_ncell_len == 3 ) {
			LongLine11 = "NCell List NUM: " + Integer.toString(wcdma_ncell_len);
			LongLine12 = "NSET1: PSC :" + Integer.toString(wcdma_nset_psc_1)+" /    RSCP :" + Integer.toString(wcdma_nset_rscp_1)+ " / ECIO :" + Integer.toString(wcdma_nset_ecio_1);	
			LongLine13 = "NSET2: PSC :" + Integer.toString(wcdma_nset_psc_2)+" /    RSCP :" + Integer.toString(wcdma_nset_rscp_2)+ " / ECIO :" + Integer.toString(wcdma_nset_ecio_2);	
			LongLine14 = "NSET3: PSC :" + Integer.toString(wcdma_nset_psc_3)+" /    RSCP :" + Integer.toString(wcdma_nset_rscp_3)+ " / ECIO :" + Integer.toString(wcdma_nset_ecio_3);	
			LongLine15 = "TMSI :" + stmsi0 + stmsi1 + stmsi2 + stmsi3 + "/PTMSI :" + sptmsi0 + sptmsi1 + sptmsi2 + sptmsi3;
			LongLine16 = "AVG_RSCP:" + Integer.toString(wcdma_average_rscp)+ " / ANTBAR:" + emString.WcdmaAntennaToString(wcdma_aset_rscp);
			if (card_type == 11) {
					LongLine17 = "IMSI_P:"+ Integer.toString(imsi_p1,16)+Integer.toString(imsi_p2,16)+Integer.toString(imsi_p3,16)
								+Integer.toString(imsi_p4,16)+Integer.toString(imsi_p5,16)+Integer.toString(imsi_p6,16)
								+Integer.toString(imsi_p7,16)+Integer.toString(imsi_p8,16);
					LongLine18 = "IMSI:xxxxxxxxx";
			}
			else {
					LongLine17 = "IMSI_P:xxxxxxxxx"; 
					LongLine18 = "IMSI:"+Integer.toString(imsi1,16)+Integer.toString(imsi2,16)+Integer.toString(imsi3,16)
							+Integer.toString(imsi4,16)+Integer.toString(imsi5,16)+Integer.toString(imsi6,16)+Integer.toString(imsi7,16)+Integer.toString(imsi8,16);						 
			}	
			if (sub == 0)
				LongLine19 = "MSISDN_1 : "+ mLineNumber1;
			if (sub == 1)
				LongLine19 = "MSISDN_2 : "+ mLineNumber2;
			mList.add(new DebugModeInfo(LongLine11, sub));
			mList.add(new DebugModeInfo(LongLine12, sub));
			mList.add(new DebugModeInfo(LongLine13, sub));
			mList.add(new DebugModeInfo(LongLine14, sub));
			mList.add(new DebugModeInfo(LongLine15, sub));
			mList.add(new DebugModeInfo(LongLine16, sub));
			mList.add(new DebugModeInfo(LongLine17, sub));
			mList.add(new DebugModeInfo(LongLine18, sub));
			mList.add(new DebugModeInfo(LongLine19, sub));

			LongLine20 = "Card Type: " + emString.toCardType(card_type)+ "/IP :" + mIpAddress;
			mList.add(new DebugModeInfo(LongLine20, sub));

		}		
	}	
	/**
	 * Adds nine fixed lines, then one to three neighbour lines when the count is 1, 2 or 3. No
	 * identity, MSISDN or IP lines are built for GSM.
	 */
	private void MakeGsmEmInfo(int sub) {
		EmString emString = new EmString();
		LongLine1 = "SVR STATUS:" + Integer.toString(gsm_srv_status) + "   /    SVD:" + emString.ServiceDomainToString(gsm_srv_domain);		
		LongLine2 = "PLMN:" + Integer.toString(gsm_mcc)+ ":" +Integer.toString(gsm_mnc);
		// Prints the LAC in hex after "0x". For example, 4660 gives "0x1234".
		LongLine3 = "ROAM STATUS:" + Integer.toString(gsm_roam_status)+"/LAC:0x"+Integer.toString(gsm_lac,16);
		LongLine4 = "BCCH:" + Integer.toString(gsm_bcch)+ "/BSIC:" + Integer.toString(gsm_bsic)+ "/RSSI:" + Integer.toString(gsm_rssi);
		LongLine5 = "RxLev:" + Integer.toString(gsm_rx_level)+ "   /   Ta:" + Integer.toString(gsm_ta);
		LongLine6 = "NCellNum:0x" + Integer.toString(gsm_ncell_len);	
		LongLine7 = "MM Rej:" + emString.MmGmmCauseToString(gsm_mm_rej)+ "/MM status:" + emString.MmStatusToString(gsm_mm_status);
		LongLine8 = "GMM Rej:" + emString.MmGmmCauseToString(gsm_gmm_rej)+ "/GMM status:" + emString.GmmStatusToString(gsm_gmm_status);
		LongLine9 = "SM Rej:" + emString.SmCauseToString(gsm_sm_rej);

		mList.add(new DebugModeInfo(LongLine1, sub));
		mList.add(new DebugModeInfo(LongLine2, sub));
		mList.add(new DebugModeInfo(LongLine3, sub));
		mList.add(new DebugModeInfo(LongLine4, sub));
		mList.add(new DebugModeInfo(LongLine5, sub));
		mList.add(new DebugModeInfo(LongLine6, sub));
		mList.add(new DebugModeInfo(LongLine7, sub));
		mList.add(new DebugModeInfo(LongLine8, sub));
		mList.add(new DebugModeInfo(LongLine9, sub));

		if (gsm_ncell_len  == 1) {  
			LongLine10 = "NSET1:BCCH" + Integer.toString(gsm_nset_bcch1) + " /  BSIC :" + Integer.toString(gsm_nset_bsic1)+ " / RxLev:"+Integer.toString(gsm_nset_rx_level1);
			mList.add(new DebugModeInfo(LongLine10, sub));
		} else if(gsm_ncell_len == 2) {
			LongLine10 = "NSET1:BCCH" + Integer.toString(gsm_nset_bcch1) + " /  BSIC :" + Integer.toString(gsm_nset_bsic1)+ " / RxLev:"+Integer.toString(gsm_nset_rx_level1);
			LongLine11 = "NSET2:BCCH" + Integer.toString(gsm_nset_bcch2) + " /  BSIC :" + Integer.toString(gsm_nset_bsic2)+ " / RxLev:"+Integer.toString(gsm_nset_rx_level2);
			mList.add(new DebugModeInfo(LongLine10, sub));
			mList.add(new DebugModeInfo(LongLine11, sub));
		} else if (gsm_ncell_len == 3) {
			LongLine10 = "NSET1:BCCH" + Integer.toString(gsm_nset_bcch1) + " /  BSIC :" + Integer.toString(gsm_nset_bsic1)+ " / RxLev:"+Integer.toString(gsm_nset_rx_level1);
			LongLine11 = "NSET2:BCCH" + Integer.toString(gsm_nset_bcch2) + " /  BSIC :" + Integer.toString(gsm_nset_bsic2)+ " / RxLev:"+Integer.toString(gsm_nset_rx_level2);
			LongLine12 = "NSET3:BCCH" + Integer.toString(gsm_nset_bcch3) + " /  BSIC :" + Integer.toString(gsm_nset_bsic3)+ " / RxLEv:"+Integer.toString(gsm_nset_rx_level3);
			mList.add(new DebugModeInfo(LongLine10, sub));
			mList.add(new DebugModeInfo(LongLine11, sub));
			mList.add(new DebugModeInfo(LongLine12, sub));
		}
		
	}
	/**
	 * Reached only for carriers other than LGU, SKT and KT when sys_mode is not 1, 2 or 3. It adds
	 * eight fixed placeholder lines and reads no parsed field.
	 */
	private void DefaultScreen(int sub) {
		LongLine1 = "DLCH :xx   /    ULCH :xx";
		LongLine2 = "PLMN :xx:xx" ;
		LongLine3 = "Service Domain :xx    /    NOM :xx" + "LAC/RAC :0xxx/xx"	;		
		LongLine4 = "CELL ID :xx" ;		
		LongLine5 = "MM CAUSE :xx   /   MM STATUS :xx";
		LongLine6 = "GMM CAUSE :xx   /  GMM STATUS :xx" ;
		LongLine7 = "SM CAUSE :xx    /  RRC STATUS :xx" ;
		LongLine8 = "ESM CAUSE :xx  /  EMM STATUS :xx" ;
		
		mList.add(new DebugModeInfo(LongLine1, sub));
		mList.add(new DebugModeInfo(LongLine2, sub));
		mList.add(new DebugModeInfo(LongLine3, sub));
		mList.add(new DebugModeInfo(LongLine4, sub));
		mList.add(new DebugModeInfo(LongLine5, sub));
		mList.add(new DebugModeInfo(LongLine6, sub));
		mList.add(new DebugModeInfo(LongLine7, sub));
		mList.add(new DebugModeInfo(LongLine8, sub));
		
	}
	/**
	 * Deletes this sub's rows and inserts every mList entry inside one transaction. Because
	 * setTransactionSuccessful runs before endTransaction, the delete and inserts commit together.
	 * An empty mList still runs the delete, so that sub ends up with no rows.
	 */
	private void insertDebugDataToEmInfo(int sub) {
		mSqliteDatabase.beginTransaction();
		ContentValues contentValues = new ContentValues();
		int i = 0;
		log("insert eminfo size:"+mList.size());
		// Without this delete, each broadcast would add another copy of the lines for the same
		// sub.
		mSqliteDatabase.delete("eminfo", "mSub = ?", new String[] {Integer.toString(sub)});
		for (i = 0; i < mList.size(); i++) {
			// The same ContentValues object is reused. Each put replaces the same three keys, so
			// every insert carries only the current entry's values.
			contentValues.put("mName", mList.get(i).mName);
			contentValues.put("mSub", mList.get(i).mSub);
			contentValues.put("mIsNotImportant", mList.get(i).mIsNotImportant);
			mSqliteDatabase.insert("eminfo", null, contentValues);
		}
		mSqliteDatabase.setTransactionSuccessful();
		mSqliteDatabase.endTransaction();
	} 
	protected void log(String msg) {
        Log.d("DebugModeBroadcastReceiver", msg);
    }

    /**
     * Queries the active network's LinkProperties and stores their formatted addresses in the
     * shared static field. A null result from formatIpAddresses leaves mIpAddress null. It also
     * caches mCM, which getEachIPAddress reuses.
     */
    private void UpdateIpAddress() {
        mCM = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties prop = mCM.getActiveLinkProperties();
        mIpAddress = formatIpAddresses(prop);    // Format the IP to display on screen
        log("@@in UpdateIpAdress: " + "IP: " + mIpAddress);
    }
    
    /**
     * Stores the result of getLine1Number with argument 1 into mLineNumber1 only, whatever sub the
     * message is for.
     */
    private void UpdateMsisdn() {
		mTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		mLineNumber1 = mTelephonyManager.getLine1Number(1); 
		log("@@in onCreate >line number 1: " + mLineNumber1);
	}
    
    /**
     * Returns null for null LinkProperties or an empty address list. Otherwise it joins the host
     * addresses in the list's order. The separator is added only when another address follows, so
     * addresses A and B give "A, B" with no trailing comma.
     */
    private static String formatIpAddresses(LinkProperties prop) {
        if (prop == null) {
        	return null;
        }
        Iterator<InetAddress> iter = prop.getAddresses().iterator();
        // If there are no entries, return null
        if (!iter.hasNext()) {
            return null;
        }
        // Concatenate all available addresses, comma separated
        String addresses = "";
        while (iter.hasNext()) {
            addresses += iter.next().getHostAddress();
            if (iter.hasNext()) {
                addresses += ", ";
            }
        }
        return addresses;
    }
    
    private void getEachIPAddress() {
		SubscriptionInfo subInfo = null;
		SubscriptionManager subscriptionManager = SubscriptionManager.from(mContext);
		List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
		if(subInfoList != null) {
			subInfo = subInfoList.size() > 0 ? subInfoList.get(0) : null;
		}
		if(subInfo != null && mPhone == null) {
			mPhone = PhoneFactory.getPhone(SubscriptionManager.getPhoneId(SubscriptionManager.getDefaultDataSubscriptionId()));
		}
		DctConstants.State defaultPDN = DctConstants.State.IDLE;
		DctConstants.State dunPDN = DctConstants.State.IDLE;
		DctConstants.State emergPDN = DctConstants.State.IDLE;
        log("Phone Object : " + mPhone);
        if(mPhone != null) {
            log("DcTracker Object : " + mPhone.mDcTracker);
            defaultPDN = mPhone.mDcTracker.getState("default"); 
            dunPDN = mPhone.mDcTracker.getState("dun"); 
            emergPDN = mPhone.mDcTracker.getState("emergency");
            String[] activeApnTypes = mPhone.mDcTracker.getActiveApnTypes();
            // The LGU path never calls UpdateIpAddress, so mCM may still be null at this point.
            // This lazy fetch supplies the ConnectivityManager in that case.
            if(mCM == null) {
                mCM = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if(defaultPDN == DctConstants.State.CONNECTED)
            {
                LinkProperties prop = mCM.getLinkProperties(ConnectivityManager.TYPE_MOBILE);
                mDefaultIpAddress = formatIpAddresses(prop);
            } else {
            	mDefaultIpAddress = "0.0.0.0" ;
            }
            if(dunPDN == DctConstants.State.CONNECTED)
            {
                LinkProperties prop = mCM.getLinkProperties(ConnectivityManager.TYPE_MOBILE_DUN);
                mDUNIpAddress = formatIpAddresses(prop);
            } else {
            	mDUNIpAddress = "0.0.0.0";
            }
            if(emergPDN == DctConstants.State.CONNECTED)
            {
                LinkProperties prop = mCM.getLinkProperties(ConnectivityManager.TYPE_MOBILE_EMERGENCY);
                mEmergIpAddress = formatIpAddresses(prop);
            } else {
            	mEmergIpAddress = "0.0.0.0";
            }
            // The active APN types are only logged. They do not affect any address field.
            for (String apntype : activeApnTypes) {
                log("Current Active apn - " + apntype);
            }
        }
    }
    
    /**
     * Each carrier check delegates to DeviceInfo.ModelInfo and logs the answer. Both
     * ParsingDebugModeDataReceived and MakeEmInfo call these checks, so one data broadcast can log
     * the same check twice.
     */
    private boolean isSKT() {
    	boolean retVal = DeviceInfo.ModelInfo.isSKT();
    	log("alex isSKT - " + retVal);
    	return retVal;
    }
    
    private boolean isLGU() {
    	boolean retVal = DeviceInfo.ModelInfo.isLGU();
    	log("alex isLGU - " + retVal);
    	return retVal;
    }
    
    private boolean isKT() {
    	boolean retVal = DeviceInfo.ModelInfo.isKT();
    	log("alex isKT - " + retVal);
    	return retVal;
    }
}
