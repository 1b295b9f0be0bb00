/*
 * Declares the HTTP API of the app as a Retrofit interface, so each method maps one server
 * endpoint to an RxJava Observable that emits the parsed reply body. Every method sends the
 * Client-Type: Android header. GET calls put their arguments in the query string, most POST calls
 * send form-encoded fields, and the two upload calls send multipart bodies. Each reply except
 * recharge is wrapped in the generic Response envelope, which callers check before reading its
 * data. Calls made after sign-in pass a token field or query; the account calls before sign-in and
 * the region, catalogue, gift and comment reads take none.
 */
package com.selvovik.okbang.app;

import com.selvovik.okbang.pojo.Bills;
import com.selvovik.okbang.pojo.BriefGift;
import com.selvovik.okbang.pojo.Charge;
import com.selvovik.okbang.pojo.Comment;
import com.selvovik.okbang.pojo.File;
import com.selvovik.okbang.pojo.Friends;
import com.selvovik.okbang.pojo.GiftType;
import com.selvovik.okbang.pojo.GiftWithUser;
import com.selvovik.okbang.pojo.Login;
import com.selvovik.okbang.pojo.Msgs;
import com.selvovik.okbang.pojo.MyGifts;
import com.selvovik.okbang.pojo.Place;
import com.selvovik.okbang.pojo.Post;
import com.selvovik.okbang.pojo.Register;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.Tasker;
import com.selvovik.okbang.pojo.Tasks;
import com.selvovik.okbang.pojo.User;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface OkBangService {

    /**
     * The number argument is sent under the form name username, and reg_id is passed through as
     * given.
     */
    @FormUrlEncoded
    @POST("/user/login")
    @Headers("Client-Type: Android")
    Observable<Response<Login>> login(@Field("username") String number,
                        @Field("password") String password,
                        @Field("reg_id") String reg_id);

    /**
     * Declared with the raw Response type, so callers get the envelope with untyped data.
     */
    @FormUrlEncoded
    @POST("/user/logout")
    @Headers("Client-Type: Android")
    Observable<Response> logout(@Field("token") String token);

    /**
     * As in login, the number goes out as the username field; the code, school and city strings
     * are sent unchanged.
     */
    @FormUrlEncoded
    @POST("/user/create")
    @Headers("Client-Type: Android")
    Observable<Response<Register>> register(@Field("username") String number,
                                  @Field("password") String password,
                                  @Field("code") String code,
                                  @Field("school") String school,
                                  @Field("city") String city);

    /**
     * Sends the mobile argument under the form name phone.
     */
    @FormUrlEncoded
    @POST("/user/send_code")
    @Headers("Client-Type: Android")
    Observable<Response> send_code(@Field("phone") String mobile);

    /**
     * Sends phone, newpassword and code together in one form post, with no token.
     */
    @FormUrlEncoded
    @POST("/user/change_password")
    @Headers("Client-Type: Android")
    Observable<Response> changePassword(@Field("phone") String phone,@Field("newpassword") String newpassword,@Field("code") String code);

    /**
     * The token travels as a query parameter because this is a GET.
     */
    @GET("/user/read")
    @Headers("Client-Type: Android")
    Observable<Response<User>> getProfile(@Query("token") String token);

    /**
     * Each entry of params becomes one more form field beside token, so the caller decides which
     * profile keys are sent.
     */
    @FormUrlEncoded
    @POST("/user/update")
    @Headers("Client-Type: Android")
    Observable<Response> updateProfile(@Field("token") String token, @FieldMap Map<String, String> params);

    /**
     * Multipart upload where token is a plain part and image is a file part carrying the file's
     * MIME type; the reply data describes the stored file.
     */
    @Multipart
    @POST("/user/upload_avatar")
    @Headers("Client-Type: Android")
    Observable<Response<File>> uploadAvatar(@Part("token") String token, @Part("file") TypedFile image);

    /**
     * Several parameters use different form names: cityId goes out as city, schoolId as school,
     * giftClassId as class and giftGroupId as group. Both the int type and giftTypeId are declared
     * with the form name type.
     */
    @FormUrlEncoded
    @POST("/gift/create")
    @Headers("Client-Type: Android")
    Observable<Response<Post>> postGift(@Field("token") String token, @Field("title") String title, @Field("cover") String cover, @Field("description") String description, @Field("type") int type,
                                         @Field("endDatetime") String endDatetime, @Field("singleValue") float singleValue, @Field("giftQuantity") int giftQuantity, @Field("city") String cityId, @Field("school") String schoolId,
                                         @Field("class") String giftClassId, @Field("group") String giftGroupId, @Field("type") String giftTypeId);

    /**
     * Sends giftQuantity under the form name gift_num.
     */
    @FormUrlEncoded
    @POST("/gift/obtain")
    @Headers("Client-Type: Android")
    Observable<Response> obtainGift(@Field("token") String token,@Field("gift_id")String giftId,@Field("gift_num")int giftQuantity);

    /**
     * Each map key becomes the name of one multipart part, so one request carries any number of
     * files.
     */
    @Multipart
    @POST("/picture/upload")
    @Headers("Client-Type: Android")
    Observable<Response<List<File>>> uploadPicture(@Part("token") String token, @PartMap Map<String,TypedFile> files);

    @GET("/region/city")
    @Headers("Client-Type: Android")
    Observable<Response<List<Place>>> listCities();//获取城市

    @GET("/region/school")
    @Headers("Client-Type: Android")
    Observable<Response<List<Place>>> listSchools(@Query("parent_id") String parent_id);//获取学校(市的id)

    @GET("/region/getInfoByName")
    @Headers("Client-Type: Android")
    Observable<Response<Place>> getCityInfoByName(@Query("name") String name);//获取城市信息（市的名称）

    /**
     * Top level of a three-step catalogue: ids from this list go to listGiftGroups as class_id,
     * and group ids from there go to listGiftTypes as group_id.
     */
    @GET("/gift/getClasses")
    @Headers("Client-Type: Android")
    Observable<Response<List<GiftType>>> listGiftClasses();

    @GET("/gift/getGroups")
    @Headers("Client-Type: Android")
    Observable<Response<List<GiftType>>> listGiftGroups(@Query("class_id") String class_id);

    @GET("/gift/getTypes")
    @Headers("Client-Type: Android")
    Observable<Response<List<GiftType>>> listGiftTypes(@Query("group_id") String group_id);

    /**
     * Page-based listing, where page picks which slice of page_size rows comes back; the class is
     * sent as an int, while group, type and school go out as strings.
     */
    @GET("/gift/brief_list_with_users")
    @Headers("Client-Type: Android")
    Observable<Response<List<BriefGift>>> listBriefGifts(//get gift with all users
            @Query("page") int page,
            @Query("page_size") int pageSize,
            @Query("class") int gift_class,
            @Query("group") String gift_group,
            @Query("type") String gift_type,
            @Query("school") String school
    );

    @GET("/gift/read_with_user")
    @Headers("Client-Type: Android")
    Observable<Response<GiftWithUser>> getGift(//get gift with creator
                                               @Query("id") String id
    );

    /**
     * The id query carries the gift id, and page with limit selects one slice of that gift's
     * comments.
     */
    @GET("/comment/history")
    @Headers("Client-Type: Android")
    Observable<Response<List<Comment>>> getComments(@Query("id") String gift_id,
                                              @Query("page") int page,
                                              @Query("limit") int limit);

    @FormUrlEncoded
    @POST("/comment/post")
    @Headers("Client-Type: Android")
    Observable<Response> postComment(@Field("token") String token, @Field("gift_id") String gift_id, @Field("content") String content);


    /**
     * A POST with a page number but no page size, so the server decides how many taskers one page
     * holds.
     */
    @FormUrlEncoded
    @POST("/gift/taskers")
    @Headers("Client-Type: Android")
    Observable<Response<List<Tasker>>> listTaskers(@Field("token") String token, @Field("gift") String gift_id, @Field("page") int page);

    /**
     * The category string picks which set of the user's tasks the server returns, one page at a
     * time.
     */
    @FormUrlEncoded
    @POST("/task/task_list")
    @Headers("Client-Type: Android")
    Observable<Response<Tasks>> listMyTasks(@Field("token") String token, @Field("category") String category, @Field("page") int page);

    //用户自己的认领和悬赏信息
    @GET("/gift/my_gifts")
    @Headers("Client-Type: Android")
    Observable<Response<MyGifts>> listMyGifts(@Query("token") String token, @Query("category") String category, @Query("page") int page, @Query("page_size") int pageSize);


    /**
     * Sends the employer's decision as an int status, with denyTxt as accompanying text.
     */
    @FormUrlEncoded
    @POST("/task/employer_complete_gift")
    @Headers("Client-Type: Android")
    Observable<Response> employerCompleteGift(@Field("token") String token, @Field("task_id") String task_id, @Field("status") int status, @Field("denyTxt") String denyTxt);

    /**
     * Attachments is one string field, so any list of attachments has to be packed into it by the
     * caller.
     */
    @FormUrlEncoded
    @POST("/task/employee_complete_gift")
    @Headers("Client-Type: Android")
    Observable<Response> employeeCompleteGift(@Field("token") String token, @Field("task_id") String task_id, @Field("task_end_msg") String task_end_msg, @Field("attachments") String attachments);

    @FormUrlEncoded
    @POST("/gift/abort_gift")
    @Headers("Client-Type: Android")
    Observable<Response> abortGift(@Field("token") String token, @Field("gift") String gift_id);


    /**
     * Paged by page and limit, like billHistory.
     */
    @FormUrlEncoded
    @POST("/message/friends_list")
    @Headers("Client-Type: Android")
    Observable<Response<Friends>> listFriends(@Field("token") String token,@Field("page") int page,@Field("limit") int limit);

    /**
     * The friend field names the other user, and the page number walks back through the
     * conversation.
     */
    @FormUrlEncoded
    @POST("/message/history")
    @Headers("Client-Type: Android")
    Observable<Response<Msgs>> listMessages(@Field("token") String token, @Field("friend") String friend, @Field("page") int page);

    /**
     * Besides friend and msg, a session string is sent with each message.
     */
    @FormUrlEncoded
    @POST("/message/send")
    @Headers("Client-Type: Android")
    Observable<Response> sendMessage(@Field("token") String token,@Field("friend")String friend,@Field("msg") String msg,@Field("session") String session);

    @FormUrlEncoded
    @POST("/bill/history")
    @Headers("Client-Type: Android")
    Observable<Response<Bills>> billHistory(@Field("token") String token,@Field("page") int page,@Field("limit") int limit);

    /**
     * The only call whose reply is not wrapped in Response, so callers read the Charge directly.
     */
    @FormUrlEncoded
    @POST("/bill/recharge")
    @Headers("Client-Type: Android")
    Observable<Charge> recharge(@Field("token") String token, @Field("amount") float amount, @Field("channel") String channel);

    /**
     * Sends the amount as a float together with the target account and channel strings.
     */
    @FormUrlEncoded
    @POST("/bill/getCash")
    @Headers("Client-Type: Android")
    Observable<Response> cash(@Field("token") String token, @Field("amount") float amount, @Field("account") String account, @Field("channel") String channel);


}
