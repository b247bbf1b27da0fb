/*
 * Runs the phone-cleanup tab. Once storage read access is granted, MainViewModel loads memory,
 * picture and video data. Three horizontal bars are then sized as fractions of total storage, and
 * the tiles lead to picture, video, phone-info and battery screens. onResume logs the tab event
 * and re-requests the permission each time, so the data and bars refresh on every resume that has
 * access.
 */
package com.brarefen.speedtest.ui.main.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import com.brarefen.basecore.EventStatConstant;
import com.brarefen.basecore.VTBEventMgr;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.PermissionManager;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.FragmentMobileClearBinding;
import com.brarefen.speedtest.ui.clear.BatteryActivity;
import com.brarefen.speedtest.ui.clear.MobileInfoActivity;
import com.brarefen.speedtest.ui.clear.PictureAndVideoActivity;
import com.brarefen.speedtest.ui.main.MainViewModel;

public class MobileClearFragment extends BaseFragment<FragmentMobileClearBinding, BasePresenter> {
    private MainViewModel mainViewModel;
    private ViewModelProvider viewModelProvider;
    public MobileClearFragment() {
    }

    public static MobileClearFragment newInstance() {
        MobileClearFragment fragment = new MobileClearFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void initView() {
        // The provider is created once and reused; built with this fragment as owner, the view
        // model is scoped to the fragment rather than shared with the activity.
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        mainViewModel = viewModelProvider.get(MainViewModel.class);
        // The layout binds directly to the view model's observable fields, so loading data updates
        // the labels.
        binding.setMainViewModel(mainViewModel);
        binding.setOnclickListener(this::onClickCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        VTBEventMgr.getInstance().statEventTab(getActivity(), EventStatConstant.PAGE_TAB3);
        // Storage access is requested on every resume. Data and bars refresh only when it is
        // granted, and otherwise keep their previous state.
        PermissionManager.requestPermissions(this, new PermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean isFull) {
                if (isFull) {
                    showDataInfo();
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void showDataInfo() {
        // The model must be loaded first because initProgress reads totalSize, freeSize,
        // picturesSize and videosSize right after.
        mainViewModel.initMemoryInfo();
        mainViewModel.initPictureData();
        mainViewModel.initVideoData();
        initProgress();
    }

    // Picture and video bars get a small minimum width, taken back from the "other" bar
    private void initProgress() {
        ConstraintSet set = new ConstraintSet();
        // Cloning the current constraints means only the three widths change when the set is
        // applied.
        set.clone(binding.layoutProgress);
        long totalSize = mainViewModel.totalSize.get();
        long freeSize = mainViewModel.freeSize.get();
        long picturesSize = mainViewModel.picturesSize.get();
        long videosSize = mainViewModel.videosSize.get();
        // Multiplying by 1.0 forces floating division. For total 100, free 40, pictures 5 and
        // videos 10, the widths become 0.06, 0.11 and 0.43, summing to 0.60, the used share.
        float picturePercent = (float) (picturesSize * 1.0 / totalSize) + 0.01f;
        float videoPercent = (float) (videosSize * 1.0 / totalSize) + 0.01f;
        float otherPercent = (float) ((totalSize - freeSize - picturesSize - videosSize) * 1.0 / totalSize) - 0.02f;
        set.constrainPercentWidth(R.id.v_picture_progress, picturePercent);
        set.constrainPercentWidth(R.id.v_video_progress, videoPercent);
        set.constrainPercentWidth(R.id.v_other_progress, otherPercent);
        // Applying the set rewrites the bar widths in place in layoutProgress.
        set.applyTo(binding.layoutProgress);
    }


    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_mobile_clear;
    }

    @Override
    public void onClickCallback(View view) {
        // Every tile tap first goes through statEventCommon; navigation happens only when its
        // eventFinish callback runs.
        VTBEventMgr.getInstance().statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
            @Override
            public void eventFinish() {
                btnClickEvent(view);
            }
        });
    }

    private void btnClickEvent(View view) {
        Bundle bundle = new Bundle();
        // Only the picture and video tiles fill the bundle, with a file-type code read by
        // PictureAndVideoActivity; an unmatched id does nothing.
        switch (view.getId()) {
            case R.id.tv_picture:
                bundle.putInt(PictureAndVideoActivity.INTENT_FILE_TYPE_KEY, PictureAndVideoActivity.FILE_TYPE_PICTURE);
                skipAct(PictureAndVideoActivity.class, bundle);
                break;
            case R.id.tv_video:
                bundle.putInt(PictureAndVideoActivity.INTENT_FILE_TYPE_KEY, PictureAndVideoActivity.FILE_TYPE_VIDEO);
                skipAct(PictureAndVideoActivity.class, bundle);
                break;
            case R.id.tv_mobile:
                skipAct(MobileInfoActivity.class);
                break;
            case R.id.tv_battery:
                skipAct(BatteryActivity.class);
                break;
        }
    }
}
