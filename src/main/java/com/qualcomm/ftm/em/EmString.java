/*
 * Turns integer status, state and cause codes into short display labels, one public method per
 * kind of code. The class has no fields, so the methods share no state and can be called in any
 * order. Most methods work one of two ways. Some range-check the input and index a lookup array
 * that is built afresh on each call. Others match chosen values in a switch and otherwise fall
 * back to the number printed in decimal or hex. The cell identity methods keep the low 28 bits of
 * the input, split them into bit fields with shifts and masks, and also write the decoded parts to
 * the debug log through log().
 */
package com.qualcomm.ftm.em;

import android.util.Log;

/**
 * Carries no instance state, so one instance can be shared freely. Each lookup table is a local
 * array, so editing one method's table cannot affect another method.
 */
public class EmString
{

    /**
     * Indexes a five-entry table for 0 to 4; for example 3 gives "CS_PS". Values above 4 come back
     * as their own decimal text, so 7 gives "7", and any negative value gives "--".
     */
    public String ServiceDomainToString(int val)
    {
        String ServiceDomainNames[] =
        { "NO_SVC", "CS", "PS", "CS_PS", "CAMPED" };

        // This bound must stay equal to the last index of the table above; raising it without
        // adding names would throw ArrayIndexOutOfBoundsException for the new values.
        if (val > 4)
            return Integer.toString(val);

        if (val < 0)
            return "--";

        return ServiceDomainNames[val];
    }

    /**
     * Accepts 0 to 3, where 3 is "NOT_AVAIL". A larger value such as 5 returns "5" and a negative
     * one returns "--".
     */
    public String NetworkOpModeToString(int val)
    {
        String NetworkOpModeNames[] =
        { "NMO_I", "NMO_II", "NMO_III", "NOT_AVAIL" };

        if (val > 3)
            return Integer.toString(val);

        if (val < 0)
            return "--";

        return NetworkOpModeNames[val];
    }

    /**
     * Uses the same bounds pattern as the service domain lookup over five names. For example 2
     * gives "SRV", 9 gives "9" and -1 gives "--".
     */
    public String EmmServiceStatusToString(int val)
    {
        String EmmServiceStatus[] =
        { "NO_SRV", "LIMITED", "SRV", "LIMITED_REGION", "PWR_SAVE" };

        if (val > 4)
            return Integer.toString(val);

        if (val < 0)
            return "--";

        return EmmServiceStatus[val];
    }

    /**
     * The table has only two entries, so just 0 and 1 are named; 2 returns "2".
     */
    public String MmStatusToString(int val)
    {
        String ServiceStatusNames[] =
        { "SRV_AVAIL", "SRV_NOT_AVAIL" };

        if (val > 1)
            return Integer.toString(val);

        if (val < 0)
            return "--";

        return ServiceStatusNames[val];
    }

    /**
     * Shares the two-entry table and bounds of the MM status lookup, so the same input gives the
     * same label in both methods.
     */
    public String GmmStatusToString(int val)
    {
        String ServiceStatusNames[] =
        { "SRV_AVAIL", "SRV_NOT_AVAIL" };

        if (val > 1)
            return Integer.toString(val);

        if (val < 0)
            return "--";

        return ServiceStatusNames[val];
    }

    /**
     * Covers eight codes, 0 to 7. Indexes 0 to 4 match the EMM service status names and 5 to 7 add
     * the INTER variants. For example 6 gives "LIMITED_INTER" and 8 gives "8".
     */
    public String ServiceStatusToString(int val)
    {
        String ServiceStatusNames[] =
        { "NO_SRV", "LIMITED", "SRV", "LIMITED_REGION", "PWR_SAVE",
                "NO_RV_INTER", "LIMITED_INTER", "PWR_SAVE_INTER" };

        if (val > 7)
            return Integer.toString(val);

        if (val < 0)
            return "--";

        return ServiceStatusNames[val];
    }

    /**
     * Unlike its sibling methods, this one returns "--" for out-of-range input in both directions.
     * So 7 gives "--" rather than "7", while 3 gives "CELL_DCH".
     */
    public String RrcStatusToString(int val)
    {
        String RrcStatusNames[] =
        { "DISCONNECTED", "DISCONNECTING", "CELL_FACH", "CELL_DCH",
                "CELL_PCH", "URA_PCH", "WILDCARD" };

        if (val > 6)
            return "--";

        if (val < 0)
            return "--";

        return RrcStatusNames[val];
    }

    /**
     * Labels only 4, 5, 7, 8 and 9, as "R" followed by the number. Any value from 10 up returns
     * its decimal text and a negative value returns "--". Values 0 to 3 and 6 pass both range
     * checks but match no branch, so they return the initial empty string.
     */
    public String NetVerToString(int val)
    {
        String NetVerNames = "";

        if (val > 9)
            return Integer.toString(val);

        if (val < 0)
            return "--";

        if (val == 4)
            NetVerNames = "R4";
        else if (val == 5)
            NetVerNames = "R5";
        else if (val == 7)
            NetVerNames = "R7";
        else if (val == 8)
            NetVerNames = "R8";
        else if (val == 9)
            NetVerNames = "R9";

        return NetVerNames;
    }

