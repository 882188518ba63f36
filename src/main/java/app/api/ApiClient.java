package app.api;

import android.os.Handler;
import android.os.Looper;

import com.landevex.strangerchat.randomchat.MyApplication;
import com.landevex.strangerchat.randomchat.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, on the back end named by the api_base_url setting; replies
 * are delivered on the main thread.
 */
public final class ApiClient {
    private static ApiClient instance;
    private final ApiService service;

    private ApiClient() {
        String baseUrl = MyApplication.getInstance().getApplicationContext().getString(R.string.api_base_url);
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so concurrent first calls build only one client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
