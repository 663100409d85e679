/*
 * Slider tool for the "vig" edit, with the same draft and commit cycle. onItemSelected copies the
 * committed state into a draft, and slider moves write its amount. The first move pushes it when
 * stackLevel is negative; later moves overwrite the editor's top entry. Apply keeps the draft, and
 * cancel restores the committed state.
 */
package com.belmevel.proed;

public class VignetteTool extends FuiWidget {
    VignetteState current = new VignetteState(this);
    VignetteState draft = null;

    VignetteTool(MenuController controller) {
        super(controller);
    }

    @Override
    void onItemChanged(int id, int progress) {
        // Needs onItemSelected to have run first; until then draft is null.
        this.draft.amount = this.fromProgress(progress);
        if (this.stackLevel < 0) {
            this.stackLevel = this.editor.push("vig", this.draft);
        } else {
            this.editor.set(this.draft);
        }

    }

    @Override
    int progressFor(int id) {
        return this.toProgress(this.current.amount);
    }

    @Override
    void init() {
        this.items.add(new OptionItem(this, 1, 1, 0, R.string.fui_title_vig));
    }

    @Override
    void onReset() {
        this.current = new VignetteState(this);
    }

    @Override
    void onItemSelected() {
        this.draft = new VignetteState(this, this.current);
    }

    @Override
    void onApply() {
        this.current = this.draft;
    }

    @Override
    void onCancel() {
        this.editor.set(this.current);
    }
}
