/*
 * Lets the user pick a crop aspect and commits the rectangle drawn in cropView. reset shows the
 * overlay sized to the image's aspect, each option click stores the aspect id in draft and passes
 * its ratio to cropView, and onApply reads the normalized rectangle back and pushes it as a "crop"
 * entry. popStack hides the overlay.
 */
package com.belmevel.proed;

import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CropWidget extends FuiWidget {
    /**
     * Indexed by aspect id: choice id i in init uses entry i, e.g. id 4 gives 0.75, which is 3 /
     * 4.
     */
    static final float[] ASPECT_RATIOS = new float[]{0.0F, 0.0F, 100.0F, 1.0F, 0.75F, 1.3333334F, 0.6666667F, 1.5F, 1.7777778F};
    CropParams current = new CropParams(this);
    CropParams draft = null;
    /**
     * Field initializers run after super(controller), so activity must already be set by
     * FuiWidget's constructor when this lookup runs.
     */
    CropView cropView = (CropView) this.activity.findViewById(R.id.crop_view);

    CropWidget(MenuController controller) {
        super(controller);
    }

    @Override
    void onOptionChanged(int id, int aspect) {
        this.draft.aspect = aspect;
        this.cropView.setCropAspect(ASPECT_RATIOS[this.draft.aspect]);
    }

    @Override
    void reset() {
        super.reset();
        Point size = new Point();
        this.host.callback.getImageSize(size);
        // Float division; a height of zero gives infinity or NaN rather than an exception.
        this.cropView.setImgAspect((float) size.x / size.y);
        this.cropView.setRenderControl(this.host.session);
        this.cropView.setCropAspect(ASPECT_RATIOS[this.current.aspect]);
        this.cropView.setCropVisible(true);
    }

    @Override
    void popStack() {
        super.popStack();
        this.cropView.setCropVisible(false);
    }

    @Override
    int indexFor(int id) {
        return this.current.aspect;
    }

    @Override
    void init() {
        List choices = new ArrayList();
        choices.add(new AspectChoice(this, 1, R.drawable.crop_free, R.string.fui_title_crop_free));
        choices.add(new AspectChoice(this, 2, R.drawable.crop_orig, R.string.fui_title_crop_orig));
        choices.add(new AspectChoice(this, 3, R.drawable.crop_1_1, R.string.fui_title_crop_1_1));
        choices.add(new AspectChoice(this, 4, R.drawable.crop_3_4, R.string.fui_title_crop_3_4));
        choices.add(new AspectChoice(this, 5, R.drawable.crop_4_3, R.string.fui_title_crop_4_3));
        choices.add(new AspectChoice(this, 6, R.drawable.crop_2_3, R.string.fui_title_crop_2_3));
        choices.add(new AspectChoice(this, 7, R.drawable.crop_3_2, R.string.fui_title_crop_3_2));
        choices.add(new AspectChoice(this, 8, R.drawable.crop_16_9, R.string.fui_title_crop_16_9));
        this.items.add(new OptionItem(this, 1, 2, 0, 0, choices));
    }

    @Override
    void onReset() {
        this.current = new CropParams(this);
    }

    @Override
    void onItemSelected() {
        this.draft = new CropParams(this, this.current);
    }

    @Override
    void onApply() {
        this.current = this.draft;
        RectF crop = this.cropView.getNormalizedCrop();
        // Empty rectangles and ones with area 1 or more are skipped. Example: left 0.1, top 0.2,
        // width 0.5, height 0.3 gives y = 1 - 0.2 - 0.3 = 0.5.
        if (!crop.isEmpty() && !(crop.width() * crop.height() >= 1.0F)) {
            this.current.x = crop.left;
            // Stored with the vertical axis flipped
            this.current.y = 1.0F - crop.top - crop.height();
            this.current.w = crop.width();
            this.current.h = crop.height();
            this.editor.push("crop", this.current);
        } else {
            Log.w("FuiWidgetCrop", "Ignoring crop " + crop);
        }
    }

    /**
     * Nothing to undo: option changes only reach cropView, and editor gets a crop entry only in
     * onApply.
     */
    @Override
    void onCancel() {
    }
}
