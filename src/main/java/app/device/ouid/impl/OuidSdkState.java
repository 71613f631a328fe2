package app.device.ouid.impl;

/**
 * Whether OuidManager.init has run, and whether the device's id service said it is supported.
 */
public class OuidSdkState {
    public static volatile boolean initialized;
    public static volatile boolean supported;
}
