package lemi.top.babybooks.api;

/**
 * A failed request with a code: 40103 token expired, 200 success without data, -1 generic,
 * -200 network; any other code and message come from the server's StoryResult.
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
        this.msg = cause == null ? null : cause.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
