package com.app.model;

/**
 * Hears how a load ended: -1 when it failed, 0 when it succeeded.
 */
public interface CustomerCallback {
    void customerCallback(int code);
}
