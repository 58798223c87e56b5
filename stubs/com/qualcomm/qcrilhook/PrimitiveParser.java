/*
 * Stand-in for the modem vendor's PrimitiveParser: the unsigned reading of signed Java primitives.
 */
package com.qualcomm.qcrilhook;

public class PrimitiveParser {
    public static short toUnsigned(byte value) {
        return (short) (value & 0xFF);
    }

    public static int toUnsigned(short value) {
        return value & 0xFFFF;
    }

    public static long toUnsigned(int value) {
        return value & 0xFFFFFFFFL;
    }
}
