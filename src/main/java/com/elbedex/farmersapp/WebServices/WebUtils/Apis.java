/*
 * Declares the app's HTTP requests as a Retrofit interface. Each method only builds a Call from
 * its verb, relative path and parameter annotations, and the response body is converted into the
 * model the Call names. Bodies come in three styles: JSON from a pojoPostApi object via @Body,
 * multipart parts the caller builds as a map of RequestBody plus optional picture parts, and
 * form-encoded fields. Depending on the endpoint, record ids reach the server either in the path
 * or as a query value, and most list calls take a last-id query value. The interface holds no
 * state; the base address is chosen when an instance is created.
 */
package com.elbedex.farmersapp.WebServices.WebUtils;

import com.elbedex.farmersapp.WebServices.Pojo.PojoAddChicken;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddEggCount;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddHarvestChick;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddTurkey;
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddFarmGallery;
import com.elbedex.farmersapp.WebServices.Pojo.PojoChatMessage;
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetEmployeeStatus;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetFarm;
import com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast.PojoWeather;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddContact;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddDeliveries;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddEquipment;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddFarmLedger;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddMiscellaneous;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddStorage;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllEquipments;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetContacts;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetDeliveries;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetFarmLedger;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetNotes;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetStorage;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddDeliveries;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddEquipment;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddMiscellaneous;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddNotes;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddStorage;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddTractor;
import com.elbedex.farmersapp.WebServices.Pojo.PojoChatMessage;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetChat;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetFarmGallery;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetOwnerTask;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetRequests;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetTasks;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAcceptRequest;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddTask;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiStartChat;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiTaskStatus;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllChicken;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllEggCount;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllHarvestChicks;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllTurkey;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddEggCount;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHarvestChick;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAnimalTag;

