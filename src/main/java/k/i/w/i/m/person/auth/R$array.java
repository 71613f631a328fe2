/*
 * Holds one array identifier, 0x7f030001; no field here holds 0x7f030000.
 */
package k.i.w.i.m.person.auth;

public final class R$array {
    public static final int array_takepic = 0x7f030001;

    private R$array() {}
}
