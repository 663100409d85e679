/*
 * Chooses the EGL config for the GL thread in two stages: EGL first returns every config meeting
 * the requested sizes and renderable type, then a scan keeps the first whose sizes pass a stricter
 * test. RenderOwner.createEgl calls it with the view's clientVersion, which selects ES 2 or ES 1
 * renderability.
 */
package com.belmevel.proed;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

// Picks the EGL config whose color sizes match and whose depth and stencil sizes are large enough.
class EglConfigChooser {
    final EditorView view;
    /**
     * Order is red, green, blue, alpha, depth, stencil, matching the indices of the attributes
     * array in chooseConfig.
     */
    final int[] sizes;

    EglConfigChooser(EditorView view, int red, int green, int blue, int alpha, int depth, int stencil) {
        this.view = view;
        this.sizes = new int[]{red, green, blue, alpha, depth, stencil};
    }

    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = {
                EGL10.EGL_RED_SIZE, sizes[0],
                EGL10.EGL_GREEN_SIZE, sizes[1],
                EGL10.EGL_BLUE_SIZE, sizes[2],
                EGL10.EGL_ALPHA_SIZE, sizes[3],
                EGL10.EGL_DEPTH_SIZE, sizes[4],
                EGL10.EGL_STENCIL_SIZE, sizes[5],
                EGL10.EGL_RENDERABLE_TYPE, view.clientVersion == 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES_BIT,
                EGL10.EGL_NONE};
        int[] count = new int[1];
        // The first call passes no array only to learn how many configs qualify; the second fills
        // an array of exactly that size.
        egl.eglChooseConfig(display, spec, null, 0, count);
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, spec, configs, configs.length, count);
        int[] attributes = {EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
                EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE};
        int[] value = new int[1];
        for (EGLConfig config : configs) {
            boolean matches = true;
            for (int i = 0; i < attributes.length && matches; ++i) {
                egl.eglGetConfigAttrib(display, config, attributes[i], value);
                // eglChooseConfig treats sizes as minimums, so indices 0 to 3 are rechecked for an
                // exact match, for example rejecting 8-bit red when 5 was asked; depth and
                // stencil, indices 4 and 5, only need to reach the request.
                matches = i < 4 ? value[0] == sizes[i] : value[0] >= sizes[i];
            }
            if (matches) {
                return config;
            }
        }
        // Also reached when EGL reports zero candidates, since the loop then has nothing to scan.
        throw new IllegalArgumentException("No EGL config matches");
    }
}
