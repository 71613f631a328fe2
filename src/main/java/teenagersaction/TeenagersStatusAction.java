package teenagersaction;

import com.app.model.form.Form;

/**
 * What the teenager-mode password screen is opened for.
 */
public class TeenagersStatusAction extends Form {
    /** Set a first password, which turns teenager mode on. */
    public static final int SET_PWD = 1;
    /** Give the password, which turns teenager mode off. */
    public static final int CHECK_PWD = 2;
    /** Give the password, then set a new one. */
    public static final int EDIT_PWD = 3;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
