// Stand-in for the maker's framework (not served by any registry): MD5 as 32 lower-case hex digits.
package cn.melvirio.aframework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {

    public static String GetMD5Code32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
