/*
 * Base screen for data binding layouts. A subclass calls setDataBindingLayout from onCreate after
 * super. That call inflates the layout, points its onClickListener variable at onClickCallback,
 * and then runs initView and then bindEvent. Each screen sits in App.activities from onCreate
 * until onDestroy, which lets App.exit finish every open screen.
 */
package com.brarefen.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.brarefen.speedtest.App;
import com.brarefen.speedtest.BR;
import com.brarefen.speedtest.R;

/**
 * Sets a data binding layout, hands its clicks to onClickCallback and keeps the screen in App's list.
 */
public abstract class BaseActivity<B extends ViewDataBinding, P extends BasePresenter> extends FragmentActivity {

    protected B binding;
    protected P mPresenter;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with the removal in onDestroy, so the list holds only screens that are not yet
        // destroyed.
        App.getInstance().activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().activities.remove(this);
    }

    protected void setDataBindingLayout(int layoutId) {
        // binding is assigned first because initView and bindEvent, called just after, read it.
        binding = DataBindingUtil.setContentView(this, layoutId);
        // Taken where the layout declares it
        binding.setVariable(BR.onClickListener, (View.OnClickListener) this::onClickCallback);
        initView();
        bindEvent();
    }

    /**
     * Only stores the presenter; nothing in this class reads mPresenter.
     */
    protected void createPresenter(P presenter) {
        mPresenter = presenter;
    }

    public abstract void initView();

    public void bindEvent() {
    }

    /**
     * Only the back arrow id is handled here and every other id is ignored. Overrides pass
     * unhandled ids to super to keep the back arrow working.
     */
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_left_back) {
            onBackPressed();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void hideLoadingDialog() {
        // No screen shows one
    }
}
