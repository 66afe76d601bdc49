package com.veldatia.food.widgets.swipeback;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain AppCompat base of the home screen, which lays out its own tabs and has no toolbar.
 */
public class BaseCompatActivity extends AppCompatActivity {
}
