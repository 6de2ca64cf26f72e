/*
 * Fetches the books for one novel_id from the getTbkGoods endpoint and passes them, through
 * RxHelper's main-thread result transformer, to the caller's subscriber as a list of Book.
 */
package api;

import app.remote.RxHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.Book;

public class BookApi extends ApiBase {

    public Disposable getBookList(long novel_id, ResultSubscribe<List<Book>> subscribe) {
        return getService().getTbkGoods(novel_id)
                .compose(RxHelper.<List<Book>>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }
}
