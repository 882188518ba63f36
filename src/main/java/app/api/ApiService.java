package app.api;

import com.landevex.strangerchat.randomchat.models.Activity;
import com.landevex.strangerchat.randomchat.models.Mail;
import com.landevex.strangerchat.randomchat.models.MatchHistory;
import com.landevex.strangerchat.randomchat.network.request.FollowRequestReview;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.BaseListModel;
import com.landevex.strangerchat.randomchat.network.response.FollowRequest;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowRequestResponse;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowRequestReviewResponse;
import com.landevex.strangerchat.randomchat.network.response.ProfileFollowResponse;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The back end's REST calls. key is the "api key" pref ("Bearer " + ID token), which names the
 * signed-in user; user ids are profile ids as text; list pages count from 1.
 */
public interface ApiService {

    /** update 0 creates the signed-in user's profile, 1 updates it; coins is the new balance. */
    @POST("profile")
    Call<UserResponse> updateUser(@Header("Authorization") String key, @Body UserUpdateRequest request, @Query("update") int update);

    /** A null id gives the signed-in user's own profile. */
    @GET("profile")
    Call<ProfileResponse> getProfile(@Header("Authorization") String key, @Query("id") String id);

    /** Follows the user, or unfollows when already following. */
    @POST("profile/{id}/follow")
    Call<ProfileFollowResponse> followProfile(@Header("Authorization") String key, @Path("id") String id);

    /**
     * DELETE on the same path that followProfile posts to.
     */
    @DELETE("profile/{id}/follow")
    Call<ProfileFollowResponse> unfollow(@Header("Authorization") String key, @Path("id") String id);

    /**
     * Asks to follow the user with this profile id.
     */
    @POST("profile/{id}/follow-request")
    Call<ProfileFollowRequestResponse> requestFollow(@Header("Authorization") String key, @Path("id") String id);

    /**
     * DELETE on the path that requestFollow posts to; withdraws the signed-in user's request.
     */
    @DELETE("profile/{id}/follow-request")
    Call<ProfileFollowRequestResponse> cancelRequest(@Header("Authorization") String key, @Path("id") String id);

    /** Pending follow requests to the signed-in user. */
    @GET("follow-requests")
    Call<ArrayList<FollowRequest>> getFollowRequests(@Header("Authorization") String key);

    /** Accepts or rejects a pending follow request to the signed-in user. */
    @POST("follow-requests/{id}/review")
    Call<ProfileFollowRequestReviewResponse> reviewFollowRequest(@Header("Authorization") String key, @Path("id") String id, @Body FollowRequestReview review);

    /** ["yes"] when a follow request waits for the signed-in user, else ["no"]. */
    @GET("follow-requests/status")
    Call<List> getFriendRequestStatus(@Header("Authorization") String key);

    /**
     * The signed-in user's activities, one page at a time, from page 1.
     */
    @GET("activities")
    Call<BaseListModel<Activity>> getActivities(@Header("Authorization") String key, @Query("page") int page);

    /** Users followed or asked to follow by the signed-in user. */
    @GET("users/following")
    Call<BaseListModel<UserResponse>> getUsers(@Header("Authorization") String key, @Query("user_id") String userId, @Query("page") int page);

    /** Friends: users linked by an accepted follow request. */
    @GET("users/friends")
    Call<BaseListModel<UserResponse>> getCompletedRequests(@Header("Authorization") String key, @Query("user_id") String userId, @Query("page") int page);

    /**
     * Each entry of params becomes a query parameter beside page.
     */
    @GET("users/search")
    Call<BaseListModel<UserResponse>> searchUsers(@Header("Authorization") String key, @QueryMap Map<String, String> params, @Query("page") int page);

    /** Mails sent to the signed-in user, newest first. */
    @GET("mails")
    Call<BaseListModel<Mail>> getMails(@Header("Authorization") String key, @Query("page") int page);

    /**
     * Sends the mail as the JSON body; the reply is a Boolean.
     */
    @POST("mails")
    Call<Boolean> sendMail(@Header("Authorization") String key, @Body Mail mail);

    /**
     * The mail id goes into the path; the reply body is an Integer.
     */
    @POST("mails/{id}/open")
    Call<Integer> openMail(@Header("Authorization") String key, @Path("id") String mailId);

    /** ["yes"] when the user has unread mail, else ["no"]. */
    @GET("mails/status")
    Call<List> getMailStatus(@Header("Authorization") String key, @Query("user_id") String userId);

    /**
     * The signed-in user's match history, paged from 1.
     */
    @GET("match-history")
    Call<BaseListModel<MatchHistory>> getMatchHistory(@Header("Authorization") String key, @Query("page") int page);

    /**
     * Stores one match as the JSON body; the reply has no body.
     */
    @POST("match-history")
    Call<Void> saveMatchHistory(@Header("Authorization") String key, @Body MatchHistory matchHistory);
}
