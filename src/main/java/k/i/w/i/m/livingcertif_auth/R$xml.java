/*
 * Holds integer identifiers for the application's XML resources as static constants, one per
 * resource, so that other code can refer to each resource by a named field.
 */
package k.i.w.i.m.livingcertif_auth;

/**
 * 应用程序资源。
 *
 */
public final class R$xml {

    /**
     * Values rise by one in declaration order, so no two constants here share a value.
     */
    public static final int file_paths = 0x7f140000;
    public static final int network_security_config = 0x7f140001;
    public static final int standalone_badge = 0x7f140002;
    public static final int standalone_badge_gravity_bottom_end = 0x7f140003;
    public static final int standalone_badge_gravity_bottom_start = 0x7f140004;
    public static final int standalone_badge_gravity_top_start = 0x7f140005;
    public static final int standalone_badge_offset = 0x7f140006;
    public static final int view_voice_record_z_scene = 0x7f140007;
    
    /**
     * Private and empty, so R$xml can't be instantiated and serves only as a holder of constants.
     */
    private R$xml() {}
}
