/*
 * Adds no members to BaseView and serves as a shared base contract.
 */
package app.mvp;

import mvp.BaseView;

public interface BaseContract extends BaseView {
}
