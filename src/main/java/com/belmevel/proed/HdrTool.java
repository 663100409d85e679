/*
 * Adjusts three HDR values from sliders, storing the raw 0..1 slider value with no range mapping.
 * Reset pushes an "hdr" entry first, so slider moves update it with the draft. Apply keeps the
 * draft and cancel restores the saved params.
 */
package com.belmevel.proed;

public class HdrTool extends FuiWidget {

    HdrState params = new HdrState(this);
    HdrState draft = null;

    HdrTool(MenuController controller) {
        super(controller);
    }

    @Override
    void onItemChanged(int index, int progress) {
        float val = fromProgress(progress);
        switch(index) {
            case 1: draft.mic = val; break;
            case 2: draft.mac = val; break;
            case 3: draft.top = val; break;
        }
        editor.set(draft);
    }

    @Override
    void reset() {
        super.reset();
        // Pushes the saved params and marks history as pushed before any slider edit reaches
        // onItemChanged.
        stackLevel = editor.push("hdr", params);
        historyPushed = true;
        host.session.onZoomUpdate(true);
    }

    @Override
    int progressFor(int index) {
        float val = 0;
        switch(index) {
            case 1: val = params.mic; break;
            case 2: val = params.mac; break;
            case 3: val = params.top; break;
        }
        return toProgress(val);
    }

    @Override
    void init() {
        // Item id 2 is listed first. The id, not the list order, selects the field in
        // onItemChanged and progressFor.
        items.add(new OptionItem(this, 2, 1, R.drawable.hdr_mac, R.string.fui_title_hdr_mac));
        items.add(new OptionItem(this, 1, 1, R.drawable.hdr_mic, R.string.fui_title_hdr_mic));
        items.add(new OptionItem(this, 3, 1, R.drawable.hdr_top, R.string.fui_title_hdr_top));
    }

    @Override
    void onReset() {
        params = new HdrState(this);
    }

    @Override
    void onItemSelected() {
        draft = new HdrState(this, params);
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
