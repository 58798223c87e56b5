/*
 * Drives DebugModeActivity under Robolectric through FtmHost: each test opens the screen by
 * dialing the secret code, then checks the layout and tabs, the requests recorded in
 * QcRilHook.REQUESTS, and the eminfo rows that the tabs show. System properties select the model,
 * the example payload file of each phone, the file of AT replies and the connected PDNs. In the
 * recorded requests the first field is the phone, the middle one a RAT code (3 with LTE, 2 with
 * WCDMA, 1 with GSM, as the button tests show) and the last 1 to enable or 0 to disable.
 */
package com.qualcomm.ftm.em;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.qualcomm.ftm.R;
import com.qualcomm.qcrilhook.QcRilHook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { FtmHost.Connectivity.class, FtmHost.Subscriptions.class })
public class DebugModeActivityTest {
    // Every property any test here sets; tearDown clears exactly these, so a new property must be
    // added here or it carries into later tests.
    private static final String[] SETTINGS = { "ftm.model", "ftm.em.0", "ftm.em.1", "ftm.at.replies",
            "ftm.pdn.connected" };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // REQUESTS is a static list shared by all tests, so it is emptied before each one.
        QcRilHook.REQUESTS.clear();
        phones(1);
    }

    @After
    public void tearDown() {
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
        phones(1);
        // hookReadyEnablesEveryPhoneWithTheRatOfMPrimary sets the static mPrimary to 1 and 2;
        // tearDown puts it back to 3 for the next test.
        DebugModeActivity.mPrimary = 3;
    }

    /** The phone count that DebugModeActivity reads once, when its class loads. */
    private static void phones(int count) {
        FtmHost.boot(count);
        ReflectionHelpers.setStaticField(DebugModeActivity.class, "mNumPhones", count);
        // ratType gets one slot per phone, so its length agrees with the count just set.
        DebugModeActivity.ratType = new int[count];
    }

    private static ActivityController<DebugModeActivity> open(String model) {
        // A null model leaves ftm.model unset, which the layout test expects to show all three
        // buttons.
        if (model != null) {
            System.setProperty("ftm.model", model);
        }
        // Building from the intent that dialing 4567 starts means every test also goes through the
        // receiver; setup runs create, start and resume, and idle then runs the work they posted
        // to the main looper.
        ActivityController<DebugModeActivity> screen = Robolectric.buildActivity(
                DebugModeActivity.class, FtmHost.dial("4567")).setup();
        FtmHost.idle();
        return screen;
    }

    private static boolean has(Activity screen, int id) {
        return screen.findViewById(id) != null;
    }

    @Test
    public void secretCode4567StartsTheScreenAndOtherCodesAreIgnored() {
        Intent started = FtmHost.dial("4567");
        assertEquals(DebugModeActivity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the activity from a context that is not an activity, which Android
        // only allows with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The null case sends the secret-code action with no data at all; none of the three may
        // start anything.
        for (String code : new String[] { "1234", "abcd", null }) {
            Intent intent = new Intent("android.provider.Telephony.SECRET_CODE");
            if (code != null) {
                intent.setData(Uri.parse("android_secret_code://" + code));
            }
            new DebugModeBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
            // The code is the assertion message, so a failure names the case that started an
            // activity.
            assertNull(code, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void screenPicksLayoutButtonsAndTabsByCarrier() throws Exception {
        // Each case is the model, whether the WCDMA button exists and whether the GSM button
        // exists; only the unset model has GSM, and only the third model lacks WCDMA.
        Object[][] cases = { { "SKT", true, false }, { "KT", true, false }, { "LGU", false, false },
                { "APQ", true, false }, { null, true, true } };
        for (Object[] each : cases) {
            DebugModeActivity screen = open((String) each[0]).get();
            assertTrue(has(screen, R.id.lte));
            assertEquals(each[1], has(screen, R.id.wcdma));
            assertEquals(each[2], has(screen, R.id.gsm));
            assertTrue(((RadioButton) screen.findViewById(R.id.lte)).isChecked());
            // With one phone there is a single tab, labelled FTM data; with two phones the labels
            // become SUB 1 and SUB 2.
            assertEquals(1, FtmHost.tabCount(screen));
            Activity tab = FtmHost.showTab(screen, 0);
            assertEquals("FTM data", FtmHost.tabLabel(screen));
            assertEquals("APQ".equals(each[0]) ? DebugModeEC25Activity.class : DebugModeSIMActivity.class,
                    tab.getClass());
            // Cleared per case because open sets the property only when the model is not null, so
            // the last case would otherwise keep the model of the case before it.
            System.clearProperty("ftm.model");
        }
    }

    @Test
    public void hookReadyEnablesEveryPhoneWithTheRatOfMPrimary() {
        open(null);
        // One phone with mPrimary 3: a single enable request, phone 0 with RAT 3.
        assertEquals(Arrays.asList("0,3,1"), QcRilHook.REQUESTS);

        phones(2);
        QcRilHook.REQUESTS.clear();
        DebugModeActivity screen = open(null).get();
        assertEquals(2, FtmHost.tabCount(screen));
        // With two phones phone 0 gets the RAT of mPrimary (3) and phone 1 gets 1.
        assertEquals(Arrays.asList("0,3,1", "1,1,1"), QcRilHook.REQUESTS);

        // A button acts on phone 0: both are disabled, then WCDMA on phone 0 and GSM on phone 1.
        QcRilHook.REQUESTS.clear();
        ((RadioButton) screen.findViewById(R.id.wcdma)).setChecked(true);
        // The four requests trace the comment above: 0,3,0 and 1,1,0 disable both phones, then
        // 0,2,1 enables WCDMA on phone 0 and 1,1,1 re-enables phone 1.
        assertEquals(Arrays.asList("0,3,0", "1,1,0", "0,2,1", "1,1,1"), QcRilHook.REQUESTS);

        DebugModeActivity.mPrimary = 1;
        QcRilHook.REQUESTS.clear();
        screen = open(null).get();
        // mPrimary 1 swaps the phones: phone 0 is enabled with 1 and phone 1 with 3.
        assertEquals(Arrays.asList("0,1,1", "1,3,1"), QcRilHook.REQUESTS);
        // mSub1Rat and mSub2Rat use another numbering than the request codes: 16 where the request
        // code is 1, 13 where it is 3, and 3 after the WCDMA button.
        assertEquals(16, screen.mSub1Rat);
        assertEquals(13, screen.mSub2Rat);

        // With mPrimary 1 a button acts on phone 1: WCDMA there, then GSM on phone 0.
        QcRilHook.REQUESTS.clear();
        ((RadioButton) screen.findViewById(R.id.wcdma)).setChecked(true);
        assertEquals(Arrays.asList("0,1,0", "1,3,0", "1,2,1", "0,1,1"), QcRilHook.REQUESTS);
        assertEquals(3, screen.mSub2Rat);

        // Any other mPrimary leaves the buttons without effect.
        DebugModeActivity.mPrimary = 2;
        // Cleared so the empty list shows that the GSM button sent nothing at all.
        QcRilHook.REQUESTS.clear();
        ((RadioButton) screen.findViewById(R.id.gsm)).setChecked(true);
        assertEquals(Arrays.asList(), QcRilHook.REQUESTS);
    }

    @Test
    public void modemDataEndsAsRowsOfItsSubsTab() throws Exception {
        // ftm.em.N names the example payload file for phone N.
        System.setProperty("ftm.em.0", "examples/em-lte.hex");
        System.setProperty("ftm.em.1", "examples/em-wcdma.hex");
        phones(2);
        DebugModeActivity screen = open(null).get();

        // emInfo reads em.db directly, so these lines check what the receiver wrote before any tab
        // has shown it.
        List<String> sub1 = FtmHost.emInfo(0);
        assertEquals(20, sub1.size());
        assertEquals("DLECH :1300/ULECH :19300/BAND :3", sub1.get(0));
        assertTrue(sub1.contains("TMSI :018052086120/PTMSI :000000000000/IP :10.10.0.2"));
        assertEquals("Card Type: LGU USIM Card", sub1.get(19));
        assertEquals("DLCH :10700/ULCH :9750/BAND :1", FtmHost.emInfo(1).get(0));

        Activity tab = FtmHost.showTab(screen, 0);
        // The tab shows the same rows as the database, in the same order.
        assertEquals(sub1, FtmHost.rows(tab));
        assertEquals("SUB 1", FtmHost.tabLabel(screen));
        assertEquals(FtmHost.emInfo(1), FtmHost.rows(FtmHost.showTab(screen, 1)));
        assertEquals("SUB 2", FtmHost.tabLabel(screen));

        // The tab keeps its rows current: the next message shows within its 2 s reload.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("qualcomm.intent.action.ACTION_EM_DATA_RECEIVED")
                        .putExtra("em_data", new byte[40]).putExtra("sub_id", 0));
        // A 40-byte all-zero payload is written as 8 rows; nextTick waits past the tab's 2 s
        // period so that its reload has run.
        FtmHost.nextTick();
        assertEquals(8, FtmHost.rows(tab).size());
        assertEquals("DLCH :xx   /    ULCH :xx", FtmHost.rows(tab).get(0));
    }

    @Test
    public void ratButtonEmptiesEmInfoAndReenablesWithTheNewRat() {
        System.setProperty("ftm.em.0", "examples/em-gsm.hex");
        DebugModeActivity screen = open(null).get();
        assertFalse(FtmHost.emInfo(0).isEmpty());
        // Cleared after opening so that the re-enable writes no new rows, and the empty check
        // below proves that the button emptied sub 0.
        System.clearProperty("ftm.em.0");
        QcRilHook.REQUESTS.clear();

        long start = System.currentTimeMillis();
        ((RadioButton) screen.findViewById(R.id.wcdma)).setChecked(true);
        // The switch takes at least 1000 ms before the click returns, which the elapsed time
        // checks.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(Arrays.asList("0,3,0", "0,2,1"), QcRilHook.REQUESTS);
        assertEquals(3, screen.mSub1Rat);
        assertTrue(FtmHost.emInfo(0).isEmpty());

        QcRilHook.REQUESTS.clear();
        ((RadioButton) screen.findViewById(R.id.gsm)).setChecked(true);
        // The second switch disables the RAT now recorded (2) before enabling GSM (1), and
        // mSub1Rat goes from 3 to 16.
        assertEquals(Arrays.asList("0,2,0", "0,1,1"), QcRilHook.REQUESTS);
        assertEquals(16, screen.mSub1Rat);
    }

    @Test
    public void pauseDisablesAndResumeReplaysTheRecordedRat() {
        System.setProperty("ftm.em.0", "examples/em-gsm.hex");
        ActivityController<DebugModeActivity> screen = open(null);
        ((RadioButton) screen.get().findViewById(R.id.wcdma)).setChecked(true);
        FtmHost.idle();
        QcRilHook.REQUESTS.clear();

        screen.pause();
        // Pause disables phone 0 with the RAT that the WCDMA button recorded (2) and empties its
        // rows.
        assertEquals(Arrays.asList("0,2,0"), QcRilHook.REQUESTS);
        assertTrue(FtmHost.emInfo(0).isEmpty());
        // The receiver is gone while paused: the modem's data writes nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("qualcomm.intent.action.ACTION_EM_DATA_RECEIVED")
                        .putExtra("em_data", new byte[] { 1, 0 }).putExtra("sub_id", 0));
        FtmHost.idle();
        assertTrue(FtmHost.emInfo(0).isEmpty());

        screen.resume();
        FtmHost.idle();
        // REQUESTS was not cleared after the pause, so its disable stays first; resume then
        // replays the recorded RAT 2 and the rows come back.
        assertEquals(Arrays.asList("0,2,0", "0,2,1"), QcRilHook.REQUESTS);
        assertFalse(FtmHost.emInfo(0).isEmpty());

        QcRilHook.REQUESTS.clear();
        screen.get().onBackPressed();
        // Only the first request is checked: back press must disable first, with the recorded RAT.
        assertTrue(QcRilHook.REQUESTS.get(0).equals("0,2,0"));
        assertTrue(FtmHost.emInfo(0).isEmpty());
    }

    @Test
    public void apqTabShowsTheEc25RowsForLteAndAfterTheWcdmaButtonForWcdma() throws Exception {
        File replies = folder.newFile();
        // Each line of the replies file maps one AT command to its reply after " => "; the
        // neighbour-cell replies below put several reply lines on one line, separated by " | ".
        Files.write(replies.toPath(), Arrays.asList(
                "AT+CIMI => 450051234567890",
                "AT+QENG=\"servingcell\" => +QENG: \"servingcell\",\"NOCONN\",\"LTE\",\"FDD\",450,05,"
                        + "1A2B3C4,123,1300,3,5,5,1A2B,-95,-10,-65,120,14",
                "AT+QNETINFO=2,4 => +QNETINFO: \"LTE\",\"FDD\",\"drx\",1280"));
        System.setProperty("ftm.at.replies", replies.toString());
        DebugModeActivity screen = open("APQ").get();
        Activity tab = FtmHost.showTab(screen, 0);
        List<String> rows = FtmHost.rows(tab);
        // The tab for this model is DebugModeEC25Activity, which fills 16 rows from the AT
        // replies.
        assertEquals(16, rows.size());
        // Channel 1300 in band 3 gives 1815 = 1805 + 0.1 × (1300 − 1200), the standard LTE
        // downlink formula; the uplink is 1710 + the same 10.
        assertEquals("DLECH: 1815   / ULECH: 1720", rows.get(0));
        // TAC 1A2B is hex: 0x1A2B is 6699.
        assertEquals("PLMN: 45005   / TAC: 6699", rows.get(2));
        assertEquals("PCI: 123   / DRX: 1280", rows.get(5));
        assertEquals("SINR: 4 dB", rows.get(10));
        assertEquals("IP: 10.10.0.2", rows.get(13));
        assertEquals("IMSI: 450051234567890\n   / MSISDN: null", rows.get(14));
        // With this model no hook request is made at all.
        assertEquals(Arrays.asList(), QcRilHook.REQUESTS);

        Files.write(replies.toPath(), Arrays.asList(
                "AT+QENG=\"servingcell\" => +QENG: \"servingcell\",\"NOCONN\",\"WCDMA\",450,05,2B4C,"
                        + "A31240,10700,312,31,-85,-7",
                "AT+QENG=\"neighbourcell\" => +QENG: \"neighbourcell\",\"WCDMA\",10712 | +QENG: x",
                "AT+QNETINFO=1,1 => +QNETINFO: \"WCDMA\",\"-\",\"drx\",640"));
        ((RadioButton) screen.findViewById(R.id.wcdma)).setChecked(true);
        FtmHost.idle();
        // idle runs the button's handler; nextTick then lets the tab's next poll read the WCDMA
        // replies written above.
        FtmHost.nextTick();
        rows = FtmHost.rows(tab);
        assertEquals(16, rows.size());
        assertEquals("DLCH: 2137.6   / ULCH: 1947.6", rows.get(0));
        assertEquals("BAND: 1", rows.get(1));
        // The LAC is shown as lowercase hex, and RAC field 31 appears as 0x1f.
        assertEquals("NOM: X   / LAC: 0x2b4c   / RAC: 0x1f", rows.get(3));
        assertEquals("CELL ID: 5-3-18-4-0   / NET Ver: NA", rows.get(4));
        assertEquals("SM CAUSE: NA   / DRX: 640", rows.get(7));
        assertEquals("PSC: 312   / RSCP: -85   / ECIO: -7", rows.get(10));
        // NCELL NUM counts the +QENG lines of the neighbour-cell reply: two here.
        assertEquals("IP: 10.10.0.2   / NCELL NUM: 2", rows.get(13));
    }
}
