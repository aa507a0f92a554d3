package cn.obtelin.common.util;

import android.app.Activity;
import android.content.Context;

import cn.obtelin.common.constant.Constant;

import com.zhihu.matisse.Matisse;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片选择与压缩帮助类: the photo screens pick one image with {@link #from(Activity)} and read it in
 * onActivityResult under {@link Constant#REQUEST_CODE_CHOOSE} with Matisse.obtainPathResult, then
 * compress it with {@link #luban(Context, String, OnCompressListener)} before showing or uploading.
 */
public class MatisseUtil {

    /**
     * 打开图片选择; the result comes back to the activity's onActivityResult with request code
     * {@link Constant#REQUEST_CODE_CHOOSE} (500).
     */
    public static void from(Activity activity) {
        Matisse.from(activity).forResult(Constant.REQUEST_CODE_CHOOSE);
    }

    /**
     * 鲁班压缩: the listener gets onStart, then onSuccess with the compressed file or onError on
     * the main thread.
     */
    public static void luban(Context context, String path, OnCompressListener listener) {
        Luban.with(context, path).launch(listener);
    }
}
