/*
 * Holds the ids of boolean resources, read through Resources.getBoolean, with type byte 0x04 and
 * entry indexes 0 to 3.
 */
package k.i.w.i.m.album.auth;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f040000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f040001;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f040002;
    public static final int tbrest_test = 0x7f040003;

    private R$bool() {}
}
