/*
 * Renderer callbacks for surface creation, size changes and per-frame drawing, given GL10 and
 * EGLConfig.
 */
package com.belmevel.proed;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface SurfaceRenderer {
    void onDrawFrame(GL10 gl);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onSurfaceCreated(GL10 gl, EGLConfig config);
}
