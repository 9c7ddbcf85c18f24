package com.elbedex.farmersapp.WebServices.WebUtils;

import com.elbedex.farmersapp.WebServices.Pojo.PojoAddFarmGallery;
import com.elbedex.farmersapp.WebServices.Pojo.PojoChatMessage;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetChat;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetFarmGallery;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetOwnerTask;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetRequests;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetTasks;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAcceptRequest;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddTask;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiStartChat;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiTaskStatus;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The server's REST calls, each at the path of its own name. RestClient creates it against the
 * app's server; the weather and place screens create it against their own base addresses.
 */
public interface Apis {

    @FormUrlEncoded
    @POST("apiRegisterDevice")
    Call<PojoCommon> apiRegisterDevice(@Field("user_id") String userId, @Field("device_type") String deviceType,
                                       @Field("device_token") String deviceToken, @Field("is_login") String isLogin);

    // Accounts, farms, feedback and places

    // end of accounts

    // Home, dashboard, weather and settings

    // end of home

    // Fields and crops

    // end of fields and crops

    // Field records

    // end of field records

    // Animals, cattle, market cattle and milking records

    // end of animals

    // Animal health, breeding and summary records

    // end of animal health

    // Poultry

    // end of poultry

    // Goats, horses, pigs and sheep

    // end of goats

    // Animal groups

    // end of animal groups

    // Equipment

    // end of equipment

    // Employees, requests and tasks
    @GET("apiGetRequests")
    Call<PojoGetRequests> apiGetRequests(@Query("user_id") String userId);

    @POST("apiAcceptRequest")
    Call<PojoCommon> apiAcceptRequest(@Body ApiAcceptRequest body);

    @GET("apiGetEmployees")
    Call<PojoGetRequests> apiGetEmployees(@Query("user_id") String userId);

    @GET("apiGetColleagues")
    Call<PojoGetRequests> apiGetColleagues(@Query("referralCode") String referralCode);

    @GET("apiGetOwnerTasks")
    Call<PojoGetOwnerTask> apiGetOwnerTasks(@Query("user_id") String userId, @Query("lastId") String lastId, @Query("lastId2") String lastId2);

    @GET("apiGetTasks")
    Call<PojoGetTasks> apiGetTasks(@Query("user_id") String userId, @Query("lastId") String lastId, @Query("lastId2") String lastId2);

    @POST("apiAddTasks")
    Call<PojoCommon> apiAddTasks(@Body ApiAddTask body);

    @PUT("apiUpdateTasks/{id}")
    Call<PojoCommon> apiUpdateTasks(@Path("id") String taskId, @Body ApiAddTask body);

    @PUT("apiTaskStatus/{id}")
    Call<PojoCommon> apiTaskStatus(@Path("id") String taskId, @Body ApiTaskStatus body);

    @DELETE("apiDeleteTasks/{id}")
    Call<PojoCommon> apiDeleteTasks(@Path("id") String taskId);

    // end of employees

    // Ledger, notes, contacts, deliveries and storage

    // end of ledger

    // Farm gallery
    @GET("apiGetFarmGallery")
    Call<PojoGetFarmGallery> apiGetFarmGallery(@Query("userId") String userId, @Query("lastId") String lastId);

    @Multipart
    @POST("apiAddFarmGallery/{userId}")
    Call<PojoAddFarmGallery> apiAddFarmGallery(@Path("userId") String userId, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] images);

    @Multipart
    @PUT("apiEditFarmGallery/{id}")
    Call<PojoCommon> apiEditFarmGallery(@Path("id") String id, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] images);

    @DELETE("apiDeleteFarmGallery/{id}")
    Call<PojoCommon> apiDeleteFarmGallery(@Path("id") String id);

    // end of farm gallery

    // Chat
    @GET("apiGetChat")
    Call<PojoGetChat> apiGetChat(@Query("user_id") String userId);

    @POST("apiStartChat")
    Call<PojoGetChat> apiStartChat(@Body ApiStartChat body);

    @Multipart
    @POST("apiSendMessage")
    Call<PojoChatMessage> apiSendMessage(@PartMap Map<String, RequestBody> map);

    @GET("apiGetMessages")
    Call<List<PojoChatMessage>> apiGetMessages(@Query("chatId") String chatId, @Query("user_id") String userId, @Query("lastMessageId") String lastMessageId);

    // end of chat
}
