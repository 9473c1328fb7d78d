/*
 * Holds the app-wide list of activities that BaseActivity adds itself to and removes itself from.
 */
package com.dranotix.constans;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class MafConstants {

    /**
     * 已创建的Activity集合
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
}
