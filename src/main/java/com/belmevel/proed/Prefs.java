/*
 * Builds an intent for the system's app details screen, addressed by a package URI, and starts it
 * from the held activity when the dialog button is clicked.
 */
package com.belmevel.proed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

// The storage prompt's Settings button: opens this app's page in the system settings.
class Prefs implements DialogInterface.OnClickListener {
    final MessageDialog dialog;
    final BaseActivity activity;

    Prefs(MessageDialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The URI takes the form package:<name>, which the settings screen uses to pick the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
