package speeddatingmvp;

import com.app.model.protocol.bean.SpeedDating;

import mvp.BaseView;

/**
 * The speed-dating page: what it shows while the user waits for a match.
 */
public interface SpeedDatingView extends BaseView {
    void showSpeedDating(SpeedDating speedDating);
}
