/*
 * Wraps the server's REST calls behind static methods that return RxJava Observables from a single
 * Retrofit service proxy. Most methods hand back the Response wrapper, so callers can check
 * success and read info. Three of them (the brief gift list, one gift, and comments) pass through
 * unwrap and yield only the payload. recharge returns a bare Charge. The GSON instance both
 * converts responses and is used by AccountHelper to store the user.
 */
package com.selvovik.okbang.app;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.functions.Func1;

/**
 * Static entry to the server's calls. The endpoint is read from the server setting on every
 * request, so a changed setting takes effect at once.
 */
public final class ApiManager {

    /**
     * Reads and writes only the fields marked @Expose.
     */
    static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Created once when the class initializes; every static method below shares this one proxy.
     */
    private static final OkBangService SERVICE = new RestAdapter.Builder()
            .setEndpoint(new Endpoint() {
                @Override
                public String getUrl() {
                    // Needs OkApp's instance, so a request works only after the Application's
                    // onCreate has set it.
                    return Util.getServer(OkApp.getInstance());
                }

                @Override
                public String getName() {
                    // A fixed name; it takes no part in building the URL.
                    return "okbang";
                }
            })
            .setConverter(new GsonConverter(GSON))
            .build()
            .create(OkBangService.class);

    /**
     * No instances; all members are static.
     */
    private ApiManager() {
    }

    /**
     * Passes on the payload alone, for callers that do not look at state or info.
     */
    private static <T> Observable<T> unwrap(Observable<Response<T>> observable) {
        // Only getData() survives the map; the success state and info text are not checked here.
        return observable.map(new Func1<Response<T>, T>() {
            @Override
            public T call(Response<T> response) {
                return response.getData();
            }
        });
    }

    public static Observable<Response<Login>> login(String username, String password, String regId) {
        return SERVICE.login(username, password, regId);
    }

    /**
     * Returns the raw Response with no typed payload, as the other calls that report only success
     * and info do.
     */
    public static Observable<Response> logout(String token) {
        return SERVICE.logout(token);
    }

    public static Observable<Response<Register>> register(String username, String password, String code, String school, String city) {
        return SERVICE.register(username, password, code, school, city);
    }

    public static Observable<Response> send_code(String phone) {
        return SERVICE.send_code(phone);
    }

    public static Observable<Response> changePassword(String phone, String newPassword, String code) {
        return SERVICE.changePassword(phone, newPassword, code);
    }

    public static Observable<Response<User>> getProfile(String token) {
        return SERVICE.getProfile(token);
    }

    /**
     * params is a free map of profile fields, passed to the service unchanged.
     */
    public static Observable<Response> updateProfile(String token, Map<String, String> params) {
        return SERVICE.updateProfile(token, params);
    }

    /**
     * TypedFile carries the image file together with its MIME type for a multipart upload.
     */
    public static Observable<Response<File>> uploadAvatar(String token, TypedFile image) {
        return SERVICE.uploadAvatar(token, image);
    }

    /**
     * Passes all thirteen arguments on unchanged; the end time is a string and the per-item value
     * a float.
     */
    public static Observable<Response<Post>> postGift(String token, String title, String cover, String description, int type,
                                                      String endDatetime, float singleValue, int giftQuantity, String cityId, String schoolId,
                                                      String giftClassId, String giftGroupId, String giftTypeId) {
        return SERVICE.postGift(token, title, cover, description, type, endDatetime, singleValue, giftQuantity, cityId, schoolId,
                giftClassId, giftGroupId, giftTypeId);
    }

    public static Observable<Response> obtainGift(String token, String giftId, int giftQuantity) {
        return SERVICE.obtainGift(token, giftId, giftQuantity);
    }

    /**
     * Several files go up in one call, keyed by part name, and the server answers with a list of
     * File entries.
     */
    public static Observable<Response<List<File>>> uploadPicture(String token, Map<String, TypedFile> files) {
        return SERVICE.uploadPicture(token, files);
    }

    public static Observable<Response<List<Place>>> listCities() {
        return SERVICE.listCities();
    }

