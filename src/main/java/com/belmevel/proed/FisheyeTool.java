/*
 * Edits fisheye strength, zoom, pan and background gray with four sliders. Each slider's 0..1
 * value is mapped into its own range and back. Reset pushes a "fisheye" entry up front, so slider
 * moves only update it with the draft. Apply keeps the draft and cancel restores the saved params.
 * Pan is disabled when the image is almost square.
 */
package com.belmevel.proed;

public class FisheyeTool extends FuiWidget {

    FisheyeParams params = new FisheyeParams(this);
    FisheyeParams draft = null;
    boolean nearIdentity = false;

    FisheyeTool(MenuController controller) {
        super(controller);
    }

    static int floatToGray(float f) {
        int gray = Math.round(f * 255);
        // Packs an opaque gray with the same byte in red, green and blue, e.g. 0.5 rounds to 128,
        // giving 0xFF808080.
        return 0x0ff000000 | (gray << 16) | (gray << 8) | gray;
    }

    static float grayToFloat(int c) {
        // Reads back only the low byte, so 0xFF808080 gives 128 / 255 ≈ 0.502 rather than exactly
        // 0.5.
        return (c & 0x0ff) / 255f;
    }

    @Override
    void clearCaches() {
        Point size = new Point();
        host.callback.getImageSize(size);
        // Near-square means width/height is within 0.05 of 1, e.g. 1000x980 gives 1.0204, so pan
        // is disabled.
        nearIdentity = Math.abs(((float)size.x / size.y) - 1.0f) < 0.05;

        super.clearCaches();
    }

    @Override
    void onItemChanged(int index, int value) {
        float val = fromProgress(value);
        switch(index) {
            // Each slider value is lerped into its field's range. The background is stored as a
            // packed gray int, not a float.
            case 1: draft.val = lerp(val, 0, 0.7f); break;
            case 2: draft.zoom = lerp(val, 0.90f, 1.5f); break;
            case 3: draft.pan = lerp(val, -1, 1); break;
            case 4: draft.bg = floatToGray(lerp(val, 0, 1)); break;
        }
        editor.set(draft);
    }

    @Override
    void reset() {
        super.reset();
        stackLevel = editor.push("fisheye", params);
        historyPushed = true;
        host.session.onZoomUpdate(false);
    }

    @Override
    int progressFor(int index) {
        float val = 0;
        switch(index) {
            // Inverts the mappings in onItemChanged, reading the saved params rather than the
            // draft.
            case 1: val = normalize(params.val, 0, 0.7f); break;
            case 2: val = normalize(params.zoom, 0.9f, 1.5f); break;
            case 3: val = normalize(params.pan, -1, 1); break;
            case 4: val = normalize(grayToFloat(params.bg), 0, 1); break;
        }
        return toProgress(val);
    }

    @Override
    boolean isOptionEnabled(int index) {
        return index != 3 || !nearIdentity;
    }

    @Override
    void init() {
        items.add(new OptionItem(this, 1, 1, R.drawable.strength, R.string.fui_title_fisheye_val));
        items.add(new OptionItem(this, 2, 1, R.drawable.zoom, R.string.fui_title_fisheye_zoom));
        items.add(new OptionItem(this, 3, 1, R.drawable.pan, R.string.fui_title_fisheye_pan));
        items.add(new OptionItem(this, 4, 1, R.drawable.fisheye_bg, R.string.fui_title_fisheye_bg));
    }

    @Override
    int hintRes() {
        return R.string.fui_title_fisheye;
    }

    @Override
    void onReset() {
        params = new FisheyeParams(this);
    }

    @Override
    void onItemSelected() {
        draft = new FisheyeParams(this, params);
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
