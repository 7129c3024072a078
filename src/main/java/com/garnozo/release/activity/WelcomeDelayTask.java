/*
 * Leaves the welcome screen: it opens MainActivity and then finishes Welcome, so the back button
 * does not return to it.
 */
package com.garnozo.release.activity;

import android.content.Intent;

import com.garnozo.release.MainActivity;

class WelcomeDelayTask implements Runnable {

    final Welcome welcome;

    WelcomeDelayTask(Welcome welcomeActivity) {
        welcome = welcomeActivity;
    }

    public void run() {
        Intent intent = new Intent(welcome, MainActivity.class);
        welcome.startActivity(intent);
        welcome.finish();
    }
}
