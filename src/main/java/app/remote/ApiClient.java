/*
 * Builds one OkHttpClient at first use and a Retrofit service on demand. An interceptor reads the
 * stored token on each request and, when non-empty, adds it as the token header. getApiService
 * rereads the base URL setting on every call and rebuilds only when it differs from the cached
 * service's URL, always reusing the same OkHttpClient.
 */
package app.remote;

import app.prefs.SpUtils;

import lemi.top.babybooks.StoryApp;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit ApiService. The base URL is the "config" setting AppConstants.API_HOST;
 * when it changes, the next getApiService() builds a new service for it.
 */
public class ApiClient {

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built client.
     */
    private static volatile ApiClient instance;

    private final OkHttpClient okHttpClient;
    private String serviceUrl;
    private ApiService apiService;

    private ApiClient() {
        okHttpClient = OkHttpClientFactory.newBuilder()
                .addInterceptor(chain -> {
                    // The login token (default prefs, "token") goes with every request.
                    Request.Builder builder = chain.request().newBuilder();
                    // Read per request, so a login or logout takes effect at once without
                    // rebuilding the client.
                    String token = SpUtils.getString(StoryApp.context, "token", "");
                    if (token != null && !token.isEmpty()) {
                        builder.header("token", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return SpUtils.getString(StoryApp.context, "config", AppConstants.API_HOST, AppConstants.DEFAULT_API_HOST);
    }

    /**
     * synchronized keeps apiService and serviceUrl changing together.
     */
    public synchronized ApiService getApiService() {
        String url = getBaseUrl();
        if (apiService == null || !url.equals(serviceUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            // Keeps the raw setting, not the slashed form, so the next comparison with getBaseUrl
            // matches.
            serviceUrl = url;
        }
        return apiService;
    }
}
