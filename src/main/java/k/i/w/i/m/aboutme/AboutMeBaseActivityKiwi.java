package k.i.w.i.m.aboutme;

import k.i.w.i.m.setting.auth.aboutme.AboutMeBaseActivityAuth;

/**
 * Base of the Kiwi settings screens; it is the Auth one (no ads).
 */
public class AboutMeBaseActivityKiwi extends AboutMeBaseActivityAuth {
}
