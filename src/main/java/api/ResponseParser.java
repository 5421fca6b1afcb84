/*
 * Decodes a raw response body into the requested BaseResponse subtype and reports any failure as a
 * dialog. It returns the parsed object or the exception instead of throwing, so callers must check
 * the type of the result.
 */
package api;

import android.app.Activity;

import com.google.gson.Gson;

import app.checkout.model.BaseResponse;
import app.checkout.model.ResponseWrapper;
import ui.DialogUtils;
import ui.PluginLogger;

public class ResponseParser {

    public static Object parseResponse( Activity activity, ResponseWrapper responseBody,  Class classOfT) {

        try {

            String json = new String(responseBody.message);

            if (json.isEmpty()) {
                throw new ServerException(0, "response body cannot be empty or null", "response body cannot be empty or null");
            } else {
                PluginLogger.showDebugDialog(activity, json);
            }

            // classOfT must be a BaseResponse subtype, or the cast throws and ends in the generic
            // catch branch.
            BaseResponse base = (BaseResponse) new Gson().fromJson(json, classOfT);


            // Any status other than 200 becomes a ServerException whose details are the server's
            // status description.
            if (base.getStatusCode() != 200) {
                throw new ServerException(
                        base.getStatusCode(),
                        base.getMessageCode(),
                        base.getStatusDescription());
            }

            return base;


        } catch (ServerException e) {
            ErrorDialogs.showServerError(activity, e);
            return e;
        } catch (Exception e) {
            PluginLogger.logException(e);
            DialogUtils.showErrorDialog(activity, e);
            return new ApiException(e);
        }

    }

}
