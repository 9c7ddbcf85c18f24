package com.elbedex.farmersapp.WebServices.WebUtils;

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

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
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
    @GET("apiGetAllTractor")
    Call<PojoGetAllEquipments> apiGetAllTractor(@Query("user_id") String userId, @Query("last_id") String lastId);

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

    @POST("apiDeleteTractor")
    Call<PojoCommon> apiDeleteTractor(@Query("id") String id);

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

    // end of equipment

    // Employees, requests and tasks

    // end of employees

    // Ledger, notes, contacts, deliveries and storage
    @GET("apiGetFarmLedger")
    Call<PojoGetFarmLedger> apiGetFarmLedger(@Query("user_id") String userId, @Query("designation") String designation, @Query("last_id") String lastId);

    @Multipart
    @POST("apiAddFarmLedger")
    Call<PojoAddFarmLedger> apiAddFarmLedger(@Query("user_id") String userId, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("apiUpdateFarmLedger")
    Call<PojoCommon> apiUpdateFarmLedger(@Query("id") String id, @PartMap Map<String, RequestBody> map);

    @POST("apiDeleteFarmLedger")
    Call<PojoCommon> apiDeleteFarmLedger(@Query("id") String id);

    @GET("apiGetNotes")
    Call<PojoGetNotes> apiGetNotes(@Query("user_id") String userId, @Query("last_id") String lastId);

    @POST("apiAddNotes")
    Call<PojoCommon> apiAddNotes(@Query("user_id") String userId, @Body ApiAddNotes body);

    @POST("apiUpdateNotes")
    Call<PojoCommon> apiUpdateNotes(@Query("id") String id, @Body ApiAddNotes body);

    @POST("apiDeleteNotes")
    Call<PojoCommon> apiDeleteNotes(@Query("id") String id);

    @GET("apiGetContact")
    Call<PojoGetContacts> apiGetContact(@Query("user_id") String userId);

    @Multipart
    @POST("apiAddContact")
    Call<PojoAddContact> apiAddContact(@Query("user_id") String userId, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("apiEditContact")
    Call<PojoAddContact> apiEditContact(@Query("id") String id, @PartMap Map<String, RequestBody> map);

    @POST("apiDeleteContact")
    Call<PojoCommon> apiDeleteContact(@Query("id") String id);

    @GET("apiGetDeliveries")
    Call<PojoGetDeliveries> apiGetDeliveries(@Query("referralCode") String referralCode, @Query("last_id") String lastId);

    @POST("apiAddDeliveries")
    Call<PojoAddDeliveries> apiAddDeliveries(@Query("user_id") String userId, @Body ApiAddDeliveries body);

    @POST("apiEditDeliveries")
    Call<PojoCommon> apiEditDeliveries(@Query("id") String id, @Body ApiAddDeliveries body);

    @POST("apiDeleteDeliveries")
    Call<PojoCommon> apiDeleteDeliveries(@Query("id") String id);

    @GET("apiGetStorage")
    Call<PojoGetStorage> apiGetStorage(@Query("referralCode") String referralCode, @Query("last_id") String lastId);

    @POST("apiAddStorage")
    Call<PojoAddStorage> apiAddStorage(@Query("user_id") String userId, @Body ApiAddStorage body);

    @POST("apiEditStorage")
    Call<PojoCommon> apiEditStorage(@Query("id") String id, @Body ApiAddStorage body);

    @POST("apiDeleteStorage")
    Call<PojoCommon> apiDeleteStorage(@Query("id") String id);

    // end of ledger

    // Farm gallery

    // end of farm gallery

    // Chat

    // end of chat
}
