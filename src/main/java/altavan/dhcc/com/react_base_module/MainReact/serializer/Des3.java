/*
 * Encrypts and decrypts text with triple DES in ECB mode with PKCS5 padding, using a key passed as
 * Base64 text. Ciphertext travels as single-line Base64, and plain text goes in as UTF-8.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 描    述：3Des加密解密的工具类
 */

public class Des3 {

    public static String encryptThreeDESECB(String src, String key) throws Exception {

        // --生成密钥
        byte[] bytekey = Base64.decode(key);
        // DESedeKeySpec needs at least 24 key bytes and uses the first 24; fewer throws
        // InvalidKeyException.
        DESedeKeySpec dks = new DESedeKeySpec(bytekey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey deskey = keyFactory.generateSecret(dks);
        // --加密
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deskey);
        byte[] bytes = cipher.doFinal(src.getBytes("UTF-8"));
        // Line breaks are removed so the result fits on one line.
        return Base64.encode(bytes).replaceAll("\r", "").replaceAll("\n", "");
    }

    public static String decryptThreeDESECB(String src, String key) throws Exception {
        // --通过base64,将字符串转成byte数组
        byte[] bytesrc = Base64.decode(src);
        // --解密的key
        DESedeKeySpec dks = new DESedeKeySpec(Base64.decode(key));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey deskey = keyFactory.generateSecret(dks);
        //---解密
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        byte[] retByte = cipher.doFinal(bytesrc);
        // The bytes become text in the platform's default charset.
        return new String(retByte);
    }

}
