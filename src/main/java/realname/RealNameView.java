package realname;

/**
 * The Alipay real-name screen (see RealNameAuthView).
 */
public interface RealNameView extends RealNameAuthView {
}
