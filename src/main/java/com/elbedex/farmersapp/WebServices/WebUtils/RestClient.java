package com.elbedex.farmersapp.WebServices.WebUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <h>RestClient Class</h>
 * <p>Communication to api and get the response with retro fit</p>
 */

public class RestClient {
    private static Apis REST_CLIENT;
    // The one setting "farmersapp.server" (a system property, read once) points every server
    // address at another backend; unset, the addresses the code gives stay.
    static final String SERVER = System.getProperty("farmersapp.server");
    public static final String BASE_URL = url("http://203.0.113.10:3001/", "");
    public static String NOTIFICATION_CHAT_FRIENDID = "0";            // Notification Chat friend id
    public static String NOTIFICATION_GROUPCHAT_GROUPID = "0";        // Notification Group id

    static {
        setupRestClient();
    }

    public static Apis get() {
        return REST_CLIENT;
    }

    private static void setupRestClient() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.retryOnConnectionFailure(true);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        REST_CLIENT = retrofit.create(Apis.class);
    }

    /** The given address, or the set server with the path of its stand-in. */
    public static String url(String given, String path) {
        return SERVER == null ? given : SERVER + path;
    }

    public static RequestBody StringToRequestBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    public static RequestBody ImageToRequestBody(File imageFile) {
        return RequestBody.create(MediaType.parse("image/*"), imageFile);
    }

    public static RequestBody AudioToRequestBody(File audioFile) {
        return RequestBody.create(MediaType.parse("audio/*"), audioFile);
    }

    public static RequestBody VideoToRequestBody(File videoFile) {
        return RequestBody.create(MediaType.parse("video/*"), videoFile);
    }

    public static RequestBody DocumentToRequestBody(File Doc) {
        return RequestBody.create(MediaType.parse("file/*"), Doc);
    }


}
