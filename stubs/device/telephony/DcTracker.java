/*
 * Stand-in for the device telephony framework's data connection tracker: the APN types named in
 * the system property "ftm.pdn.connected" (comma separated, e.g. "default,dun") are CONNECTED,
 * all others IDLE.
 */
package device.telephony;

import com.android.internal.telephony.DctConstants;

import java.util.ArrayList;
import java.util.List;

public class DcTracker {
    public DctConstants.State getState(String apnType) {
        return getActive().contains(apnType) ? DctConstants.State.CONNECTED
                : DctConstants.State.IDLE;
    }

    public String[] getActiveApnTypes() {
        return getActive().toArray(new String[0]);
    }

    private static List<String> getActive() {
        List<String> types = new ArrayList<String>();
        for (String type : System.getProperty("ftm.pdn.connected", "").split(",")) {
            if (type.trim().length() > 0) {
                types.add(type.trim());
            }
        }
        return types;
    }
}