    /**
     * A zero input yields a bare "-". Any other value gets "-" placed before its decimal text, so
     * 12 gives "-12".
     */
    public String W2LToString(int val)
    {
        String retString = "-";

        if (val == 0)
            return retString;

        retString = "-" + Integer.toString(val);

        return retString;
    }

    /**
     * Reads six fields from the low 28 bits and returns them as labelled parts joined by dots.
     * Trace for 0x01C12345: Type is (x>>22)&3 = 3, Vendor id is (x>>24)&3 = 1, LSM id is
     * (x>>20)&0xF = 12, eNB id is (x>>8)&0xFFF = 291, RVD is (x>>6)&3 = 1 and Cell Id is x&0x3FF =
     * 837. The result is "Type(3).Vendor id(1).LSM id(12).eNB id(291).RVD(1).Cell Id(837)".
     */
    public String lgu_CellIdToString(long val)
    {
        // Clearing bits 28 and up first means inputs that differ only above bit 27 decode to the
        // same string.
        long tmpCi = val & 0x0FFFFFFF;

        int Type = (int) ((tmpCi >> 22) & 0x3);
        int Vendor_id = (int) ((tmpCi >> 24) & 0x3);
        int LSM_id = (int) ((tmpCi >> 20) & 0xF);
        int eNB_id = (int) ((tmpCi >> 8) & 0xFFF);
        int RVD = (int) ((tmpCi >> 6) & 0x03);
        int Cell_id = (int) tmpCi & 0x3FF;

        String retString = "Type(" + Integer.toString(Type) + ")." + "Vendor id("
                + Integer.toString(Vendor_id) + ")." + "LSM id("
                + Integer.toString(LSM_id) + ")." + "eNB id("
                + Integer.toString(eNB_id) + ")." + "RVD("
                + Integer.toString(RVD) + ")." + "Cell Id("
                + Integer.toString(Cell_id) + ")";
        // Writes the same field values to the debug log through log(), so output from this method
        // can be checked against the log.
        log("Type:" + Type + ",vendor_id:" + Vendor_id + ",LSM_id:" + LSM_id
                + ",eNB_id:" + eNB_id + ",RVD:" + RVD + ",Cell_id:" + Cell_id);

        return retString;
    }

    /**
     * Splits the masked value into five fields and joins them with dashes in the order msc, rnc,
     * nodeb, sector, freq. Trace for 0xA31240: msc is (x>>21)&0x7F = 5, rnc is (x>>16)&0x1F = 3,
     * nodeb is (x>>8)&0xFF = 18, sector is (x>>4)&0xF = 4 and freq is (x>>2)&0x3 = 0. The result
     * is "5-3-18-4-0".
     */
    public String CellIdToString(long val)
    {
        // Only the low 28 bits take part; the shifts and masks below read nothing above bit 27.
        long tmpCi = val & 0x0FFFFFFF;

        int msc = (int) ((tmpCi >> 21) & 0x7F);
        int rnc = (int) ((tmpCi >> 16) & 0x1f);
        int nodeb = (int) ((tmpCi >> 8) & 0xff);
        int sector = (int) ((tmpCi >> 4) & 0x0f);
        int freq = (int) ((tmpCi >> 2) & 0x03);

        String retString = Integer.toString(msc) + "-" + Integer.toString(rnc)
                + "-" + Integer.toString(nodeb) + "-"
                + Integer.toString(sector) + "-" + Integer.toString(freq);

        // Logs both the raw input and the masked value, so the log shows whether any high bits
        // were dropped.
        log("CellID:" + val + " Filtered CellID:" + tmpCi);
        // The five numbers are appended with no separators, so in the log the values 5, 3, 18, 4
        // and 0 appear as "531840".
        log("msc - rnc - nodeb - sector - freq" + msc + rnc + nodeb + sector
                + freq);

        return retString;
    }

    /**
     * Names 0 to 7; for example 3 gives "REGISTRED". A value above 7 gives its decimal text, and a
     * negative value gives "NULL", the same label as index 0.
     */
    public String EmmStateToString(int val)
    {
        String Emm_state[] =
        { "NULL", "DEREGISTR", "REG_INT", "REGISTRED", "TAU_INIT",
                "SVC_REQ_INIT", "DEREGINIT", "INVALID" };

        if (val > 7)
            return Integer.toString(val);

        if (val < 0)
            return "NULL";

        return Emm_state[val];
    }

