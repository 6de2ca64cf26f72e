/*
 * Answers a confirm dialog on the exchange screen where OK and cancel do the same thing: dismiss
 * the dialog with no other action.
 */
package listeners;

import app.widget.CommonDialog;

import lemi.top.babybooks.mvp.ui.ExchangeActivity;

public class ExchangeCancelDialogListener implements CommonDialog.CommonDialogListener {

    private final ExchangeActivity activity;

    public ExchangeCancelDialogListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(CommonDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(CommonDialog dialog) {
        dialog.dismiss();
    }
}
