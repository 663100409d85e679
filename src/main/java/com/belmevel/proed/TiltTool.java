/*
 * Edits tilt angle and size with two sliders. The angle is stored negated, in 0..-90, and the size
 * in 0..1. Reset pushes a "tilt2" entry first, so slider moves update it with the draft. Apply
 * keeps the draft and cancel restores the saved params.
 */
package com.belmevel.proed;

public class TiltTool extends FuiWidget {

    TiltState params = new TiltState(this);
    TiltState draft = null;

    TiltTool(MenuController controller) {
        super(controller);
    }

    @Override
    void onItemChanged(int index, int value) {
        float val = fromProgress(value);
        switch(index) {
            // Slider 0.5 gives -45. progressFor negates the angle back before normalizing, so the
            // slider returns to the same spot.
            case 1: draft.angle = -lerp(val, 0, 90); break;
            case 2: draft.size = lerp(val, 0, 1); break;
        }
        editor.set(draft);
    }

    @Override
    void reset() {
        super.reset();
        // Pushes the saved params up front and marks history as pushed, so onItemChanged only
        // needs set.
        stackLevel = editor.push("tilt2", params);
        historyPushed = true;
        host.session.onZoomUpdate(true);
    }

    @Override
    int progressFor(int index) {
        float val = 0;
        switch(index) {
            case 1: val = normalize(-params.angle, 0, 90); break;
            case 2: val = normalize(params.size, 0, 1); break;
        }
        return toProgress(val);
    }

    @Override
    void init() {
        items.add(new OptionItem(this, 1, 1, R.drawable.tilt_angle, R.string.fui_title_tilt_angle));
        items.add(new OptionItem(this, 2, 1, R.drawable.tilt_size, R.string.fui_title_tilt_size));
    }

    @Override
    int hintRes() {
        return R.string.fui_title_tilt;
    }

    @Override
    void onReset() {
        params = new TiltState(this);
    }

    @Override
    void onItemSelected() {
        draft = new TiltState(this, params);
    }

    @Override
    void onApply() {
        params = draft;
    }

    @Override
    void onCancel() {
        editor.set(params);
    }
}
