package k.i.w.i.m.assemble.activity;

/**
 * The click listener of the screens here, under the name some of them use (listener.ClickListener).
 */
public final class ClickUtil {
    private ClickUtil() {
    }

    public abstract static class ClickListener extends listener.ClickListener {
    }
}
