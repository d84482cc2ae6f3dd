/*
 * Registers itself for activity lifecycle callbacks and counts activities that have started but
 * not stopped. A move from 0 to 1 notifies every listener of the foreground, and a move from 1 to
 * 0 notifies them of the background. addListener returns a Binding whose unbind removes that
 * listener again.
 */
package com.velneza.worldcupcalendar.utilss;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It counts started activities and tells its listeners when the first one starts
 * (the app came to the foreground) and when the last one stops (the app went to the background).
 */
public class DemoApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public interface Binding {
        void unbind();
    }

    private List<Listener> listeners = new ArrayList<>();
    /**
     * Only onActivityStarted and onActivityStopped change this counter, and only the 0 and 1
     * crossings fire events.
     */
    private int startedActivities = 0;

    /**
     * Throws ClassCastException if the application running is not this class.
     */
    public static DemoApplication get(Application application) {
        return (DemoApplication) application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration the counter never moves and listeners are never called.
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Adding the same listener twice stores it twice. Each unbind removes one occurrence, since
     * List.remove removes only the first match.
     */
    public Binding addListener(final Listener listener) {
        listeners.add(listener);
        return new Binding() {
            @Override
            public void unbind() {
                listeners.remove(listener);
            }
        };
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            Log.e("DemoApplication", "became foreground");
            // Iterating over a copy lets a listener unbind itself during the callback without a
            // ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            Log.e("DemoApplication", "became background");
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onBecameBackground();
            }
        }
    }

    /**
     * The remaining lifecycle callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
