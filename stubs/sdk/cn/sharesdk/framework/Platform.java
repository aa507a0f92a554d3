/*
 * Stand-in for ShareSDK (not served): Platform and its ShareParams, written from the app's calls in
 * cn/obtelin/common/webview/SharePanelDialog.java. The share itself is handed on to the served
 * WeChat open SDK (com.tencent.mm.opensdk), and its real outcome goes to the listener.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * A WeChat share target (a scene of SendMessageToWX). {@link #share(ShareParams)} builds the
 * WeChat message off the main thread (the images may have to be read or downloaded), sends it to
 * the WeChat app and reports on the main thread: onComplete when WeChat accepts the request,
 * onError when WeChat is not installed, the message can't be built or WeChat refuses it.
 */
public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** Action code handed to the listener for a share. */
    private static final int ACTION_SHARE = 9;
    /** Longest side of the thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;
    private static final int TIMEOUT_MS = 15000;

    private final String name;
    private final int scene;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(String name, int scene) {
        this.name = name;
        this.scene = scene;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        Context context = AppApplication.getContext();
        final IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstant.Weixin_Pay_Id);
        if (!api.isWXAppInstalled()) {
            reportError(new IllegalStateException(name + ": WeChat is not installed"));
            return;
        }
        new Thread(() -> {
            final WXMediaMessage message;
            try {
                message = buildMessage(params);
            } catch (Exception e) {
                mainHandler.post(() -> reportError(e));
                return;
            }
            mainHandler.post(() -> send(api, message));
        }, "share-" + name).start();
    }

    private void send(IWXAPI api, WXMediaMessage message) {
        api.registerApp(AppConstant.Weixin_Pay_Id);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        if (api.sendReq(req)) {
            if (listener != null) {
                listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            }
        } else {
            reportError(new IllegalStateException(name + ": WeChat did not accept the share request"));
        }
    }

    private void reportError(Throwable throwable) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, throwable);
        }
    }

    /**
     * An image share carries the bytes of the image path (or, without one, of the image URL); any
     * other share is a web page with the image as its thumbnail. Runs off the main thread.
     */
    private static WXMediaMessage buildMessage(ShareParams params) throws IOException {
        WXMediaMessage message = new WXMediaMessage();
        message.title = params.title;
        message.description = params.text;
        if (params.shareType == SHARE_IMAGE) {
            byte[] image = readImage(params);
            if (image == null) {
                throw new IllegalArgumentException("no image to share");
            }
            message.thumbData = thumbnail(image);
            if (message.thumbData == null) {
                throw new IllegalArgumentException("the image to share can't be decoded");
            }
            message.mediaObject = new WXImageObject(image);
        } else {
            String url = !TextUtils.isEmpty(params.url) ? params.url : params.titleUrl;
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("no web page to share");
            }
            message.mediaObject = new WXWebpageObject(url);
            try {
                byte[] image = readImage(params);
                if (image != null) {
                    message.thumbData = thumbnail(image);
                }
            } catch (IOException e) {
                // The thumbnail is optional: the page is shared without it.
            }
        }
        return message;
    }

    private static byte[] readImage(ShareParams params) throws IOException {
        if (!TextUtils.isEmpty(params.imagePath)) {
            try (InputStream in = new FileInputStream(new File(params.imagePath))) {
                return readAll(in);
            }
        }
        if (!TextUtils.isEmpty(params.imageUrl)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(params.imageUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            } finally {
                connection.disconnect();
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A JPEG no larger than THUMB_SIZE on its longest side, or null if the bytes are no image. */
    private static byte[] thumbnail(byte[] image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(image, 0, image.length, options);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(decoded.getWidth(), decoded.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(decoded,
                Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * What to share: title and text, a web page URL (or title URL), and an image given as a local
     * path or a URL.
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;
        private String imagePath;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
