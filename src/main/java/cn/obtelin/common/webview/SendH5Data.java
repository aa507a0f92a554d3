/*
 * Generic payload that pairs an action id, kept as a string, with any data of type T.
 */
package cn.obtelin.common.webview;

public class SendH5Data<T> {
    private String action_id;
    private T data;

    public SendH5Data(){

    }
    public SendH5Data(String strAction){
        action_id = strAction;
    }
    public SendH5Data(int nAction){
        // Converts the id to decimal text, e.g. 5 becomes "5".
        action_id = String.valueOf(nAction);
    }
    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public void setData(T data) {
        this.data = data;
    }
}
