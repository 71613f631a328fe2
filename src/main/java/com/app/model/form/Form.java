package com.app.model.form;

import java.io.Serializable;

/**
 * What a screen is opened with, handed over in its intent.
 */
public abstract class Form implements Serializable {
}
