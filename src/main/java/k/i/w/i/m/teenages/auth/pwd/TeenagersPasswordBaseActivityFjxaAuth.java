package k.i.w.i.m.teenages.auth.pwd;

import k.i.w.i.m.teenages.pwd.TeenagersPasswordBaseActivityKiwi;

/**
 * Base of the teenager-mode password screen of the Auth screens; it is the Kiwi one.
 */
public class TeenagersPasswordBaseActivityFjxaAuth extends TeenagersPasswordBaseActivityKiwi {
}
