/*
 * Holds one shared boxed Boolean constant whose value is false.
 */
package app.flags;

public class FeatureFlags {
  public static final Boolean DEFAULT_OFF = false;

}
