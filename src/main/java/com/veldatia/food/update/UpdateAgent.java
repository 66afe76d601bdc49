/*
 * Stand-in for the update service (the check for a newer app version), which is not part of the
 * sources: a plain stand-in that does nothing.
 */
package com.veldatia.food.update;

import android.app.Activity;

/**
 * update(activity) is called by HomeActivity on start; no update is looked for.
 */
public class UpdateAgent {

    public static void update(Activity activity) {
    }
}
