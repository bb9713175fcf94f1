/*
 * Starts MainActivity and finishes at once, so it leaves the back stack and Back from MainActivity
 * does not return to it.
 */
package com.alvolia.forsleepingpro.activities;

import android.content.Intent;
import android.os.Bundle;

import app.ui.listeners.BaseDialog;

/**
 * The launcher: opens MainActivity and closes.
 */
public class SplashActivity extends BaseDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
