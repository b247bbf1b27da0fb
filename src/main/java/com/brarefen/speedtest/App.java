/*
 * Application class. It keeps a static reference to itself from onCreate, a list of the open
 * BaseActivity screens, and exit, which finishes them all. The utility library is set up only when
 * initThirdSdk is called.
 */
package com.brarefen.speedtest;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /**
     * Mutable static channel name that screens pass on as the channelType extra. Tests change it,
     * so it is not final.
     */
    public static String viterbi_app_channel = "official";

    private static App instance;

    public final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void initThirdSdk() {
        Utils.init(this);
    }

    public void exit() {
        // Loops over a copy because each finished screen removes itself from activities in
        // onDestroy.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
