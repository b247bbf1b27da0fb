/*
 * Fragment counterpart of BaseActivity. It inflates the layout that onSetLayoutId names, runs
 * initView and then bindEvent, and returns the root view. The skipAct helpers start another
 * screen, with or without extras.
 */
package com.brarefen.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<B extends ViewDataBinding, P extends BasePresenter> extends Fragment {

    protected B binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, onSetLayoutId(), container, false);
        initView();
        bindEvent();
        return binding.getRoot();
    }

    public abstract int onSetLayoutId();

    public abstract void initView();

    public void bindEvent() {
    }

    public abstract void onClickCallback(View view);

    protected void skipAct(Class<?> activity) {
        // An empty Bundle, so putExtras adds no extras.
        skipAct(activity, new Bundle());
    }

    protected void skipAct(Class<?> activity, Bundle bundle) {
        startActivity(new Intent(getActivity(), activity).putExtras(bundle));
    }
}
