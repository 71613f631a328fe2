/*
 * Empty view contract for the gift screen, adding nothing to BaseView.
 */
package app.userdetail.gift;

import mvp.BaseView;

public interface GiftView2 extends BaseView {
}
