/*
 * Robolectric tests that drive the app's screens from start to finish. They build activities,
 * click views, and check texts, started intents, toasts, dialogs and preferences through shadows.
 * Helpers make files of exact sizes, wait on a condition, and click a view, returning what it
 * started. Each test prepares its state before building a screen, since the screens read that
 * state while being set up. That state includes permissions, StatFs stats, a sticky battery
 * broadcast, a camera and the stored agreement. The launcher tests wait on real time, so they take
 * real seconds.
 */
package com.brarefen.speedtest;

import static android.Manifest.permission.*;
import static android.hardware.camera2.CameraCharacteristics.*;
import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import com.brarefen.common.baseUi.*;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.speedtest.adapter.FIlesClearRecyclerAdapter;
import com.brarefen.speedtest.ui.camera.CameraCheckActivity;
import com.brarefen.speedtest.ui.clear.*;
import com.brarefen.speedtest.ui.launcher.LauncherActivity;
import com.brarefen.speedtest.ui.main.MainActivity;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The application the screens run in, used here for preferences, permissions, broadcasts and
     * the cache folder.
     */
    final App app = App.getInstance();
    /**
     * The root that MainViewModel scans, so files made under it are what the picture and video
     * lists find.
     */
    final File storage = Environment.getExternalStorageDirectory();
    /**
     * The path initMemoryInfo reads, so tests register StatFs stats for it.
     */
    final File data = Environment.getDataDirectory();

    /**
     * Makes the parent folders and sets the length without writing data. A size of 409600 gives a
     * 409600-byte file, shown as 400.0KB.
     */
    static File file(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        new RandomAccessFile(file, "rw").setLength(size);
        return file;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Runs the main looper and real time until done (ten seconds at most)
    static void idle(BooleanSupplier done) throws Exception {
        // The check comes before each round, so a condition already true returns at once. After
        // 100 rounds it returns silently and the caller's assertion reports the failure. The real
        // sleep lets background threads progress, while idleMainLooper moves the looper clock the
        // same 100 ms and runs the tasks now due.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    // Clicks a view and returns what it started
    static Intent click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before asking what was started.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started nothing; each call consumes one started intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String name(Intent intent) {
        // getShortClassName drops the package prefix only for classes inside the app's package,
        // giving ".ui.main.MainActivity". Classes outside it keep their full name.
        return intent.getComponent().getShortClassName();
    }

    // Waits out the real countdown
    static LauncherActivity launch() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // Done when the launcher finishes by itself or shows the consent dialog.
        idle(() -> launcher.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return launcher;
    }

    /**
     * With no stored agreement, the launcher shows the dialog. Its two links open the documents
     * while it stays up, and yes opens the main screen and stores the agreement.
     */
    @Test
    public void firstLaunchAgreeOpensMain() throws Exception {
        LauncherActivity launcher = launch();
        ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
        dialog.clickOn(R.id.tv_yinsi);
        Intent privacy = shadowOf(launcher).getNextStartedActivity();
        // The default value of App.viterbi_app_channel.
        assertEquals("official", privacy.getStringExtra("channelType"));
        // Builds the policy page from the very intent the launcher started, checking that its
        // extras fill the text with the company name.
        Activity page = Robolectric.buildActivity(UserPrivacyOrAgreementActivity.class, privacy).setup().get();
        assertTrue(text(page, R.id.tv_text).contains("Example Company Ltd."));
        // Same dialog, still showing, because the document links do not dismiss it.
        dialog.clickOn(R.id.tv_xieyi);
        assertEquals("agreement", shadowOf(launcher).getNextStartedActivity().getStringExtra("type"));
        dialog.clickOn(R.id.tv_yes);
        assertEquals(".ui.main.MainActivity", name(shadowOf(launcher).getNextStartedActivity()));
        assertTrue(launcher.isFinishing() && SharedPreferencesUtil.getAgreePrivacy(app));
    }

    @Test
    public void declineExitsAndStoresNothing() throws Exception {
        LauncherActivity launcher = launch();
        // Declining must finish the launcher, leave the agreement false and start no other screen.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tv_no);
        assertTrue(launcher.isFinishing() && !SharedPreferencesUtil.getAgreePrivacy(app));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesStraightToMain() throws Exception {
        // Stored before launch, so the launcher skips the dialog.
        SharedPreferencesUtil.setAgreePrivacy(app, true);
        LauncherActivity launcher = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(".ui.main.MainActivity", name(shadowOf(launcher).getNextStartedActivity()));
    }

    @Test
    public void splashLeftEarlyShowsNoDialog() throws Exception {
        // Destroyed right after setup. Three real seconds then pass and all due main-looper work
        // runs, so a dialog would mean the launcher kept going after being destroyed.
        Robolectric.buildActivity(LauncherActivity.class).setup().destroy();
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mainScreenNavigation() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Picture and video entries open the same list screen, told apart by INTENT_FILE_TYPE_KEY
        // 1 and 2. The default 0 would mean the extra is missing.
        assertEquals(1, click(main, R.id.tv_picture).getIntExtra("INTENT_FILE_TYPE_KEY", 0));
        assertEquals(2, click(main, R.id.tv_video).getIntExtra("INTENT_FILE_TYPE_KEY", 0));
        assertEquals(".ui.clear.MobileInfoActivity", name(click(main, R.id.tv_mobile)));
        assertEquals(".ui.clear.BatteryActivity", name(click(main, R.id.tv_battery)));
        assertEquals(".ui.camera.CameraCheckActivity", name(click(main, R.id.tv_tab_camera)));
        // Switches to the centre tab so that its rows exist for the clicks below.
        click(main, R.id.tv_tab_centre);
        // FeedbackActivity lies outside the app package, so its short name is its full class name.
        assertEquals(FeedbackActivity.class.getName(), name(click(main, R.id.layout_2)));
        assertEquals("official", click(main, R.id.layout_3).getStringExtra("channelType"));
        // The intent started by the about row builds the about screen, whose text is the app name,
        // a newline and the version.
        Activity about = Robolectric.buildActivity(AboutActivity.class, click(main, R.id.layout_4)).setup().get();
        assertEquals("万能无线网伴侣\n版本 1.0", text(about, R.id.tv_text));
    }

    @Test
    public void storageTabShowsSizesAndBars() throws Exception {
        // Granted before the screen is built, so the storage tab can scan.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // 1000 total and 500 available blocks show as 3.9MB and 2.0MB in the storage line.
        ShadowStatFs.registerStats(data, 1000, 500, 500);
        // 409600 and 204800 bytes show as 400.0KB and 200.0KB at 1024 bytes per KB.
        file(storage, "DCIM/a.jpg", 409600);
        file(storage, "Movies/b.mp4", 204800);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("总空间 3.9MB，可用 2.0MB 图片 400.0KB 视频 200.0KB",
                text(main, R.id.tv_storage) + " " + text(main, R.id.tv_picture) + " " + text(main, R.id.tv_video));
        int[] bars = {R.id.v_picture_progress, R.id.v_video_progress, R.id.v_other_progress};
        for (int i = 0; i < 3; i++) {
            View bar = main.findViewById(bars[i]);
            // Each bar is sized by its ConstraintLayout percent width, compared within 0.001.
            assertEquals(new float[]{0.11f, 0.06f, 0.33f}[i], ((LayoutParams) bar.getLayoutParams()).matchConstraintPercentWidth, 0.001);
        }
    }

    @Test
    public void phoneInfoAndBatteryShowTheDevicesValues() {
        // Same stats as the storage test, so the storage line reads 3.9MB with 2.0MB available.
        ShadowStatFs.registerStats(data, 1000, 500, 500);
        String info = text(Robolectric.setupActivity(MobileInfoActivity.class), R.id.tv_text);
        // Passing info as the message prints the whole text if the check fails.
        assertTrue(info, info.contains("存储：3.9MB（可用 2.0MB）"));
        // This sticky broadcast is what BatteryActivity reads. Scale and health are left out, so
        // scale falls back to 100 and health to 0, which shows the abnormal label.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, 42)
                .putExtra(EXTRA_STATUS, BATTERY_STATUS_CHARGING).putExtra(EXTRA_TEMPERATURE, 305).putExtra(EXTRA_VOLTAGE, 4100));
        // 42 × 100 / 100 gives 42%, and 305 tenths gives 30.5 ℃.
        assertEquals("电量：42%\n状态：充电中\n健康：异常\n温度：30.5 ℃\n电压：4100 mV",
                text(Robolectric.setupActivity(BatteryActivity.class), R.id.tv_text));
    }

    @Test
    public void picturesAreListedCheckedAndCleared() throws Exception {
        // Two pictures and one video, so only the two pictures should be listed.
        File a = file(storage, "DCIM/a.jpg", 10), b = file(storage, "DCIM/b.png", 10);
        file(storage, "Movies/c.mp4", 10);
        ActivityController<PictureAndVideoActivity> controller = Robolectric.buildActivity(PictureAndVideoActivity.class).setup();
        PictureAndVideoActivity screen = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Both results are -1, which is PERMISSION_DENIED, so the screen must show the toast
        // asking for file access to be granted by hand.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("请手动授予应用文件读写权限", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Permissions are granted and the screen is then stopped and started so that it loads the
        // files.
        controller.stop().start();
        androidx.recyclerview.widget.RecyclerView files = screen.findViewById(R.id.rv_files);
        FIlesClearRecyclerAdapter adapter = (FIlesClearRecyclerAdapter) files.getAdapter();
        // Rows arrive after a delay, so the test waits until the list fills.
        idle(() -> adapter.getItemCount() > 0);
        assertEquals(2, adapter.getItemCount());
        click(screen, R.id.tv_check_all);
        // Listing order is not fixed, so the test finds b's position first.
        int bAt = adapter.getItem(0).getPath().equals(b.getPath()) ? 0 : 1;
        CheckBox box = files.findViewHolderForAdapterPosition(bAt).itemView.findViewById(R.id.cb_file);
        assertTrue(box.isChecked() && adapter.getItem(1 - bAt).checked.get());
        // Unchecks b alone, so clearing deletes a and keeps b.
        box.performClick();
        click(screen, R.id.tv_clear);
        assertTrue(!a.exists() && b.exists() && adapter.getItemCount() == 1);
        // The first broadcast sent carries a's file Uri.
        assertEquals(Uri.fromFile(a), shadowOf(app).getBroadcastIntents().get(0).getData());
        // The base back-arrow handling finishes the screen.
        click(screen, R.id.iv_left_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backCameraIsBoundAndMessageToggles() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        // Builds a back-facing camera with a 320 × 240 sensor and stream sizes, so CameraX can
        // open it.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(LENS_FACING, LENS_FACING_BACK);
        shadow.set(INFO_SUPPORTED_HARDWARE_LEVEL, INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(SENSOR_ORIENTATION, 90);
        shadow.set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 320, 240));
        Size size = new Size(320, 240);
        // Registers the 320 × 240 size for three output formats.
        shadow.set(SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, size).addOutputSize(0x22, size).addOutputSize(0x23, size).build());
        // Registered before the provider is fetched, so the provider can find this camera.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);
        ListenableFuture<ProcessCameraProvider> provider = ProcessCameraProvider.getInstance(app);
        // Waits for the provider before the screen starts using it.
        idle(provider::isDone);
        CameraCheckActivity screen = Robolectric.setupActivity(CameraCheckActivity.class);
        CameraInfo back = provider.get().getCameraInfo(CameraSelector.DEFAULT_BACK_CAMERA);
        // The screen should bind and open the back camera; the test waits until the state reaches
        // OPEN.
        idle(() -> back.getCameraState().getValue().getType() == CameraState.Type.OPEN);
        assertEquals(CameraState.Type.OPEN, back.getCameraState().getValue().getType());
        View message = screen.findViewById(R.id.tv_message);
        // tv_confirm shows the message and tv_yl hides it again.
        click(screen, R.id.tv_confirm);
        assertEquals(View.VISIBLE, message.getVisibility());
        click(screen, R.id.tv_yl);
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void centreTabClearsTheCacheAndHidesPersonalisationForHuawei() throws Exception {
        // 2048 bytes in a nested cache folder show as 2.0KB.
        File cached = file(app.getCacheDir(), "x/y.tmp", 2048);
        // The static channel is set before the tab is built, then restored at once so that later
        // tests see the default.
        App.viterbi_app_channel = "huawei";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.tv_tab_centre);
        App.viterbi_app_channel = "official";
        // ll_gxh is hidden for this channel.
        assertEquals(View.GONE, main.findViewById(R.id.ll_gxh).getVisibility());
        assertEquals("清理缓存 2.0KB", text(main, R.id.layout_1));
        // Clearing the cache drops the shown size to 0.0B and deletes the nested file.
        click(main, R.id.layout_1);
        assertEquals("清理缓存 0.0B", text(main, R.id.layout_1));
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsText() throws Exception {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        // Empty input starts nothing, so click returns null.
        assertNull(click(feedback, R.id.tv_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_content)).setText("很好用");
        // The started intent is the chooser, and the send intent sits in its EXTRA_INTENT extra.
        Intent send = click(feedback, R.id.tv_submit).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }
}
