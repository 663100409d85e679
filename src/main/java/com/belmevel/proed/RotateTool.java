/*
 * Rotates freely within ±20 degrees from one slider. The preview goes through the editor's
 * rotation view style rather than an editor entry. The "frot" entry is pushed only on apply, and
 * popping the stack returns the view to normal style.
 */
package com.belmevel.proed;

import com.belmevel.lib.Edit;

public class RotateTool extends FuiWidget {

    RotateState params = new RotateState(this);
    RotateState draft = null;

    RotateTool(MenuController controller) {
        super(controller);
    }

    @Override
    void onItemChanged(int i, int v) {
        float val = fromProgress(v);
        switch(i) {
            // The sign is flipped: slider 0 gives +20, 0.5 gives 0 and 1 gives -20.
            case 1: draft.rot = -lerp(val, -20.0f, 20.0f); break;
        }

        editor.setView(Edit.VIEW_STYLE_ROT, draft.rot);
    }

    @Override
    void reset() {
        super.reset();
        // Each reset starts the preview at zero rotation.
        editor.setView(Edit.VIEW_STYLE_ROT, 0);
        host.session.onZoomUpdate(false);
    }

    @Override
    int progressFor(int i) {
        float val = 0;
        switch(i) {
            case 1: val = normalize(params.rot, -20.0f, 20.0f); break;
        }
        return toProgress(val);
    }

    @Override
    void popStack() {
        super.popStack();
        editor.setView(Edit.VIEW_STYLE_NORMAL, 0);
        host.session.onZoomUpdate(false);
    }

    @Override
    void init() {
        items.add(new OptionItem(this, 1, 1, 0, 0));
    }

    @Override
    void onReset() {
        params = new RotateState(this);
    }

    @Override
    void onItemSelected() {
        draft = new RotateState(this, params);
    }

    @Override
    void onApply() {
        stackLevel = editor.push("frot", draft);
    }

    @Override
    void onCancel() {
    }

    @Override
    boolean isBusy() {
        return true;
    }
}
