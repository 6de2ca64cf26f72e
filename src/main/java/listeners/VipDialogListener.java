/*
 * Closes the VIP screen from its bottom dialog: cancel and confirm do the same steps, so the
 * caller gets RESULT_OK with "success" true whichever button is pressed.
 */
package listeners;

import app.widget.BottomDialog;

import android.app.Activity;
import android.content.Intent;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.ui.VipActivity;

public class VipDialogListener implements BottomDialog.BottomDialogListener {
    public final VipActivity activity;

    public VipDialogListener(VipActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(BottomDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("success", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // Called right after finish so it applies to this closing transition: no enter animation
        // and a slide-out to the bottom.
        activity.overridePendingTransition(0, R.anim.dialog_leave_to_bottom);
    }
    @Override
    public void onOk(BottomDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("success", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.dialog_leave_to_bottom);
    }
}
