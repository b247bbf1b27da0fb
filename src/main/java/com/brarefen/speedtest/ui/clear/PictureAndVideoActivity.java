/*
 * Lists either pictures or videos in a three-column grid and deletes the ones the user has
 * checked. Each onStart reads the file type from the intent and asks for the storage permissions.
 * It then loads the list from MainViewModel on an IO thread and fills the adapter on the main
 * thread. The clear button first goes through VTBEventMgr.statEventCommon, and only its callback
 * deletes the checked files. Each deleted file is removed from the adapter and announced to the
 * media scanner.
 */
package com.brarefen.speedtest.ui.clear;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.brarefen.basecore.VTBEventMgr;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.PermissionManager;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.adapter.FIlesClearRecyclerAdapter;
import com.brarefen.speedtest.databinding.ActivityPictureBinding;
import com.brarefen.speedtest.entitys.FileEntity;
import com.brarefen.speedtest.ui.main.MainViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class PictureAndVideoActivity extends BaseActivity<ActivityPictureBinding, BasePresenter> {

    public static final String INTENT_FILES_KEY = "INTENT_FILES_KEY";
    /**
     * The extra holds FILE_TYPE_PICTURE or FILE_TYPE_VIDEO and is read in initData.
     */
    public static final String INTENT_FILE_TYPE_KEY = "INTENT_FILE_TYPE_KEY";
    public static final int FILE_TYPE_PICTURE = 1;//图片
    public static final int FILE_TYPE_VIDEO = 2;//视频

    private ViewModelProvider viewModelProvider;
    private MainViewModel mainViewModel;
    private FIlesClearRecyclerAdapter fIlesClearRecyclerAdapter;
    /**
     * Overwritten from the intent in initData and read on the IO thread in getPictureData.
     */
    private int fileType = FILE_TYPE_PICTURE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_picture);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the following onStart reads the new file type.
        // Without this, getIntent would keep returning the old intent.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate reloads the list each time the screen comes back
        // to the foreground.
        initData();
    }

    @Override
    public void initView() {
        if (viewModelProvider == null)
            viewModelProvider = new ViewModelProvider(this);
        mainViewModel = viewModelProvider.get(MainViewModel.class);

        binding.rvFiles.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        binding.rvFiles.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every side gets 5dp. Two neighbouring cells therefore sit 10dp apart, while the
                // outer edge of the grid gets 5dp.
                int space = ConvertUtils.dp2px(5);
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = space;
            }
        });
        fIlesClearRecyclerAdapter = new FIlesClearRecyclerAdapter(mContext);
        binding.rvFiles.setAdapter(fIlesClearRecyclerAdapter);
        VTBEventMgr.getInstance().statEventBanner(this,binding.container);
        VTBEventMgr.getInstance().statEventActivity(this);
    }

    @Override
    public void bindEvent() {

    }

    public void initData() {
        // A missing extra defaults to pictures. Any value other than FILE_TYPE_PICTURE takes the
        // video branch in getPictureData.
        fileType = getIntent().getIntExtra(INTENT_FILE_TYPE_KEY, FILE_TYPE_PICTURE);
        binding.setFileType(fileType);
        // On denial only a toast is shown, and the adapter keeps whatever it already holds.
        PermissionManager.requestPermissions(this, new PermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean requestResult) {
                if (requestResult) {
                    getPictureData();
                } else {
                    showToast("请手动授予应用文件读写权限");
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void getPictureData() {
        // The value 1 is only a trigger. The map step performs the blocking scan on an IO thread,
        // and the result is delivered on the main thread.
        Observable.just(1)
                .map(new Function<Integer, List<FileEntity>>() {
                    @Override
                    public List<FileEntity> apply(Integer integer) throws Throwable {
                        if (fileType == FILE_TYPE_PICTURE) {
                            mainViewModel.initPictureData();
                            return mainViewModel.pictures.get();
                        } else {
                            mainViewModel.initVideoData();
                            return mainViewModel.videos.get();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FileEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FileEntity> fileEntities) {
                        updateDataInfo(fileEntities);
                    }

                    // Errors are swallowed, so a failed scan leaves the grid unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateDataInfo(List<FileEntity> fileEntities) {
        // A null list is skipped. Otherwise the list is passed to the adapter's addAllAndClear.
        if (fileEntities != null)
            fIlesClearRecyclerAdapter.addAllAndClear(fileEntities);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                this.onBackPressed();
                break;

            case R.id.tv_check_all:
                checkAll();
                break;

            case R.id.tv_clear:
                // No deletion happens here. clearFile runs only when VTBEventMgr calls
                // eventFinish.
                VTBEventMgr.getInstance().statEventCommon(this, new VTBEventMgr.EventCallback() {
                    @Override
                    public void eventFinish() {
                        clearFile();
                    }
                });

                break;
        }
    }

    private void clearFile() {
        // The size is read again on each pass because removeItem shrinks the list while the loop
        // runs.
        for (int i = 0; i < fIlesClearRecyclerAdapter.getAllDatas().size(); i++) {
            if (fIlesClearRecyclerAdapter.getItem(i).checked.get()) {
                File file = new File(fIlesClearRecyclerAdapter.getItem(i).getPath());
                // If the delete fails, the item stays in the list with its check still set.
                if (FileUtils.delete(file)) {
                    fIlesClearRecyclerAdapter.removeItem(i);
                    // The following item shifts into index i, and i-- keeps it from being skipped.
                    // For example, with items 2 and 3 checked, deleting 2 moves the old item 3 to
                    // index 2, and the loop checks index 2 again.
                    i--;
                    //让数组倒退
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The broadcast asks the media scanner to rescan the path, so gallery indexes
                    // drop the deleted file.
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                }

            }
        }
    }

    private void checkAll() {
        // Only sets items to checked. No path in this class clears all the checks again.
        for (int i = 0; i < fIlesClearRecyclerAdapter.getAllDatas().size(); i++) {
            fIlesClearRecyclerAdapter.getItem(i).checked.set(true);
        }
    }

}
