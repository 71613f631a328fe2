package k.i.w.i.m.assemble.activity;

/**
 * Account settings of the Auth screens; they are the Kiwi ones.
 */
public class KiwiAccountSettingActivityAuth extends KiwiAccountSettingActivity {
}
