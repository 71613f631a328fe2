/*
 * Public error code and message; toString renders the object as JSON with Gson.
 */
package com.app.model.protocol.bean;

import com.google.gson.Gson;

public class PaymentErrorB {
    public String error_code;
    public String error_string;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
