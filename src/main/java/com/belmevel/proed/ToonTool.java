/*
 * Edits four toon parameters with sliders, each mapped into its own range: sob 0.01..1, sha and bg
 * 0..1, quant 2..12. Reset pushes a "toon" entry up front, so slider moves only update it with the
 * draft. Apply keeps the draft and cancel restores the saved params.
 */
package com.belmevel.proed;

public class ToonTool extends FuiWidget {

    ToonState params = new ToonState(this);
    ToonState draft = null;

    boolean dirty = false;

    ToonTool(MenuController controller) {
        super(controller);
    }

    @Override
    void onItemChanged(int index, int value) {
        float val = fromProgress(value);
        switch(index) {
            case 1: draft.sob = lerp(val, 0.01f, 1); break;
            case 2: draft.sha = lerp(val, 0, 1); break;
            // quant keeps the fractional lerp result, e.g. slider 0.25 gives 2 + 0.25 * 10 = 4.5,
            // with no rounding here.
            case 3: draft.quant = lerp(val, 2, 12); break;
            case 4: draft.bg = lerp(val, 0, 1); break;
        }
        editor.set(draft);
    }

    @Override
    void reset() {
        super.reset();
        stackLevel = editor.push("toon", params);
        historyPushed = true;
        host.session.onZoomUpdate(true);
    }

    @Override
    int progressFor(int index) {
        float val = 0;
        switch(index) {
            // Inverts each mapping in onItemChanged using the saved params, e.g. quant 7 gives (7
            // - 2) / 10 = 0.5.
            case 1: val = normalize(params.sob, 0.01f, 1); break;
            case 2: val = normalize(params.sha, 0, 1); break;
            case 3: val = normalize(params.quant, 2, 12); break;
            case 4: val = normalize(params.bg, 0, 1); break;
        }
        return toProgress(val);
    }

    @Override
    void init() {
        items.add(new OptionItem(this, 1, 1, R.drawable.toon_sob, R.string.fui_title_toon_sob));
        // The list order is sob, quant, sha, bg. Item ids, not list order, pick the field in
        // onItemChanged and progressFor.
        items.add(new OptionItem(this, 3, 1, R.drawable.toon_quant, R.string.fui_title_toon_quant));
        items.add(new OptionItem(this, 2, 1, R.drawable.toon_sha, R.string.fui_title_toon_sha));
        items.add(new OptionItem(this, 4, 1, R.drawable.toon_bg, R.string.fui_title_toon_bg));
    }

    @Override
    int hintRes() {
        return R.string.fui_title_toon;
    }

    @Override
    void onReset() {
        params = new ToonState(this);
    }

    @Override
    void onItemSelected() {
        draft = new ToonState(this, params);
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
