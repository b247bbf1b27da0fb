/*
 * Consent dialog that cannot be dismissed by back or by touching outside it. It routes its four
 * clickable views to Callback. The two document links leave the dialog open, so they can be opened
 * repeatedly. The yes and no views dismiss it before calling back.
 */
package com.brarefen.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.brarefen.speedtest.R;

public class PermissionsDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onYes();

        void onNo();

        void onYinsi();

        void onXieyi();
    }

    private final Callback callback;

    public PermissionsDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.dialog_permissions);
        // With cancel disabled, one of the yes or no views is the only way the dialog closes.
        setCancelable(false);
        for (int id : new int[]{R.id.tv_yes, R.id.tv_no, R.id.tv_yinsi, R.id.tv_xieyi}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_yinsi) {
            callback.onYinsi();
        } else if (id == R.id.tv_xieyi) {
            callback.onXieyi();
        } else {
            // Dismissed before the callback runs, so the dialog is already closed whatever the
            // callback does next.
            dismiss();
            if (id == R.id.tv_yes) {
                callback.onYes();
            } else {
                callback.onNo();
            }
        }
    }
}
