/*
 * Holds a page number and box type; isMailBox null-safely compares boxType with "mail_box".
 */
package app.forms;

import android.text.TextUtils;

import com.app.model.form.Form;

public class MailBoxForm extends Form {

    public int pageNum;
    public String boxType;

    public boolean isMailBox() {
        return TextUtils.equals(boxType, "mail_box");
    }
}
