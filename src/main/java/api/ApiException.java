/*
 * Exception that carries a status code, an error message and details, which subclasses fill in
 * directly. A shared static map pairs status codes with display strings.
 */
package api;

import java.util.HashMap;
import java.util.Map;

public class ApiException extends Exception {

    protected String errorMessage;
    protected String details;
    protected int statusCode;

    public static Map<Integer,String> MESSAGES=new HashMap<>();

    static {
        MESSAGES.put(200,"OK");
        MESSAGES.put(401,"You Are nOt authorization");
    }

    public String getDetails() {
        return details;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Keeps the given exception as the cause. The status code stays 0 and both message fields stay
     * null.
     */
    public ApiException(Exception e){
        super(e);
    }

    public ApiException(Throwable e) {
    }

    public ApiException(String s) {
    }

    public ApiException() {

    }

    public int getStatusCode() {
        return statusCode;
    }



}
