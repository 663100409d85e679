/*
 * Edits red, green and blue balance factors through a draft that is previewed as a "bal2" editor
 * entry and then applied or cancelled. onItemSelected builds draft from current, onItemChanged
 * sets one channel and hands draft to editor, and progressFor maps current back to item positions.
 */
package com.belmevel.proed;

public class BalanceWidget extends FuiWidget {
    BalanceParams current = new BalanceParams(this);
    BalanceParams draft = null;

    BalanceWidget(MenuController controller) {
        super(controller);
    }

    @Override
    void onItemChanged(int id, int progress) {
        float value = this.fromProgress(progress);
        // All three channels use bounds 0 to 2, matching progressFor.
        if (id == 1) {
            this.draft.r = this.lerp(value, 0.0F, 2.0F);
        } else if (id == 2) {
            this.draft.g = this.lerp(value, 0.0F, 2.0F);
        } else if (id == 3) {
            this.draft.b = this.lerp(value, 0.0F, 2.0F);
        }

        // Only the first change pushes; stackLevel then holds the returned level and later changes
        // use editor.set.
        if (this.stackLevel < 0) {
            this.stackLevel = this.editor.push("bal2", this.draft);
        } else {
            this.editor.set(this.draft);
        }

    }

    @Override
    int progressFor(int id) {
        float value = 0.0F;
        if (id == 1) {
            value = this.normalize(this.current.r, 0.0F, 2.0F);
        } else if (id == 2) {
            value = this.normalize(this.current.g, 0.0F, 2.0F);
        } else if (id == 3) {
            value = this.normalize(this.current.b, 0.0F, 2.0F);
        }

        return this.toProgress(value);
    }

    @Override
    void init() {
        this.items.add(new OptionItem(this, 1, 1, R.drawable.bal_r, R.string.fui_title_bal_r, R.color.fui_red));
        this.items.add(new OptionItem(this, 2, 1, R.drawable.bal_g, R.string.fui_title_bal_g, R.color.fui_green));
        this.items.add(new OptionItem(this, 3, 1, R.drawable.bal_b, R.string.fui_title_bal_b, R.color.fui_blue));
    }

    @Override
    void onReset() {
        this.current = new BalanceParams(this);
    }

    @Override
    void onItemSelected() {
        this.draft = new BalanceParams(this, this.current);
    }

    @Override
    void onApply() {
        this.current = this.draft;
    }

    @Override
    void onCancel() {
        // Sends the last applied values back to editor, since draft was handed to it during
        // changes.
        this.editor.set(this.current);
    }
}
