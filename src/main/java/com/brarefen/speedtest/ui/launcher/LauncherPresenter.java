package com.brarefen.speedtest.ui.launcher;

public class LauncherPresenter implements LauncherContract.Presenter {

    private final LauncherContract.View view;

    public LauncherPresenter(LauncherContract.View view) {
        this.view = view;
    }
}
