/*
 * Holds boolean resource IDs as int constants, running contiguously upward by one from 0x7F050000
 * (2131034112).
 */
package k.i.w.i.m.feedback_auth;

public final class R$bool {

    private R$bool() {
    }

    public static final int abc_action_bar_embed_tabs = 2131034112;

    public static final int abc_config_actionMenuItemAllCaps = 2131034113;

    public static final int mtrl_btn_textappearance_all_caps = 2131034114;

    public static final int tbrest_test = 2131034115;
}