import okhttp3.MultipartBody;
import retrofit2.http.DELETE;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddAnimalSummary;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddBreedingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddCattle;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddMilkingRecord;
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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.PUT;
import com.elbedex.farmersapp.WebServices.Pojo.PojoField;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFieldsList;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetCrops;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddCrop;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddFertilizer;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHarvest;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHay;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddPlant;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddRotation;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddSoilPh;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddSpray;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddTill;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditCrop;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditHay;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditRotation;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditSoilPh;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditSpray;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoAddField;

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

    /**
     * Like apiRegister, every part comes from the caller's map, with each key naming its part. An
     * empty map cannot be sent, because a multipart body needs at least one part. A null key or
     * value makes Retrofit throw when the request is built.
     */
    @Multipart
    @POST("apiRegisterEmployee")
    Call<PojoRegister> apiRegisterEmployee(@PartMap Map<String, RequestBody> map);

    @POST("apiLogin")
    Call<PojoLogin> apiLogin(@Body ApiPojoLogin body);

    /**
     * JSON body with no id in the URL; the ApiForgotPassword object is the only data the request
     * carries.
     */
    @POST("apiForgotPassword")
    Call<PojoCommon> apiForgotPassword(@Body ApiForgotPassword body);

    @POST("apiChangePassword/{id}")
    Call<PojoCommon> apiChangePassword(@Path("id") String id, @Body ApiChangePassword body);

    /**
     * Feedback and bug reports carry the user id inside the body rather than in the URL.
     */
    @POST("apiSendFeedback")
    Call<PojoCommon> apiSendFeedback(@Body ApiSendFeedBack body);

    @POST("apiSendBugReport")
    Call<PojoCommon> apiSendBugReport(@Body ApiSendBugReport body);

    /**
     * Registration keys the URL by user id, while apiFarmUpdate takes the same kind of part map
     * keyed by farm id, so the two ids are not interchangeable.
     */
    @Multipart
    @POST("apiRegisterFarm/{user_id}")
    Call<PojoRegisterFarm> apiRegisterFarm(@Path("user_id") String userId, @PartMap Map<String, RequestBody> map);

    /**
     * Edits the registered farm; the answer parses into the same PojoRegisterFarm model as
     * registration.
     */
    @Multipart
    @POST("apiFarmUpdate/{farm_id}")
    Call<PojoRegisterFarm> apiFarmUpdate(@Path("farm_id") String farmId, @PartMap Map<String, RequestBody> map);

    /**
     * The path has no leading slash, so it resolves under the base address of whichever instance
     * calls it. Retrofit URL-encodes input, so the caller need not escape typed spaces and
     * symbols.
     */
    @GET("maps/api/place/autocomplete/json")
    Call<pojoGooglePlaces> google_places(@Query("key") String key, @Query("input") String input);

    /**
     * Takes a placeId as returned in a Prediction from google_places, so choosing a place needs an
     * autocomplete answer first. The query key is spelled "placeid".
     */
    @GET("maps/api/place/details/json")
    Call<pojoGoogleSelectedPlace> google_my_place(@Query("key") String key, @Query("placeid") String placeId);

    // Home, dashboard, weather and settings
    @GET("apiGetFarms")
    Call<PojoGetFarm> apiGetFarms(@Query("farm_id") String farmId);

    @GET("apiGetEmployeeStatus")
    Call<PojoGetEmployeeStatus> apiGetEmployeeStatus(@Query("user_id") String userId, @Query("referralCode") String referralCode);

    /** The weather service's 5-day forecast, on its own base address (see DashBoardFragment). */
    @GET("forecast")
    Call<PojoWeather> weather_forecast(@Query("lat") String lat, @Query("lon") String lon,
                                       @Query("appid") String appId, @Query("units") String units);

    /**
     * Form-encoded like apiRegisterDevice; here the user id travels in the body, whereas
     * apiChangePassword puts it in the path.
     */
    @FormUrlEncoded
    @POST("apiEditProfile")
    Call<PojoCommon> apiEditProfile(@Field("user_id") String userId, @Field("first_name") String firstName,
                                    @Field("last_name") String lastName, @Field("phone_number") String phoneNumber);

    // Fields and crops
    @GET("apiGetFields")
    Call<PojoFieldsList> apiGetFields(@Query("farm_id") String farmId);

    /**
     * Field reads key the URL by field id, while apiGetFields filters by farm id in the query.
     */
    @GET("apiGetFieldData/{field_id}")
    Call<PojoField> apiGetFieldData(@Path("field_id") String fieldId);

    /**
     * Register and update send the same ApiPojoAddField body. What tells them apart is the id in
     * the path: the farm id for add, the field id for update.
     */
    @POST("apiRegisterField/{farm_id}")
    Call<PojoCommon> apiRegisterField(@Path("farm_id") String farmId, @Body ApiPojoAddField body);

    @POST("apiUpdateField/{field_id}")
    Call<PojoCommon> apiUpdateField(@Path("field_id") String fieldId, @Body ApiPojoAddField body);

    /**
     * History and future crops share PojoGetCrops and differ only in path.
     */
    @GET("apiGetHistory/{field_id}")
    Call<PojoGetCrops> apiGetHistory(@Path("field_id") String fieldId);

    @GET("apiGetFutureCrop/{field_id}")
    Call<PojoGetCrops> apiGetFutureCrop(@Path("field_id") String fieldId);

    /**
     * Add is keyed by the owning field's id, while edit and delete take the crop's own id; the two
     * kinds of id are not interchangeable.
     */
    @POST("apiAddCrop/{field_id}")
    Call<PojoCommon> apiAddCrop(@Path("field_id") String fieldId, @Body ApiAddCrop body);

    @POST("apiEditCrop/{id}")
    Call<PojoCommon> apiEditCrop(@Path("id") String cropId, @Body ApiEditCrop body);

    /**
     * DELETE with no body; the record is named only by its path id.
     */
    @DELETE("apiDeleteCrop/{id}")
    Call<PojoCommon> apiDeleteCrop(@Path("id") String cropId);

    // Field records
    @POST("apiAddPlant/{field_id}")
    Call<PojoCommon> apiAddPlant(@Path("field_id") String fieldId, @Body ApiAddPlant body);

    /**
     * Every field record below follows the same shape: add under the field id, edit and delete
     * under the record's id. For example, apiEditPlant("p3", body) posts to apiEditPlant/p3.
     */
    @POST("apiEditPlant/{id}")
    Call<PojoCommon> apiEditPlant(@Path("id") String id, @Body ApiAddPlant body);

    @DELETE("apiDeletePlant/{id}")
    Call<PojoCommon> apiDeletePlant(@Path("id") String id);

    @POST("apiAddFertilizer/{field_id}")
    Call<PojoCommon> apiAddFertilizer(@Path("field_id") String fieldId, @Body ApiAddFertilizer body);

    /**
     * Plant, fertilizer, till and harvest edits reuse their Add body type, while spray, hay,
     * rotation and soil pH edits take a separate Edit type.
     */
    @POST("apiEditFertilizer/{id}")
    Call<PojoCommon> apiEditFertilizer(@Path("id") String id, @Body ApiAddFertilizer body);

    @DELETE("apiDeleteFertilize/{id}")
    Call<PojoCommon> apiDeleteFertilize(@Path("id") String id);

    @POST("apiAddSpray/{field_id}")
    Call<PojoCommon> apiAddSpray(@Path("field_id") String fieldId, @Body ApiAddSpray body);

    /**
     * Takes ApiEditSpray, not ApiAddSpray, so an edit built from the add body will not compile
     * against this signature.
     */
    @POST("apiEditSpray/{id}")
    Call<PojoCommon> apiEditSpray(@Path("id") String id, @Body ApiEditSpray body);

    @DELETE("apiDeleteSpray/{id}")
    Call<PojoCommon> apiDeleteSpray(@Path("id") String id);

    @POST("apiAddTill/{field_id}")
    Call<PojoCommon> apiAddTill(@Path("field_id") String fieldId, @Body ApiAddTill body);

    @POST("apiEditTill/{id}")
    Call<PojoCommon> apiEditTill(@Path("id") String id, @Body ApiAddTill body);

    @DELETE("apiDeleteTill/{id}")
    Call<PojoCommon> apiDeleteTill(@Path("id") String id);

    @POST("apiAddHarvest/{field_id}")
    Call<PojoCommon> apiAddHarvest(@Path("field_id") String fieldId, @Body ApiAddHarvest body);

    @POST("apiEditharvest/{id}")
    Call<PojoCommon> apiEditharvest(@Path("id") String id, @Body ApiAddHarvest body);

    @DELETE("apiDeleteHarvest/{id}")
    Call<PojoCommon> apiDeleteHarvest(@Path("id") String id);

    @POST("apiAddHay/{field_id}")
    Call<PojoCommon> apiAddHay(@Path("field_id") String fieldId, @Body ApiAddHay body);

    @POST("apiEditHay/{id}")
    Call<PojoCommon> apiEditHay(@Path("id") String id, @Body ApiEditHay body);

    @DELETE("apiDeleteHay/{id}")
    Call<PojoCommon> apiDeleteHay(@Path("id") String id);

    @POST("apiAddRotation/{field_id}")
    Call<PojoCommon> apiAddRotation(@Path("field_id") String fieldId, @Body ApiAddRotation body);

    @POST("apiEditRotation/{id}")
    Call<PojoCommon> apiEditRotation(@Path("id") String id, @Body ApiEditRotation body);

    @DELETE("apiDeleteRotation/{id}")
    Call<PojoCommon> apiDeleteRotation(@Path("id") String id);

    @POST("apiAddSoilPh/{field_id}")
    Call<PojoCommon> apiAddSoilPh(@Path("field_id") String fieldId, @Body ApiAddSoilPh body);

    @POST("apiEditSoilPh/{id}")
    Call<PojoCommon> apiEditSoilPh(@Path("id") String id, @Body ApiEditSoilPh body);

    /**
     * Soil pH records end the field-record group. Every delete in that group is an HTTP DELETE,
     * unlike the POST deletes of the animal records below.
     */
    @DELETE("apiDeleteSoilPh/{id}")
    Call<PojoCommon> apiDeleteSoilPh(@Path("id") String id);

    // Animals, cattle, market cattle and milking records

    @GET("apiGetAllBulls")
    Call<PojoGetAllCattle> apiGetAllBulls(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * Bulls, cows and calves all parse into PojoGetAllCattle and differ only in path.
     * apiGetAllCows("u1", null) requests apiGetAllCows?userId=u1, while apiGetAllCows("u1", "c9")
     * adds &lastId=c9.
     */
    @GET("apiGetAllCows")
    Call<PojoGetAllCattle> apiGetAllCows(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllCalves")
    Call<PojoGetAllCattle> apiGetAllCalves(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * Text values come as parts from the map and pictures as the image array, both built by the
     * caller. A null array adds no picture parts and null elements are skipped, so an add with no
     * photos still sends its text fields.
     */
    @Multipart
    @POST("apiAddCattle/{userId}")
    Call<PojoAddCattle> apiAddCattle(@Path("userId") String userId, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] image);

    /**
     * Edit mirrors add but is keyed by the record id and returns PojoCommon instead of
     * PojoAddCattle.
     */
    @Multipart
    @POST("apiEditCattle/{id}")
    Call<PojoCommon> apiEditCattle(@Path("id") String id, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] image);

    /**
     * Each species has its own tag endpoint, all taking an ApiAnimalTag body, so pick the path by
     * the animal's species.
     */
    @POST("apiAnimalTagCattle")
    Call<PojoCommon> apiAnimalTagCattle(@Body ApiAnimalTag body);

    /**
     * Cattle deletes are POSTs with the id in the path, as are the milking, health, breeding and
     * summary deletes below. Poultry and the other animals use DELETE instead, so the verb has to
     * match each endpoint.
     */
    @POST("apiDeleteBulls/{id}")
    Call<PojoCommon> apiDeleteBulls(@Path("id") String id);

    @POST("apiDeleteCows/{id}")
    Call<PojoCommon> apiDeleteCows(@Path("id") String id);

    @POST("apiDeleteCalves/{id}")
    Call<PojoCommon> apiDeleteCalves(@Path("id") String id);

    /**
     * Market cattle page like the herd lists, but apiGetCattles takes only the user id and parses
     * into a different model, PojoMarketCattleGet.
     */
    @GET("apiGetAllMarketcattle")
    Call<PojoGetAllCattle> apiGetAllMarketcattle(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetCattles")
    Call<PojoMarketCattleGet> apiGetCattles(@Query("userId") String userId);

    /**
     * Multipart with text parts only and no picture parameter; it returns PojoAddCattle, as the
     * add call does.
     */
    @Multipart
    @POST("apiEditMarketCattle/{id}")
    Call<PojoAddCattle> apiEditMarketCattle(@Path("id") String id, @PartMap Map<String, RequestBody> map);

    /**
     * Listed per animal by animalId rather than per user. The add call takes that same animal id
     * in its path, while edit and delete take the record id.
     */
    @GET("apiGetMilkingRecord")
    Call<PojoGetMilkingRecord> apiGetMilkingRecord(@Query("animalId") String animalId, @Query("lastId") String lastId);

    @POST("apiAddMilkingRecord/{animalId}")
    Call<PojoAddMilkingRecord> apiAddMilkingRecord(@Path("animalId") String animalId, @Body ApiAddMilkingRecord body);

    @POST("apiEditMilkingRecord/{id}")
    Call<PojoCommon> apiEditMilkingRecord(@Path("id") String id, @Body ApiAddMilkingRecord body);

    @POST("apiDeleteMilkingRecord/{id}")
    Call<PojoCommon> apiDeleteMilkingRecord(@Path("id") String id);

    // Animal health, breeding and summary records

    @GET("apiGetHealthRecord")
    Call<PojoGetHealthRecord> apiGetHealthRecord(@Query("animalId") String animalId, @Query("lastId") String lastId);

    /**
     * Health, breeding and summary records follow the milking-record shape exactly: list by
     * animalId and lastId, add under the animal id, edit and delete under the record id.
     */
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

    // Poultry

    @GET("apiGetAllChicken")
    Call<PojoGetAllChicken> apiGetAllChicken(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * Chickens and roosters are listed by separate paths, both parsed into PojoGetAllChicken.
     */
    @GET("apiGetAllRoosters")
    Call<PojoGetAllChicken> apiGetAllRoosters(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * The picture array is named images here but behaves as the cattle image array does: each
     * element becomes its own part, and a null array sends none.
     */
    @Multipart
    @POST("apiAddChickens/{userId}")
    Call<PojoAddChicken> apiAddChickens(@Path("userId") String userId, @PartMap Map<String, RequestBody> map,
                                        @Part MultipartBody.Part[] images);

    @Multipart
    @POST("apiEditChickens/{id}")
    Call<PojoCommon> apiEditChickens(@Path("id") String id, @PartMap Map<String, RequestBody> map,
                                     @Part MultipartBody.Part[] images);

    @POST("apiAnimalTagChicken")
    Call<PojoCommon> apiAnimalTagChicken(@Body ApiAnimalTag body);

    /**
     * Hens and roosters have separate delete paths, chosen by the record's kind.
     */
    @DELETE("apiDeleteHens/{id}")
    Call<PojoCommon> apiDeleteHens(@Path("id") String id);

    @DELETE("apiDeleteRoosters/{id}")
    Call<PojoCommon> apiDeleteRoosters(@Path("id") String id);

    @GET("apiGetAllEggCount")
    Call<PojoGetAllEggCount> apiGetAllEggCount(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * Egg counts use a JSON body instead of multipart, so no pictures travel with them;
     * ApiAddEggCount serves both add and edit.
     */
    @POST("apiAddEggCount/{userId}")
    Call<PojoAddEggCount> apiAddEggCount(@Path("userId") String userId, @Body ApiAddEggCount body);

    @POST("apiEditEggCount/{id}")
    Call<PojoCommon> apiEditEggCount(@Path("id") String id, @Body ApiAddEggCount body);

    @DELETE("apiDeleteEggCpunt/{id}")
    Call<PojoCommon> apiDeleteEggCpunt(@Path("id") String id);

    @GET("apiGetAllHarvestChicks")
    Call<PojoGetAllHarvestChicks> apiGetAllHarvestChicks(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * ApiAddHarvestChick serves both add and edit; the add path takes the user id and the edit
     * path the entry id.
     */
    @POST("apiAddHarvestChick/{userId}")
    Call<PojoAddHarvestChick> apiAddHarvestChick(@Path("userId") String userId, @Body ApiAddHarvestChick body);

    @POST("apiEditHarvestChick/{id}")
    Call<PojoCommon> apiEditHarvestChick(@Path("id") String id, @Body ApiAddHarvestChick body);

    @DELETE("apiDeleteHarvestChicks/{id}")
    Call<PojoCommon> apiDeleteHarvestChicks(@Path("id") String id);

    /**
     * Tom, hen and poult lists all parse into PojoGetAllTurkey and differ only in path.
     */
    @GET("apiGetAllTom")
    Call<PojoGetAllTurkey> apiGetAllTom(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllHen")
    Call<PojoGetAllTurkey> apiGetAllHen(@Query("userId") String userId, @Query("lastId") String lastId);

    @GET("apiGetAllPoult")
    Call<PojoGetAllTurkey> apiGetAllPoult(@Query("userId") String userId, @Query("lastId") String lastId);

    @Multipart
    @POST("apiAddTurkey/{userId}")
    Call<PojoAddTurkey> apiAddTurkey(@Path("userId") String userId, @PartMap Map<String, RequestBody> map,
                                     @Part MultipartBody.Part[] images);

    @Multipart
    @POST("apiEditTurkey/{id}")
    Call<PojoCommon> apiEditTurkey(@Path("id") String id, @PartMap Map<String, RequestBody> map,
                                   @Part MultipartBody.Part[] images);

    @POST("apiAnimalTagTurkey")
    Call<PojoCommon> apiAnimalTagTurkey(@Body ApiAnimalTag body);

    /**
     * A single delete path serves all three turkey kinds, unlike the separate hen and rooster
     * deletes for chickens.
     */
    @DELETE("apiDeleteTurkey/{id}")
    Call<PojoCommon> apiDeleteTurkey(@Path("id") String id);

    // Goats, horses, pigs and sheep

    @GET("apiGetAllGoats")
    Call<PojoGetAllGoats> apiGetAllGoats(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * Goats have one list call but the same multipart add and edit shape as the other animals,
     * with pictures optional.
     */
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

    /**
     * Milk and meat products are listed separately but share one add, edit and tag call; only
     * deletion is split by kind.
     */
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

    /**
     * Mares, stallions, geldings and foals share PojoGetAllHorses and one add, edit, tag and
     * delete path.
     */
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

    /**
     * Boars, sows and piglets share PojoGetAllPigs and one add, edit, tag and delete path.
     */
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

    /**
     * Ewes, rams and lambs share PojoGetAllSheeps. The add, edit and delete paths say Sheeps while
     * the tag path says apiAnimalTagSheep, so copy each string as written.
     */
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

    // Animal groups

    @GET("apiGetAnimalGroup")
    Call<PojoGetAnimalGroups> apiGetAnimalGroup(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * Lists the user's animals filtered by a category string. It returns the same PojoGetAnimals
     * model as apiGetGroupAnimals, which looks up a group's members by group id.
     */
    @GET("apiGetAnimals")
    Call<PojoGetAnimals> apiGetAnimals(@Query("userId") String userId, @Query("category") String category);

    @GET("apiGetGroupAnimals/{id}")
    Call<PojoGetAnimals> apiGetGroupAnimals(@Path("id") String id);

    /**
     * Add and edit share ApiAddAnimalGroup. Add is keyed by the user id and returns
     * PojoAddAnimalGroup; edit is keyed by the group id and returns PojoCommon.
     */
    @POST("apiAddAnimalGroup/{userId}")
    Call<PojoAddAnimalGroup> apiAddAnimalGroup(@Path("userId") String userId, @Body ApiAddAnimalGroup body);

    @POST("apiEditAnimalGroup/{id}")
    Call<PojoCommon> apiEditAnimalGroup(@Path("id") String id, @Body ApiAddAnimalGroup body);

    @DELETE("apiDeleteAnimalGroup/{id}")
    Call<PojoCommon> apiDeleteAnimalGroup(@Path("id") String id);

    // Equipment
    @GET("apiGetAllTractor")
    Call<PojoGetAllEquipments> apiGetAllTractor(@Query("user_id") String userId, @Query("last_id") String lastId);

    /**
     * Equipment calls spell their query keys user_id and last_id, unlike the animal calls' userId
     * and lastId; each endpoint takes its own spelling.
     */
    @GET("apiGetAllTractorAttachment")
    Call<PojoGetAllEquipments> apiGetAllTractorAttachment(@Query("user_id") String userId, @Query("last_id") String lastId);

    @GET("apiGetAllEquipment")
    Call<PojoGetAllEquipments> apiGetAllEquipment(@Query("user_id") String userId, @Query("last_id") String lastId);

    @GET("apiGetAllMiscellaneousEquipment")
    Call<PojoGetAllEquipments> apiGetAllMiscellaneousEquipment(@Query("user_id") String userId, @Query("last_id") String lastId);

    @POST("apiAddTractor")
    Call<PojoAddEquipment> apiAddTractor(@Query("user_id") String userId, @Body ApiAddTractor body);

    @POST("apiEditTractor")
    Call<PojoCommon> apiEditTractor(@Query("id") String id, @Body ApiAddTractor body);

    /**
     * Delete is a POST carrying only the id query value and no body. The attachment, equipment,
     * miscellaneous, ledger, notes, contact, delivery and storage deletes work the same way.
     */
    @POST("apiDeleteTractor")
    Call<PojoCommon> apiDeleteTractor(@Query("id") String id);

    /**
     * Attachments and miscellaneous items share ApiAddMiscellaneous and PojoAddMiscellaneous.
     * Vehicles use ApiAddEquipment and tractors ApiAddTractor, and both of those return
     * PojoAddEquipment.
     */
    @POST("apiAddTractorAttachment")
    Call<PojoAddMiscellaneous> apiAddTractorAttachment(@Query("user_id") String userId, @Body ApiAddMiscellaneous body);

    @POST("apiEditTractorAttachment")
    Call<PojoCommon> apiEditTractorAttachment(@Query("id") String id, @Body ApiAddMiscellaneous body);

    @POST("apiDeleteTractorAttachment")
    Call<PojoCommon> apiDeleteTractorAttachment(@Query("id") String id);

    @POST("apiAddEquipment")
    Call<PojoAddEquipment> apiAddEquipment(@Query("user_id") String userId, @Body ApiAddEquipment body);

    @POST("apiEditEquipment")
    Call<PojoCommon> apiEditEquipment(@Query("id") String id, @Body ApiAddEquipment body);

    @POST("apiDeleteEquipment")
    Call<PojoCommon> apiDeleteEquipment(@Query("id") String id);

    @POST("apiAddMiscellaneousEquipment")
    Call<PojoAddMiscellaneous> apiAddMiscellaneousEquipment(@Query("user_id") String userId, @Body ApiAddMiscellaneous body);

    @POST("apiEditMiscellaneousEquipment")
    Call<PojoCommon> apiEditMiscellaneousEquipment(@Query("id") String id, @Body ApiAddMiscellaneous body);

    @POST("apiDeleteMiscellaneousEquipment")
    Call<PojoCommon> apiDeleteMiscellaneousEquipment(@Query("id") String id);

    // Employees, requests and tasks
    @GET("apiGetRequests")
    Call<PojoGetRequests> apiGetRequests(@Query("user_id") String userId);

    /**
     * No path or query: both parties and the status travel in the ApiAcceptRequest body.
     */
    @POST("apiAcceptRequest")
    Call<PojoCommon> apiAcceptRequest(@Body ApiAcceptRequest body);

    /**
     * Requests, employees and colleagues all parse into PojoGetRequests; colleagues are looked up
     * by referral code rather than user id.
     */
    @GET("apiGetEmployees")
    Call<PojoGetRequests> apiGetEmployees(@Query("user_id") String userId);

    @GET("apiGetColleagues")
    Call<PojoGetRequests> apiGetColleagues(@Query("referralCode") String referralCode);

    /**
     * The two last-id values are sent independently and each is omitted when null, so
     * apiGetOwnerTasks("u1", null, null) requests only apiGetOwnerTasks?user_id=u1. apiGetTasks
     * takes the same three values.
     */
    @GET("apiGetOwnerTasks")
    Call<PojoGetOwnerTask> apiGetOwnerTasks(@Query("user_id") String userId, @Query("lastId") String lastId, @Query("lastId2") String lastId2);

    @GET("apiGetTasks")
    Call<PojoGetTasks> apiGetTasks(@Query("user_id") String userId, @Query("lastId") String lastId, @Query("lastId2") String lastId2);

    /**
     * No user in the URL: the ApiAddTask body carries the creator and owner ids. apiUpdateTasks
     * sends the same body type by PUT under the task id.
     */
    @POST("apiAddTasks")
    Call<PojoCommon> apiAddTasks(@Body ApiAddTask body);

    @PUT("apiUpdateTasks/{id}")
    Call<PojoCommon> apiUpdateTasks(@Path("id") String taskId, @Body ApiAddTask body);

    /**
     * Changes only the status, by PUT with an ApiTaskStatus body under the task id.
     */
    @PUT("apiTaskStatus/{id}")
    Call<PojoCommon> apiTaskStatus(@Path("id") String taskId, @Body ApiTaskStatus body);

    /**
     * An HTTP DELETE under the task id; like status changes, it names the task in the path, not
     * the body.
     */
    @DELETE("apiDeleteTasks/{id}")
    Call<PojoCommon> apiDeleteTasks(@Path("id") String taskId);

    // Ledger, notes, contacts, deliveries and storage
    @GET("apiGetFarmLedger")
    Call<PojoGetFarmLedger> apiGetFarmLedger(@Query("user_id") String userId, @Query("designation") String designation, @Query("last_id") String lastId);

    /**
     * Ledger entries go as multipart text parts with no picture parameter, with the user id in the
     * query. The list call also sends a designation value alongside user_id and last_id.
     */
    @Multipart
    @POST("apiAddFarmLedger")
    Call<PojoAddFarmLedger> apiAddFarmLedger(@Query("user_id") String userId, @PartMap Map<String, RequestBody> map);

    /**
     * Update takes the same kind of part map, keyed by the entry id in the query.
     */
    @Multipart
    @POST("apiUpdateFarmLedger")
    Call<PojoCommon> apiUpdateFarmLedger(@Query("id") String id, @PartMap Map<String, RequestBody> map);

    @POST("apiDeleteFarmLedger")
    Call<PojoCommon> apiDeleteFarmLedger(@Query("id") String id);

    @GET("apiGetNotes")
    Call<PojoGetNotes> apiGetNotes(@Query("user_id") String userId, @Query("last_id") String lastId);

    /**
     * Notes use a JSON ApiAddNotes body for both add and update; add carries user_id in the query.
     */
    @POST("apiAddNotes")
    Call<PojoCommon> apiAddNotes(@Query("user_id") String userId, @Body ApiAddNotes body);

    /**
     * Update keys the note by id in the query; a null id is dropped rather than rejected, so the
     * request goes out without it.
     */
    @POST("apiUpdateNotes")
    Call<PojoCommon> apiUpdateNotes(@Query("id") String id, @Body ApiAddNotes body);

    @POST("apiDeleteNotes")
    Call<PojoCommon> apiDeleteNotes(@Query("id") String id);

    @GET("apiGetContact")
    Call<PojoGetContacts> apiGetContact(@Query("user_id") String userId);

    /**
     * Contacts are multipart text parts, and add and edit both return PojoAddContact;
     * apiGetContact takes only the user id, with no paging value.
     */
    @Multipart
    @POST("apiAddContact")
    Call<PojoAddContact> apiAddContact(@Query("user_id") String userId, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("apiEditContact")
    Call<PojoAddContact> apiEditContact(@Query("id") String id, @PartMap Map<String, RequestBody> map);

    @POST("apiDeleteContact")
    Call<PojoCommon> apiDeleteContact(@Query("id") String id);

    /**
     * Deliveries and storage are listed by referral code with a last_id value, while their adds
     * still take user_id in the query.
     */
    @GET("apiGetDeliveries")
    Call<PojoGetDeliveries> apiGetDeliveries(@Query("referralCode") String referralCode, @Query("last_id") String lastId);

    /**
     * ApiAddDeliveries serves both add and edit; edit and delete take the record id as the id
     * query value.
     */
    @POST("apiAddDeliveries")
    Call<PojoAddDeliveries> apiAddDeliveries(@Query("user_id") String userId, @Body ApiAddDeliveries body);

    @POST("apiEditDeliveries")
    Call<PojoCommon> apiEditDeliveries(@Query("id") String id, @Body ApiAddDeliveries body);

    @POST("apiDeleteDeliveries")
    Call<PojoCommon> apiDeleteDeliveries(@Query("id") String id);

    @GET("apiGetStorage")
    Call<PojoGetStorage> apiGetStorage(@Query("referralCode") String referralCode, @Query("last_id") String lastId);

    /**
     * The body's referral code and the user_id query value are set separately, and edit reuses the
     * same ApiAddStorage body.
     */
    @POST("apiAddStorage")
    Call<PojoAddStorage> apiAddStorage(@Query("user_id") String userId, @Body ApiAddStorage body);

    @POST("apiEditStorage")
    Call<PojoCommon> apiEditStorage(@Query("id") String id, @Body ApiAddStorage body);

    @POST("apiDeleteStorage")
    Call<PojoCommon> apiDeleteStorage(@Query("id") String id);

    // Farm gallery
    @GET("apiGetFarmGallery")
    Call<PojoGetFarmGallery> apiGetFarmGallery(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * Gallery add is a multipart POST under the user id, and edit is a multipart PUT under the
     * item id; both can carry picture parts.
     */
    @Multipart
    @POST("apiAddFarmGallery/{userId}")
    Call<PojoAddFarmGallery> apiAddFarmGallery(@Path("userId") String userId, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] images);

    @Multipart
    @PUT("apiEditFarmGallery/{id}")
    Call<PojoCommon> apiEditFarmGallery(@Path("id") String id, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] images);

    /**
     * Deletion is an HTTP DELETE under the item id, with no body.
     */
    @DELETE("apiDeleteFarmGallery/{id}")
    Call<PojoCommon> apiDeleteFarmGallery(@Path("id") String id);

    // Chat
    @GET("apiGetChat")
    Call<PojoGetChat> apiGetChat(@Query("user_id") String userId);

    /**
     * Starting a chat returns the same PojoGetChat model that apiGetChat lists, so both can be
     * read with the same code.
     */
    @POST("apiStartChat")
    Call<PojoGetChat> apiStartChat(@Body ApiStartChat body);

    /**
     * Message fields go as multipart text parts named by the map keys. As with every part map, it
     * needs at least one entry and no null values.
     */
    @Multipart
    @POST("apiSendMessage")
    Call<PojoChatMessage> apiSendMessage(@PartMap Map<String, RequestBody> map);

    /**
     * The response is a bare JSON array parsed into a List. A null lastMessageId is dropped, so
     * apiGetMessages("c1", "u1", null) requests apiGetMessages?chatId=c1&user_id=u1.
     */
    @GET("apiGetMessages")
    Call<List<PojoChatMessage>> apiGetMessages(@Query("chatId") String chatId, @Query("user_id") String userId, @Query("lastMessageId") String lastMessageId);

}
