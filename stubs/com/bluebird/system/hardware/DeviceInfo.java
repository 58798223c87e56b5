/*
 * Stand-in for the device vendor's DeviceInfo: on a real device the carrier and model are burnt in;
 * here they come from the system property "ftm.model" (SKT, KT, LGU or APQ). With no setting none
 * of the checks is true.
 */
package com.bluebird.system.hardware;

public class DeviceInfo {
    public static class ModelInfo {
        private static boolean is(String model) {
            return model.equalsIgnoreCase(System.getProperty("ftm.model", ""));
        }

        public static boolean isSKT() {
            return is("SKT");
        }

        public static boolean isKT() {
            return is("KT");
        }

        public static boolean isLGU() {
            return is("LGU");
        }

        public static boolean isAPQModel() {
            return is("APQ");
        }
    }
}
