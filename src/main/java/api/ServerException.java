/*
 * ApiException whose status code, message and details are set straight from the constructor
 * arguments.
 */
package api;

public class ServerException extends ApiException {
    public ServerException(int statusCode, String errorMessage, String details) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        this.details = details;
    }

}
