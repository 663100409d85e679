/*
 * Animates the editor's zoom from startScale to endScale, with pan held at the origin. The
 * listener is notified after each frame.
 */
package com.belmevel.proed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.belmevel.lib.Edit;

public class ZoomAnimation extends Animation {
    Edit edit = Edit.get(null);
    ZoomListener listener;
    float startScale;
    float endScale;

    ZoomAnimation(float startScale, float endScale, ZoomListener listener) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: start 1 and end 3 at interpolated time 0.5 give scale 1 + 2 × 0.5 = 2.
        float scale = startScale + (endScale - startScale) * interpolatedTime;
        edit.setPanAndZoom(0.0f, 0.0f, scale);
        // Passes false on every frame.
        listener.onZoomUpdate(false);
    }

}
