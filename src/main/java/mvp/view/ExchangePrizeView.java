/*
 * View contract for a prize list screen that can also report a successful exchange.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.ExchangeInfo;
import lemi.top.babybooks.bean.Prize;

public interface ExchangePrizeView extends BaseView {
    void showPrizes(List<Prize> prizes);
    void exchangeSuccess(ExchangeInfo info);
}
