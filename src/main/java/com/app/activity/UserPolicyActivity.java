package com.app.activity;

/**
 * The user agreement and privacy policy: a web page showing the url it is given.
 */
public class UserPolicyActivity extends WebActivity {
}
