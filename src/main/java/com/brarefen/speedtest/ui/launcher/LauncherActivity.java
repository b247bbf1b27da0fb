/*
 * Shows a splash screen, waits out a short countdown, and then gates entry on the stored privacy
 * agreement. When the user has not agreed yet, a consent dialog is shown; when they have, or once
 * they accept, toMain runs. toMain initialises VTBCore and, from its callback, start plays the
 * splash event and opens MainActivity. The countdown subscription is kept in a field so onDestroy
 * can dispose of it.
 */
package com.brarefen.speedtest.ui.launcher;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.killua.ui.utils.UIUtils;
import com.brarefen.basecore.VTBCore;
import com.brarefen.basecore.VTBEventMgr;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.common.widget.dialog.PermissionsDialog;
import com.brarefen.speedtest.App;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityLauncherBinding;
import com.brarefen.speedtest.ui.main.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherContract.Presenter> implements LauncherContract.View {

    private static final String TAG = LauncherActivity.class.getName();
    /**
     * Set in onSubscribe and disposed in onDestroy, so a pending countdown cannot call
     * permissionsCheck after the activity is destroyed.
     */
    private Disposable countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);

        Log.i(TAG, "onCreate: " + UIUtils.getScreenWidthDp(this));
        createPresenter(new LauncherPresenter(this));

        // Splash countdown: three one-second ticks, then the privacy check
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long increaseTime) throws Exception {
                        // With an initial delay of 0, ticks 0, 1 and 2 arrive at roughly 0 s, 1 s
                        // and 2 s and map to 2, 1 and 0; take(3) then completes, so onComplete
                        // fires about two seconds after subscription.
                        return 2 - increaseTime.intValue();
                    }
                })
                .take(3).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdown = d;
            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // observeOn puts this on the main thread, so showing the dialog or starting
                // activities here is done on the UI thread.
                permissionsCheck();
            }
        });

    }



    /**
     * Reached only from VTBCore's initFinish callback; the splash event is drawn into
     * binding.container, and its finish callback opens MainActivity and finishes this activity so
     * Back does not return to the splash.
     */
    private void start() {
        VTBEventMgr.getInstance().statEventSplash(this, binding.container, new VTBEventMgr.EventCallback() {
            @Override
            public void eventFinish() {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Branches on the persisted privacy-agreement flag, not on runtime permissions.
     */
    private void permissionsCheck(){
        if (!SharedPreferencesUtil.getAgreePrivacy(this)) {
            showPermissionsDialog();
        }else{
            toMain();
        }
    }



    /**
     * onYes initialises the third-party SDKs through App, continues to toMain and stores the
     * agreement so later launches skip the dialog. onNo exits the app, and the other two callbacks
     * open the privacy or agreement page.
     */
    private void showPermissionsDialog() {
        PermissionsDialog permissionsDialog = new PermissionsDialog(this, new PermissionsDialog.Callback() {
            @Override
            public void onYes() {
                App.getInstance().initThirdSdk();
                toMain();
                SharedPreferencesUtil.setAgreePrivacy(LauncherActivity.this, true);
            }

            @Override
            public void onNo() {
                App.getInstance().exit();
            }

            @Override
            public void onYinsi() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", "Example Company Ltd.");
                intent.putExtra("replayAppName", "万能无线网伴侣");
                // Only the privacy page receives the channel extra; the agreement page in onXieyi
                // is started without it.
                intent.putExtra("channelType", App.viterbi_app_channel);
                startActivity(intent);

            }

            @Override
            public void onXieyi() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent.putExtra("replayCompanyName", "Example Company Ltd.");
                intent.putExtra("replayAppName", "万能无线网伴侣");
                startActivity(intent);
            }
        });
        permissionsDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdown.dispose();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void toMain() {
        // The channel string is passed to VTBCore.init, and start waits for initFinish, so the
        // splash event never runs before initialisation completes.
        VTBCore.init(this, App.viterbi_app_channel, new VTBCore.VTBCoreInitCallback() {
            @Override
            public void initFinish() {
                start();
            }
        });
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void networkstateChange(boolean b) {

    }

    @Override
    public void onClickCallback(View view) {

    }

    /**
     * Requests the camera permission, but both the granted and denied paths call toMain, so the
     * answer never blocks entry.
     */
    public void checkPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        toMain();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Runs the callback's default denial handling before continuing to toMain.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        toMain();
                    }
                });
    }

}
