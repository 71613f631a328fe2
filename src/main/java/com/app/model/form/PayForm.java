package com.app.model.form;

/**
 * A payment to make: the backend url that makes its order, and whether the user is told how it
 * ended.
 */
public class PayForm extends Form {
    public String url;
    public boolean showTip;
}
