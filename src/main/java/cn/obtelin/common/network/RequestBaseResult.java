package cn.obtelin.common.network;

/**
 * The envelope of every server answer: a status code (0 is success, -1000 asks the user to log in
 * again) and a message. Each subclass declares its own {@code result}.
 */
public class RequestBaseResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean success() {
        return code == 0;
    }
}
