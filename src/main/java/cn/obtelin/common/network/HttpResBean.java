package cn.obtelin.common.network;

/**
 * The envelope of answers parsed through HttpResponseRefresh: a success flag and a status code
 * sent as text ("-1000" asks the user to log in again).
 */
public class HttpResBean {

    private boolean success;
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }
}
