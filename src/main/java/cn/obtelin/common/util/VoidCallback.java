/*
 * No-argument, no-result callback; PermissionUtil's dialogs run it on the positive button.
 */
package cn.obtelin.common.util;

/**
 * 无参数、无返回值的回调接口
 */
public interface VoidCallback {
    void call();
}
