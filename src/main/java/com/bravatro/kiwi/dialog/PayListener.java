package com.bravatro.kiwi.dialog;

/**
 * Hears how a payment started in a dialog (a recharge page, a tip popup's pay button) ended.
 */
public interface PayListener {
    void onPayResult(boolean paid, String message);
}
