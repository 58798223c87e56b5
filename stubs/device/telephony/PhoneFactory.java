/*
 * Stand-in for the device telephony framework's PhoneFactory, which SDK 35 lacks in this form:
 * one Phone per slot of the TelephonyManager's phone count, made once. On the device the phone
 * process holds them from boot, so getPhone makes them when none are made yet.
 */
package device.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneFactory {
    private static Phone[] sPhones;

    public static boolean checkDefaultPhoneExist() {
        return sPhones != null;
    }

    public static void makeDefaultPhone(Context context) {
        if (sPhones == null) {
            Phone[] phones = new Phone[Math.max(1, TelephonyManager.getDefault().getPhoneCount())];
            for (int i = 0; i < phones.length; i++) {
                phones[i] = new Phone(i);
            }
            sPhones = phones;
        }
    }

    public static Phone getDefaultPhone() {
        return sPhones == null ? null : sPhones[0];
    }

    /** The phone in that slot, or null for a slot the device does not have. */
    public static Phone getPhone(int phoneId) {
        makeDefaultPhone(null);
        return phoneId >= 0 && phoneId < sPhones.length ? sPhones[phoneId] : null;
    }
}
