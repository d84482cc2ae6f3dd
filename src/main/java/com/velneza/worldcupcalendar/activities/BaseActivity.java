package com.velneza.worldcupcalendar.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the main screens.
 */
public class BaseActivity extends AppCompatActivity {
}
