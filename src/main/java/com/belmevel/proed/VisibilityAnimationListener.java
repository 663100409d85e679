/*
 * Ties a view's visibility to an animation. The view is made visible when the animation starts and
 * invisible when it ends. Alpha is reset to fully opaque both times.
 */
package com.belmevel.proed;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    final View view;

    VisibilityAnimationListener(View view) {
        this.view = view;
    }

    public void onAnimationEnd(Animation ani) {
        view.setVisibility(View.INVISIBLE);
        // Resets alpha after hiding, so the next time the view is shown it does not keep a faded
        // value.
        view.setAlpha(1.0f);
    }

    public void onAnimationRepeat(Animation ani) {
    }

    public void onAnimationStart(Animation ani) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0f);
    }
}
