package com.elbedex.farmersapp.WebServices.WebUtils;

import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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
    @GET("apiGetFields")
    Call<PojoFieldsList> apiGetFields(@Query("farm_id") String farmId);

    @GET("apiGetFieldData/{field_id}")
    Call<PojoField> apiGetFieldData(@Path("field_id") String fieldId);

    @POST("apiRegisterField/{farm_id}")
    Call<PojoCommon> apiRegisterField(@Path("farm_id") String farmId, @Body ApiPojoAddField body);

    @POST("apiUpdateField/{field_id}")
    Call<PojoCommon> apiUpdateField(@Path("field_id") String fieldId, @Body ApiPojoAddField body);

    @GET("apiGetHistory/{field_id}")
    Call<PojoGetCrops> apiGetHistory(@Path("field_id") String fieldId);

    @GET("apiGetFutureCrop/{field_id}")
    Call<PojoGetCrops> apiGetFutureCrop(@Path("field_id") String fieldId);

    @POST("apiAddCrop/{field_id}")
    Call<PojoCommon> apiAddCrop(@Path("field_id") String fieldId, @Body ApiAddCrop body);

    @POST("apiEditCrop/{id}")
    Call<PojoCommon> apiEditCrop(@Path("id") String cropId, @Body ApiEditCrop body);

    @DELETE("apiDeleteCrop/{id}")
    Call<PojoCommon> apiDeleteCrop(@Path("id") String cropId);

    // end of fields and crops

    // Field records
    @POST("apiAddPlant/{field_id}")
    Call<PojoCommon> apiAddPlant(@Path("field_id") String fieldId, @Body ApiAddPlant body);

    @POST("apiEditPlant/{id}")
    Call<PojoCommon> apiEditPlant(@Path("id") String id, @Body ApiAddPlant body);

    @DELETE("apiDeletePlant/{id}")
    Call<PojoCommon> apiDeletePlant(@Path("id") String id);

    @POST("apiAddFertilizer/{field_id}")
    Call<PojoCommon> apiAddFertilizer(@Path("field_id") String fieldId, @Body ApiAddFertilizer body);

    @POST("apiEditFertilizer/{id}")
    Call<PojoCommon> apiEditFertilizer(@Path("id") String id, @Body ApiAddFertilizer body);

    @DELETE("apiDeleteFertilize/{id}")
    Call<PojoCommon> apiDeleteFertilize(@Path("id") String id);

    @POST("apiAddSpray/{field_id}")
    Call<PojoCommon> apiAddSpray(@Path("field_id") String fieldId, @Body ApiAddSpray body);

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

    @DELETE("apiDeleteSoilPh/{id}")
    Call<PojoCommon> apiDeleteSoilPh(@Path("id") String id);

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

    // end of employees

    // Ledger, notes, contacts, deliveries and storage

    // end of ledger

    // Farm gallery

    // end of farm gallery

    // Chat

    // end of chat
}
