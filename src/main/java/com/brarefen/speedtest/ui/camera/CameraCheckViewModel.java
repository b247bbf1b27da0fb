/*
 * Holds one observable Boolean, null until set, for a screen's bindings.
 */
package com.brarefen.speedtest.ui.camera;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class CameraCheckViewModel extends ViewModel {

    public final ObservableField<Boolean> showCheckCameraMessage = new ObservableField<>();
}
