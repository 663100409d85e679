/*
 * Non-opaque OpenGL ES 2 editor view whose frames are drawn by a PreviewRenderer.
 */
package com.belmevel.proed;

import android.content.Context;

class PreviewSurfaceView extends EditorView {

    public PreviewSurfaceView(final Context context) {
        super(context);
        configure(context);
    }

    private void configure(final Context context) {
        // Client version and config sizes are set before setRenderer, which is the order these
        // setters are called in here.
        setOpaque(false);
        setEGLContextClientVersion(2);
        setEglConfigSizes(8, 8, 8, 8, 0, 0);
        setRenderer(new PreviewRenderer(context));
        setRenderMode(0);
    }
}
