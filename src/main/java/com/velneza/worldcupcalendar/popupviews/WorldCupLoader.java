package com.velneza.worldcupcalendar.popupviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.velneza.worldcupcalendar.R;

/**
 * The progress dialog shown while data loads: a spinning indicator without a title.
 */
public class WorldCupLoader extends Dialog {

    public WorldCupLoader(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.world_cup_loader);
    }
}
