/*
 * Stores itself in a static field on create so other code can reach it through getInstance, which
 * returns null until onCreate runs. It initializes UserPrefs and builds an analytics tracker from
 * the app_tracker config with advertising ID collection on.
 */
package com.belmevel.proed;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class EditApplication extends Application {
    static EditApplication instance;//获取Application 以及进行初始化

    Tracker tracker;//谷歌的应用程序使用情况跟踪

    public static EditApplication getInstance() {
        return instance;
    }

    Tracker getTracker() {//谷歌的应用程序使用情况跟踪
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserPrefs.getInstance().init(this);

        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
        tracker = googleAnalytics.newTracker(R.xml.app_tracker);
        tracker.enableAdvertisingIdCollection(true);//开启广告ID收集
    }
}
