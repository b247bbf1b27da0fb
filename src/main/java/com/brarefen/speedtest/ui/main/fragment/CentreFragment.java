/*
 * Runs a settings-style tab that shows the app's cache size, reports a personalisation switch
 * through VTBEventMgr, and routes taps to clear the cache, open feedback, open the privacy page or
 * open About. The cache size is recomputed on every onStart and again right after clearing, and
 * the result is pushed into the data binding.
 */
package com.brarefen.speedtest.ui.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.killua.ui.utils.CacheDataManager;
import com.brarefen.basecore.VTBEventMgr;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.baseUi.AboutActivity;
import com.brarefen.common.baseUi.FeedbackActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.speedtest.App;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.FragmentCentreBinding;

public class CentreFragment extends BaseFragment<FragmentCentreBinding, BasePresenter> {


    public static CentreFragment newInstance() {
        CentreFragment fragment =new CentreFragment();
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
        // On the "huawei" channel the llGxh row is hidden, so its switch cannot be reached there.
        if (App.viterbi_app_channel.equals("huawei")) {
            binding.llGxh.setVisibility(View.GONE);
        }
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle reports the new checked state immediately; the state is not stored
                // here.
                VTBEventMgr.getInstance().statEventPersonalType(getActivity(),isChecked);
            }
        });
        // One listener is bound for all tappable rows, and onClickCallback dispatches on the view
        // id.
        binding.setOnClickListener(this::onClickCallback);
       }


    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_centre;
    }

    @Override
    public void onStart() {
        super.onStart();
        initCacheSize();
    }

    /**
     * Holds the last formatted size string that was handed to the binding.
     */
    private String totalCacheSize;
    private void initCacheSize() {
        try {
            // Any exception falls back to "0.0M", so the binding always receives a string.
            totalCacheSize = CacheDataManager.getTotalCacheSize(getContext());
        } catch (Exception e) {
            totalCacheSize = "0.0M";
            e.printStackTrace();
        }
        binding.setTotalCacheSize(totalCacheSize);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.layout_1:
                CacheDataManager.clearAllCache(getContext());
                // Recomputed after clearing so the displayed size reflects the emptied cache.
                initCacheSize();
                break;
            case R.id.layout_2:
                skipAct(FeedbackActivity.class);
                break;
            case R.id.layout_3:
                // Carries the same keys the launcher puts on its privacy intent, with skipAct
                // taking them as a Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                bundle.putString("replayCompanyName", "Example Company Ltd.");
                bundle.putString("replayAppName", "万能无线网伴侣");
                bundle.putString("channelType", App.viterbi_app_channel);
                skipAct(UserPrivacyOrAgreementActivity.class, bundle);
                break;
            case R.id.layout_4:
                skipAct(AboutActivity.class);
                break;
        }
    }


}
