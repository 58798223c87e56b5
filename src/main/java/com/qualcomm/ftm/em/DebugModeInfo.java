/*
 * Serializable record of a name, a subscription index and an int flag; the two-argument
 * constructor sets the flag to 0.
 */
package com.qualcomm.ftm.em;

import java.io.Serializable;

public class DebugModeInfo implements Serializable {
    public String mName;
    public int mSub;
    public int mIsNotImportant;

    public DebugModeInfo(String name, int sub, int isNotImportant) {
        mName = name;
        mSub = sub;
        mIsNotImportant = isNotImportant;
    }

    public DebugModeInfo(String name, int sub) {
        this(name, sub, 0);
    }
}