    /**
     * The first argument chooses the sub-state table and the second indexes it. State 1 uses the
     * eight DREG names, 2 the two REG_INIT names and 3 the nine REG names. For example (3, 1)
     * gives "UDT_NEED", (2, 5) is past its table and gives "NULL", and any state other than 1, 2
     * or 3 gives "NULL" whatever the index.
     */
    public String EmmSubStateToString(int emmstate, int val)
    {
        String[] Dreg_substate =
        { "NO IMSI", "PLMN_SRCH", "ATT_NEED", "NO_CELL", "ACC2ATT", "NORMAL",
                "LTD_SVC", "PDN_CONN_REQ" };
        
        String[] Reg_initsubstate =
        { "WAIT4NW_REP", "WAIT4ESM_REP" };
        
        String[] Reg_substate =
        { "NORMAL", "UDT_NEED", "ACC2UPD", "NO_CELL", "PLMN_SRCH", "LTD_SVC",
                "ACC2UPDMM", "IMSI_DET", "WAIT4ESM_ISR" };

        // The negative check comes before the state test, so it guards the indexing in all three
        // branches.
        if (val < 0)
            return "NULL";

        if (emmstate == 1) // EMM DREG
        {
            // Each branch compares against its own table's last index: 7 for DREG, 1 for REG_INIT
            // and 8 for REG. Resizing a table means updating its bound.
            if (val > 7)
                return "NULL";
            return Dreg_substate[val];
        }

        if (emmstate == 2) // EMMREG_INIT
        {
            if (val > 1)
                return "NULL";
            return Reg_initsubstate[val];
        }

        if (emmstate == 3) // EMM REG
        {
            if (val > 8)
                return "NULL";
            return Reg_substate[val];
        }

        return "NULL";
    }

    /**
     * Names a sparse set of cause values. Numbers in the gaps, such as 18, 19, 24 or anything from
     * 49 to 62, fall through to decimal text, so 18 gives "18".
     */
    public String MmGmmCauseToString(int val)
    {
        String MmGmmCauseNames;

        switch (val)
        {
            case 2:
                MmGmmCauseNames = "IMSI_UNKNOWN_IN_HLR";
                break;

            case 3:
                MmGmmCauseNames = "ILLEGAL_MS";
                break;

            case 4:
                MmGmmCauseNames = "IMSI_UNKNOWN_IN_VLR";
                break;

            case 5:
                MmGmmCauseNames = "IMEI_NOT_ACCEP";
                break;

            case 6:
                MmGmmCauseNames = "ILEGAL_ME";
                break;

            case 7:
                MmGmmCauseNames = "GPRS_SER_NOT_ALLOW";
                break;

            case 8:
                MmGmmCauseNames = "GPRS_AND_NON_GPRS_SRV_NOT_ALLOW";
                break;

            case 9:
                MmGmmCauseNames = "MS_ID_CANNOT_BE_DERIVE";
                break;

            case 10:
                MmGmmCauseNames = "IMPLICITLY_DETACHED";
                break;

            case 11:
                MmGmmCauseNames = "PLMN_NOT_ALLOW";
                break;

            case 12:
                MmGmmCauseNames = "LA_NOT_ALLOW";
                break;

            case 13:
                MmGmmCauseNames = "ROAMING_NOT_ALLOW";
                break;

            case 14:
                MmGmmCauseNames = "GPRS_SRV_NOT_ALLOW";
                break;

            case 15:
                MmGmmCauseNames = "NO_SUITABLE_CELL";
                break;

            case 16:
                MmGmmCauseNames = "MSC_TEMPORARILY_NOT_RECHABLE";
                break;

            case 17:
                MmGmmCauseNames = "NET_FAILURE";
                break;

            case 20:
                MmGmmCauseNames = "MAC_FAILURE";
                break;

            case 21:
                MmGmmCauseNames = "SYNC_FAILURE";
                break;

            case 22:
                MmGmmCauseNames = "CONGESTION";
                break;

            case 23:
                MmGmmCauseNames = "GSM_AUTH_UNACCEP";
                break;

            case 25:
                MmGmmCauseNames = "CSG_NOT_AUTH";
                break;

            case 26:
                MmGmmCauseNames = "SRV_OPT_NOT_SUPP";
                break;

            case 27:
                MmGmmCauseNames = "SRV_OPT_NOT_SUBCRIBED";
                break;

            case 28:
                MmGmmCauseNames = "SRV_OPT_OUT_OF_ORDER";
                break;

            case 38:
                MmGmmCauseNames = "CALL_CANNOT_BE_IDENTI";
                break;

            case 40:
                MmGmmCauseNames = "NO_PDP_CONTEXT_ACT";
                break;

            case 48:
                // Only the end points 48 and 63 of this range have names; the values between them
                // fall to the default.
                MmGmmCauseNames = "RETRY_ON_ENTRY_INTO_A_NEW_CELL_MIN";
                break;

            case 63:
                MmGmmCauseNames = "RETRY_ON_ENTRY_INTO_A_NEW_CELL_MAX";
                break;

            case 95:
                MmGmmCauseNames = "SEMANTICALY_INCORRECT_MSG";
                break;

            case 96:
                MmGmmCauseNames = "INVALID_MANDATORY_INFO";
                break;

            case 97:
                MmGmmCauseNames = "MSG_TYPE_NON_EXIST";
                break;

            case 98:
                MmGmmCauseNames = "MSG_TYPE_NOT_COMP";
                break;

            case 99:
                MmGmmCauseNames = "IE_NON_EXIST";
                break;

            case 101:
                MmGmmCauseNames = "MSG_NOT_COMPATIBLE";
                break;

            // The fallback is decimal here, while the EMM, SM and ESM cause methods fall back to
            // hex.
            default:
                MmGmmCauseNames = Integer.toString(val);
                break;
        }

        return MmGmmCauseNames;
    }

