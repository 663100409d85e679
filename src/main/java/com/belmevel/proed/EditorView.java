/*
 * Hosts the editor's GL drawing in a TextureView. The view keeps the renderer, config chooser,
 * client version, render mode and pause flag; once the SurfaceTexture is available it builds a
 * RenderOwner for it and starts it. Resizes, render requests and pause changes then go to that
 * owner while it exists.
 */
package com.belmevel.proed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

// A TextureView whose renderer runs on a GL thread of its own (RenderOwner).
class EditorView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Static, so one manager is shared by every EditorView instance.
     */
    static final GlThreadManager threadManager = new GlThreadManager();
    SurfaceRenderer renderer;
    EglConfigChooser configChooser;
    int clientVersion;
    int renderMode = 1;
    RenderOwner owner;
    boolean paused;

    public EditorView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    void setEglConfigSizes(int red, int green, int blue, int alpha, int depth, int stencil) {
        configChooser = new EglConfigChooser(this, red, green, blue, alpha, depth, stencil);
    }

    void setRenderer(SurfaceRenderer renderer) {
        // A chooser set earlier by setEglConfigSizes is kept; only otherwise is
        // ComponentConfigChooser used.
        if (configChooser == null) {
            configChooser = new ComponentConfigChooser(this, true);
        }
        this.renderer = renderer;
    }

    // 0: draw when refreshed, 1: draw continuously
    void setRenderMode(int mode) {
        renderMode = mode;
        refresh();
    }

    void refresh() {
        // Before onSurfaceTextureAvailable or after destruction there is no owner, so the request
        // is dropped.
        if (owner != null) {
            owner.requestRender();
        }
    }

    void pause() {
        paused = true;
        if (owner != null) {
            owner.setPaused(true);
        }
    }

    void resume() {
        paused = false;
        if (owner != null) {
            owner.setPaused(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        owner = new RenderOwner(this, surface);
        // Copies the view's pause flag before start so a pause called before the surface existed
        // still holds.
        owner.paused = paused;
        owner.resize(width, height);
        owner.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (owner != null) {
            owner.resize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (owner != null) {
            // Blocks until the owner exits; returning true then lets TextureView release the
            // SurfaceTexture itself.
            owner.exitAndWait();
            owner = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
