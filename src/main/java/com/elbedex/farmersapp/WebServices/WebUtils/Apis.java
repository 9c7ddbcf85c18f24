package com.elbedex.farmersapp.WebServices.WebUtils;

import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetEmployeeStatus;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetFarm;
import com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast.PojoWeather;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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
    @GET("apiGetFarms")
    Call<PojoGetFarm> apiGetFarms(@Query("farm_id") String farmId);

    @GET("apiGetEmployeeStatus")
    Call<PojoGetEmployeeStatus> apiGetEmployeeStatus(@Query("user_id") String userId, @Query("referralCode") String referralCode);

    /** The weather service's 5-day forecast, on its own base address (see DashBoardFragment). */
    @GET("forecast")
    Call<PojoWeather> weather_forecast(@Query("lat") String lat, @Query("lon") String lon,
                                       @Query("appid") String appId, @Query("units") String units);

    @FormUrlEncoded
    @POST("apiEditProfile")
    Call<PojoCommon> apiEditProfile(@Field("user_id") String userId, @Field("first_name") String firstName,
                                    @Field("last_name") String lastName, @Field("phone_number") String phoneNumber);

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

    // end of employees

    // Ledger, notes, contacts, deliveries and storage

    // end of ledger

    // Farm gallery

    // end of farm gallery

    // Chat

    // end of chat
}
