/*
 * Calls get for every index of an ObjectBox LazyList when run, bounding the loop by the list's
 * size field, so each entry is loaded once.
 */
package app.query.tasks;

import io.objectbox.query.LazyList;

public class LazyListPreloader implements Runnable {

    public final LazyList list;

    public LazyListPreloader(LazyList list) {
        this.list = list;
    }

    @Override
    public void run() {
        for (int i = 0; i < list.size; i++) {
            list.get(i);
        }
    }

}
