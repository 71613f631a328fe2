package k.i.w.i.m.teenages.auth.pwd.status;

import k.i.w.i.m.teenages.status.TeenagersStatusBaseActivityKiwi;

/**
 * Base of the teenager-mode status screen of the Auth screens; it is the Kiwi one.
 */
public class TeenagersStatusBaseActivityAuth extends TeenagersStatusBaseActivityKiwi {
}
