package com.evvitor.aibaopos;

/**
 * The app under test. Robolectric calls Application.onTerminate after every test (a device never
 * does), and MyApp.onTerminate shuts down the app's static thread pools for good, which would
 * stop the next test of the same class. Here it does nothing else.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onTerminate() {
    }
}
