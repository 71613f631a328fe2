/*
 * Stand-in for the HeyTap push SDK's data (pass-through) message, type 4103 (see
 * HeytapPushManager).
 */
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {

    @Override
    public int getType() {
        return 4103;
    }
}
