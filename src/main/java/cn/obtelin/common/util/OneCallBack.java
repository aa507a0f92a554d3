/*
 * A one-argument callback that returns nothing, usable as a lambda target.
 */
package cn.obtelin.common.util;

/**
 * 单参数、无返回值的回调接口
 */
public interface OneCallBack<T> {
    void call(T t);
}
