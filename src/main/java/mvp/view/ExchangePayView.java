/*
 * View contract for exchanging: receives the exchange result and the payment info.
 */
package mvp.view;

import lemi.top.babybooks.bean.ExchangeInfo;
import lemi.top.babybooks.bean.PayInfo;

public interface ExchangePayView extends BaseView {
    void exchangeSuccess(ExchangeInfo info);
    void showPayInfo(PayInfo payInfo);
}
