/*
 * OkHttp interceptor that, when AppFlags.mockMode is set, takes its response from MockApiService
 * and logs the request body instead of sending the request. Otherwise the request goes on down the
 * chain.
 */
package network;

import java.io.IOException;

import app.checkout.AppFlags;
import ui.PluginLogger;
import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class MockInterceptor implements Interceptor {

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8. A null body gives an empty
     * string and an IOException gives a fixed message.
     */
    private String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) request.writeTo(buffer);
            else return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response mockResponse;
        if (AppFlags.mockMode) {
            MockApiService mockService = new MockApiService();
            mockResponse = mockService.mockResponse(chain.request());
            PluginLogger.log(bodyToString(chain.request().body()));
        } else mockResponse = chain.proceed(chain.request());
        return mockResponse;
    }
}
