/*
 * Runs DebugModeEC25Activity alone, with the modem's AT replies read from a temporary file named
 * by ftm.at.replies, one command and its reply per line. open writes the replies and starts the
 * tab with a rat_type extra (3 for the LTE tests, 2 for the WCDMA ones); poll rewrites the file
 * and waits out one 2 s tick; both then read the list's rows. The tests check rows derived from
 * the replies, and which replies keep or reset them.
 */
package com.qualcomm.ftm.em;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** How the EC25 tab turns the modem's AT replies into its 16 rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { FtmHost.Connectivity.class, FtmHost.Subscriptions.class })
public class DebugModeEC25ActivityTest {
    // The two %d slots are the EARFCN and the band, which the channel tables turn into
    // frequencies.
    private static final String LTE = "AT+QENG=\"servingcell\" => +QENG: \"servingcell\",\"NOCONN\",\"LTE\",\"FDD\","
            + "450,05,1A2B3C4,123,%d,%d,5,5,1A2B,-95,-10,-65,57,14";
    // The %d slot is the UARFCN.
    private static final String WCDMA = "AT+QENG=\"servingcell\" => +QENG: \"servingcell\",\"NOCONN\",\"WCDMA\","
            + "450,05,2B4C,1A2B3C4,%d,312,31,-85,-7";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File mReplies;
    private ActivityController<DebugModeEC25Activity> mTab;

    @Before
    public void setUp() throws Exception {
        FtmHost.boot(1);
        mReplies = folder.newFile();
        System.setProperty("ftm.at.replies", mReplies.toString());
    }

    @After
    public void tearDown() {
        System.clearProperty("ftm.at.replies");
    }

    private void open(int rat, String... replies) throws Exception {
        Files.write(mReplies.toPath(), Arrays.asList(replies));
        mTab = Robolectric.buildActivity(DebugModeEC25Activity.class,
                new Intent().putExtra("rat_type", rat)).setup();
        // setup runs create, start and resume; the timer's first tick comes at once on its own
        // thread, and settle lets it reach the main looper.
        FtmHost.settle();
    }

    /** The modem answers these from now on; the next 2 s tick asks it. */
    private List<String> poll(String... replies) throws Exception {
        Files.write(mReplies.toPath(), Arrays.asList(replies));
        FtmHost.nextTick();
        return FtmHost.rows(mTab.get());
    }

    @Test
    public void lteRepliesFillTheRowsAndSearchOrErrorsResetOrKeepThem() throws Exception {
        open(3, String.format(LTE, 1300, 3), "AT+CNUM => +CNUM: \"\",\"01012345678\",129",
                "AT+QCFG=\"servicedomain\" => +QCFG: \"servicedomain\",1",
                "AT+QNETINFO=2,4 => +QNETINFO: \"LTE\",\"FDD\",\"drx\",\"-\"");
        List<String> rows = FtmHost.rows(mTab.get());
        assertEquals("BAND: 3   / BAND Width: 20Mhz", rows.get(1));
        assertEquals("CELL ID: 1a2b3c4   / ESM CAUSE: NA", rows.get(3));
        // A DRX field of - is shown as 0.
        assertEquals("PCI: 123   / DRX: 0", rows.get(5));
        assertEquals("SINR: -9 dB", rows.get(10));
        // There is no AT+CIMI line in this file, so the IMSI shows as null.
        assertEquals("IMSI: null   / MSISDN: 01012345678", rows.get(14));
        assertEquals("Service Domain: CS", rows.get(15));

        // A modem error or a reply for another RAT changes nothing.
        rows = poll("AT+QENG=\"servingcell\" => +CME ERROR: 30", "AT+QNETINFO=2,4 => +QNETINFO: x,y,drx,320");
        assertEquals("PLMN: 45005   / TAC: 6699", rows.get(2));
        assertEquals("PCI: 123   / DRX: 320", rows.get(5));
        // A WCDMA serving-cell reply on the LTE tab also leaves the LTE rows as they were.
        rows = poll(String.format(WCDMA, 10700), "AT+QNETINFO=2,4 => +QNETINFO: x,y,drx,320");
        assertEquals("PLMN: 45005   / TAC: 6699", rows.get(2));

        rows = poll("AT+QENG=\"servingcell\" => +QENG: \"servingcell\",\"SEARCH\"",
                "AT+QNETINFO=2,4 => +QNETINFO: x,y,drx,320");
        assertEquals("DLECH: 0   / ULECH: 0", rows.get(0));
        assertEquals("PLMN: 00000   / TAC: 0", rows.get(2));
        // The servicedomain reply is gone from the file, yet the row keeps CS from the first poll.
        assertEquals("Service Domain: CS", rows.get(15));
    }

