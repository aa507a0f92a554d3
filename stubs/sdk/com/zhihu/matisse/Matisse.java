/*
 * Stand-in for Matisse (com.zhihu.android:matisse, not served): an image pick written from the
 * app's calls (cn.obtelin.common.util.MatisseUtil.from and Matisse.obtainPathResult in the photo
 * screens' onActivityResult). It uses the system picker, so it needs no activity of its own.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.obtelin.common.app.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system image picker for an activity; the picked image comes back to that activity's
 * onActivityResult, where {@link #obtainPathResult(Intent)} turns it into file paths.
 */
public final class Matisse {

    private static final String TAG = "Matisse";

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * Opens the picker (a document pick of an image, or the gallery where that is missing); the
     * result comes back with the given request code.
     */
    public void forResult(int requestCode) {
        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.setType("image/*");
        content.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(content, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                activity.startActivityForResult(gallery, requestCode);
            } catch (ActivityNotFoundException e2) {
                Log.e(TAG, "no image picker on this device", e2);
            }
        }
    }

    /**
     * File paths of the picked images: a file URI or a plain path gives its path, a content URI is
     * copied into the cache dir first. Images that can't be read are left out.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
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
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return uri.getPath();
        }
        if ("file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            try {
                return copyToCache(AppApplication.getContext(), uri).getAbsolutePath();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "can't read " + uri, e);
            }
        }
        return null;
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = File.createTempFile("pick_", "." + (extension != null ? extension : "jpg"),
                context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
