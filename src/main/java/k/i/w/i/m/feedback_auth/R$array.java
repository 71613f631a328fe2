/*
 * One array resource ID: 2130903041 is 0x7F030001, entry 1 of type 0x03.
 */
package k.i.w.i.m.feedback_auth;

public final class R$array {

    private R$array() {
    }

    public static final int array_takepic = 2130903041;
}
