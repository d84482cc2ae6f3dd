/*
 * Shows the exit layout and wires two buttons: one closes the app's stack of screens, the other
 * only this screen.
 */
package com.velneza.worldcupcalendar.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.velneza.worldcupcalendar.R;

/**
 * Opened by Back on the home screen. Exit closes every activity of the app, Cancel returns.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        Button exitButton = findViewById(R.id.exitButton);
        Button cancelButton = findViewById(R.id.cancelButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                finishAffinity();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this activity ends, so the screen underneath, normally home, shows again.
                finish();
            }
        });
    }
}
