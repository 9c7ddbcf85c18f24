package com.elbedex.farmersapp.WebServices.WebUtils;

import com.elbedex.farmersapp.WebServices.Pojo.PojoAddAnimalSummary;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddBreedingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddCattle;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddMilkingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllCattle;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimalSummary;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetBreedingRecords;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetMilkingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoMarketCattleGet;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddAnimalSummary;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddBreedingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddMilkingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAnimalTag;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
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

    @GET("apiGetAllBulls")
    Call<PojoGetAllCattle> apiGetAllBulls(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllCows")
    Call<PojoGetAllCattle> apiGetAllCows(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllCalves")
    Call<PojoGetAllCattle> apiGetAllCalves(@Query("userId") String userId, @Query("lastId") String lastId);

    @Multipart
    @POST("apiAddCattle/{userId}")
    Call<PojoAddCattle> apiAddCattle(@Path("userId") String userId, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] image);

    @Multipart
    @POST("apiEditCattle/{id}")
    Call<PojoCommon> apiEditCattle(@Path("id") String id, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] image);

    @POST("apiAnimalTagCattle")
    Call<PojoCommon> apiAnimalTagCattle(@Body ApiAnimalTag body);

    @POST("apiDeleteBulls/{id}")
    Call<PojoCommon> apiDeleteBulls(@Path("id") String id);

    @POST("apiDeleteCows/{id}")
    Call<PojoCommon> apiDeleteCows(@Path("id") String id);

    @POST("apiDeleteCalves/{id}")
    Call<PojoCommon> apiDeleteCalves(@Path("id") String id);

    @GET("apiGetAllMarketcattle")
    Call<PojoGetAllCattle> apiGetAllMarketcattle(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetCattles")
    Call<PojoMarketCattleGet> apiGetCattles(@Query("userId") String userId);

    @Multipart
    @POST("apiEditMarketCattle/{id}")
    Call<PojoAddCattle> apiEditMarketCattle(@Path("id") String id, @PartMap Map<String, RequestBody> map);

    @GET("apiGetMilkingRecord")
    Call<PojoGetMilkingRecord> apiGetMilkingRecord(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddMilkingRecord/{animalId}")
    Call<PojoAddMilkingRecord> apiAddMilkingRecord(@Path("animalId") String animalId, @Body ApiAddMilkingRecord body);

    @POST("apiEditMilkingRecord/{id}")
    Call<PojoCommon> apiEditMilkingRecord(@Path("id") String id, @Body ApiAddMilkingRecord body);

    @POST("apiDeleteMilkingRecord/{id}")
    Call<PojoCommon> apiDeleteMilkingRecord(@Path("id") String id);

    // end of animals

    // Animal health, breeding and summary records

    @GET("apiGetHealthRecord")
    Call<PojoGetHealthRecord> apiGetHealthRecord(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddHealthRecord/{animalId}")
    Call<PojoAddHealthRecord> apiAddHealthRecord(@Path("animalId") String animalId, @Body ApiAddHealthRecord body);

    @POST("apiEditHealthRecord/{id}")
    Call<PojoCommon> apiEditHealthRecord(@Path("id") String id, @Body ApiAddHealthRecord body);

    @POST("apiDeleteHealthRecord/{id}")
    Call<PojoCommon> apiDeleteHealthRecord(@Path("id") String id);

    @GET("apiGetBreedingRecord")
    Call<PojoGetBreedingRecords> apiGetBreedingRecord(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddBreedingRecord/{animalId}")
    Call<PojoAddBreedingRecord> apiAddBreedingRecord(@Path("animalId") String animalId, @Body ApiAddBreedingRecord body);

    @POST("apiEditBreedingRecord/{id}")
    Call<PojoCommon> apiEditBreedingRecord(@Path("id") String id, @Body ApiAddBreedingRecord body);

    @POST("apiDeleteBreedingRecord/{id}")
    Call<PojoCommon> apiDeleteBreedingRecord(@Path("id") String id);

    @GET("apiGetAnimalSummary")
    Call<PojoGetAnimalSummary> apiGetAnimalSummary(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddAnimalSummary/{animalId}")
    Call<PojoAddAnimalSummary> apiAddAnimalSummary(@Path("animalId") String animalId, @Body ApiAddAnimalSummary body);

    @POST("apiEditAnimalSummary/{id}")
    Call<PojoCommon> apiEditAnimalSummary(@Path("id") String id, @Body ApiAddAnimalSummary body);

    @POST("apiDeleteAnimalSummary/{id}")
    Call<PojoCommon> apiDeleteAnimalSummary(@Path("id") String id);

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

    // end of employees

    // Ledger, notes, contacts, deliveries and storage

    // end of ledger

    // Farm gallery

    // end of farm gallery

    // Chat

    // end of chat
}
