package api;

import io.reactivex.functions.Function;

import lemi.top.babybooks.bean.StoryResult;

public final class StoryResultPostMapper implements Function<StoryResult, StoryResult> {
    public static final StoryResultPostMapper INSTANCE = new StoryResultPostMapper();

    private StoryResultPostMapper() {
    }

    @Override
    public StoryResult apply(StoryResult result) throws Exception {
        return GoodsPayApi.filterGoods(result);
    }
}
