/*
 * Builds the alert shown when a tab needs a login. The message and button labels are looked up by
 * resource name. The positive button starts WebActivity with the login address in its "url" extra,
 * and cancel only closes the dialog.
 */
package com.norratia.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tells that the tab needs a login, and opens the login window on the login page.
 */
public class LoginDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(Norratia.getResourceIdByName("string", "norratia_login_needed"))
                .setPositiveButton(Norratia.getResourceIdByName("string", "norratia_login"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        // The address is the app's string resource norratia_login_url, found by
                        // name.
                        intent.putExtra("url", getString(Norratia.getResourceIdByName("string", "norratia_login_url")));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
