// Part of the API stand-in (see ApiServer): an answer other than 200, thrown by a handler.
package com.dallanex.server;

/**
 * Stops a handler with a status and a message; the server answers {"errorMessage": message},
 * the body that model/pojo/ErrorMessageResponse reads.
 */
public class ApiError extends RuntimeException {

    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    /** 400: bad input. */
    public static ApiError bad(String message) {
        return new ApiError(400, message);
    }
}
