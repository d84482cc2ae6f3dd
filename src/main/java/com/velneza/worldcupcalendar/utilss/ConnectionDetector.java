package com.velneza.worldcupcalendar.utilss;

import android.content.Context;

/**
 * Holds the context it was made with; callers only construct it.
 */
public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }
}
