package api;

import io.reactivex.functions.Function;

import lemi.top.babybooks.bean.StoryResult;

/**
 * Merges the local download counts into a story set result.
 */
public final class StorySetDownloadMapper implements Function<StoryResult, StoryResult> {
    public static final StorySetDownloadMapper INSTANCE = new StorySetDownloadMapper();

    private StorySetDownloadMapper() {
    }

    @Override
    public StoryResult apply(StoryResult result) throws Exception {
        return StoryDownloadApi.fillDownloadCounts(result);
    }
}
