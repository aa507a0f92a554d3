/*
 * Asks a Umeng server for a visual-tracking "decide" response and returns the body as a string.
 * a(Context) stores the application context in a static field shared by the single instance. It
 * then returns that instance, which is created lazily by the nested holder class. A non-null
 * context must have been passed once before a(String) can work, because the network check fails
 * while the context is null. a(String) checks connectivity and builds the URL from the appkey and
 * the app's versionName. If the key is empty, it looks it up through reflection. It then sends a
 * GET, routed through an HTTP proxy when the active mobile network uses a WAP APN. Non-200
 * responses and any error yield null.
 */
package com.umeng.analytics.vismode;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public class e {
    private static final String d = "udplus3.umeng.com";
    /**
     * Only the application context is kept, so this static field does not hold on to an activity.
     */
    private static Context e_3;
    /**
     * Static flag that makes the default TLS setup in the request method run once per process.
     */
    private static boolean f = false;
    private static final String c = "https://";
    /**
     * Proxy host and port used only when b() detects a WAP access point.
     */
    private String a_3 = "10.0.0.172";
    private int b = 80;

    private e() {
    }

    public static e a(Context context) {
        // Only the first non-null context is stored; contexts passed on later calls are ignored.
        if(e_3 == null && context != null) {
            e_3 = context.getApplicationContext();
        }

        // The holder class is initialised on first access, so the single instance is created
        // lazily and exactly once by the JVM's class initialisation.
        return e.a.a;
    }

    public String a(String appkey) {
        try {
            if(!this.a()) {
                MLog.e("please check network in Net.class. ");
                return null;
            }
            
            String url = this.a(e_3, appkey);
            String decideResult = this.a(url, "GET");
            MLog.d("getMessageFromServer result:" + decideResult);
            return decideResult;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * True only when a context is set, ACCESS_NETWORK_STATE is granted and the active network is
     * connected or connecting; any exception counts as offline.
     */
    public boolean a() {
        Context context = e_3;
        if(context == null) {
            return false;
        } else {
            try {
                if(!b(context, "android.permission.ACCESS_NETWORK_STATE")) {
                    return false;
                } else {
                    // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                    ConnectivityManager connectivityManager = (ConnectivityManager) e_3.getSystemService("connectivity");
                    if(connectivityManager != null) {
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        if(activeNetInfo != null) {
                            return activeNetInfo.isConnectedOrConnecting();
                        }
                    }
                    return false;
                }
            } catch (Throwable t) {
                return false;
            }
        }
    }

    private String a(Context context, String appkey) {
        StringBuffer builder = new StringBuffer();
        if(TextUtils.isEmpty(appkey)) {
            appkey = this.b(context);
        }

        if(!TextUtils.isEmpty(appkey)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                String pn = context.getPackageName();
                PackageInfo pi = packageManager.getPackageInfo(pn, 0);
                String version = pi.versionName;
                builder.append("https://");
                builder.append("udplus3.umeng.com");
                builder.append("/api2/vtrack/event/decide?appkey=");
                builder.append(appkey);
                builder.append("&platform=android");
                builder.append("&version=");
                builder.append(URLEncoder.encode(version, "UTF-8"));
            } catch (Exception ignored) {
                ;
            }
        }

        return builder.toString();
    }

    /**
     * Reflection lets this run without a compile-time dependency on AnalyticsConfig; if the class
     * or method is missing or the call returns null, the result is null.
     */
    public String b(Context mContext) {
        try {
            Class configClass = Class.forName("com.umeng.analytics.AnalyticsConfig");
            Method method = configClass.getMethod("getAppkey", new Class[]{Context.class});
            Object invoker = method.invoke(null, new Object[]{mContext});
            if(invoker != null) {
                String appkey = (String)invoker;
                return appkey;
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException ignored) {
            ;
        }

        return null;
    }

    private static boolean b(Context context, String permission) {
        if(context == null) {
            return false;
        } else {
            // From API 23, Context.checkSelfPermission is called through reflection; a result of 0
            // is PERMISSION_GRANTED, and any reflection failure counts as denied.
            if(Build.VERSION.SDK_INT >= 23) {
                try {
                    Class contextClass = Class.forName("android.content.Context");
                    Method method = contextClass.getMethod("checkSelfPermission", new Class[]{String.class});
                    Integer result = (Integer) method.invoke(context, new Object[]{permission});
                    return result.intValue() == 0;
                } catch (Throwable t) {
                    return false;
                }
            } else {
                return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
            }
        }
    }

    /**
     * True only on a non-Wi-Fi active network (type 1 is TYPE_WIFI) whose extra info names one of
     * three WAP APNs; this decides whether the proxy is used.
     */
    private boolean b() {
        if(e_3
                .getPackageManager()
                .checkPermission("android.permission.ACCESS_NETWORK_STATE", e_3.getPackageName()) != 0) {
            return false;
        } else {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) e_3.getSystemService("connectivity");
                if(!b(e_3, "android.permission.ACCESS_NETWORK_STATE")) {
                    return false;
                } else {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if(info == null) {
                        return false;
                    } else if(info.getType() == 1) {
                        return false;
                    } else {
                        String apn = info.getExtraInfo();
                        // The match is exact and case-sensitive, e.g. "cmwap" returns true while
                        // "CMWAP" or "cmnet" return false.
                        return apn == null?false:apn.equals("cmwap") || apn.equals("3gwap") || apn.equals("uniwap");
                    }
                }
            } catch (Throwable t) {
                return false;
            }
        }
    }

    private String a(String url, String requestMethod) {
        HttpsURLConnection conn = null;

        String result;
        try {
            URL u;
            if(this.b()) {
                // WAP access points go through the proxy
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.a_3, this.b));
                u = new URL(url);
                conn = (HttpsURLConnection) u.openConnection(proxy);
            } else {
                u = new URL(url);
                conn = (HttpsURLConnection) u.openConnection();
            }

            // This replaces the HttpsURLConnection defaults for the whole process. Since conn
            // already exists, the new defaults apply to connections created after this point, in
            // any code.
            if(!f) {
                final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                HttpsURLConnection.setDefaultHostnameVerifier(new X509HostnameVerifier() {
                    @Override
                    public void verify(String s, SSLSocket sslSocket) throws IOException {

                    }

                    public void verify(String host, X509Certificate cert) throws SSLException {
                    }

                    // This is the HostnameVerifier check that HttpsURLConnection calls, and it
                    // delegates to the verifier that was the default before.
                    public boolean verify(String s, SSLSession sslSession) {
                        return defaultVerifier.verify(s, sslSession);
                    }

                    @Override
                    public void verify(String s, String[] strings, String[] strings1) throws SSLException {

                    }
                });
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null key and trust managers make SSLContext use the platform's default ones.
                sc.init(null, null, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
                f = true;
            }

            conn.setRequestProperty("Content-Type", "application/json");
            // Connect and read each time out after 30 seconds; a timeout throws and is caught
            // below as null.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(requestMethod);
            conn.connect();
            int responseCode = conn.getResponseCode();
            MLog.d("connect to " + url);
            MLog.i("status code : " + responseCode);
            // Only status 200 returns a body; every other code falls through to a null result.
            if(responseCode == 200) {
                InputStream in = conn.getInputStream();
                String responseString = this.b(in);
                result = responseString;
                return result;
            }

            result = null;
        } catch (Throwable t) {
            return null;
        } finally {
            if(conn != null) {
                // The finally block runs even after the early returns, so the connection is always
                // released.
                conn.disconnect();
            }

        }

        return result;
    }

    /**
     * Reads the stream to its end in 1 KiB chunks; on an exception it returns null rather than the
     * bytes read so far, and it leaves the input stream open.
     */
    private static byte[] a(InputStream inputStream) {
        ByteArrayOutputStream bos = null;
        byte[] buffer = new byte[1024];

        byte[] bytes;
        try {
            bos = new ByteArrayOutputStream();

            int read;
            while((read = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }

            bytes = bos.toByteArray();
            return bytes;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                    ;
                }
            }

        }

        bytes = null;
        return bytes;
    }

    /**
     * Decodes the whole stream as UTF-8 in 1 KiB chunks. Closing the reader also closes the
     * underlying input stream. On an exception the result stays null, so callers never get partial
     * text.
     */
    private String b(InputStream inputStream) {
        InputStreamReader reader = null;
        StringWriter writer = null;
        String result = null;
        char[] buffer = new char[1024];

        try {
            reader = new InputStreamReader(inputStream, "UTF-8");
            writer = new StringWriter();

            int read;
            while((read = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, read);
            }

            result = writer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException readerCloseError) {
                    readerCloseError.printStackTrace();
                }
            }

            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException writerCloseError) {
                    writerCloseError.printStackTrace();
                }
            }

        }

        return result;
    }

    private static class a {
        private static final e a = new e();
    }
}
