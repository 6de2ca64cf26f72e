/*
 * Wraps StorySetDownloadApi.fillDownloadCounts as an RxJava Function for
 * StorySetDownloadApi.getStorySets; it holds no state, and its private constructor leaves INSTANCE
 * as the one shared object.
 */
package api;

import io.reactivex.functions.Function;

import java.util.List;

import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.StoryResult;

/**
 * Merges the local download counts into a story set result.
 */
public final class StorySetDownloadCountMapper implements Function<StoryResult<List<StorySet>>, StoryResult<List<StorySet>>> {
    public static final StorySetDownloadCountMapper INSTANCE = new StorySetDownloadCountMapper();

    private StorySetDownloadCountMapper() {
    }

    @Override
    public StoryResult<List<StorySet>> apply(StoryResult<List<StorySet>> result) throws Exception {
        return StorySetDownloadApi.fillDownloadCounts(result);
    }
}
