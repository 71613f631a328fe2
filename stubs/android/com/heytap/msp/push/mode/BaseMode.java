/*
 * Stand-in for the HeyTap push SDK's message base (see HeytapPushManager): a message of a type.
 */
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    public abstract int getType();
}
