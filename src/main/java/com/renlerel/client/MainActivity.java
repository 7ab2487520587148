package com.renlerel.client;

import com.facebook.react.ReactActivity;

/**
 * The launcher; it tells the push receivers whether the app is in the foreground.
 */
public class MainActivity extends ReactActivity {
    @Override
    protected void onResume() {
        super.onResume();
        Helper.isAppForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Helper.isAppForeground = false;
    }
}
