/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

/**
 * A failed request: the server answers {"code": code, "message": message} with no result. The app
 * treats every code other than 0 as a failure and shows the message; -1000 makes it log out.
 */
public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** The app's "log in again" code (HttpResponse calls AppApplication.cleanDataAndQuit on it). */
    public static final int LOGIN_AGAIN = -1000;
    /** A parameter is missing or malformed. */
    public static final int BAD_PARAM = 422;
    /** The thing asked for does not exist (or is not the caller's). */
    public static final int NOT_FOUND = 404;
    /** The request is well formed but not allowed in the current state. */
    public static final int REFUSED = 409;

    private final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiError badParam(String message) {
        return new ApiError(BAD_PARAM, message);
    }

    public static ApiError notFound(String message) {
        return new ApiError(NOT_FOUND, message);
    }

    public static ApiError refused(String message) {
        return new ApiError(REFUSED, message);
    }
}
