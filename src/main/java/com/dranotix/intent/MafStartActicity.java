/*
 * Static helpers that start a given activity class explicitly from the calling activity, with or
 * without a Bundle of extras added to the intent.
 */
package com.dranotix.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MafStartActicity {
    public static void jumpActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        activity.startActivity(intent);
    }

    public static void jumpActivity(Activity activity, Class<?> cls,
            Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
