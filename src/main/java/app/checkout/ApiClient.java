/*
 * Lazily created singleton that sends a request object through Retrofit and OkHttp. It hands the
 * raw response text, or the failure, to an ApiResultHandler asynchronously. The base URL is the
 * SDK server URL plus either a caller-given path or the configured base path. Bodies are logged
 * only in debug mode, and every client also carries a MockInterceptor.
 */
package app.checkout;

import api.ApiException;
import app.checkout.model.ResponseWrapper;
import zaltevex.sdk.payment.ZaltevexSdk;
import network.ApiResultHandler;
import network.ApiService;
import network.MockInterceptor;
import network.ServiceConfig;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import ui.PluginLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    private ApiService service;
    /**
     * Assigned in the response callback, so it holds only the most recent response.
     */
    private Response<ResponseBody> lastResponse =null;

    private static ApiClient instance;

    private ApiClient () {
        buildService(null);

    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance =new ApiClient();
        }

        return instance;
    }

    // the service is rebuilt for every request, using either the given path or the default base path
    private void buildService(String fullPath) {


        OkHttpClient.Builder b = new OkHttpClient.Builder();

        HttpLoggingInterceptor.Level level = AppFlags.debugMode? HttpLoggingInterceptor.Level.BODY:HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(level);
        b.addInterceptor(logging);
        b.addInterceptor(new MockInterceptor());
        b.readTimeout(60, TimeUnit.SECONDS);
        b.connectTimeout(60, TimeUnit.SECONDS);


        OkHttpClient client = b.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires a base URL ending in a slash, so the concatenated path must end with
        // one.
        builder.baseUrl((fullPath != null)?ZaltevexSdk.serverUrl+fullPath : ZaltevexSdk.serverUrl+ ServiceConfig.basePath);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        service = builder.build().create(ApiService.class);

    }


    public void execute(Object request, ApiResultHandler handler) {
        sendRequest(request, handler, null);
    }

    public void sendRequest(Object request, final ApiResultHandler handler, String path) {

        buildService(path);


        // enqueue runs the call off the calling thread and reports through exactly one of the two
        // callbacks below.
        final Call<ResponseBody> call = service.fetchResponse(request);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                PluginLogger.logThrowable(t);
                handler.onError(t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                lastResponse = response;

                // Retrofit leaves body() null for non-2xx responses, so those are reported as an
                // ApiException rather than as a result.
                if (lastResponse != null && lastResponse.body() != null) {

                    try {
                        // string() reads the whole body and can throw IOException. That error is
                        // routed to onError, so the handler still hears back.
                        handler.onResult(new ResponseWrapper(lastResponse.body().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onError(e);
                    }

                } else {
                    handler.onError(new ApiException("null response"));
                }

            }
        });

    }

}
