/*
 * Applies Edit callback broadcasts to its EditActivity, reading a callback type plus two int and
 * two string arguments from the intent extras. Broadcasts that arrive while the activity is not
 * resumed are logged and dropped, not queued.
 */
package com.belmevel.proed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmevel.lib.Edit;

class EditCommandReceiver extends BroadcastReceiver {
    final EditActivity activity;

    EditCommandReceiver(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.resumed) {
            Log.w("EditActivity", "onReceive: Not ready");
            return;
        }
        // Missing int extras read as -1 and missing strings as null; a type that matches no case
        // is ignored.
        int type = intent.getIntExtra("type", -1);
        int arg0 = intent.getIntExtra("intArg0", -1);
        int arg1 = intent.getIntExtra("intArg1", -1);
        String strarg0 = intent.getStringExtra("strArg0");
        String strarg1 = intent.getStringExtra("strArg1");
        switch (type) {
            case Edit.CALLBACK_IMAGE_READY: {
                activity.imgWidth = arg0;
                activity.imgHeight = arg1;
                // Unlike a size change, a ready image also asks the editor for a render callback
                // before redrawing.
                activity.editor.requestRenderCallback();
                activity.previewView.refresh();
            }
            break;

            case Edit.CALLBACK_SIZE_CHANGED: {
                activity.imgWidth = arg0;
                activity.imgHeight = arg1;
                // A size change only recomputes pan and zoom for the new dimensions and redraws.
                activity.updatePanZoom();
                activity.previewView.refresh();
            }
            break;

            case Edit.CALLBACK_SAVE_DONE:
                activity.saveAndOpenViewer(arg0, arg1, strarg0, strarg1);
                break;

            case Edit.CALLBACK_RENDER_READY:
                activity.setBusy(false);
                break;
        }
    }
}
