package com.example.assafbt.MyNeder;

import android.app.Activity;
import android.content.Intent;

/**
 * App-wide state shared by the screens: the chosen synagogue and the script URL of the synagogue list.
 */
public class MyUtils {
    /**
     * Null until a synagogue is chosen on the list; being static, it is null again whenever the
     * system starts a new process.
     */
    public static Synagogue mySynagogue;
    public static String neder_url;

    /**
     * With no synagogue chosen, as after the system restarts the process on a later screen, opens the
     * list to choose one again and finishes that screen; returns whether it did.
     */
    static boolean chooseSynagogueIfNone(Activity screen) {
        if (mySynagogue != null)
            return false;
        screen.startActivity(new Intent(screen, ActivitySynag.class));
        screen.finish();
        return true;
    }
}
