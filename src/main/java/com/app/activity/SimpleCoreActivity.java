package com.app.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's own screens (CoreActivity and all that extend it), over which the app-wide
 * popups (a thrown ball, say) may show.
 */
public abstract class SimpleCoreActivity extends AppCompatActivity {
}
