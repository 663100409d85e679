/*
 * Java side of a native editing library: a lazily created singleton that loads three shared
 * libraries and exposes native methods for lifecycle, surface size, drawing, saving, parameters,
 * view mode and thumbnails. On first use, get passes the asset manager, internal files and
 * pictures directories and a thumbnail size to native init. Native code reports events back
 * through callback, which turns them into local broadcasts.
 */
package com.belmevel.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.belmevel.proed.FileUtil;
import com.belmevel.proed.ParamBase;
import com.belmevel.proed.R;

public class Edit {
	public static final int CALLBACK_IMAGE_READY = 1;
	public static final int CALLBACK_RENDER_READY = 2;
	public static final int CALLBACK_SIZE_CHANGED = 3;
	public static final int CALLBACK_SAVE_DONE = 4;

	public static final int VIEW_STYLE_NORMAL = 1;
	public static final int VIEW_STYLE_CROP = 2;
	public static final int VIEW_STYLE_ROT = 3;
	public static final int VIEW_STYLE_SPLIT = 4;

	private static Edit instance;
	Context appContext;

	/**
	 * Private so that get is the only way to obtain an instance; it keeps the application context
	 * rather than the caller's, so the singleton doesn't hold an Activity.
	 */
	private Edit(Context appContext) {
		this.appContext = appContext;
	}

	/**
	 * Only the first call creates the instance and runs native init; later calls ignore their
	 * context and return the same object.
	 */
	public static Edit get(Context context) {
		if (instance == null) {
			instance = new Edit(context.getApplicationContext());
			// getDimension returns pixels as a float, rounded to the nearest int, so 80.4 becomes
			// 80.
			int thumbSize = Math.round(context.getResources().getDimension(R.dimen.fui_thumb_dim));
			instance.init(context.getAssets(), FileUtil.internalFilesDir(context), FileUtil.pictureDir(context), thumbSize);
		}
		return instance;
	}

	static {
		// Loaded in this order when the class is initialized, before any native method can run; a
		// library that can't be found throws UnsatisfiedLinkError and the class fails to
		// initialize.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("exifShared");
		System.loadLibrary("Edit");
	}

	public native void init(Object assets, String filesDir, String picturesDir, int thumbSize);

	public native void destroy();

	public native void create();

	public native void resume();

	public native void pause();

	public native void surface(int w, int h);

	public native void draw();

	public native void save();

	public native int count();

	public native boolean pop();

	public native void set(ParamBase params);

	public native void context(String path);

	public native int push(String path, ParamBase params);

	public native void setPanAndZoom(float offsetX, float offsetY, float scale);

	public native void requestRenderCallback();

	public native void setView(int type, float param);

	public native void filterThumb(Bitmap thumb, int info, float scale);

	public native void refreshThumb();

	// Called from native code; forwards the event as a local "callback" broadcast.
	public void callback(int type, int int0, int int1, String str0, String str1) {
		// Receivers registered for the "callback" action read these five extras; null strings are
		// stored as null extras.
		Intent intent = new Intent("callback");
		intent.putExtra("type", type);
		intent.putExtra("intArg0", int0);
		intent.putExtra("intArg1", int1);
		intent.putExtra("strArg0", str0);
		intent.putExtra("strArg1", str1);
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
	}
}
