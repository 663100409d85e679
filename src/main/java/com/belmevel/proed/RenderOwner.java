/*
 * Runs one GL rendering thread per surface texture. Other threads set flags such as dirty, paused,
 * size, release and exit, then notify on the shared manager. The loop wakes on that notify and
 * decides whether a frame is due. When one is due it creates the EGL context lazily, once the
 * manager lets this owner take it. It then calls the renderer's created, changed and draw
 * callbacks outside the lock and swaps buffers. When the loop ends, run tears down EGL and hands
 * ownership back to the manager, while exitAndWait blocks until released turns true.
 */
package com.belmevel.proed;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

// The GL thread of an EditorView: owns its EGL context and draws a frame when one is due.
// Every state change happens under the GlThreadManager's lock.
class RenderOwner extends Thread {
    /**
     * Attribute key paired with view.clientVersion in the context attribute list built by
     * createEgl.
     */
    static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    final EditorView view;
    final GlThreadManager manager;
    final SurfaceTexture surface;
    boolean released;
    boolean releaseRequested;
    boolean exitRequested;
    boolean paused;
    /**
     * Starts true so that the first pass draws as soon as a nonzero size is known.
     */
    boolean dirty = true;
    boolean sizeChanged;
    int width;
    int height;
    EGL10 egl;
    EGLDisplay display;
    EGLConfig config;
    EGLContext context;
    EGLSurface eglSurface;

    RenderOwner(EditorView view, SurfaceTexture surface) {
        this.view = view;
        this.manager = EditorView.threadManager;
        this.surface = surface;
    }

    // Asked by the GlThreadManager when another owner needs the GL context.
    void release() {
        // This method takes no lock itself, so the caller must already hold the manager's monitor,
        // otherwise notifyAll throws IllegalMonitorStateException.
        releaseRequested = true;
        manager.notifyAll();
    }

    void requestRender() {
        synchronized (manager) {
            dirty = true;
            manager.notifyAll();
        }
    }

    void setPaused(boolean paused) {
        synchronized (manager) {
            this.paused = paused;
            dirty = true;
            manager.notifyAll();
        }
    }

    void resize(int width, int height) {
        synchronized (manager) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            dirty = true;
            manager.notifyAll();
        }
    }

    /**
     * Blocks until released is true; an interrupt restores the flag and returns early, without
     * waiting for EGL teardown.
     */
    void exitAndWait() {
        synchronized (manager) {
            exitRequested = true;
            manager.notifyAll();
            while (!released) {
                try {
                    manager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            renderLoop();
        } catch (InterruptedException e) {
        } finally {
            synchronized (manager) {
                destroyEgl();
                manager.releaseOwner(this);
            }
        }
    }

    void renderLoop() throws InterruptedException {
        while (true) {
            boolean created = false;
            boolean changed = false;
            int w;
            int h;
            synchronized (manager) {
                while (true) {
                    if (exitRequested) {
                        return;
                    }
                    // Pausing or a release request drops the context, so onSurfaceCreated runs
                    // again when a new one is made.
                    if (context != null && (paused || releaseRequested)) {
                        destroyEgl();
                    }
                    // Cleared even when no context existed, so a stale request cannot destroy a
                    // context created later.
                    releaseRequested = false;
                    // A frame is due only when unpaused and sized, and either dirty or renderMode
                    // is 1, which makes every pass due without a request.
                    if (!paused && width > 0 && height > 0 && (dirty || view.renderMode == 1)) {
                        if (context == null) {
                            // If another owner holds GL, wait for a notify and recheck every
                            // condition from the top.
                            if (!manager.tryAcquire(this)) {
                                manager.wait();
                                continue;
                            }
                            createEgl();
                            created = true;
                            // A fresh context always gets onSurfaceChanged with the current size.
                            sizeChanged = true;
                        }
                        changed = sizeChanged;
                        sizeChanged = false;
                        dirty = false;
                        // Size is copied under the lock so the callbacks see one consistent pair
                        // even if resize runs meanwhile.
                        w = width;
                        h = height;
                        break;
                    }
                    manager.wait();
                }
            }
            // From here on no lock is held, so requestRender, resize and setPaused callers do not
            // wait for drawing.
            GL10 gl = (GL10) context.getGL();
            if (created) {
                manager.checkGlDriver(gl);
                view.renderer.onSurfaceCreated(gl, config);
            }
            if (changed) {
                view.renderer.onSurfaceChanged(gl, w, h);
            }
            view.renderer.onDrawFrame(gl);
            egl.eglSwapBuffers(display, eglSurface);
        }
    }

    void createEgl() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        config = view.configChooser.chooseConfig(egl, display);
        int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, view.clientVersion, EGL10.EGL_NONE};
        // Client version 0 passes no attribute list, leaving EGL's default context version.
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                view.clientVersion != 0 ? attributes : null);
        eglSurface = egl.eglCreateWindowSurface(display, config, surface, null);
        egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
    }

    void destroyEgl() {
        // Guarded on context, so a second call, from the loop and then from run's finally, does
        // nothing.
        if (context != null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, eglSurface);
            egl.eglDestroyContext(display, context);
            context = null;
            manager.clearOwner(this);
        }
    }
}
