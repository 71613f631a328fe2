/*
 * Extends the user form with a ring popup's text, info object and integer type, each reachable
 * through its public field or a plain getter and setter, with no checks.
 */
package app.forms;

import com.app.model.form.UserForm;
import com.app.model.protocol.bean.RingPopupInfo;

public class RingPopupForm extends UserForm {

    public String ringText;
    public RingPopupInfo ringInfo;
    /**
     * Stays 0 until setRingType is called.
     */
    public int ringType;

    public void setRingText(String ringText) {
        this.ringText = ringText;
    }

    public int getRingType() {
        return ringType;
    }

    public String getRingText() {
        return ringText;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public RingPopupInfo getRingInfo() {
        return ringInfo;
    }

    public void setRingInfo(RingPopupInfo ringInfo) {
        this.ringInfo = ringInfo;
    }

}
