/*
 * Builds and starts view animations: a delayed fade to transparent, a fade to opaque, and a zoom
 * animation from min to max. The zoom animation is paired with a listener that gets the editor and
 * the end value.
 */
package com.belmevel.proed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.belmevel.lib.Edit;

public class Animations {

    static void fadeOut(View view) {
        Animation animation = new AlphaAnimation(1f, 0f);
        // The fade lasts 500 ms but starts after a 2000 ms offset, so the view stays fully visible
        // for two seconds first.
        animation.setDuration(500);
        animation.setStartOffset(2000);
        animation.setAnimationListener(new FadeOutListener(view));
        view.startAnimation(animation);
    }

    static void animateValue(EditorView view, float min, float max, ZoomListener listener) {
        Animation animation = new ZoomAnimation(min, max, listener);
        // Duration grows with the range at 2000 ms per unit, e.g. min 1.0 to max 1.5 gives 10 *
        // 0.5 * 200 = 1000 ms.
        animation.setDuration((int)(10 * (max - min) * 200));

        Edit editor = Edit.get(null);
        animation.setAnimationListener(new ZoomResetListener(editor, max));

        view.startAnimation(animation);
    }

    static void fadeIn(View view) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        animation.setAnimationListener(new VisibilityAnimationListener(view));

        view.startAnimation(animation);
    }
}
