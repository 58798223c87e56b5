/*
 * Sends example payloads straight to the receiver and reads back the eminfo rows it writes for a
 * sub, one layout per model and mode. The payloads are hex files under examples/, and tests
 * overwrite single fields at fixed offsets to steer which rows appear: the leading short,
 * neighbour counts, a service value and the card type. ftm.model selects the layout and
 * ftm.pdn.connected the connected PDNs; tearDown clears both.
 */
package com.qualcomm.ftm.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** How the modem's EM payloads become eminfo rows, per carrier and mode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { FtmHost.Connectivity.class, FtmHost.Subscriptions.class })
public class DebugModeBroadcastReceiverTest {
    @Before
    public void setUp() {
        FtmHost.boot(1);
    }

    @After
    public void tearDown() {
        System.clearProperty("ftm.model");
        System.clearProperty("ftm.pdn.connected");
    }

    /** An example payload from examples/, little-endian as the device's native order. */
    private static ByteBuffer example(String name) throws Exception {
        // Whitespace is stripped so the files may wrap freely; each byte is then two hex digits.
        String hex = new String(Files.readAllBytes(Paths.get("examples", name))).replaceAll("\\s", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // ByteBuffer.wrap keeps the array, so fields patched through the buffer are in the array
        // that receive sends; native order makes putShort write as the device would.
        return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder());
    }

    private static List<String> receive(ByteBuffer payload, int sub) {
        // onReceive is called directly, not through sendBroadcast, so the rows are written before
        // it returns and can be read at once.
        new DebugModeBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("qualcomm.intent.action.ACTION_EM_DATA_RECEIVED")
                        .putExtra("em_data", payload.array()).putExtra("sub_id", sub));
        // Each message replaces the sub's rows rather than adding to them: 11 GSM rows are
        // followed by exactly 8 from the next message.
        return FtmHost.emInfo(sub);
    }

    @Test
    public void payloadLayoutFollowsCarrierAndMode() throws Exception {
        List<String> rows = receive(example("em-gsm.hex"), 0);
        assertEquals(11, rows.size());
        assertEquals("PLMN:450:5", rows.get(1));
        assertEquals("NSET2:BCCH66 /  BSIC :35 / RxLev:25", rows.get(10));

        // An all-zero payload of 40 bytes takes the 8-row layout, with xx where the values would
        // be.
        rows = receive(ByteBuffer.allocate(40), 0);
        assertEquals(8, rows.size());
        assertEquals("DLCH :xx   /    ULCH :xx", rows.get(0));

        // SKT and KT read LTE and WCDMA only: a GSM message leaves the sub with no rows.
        System.setProperty("ftm.model", "KT");
        assertEquals("DLCH :10700/ULCH :9750/BAND :1", receive(example("em-wcdma.hex"), 0).get(0));
        assertTrue(receive(example("em-gsm.hex"), 0).isEmpty());

        // LGU reads its own layout whatever the mode says.
        System.setProperty("ftm.model", "LGU");
        ByteBuffer lgu = example("em-lgu.hex");
        lgu.putShort(0, (short) 1);
        rows = receive(lgu, 0);
        assertEquals(16, rows.size());
        assertEquals("Preferred Mode:LTE only/DL EARFCN:2600/UL EARFCN:20600", rows.get(0));
        assertTrue(rows.get(7).endsWith("EMM State:REG_INT/EMM Cause:0x0/EMM SubState:WAIT4ESM_REP"));
        assertEquals("GUTI:MCC:450,MNC:6/MMEGI:123/MMEC:1/M-TMSI:1234", rows.get(9));
        assertEquals("EARFCN:2650/PCI:124/RSRP:-99/RSRQ:-12", rows.get(15));
    }

    @Test
    public void lguLinesShowTheAddressesOfConnectedPdnsOnly() throws Exception {
        System.setProperty("ftm.model", "LGU");
        // Only default and dun are listed: internet and tethering show the addresses of those
        // links in FtmHost, while the emergency network, though up there, is not listed and shows
        // 0.0.0.0.
        System.setProperty("ftm.pdn.connected", "default,dun");
        List<String> rows = receive(example("em-lgu.hex"), 0);
        assertEquals("internet IP:10.10.0.2", rows.get(10));
        assertEquals("ota IP:10.1.2.5", rows.get(11));
        assertEquals("tethering IP:10.20.0.2", rows.get(12));
        assertEquals("emergency IP:0.0.0.0", rows.get(13));
    }

    @Test
    public void neighbourCountsPickTheCellRows() throws Exception {
        ByteBuffer lte = example("em-lte.hex");
        List<String> rows = receive(lte, 0);
        assertEquals(20, rows.size());
        assertEquals("Neighbor Cell 1:PCI:102 RSRP: -99 RSRQ: -12", rows.get(17));
        assertEquals("Neighbor Cell 2:xxxx ", rows.get(18));

        // The short at offset 89 picks the cell rows: 0 gives a bare Serving Cell:0 line, 1 the
        // full serving-cell line, and 5 leaves 16 rows instead of 20.
        lte.putShort(89, (short) 0);
        rows = receive(lte, 0);
        assertEquals("Serving Cell:0 ", rows.get(16));
        lte.putShort(89, (short) 1);
        assertEquals("Serving Cell:EARFCN:1350PCI:101 RSRP:-97 RSRQ:-11", receive(lte, 0).get(16));
        lte.putShort(89, (short) 5);
        rows = receive(lte, 0);
        assertEquals(16, rows.size());
        assertEquals("Card Type: LGU USIM Card", rows.get(15));

        ByteBuffer wcdma = example("em-wcdma.hex");
        // At offset 118, -1 gives 10 rows, while 0 gives 17 with an NCell List NUM of 0.
        wcdma.putShort(118, (short) -1);
        assertEquals(10, receive(wcdma, 0).size());
        wcdma.putShort(118, (short) 0);
        rows = receive(wcdma, 0);
        assertEquals(17, rows.size());
        assertEquals("NCell List NUM :0", rows.get(10));
        assertEquals("MSISDN_1 : " + DebugModeActivity.mLineNumber1, rows.get(15));
        // A service value other than 2 adds the EMM line before the card type.
        wcdma.putShort(76, (short) 0);
        rows = receive(wcdma, 0);
        assertEquals(18, rows.size());
        assertEquals("EMM CAUSE:0 / EMM STATUS:DEREGISTR", rows.get(16));

        ByteBuffer gsm = example("em-gsm.hex");
        // A zero short at offset 38 drops the GSM rows from 11 to 9.
        gsm.putShort(38, (short) 0);
        assertEquals(9, receive(gsm, 0).size());
    }

    @Test
    public void cardType11ShowsTheImsiPBytesAndMasksTheImsi() throws Exception {
        ByteBuffer lte = example("em-lte.hex");
        List<String> rows = receive(lte, 0);
        assertEquals("IMSI_P:xxxxxxxxxx", rows.get(13));
        assertEquals("IMSI:54580123456789", rows.get(14));

        // Card type 11 swaps which of the two lines is masked: IMSI_P shows its bytes and IMSI
        // turns to x.
        lte.put(88, (byte) 11);
        rows = receive(lte, 0);
        assertEquals("IMSI_P:545801032547698", rows.get(13));
        assertEquals("IMSI:xxxxxxxxx", rows.get(14));
    }
}
