package k.i.w.i.m.assemble.activity;

/**
 * About the app (Kiwi screens): the version and the agreements, as the Auth screen shows them.
 */
public class KiwiAboutMeActivity extends KiwiAboutMeAuthActivity {
}
