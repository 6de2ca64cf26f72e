/*
 * View contract for a screen that receives prize records and payment info.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.PayInfo;
import lemi.top.babybooks.bean.PrizeRecord;

public interface PrizeView extends BaseView {
    void showPrizes(List<PrizeRecord> prizes);
    void showPayInfo(PayInfo payInfo);
}
