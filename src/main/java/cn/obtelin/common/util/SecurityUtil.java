/*
 * Produces encoded strings and hex digests: a hand-written Base64 encoder, MD5 and HMAC-MD5 hex, a
 * salted MD5-plus-payload wrapper, and the SHA-1 fingerprint of the app's signing certificate.
 * getMD5 feeds its MD5 hex into sStringToHMACMD5, and investInfoEncryption builds on getMD5Hash.
 * Most failures come back as a null return rather than an exception.
 */
package cn.obtelin.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    /**
     * Treats each char's numeric value as one byte and turns every group of three into four
     * symbols from the table; index 64 of the table is '='. Empty input returns "".
     */
    public static String encode64(String input) {
        String output = "";
        int chr1;
        int chr2;
        int chr3;
        int enc1;
        int enc2;
        int enc3;
        int enc4;
        boolean hasChr2;
        boolean hasChr3;
        int index = 0;
        if (input.isEmpty()) {
            return output;
        }
        do {
            chr1 = input.charAt(index++);
            // missing trailing characters are treated as 0 and padded with '='
            hasChr2 = index < input.length();
            chr2 = hasChr2 ? input.charAt(index++) : 0;
            hasChr3 = hasChr2 && index < input.length();
            chr3 = hasChr3 ? input.charAt(index++) : 0;
            // Example for "Ma": M=77 and a=97 give enc1=19 'T', enc2=(1<<4)|6=22 'W',
            // enc3=(1<<2)|0=4 'E' and enc4=64 '=', so the output is "TWE=".
            enc1 = chr1 >> 2;
            enc2 = ((chr1 & 3) << 4) | chr2 >> 4;
            enc3 = ((chr2 & 15) << 2) | chr3 >> 6;
            enc4 = chr3 & 63;
            // If the second char is absent, both trailing symbols become index 64. If only the
            // third is absent, just the last one does.
            if (!hasChr2) {
                enc3 = enc4 = 64;
            } else {
                if (!hasChr3) {
                    enc4 = 64;
                }
            }
            output = output + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(enc1) + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(enc2) + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(enc3) + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(enc4);
        } while (index < input.length());

        return output;
    }

    public static String getMD5(String text, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes("UTF-8"));
            byte[] digest = md.digest();
            // BigInteger.toString(16) drops leading zero digits, so this hex can be shorter than
            // 32 chars when the digest starts with zero bits. That shortened text is what gets
            // HMACed.
            text = new BigInteger(1, digest).toString(16);
            return sStringToHMACMD5(text, key);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Returns 32 lowercase hex chars, with each byte padded to two digits. Returns null if the key
     * bytes or the algorithm are unavailable.
     */
    public static String sStringToHMACMD5(String Msg, String Key) {
        String result = null;
        try {

            SecretKeySpec key = new SecretKeySpec(Key.getBytes("UTF-8"), "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(key);
            byte[] bytes = mac.doFinal(Msg.getBytes("ASCII"));

            StringBuffer hash = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() == 1) {
                    hash.append('0');
                }
                hash.append(hex);
            }
            result = hash.toString();
        } catch (UnsupportedEncodingException | InvalidKeyException ex) {
        } catch (NoSuchAlgorithmException ex) {

        }
        return result;
    }

    /**
     * The output is Base64 of "md5hex|param", where md5hex is the MD5 of param's Base64 text with
     * a fixed salt appended. Both Base64 passes use the platform default charset and have their
     * line breaks removed. Returns null if param is null or hashing fails.
     */
    public static String investInfoEncryption(String param) {
        String investInfo = null;
        try {
            String str = Base64.encodeToString(param.getBytes(), Base64.DEFAULT);
            str += "<INVEST_INFO_SALT>";
            // Removing newlines after the salt is appended also drops the break Base64.DEFAULT
            // puts at the end, so the salt is hashed directly after the encoded text.
            str = str.replace("\n", "");
            str = SecurityUtil.getMD5Hash(str);
            if (str != null) {
                str = str.toLowerCase();
                str += "|" + param;
                investInfo = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
                investInfo = investInfo.replace("\n", "");
            }
        } catch (Exception e) {

        }
        return investInfo;
    }

    /**
     * Hashes the default-charset bytes and returns hex without leading zeros, or null on any
     * exception.
     */
    public static String getMD5Hash(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            BigInteger bi = new BigInteger(1, messageDigest);
            String str = bi.toString(16);
            return str;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The 20 digest bytes become uppercase two-digit hex pairs joined by colons, with the trailing
     * colon removed: 59 chars such as "AB:0C:...". Returns null on a failed package lookup or a
     * missing algorithm.
     */
    public static String getSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is fingerprinted.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }

            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


}
