package com.belmevel.proed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.belmevel.lib.Edit;

public class Animations {

    static void fadeOut(View b) {
        Animation a = new AlphaAnimation(1f, 0f);
        a.setDuration(500);
        a.setStartOffset(2000);
        a.setAnimationListener(new FadeOutListener(b));
        b.startAnimation(a);
    }

    static void animateValue(EditorView minionView, float min, float max, ZoomListener listener) {
        Animation a = new ZoomAnimation(min, max, listener);
        a.setDuration((int)(10 * (max - min) * 200));

        Edit voodoo = Edit.get(null);
        a.setAnimationListener(new ZoomResetListener(voodoo, max));

        minionView.startAnimation(a);
    }

    static void fadeIn(View b) {
        Animation a = new AlphaAnimation(0f, 1f);
        a.setDuration(500);
        a.setAnimationListener(new VisibilityAnimationListener(b));

        b.startAnimation(a);
    }
}
