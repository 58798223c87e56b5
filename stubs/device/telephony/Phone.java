/*
 * Stand-in for the device telephony framework's Phone: its OEM RIL string request is the EC25
 * modem's AT channel. The modem's replies come from the file that the system property
 * "ftm.at.replies" names, one command a line: "command => line | line". A command given there is
 * answered with its lines and OK, any other with ERROR alone.
 */
package device.telephony;

import android.os.AsyncResult;
import android.os.Message;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Phone {
    public final DcTracker mDcTracker = new DcTracker();
    private final int mPhoneId;

    Phone(int phoneId) {
        mPhoneId = phoneId;
    }

    public void invokeOemRilRequestStrings(String[] strings, Message response) {
        List<String> lines = new ArrayList<String>();
        for (String entry : readReplies()) {
            int arrow = entry.indexOf("=>");
            if (arrow > 0 && entry.substring(0, arrow).trim().equals(strings[0])) {
                for (String line : entry.substring(arrow + 2).split("\\|")) {
                    if (line.trim().length() > 0) {
                        lines.add(line.trim());
                    }
                }
                lines.add("OK");
                break;
            }
        }
        if (lines.isEmpty()) {
            lines.add("ERROR");
        }
        AsyncResult.forMessage(response, lines.toArray(new String[0]), null);
        response.sendToTarget();
    }

    private static List<String> readReplies() {
        String file = System.getProperty("ftm.at.replies");
        if (file == null) {
            return Arrays.asList();
        }
        try {
            return Files.readAllLines(Paths.get(file));
        } catch (IOException e) {
            throw new IllegalArgumentException("can't read AT replies " + file, e);
        }
    }

    @Override
    public String toString() {
        return "Phone" + mPhoneId;
    }
}
