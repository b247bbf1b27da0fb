/*
 * Implements the empty presenter contract; its constructor takes a view but stores nothing.
 */
package com.brarefen.speedtest.ui.launcher;

public class LauncherPresenter implements LauncherContract.Presenter {

    public LauncherPresenter(LauncherContract.View view) {
    }
}
