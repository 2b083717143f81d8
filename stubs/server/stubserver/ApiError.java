/* Part of the backend stand-in (see BackendServer): a business error, answered as head.code/msg and body.errMsg. */
package stubserver;

public final class ApiError extends Exception {

    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