    /**
     * Starts from a hex fallback and overwrites it when a case matches. Integer.toString(val, 16)
     * gives lowercase digits and puts a minus sign after the prefix for negatives, so 200 gives
     * "0xc8" and -2 gives "0x-2". The value -1 is handled as a case of its own.
     */
    public String EmmCauseToString(int val)
    {
        String EmmCauseNames = "0x" + Integer.toString(val, 16);

        switch (val)
        {
            case -1:
                EmmCauseNames = "NO_CAUSE";
                break;

            case 2:
                EmmCauseNames = "IMSI_UNKNWON_IN_HSS";
                break;

            case 3:
                EmmCauseNames = "ILLEGAL_UE";
                break;

            case 5:
                EmmCauseNames = "IMEI_NOT_ACCEP";
                break;

            case 6:
                EmmCauseNames = "ILLEGAL_ME";
                break;

            case 7:
                EmmCauseNames = "EPS_SVC_NOT_ALLOWED";
                break;

            case 8:
                EmmCauseNames = "EPS_AND_NON_EPS_SVC_NOT_ALLOW";
                break;

            case 9:
                EmmCauseNames = "UE_ID_CANNOT_BE_DERIVED";
                break;

            case 10:
                EmmCauseNames = "IMPLICITLY_DETACHED";
                break;

            case 11:
                EmmCauseNames = "PLMN_NOT_ALLOW";
                break;

            case 12:
                EmmCauseNames = "TRACKING_AREA_NOT_ALLO";
                break;

            case 13:
                EmmCauseNames = "ROAMING_NOT_ALL_IN_THIS_TA";
                break;

            case 14:
                EmmCauseNames = "EPS_SVC_NOT_ALLOW_IN_PLMN";
                break;

            case 15:
                EmmCauseNames = "NO_SUITABLE_CELL_INT_TA";
                break;

            case 16:
                EmmCauseNames = "MSC_TEMPORAL_NOT_RECHABLE";
                break;

            case 17:
                EmmCauseNames = "NW_FAILURE";
                break;

            case 18:
                EmmCauseNames = "CS_DOMAIN_NOT_AVAIL";
                break;

            case 19:
                EmmCauseNames = "ESM_FAILURE";
                break;

            case 20:
                EmmCauseNames = "MAC_FAILURE";
                break;

            case 21:
                EmmCauseNames = "SYNC_FAILURE";
                break;

            case 22:
                EmmCauseNames = "CONGESTION";
                break;

            case 23:
                EmmCauseNames = "UE_SEC_CAPA_MISMATCH";
                break;

            case 24:
                EmmCauseNames = "SEC_MODE_REJ_UNSPEC";
                break;

            case 25:
                EmmCauseNames = "NOT_AUTHORIZED_IN_CSG";
                break;

            case 26:
                EmmCauseNames = "NON_EPS_AUTH_UNACCEP";
                break;

            case 38:
                EmmCauseNames = "CS_FALLBACK_CALL_EST_NOT_ALLOW";
                break;

            case 39:
                EmmCauseNames = "CS_DOMAIN_TEMP_NOT_AVAIL";
                break;

            case 40:
                EmmCauseNames = "NO_EPS_BEARER_CONTEXT_ACT";
                break;

            case 95:
                EmmCauseNames = "SEGMANTICALLY_INCORRECT";
                break;

            case 96:
                EmmCauseNames = "INVALID_MANDATORY_INFO";
                break;

            case 97:
                EmmCauseNames = "NON_EXISTENT_MSG_TYPE";
                break;

            case 98:
                EmmCauseNames = "MSG_TYPE_INCOMPATIBLE";
                break;

            case 99:
                EmmCauseNames = "NON_EXISTANT_INFO";
                break;

            case 100:
                EmmCauseNames = "CONDITIONAL_IE_ERROR";
                break;

            case 101:
                EmmCauseNames = "MSG_INCOMPATIBLE";
                break;

            case 111:
                EmmCauseNames = "PROTOCOL_ERROR_UNSPEC";
                break;

            // 256 lies outside the numbered cause range and is given its own label.
            case 256:
                EmmCauseNames = "NO_FAILURE";
                break;

            // An unmatched value keeps the hex text built before the switch.
            default:
                break;
        }

        return EmmCauseNames;
    }

