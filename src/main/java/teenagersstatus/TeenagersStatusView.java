package teenagersstatus;

import mvp.BaseView;

/**
 * A teenager-mode screen, as its body sees it.
 */
public interface TeenagersStatusView extends BaseView {
}
