/*
 * View contract for a screen that receives a list of books.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.Book;

public interface BookListView extends BaseView {
    void showBooks(List<Book> books);
}