    /**
     * Uses the same hex-fallback scheme as the EMM causes. For example 49 has no case and returns
     * "0x31", while 36 gives "SM_REGULAR_DEACT".
     */
    public String SmCauseToString(int val)
    {
        String SmCauseNames = "0x" + Integer.toString(val, 16);

        switch (val)
        {
            case 1:
                SmCauseNames = "SM_UNKNOWN_CAUSE";
                break;

            case 8:
                SmCauseNames = "SM_OPR_DETE_BARRING";
                break;

            case 24:
                SmCauseNames = "SM_MBMS_BEAR_CAP_INSUFF";
                break;

            case 25:
                SmCauseNames = "SM_LLC_SNDCP_FAILURE";
                break;

            case 26:
                SmCauseNames = "SM_INSUFF_RESOURCES";
                break;

            case 27:
                SmCauseNames = "SM_MISSING_OR_UNKNOWN_APN";
                break;

            case 28:
                SmCauseNames = "SM_UNKNOWN_PDP_ADDRESS";
                break;

            case 29:
                SmCauseNames = "SM_USER_AUTH_FAIL";
                break;

            case 30:
                SmCauseNames = "SM_ACT_REJ_BY_GGSN";
                break;

            case 31:
                SmCauseNames = "SM_ACT_REJ_UNSPEC";
                break;

            case 32:
                SmCauseNames = "SM_SRV_OPT_NOT_SUPPED";
                break;

            case 33:
                SmCauseNames = "SM_SRV_NOT_SUBSCRIBED";
                break;

            case 34:
                SmCauseNames = "SM_SRV_OUT_OR_ORDER";
                break;

            case 35:
                SmCauseNames = "SM_NSAPI_USED";
                break;

            case 36:
                SmCauseNames = "SM_REGULAR_DEACT";
                break;

            case 37:
                SmCauseNames = "SM_QOS_NOT_ACCEPED";
                break;

            case 38:
                SmCauseNames = "SM_NETWORK_FAIL";
                break;

            case 39:
                SmCauseNames = "SM_REACTIV_REQED";
                break;

            case 40:
                SmCauseNames = "SM_FEATURE_NOT_SUPPED";
                break;

            case 41:
                SmCauseNames = "SM_SEMANTIC_ERR_IN_TFT";
                break;

            case 42:
                SmCauseNames = "SM_SYNTATIC_ERR_IN_TFT";
                break;

            case 43:
                SmCauseNames = "SM_UNKNOWN_PDP_CONTEXT";
                break;

            case 44:
                SmCauseNames = "SM_SEMANTIC_ERR_IN_FILTER";
                break;

            case 45:
                SmCauseNames = "SM_SYNTATIC_ERR_IN_FILTER";
                break;

            case 46:
                SmCauseNames = "SM_PDP_WITHOUT_TFT_ACT";
                break;

            case 47:
                SmCauseNames = "SM_MBMS_GROUP_MEM_TIMEOUT";
                break;

            case 48:
                SmCauseNames = "SM_ACT_REJ";
                break;

            case 50:
                SmCauseNames = "SM_PDP_TYPE_IPV4_ONLY";
                break;

            case 51:
                SmCauseNames = "SM_PDP_TYPE_IPV6_ONLY";
                break;

            case 52:
                SmCauseNames = "SM_SINGLE_ADR_BEARERS_ONLY";
                break;

            case 65:
                SmCauseNames = "SM_MAX_NUM_OF_PDP_REACHED";
                break;

            case 66:
                SmCauseNames = "SM_REQ_APN_NOT_SUPPED";
                break;

            case 81:
                SmCauseNames = "SM_INVALID_TRANS_ID";
                break;

            case 95:
                SmCauseNames = "SM_SEMANTIC_INCORRECT_MSG";
                break;

            case 96:
                SmCauseNames = "SM_INVALID_MANDATORY";
                break;

            case 97:
                SmCauseNames = "SM_MSG_TYPE_NON_EXIST";
                break;

            case 98:
                SmCauseNames = "SM_MSG_TYPE_NOT_COMPATIBLE";
                break;

            case 99:
                SmCauseNames = "SM_IE_NON_EXIST";
                break;

            case 100:
                SmCauseNames = "SM_CONDITIONAL_IE_ERR";
                break;

            case 101:
                SmCauseNames = "SM_MSG_NOT_COMPATIBLE";
                break;

            case 111:
                SmCauseNames = "SM_PROTOCOL_ERR";
                break;

            case 112:
                SmCauseNames = "SM_APN_TYPE_CONFLICT";
                break;

            // No assignment here, so the initial hex string is returned.
            default:
                break;
        }

        return SmCauseNames;
    }

