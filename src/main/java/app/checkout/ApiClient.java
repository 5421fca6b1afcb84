package app.checkout;

import api.ApiException;
import app.checkout.model.ResponseWrapper;
import sdk.payment.PaymentSdk;
import network.ApiResultHandler;
import network.ApiService;
import network.MockInterceptor;
import network.ServiceConfig;
import p.a0;
import p.g0;
import r.t;
import r.u;
import ui.PluginLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    private ApiService service;
    private t<g0> lastResponse =null;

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


        a0.a b = new a0.a();

        p.l0.a.a_2 level = AppFlags.DEBUG? p.l0.a.a_2.BODY:p.l0.a.a_2.NONE;
        p.l0.a logging = new p.l0.a();
        logging.a(level);
        b.a(logging);
        b.a(new MockInterceptor());
        b.c(60, TimeUnit.SECONDS);
        b.b(60, TimeUnit.SECONDS);


        a0 client = b.a();

        u.b builder = new u.b();
        // A given path is appended to the server URL in place of the default base path.
        builder.a((fullPath != null)?PaymentSdk.serverUrl+fullPath : PaymentSdk.serverUrl+ ServiceConfig.basePath);
        builder.a(r.z.a.a.a());
        builder.a(client);
        service = builder.a().a(ApiService.class);

    }


    public void execute(Object request, ApiResultHandler handler) {
        sendRequest(request, handler, null);
    }

    /**
     * Rebuilds the service first so the path of this request is applied; the shared instance keeps
     * only the last response.
     */
    public void sendRequest(Object request, final ApiResultHandler handler, String path) {

        buildService(path);


        final r.d_2<g0> call = service.fetchResponse(request);

        call.a(new r.f_2<g0>() {
            @Override
            public void a(r.d_2<g0> call, Throwable t) {

                PluginLogger.logThrowable(t);
                handler.onError(t);
            }

            @Override
            public void a(r.d_2<g0> call, t<g0> response) {

                // Stored on the shared client, so concurrent requests overwrite each other's last
                // response.
                lastResponse = response;

                if (lastResponse != null && lastResponse.a() != null) {

                    try {
                        // The raw body bytes are read here; a read failure is reported through
                        // onError instead of onResult.
                        handler.onResult(new ResponseWrapper(lastResponse.a().f()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onError(e);
                    }

                } else {
                    // A missing response or body is reported as an error, not parsed.
                    handler.onError(new ApiException("null response"));
                }

            }
        });

    }

}
