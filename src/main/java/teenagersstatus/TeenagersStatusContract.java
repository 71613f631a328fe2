package teenagersstatus;

import mvp.BaseView;

/**
 * A teenager-mode screen body.
 */
public interface TeenagersStatusContract extends BaseView {
}