    /**
     * Uses the same hex-fallback scheme. For example 57 returns "0x39", while 59 gives
     * "UNSUPPORTED_QCI".
     */
    public String EsmCauseToString(int val)
    {
        String EsmCauseNames = "0x" + Integer.toString(val, 16);

        switch (val)
        {
            case 8:
                EsmCauseNames = "OPTR_DETER_BARRI";
                break;

            case 26:
                EsmCauseNames = "INSUFFICIENT_RESOUR";
                break;

            case 27:
                EsmCauseNames = "UNKNOWN_MISS_APN";
                break;

            case 28:
                EsmCauseNames = "UNKNOWN_PDN_TYPE";
                break;

            case 29:
                EsmCauseNames = "USER_AUTH_FAILED";
                break;

            case 30:
                EsmCauseNames = "OPN_REJ_SRV_GW_OR_PDNGW";
                break;

            case 31:
                EsmCauseNames = "ACTIVATION_REJ";
                break;

            case 32:
                EsmCauseNames = "SERV_OPT_NOT_SUPPORT";
                break;

            case 33:
                EsmCauseNames = "REQ_SERV_OPT_NOT_SPEC";
                break;

            case 34:
                EsmCauseNames = "SERV_OPT_TEMP_OUT_OF_ORDER";
                break;

            case 35:
                EsmCauseNames = "PTI_ALREADY_IN_USE";
                break;

            case 36:
                EsmCauseNames = "REGULAR_DEACTIVATION";
                break;

            case 37:
                EsmCauseNames = "QOS_NOT_ACCEP";
                break;

            case 38:
                EsmCauseNames = "NW_FAILURE";
                break;

            case 39:
                EsmCauseNames = "REACTIATION_REQ";
                break;

            case 40:
                EsmCauseNames = "FEAT_NOT_SUPP";
                break;

            case 41:
                EsmCauseNames = "SEMANTIC_ERR_IN_TFT_OP";
                break;

            case 42:
                EsmCauseNames = "SYNTACTIC_ERR_IN_TFT_OP";
                break;

            case 43:
                EsmCauseNames = "UNKNOWN_EPS_BEAR_CONTEXT";
                break;

            case 44:
                EsmCauseNames = "SYMANTIC_ERR_IN_PKT_FILTER";
                break;

            case 45:
                EsmCauseNames = "SYNTATIC_ERR_IN_PKT_FILTER";
                break;

            case 46:
                EsmCauseNames = "BEARER_CONT_WO_TFT";
                break;

            case 47:
                EsmCauseNames = "PTI_MISMATCH";
                break;

            case 49:
                EsmCauseNames = "LAST_PDN_DISCONN_NOT_ALLOW";
                break;

            case 50:
                EsmCauseNames = "PDN_TYPE_IPV4_ONLY";
                break;

            case 51:
                EsmCauseNames = "PDN_TYPE_IPV6_ONLY";
                break;

            case 52:
                EsmCauseNames = "SINGLE_ADR_BEARERS_ONLY";
                break;

            case 53:
                EsmCauseNames = "ESM_INFO_NOT_RECEIVED";
                break;

            case 54:
                EsmCauseNames = "PDN_CONN_DOES_NOT_EXIST";
                break;

            case 55:
                EsmCauseNames = "MULTIPLE_PDN_NO_ALLOW";
                break;

            case 56:
                EsmCauseNames = "COLLISION_WITH_NW_INIT_REQ";
                break;

            case 59:
                EsmCauseNames = "UNSUPPORTED_QCI";
                break;

            case 65:
                EsmCauseNames = "MAX_PDP_CONTEXT_REACHED";
                break;

            case 66:
                EsmCauseNames = "APN_NOT_SUPPORT_IN_PLMN";
                break;

            case 81:
                EsmCauseNames = "INVALID_PTI_VALUE";
                break;

            case 95:
                EsmCauseNames = "SYMATICALLY_INVALID_MSG";
                break;

            case 96:
                EsmCauseNames = "INVALID_MANDATORY_INFO";
                break;

            case 97:
                EsmCauseNames = "MSG_TYPE_NON_EXISTANT";
                break;

            case 98:
                EsmCauseNames = "MSG_TYPE_INCOMPATIBLE";
                break;

            case 99:
                EsmCauseNames = "INFO_ELEMENT_NON_EXTISTANT";
                break;

            case 100:
                EsmCauseNames = "CONDITIONAL_IE_ERR";
                break;

            case 101:
                EsmCauseNames = "MSG_INCOMPATIBLE";
                break;

            case 111:
                EsmCauseNames = "PROTOCOL_ERROR";
                break;

            case 112:
                EsmCauseNames = "APN_RESTRICT_VAL";
                break;

            case 113:
                EsmCauseNames = "NO_FAILURE";
                break;

            // Leaves the precomputed hex text in place for any code not listed.
            default:
                break;
        }

        return EsmCauseNames;
    }

