/*
 * View contract for a goods list screen that also receives payment info.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.Goods;
import lemi.top.babybooks.bean.PayInfo;

public interface GoodsView extends BaseView {
    void showGoodsList(List<Goods> goods);
    void showPayInfo(PayInfo payInfo);
}
