/*
 * Offers original, horizontal and vertical flips in one option group and applies the choice to the
 * editor. The first change pushes a "flip" entry, and later changes update it. Apply keeps the
 * draft and cancel restores the saved params.
 */
package com.belmevel.proed;

import java.util.ArrayList;
import java.util.List;

public class FlipTool extends FuiWidget {

    FlipState params = new FlipState(this);
    FlipState draft = null;

    FlipTool(MenuController controller) {
        super(controller);
    }

    @Override
    void onOptionChanged(int g, int o) {
        // Choice ids 1..3 become directions 0..2, in the order original, horizontal, vertical
        // given by their titles.
        draft.dir = o - 1;
        if(stackLevel < 0)
            stackLevel = editor.push("flip", draft);
        else
            editor.set(draft);
    }

    @Override
    int indexFor(int g) {
        // Always reports choice 1 as the selected one, whatever direction is set.
        return 1;
    }

    @Override
    void init() {
        List choices = new ArrayList();
        choices.add(new AspectChoice(this,1, R.drawable.orig, R.string.fui_title_flip_orig));
        choices.add(new AspectChoice(this, 2, R.drawable.fliph, R.string.fui_title_flip_hor));
        choices.add(new AspectChoice(this, 3, R.drawable.flipv, R.string.fui_title_flip_ver));

        items.add(new OptionItem(this, 1, 2, 0, 0, choices));
    }

    @Override
    void onReset() {
        params = new FlipState(this);
    }

    @Override
    void onItemSelected() {
        draft = new FlipState(this, params);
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
