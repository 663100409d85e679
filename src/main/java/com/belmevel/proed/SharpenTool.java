/*
 * Slider tool for the "usm" edit. Selecting the item copies the committed state into a draft. The
 * first slider move, while stackLevel is below zero, pushes the draft onto the editor's stack, and
 * later moves replace the top. Apply keeps the draft, and cancel puts the editor back on the
 * committed state.
 */
package com.belmevel.proed;

public class SharpenTool extends FuiWidget {
    SharpenState current = new SharpenState(this);
    SharpenState draft = null;

    SharpenTool(MenuController controller) {
        super(controller);
    }

    @Override
    void onItemChanged(int id, int progress) {
        // draft is null until onItemSelected runs, so selection must come before any slider
        // change.
        this.draft.amount = this.fromProgress(progress);
        if (this.stackLevel < 0) {
            this.stackLevel = this.editor.push("usm", this.draft);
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
        this.items.add(new OptionItem(this, 1, 1, 0, R.string.fui_title_usm));
    }

    @Override
    void onReset() {
        this.current = new SharpenState(this);
    }

    @Override
    void onItemSelected() {
        this.draft = new SharpenState(this, this.current);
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
