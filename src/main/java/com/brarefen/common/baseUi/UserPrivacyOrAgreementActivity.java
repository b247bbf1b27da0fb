/*
 * One text screen that shows either the privacy policy or the user agreement, chosen by the "type"
 * extra. The company, app and channel extras fill the text by position.
 */
package com.brarefen.common.baseUi;

import android.content.Intent;
import android.os.Bundle;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityTextBinding;

/**
 * Privacy policy or user agreement ("type"), written for the company and app names it is sent.
 */
public class UserPrivacyOrAgreementActivity extends BaseActivity<ActivityTextBinding, BasePresenter> {

    /**
     * The constant names are the strings compared with the "type" extra.
     */
    public enum PRIVACY {
        privacy, agreement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_text);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String company = intent.getStringExtra("replayCompanyName");
        String app = intent.getStringExtra("replayAppName");
        // Only the exact string "privacy" picks the policy. Any other value, including a missing
        // extra, shows the agreement.
        if (PRIVACY.privacy.name().equals(intent.getStringExtra("type"))) {
            binding.setTitle("隐私政策");
            // %1$s, %2$s and %3$s take company, app and channelType by position, so the app name
            // comes first in the text even though it is passed second. A missing extra prints as
            // "null".
            binding.setText(String.format("《%2$s》（%3$s版）由%1$s提供。第三方服务仅在您同意后启用，手机信息只在本机显示，不会上传。",
                    company, app, intent.getStringExtra("channelType")));
        } else {
            binding.setTitle("用户协议");
            // The agreement uses only company and app; channelType is not read on this branch.
            binding.setText(String.format("《%2$s》由%1$s提供。清理前请确认所选文件，删除后无法恢复。", company, app));
        }
    }
}
