/*
 * When an animation ends, sets the editor to a fixed zoom with pan at the origin. The final view
 * then matches that zoom, whatever scale the last frame applied.
 */
package com.belmevel.proed;

import android.view.animation.Animation;

import com.belmevel.lib.Edit;

final class ZoomResetListener implements Animation.AnimationListener {
    final Edit edit;
    final float zoom;

    ZoomResetListener(Edit edit, float zoom) {
        this.edit = edit;
        this.zoom = zoom;
    }

    public void onAnimationEnd(Animation ani) {
        edit.setPanAndZoom(0.0f, 0.0f, zoom);
    }

    public void onAnimationRepeat(Animation ani) {
    }

    public void onAnimationStart(Animation ani) {
    }
}
