/*
 * On OK, copies the prize record's express number to the clipboard and shows a "copied" toast;
 * cancel only dismisses the dialog.
 */
package listeners;

import app.widget.CommonDialog;

import util.ToastUtil;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.PrizeRecord;
import lemi.top.babybooks.mvp.ui.ExchangeActivity;
import util.ClipboardUtil;

public class ExchangeCopyDialogListener implements CommonDialog.CommonDialogListener {

    private final ExchangeActivity activity;
    private final PrizeRecord record;

    public ExchangeCopyDialogListener(ExchangeActivity activity, PrizeRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onCancel(CommonDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onOk(CommonDialog dialog) {
        dialog.dismiss();
        // The record is fixed at construction, so each dialog copies the number of the record it
        // was built for.
        ClipboardUtil.copy(this.record.getExpress_no(), this.activity);
        ToastUtil.showToast(StoryApp.context, "复制成功");
    }
}
