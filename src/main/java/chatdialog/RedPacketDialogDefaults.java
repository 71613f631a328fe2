package chatdialog;

/**
 * The default of {@link RedPacketDialog.Listener#onResult}: a grab result needs nothing of the
 * dialog, whose chat screen shows the opened packet itself.
 */
public final class RedPacketDialogDefaults {

    private RedPacketDialogDefaults() {
    }

    public static void onResult(RedPacketDialog.Listener listener, int code, String message, String extra) {
    }
}
