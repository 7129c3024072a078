/*
 * Runs when its Timer fires and asks the input method service to show the soft keyboard for
 * SearchGoodActivity's searchEdit, with no flags.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask
        extends TimerTask {
    final SearchGoodActivity activity;

    ShowKeyboardTask(SearchGoodActivity searchgoodactivity) {
        activity = searchgoodactivity;
    }

    public void run() {
        ((InputMethodManager) activity.searchEdit.getContext()
                                      .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchEdit, 0);
    }
}
