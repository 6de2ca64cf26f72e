package app.core.config;

import java.io.IOException;

import lemi.top.babybooks.StoryGlideModule;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the Glide OkHttp client; passes every request on unchanged.
 */
public class ModuleInterceptor implements Interceptor {

    public ModuleInterceptor(StoryGlideModule module) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
