/*
 * Confirms a prize exchange. For a prize whose be_entity is 1, it opens the address screen with
 * the prize id and price; otherwise it asks the presenter to exchange right away.
 */
package listeners;

import app.widget.CommonDialog;

import android.content.Intent;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Prize;
import lemi.top.babybooks.mvp.ui.AddressActivity;
import lemi.top.babybooks.mvp.ui.PrizeActivity;

public class PrizeConfirmListener implements CommonDialog.CommonDialogListener {

    private final PrizeActivity activity;
    private final Prize prize;

    public PrizeConfirmListener(PrizeActivity activity, Prize prize) {
        this.activity = activity;
        this.prize = prize;
    }

    @Override
    public void onCancel(CommonDialog dialog) {
        dialog.cancel();
    }

    @Override
    public void onOk(CommonDialog dialog) {
        // Only the value 1 takes the address path; any other value exchanges directly.
        if (this.prize.getBe_entity() == 1) {
            Intent data = new Intent(this.activity, AddressActivity.class);
            data.putExtra("id", this.prize.getId());
            data.putExtra("price", this.prize.getPrice());
            this.activity.startActivity(data);
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            this.activity.presenter.exchangePrize(this.prize.getId());
        }
        // Both branches end by cancelling the dialog, and the cancel button does only that.
        dialog.cancel();
    }
}
