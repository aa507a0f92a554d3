/*
 * String helpers used by the page-jump and parameter code: parsing "key=value" text with optional
 * <GRID...> blocks, splitting on a literal separator, URL decoding that falls back to the input,
 * scheme-prefix detection, tolerant integer parsing, and stripping whitespace or HTML tags. The
 * decoding and parsing helpers swallow exceptions and return the input, -1 or an empty result
 * instead.
 */
package cn.obtelin.common.util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {



    public static String formatFloat(float m) {
        // Uses the default locale, so the decimal separator can be a comma.
        return String.format("%.2f", m);
    }

    public static String getStringFromRegex(String str, String regex) {
        // Keeps only the last match; returns "" when nothing matches.
        String r = "";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        while (m.find()) {
            r = m.group();
        }
        return r;
    }

    public static String URLDecoder(String src){
        try {
            // The one-argument decode uses the platform default charset. On any failure, src comes
            // back unchanged.
            src = URLDecoder.decode(src);
        } catch (Exception e ){
        }
        return src;
    }

    public static String URLDecoder(String src,String charset){
        try {
            src = URLDecoder.decode(src,charset);
        } catch (Exception e ){
        }
        return src;
    }



    public static boolean IsNumber(String str){
        // True only for a non-empty string of ASCII digits. A sign, space or decimal point makes
        // it false.
        boolean result=false;
        if(str==null||str.length()<=0){
            return result;
        }
        for(int i=0;i<str.length();i++){
            char s=str.charAt(i);
            if(s>='0'&&s<='9'){
                result=true;
            }else{
                return false;
            }
        }
        return result;
    }

    /**
     * <p>
     * 处理http请求params为<key,value>形式
     * </p>
     *
     * @param src       待处理字符
     * @param staticVar 处理后的字符串，放在<GRID></GRID>中
     * @param splitStr  分割符号
     * @param upper     是否将key转为大写
     */
    public static void getMapValue(String src, Map<String, String[]> staticVar, Map<String, String> params, String splitStr, boolean upper) {
        // Both maps are cleared first. Each <GRIDname>...</GRIDname> block goes into staticVar
        // under its tag name, split by splitStr as a regular expression; text outside the blocks
        // is split literally into key=value pairs for params. Example with "&&":
        // "a=1&&<GRIDg>x&&y</GRIDg>&&b=2" gives staticVar {GRIDg=[x, y]} and params {a=1, b=2}.
        String gridStart = "<GRID";
        String gridEnd;
        int index = src.indexOf(gridStart);
        List<String> buf = new LinkedList<>();
        int m = 0;
        int n = -1;
        int tmp = -1;
        if (staticVar != null) {
            staticVar.clear();
        }
        if (params != null) {
            params.clear();
        }
        n = src.length();
        while (m < n) {
            if (index >= 0) {
                tmp = src.indexOf(">", index);
            }
            // If no further tag starts, or its '>' is missing, the rest of the string is taken as
            // plain text and scanning stops.
            if (tmp < m) {
                buf.add(src.substring(m));
                break;
            }

            if (index > m) {
                buf.add(src.substring(m, index));
            }
            gridStart = src.substring(index + 1, tmp);
            gridEnd = "</" + gridStart + ">";
            tmp = src.indexOf(gridEnd, tmp);
            // An unclosed block is kept as plain text from m onward.
            if (tmp < m) {
                buf.add(src.substring(m));
                break;
            }
            if (staticVar != null) {
                staticVar.put(gridStart, src.substring(index + gridStart.length() + 2, tmp).split(splitStr));
            }
            // Skips past the closing tag, whose length is the name length plus three for "</" and
            // ">".
            m = tmp + gridStart.length() + 3;
            gridStart = "<GRID";
            index = src.indexOf(gridStart, m);
        }
        if (params != null) {
            for (int i = 0; i < buf.size(); i++) {
                String valueStr = buf.get(i);
                String[] subStr = split(valueStr, splitStr);
                for (int j = 0; j < subStr.length; j++) {
                    valueStr = subStr[j];
                    index = valueStr.indexOf("=");
                    // Pieces without "=", or starting with it, are dropped. The value is
                    // everything after the first "=", and a repeated key keeps its last value.
                    if (index > 0 && index < valueStr.length()) {
                        String key = valueStr.substring(0, index);
                        if (upper) {
                            key = key.toUpperCase();
                        }
                        params.put(key, valueStr.substring(index + 1));
                    }
                }
            }

        }

    }

    /**
     * <p>
     * 分隔字符串将其放入到数组中
     * </p>
     *
     * @param src     待处理字符
     * @param splitStr 分割符号
     * @return 字符串数组
     */
    public static String[] split(String src, String splitStr) {
        // Returns null, not an empty array, for null or empty src.
        String[] list = null;
        if (src != null && src.length() > 0) {
            ArrayList<String> valArrs = new ArrayList<String>();
            split(src, splitStr, valArrs);
            list = new String[valArrs.size()];
            for (int i = 0; i < valArrs.size(); i++) {
                list[i] = valArrs.get(i);
            }
        }
        return list;
    }

    /**
     * <p>
     * 分隔字符串的重载 将其放入到list集合中
     * </p>
     *
     * @param src     待处理字符
     * @param splitStr 分割符号
     * @param valArrs 所有分割出的字符串
     */
    public static void split(String src, String splitStr,
                      ArrayList<String> valArrs) {
        // Splits on the literal separator, not a regex. A leading empty piece and empty pieces
        // between adjacent separators are kept, but a trailing separator adds none: "&&a&&&&b&&"
        // with "&&" gives "", "a", "", "b".
        if (valArrs == null) {
            valArrs = new ArrayList<String>();
        }
        int i = 0;
        int index = 0;
        index = src.indexOf(splitStr);
        while (index < src.length() && index != -1) {
            valArrs.add(src.substring(i, index));
            i = index + splitStr.length();
            index = src.indexOf(splitStr, i);
        }
        if (i < src.length()) {
            valArrs.add(src.substring(i));
        }

    }

    public static boolean isStringEmpty(String a) {
        // True for null, empty or whitespace-only text.
        return a == null ? true : (a.trim().length() > 0 ? false : true);
    }


    /**
     * 判断url跳转协议
     */
    public static String IsStartPageType(String url) {
        // Returns the matched prefix so the caller can cut it off, or "" when none matches.
        String result = "";
        if (url.startsWith("kalaeaction://")) {
            result = "kalaeaction://";
        } else if (url.startsWith("http://tradeaction:")) {
            result = "http://tradeaction:";
        } else if (url.startsWith("http://crmaction:")) {
            result = "http://crmaction:";
        }
        return result;
    }

    public static int parseInt(String src) {
        int code = -1;
        try {
            // Failure yields -1, which looks the same as parsing "-1".
            code = Integer.parseInt(src);
        } catch (Exception e) {
        }
        return code;
    }


    public static String getTextFromHTML(String htmlStr) {

        htmlStr = htmlStr.replaceAll("</?[^>]+>", "");//剔出html标签（<a>,<span>等）

        // \s* matches every run of whitespace, so all of it goes, including spaces between words:
        // "<b>a b</b>" becomes "ab".
        htmlStr = htmlStr.replaceAll("\\s*|\t|\r|\n", "");//去除字符串中的空格

        return htmlStr;
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Same whitespace removal as getTextFromHTML, without the tag stripping. Null input
            // gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }


}
