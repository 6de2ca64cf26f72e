package lemi.top.babybooks.mvp.presenter;

import api.BookApi;

import mvp.view.BookListView;

import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.Book;

/**
 * Loads the books for one story set. The callbacks call the view without a null check, so a view
 * must still be attached.
 */
public class BookPresenter extends BasePresenter<BookApi, BookListView> {

    public void getBookList(long setId) {
        showDialog();
        addDisposable(module.getBookList(setId, new ResultSubscribe<List<Book>>() {
            @Override
            public void onSuccess(List<Book> books) {
                dismissDialog();
                view.showBooks(books);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }

        }));
    }

    @Override
    public BookApi createModule() {
        return new BookApi();
    }

}
