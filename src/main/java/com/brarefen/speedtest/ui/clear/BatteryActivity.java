/*
 * Battery page. It reads the last sticky ACTION_BATTERY_CHANGED intent and shows charge level,
 * charging state, health, temperature and voltage as text.
 */
package com.brarefen.speedtest.ui.clear;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityTextBinding;

public class BatteryActivity extends BaseActivity<ActivityTextBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_text);
    }

    @Override
    public void initView() {
        // A null receiver registers nothing lasting and simply returns the current sticky battery
        // intent.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        binding.setTitle("电池信息");
        // Level is level × 100 / scale in integer math: 42 of the default scale 100 gives 42, and
        // 7 of 9 gives 77. Temperature arrives in tenths, so 305 shows 30.5. Any status other than
        // charging shows the not-charging label, and any health other than good, including a
        // missing value, shows the abnormal label.
        binding.setText(String.format("电量：%d%%\n状态：%s\n健康：%s\n温度：%.1f ℃\n电压：%d mV",
                battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100),
                battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING ? "充电中" : "未充电",
                battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0) == BatteryManager.BATTERY_HEALTH_GOOD ? "良好" : "异常",
                battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
                battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)));
    }
}
