/*
 * Retrofit interface that posts an object body to the base URL and returns the raw response body.
 */
package network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("./")
    Call<ResponseBody> fetchResponse(@Body Object params);

}
