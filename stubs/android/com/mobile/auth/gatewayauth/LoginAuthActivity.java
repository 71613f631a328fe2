/*
 * Stand-in for the carrier one-key sign-in SDK's own sign-in page (see PhoneNumberAuthHelper).
 * The stand-in never opens it; the app only checks whether it is in front.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
