/*
 * Implements ApiService and adds mockResponse, which MockInterceptor calls in mock mode with the
 * outgoing request instead of sending it.
 */
package network;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;

public class MockApiService implements ApiService {

    public Response mockResponse(Request request) {
        return null;
    }

    @Override
    public Call<ResponseBody> fetchResponse(@Body Object params) {
        return null;
    }
}
