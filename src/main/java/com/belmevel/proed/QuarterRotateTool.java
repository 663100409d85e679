/*
 * Offers four fixed rotations as choices and applies the chosen angle to the editor. The first
 * change pushes a "qrot" entry, and later changes update it. Apply keeps the draft and cancel
 * restores the saved params.
 */
package com.belmevel.proed;

import java.util.ArrayList;
import java.util.List;

public class QuarterRotateTool extends FuiWidget {

    /**
     * Indexed by the 1-based choice id, with slot 0 as padding. Id 1 gives 0, 2 gives 270, 3 gives
     * 90 and 4 gives 180, matching the choice titles.
     */
    static final int[] ROTATIONS = {0, 0, 270, 90, 180};

    QuarterRotateState params = new QuarterRotateState(this);
    QuarterRotateState draft = null;

    QuarterRotateTool(MenuController controller) {
        super(controller);
    }

    @Override
    void onOptionChanged(int g, int o) {
        draft.rot = ROTATIONS[o];
        if(stackLevel < 0)
            stackLevel = editor.push("qrot", draft);
        else
            editor.set(draft);
    }

    @Override
    int indexFor(int g) {
        // Always highlights the first choice.
        return 1;
    }

    @Override
    void init() {
        List choices = new ArrayList();
        choices.add(new AspectChoice(this,1, R.drawable.orig, R.string.fui_title_qrot_orig));
        choices.add(new AspectChoice(this, 2, R.drawable.qrot270, R.string.fui_title_qrot_270));
        choices.add(new AspectChoice(this, 3, R.drawable.qrot90, R.string.fui_title_qrot_90));
        choices.add(new AspectChoice(this, 4, R.drawable.qrot180, R.string.fui_title_qrot_180));

        items.add(new OptionItem(this, 1, 2, 0, 0, choices));
    }

    @Override
    void onReset() {
        params = new QuarterRotateState(this);
    }

    @Override
    void onItemSelected() {
        draft = new QuarterRotateState(this, params);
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
