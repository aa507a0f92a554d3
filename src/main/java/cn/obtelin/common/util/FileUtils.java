/*
 * Provides static helpers for local file work on Android: copying and writing files, reading and
 * writing key/value property files, building folder paths in app-private and external storage, and
 * an H5 text cache kept under an H5Data folder. The H5 helpers build a path from getH5DataFolder
 * and pass it to writeFile and readFile. A lazily created singleton holds the only instance state,
 * an OkHttp client and a listener, and downLoadFile uses both to fetch a patch file
 * asynchronously. Results of the package scan and of the download are left in public static fields
 * for other code to read, and the patch path is also saved to shared preferences.
 */
package cn.obtelin.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import cn.obtelin.common.constant.AppConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 更新文件操作帮助类
 *
 */
public class FileUtils {
    /**
     * Created on the first getInstance call; only downLoadFile and setFileCallBackListener use the
     * instance.
     */
    private static FileUtils instance;

    /**
     * Set to true by isWeixinQQAvilible when a matching installed package is found; nothing here
     * resets them, so a later scan can only turn them on.
     */
    public static boolean isWXExist = false;
    public static boolean isQQExist = false;

    public static String newestAppVersion = null;

    /* 本地存储目录 */
    public static String ESERVICE_STORAGE_DIR = "ObtelinSD";

    /* 本地存储目录 */
    public static final String CACHE_DIR = "cache";

    /* 热修复补丁包路径 */
    public static String hotfixFilePath = null;

    /**
     * Built on the first download that is not already on disk, then reused for later requests.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * One listener per instance; setting a new one replaces the old, and each download reports to
     * whichever listener is set when its callback runs.
     */
    private FileCallBackListener mFileCallBackListener = null;

    private FileUtils() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * SDCard是否可用
     *
     * @return
     */
    public static boolean isSDCardAvailable() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * 获取程序的私有缓存路径, 路径末尾会添加"/"
     *
     * @return
     */
    public static String getCachePath() {
        File path = UIUtils.getContext().getCacheDir();
        if (path == null) {
            return null;
        }
        // The trailing slash lets callers append a file name directly, e.g. a cache dir /x/cache
        // gives /x/cache/, then /x/cache/a.txt.
        return path.getAbsolutePath() + "/";
    }

    /**
     * 创建文件夹
     *
     * @param dir
     * @return
     */
    public static boolean createDirs(String dir) {
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        // mkdirs also creates missing parents; it returns false when the path is an existing
        // regular file, since the check above passes only for directories.
        return file.mkdirs();
    }

    /**
     * 复制文件
     *
     * @param src
     * @param dst
     * @param delete 是否删除源文件
     * @return
     */
    public static boolean copyFile(String src, String dst, boolean delete) {
        return copyFile(new File(src), new File(dst), delete);
    }

