/*
 * Integer constants naming raw resources for Android resource lookup; the private constructor
 * keeps this holder from being instantiated.
 */
package z.albert.dynamic_auth_f;

public final class R$raw {
    private R$raw() {
    }

    public static final int anchor_chat_tip = 2131755008;

    public static final int dialog_connecting = 2131755009;

    public static final int message_chat_tip = 2131755010;

    public static final int notify_sound = 2131755011;

    public static final int picture_music = 2131755012;
}
