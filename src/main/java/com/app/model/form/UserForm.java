package com.app.model.form;

/**
 * Opens a screen about one user.
 */
public class UserForm extends Form {
}
