/*
 * Text screen that shows an about title and, as its body, the app name followed on a new line by
 * the installed versionName.
 */
package com.brarefen.common.baseUi;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityTextBinding;

public class AboutActivity extends BaseActivity<ActivityTextBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_text);
    }

    @Override
    public void initView() {
        binding.setTitle("关于我们");
        // Looks up this app's own package, so the lookup is expected to find it. If it fails, the
        // screen stops with an unchecked exception and does not show a blank version.
        try {
            binding.setText(getString(R.string.app_name) + "\n版本 "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
