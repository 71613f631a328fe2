/*
 * Integer constants identifying XML resources, such as file paths, network security settings and
 * badge variants, for lookup through the Android resource system.
 */
package z.albert.dynamic_auth_f;

public final class R$xml {
    /**
     * Private so the class only groups static constants and is never instantiated.
     */
    private R$xml() {
    }

    public static final int file_paths = 2132017152;

    public static final int network_security_config = 2132017153;

    public static final int standalone_badge = 2132017154;

    public static final int standalone_badge_gravity_bottom_end = 2132017155;

    public static final int standalone_badge_gravity_bottom_start = 2132017156;

    public static final int standalone_badge_gravity_top_start = 2132017157;

    public static final int standalone_badge_offset = 2132017158;

    public static final int view_voice_record_z_scene = 2132017159;
}