    /**
     * Picks a bar count 0 to 4 from the first threshold, scanning from -104 downward, that the
     * RSCP meets or exceeds. For example -110 gives "2" because it passes -112 but not -108, and
     * -116 gives "0".
     */
    public String WcdmaAntennaToString(int rscp)
    {
        String antenna_level;

        if (rscp >= -104)
            antenna_level = "4";
        else if (rscp >= -108)
            antenna_level = "3";
        else if (rscp >= -112)
            antenna_level = "2";
        else if (rscp >= -115)
            antenna_level = "1";
        else
            antenna_level = "0";

        if (rscp <= -120)
            antenna_level = "0";

        // Readings of -20 and above are forced to "0" after the ladder runs, so -10 gives "0" even
        // though it met the -104 threshold.
        if (rscp >= -20)
            antenna_level = "0";

        return antenna_level;
    }
    
    /**
     * The switch has no default, so any value not listed, such as 4 or 24, keeps the decimal text
     * set before it.
     */
    public String MmMainStatusToString(int val)
    {
		String MmMainStatus = Integer.toString(val);
		
		switch(val)
		{
			case 0 : MmMainStatus = "NULL";
			break;
			
			case 3 : MmMainStatus = "LU_INIT";
			break;
			
			case 5 : MmMainStatus = "WFOUT_MM_CON";
			break;
			
			case 6 : MmMainStatus = "CON_ACTIVE";
			break;
			
			case 7 : MmMainStatus = "IMSI_DET_NEED";
			break;
			
			case 9 : MmMainStatus = "WF_NWCMD";
			break;
			
			case 10 : MmMainStatus = "LU_REJ";
			break;
			
			case 13 : MmMainStatus = "WF_RR_CON_LU";
			break;
			
			case 14 : MmMainStatus = "WF_RRC_MM";
			break;
			
			case 15 : MmMainStatus = "WF_RR_CON_IMSI_DET";
			break;
			
			case 17 : MmMainStatus = "REST_INIT";
			break;
			
			case 18 : MmMainStatus = "WF_RR_ACT";
			break;
			
			case 19 : MmMainStatus = "IDLE";
			break;
			
			case 20 : MmMainStatus = "WF_ADD_OUT_MM_CON";
			break;
			
			case 21 : MmMainStatus = "WF_RR_CON_REST";
			break;
			
			case 22 : MmMainStatus = "WF_REST_DEC";
			break;
			
			case 23 : MmMainStatus = "LU_PEND";
			break;
		}
		
		return MmMainStatus;
    }

    /**
     * Indexes nine names for 0 to 8; for example 8 gives "NORMAL". Out-of-range input in either
     * direction returns its decimal text rather than a placeholder.
     */
    public String MmSubStatusToString(int val)
    {
        String[] Mm_SubStatus =
        { "NULL", "NO_IMSI", "PLMN_SRCH", "LIMITED", "ATT_TOUPDATE",
                "LOCU_NEED", "NO_CELL", "PLMN_SRCH_NOMAL", "NORMAL" };

        String subStatus = Integer.toString(val);

        if (val < 0)
            return Integer.toString(val);
        else if (val > 8)
            return Integer.toString(val);

        // The bound checks above keep this index within 0 to 8.
        subStatus = Mm_SubStatus[val];

        return subStatus;
    }

    /**
     * Names 0 to 6; for example 5 gives "RAU_INIT". Any other value returns the decimal text
     * already held in mainStatus.
     */
    public String GmmMainStatusToString(int val)
    {
        String[] Gmm_status =
        { "NULL", "DEREGISTR", "REG_INIT", "REGISTRED", "DEREG_INIT",
                "RAU_INIT", "SVC_REQ_INIT" };

        String mainStatus = Integer.toString(val);

        if (val < 0)
            return mainStatus;
        else if (val > 6)
            return mainStatus;

        mainStatus = Gmm_status[val];

        return mainStatus;
    }

    /**
     * The table has thirteen entries, so 0 to 12 are named. Here "NULL" is the last entry, index
     * 12, not the first; 0 gives "NORMAL" and 13 gives "13".
     */
    public String GmmSubStatusToString(int val)
    {
        String[] Gmm_SubStatus =
        { "NORMAL", "LIMITED", "ATTA_NEED", "ATT_TOATTACH", "NO_IMSI",
                "NO_CELL", "PLMN_SRCH", "SUSPEND", "UP_NEED",
                "ATT_TOUPDATE", "ATT_TOUPDATEMM", "IMSI_DETACCH_INIT", "NULL" };

        String subStatus = Integer.toString(val);

        if (val < 0)
            return subStatus;
        else if (val > 12)
            return subStatus;

        subStatus = Gmm_SubStatus[val];

        return subStatus;
    }

