/*
 * Edits five image adjustments through a draft that is previewed live and then kept or dropped.
 * onItemSelected builds draft from current, and each onItemChanged writes one field of draft from
 * the item's progress and hands draft to editor, pushing an "adjust" entry on the first change.
 * onApply makes draft the current values, onCancel sends current back to editor, and progressFor
 * turns current back into progress positions for items 1 to 5.
 */
package com.belmevel.proed;

public class AdjustWidget extends FuiWidget {
    AdjustParams current = new AdjustParams(this);
    /**
     * Null until onItemSelected runs, so onItemChanged must not be called before it.
     */
    AdjustParams draft = null;

    AdjustWidget(MenuController controller) {
        super(controller);
    }

    @Override
    void onItemChanged(int id, int progress) {
        float value = this.fromProgress(progress);
        // Each id uses the same bounds here as in progressFor, so a value read back from current
        // returns to the same position; an unknown id leaves draft unchanged but still reaches
        // editor.
        if (id == 1) {
            this.draft.con = this.lerp(value, -1.0F, 1.0F);
        } else if (id == 2) {
            this.draft.sat = this.lerp(value, 0.0F, 2.0F);
        } else if (id == 3) {
            this.draft.gamma = this.lerp(value, 0.0F, 2.0F);
        } else if (id == 4) {
            this.draft.expo = this.lerp(value, -2.0F, 2.0F);
        } else if (id == 5) {
            this.draft.temp = this.lerp(value, 0.0F, 1.0F);
        }

        // Below zero means nothing has been pushed yet; the returned level is kept so later
        // changes go through editor.set instead of another push.
        if (this.stackLevel < 0) {
            this.stackLevel = this.editor.push("adjust", this.draft);
        } else {
            this.editor.set(this.draft);
        }

    }

    @Override
    int progressFor(int id) {
        float value = 0.0F;
        if (id == 1) {
            value = this.normalize(this.current.con, -1.0F, 1.0F);
        } else if (id == 2) {
            value = this.normalize(this.current.sat, 0.0F, 2.0F);
        } else if (id == 3) {
            value = this.normalize(this.current.gamma, 0.0F, 2.0F);
        } else if (id == 4) {
            value = this.normalize(this.current.expo, -2.0F, 2.0F);
        } else if (id == 5) {
            value = this.normalize(this.current.temp, 0.0F, 1.0F);
        }

        return this.toProgress(value);
    }

    @Override
    void init() {
        this.items.add(new OptionItem(this, 1, 1, R.drawable.con, R.string.fui_title_adj_con));
        this.items.add(new OptionItem(this, 2, 1, R.drawable.sat, R.string.fui_title_adj_sat));
        this.items.add(new OptionItem(this, 3, 1, R.drawable.bri, R.string.fui_title_adj_bri));
        this.items.add(new OptionItem(this, 4, 1, R.drawable.expo, R.string.fui_title_adj_expo));
        this.items.add(new OptionItem(this, 5, 1, R.drawable.temp, R.string.fui_title_adj_temp));
    }

    @Override
    void onReset() {
        this.current = new AdjustParams(this);
    }

    @Override
    void onItemSelected() {
        this.draft = new AdjustParams(this, this.current);
    }

    @Override
    void onApply() {
        // From here current and draft are the same object until the next onItemSelected builds a
        // fresh draft.
        this.current = this.draft;
    }

    @Override
    void onCancel() {
        this.editor.set(this.current);
    }
}
