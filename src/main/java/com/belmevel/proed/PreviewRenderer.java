/*
 * Forwards each GL callback to the shared Edit engine: frames go to draw, size changes to surface,
 * and surface creation records the GL renderer string once in the GlRenderer singleton.
 */
package com.belmevel.proed;

import android.content.Context;

import com.belmevel.lib.Edit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Renders the engine's preview into the editor's GL surface.
class PreviewRenderer implements SurfaceRenderer {
    final Edit editor;

    PreviewRenderer(Context context) {
        editor = Edit.get(context);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        editor.draw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        editor.surface(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GlRenderer renderer = GlRenderer.getInstance();
        // Only read while no string is stored; a null result leaves hasInfo false, so a later
        // surface creation tries again.
        if (!renderer.hasInfo) {
            renderer.info = gl.glGetString(GL10.GL_RENDERER);
            renderer.hasInfo = renderer.info != null;
        }
    }
}