    @Test
    public void channelTablesGiveTheFrequenciesOrZeroOutsideThem() throws Exception {
        String drx = "AT+QNETINFO=2,4 => +QNETINFO: x,y,drx,320";
        open(3, String.format(LTE, 2750, 7), drx);
        // Channel 2750 in band 7: 2620 + 0.1 × (2750 − 2750) = 2620 down and 2500 up.
        assertEquals("DLECH: 2620   / ULECH: 2500", FtmHost.rows(mTab.get()).get(0));
        // Band 15, and band 40 with channel 1300, fall outside the tables, so both frequencies are
        // 0.
        assertEquals("DLECH: 0   / ULECH: 0", poll(String.format(LTE, 5300, 15), drx).get(0));
        assertEquals("DLECH: 0   / ULECH: 0", poll(String.format(LTE, 1300, 40), drx).get(0));
        // The LTE tab is destroyed so its timer stops before the WCDMA tab opens on the same
        // replies file.
        mTab.pause().stop().destroy();

        drx = "AT+QNETINFO=1,1 => +QNETINFO: \"WCDMA\",\"-\",\"drx\",640";
        open(2, String.format(WCDMA, 4400), drx);
        List<String> rows = FtmHost.rows(mTab.get());
        // Channel 4400 falls in band 5; its uplink lies 45 below the downlink.
        assertEquals("DLCH: 877.6   / ULCH: 832.6", rows.get(0));
        assertEquals("BAND: 5", rows.get(1));
        // Another channel in the same band, and the same one again after a search.
        assertEquals("DLCH: 879.6   / ULCH: 834.6", poll(String.format(WCDMA, 4410), drx).get(0));
        rows = poll("AT+QENG=\"servingcell\" => +QENG: \"servingcell\",\"SEARCH\"", drx);
        assertEquals("DLCH: 0.0   / ULCH: 0.0", rows.get(0));
        assertEquals("DLCH: 879.6   / ULCH: 834.6", poll(String.format(WCDMA, 4410), drx).get(0));
        rows = poll(String.format(WCDMA, 0), drx);
        assertEquals("DLCH: 0.0   / ULCH: 0.0", rows.get(0));
        assertEquals("BAND: 15", rows.get(1));
        // Channel 0 shows band 15, while 99999 matches no band and shows 0.
        rows = poll(String.format(WCDMA, 99999), drx);
        assertEquals("BAND: 0", rows.get(1));
    }

    @Test
    public void neighbourCellsAreCountedFromTheQengLines() throws Exception {
        String drx = "AT+QNETINFO=1,1 => +QNETINFO: \"WCDMA\",\"-\",\"drx\",640";
        open(2, "AT+QENG=\"neighbourcell\" => +QENG: a,WCDMA | +QENG: b,WCDMA | +QENG: c,WCDMA", drx);
        // The three +QENG lines of the reply give a count of 3.
        assertEquals("IP: 10.10.0.2   / NCELL NUM: 3", FtmHost.rows(mTab.get()).get(13));
        List<String> rows = poll("AT+QENG=\"neighbourcell\" => +QENG: a,LTE", drx);
        // A reply whose only line is not WCDMA leaves the count at 3 instead of setting 0.
        assertEquals("IP: 10.10.0.2   / NCELL NUM: 3", rows.get(13));
    }

    @Test
    public void pauseStopsThePollingAndResumeStartsItAgain() throws Exception {
        String drx = "AT+QNETINFO=2,4 => +QNETINFO: x,y,drx,320";
        open(3, String.format(LTE, 1300, 3), drx);
        mTab.pause();
        List<String> rows = poll(String.format(LTE, 1400, 3), drx);
        // Paused, the tab does not poll, so the rows keep channel 1300's values.
        assertEquals("DLECH: 1815   / ULECH: 1720", rows.get(0));
        mTab.resume();
        FtmHost.settle();
        // Resume starts polling again with a tick at once: 1400 gives 1805 + 0.1 × (1400 − 1200) =
        // 1825 down and 1730 up.
        assertEquals("DLECH: 1825   / ULECH: 1730", FtmHost.rows(mTab.get()).get(0));

        mTab.pause().stop().destroy();
        rows = poll(String.format(LTE, 1500, 3), drx);
        // After destroy no tick comes, so channel 1500 never reaches the rows.
        assertEquals("DLECH: 1825   / ULECH: 1730", rows.get(0));
    }
}
