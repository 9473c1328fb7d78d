/*
 * Static typed get and set helpers over the SharedPreferences held in
 * BaseActivity.mSharedPreferences. Every method checks that field first: while it is null, setters
 * store nothing and getters return the caller's default, so writes made before it is set are lost.
 */
package com.dranotix.util;

import android.content.SharedPreferences;

import com.dranotix.activity.BaseActivity;

/**
 * SharePreferences
 *
 */
public class PreferencesUtils {

    public static void setStringPreferences(String KEY, String vlaue) {
        if (BaseActivity.mSharedPreferences != null) {
            SharedPreferences.Editor mSpe = BaseActivity.mSharedPreferences
                    .edit();
            mSpe.putString(KEY, vlaue);
            // commit writes synchronously on the calling thread, and its success result is
            // ignored.
            mSpe.commit();
        }
    }

    public static void setLongPreferences(String KEY, long vlaue) {
        if (BaseActivity.mSharedPreferences != null) {
            SharedPreferences.Editor mSpe = BaseActivity.mSharedPreferences
                    .edit();
            mSpe.putLong(KEY, vlaue);
            mSpe.commit();
        }
    }

    public static void setBooleanPreferences(String KEY, boolean vlaue) {
        if (BaseActivity.mSharedPreferences != null) {
            SharedPreferences.Editor mSpe = BaseActivity.mSharedPreferences
                    .edit();
            mSpe.putBoolean(KEY, vlaue);
            mSpe.commit();
        }
    }

    /**
     * defValue is returned both for an absent key and while the shared preferences are unset.
     */
    public static String getStringPreference(String KEY, String defValue) {

        if (BaseActivity.mSharedPreferences != null) {
            return BaseActivity.mSharedPreferences.getString(KEY, defValue);
        } else {
            return defValue;
        }
    }

    public static boolean getBooleanPreference(String KEY, boolean defValue) {

        if (BaseActivity.mSharedPreferences != null) {
            return BaseActivity.mSharedPreferences.getBoolean(KEY, defValue);
        } else {
            return defValue;
        }
    }

    public static long getLongPreference(String KEY, long defValue) {

        if (BaseActivity.mSharedPreferences != null) {
            return BaseActivity.mSharedPreferences.getLong(KEY, defValue);
        } else {
            return defValue;
        }
    }
}
