package k.i.w.i.m.assemble.activity;

import k.i.w.i.m.assemble.activity_auth.CreateDynamicActivityAuth;

/**
 * The Kiwi compose screen for a new dynamic (router toCreateDynamic, a UserForm or none as its
 * form): the first commit holds one compose widget, CreateDynamicWidgetAuth, so it is hosted as
 * CreateDynamicActivityAuth hosts it.
 */
public class KiwiCreateDynamicActivity extends CreateDynamicActivityAuth {
}
