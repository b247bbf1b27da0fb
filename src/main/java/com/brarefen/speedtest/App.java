package com.brarefen.speedtest;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    // The channel this build is published on
    public static String viterbi_app_channel = "official";

    private static App instance;

    public final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // Starts what may only run once the user agreed to the privacy policy
    public void initThirdSdk() {
        Utils.init(this);
    }

    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