    /**
     * Maps index 0 to 5 to a bandwidth label; for example 3 gives "10Mhz". A value outside that
     * range returns its own decimal text, such as "6".
     */
    public String LteBandWidthToString(int val)
    {
        String[] lteBand =
        { "1.4Mhz", "3Mhz", "5Mhz", "10Mhz", "15Mhz", "20Mhz" };

        String bandVal = Integer.toString(val);

        if (val < 0)
            return bandVal;
        else if (val > 5)
            return bandVal;

        bandVal = lteBand[val];

        return bandVal;
    }

    /**
     * Zero returns "Off". Values greater than 10 or less than -10 are printed with one decimal
     * place taken from the last digit, so 235 gives "23.5" and -123 gives "-12.3". Values from -10
     * to 10 are printed whole, so -5 gives "-5" and 5 gives "5".
     */
    public String LteTxPwrToString(short val)
    {
        int tx_val = val;
        int upper, lower;
        String tx_power;

        if (tx_val == 0)
            return "Off";

        if (tx_val > 10)
        {
            // Integer division and remainder split off the last decimal digit: 235 becomes upper
            // 23 and lower 5.
            upper = tx_val / 10;
            lower = tx_val % 10;
            tx_power = Integer.toString(upper) + "." + Integer.toString(lower);
        }
        else if (tx_val < -10)
        {
            // The value is negated before dividing because Java's % keeps the sign of the
            // dividend. Without it, -123 % 10 would be -3 and the text would read "-12.-3".
            upper = -tx_val / 10;
            lower = -tx_val % 10;
            tx_power = "-" + Integer.toString(upper) + "."
                    + Integer.toString(lower);
        }
        else if (tx_val < 0)
            tx_power = Integer.toString(tx_val);
        else
        {
            tx_power = Integer.toString(tx_val);
        }

        return tx_power;
    }

    /**
     * Returns the eNodeB id followed by the cell id in parentheses. Trace for 0x10012A03: masking
     * drops bit 28 and leaves 0x0012A03, eNodeBId is (x>>8)&0xFFFFF = 0x12A = 298 and CellId is
     * x&0xFF = 3, giving "298(3)".
     */
    public String LteCellIdToString(long val)
    {
        long tmpCi;
        int eNodeBId, CellId;
        String retString;

        tmpCi = val & 0x0FFFFFFF;
        // Twenty bits, 8 through 27, form the eNodeB id, and the low eight bits form the cell id,
        // so together they use all 28 kept bits.
        eNodeBId = (int) ((tmpCi >> 8) & 0xFFFFF);
        CellId = (int) (tmpCi & 0xFF);

        retString = Integer.toString(eNodeBId) + "(" + Integer.toString(CellId)
                + ")";
        // Logs the raw and masked values, then the two decoded parts.
        log("value:" + val + "Ecell id:" + tmpCi);
        log("eNodeBId - CellId /" + eNodeBId + "-" + CellId);

        return retString;
    }

    /**
     * Names the four states 0 to 3; for example 2 gives "WAIT_RRC_CONFIRM". Anything else gives
     * "InValid".
     */
    public String LteRRCConnectedStatusToString(int val)
    {
        String[] LteRRCConnect =
        { "IDLE", "CONNECTED", "WAIT_RRC_CONFIRM", "RELEASING" };

        if (val < 0)
            return "InValid";
        else if (val > 3)
            return "InValid";

        return LteRRCConnect[val];
    }

    /**
     * Sends messages to the Android debug log under the tag "EmString". Because it is protected, a
     * subclass can override it to redirect or silence the output of the cell id decoders.
     */
    protected void log(String s)
    {
        Log.d("EmString", s);
    }

    /**
     * Returns a fixed description for codes 0 to 4, 6 and 10 to 13. Every other value, including
     * 5, 7 to 9, negatives and anything above 13, gives "Invalid USIM Card".
     */
    public String toCardType(int val)
    {
        switch (val)
        {
            case 1:
                return "KT USIM Card";
                
            case 2:
                return "SKT USIM Card";
                
            case 3:
                return "LGU USIM Card";

            case 4:
                return "Other Domestric Card";
            
            case 6:
                return "Foreign Opterator Card";
            
            case 10:
                return "Test USIM Card";
            
            case 11:
                return "KT OTA USIM Card";
                
            case 12:
                return "SKT OTA USIM Card";
                
            case 13:
                return "LGU OTA USIM Card";
                
            // Zero is matched explicitly as "No Card", so it does not fall into the default.
            case 0:
                return "No Card";
            default:
                return "Invalid USIM Card";
        }
    }
}
