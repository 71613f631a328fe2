package slider;

import android.os.Bundle;

/**
 * One slide of a banner slider, with the values the page keeps for it.
 */
public class SliderItem {
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
