/*
 * Shows a live preview from the rear camera and lets the user toggle an on-screen camera check
 * message. initView wires up the view model, the data binding and the click handler, and asks for
 * the camera permission if it is not yet held. Each onResume asks for the storage and camera
 * permissions through PermissionManager. Once they are granted, startCamera binds a Preview and an
 * ImageCapture use case to this activity's lifecycle and sends the preview frames to the layout's
 * preview view.
 */
package com.brarefen.speedtest.ui.camera;

import android.Manifest;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.brarefen.basecore.VTBEventMgr;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.PermissionManager;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityCameraCheckBinding;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class CameraCheckActivity extends BaseActivity<ActivityCameraCheckBinding, BasePresenter> {

    private ViewModelProvider viewModelProvider;
    private CameraCheckViewModel cameraCheckViewModel;

    /**
     * Filled in by startCamera on every successful resume and kept so that bindings can be reset
     * with unbindAll.
     */
    private ProcessCameraProvider cameraProvider = null;
    // 当前激活摄像头的CaptureSession
    private CameraCaptureSession mCameraCaptureSession;
    // 当前激活摄像头
    private CameraDevice mCameraDevice;
    // 激活摄像头预览时需要预览的Surface
    private Surface mPreviewSurface;
    private ImageCapture imageCapture;
    private Preview preview;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_camera_check);
    }

    @Override
    public void initView() {
        // The provider is created lazily once. ViewModelProvider returns the same
        // CameraCheckViewModel instance for this activity on later calls.
        if (viewModelProvider == null)
            viewModelProvider = new ViewModelProvider(this);
        cameraCheckViewModel = viewModelProvider.get(CameraCheckViewModel.class);
        binding.setCameraCheckViewModel(cameraCheckViewModel);
        // Clicks on the title bar go through the same switch as the layout's buttons. An id that
        // matches no case is ignored.
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);
        initCamera();
        VTBEventMgr.getInstance().statEventBanner(this,binding.container);
        VTBEventMgr.getInstance().statEventActivity(this);
    }

    @Override
    public void bindEvent() {

    }

    /**
     * Only requests the permission here. When it is granted, onGranted calls back into this
     * method, finds the permission held and does nothing more. The camera is actually bound by
     * startCamera from onResume.
     */
    protected void initCamera() {
        if (!XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
            checkPermissions();
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                this.onBackPressed();
                break;

            case R.id.tv_confirm:
            case R.id.tv_yl:
                // A null flag counts as false. The first click therefore sets true, and each later
                // click flips the value.
                Boolean showCheckCamera = cameraCheckViewModel.showCheckCameraMessage.get();
                cameraCheckViewModel.showCheckCameraMessage.set(
                        showCheckCamera == null || !showCheckCamera
                );
                break;
        }
    }

    public void checkPermissions() {
        XXPermissions.with(this) // 接收一个 Context 或 Fragment 对象
                // 申请单个权限
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        initCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Runs the library's default denial handling before the branch below.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // never is true when the user has permanently denied the permission, so
                        // the request dialog cannot show again. The user is sent to the permission
                        // settings screen instead.
                        if (never) {
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            showToast("相机权限获取异常");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume. Coming back from the settings screen after granting access
        // therefore retries the camera binding.
        PermissionManager.requestPermissions(this, new PermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean requestResult) {
                if (requestResult) {
                    startCamera();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA);
    }

    private void startCamera() {
        // get() blocks the main thread until the provider is ready. Failures end up in the outer
        // catch blocks.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        try {
            cameraProvider = cameraProviderFuture.get();
            //创建预览
            preview = new Preview.Builder().build();
            //创建拍照
            imageCapture = new ImageCapture.Builder().build();
            //选择后置摄像头
            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build();
            try {
                //解绑现有使用的Case
                cameraProvider.unbindAll();
                //重新绑定Case到cameraProvider
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
                // The surface is attached only after bindToLifecycle has returned a camera. Until
                // then the preview stays blank.
                if (preview != null && binding.surfacePreview != null && camera != null) {
                    //设置preview的取景Surface
                    preview.setSurfaceProvider(binding.surfacePreview.getSurfaceProvider());
                }
            } catch (Exception e) {
                // A binding failure, such as a device with no back-facing lens, is only printed.
                // The screen stays without a preview.
                System.out.println("Use case绑定失败");
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
