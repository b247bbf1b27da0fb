/*
 * Gathers storage figures into observables for bindings. initMemoryInfo reads the data partition's
 * total and available bytes through StatFs. initPictureData and initVideoData each walk all of
 * external storage, collecting files whose names match a pattern. Each stores a FileEntity list
 * and the files' total byte size. The scans run on the calling thread, and until a scan runs its
 * list is null and its size 0.
 */
package com.brarefen.speedtest.ui.main;

import android.os.Environment;
import android.os.StatFs;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.FileUtils;
import com.brarefen.speedtest.entitys.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends ViewModel {

    /**
     * (?i) ignores case, .+ needs at least one character before the dot, and matches() must cover
     * the whole name. So "a.JPG" and "b.jpeg" match, while ".jpg" and "a.jpg.bak" do not.
     */
    public static final String PICTURE = "(?i).+\\.(jpe?g|png|gif|bmp|webp)";
    public static final String VIDEO = "(?i).+\\.(mp4|3gp|mkv|avi|mov|webm)";

    public final ObservableLong totalSize = new ObservableLong();
    public final ObservableLong freeSize = new ObservableLong();
    public final ObservableLong picturesSize = new ObservableLong();
    public final ObservableLong videosSize = new ObservableLong();
    public final ObservableField<List<FileEntity>> pictures = new ObservableField<>();
    public final ObservableField<List<FileEntity>> videos = new ObservableField<>();

    public void initMemoryInfo() {
        // Reads the internal data partition, not external storage. Available bytes are those the
        // app may use.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        totalSize.set(statFs.getTotalBytes());
        freeSize.set(statFs.getAvailableBytes());
    }

    public void initPictureData() {
        picturesSize.set(findFiles(pictures, PICTURE));
    }

    public void initVideoData() {
        videosSize.set(findFiles(videos, VIDEO));
    }

    /**
     * Replaces the list in files even when nothing matches, leaving an empty list rather than
     * null, and returns the sum of the matched files' lengths.
     */
    private long findFiles(ObservableField<List<FileEntity>> files, String namePattern) {
        List<FileEntity> found = new ArrayList<>();
        long size = 0;
        for (File file : FileUtils.listFilesInDirWithFilter(Environment.getExternalStorageDirectory(),
                file -> file.isFile() && file.getName().matches(namePattern), true)) {
            found.add(new FileEntity(file.getPath()));
            // One 409600-byte a.jpg alone gives a total of 409600.
            size += file.length();
        }
        // Set once after the walk, so watchers see only the finished list.
        files.set(found);
        return size;
    }
}
