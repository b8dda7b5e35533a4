// Stand-in for the maker's framework (not served by any registry): AES/ECB of a text, Base64 encoded.
// The key is this stand-in's own; the backend stand-in accepts any value.
package cn.melvirio.aframework.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final byte[] KEY = "af-stand-in-key!".getBytes(Charset.forName("UTF-8"));

    public static String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
