/*
 * Wraps GoodsPayApi.filterGoods as an RxJava Function, so a goods StoryResult can be filtered
 * inside a map step. It holds no state, and its private constructor leaves INSTANCE as the one
 * shared object.
 */
package api;

import io.reactivex.functions.Function;

import java.util.List;

import lemi.top.babybooks.bean.Goods;
import lemi.top.babybooks.bean.StoryResult;

public final class StoryResultPostMapper implements Function<StoryResult<List<Goods>>, StoryResult<List<Goods>>> {
    public static final StoryResultPostMapper INSTANCE = new StoryResultPostMapper();

    private StoryResultPostMapper() {
    }

    @Override
    public StoryResult<List<Goods>> apply(StoryResult<List<Goods>> result) throws Exception {
        return GoodsPayApi.filterGoods(result);
    }
}
