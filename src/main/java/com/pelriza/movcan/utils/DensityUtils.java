/*
 * Holds three unrelated static helpers: painting an activity's status bar in the app's main
 * colour, checking text against an email pattern, and hiding the soft keyboard for a view's
 * window.
 */
package com.pelriza.movcan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelriza.movcan.R;

import java.util.regex.Pattern;

public class DensityUtils {

    /**
     * Accepts word characters, dots, plus and minus signs, then "@", then hyphenated labels joined
     * by dots, ending in a label of two or more ASCII letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    /** Gives the status bar the app's colour. */
    public static void changeStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.main_style_color));
    }

    public static boolean isEmail(String email) {
        // A null input returns false instead of reaching the matcher.
        return email != null && EMAIL.matcher(email).matches();
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window works, since only its window token is used.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
