package stack;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.User;

/**
 * The screen in front and the signed-in user's standing that screens show over it: the noble
 * level and the medal level (how many of the user's medals are lit).
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    /** The app's screen in front, or null when it is none of the app's own screens. */
    public BaseActivity getTopActivity() {
        Object activity = RuntimeData.getInstance().getCurrentActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public int getNobleLevel() {
        User user = RuntimeData.getInstance().getUser();
        return user == null ? 0 : user.getNoble_level();
    }

    public int getMedalLevel() {
        User user = RuntimeData.getInstance().getUser();
        int level = 0;
        if (user != null && user.getMedals() != null) {
            for (Medals medal : user.getMedals()) {
                if (medal.isIs_light()) {
                    level++;
                }
            }
        }
        return level;
    }
}
