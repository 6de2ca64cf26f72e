package api;

import io.reactivex.functions.Function;

import lemi.top.babybooks.bean.StoryResult;

/**
 * Merges the local download counts into a story set result.
 */
public final class StorySetDownloadCountMapper implements Function<StoryResult, StoryResult> {
    public static final StorySetDownloadCountMapper INSTANCE = new StorySetDownloadCountMapper();

    private StorySetDownloadCountMapper() {
    }

    @Override
    public StoryResult apply(StoryResult result) throws Exception {
        return StorySetDownloadApi.fillDownloadCounts(result);
    }
}
