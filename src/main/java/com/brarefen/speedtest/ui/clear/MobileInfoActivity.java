/*
 * Phone info page. It shows brand, model, Android release, screen pixels, total RAM, and the data
 * partition's total and available bytes. The RAM figure comes from ActivityManager, and the
 * partition figures come from MainViewModel.initMemoryInfo. ConvertUtils formats each size with
 * one decimal at 1024 bytes per unit.
 */
package com.brarefen.speedtest.ui.clear;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ConvertUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityTextBinding;
import com.brarefen.speedtest.ui.main.MainViewModel;

public class MobileInfoActivity extends BaseActivity<ActivityTextBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_text);
    }

    @Override
    public void initView() {
        // Scoped to this activity, so this MainViewModel is separate from any other screen's.
        MainViewModel mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Must run before totalSize and freeSize are read below, or both would still be 0.
        mainViewModel.initMemoryInfo();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        getSystemService(ActivityManager.class).getMemoryInfo(memoryInfo);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        binding.setTitle("手机信息");
        // Width and height follow the current orientation. A data partition of 4,096,000 bytes
        // shows as 3.9MB and 2,048,000 bytes as 2.0MB.
        binding.setText(String.format("品牌：%s\n型号：%s\n系统版本：Android %s\n屏幕：%d × %d\n内存：%s\n存储：%s（可用 %s）",
                Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, metrics.widthPixels, metrics.heightPixels,
                ConvertUtils.byte2FitMemorySize(memoryInfo.totalMem, 1),
                ConvertUtils.byte2FitMemorySize(mainViewModel.totalSize.get(), 1),
                ConvertUtils.byte2FitMemorySize(mainViewModel.freeSize.get(), 1)));
    }
}
