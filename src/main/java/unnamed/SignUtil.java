/*
 * Helpers for request signing: a fixed character substitution and swap on a string, a sorted
 * key=value query string built from a map, and an MD5 hex digest of two concatenated strings.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

public class SignUtil {

    /**
     * The input is uppercased, then digits add 51 ('0' becomes 'c'), A-F add 3 ('A' becomes 'D')
     * and G-Z subtract 1 ('G' becomes 'F'); any other char leaves its slot as the zero char.
     */
    public static String encryptString(String originalEncryptionString) {
        originalEncryptionString = originalEncryptionString.toUpperCase();
        char[] tempEncryption = originalEncryptionString.toCharArray();
        char[] afterEncryption = new char[tempEncryption.length];
        for (int i = 0; i < tempEncryption.length; i++) {//for()使用规则对相关的字符进行加密
            if (tempEncryption[i] >= '0' && tempEncryption[i] <= '9') {
                afterEncryption[i] = (char) ((tempEncryption[i] + 51));
//                tempEncryption[i]转换为ASCII码 +51,如果tempEncryption[i]='9',57+51=108='l'(ASCII码)

            } else if (tempEncryption[i] >= 'A' && tempEncryption[i] <= 'F') {
                afterEncryption[i] = (char) (tempEncryption[i] + 3);
//                tempEncryption[i]转换为ASCII码 +3,如果tempEncryption[i]='F',70+3=73='I'(ASCII码)

            } else if (tempEncryption[i] >= 'G' && tempEncryption[i] <= 'Z') {
                afterEncryption[i] = (char) (tempEncryption[i] - 1);
//                tempEncryption[i]转换为ASCII码 -1,如果tempEncryption[i]='H',72-1=71='G'(ASCII码)
            }
        }

        // For 3 or more chars, positions 0, 1 and 2 are swapped in turn with the last, third-last
        // and second-last. "ABC" maps to "DEF", then becomes "FED", "EFD" and finally "EDF".
        if (tempEncryption.length >= 3) {
            char temp;
            temp = afterEncryption[0];
            afterEncryption[0] = afterEncryption[afterEncryption.length - 1];
            afterEncryption[afterEncryption.length - 1] = temp;
            temp = afterEncryption[1];
            afterEncryption[1] = afterEncryption[afterEncryption.length - 3];
            afterEncryption[afterEncryption.length - 3] = temp;
            temp = afterEncryption[2];
            afterEncryption[2] = afterEncryption[afterEncryption.length - 2];
            afterEncryption[afterEncryption.length - 2] = temp;
        }

        return new String(afterEncryption);
    }

    public static String buildQueryString(HashMap<String, String> map) {
        // Keys are sorted so the output does not depend on HashMap order; entries with null values
        // are skipped and values are appended as they are. {b=2, a=1, c=null} gives "a=1&b=2".
        String[] parameters = map.keySet().toArray(new String[0]);
        Arrays.sort(parameters);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parameters.length; i++) {
            if (map.get(parameters[i]) != null) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(parameters[i]).append("=").append(map.get(parameters[i]));
            }
        }
        return sb.toString();
    }

    public static String md5(String str1, String str2) {
        MessageDigest md = null;
        StringBuffer md5St = null;
        String input = str1 + str2;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            // A missing MD5 provider ends the whole process.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] md5Array = md.digest();
        md5St = new StringBuffer();
        for (int i = 0; i < md5Array.length; i++) {
            // Each byte becomes two lowercase hex digits, padded with a leading 0, so 0x0a gives
            // "0a" and the 16-byte digest gives 32 chars.
            if (Integer.toHexString(0xFF & md5Array[i]).length() == 1) {
                md5St.append("0").append(Integer.toHexString(0xFF & md5Array[i]));
            } else {
                md5St.append(Integer.toHexString(0xFF & md5Array[i]));
            }
        }

        return md5St.toString();
    }
}