    /**
     * Takes a city id, so schools are fetched only once a city is known.
     */
    public static Observable<Response<List<Place>>> listSchools(String cityId) {
        return SERVICE.listSchools(cityId);
    }

    public static Observable<Response<Place>> getCityInfoByName(String name) {
        return SERVICE.getCityInfoByName(name);
    }

    /**
     * Gift categories have three levels: classes, then groups by class id, then types by group id.
     */
    public static Observable<Response<List<GiftType>>> listGiftClasses() {
        return SERVICE.listGiftClasses();
    }

    public static Observable<Response<List<GiftType>>> listGiftGroups(String classId) {
        return SERVICE.listGiftGroups(classId);
    }

    public static Observable<Response<List<GiftType>>> listGiftTypes(String groupId) {
        return SERVICE.listGiftTypes(groupId);
    }

    /**
     * giftClass is an int while group, type and school are strings; the Response is unwrapped to
     * the bare list.
     */
    public static Observable<List<BriefGift>> briefGiftList(int page, int pageSize, int giftClass, String giftGroup, String giftType, String school) {
        return unwrap(SERVICE.listBriefGifts(page, pageSize, giftClass, giftGroup, giftType, school));
    }

    /**
     * Unwrapped, so the subscriber gets the GiftWithUser alone.
     */
    public static Observable<GiftWithUser> getGift(String id) {
        return unwrap(SERVICE.getGift(id));
    }

    public static Observable<List<Comment>> getComments(String giftId, int page, int limit) {
        return unwrap(SERVICE.getComments(giftId, page, limit));
    }

    public static Observable<Response> postComment(String token, String giftId, String content) {
        return SERVICE.postComment(token, giftId, content);
    }

    /**
     * Takes a page but no page size, unlike listFriends or listMyGifts.
     */
    public static Observable<Response<List<Tasker>>> listTaskers(String token, String giftId, int page) {
        return SERVICE.listTaskers(token, giftId, page);
    }

    public static Observable<Response<Tasks>> listMyTasks(String token, String category, int page) {
        return SERVICE.listMyTasks(token, category, page);
    }

    public static Observable<Response<MyGifts>> listMyGifts(String token, String category, int page, int pageSize) {
        return SERVICE.listMyGifts(token, category, page, pageSize);
    }

    /**
     * Status and denyText go to the server as given; TaskersActivity sends 0 with null to pass and
     * 1 with a reason to reject.
     */
    public static Observable<Response> employerCompleteGift(String token, String taskId, int status, String denyText) {
        return SERVICE.employerCompleteGift(token, taskId, status, denyText);
    }

    /**
     * attachments is sent as one string, not as a list.
     */
    public static Observable<Response> employeeCompleteGift(String token, String taskId, String taskEndMsg, String attachments) {
        return SERVICE.employeeCompleteGift(token, taskId, taskEndMsg, attachments);
    }

    public static Observable<Response> abortGift(String token, String giftId) {
        return SERVICE.abortGift(token, giftId);
    }

    public static Observable<Response<Friends>> listFriends(String token, int page, int limit) {
        return SERVICE.listFriends(token, page, limit);
    }

    public static Observable<Response<Msgs>> listMessages(String token, String friendId, int page) {
        return SERVICE.listMessages(token, friendId, page);
    }

    /**
     * session is a caller-supplied value sent along with the friend id and the text.
     */
    public static Observable<Response> sendMessage(String token, String friendId, String msg, String session) {
        return SERVICE.sendMessage(token, friendId, msg, session);
    }

    /**
     * Paged like listFriends, with both page and limit.
     */
    public static Observable<Response<Bills>> billHistory(String token, int page, int limit) {
        return SERVICE.billHistory(token, page, limit);
    }

    /**
     * Unlike the other calls, the result is a Charge itself, with no Response wrapper to check.
     */
    public static Observable<Charge> recharge(String token, float amount, String channel) {
        return SERVICE.recharge(token, amount, channel);
    }

    /**
     * Sends the amount, the target account and the channel; only state and info come back.
     */
    public static Observable<Response> cash(String token, float amount, String account, String channel) {
        return SERVICE.cash(token, amount, account, channel);
    }
}
