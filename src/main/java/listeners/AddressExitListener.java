/*
 * Confirms leaving the address screen: OK closes the activity, and cancel only dismisses the
 * dialog.
 */
package listeners;

import app.widget.CommonDialog;

import lemi.top.babybooks.mvp.ui.AddressActivity;

public class AddressExitListener implements CommonDialog.CommonDialogListener {

    private final AddressActivity activity;

    public AddressExitListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(CommonDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(CommonDialog dialog) {
        // finish() only schedules the close, so the dialog is still dismissed afterward.
        this.activity.finish();
        dialog.dismiss();
    }
}
