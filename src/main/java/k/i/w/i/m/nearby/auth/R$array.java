/*
 * Holds one array resource id, with type 0x03 and entry 0x0001, as a constant.
 */
package k.i.w.i.m.nearby.auth;

public final class R$array {
  public static final int array_takepic = 0x7f030001;

  private R$array() {
  }
}
