package com.dratetia.libraries.clui;

import android.support.v7.app.AppCompatActivity;

/**
 * The base activity of clui screens.
 */
public class BaseActivity extends AppCompatActivity {
}
