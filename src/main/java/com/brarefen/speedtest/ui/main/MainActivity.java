/*
 * Main screen. The bottom tabs replace the fragment in fl_content with a new instance on each
 * click, and it starts on the clean-up tab. The camera tab opens CameraCheckActivity instead of
 * swapping a fragment.
 */
package com.brarefen.speedtest.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityMainBinding;
import com.brarefen.speedtest.ui.camera.CameraCheckActivity;
import com.brarefen.speedtest.ui.main.fragment.CentreFragment;
import com.brarefen.speedtest.ui.main.fragment.MobileClearFragment;

public class MainActivity extends BaseActivity<ActivityMainBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
    }

    @Override
    public void initView() {
        // Runs inside onCreate through setDataBindingLayout. replace swaps out any fragment
        // already in fl_content.
        showTab(MobileClearFragment.newInstance());
    }

    @Override
    public void onClickCallback(View view) {
        // Other ids are ignored, because this override does not call super.
        switch (view.getId()) {
            case R.id.tv_tab_clear:
                // A new fragment on each click, so a tab keeps no state after switching away.
                showTab(MobileClearFragment.newInstance());
                break;
            case R.id.tv_tab_centre:
                showTab(CentreFragment.newInstance());
                break;
            case R.id.tv_tab_camera:
                startActivity(new Intent(this, CameraCheckActivity.class));
                break;
        }
    }

    private void showTab(Fragment fragment) {
        // commit is asynchronous, so the new fragment's views exist only after the main looper
        // runs the pending transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
