/*
 * Holds a title and a list of sign-in entries, both read-only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SignIn;

import java.util.List;

public class SignInListP extends BaseProtocol {
    private String title;
    private List<SignIn> list;

    public String getTitle() {
        return title;
    }

    public List<SignIn> getList() {
        return list;
    }
}
