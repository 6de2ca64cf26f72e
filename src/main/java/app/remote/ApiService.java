/*
 * Declares each endpoint as a Retrofit method. ApiClient's Retrofit turns a call into an HTTP
 * request on subscription and decodes the JSON body with Gson into the declared type. Nearly all
 * responses come wrapped in StoryResult. Form posts send a map as fields, @Body posts send a
 * Gson-encoded JSON body, and GETs carry their arguments as query parameters.
 */
package app.remote;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import lemi.top.babybooks.bean.Book;
import lemi.top.babybooks.bean.DurationRecord;
import lemi.top.babybooks.bean.ExchangeInfo;
import lemi.top.babybooks.bean.Goods;
import lemi.top.babybooks.bean.HostLabel;
import lemi.top.babybooks.bean.InviteInfo;
import lemi.top.babybooks.bean.PayInfo;
import lemi.top.babybooks.bean.Prize;
import lemi.top.babybooks.bean.PrizeRecord;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.StoryResult;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.WechatAccessToken;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's REST API. Paths are relative to ApiClient's base URL; the login token travels
 * in the header ApiClient adds to every request.
 */
public interface ApiService {

    // User

    @FormUrlEncoded
    @POST("user/signIn")
    Flowable<StoryResult<User>> signIn(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/sendCode")
    Flowable<StoryResult<User>> sendCode(@FieldMap Map<String, Object> params);

    /**
     * Takes no argument; only the header token goes with it.
     */
    @GET("user/profile")
    Flowable<StoryResult<User>> getProfile();

    @FormUrlEncoded
    @POST("user/rename")
    Flowable<StoryResult<User>> rename(@FieldMap Map<String, Object> params);

    /**
     * Data is typed Object, so Gson decodes it into maps, lists or numbers rather than a bean.
     */
    @FormUrlEncoded
    @POST("user/bindPhone")
    Flowable<StoryResult<Object>> bindPhone(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/bindWechat")
    Flowable<StoryResult<Object>> bindWechat(@FieldMap Map<String, Object> params);

    // WeChat OAuth (answered by the same host as the rest)

    @GET("sns/oauth2/access_token")
    Flowable<WechatAccessToken> getWechatAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                               @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * Unlike the rest, these two OAuth responses are not wrapped in StoryResult; the user info
     * stays a raw JsonObject for the caller to read.
     */
    @GET("sns/userinfo")
    Flowable<JsonObject> getWechatUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);

    // Catalogue

    @GET("series/label")
    Flowable<StoryResult<HostLabel>> fetchHostLabel();

    @GET("series/home")
    Flowable<StoryResult<List<StorySet>>> fetchStorySets(@Query("page") int page);

    /**
     * The label query carries the argument named query; a null value leaves it out of the URL.
     */
    @GET("series/list")
    Flowable<StoryResult<List<StorySet>>> getSeriesList(@Query("page") int page, @Query("label") String query);

    @GET("series/detail")
    Flowable<StoryResult<StorySet>> getSeriesDetail(@Query("id") long setId);

    /**
     * Sent as a JSON body, not form fields, and returned as Observable rather than Flowable.
     */
    @POST("series/download")
    Observable<StoryResult<List<StorySet>>> downloadSeries(@Body Map<String, Object> params);

    /**
     * Keyed by novel_id; decodes a list of Book.
     */
    @GET("series/books")
    Flowable<StoryResult<List<Book>>> getTbkGoods(@Query("novel_id") long novelId);

    /**
     * Two fixed form fields instead of a map.
     */
    @FormUrlEncoded
    @POST("story/count")
    Flowable<StoryResult<Object>> addPlayCount(@Field("series_id") long seriesId,
                                               @Field("story_id") long storyId);

    // Favourites

    @GET("favor/series")
    Flowable<StoryResult<List<StorySet>>> getCollectedSeries(@Query("coll_id") long collId);

    /**
     * Both favourite lists are filtered by the coll_id query.
     */
    @GET("favor/story")
    Flowable<StoryResult<List<Story>>> getCollectedStories(@Query("coll_id") long collId);

    /**
     * The story toggle and delete decode the Story sent back; the series forms decode a StorySet.
     */
    @FormUrlEncoded
    @POST("favor/story/toggle")
    Flowable<StoryResult<Story>> favorStory(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("favor/series/toggle")
    Flowable<StoryResult<StorySet>> favorSeries(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("favor/story/delete")
    Flowable<StoryResult<Story>> deleteFavorStory(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("favor/series/delete")
    Flowable<StoryResult<StorySet>> deleteFavorSeries(@FieldMap Map<String, Object> params);

    // Play records

    @GET("record/history")
    Flowable<StoryResult<List<StoryRecord>>> getHistory();

    @POST("record/save")
    Flowable<StoryResult<StoryRecord>> saveStoryRecord(@Body StoryRecord record);

    /**
     * Same path and body as saveStoryRecord: one request under two names.
     */
    @POST("record/save")
    Flowable<StoryResult<StoryRecord>> uploadHistory(@Body StoryRecord record);

    // Goods and payment

    @GET("goods/list")
    Flowable<StoryResult<List<Goods>>> fetchGoods(@Query("pay_way") String payWays);

    @FormUrlEncoded
    @POST("pay/order")
    Flowable<StoryResult<PayInfo>> createPayOrder(@FieldMap Map<String, Object> params);

    /**
     * Same path as createPayOrder; only the value type of the field map differs.
     */
    @FormUrlEncoded
    @POST("pay/order")
    Flowable<StoryResult<PayInfo>> requestPayOrder(@FieldMap Map<String, String> params);

    // Points: prizes, invites, listening time

    @GET("prize/list")
    Flowable<StoryResult<List<Prize>>> fetchPrizes(@Query("page") int page);

    @FormUrlEncoded
    @POST("prize/exchange")
    Flowable<StoryResult<ExchangeInfo>> requestExchange(@FieldMap Map<String, Object> params);

    /**
     * prize/exchange is posted to by requestExchange and read here by GET with an id query.
     */
    @GET("prize/exchange")
    Flowable<StoryResult<ExchangeInfo>> fetchExchangeInfo(@Query("id") int id);

    @GET("prize/records")
    Flowable<StoryResult<List<PrizeRecord>>> fetchPrizeRecords(@Query("page") int page);

    @FormUrlEncoded
    @POST("invite/use")
    Flowable<StoryResult<User>> useInviteCode(@FieldMap Map<String, Object> params);

    /**
     * Paged by last_id instead of a page number.
     */
    @GET("invite/info")
    Flowable<StoryResult<InviteInfo>> getInviteInfo(@Query("last_id") long lastId);

    @FormUrlEncoded
    @POST("integral/claim")
    Flowable<StoryResult<User>> claimIntegral(@FieldMap Map<String, Object> params);

    /**
     * Takes no argument and decodes one DurationRecord.
     */
    @GET("integral/record")
    Flowable<StoryResult<DurationRecord>> getIntegralRecord();
}
