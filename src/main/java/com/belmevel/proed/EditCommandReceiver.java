package com.belmevel.proed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class EditCommandReceiver extends BroadcastReceiver {
    final EditActivity activity;

    EditCommandReceiver(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.ready) {
            Log.w("EditActivity", "onReceive: Not ready");
            return;
        }
        int type = intent.getIntExtra("type", -1);
        int arg0 = intent.getIntExtra("intArg0", -1);
        int arg1 = intent.getIntExtra("intArg1", -1);
        String strarg0 = intent.getStringExtra("strArg0");
        String strarg1 = intent.getStringExtra("strArg1");
        switch (type) {
            case 1: {
                activity.commandArg0 = arg0;
                activity.commandArg1 = arg1;
                activity.edit.requestRenderCallback();
                activity.editView.refresh();
            }
            break;

            case 3: {
                activity.commandArg0 = arg0;
                activity.commandArg1 = arg1;
                activity.applyCommand();
                activity.editView.refresh();
            }
            break;

            case 4:
                activity.applyPatch(arg0, arg1, strarg0, strarg1);
                break;

            case 2:
                activity.finishEdit(false);
                break;
        }
    }
}
