/*
 * Passes user-made seek bar moves to the owning widget as its current item id and the new
 * progress, then asks the host session for a zoom update. Touch start and stop events do nothing.
 */
package com.belmevel.proed;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FuiWidget owner;

    SeekBarListener(FuiWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changed from code arrives with fromUser false and is skipped.
        if (fromUser) {
            this.owner.onItemChanged(this.owner.currentId, progress);
            this.owner.host.session.onZoomUpdate(false);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
