/*
 * Shows a view while an animation plays and hides it when the animation ends, restoring alpha to 1
 * both times.
 */
package com.belmevel.proed;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
    final View view;

    FadeOutListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Alpha is reset after hiding so the view is fully opaque the next time it is made
        // visible.
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
