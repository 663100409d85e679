/*
 * Builds an EGL config chooser for the editor view, passing a depth value of 16 only when
 * needDepth is set.
 */
package com.belmevel.proed;

class ComponentConfigChooser extends EglConfigChooser {
    final EditorView surfaceView;

    public ComponentConfigChooser(final EditorView surfaceView,
            boolean needDepth) {
        super(surfaceView, 8, 8, 8, 0, needDepth ? 16 : 0, 0);
        this.surfaceView = surfaceView;
    }
}
