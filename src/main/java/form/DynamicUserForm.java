package form;

import app.forms.RingPopupForm;

/**
 * The dynamics of one user (userid), as the dynamic screens read their parameter: a
 * RingPopupForm without a ring.
 */
public class DynamicUserForm extends RingPopupForm {
}
