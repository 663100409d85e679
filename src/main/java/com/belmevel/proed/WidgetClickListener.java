/*
 * Handles clicks on a FuiWidget's views: nothing happens while owner.locked is set, ok and cancel
 * apply or discard the current item, and any other view is looked up as an AspectChoice whose id
 * becomes the selection.
 */
package com.belmevel.proed;

import android.view.View;

class WidgetClickListener implements View.OnClickListener {
    final FuiWidget owner;

    WidgetClickListener(FuiWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!this.owner.locked) {
            int id = view.getId();
            if (id != R.id.ok && id != R.id.cancel) {
                // Views missing from optionViewItems give null and are ignored.
                AspectChoice choice = (AspectChoice) this.owner.optionViewItems.get(view);
                if (choice != null) {
                    this.owner.updateSelection(choice.id);
                    this.owner.onOptionChanged(this.owner.currentId, choice.id);
                    if (choice.titleRes > 0) {
                        this.owner.setTitleRes(choice.titleRes);
                    } else if (choice.label != null) {
                        this.owner.setTitle(choice.label);
                    }

                    this.owner.host.session.onZoomUpdate(false);
                }
            } else {
                // Passes true for ok and false for cancel.
                this.owner.applyItem(this.owner.currentId, id == R.id.ok);
            }
        }

    }
}
