/*
 * Runs the photo editing screen: a pan-and-zoom preview surface, a top bar per orientation with a
 * split-compare toggle, plus save and back. Editor callbacks come in through a local broadcast
 * receiver registered for "callback", and touch and pinch go to separate listener objects that
 * share this activity's state. Pan and zoom live in Transform objects whose offsets and scale are
 * pushed to the editor through setPanAndZoom. setBusy ties together the progress bar, the menu
 * lock, the orientation lock and the click guard. The lifecycle methods forward pause, resume and
 * destroy to the editor and the preview view.
 */
package com.belmevel.proed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevel.lib.Edit;

public class EditActivity extends BaseActivity implements
        View.OnClickListener, ZoomListener, YesNoObserver, FuiCallback {
    int imgWidth; //图片宽度
    int imgHeight;
    /**
     * 0 is off; 1 and 2 are the two split directions cycled by toggleSplit.
     */
    int splitMode = 0;//图片对比模式
    float splitPosition = 0.5f;
    View portTopBar; //竖屏顶部栏
    View landTopBar;
    boolean busy; //当前为忙碌状态
    boolean resumed;
    Transform panZoomState = new Transform(this);//平移缩放状态
    /**
     * Starts null; clampPanZoom dereferences it, so it must be assigned first.
     */
    Transform gestureZoomState = null;//放大缩小手势，用于平移和缩放自由移动
    ProgressBar progressBar; //进度条
    ScaleGestureDetector scaleDetector;//手势对象
    PreviewSurfaceView previewView; //可以缩放和平移的预览视图
    String originalPath; //ExtEditActivity启动前拷贝的图片路径
    Handler handler;
    RelativeLayout previewContainer;
    Edit editor;
    MenuController menuController;
    LayoutInflater inflater;

    BroadcastReceiver callbackReceiver = new EditCommandReceiver(this);
    ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
    View.OnTouchListener touchListener = new EditTouchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        handler = new Handler();
        //同一个应用内的自定义广播，使用LocalBroadcastManager注册接收
        LocalBroadcastManager.getInstance(this).registerReceiver(callbackReceiver, new IntentFilter("callback"));
        originalPath = FileUtil.internalFilePath(this, "original.jpg");
        editor = Edit.get(this);
        setContentView(R.layout.activity_edit);//交给本类的layout文件填充
        progressBar = (ProgressBar) findViewById(R.id.progress);//进度条

        previewContainer = (RelativeLayout) findViewById(R.id.preview_container);
        previewView = new PreviewSurfaceView(this);
        previewContainer.addView(previewView); //添加预览视图

        //顶部状态栏
        portTopBar = findViewById(R.id.top_port);
        landTopBar = findViewById(R.id.top_land);
        Button pb = (Button) portTopBar.findViewById(R.id.but_split);
        Button lb = (Button) landTopBar.findViewById(R.id.but_split);
        FileUtil.tintButtonBackground(this, pb);
        FileUtil.tintButtonBackground(this, lb);

        scaleDetector = new ScaleGestureDetector(this, scaleListener);//缩放手势处理
        previewView.setOnTouchListener(touchListener);//触摸监听

        editor.create();//创建编辑器

        menuController = new MenuController(this, this);
        progressBar.bringToFront();
        // Runs last because it needs menuController and both top bars in place.
        applyOrientation(getResources().getConfiguration());
    }

    //提供图片尺寸
    @Override
    public void getImageSize(Point sizeOut) {
        sizeOut.x = imgWidth;
        sizeOut.y = imgHeight;
    }

    /**
     * LOCKED holds the current rotation while work is running, and SENSOR frees it afterwards. The
     * busy flag makes onClick ignore taps.
     */
    void setBusy(boolean busy) {
        if (busy) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        menuController.setLocked(busy);
        this.busy = busy;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Cycles 0, 1, 2, 0 and resets the divider to the middle each time. Mode 1 passes +0.5 and
     * mode 2 passes -0.5, so the sign carries the direction. Both bars' buttons are updated so a
     * rotation shows the same state.
     */
    void toggleSplit() {
        splitPosition = 0.5f;
        ++splitMode;

        if (splitMode > 2) splitMode = 0;

        if (splitMode == 0) {
            editor.setView(Edit.VIEW_STYLE_NORMAL, 0);
        } else {
            editor.setView(Edit.VIEW_STYLE_SPLIT, (splitMode == 1) ? splitPosition : -splitPosition);
        }

        portTopBar.findViewById(R.id.but_split).setSelected(splitMode != 0);
        landTopBar.findViewById(R.id.but_split).setSelected(splitMode != 0);
    }

    @Override
    public void onBackPressed() {
        // The menu gets the back press first. Leaving then asks for confirmation only when
        // editor.count() is above zero.
        if (!menuController.handleBackPress()) {
            if (editor.count() > 0) confirmQuit();
            else super.onBackPressed();
        }
    }

    void confirmQuit() {
        YesNoDialog.showYesNo(this, R.string.msg_quit);
    }

    @Override
    public void onPanelChanged(int resId) {
        showHint(getResources().getString(resId));
    }

    void showHint(String text) {
        TextView hint = (TextView) findViewById(R.id.hint);
        hint.setText(text);
        Animations.fadeOut(hint);
    }

    /**
     * Registers the saved file with the media scanner and logs an event built from orientation,
     * size and format. It then opens SavedActivity with the path under "fullPath". Clearing busy
     * before finish releases the orientation lock set when saving began.
     */
    void saveAndOpenViewer(int width, int height, String fullPath, String format) {
        FileUtil.scanFile(this, fullPath);
        int orientation = getResources().getConfiguration().orientation;
        trackButton(String.format("saved_%d_%d_%d_%s", orientation, width, height, format));
        Intent intent = new Intent(EditActivity.this, SavedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fullPath", fullPath);//传给SavedActivity
        intent.putExtras(bundle);
        startActivity(intent);
        setBusy(false);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (!busy) {
            final int id = view.getId();
            if (id == R.id.but_save) {
                // Busy is set before saving so further taps are ignored until it is cleared.
                setBusy(true);
                editor.save();
            } else if (id == R.id.but_split) {
                toggleSplit();
                trackButton("split"); //Google Analytics参数
            } else if (id == R.id.but_back) {
                if (editor.count() > 0) confirmQuit();
                else finish();
            }
            previewView.refresh(); //请求绘制
        }
    }

    @Override
    public void onAnswer(boolean yes) {
        if (yes) finish();
    }

    @Override
    void onDialogDismissed(String tag) {

    }

    @Override
    public void onZoomUpdate(boolean updatePreview) {
        if (updatePreview) {
            setBusy(true);
            editor.requestRenderCallback();
        }
        previewView.refresh();
    }

    /**
     * Swaps in a freshly constructed Transform and pushes its values; it runs on resume and on
     * configuration change.
     */
    void updatePanZoom() {
        panZoomState = new Transform(this);
        editor.setPanAndZoom(panZoomState.offsetX, panZoomState.offsetY, panZoomState.scale);
    }

    /**
     * Scale is held to 0.9..4, and at or below 1 the image is recentered. Otherwise each offset is
     * limited to half the amount the zoomed fitted image exceeds the view. Example: view 1080x1920
     * and image 4000x3000 give fittedHeight 810. At scale 2, maxX = 540 and maxY = -150, so
     * offsetY is forced to 0.
     */
    void clampPanZoom() {
        gestureZoomState.scale = FileUtil.clamp(gestureZoomState.scale, 0.9f, 4);

        if (gestureZoomState.scale <= 1) {
            gestureZoomState.offsetX = 0;
            gestureZoomState.offsetY = 0;
        } else {
            float picAspectRatio = (float) imgWidth / imgHeight; //图片长宽比
            int viewWidth = previewView.getWidth();
            int viewHeight = previewView.getHeight();
            float viewAspectRatio = (float) viewWidth / viewHeight; //视图长宽比
            float fittedWidth = viewWidth;
            float fittedHeight = viewHeight;

            if (picAspectRatio > viewAspectRatio) fittedHeight = viewWidth / picAspectRatio;
            else fittedWidth = viewHeight * picAspectRatio;

            float maxX = (fittedWidth * gestureZoomState.scale - viewWidth) / 2;//允许平移的最大边界
            float maxY = (fittedHeight * gestureZoomState.scale - viewHeight) / 2;

            if (maxX <= 0) gestureZoomState.offsetX = 0;
            else gestureZoomState.offsetX = FileUtil.clamp(gestureZoomState.offsetX, -maxX, maxX);

            if (maxY <= 0) gestureZoomState.offsetY = 0;
            else gestureZoomState.offsetY = FileUtil.clamp(gestureZoomState.offsetY, -maxY, maxY);
        }

        editor.setPanAndZoom(gestureZoomState.offsetX, gestureZoomState.offsetY, gestureZoomState.scale);
    }

    @Override
    public void onLockChanged(boolean locked) {
        setBusy(locked);
    }

    boolean hasImage() {
        return imgWidth > 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the editor and preview pause, and set only after both resume in onResume.
        resumed = false;
        trackGlRenderer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        editor.pause();
        previewView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        updatePanZoom();
        // Busy stays on after resuming until it is cleared elsewhere, for example by
        // onLockChanged.
        setBusy(true);
        enableInterstitial();
        editor.resume();
        previewView.resume();
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. The preview view is detached and dropped before
        // the superclass tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callbackReceiver);
        editor.destroy();
        previewContainer.removeView(previewView);
        previewView = null;
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updatePanZoom();
        applyOrientation(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Exactly one top bar is visible at a time, chosen by the new orientation.
     */
    void applyOrientation(Configuration config) {
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        menuController.applyOrientation(config.orientation);
        portTopBar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        landTopBar.setVisibility(landscape ? View.VISIBLE : View.GONE);
    }
}
