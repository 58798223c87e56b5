/*
 * Stand-in for the modem vendor's OEM hook callback: told when the hook connects and disconnects.
 */
package com.qualcomm.qcrilhook;

public interface QcRilHookCallback {
    void onQcRilHookReady();

    void onQcRilHookDisconnected();
}
