/*
 * Stand-in for the H5 face-verify SDK's WBH5FaceVerifySDK (not in the source, not served): written
 * from the app's calls in cn/obtelin/common/webview/ZtWebViewActivity.java. It sets up the WebView
 * of the verify page and serves the page's file inputs (the face video or a photo) through the
 * system camera or picker.
 */
package cn.obtelin.common.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper of the H5 face-verify page. A file input of the page opens the camera (video
 * inputs) or the picker with {@link #REQUEST_CODE}; the activity hands its results to
 * {@link #receiveImageVerifyResult}, which passes the chosen file to the page's callback (null when
 * cancelled).
 */
public class WBH5FaceVerifySDK {

    /** Request code of the camera / picker started for the page; other codes are not ours. */
    private static final int REQUEST_CODE = 1200;

    private static WBH5FaceVerifySDK instance;

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;

    private WBH5FaceVerifySDK() {
    }

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    /**
     * The verify page runs scripts, keeps its state in DOM storage and plays the camera preview
     * without a tap.
     */
    public void setWebViewSettings(WebView webView, Context context) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /** File input of the page on WebViews before Android 5.0: one file of the accepted type. */
    public void uploadImageForApiBelow21(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        cancelPending();
        uploadMessage = callback;
        String[] types = TextUtils.isEmpty(acceptType) ? new String[0] : acceptType.split(",");
        if (!startChooser(activity, types, true, false)) {
            uploadMessage = null;
            callback.onReceiveValue(null);
        }
    }

    /**
     * File input of the page: true when the camera or picker was started, so the callback gets
     * the result later; false lets the WebView handle the input itself.
     */
    public boolean uploadImageForApi21(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                       WebChromeClient.FileChooserParams params) {
        cancelPending();
        uploadMessages = callback;
        String[] types = params != null && params.getAcceptTypes() != null ? params.getAcceptTypes() : new String[0];
        boolean capture = params != null && params.isCaptureEnabled();
        boolean multiple = params != null && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        if (!startChooser(activity, types, capture, multiple)) {
            uploadMessages = null;
            return false;
        }
        return true;
    }

    /**
     * Hands a result of our camera / picker to the page; false for any other request code.
     */
    public boolean receiveImageVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(uris.isEmpty() ? null : uris.toArray(new Uri[0]));
            uploadMessages = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uris.isEmpty() ? null : uris.get(0));
            uploadMessage = null;
        }
        return true;
    }

    /** A page's earlier input that never got its result is answered empty, so it can ask again. */
    private void cancelPending() {
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(null);
            uploadMessages = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * A video input with capture records with the camera (below 5.0 capture can't be told, so
     * those callers pass true); anything else opens the picker for the accepted types.
     */
    private boolean startChooser(Activity activity, String[] acceptTypes, boolean capture, boolean multiple) {
        List<String> types = new ArrayList<>();
        boolean video = false;
        for (String type : acceptTypes) {
            String trimmed = type == null ? "" : type.trim();
            if (!trimmed.isEmpty()) {
                types.add(trimmed);
                video |= trimmed.startsWith("video/");
            }
        }
        Intent intent;
        if (video && capture) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (types.size() == 1) {
                intent.setType(types.get(0));
            } else {
                intent.setType("*/*");
                if (types.size() > 1) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
                }
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
