/*
 * A fixed file path plus an observable checked flag, false at first, that row bindings can watch.
 */
package com.brarefen.speedtest.entitys;

import androidx.databinding.ObservableBoolean;

public class FileEntity {

    public final ObservableBoolean checked = new ObservableBoolean();
    private final String path;

    public FileEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
