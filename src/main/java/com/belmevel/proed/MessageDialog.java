/*
 * Shows a message with a dismiss button, and optionally a settings button, inside a dialog
 * fragment. The message and a flag set are stored in the fragment's argument bundle, so they
 * survive the fragment being recreated. onCreateDialog reads them back from there. Both button
 * listeners get this fragment and its activity.
 */
package com.belmevel.proed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class MessageDialog extends DialogFragment {

    public static MessageDialog newInstance(String mesg) {
        // Flags of 0 give a dialog with only the dismiss button.
        return newInstance(mesg, 0);
    }

    public static MessageDialog newInstance(String mesg, int flags) {
        MessageDialog dialogFragment = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("message", mesg);
        args.putInt("flags", flags);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        final BaseActivity activity = (BaseActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).
                setMessage(getArguments().getString("message")).
                setPositiveButton(R.string.dismiss, new DismissListener(this, activity));
        int flags = getArguments().getInt("flags");
        // Flag 1 adds a settings button
        if ((flags & 1) != 0) {
            // Example: flags 3 has bit 1 set, so the settings button appears; flags 2 leaves it
            // out.
            builder.setNeutralButton(R.string.settings, new Prefs(this, activity));
        }
        return builder.create();
    }
}