    /**
     * 复制文件
     *
     * @param src
     * @param dst
     * @param delete 是否删除源文件
     * @return
     */
    public static boolean copyFile(File src, File dst, boolean delete) {
        InputStream in = null;
        // A missing source or a directory fails at once, before dst is opened, so dst is not
        // created or truncated in that case.
        if (!src.exists() || !src.isFile())
            return false;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Opening the output truncates any existing dst.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                out.flush();
            }
            // The source is removed only after the whole copy succeeded, but the result of delete
            // is not checked, so true can be returned while src still exists.
            if (delete) {
                src.delete();
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        } finally {
            // Both streams are closed on every path out of the try, including the early returns.
            IOUtils.close(out);
            IOUtils.close(in);
        }
    }

    /**
     * 判断文件夹或文件是否可写, 路径不存在或者不可写都会返回false
     *
     * @return
     */
    public static boolean isWriteable(String dir) {
        try {
            if (TextUtils.isEmpty(dir))
                return false;
            File file = new File(dir);
            // An empty or null dir gives false without touching the file system; a missing path
            // also gives false.
            return file.exists() && file.canWrite();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 设置文件权限
     *
     * @param path
     * @param mode
     */
    public static void chmod(String path, String mode) {
        try {
            String command = "chmod " + mode + " " + path;
            Runtime runtime = Runtime.getRuntime();
            // exec starts the process and returns; the exit status is never read, so a failing
            // chmod is not reported.
            runtime.exec(command);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 输入流写为文件, 会自动关闭输入流
     *
     * @param in
     * @param destpath
     * @param override 是否覆盖已存在文件
     * @return 是否写成功 不存在的父目录会创建
     */
    public static boolean writeFile(InputStream in, String destpath, boolean override) {
        File file = new File(destpath);
        FileOutputStream out = null;
        boolean result = false;
        try {
            // With override an existing file is removed first; without it an existing file is left
            // alone and false is returned, though the input stream is still closed.
            if (override && file.exists()) {
                file.delete();
            }
            if (!file.exists() && in != null) {
                // getParent is null for a bare file name, and new File(null) then throws, which is
                // logged and gives false.
                new File(file.getParent()).mkdirs();
                byte data[] = new byte[1024];
                int temp = 0;
                out = new FileOutputStream(file);
                while ((temp = in.read(data)) != -1) {
                    out.write(data, 0, temp);
                }
                // Set only after the input reached end of stream (-1).
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(out);
            // The input is closed here even when nothing was written, as the method doc promises.
            IOUtils.close(in);
        }
        return result;
    }

    /**
     * 写入byte到文件, path是文件的全路径
     *
     * @param b
     * @param path
     * @param append
     * @return
     */
    public static boolean writeFile(byte[] b, String path, boolean append) {
        File file = new File(path);
        FileOutputStream out = null;
        boolean result = false;
        try {
            // Without append an existing file is replaced by an empty one; with append the old
            // bytes stay and the new ones follow them.
            if (file.exists()) {
                if (!append) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                // createNewFile does not create parent folders, so a missing parent throws
                // IOException, which is logged and gives false.
                file.createNewFile();
            }
            if (!file.canWrite()) {
                return false;
            }
            out = new FileOutputStream(path, append);
            out.write(b);
            result = true;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(out);
        }
        return result;
    }

    /**
     * 写入String到文件,文件名包括后缀
     *
     * @param text
     * @param path
     * @param append
     * @return
     */
    public static boolean writeFile(String text, String path, boolean append) {
        // getBytes uses the platform default charset, which is UTF-8 on Android; a null text
        // throws before anything is written.
        return writeFile(text.getBytes(), path, append);
    }

    /**
     * 存储属性文件
     *
     * @param path
     * @param key
     * @param value
     * @param comments
     */
    public static void writeProperties(String path, String key, String value, String comments) {
        // An empty key or path returns silently; a null value makes setProperty throw, which the
        // catch below logs.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (!file.exists() || !file.isFile()) {
                // Creating an empty file first lets load succeed on a new path.
                file.createNewFile();
            }
            in = new FileInputStream(file);
            Properties prop = new Properties();
            // The whole file is loaded so existing keys survive the rewrite below; load finishes
            // before the output stream truncates the file.
            prop.load(in);
            prop.setProperty(key, value);
            out = new FileOutputStream(file);
            // store rewrites every key, preceded by the comment and a timestamp line, in hash
            // order rather than the original order.
            prop.store(out, comments);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }

    /**
     * 读取属性文件
     *
     * @param path
     * @param key
     * @param defaultValue
     * @return
     */
    public static String readProperties(String path, String key, String defaultValue) {
        // Empty key or path gives null rather than defaultValue; defaultValue comes back only when
        // the file loads but lacks the key.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path))
            return null;
        File file = new File(path);
        String result = null;
        FileInputStream in = null;
        try {
            if (!file.exists() || !file.isFile()) {
                // Reading a missing path creates an empty file as a side effect.
                file.createNewFile();
            }
            in = new FileInputStream(file);
            Properties prop = new Properties();
            prop.load(in);
            result = prop.getProperty(key, defaultValue);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(in);
        }
        return result;
    }

    /**
     * 字典写入文件
     *
     * @param path
     * @param kvalue
     * @param append
     * @param comments
     */
    public static void writeMap(String path, Map<String, String> kvalue, boolean append, String comments) {
        // A null or empty map, or an empty path, returns without touching the file.
        if (kvalue == null || kvalue.size() == 0 || TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            Properties prop = new Properties();
            // Without append the old contents are not loaded, so the file ends up with only
            // kvalue. Example: the file holds a=1 and b=2, kvalue is b=3; append gives a=1, b=3,
            // no append gives b=3.
            if (append) {
                in = new FileInputStream(file);
                prop.load(in);
            }
            prop.putAll(kvalue);
            out = new FileOutputStream(file);
            prop.store(out, comments);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
    }

    /**
     * 读取属性集合
     *
     * @param path
     * @return
     */
    public static Map<String, String> readMap(String path, String comments) {
        if (TextUtils.isEmpty(path))
            return null;
        FileInputStream in = null;
        File file = new File(path);
        Map<String, String> result = null;
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            in = new FileInputStream(file);
            Properties prop = new Properties();
            prop.load(in);
            // Copies the entries into a new HashMap; the raw Map cast is needed because Properties
            // is a Map of Object to Object, and every loaded key and value is a String.
            result = new HashMap<String, String>((Map) prop);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(in);
        }
        // null after an error, otherwise a map that is empty for a new or empty file.
        return result;
    }

    /**
     * 复制文件
     *
     * @param srcpath
     * @param destpath
     * @param delete   是否删除原文件
     * @return
     */
    public static boolean copy(String srcpath, String destpath, boolean delete) {
        File src = new File(srcpath);
        // Unlike copyFile, a directory passes this check and then fails when opened, giving false.
        if (!src.exists())
            return false;
        File dest = new File(destpath);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            int read = 0;
            byte[] bytes = new byte[1024];
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
                out.flush();
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);
        }
        // Deletion runs after the finally has closed both streams.
        if (delete) {
            src.delete();
        }
        return true;
    }


    //***********************************   H5本地数据缓存  ***********************************


    /**
     * 获取本地原生数据缓存目录
     *
     * @return
     */
    public static String getNativeDataFolder() {
        // The path is built from the package name, not from a Context directory method; the folder
        // is made if absent and the mkdirs result is ignored.
        String folderPath = "data/data/" + UIUtils.getContext().getPackageName() + "/NativeData";
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return folderPath;
    }

    /**
     * 获取H5缓存文件目录
     *
     * @return
     */
    public static String getH5DataFolder() {
        // Same pattern as getNativeDataFolder, for the H5 cache.
        String folderPath = "data/data/" + UIUtils.getContext().getPackageName() + "/H5Data";
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return folderPath;
    }

    /**
     * 写H5缓存数据
     *
     * @param h5DataFileName
     * @param h5Data
     */
    public static void writeH5DataToFile(String h5DataFileName, String h5Data) {
        // Empty data is never written, so an existing file keeps its old value when an empty
        // string is passed.
        if (h5DataFileName == null || h5DataFileName.isEmpty()
                || h5Data == null || h5Data.isEmpty()) {
            return;
        }
        // Adds a separator only when the name lacks one, e.g. "a.json" and "/a.json" both give
        // H5Data/a.json, not a doubled slash.
        String splash = h5DataFileName.startsWith("/") ? "" : "/";
        // append is false, so each write replaces the previous contents.
        writeFile(h5Data, getH5DataFolder() + splash + h5DataFileName, false);
    }

    /**
     * 读H5缓存数据
     *
     * @param h5DataFileName
     * @return
     */
    public static String readH5DataFromFile(String h5DataFileName) {
        if (h5DataFileName == null || h5DataFileName.isEmpty()) {
            return null;
        }
        String splash = h5DataFileName.startsWith("/") ? "" : "/";
        // null when the file does not exist.
        return readFile(getH5DataFolder() + splash + h5DataFileName);
    }


    /**
     * 按行读文件
     *
     * @param filePathAndName
     * @return
     */
    public static String readFile(String filePathAndName) {
        if (!new File(filePathAndName).exists()) {
            return null;
        }
        String fileContent = "";
        BufferedReader reader = null;
        // Lines are joined with no separator, so a file with lines "ab" and "cd" reads back as
        // "abcd", then trimmed; an IOException midway returns what was read so far.
        StringBuffer sb = new StringBuffer(fileContent);
        try {
            // FileReader decodes with the platform default charset, matching writeFile(String).
            reader = new BufferedReader(new FileReader(filePathAndName));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString().trim();
    }

    public static String getAppPackageDataPath() {
        // The package data folder that NativeData and H5Data are built under; nothing is created
        // here.
        String folderPath = "data/data/" + UIUtils.getContext().getPackageName();
        return folderPath;
    }


    /**
     * 获取SD卡根目录。
     *
     * @return 根目录路径, SD卡不可用时为空串
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录
        }
        // An empty string, not null, when storage is not mounted, so callers must test for empty.
        return sdDir != null ? sdDir.toString() : "";
    }


    /**
     * 监测微信和QQ
     *
     * @param context
     */
    public static void isWeixinQQAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for basic package info only, which is enough to read packageName.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    isWXExist = true;
                } else if (pn.equals("com.tencent.mobileqq")) {
                    isQQExist = true;
                }
                // Stops scanning once both flags are set.
                if (isWXExist && isQQExist)
                    break;
            }
        }
    }

    /**
     * 在SD卡中创建"ObtelinSD"文件夹
     *
     * @return 文件路径
     */
    public static String createStorageInSD() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录
            if (sdDir != null) {
                // The folder name comes from the mutable static ESERVICE_STORAGE_DIR, so changing
                // it before this call changes the folder used.
                String path = sdDir.toString() + "/" + FileUtils.ESERVICE_STORAGE_DIR;
                File eserviceDir = new File(path);
                // An existing path is returned even if it is a regular file rather than a folder.
                if (eserviceDir.exists()) {
                    return eserviceDir.getAbsolutePath();
                } else {
                    if (eserviceDir.mkdirs()) {
                        return eserviceDir.getAbsolutePath();
                    }
                }
            }
        }
        // null when storage is not mounted or the folder cannot be made.
        return null;
    }

    /**
     * Called on the caller's thread when the file already exists, or on an OkHttp worker thread
     * after a download, so UI work must be posted to the main thread.
     */
    public interface FileCallBackListener {
        void successCallBack(File file);

        void failedCallBack(String reason);
    }

    /**
     * 设置下载补丁包回调
     *
     * @param fileCallBackListener
     */
    public void setFileCallBackListener(FileCallBackListener fileCallBackListener) {
        this.mFileCallBackListener = fileCallBackListener;
    }

    /**
     * 下载补丁包至指定路径
     *
     * @param finalName
     * @param patchUrl
     * @param patchFileDir
     */
    public void downLoadFile(final String finalName, String patchUrl, final String patchFileDir) {
        // Any null or empty argument returns with no callback at all.
        if (finalName == null || finalName.isEmpty()
                || patchUrl == null || patchUrl.isEmpty()
                || patchFileDir == null || patchFileDir.isEmpty()) {
            return;
        }

        LogUtils.i("try to down patch === " + patchUrl);
        final File fianlFile = new File(patchFileDir, finalName);
        // An existing file of that name counts as already downloaded and is reported as success
        // without a network call; its contents are not checked.
        if (fianlFile.exists()) {
            FileUtils.hotfixFilePath = fianlFile.getAbsolutePath();
            if (FileUtils.hotfixFilePath != null && !FileUtils.hotfixFilePath.isEmpty()) {
                // Stores the path so it can be found after a restart; apply writes asynchronously.
                UIUtils.getContext().getSharedPreferences(AppConstant.SP_Hotfix, Context.MODE_PRIVATE).edit()
                        .putString(AppConstant.SP_Hotfix_Path, FileUtils.hotfixFilePath).apply();
            }
            if (mFileCallBackListener != null) {
                mFileCallBackListener.successCallBack(fianlFile);
            }
            return;
        }

        if (mOkHttpClient == null) {
            // Connect and write time out after 10 s; the 30 s read timeout applies to each wait
            // for data, so a slow but steady download is not cut off.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)   //连接超时
                    .writeTimeout(10, TimeUnit.SECONDS)     //写入超时
                    .readTimeout(30, TimeUnit.SECONDS)      //读取超时
                    .build();
        }

        final Request request = new Request.Builder()
                .url(patchUrl)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once; the callbacks run later on OkHttp dispatcher threads.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mFileCallBackListener != null) {
                    mFileCallBackListener.failedCallBack("下载失败");
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    // An HTTP error status is reported as failure before any file is created.
                    if (!response.isSuccessful()) {
                        if (mFileCallBackListener != null) {
                            mFileCallBackListener.failedCallBack("下载失败");
                        }
                        return;
                    }
                    // contentLength is -1 when the server sends no length, so this log is
                    // informational only.
                    LogUtils.i("total------>" + response.body().contentLength());
                    long sum = 0;
                    is = response.body().byteStream();
                    // Writes straight to the final name, so a partial file exists until the loop
                    // ends.
                    fos = new FileOutputStream(fianlFile);
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        sum += len;
                        fos.write(buf, 0, len);
                        LogUtils.i("current------>" + sum);
                    }

                    fos.flush();

                    // Updated only after all bytes are written and flushed.
                    FileUtils.hotfixFilePath = fianlFile.getAbsolutePath();
                    if (FileUtils.hotfixFilePath != null && !FileUtils.hotfixFilePath.isEmpty()) {
                        UIUtils.getContext().getSharedPreferences(AppConstant.SP_Hotfix, Context.MODE_PRIVATE).edit()
                                .putString(AppConstant.SP_Hotfix_Path, FileUtils.hotfixFilePath).apply();
                    }

                    LogUtils.i("hotfix patch down suc!!! " + FileUtils.hotfixFilePath);
                    if (mFileCallBackListener != null) {
                        mFileCallBackListener.successCallBack(fianlFile);
                    }
                } catch (IOException e) {
                    // The partial file is removed so a later call does not take it for a finished
                    // download, since an existing file is treated as complete.
                    fianlFile.delete();
                    if (mFileCallBackListener != null) {
                        mFileCallBackListener.failedCallBack("下载失败");
                    }
                } finally {
                    // Streams are closed after the callbacks have run; errors while closing are
                    // ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

}
