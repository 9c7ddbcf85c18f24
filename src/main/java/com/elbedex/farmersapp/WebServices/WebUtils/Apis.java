package com.elbedex.farmersapp.WebServices.WebUtils;

import com.elbedex.farmersapp.WebServices.Pojo.PojoAddAnimalGroup;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddAnimalSummary;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddBreedingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddGoat;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddGoatProduct;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddHorses;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddMilkingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddPigs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddSheep;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllGoatProducts;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllGoats;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllHorses;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllPigs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllSheeps;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimalGroups;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimalSummary;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimals;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetBreedingRecords;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetMilkingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoLogin;
import com.elbedex.farmersapp.WebServices.Pojo.PojoRegister;
import com.elbedex.farmersapp.WebServices.Pojo.PojoRegisterFarm;
import com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis.pojoGooglePlaces;
import com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis.pojoGoogleSelectedPlace;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddAnimalGroup;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddAnimalSummary;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddBreedingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddMilkingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAnimalTag;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiChangePassword;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiForgotPassword;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoLogin;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiSendBugReport;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiSendFeedBack;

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

    @Multipart
    @POST("apiRegister")
    Call<PojoRegister> apiRegister(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("apiRegisterEmployee")
    Call<PojoRegister> apiRegisterEmployee(@PartMap Map<String, RequestBody> map);

    @POST("apiLogin")
    Call<PojoLogin> apiLogin(@Body ApiPojoLogin body);

    @POST("apiForgotPassword")
    Call<PojoCommon> apiForgotPassword(@Body ApiForgotPassword body);

    @POST("apiChangePassword/{id}")
    Call<PojoCommon> apiChangePassword(@Path("id") String id, @Body ApiChangePassword body);

    @POST("apiSendFeedback")
    Call<PojoCommon> apiSendFeedback(@Body ApiSendFeedBack body);

    @POST("apiSendBugReport")
    Call<PojoCommon> apiSendBugReport(@Body ApiSendBugReport body);

    @Multipart
    @POST("apiRegisterFarm/{user_id}")
    Call<PojoRegisterFarm> apiRegisterFarm(@Path("user_id") String userId, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("apiFarmUpdate/{farm_id}")
    Call<PojoRegisterFarm> apiFarmUpdate(@Path("farm_id") String farmId, @PartMap Map<String, RequestBody> map);

    @GET("maps/api/place/autocomplete/json")
    Call<pojoGooglePlaces> google_places(@Query("key") String key, @Query("input") String input);

    @GET("maps/api/place/details/json")
    Call<pojoGoogleSelectedPlace> google_my_place(@Query("key") String key, @Query("placeid") String placeId);

    // end of accounts

    // Home, dashboard, weather and settings

    // end of home

    // Fields and crops

    // end of fields and crops

    // Field records

    // end of field records

    // Animals, cattle, market cattle and milking records

    @GET("apiGetMilkingRecord")
    Call<PojoGetMilkingRecord> apiGetMilkingRecord(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddMilkingRecord/{animalId}")
    Call<PojoAddMilkingRecord> apiAddMilkingRecord(@Path("animalId") String animalId, @Body ApiAddMilkingRecord body);

    @POST("apiEditMilkingRecord/{id}")
    Call<PojoCommon> apiEditMilkingRecord(@Path("id") String id, @Body ApiAddMilkingRecord body);

    @DELETE("apiDeleteMilkingRecord/{id}")
    Call<PojoCommon> apiDeleteMilkingRecord(@Path("id") String id);

    // end of animals

    // Animal health, breeding and summary records

    @GET("apiGetHealthRecord")
    Call<PojoGetHealthRecord> apiGetHealthRecord(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddHealthRecord/{animalId}")
    Call<PojoAddHealthRecord> apiAddHealthRecord(@Path("animalId") String animalId, @Body ApiAddHealthRecord body);

    @POST("apiEditHealthRecord/{id}")
    Call<PojoCommon> apiEditHealthRecord(@Path("id") String id, @Body ApiAddHealthRecord body);

    @DELETE("apiDeleteHealthRecord/{id}")
    Call<PojoCommon> apiDeleteHealthRecord(@Path("id") String id);

    @GET("apiGetBreedingRecord")
    Call<PojoGetBreedingRecords> apiGetBreedingRecord(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddBreedingRecord/{animalId}")
    Call<PojoAddBreedingRecord> apiAddBreedingRecord(@Path("animalId") String animalId, @Body ApiAddBreedingRecord body);

    @POST("apiEditBreedingRecord/{id}")
    Call<PojoCommon> apiEditBreedingRecord(@Path("id") String id, @Body ApiAddBreedingRecord body);

    @DELETE("apiDeleteBreedingRecord/{id}")
    Call<PojoCommon> apiDeleteBreedingRecord(@Path("id") String id);

    @GET("apiGetAnimalSummary")
    Call<PojoGetAnimalSummary> apiGetAnimalSummary(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddAnimalSummary/{animalId}")
    Call<PojoAddAnimalSummary> apiAddAnimalSummary(@Path("animalId") String animalId, @Body ApiAddAnimalSummary body);

    @POST("apiEditAnimalSummary/{id}")
    Call<PojoCommon> apiEditAnimalSummary(@Path("id") String id, @Body ApiAddAnimalSummary body);

    @DELETE("apiDeleteAnimalSummary/{id}")
    Call<PojoCommon> apiDeleteAnimalSummary(@Path("id") String id);

    // end of animal health

    // Poultry

    // end of poultry

    // Goats, horses, pigs and sheep

    @GET("apiGetAllGoats")
    Call<PojoGetAllGoats> apiGetAllGoats(@Query("userId") String userId, @Query("lastId") String lastId);

    @Multipart
    @POST("apiAddGoats/{userId}")
    Call<PojoAddGoat> apiAddGoats(@Path("userId") String userId, @PartMap Map<String, RequestBody> map,
                                  @Part MultipartBody.Part[] images);

    @Multipart
    @POST("apiEditGoats/{id}")
    Call<PojoCommon> apiEditGoats(@Path("id") String id, @PartMap Map<String, RequestBody> map,
                                  @Part MultipartBody.Part[] images);

    @DELETE("apiDeleteGoats/{id}")
    Call<PojoCommon> apiDeleteGoats(@Path("id") String id);

    @GET("apiGetAllGoatProductMilk")
    Call<PojoGetAllGoatProducts> apiGetAllGoatProductMilk(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllGoatProductMeat")
    Call<PojoGetAllGoatProducts> apiGetAllGoatProductMeat(@Query("userId") String userId, @Query("lastId") String lastId);

    @Multipart
    @POST("apiAddGoatProduct/{userId}")
    Call<PojoAddGoatProduct> apiAddGoatProduct(@Path("userId") String userId, @PartMap Map<String, RequestBody> map,
                                               @Part MultipartBody.Part[] images);

    @Multipart
    @POST("apiEditGoatProduct/{id}")
    Call<PojoCommon> apiEditGoatProduct(@Path("id") String id, @PartMap Map<String, RequestBody> map,
                                        @Part MultipartBody.Part[] images);

    @POST("apiAnimalTagGoatProduct")
    Call<PojoCommon> apiAnimalTagGoatProduct(@Body ApiAnimalTag body);

    @DELETE("apiDeleteGoatMilk/{id}")
    Call<PojoCommon> apiDeleteGoatMilk(@Path("id") String id);

    @DELETE("apiDeleteGoatMeat/{id}")
    Call<PojoCommon> apiDeleteGoatMeat(@Path("id") String id);

    @GET("apiGetAllMare")
    Call<PojoGetAllHorses> apiGetAllMare(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllStallion")
    Call<PojoGetAllHorses> apiGetAllStallion(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllGelding")
    Call<PojoGetAllHorses> apiGetAllGelding(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllFoal")
    Call<PojoGetAllHorses> apiGetAllFoal(@Query("userId") String userId, @Query("lastId") String lastId);

    @Multipart
    @POST("apiAddHorses/{userId}")
    Call<PojoAddHorses> apiAddHorses(@Path("userId") String userId, @PartMap Map<String, RequestBody> map,
                                     @Part MultipartBody.Part[] images);

    @Multipart
    @POST("apiEditHorses/{id}")
    Call<PojoCommon> apiEditHorses(@Path("id") String id, @PartMap Map<String, RequestBody> map,
                                   @Part MultipartBody.Part[] images);

    @POST("apiAnimalTagHorses")
    Call<PojoCommon> apiAnimalTagHorses(@Body ApiAnimalTag body);

    @DELETE("apiDeleteHorses/{id}")
    Call<PojoCommon> apiDeleteHorses(@Path("id") String id);

    @GET("apiGetAllBoars")
    Call<PojoGetAllPigs> apiGetAllBoars(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllSows")
    Call<PojoGetAllPigs> apiGetAllSows(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllPiglets")
    Call<PojoGetAllPigs> apiGetAllPiglets(@Query("userId") String userId, @Query("lastId") String lastId);

    @Multipart
    @POST("apiAddPigs/{userId}")
    Call<PojoAddPigs> apiAddPigs(@Path("userId") String userId, @PartMap Map<String, RequestBody> map,
                                 @Part MultipartBody.Part[] images);

    @Multipart
    @POST("apiEditPigs/{id}")
    Call<PojoCommon> apiEditPigs(@Path("id") String id, @PartMap Map<String, RequestBody> map,
                                 @Part MultipartBody.Part[] images);

    @POST("apiAnimalTagPigs")
    Call<PojoCommon> apiAnimalTagPigs(@Body ApiAnimalTag body);

    @DELETE("apiDeletePigs/{id}")
    Call<PojoCommon> apiDeletePigs(@Path("id") String id);

    @GET("apiGetAllEwes")
    Call<PojoGetAllSheeps> apiGetAllEwes(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllRams")
    Call<PojoGetAllSheeps> apiGetAllRams(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllLambs")
    Call<PojoGetAllSheeps> apiGetAllLambs(@Query("userId") String userId, @Query("lastId") String lastId);

    @Multipart
    @POST("apiAddSheeps/{userId}")
    Call<PojoAddSheep> apiAddSheeps(@Path("userId") String userId, @PartMap Map<String, RequestBody> map,
                                    @Part MultipartBody.Part[] images);

    @Multipart
    @POST("apiEditSheeps/{id}")
    Call<PojoCommon> apiEditSheeps(@Path("id") String id, @PartMap Map<String, RequestBody> map,
                                   @Part MultipartBody.Part[] images);

    @POST("apiAnimalTagSheep")
    Call<PojoCommon> apiAnimalTagSheep(@Body ApiAnimalTag body);

    @DELETE("apiDeleteSheeps/{id}")
    Call<PojoCommon> apiDeleteSheeps(@Path("id") String id);

    // end of goats

    // Animal groups

    @GET("apiGetAnimalGroup")
    Call<PojoGetAnimalGroups> apiGetAnimalGroup(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAnimals")
    Call<PojoGetAnimals> apiGetAnimals(@Query("userId") String userId, @Query("category") String category);

    @GET("apiGetGroupAnimals/{id}")
    Call<PojoGetAnimals> apiGetGroupAnimals(@Path("id") String id);

    @POST("apiAddAnimalGroup/{userId}")
    Call<PojoAddAnimalGroup> apiAddAnimalGroup(@Path("userId") String userId, @Body ApiAddAnimalGroup body);

    @POST("apiEditAnimalGroup/{id}")
    Call<PojoCommon> apiEditAnimalGroup(@Path("id") String id, @Body ApiAddAnimalGroup body);

    @DELETE("apiDeleteAnimalGroup/{id}")
    Call<PojoCommon> apiDeleteAnimalGroup(@Path("id") String id);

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
