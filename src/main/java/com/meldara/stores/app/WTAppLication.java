package com.meldara.stores.app;

import android.app.Application;

/**
 * The SDK's Application, which the game's Application extends.
 */
public class WTAppLication extends Application {
}
