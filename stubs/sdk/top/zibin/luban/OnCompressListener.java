/*
 * Stand-in for Luban (top.zibin:Luban, not served): OnCompressListener, written from the app's
 * calls (the openLuban methods of the photo screens, e.g. ZtWebViewActivity).
 */
package top.zibin.luban;

import java.io.File;

/**
 * Progress of one compression; all calls come on the main thread.
 */
public interface OnCompressListener {

    /** Before the compression starts. */
    void onStart();

    /** The compressed image file. */
    void onSuccess(File file);

    /** The image could not be read or written. */
    void onError(Throwable e);
}
