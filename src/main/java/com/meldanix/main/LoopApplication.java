/*
 * Application that publishes itself through a static instance, keeps a main-looper Handler and
 * records the current activity in AppContext. It sets that record when an activity is created or
 * resumed, and clears it only when the activity being destroyed is still the recorded one. At
 * startup it also asks ProxyNodeManager to load its saved state.
 */
package com.meldanix.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import unnamed.AppContext;
import unnamed.ProxyNodeManager;

public class LoopApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static LoopApplication instance;
    public Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned at the start of onCreate, so getInstance and getAppContext return null
        // only when called before the application is created.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(this);
        ProxyNodeManager.getInstance().loadState();
    }

    public static LoopApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppContext.setActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppContext.setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The check compares by identity, so an older activity dying after a newer one has resumed
        // doesn't clear the newer reference.
        if (AppContext.getActivity() == activity) {
            AppContext.setActivity(null);
        }
    }
}
