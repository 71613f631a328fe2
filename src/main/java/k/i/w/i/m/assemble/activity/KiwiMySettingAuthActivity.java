package k.i.w.i.m.assemble.activity;

/**
 * The settings home of the Auth screens; it is the Kiwi one.
 */
public class KiwiMySettingAuthActivity extends KiwiMySettingActivity {
}
