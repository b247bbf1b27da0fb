/*
 * Feedback form. Submitting trims the input, and empty input only shows a toast. Any other text is
 * offered to a share chooser as plain text, and the screen then closes.
 */
package com.brarefen.common.baseUi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityFeedbackBinding;

public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_feedback);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClickCallback(View view) {
        // Other ids, such as the back arrow, go to BaseActivity's handling.
        if (view.getId() != R.id.tv_submit) {
            super.onClickCallback(view);
            return;
        }
        String text = binding.etContent.getText().toString().trim();
        // Input of spaces alone counts as empty because of the trim above.
        if (text.isEmpty()) {
            showToast("请输入反馈内容");
            return;
        }
        // The chooser wraps the ACTION_SEND intent, so the started intent carries it as its
        // EXTRA_INTENT extra.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text), "发送反馈"));
        finish();
    }
}
