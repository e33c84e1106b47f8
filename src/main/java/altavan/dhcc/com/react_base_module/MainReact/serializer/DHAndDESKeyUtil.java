/*
 * Creates Diffie-Hellman key pairs, either from hex p and g or from the group of a peer's
 * X.509-encoded public key. It derives a shared DESede key from a local private key and a peer
 * public key through KeyAgreement. Every encrypt and decrypt overload derives that key again on
 * each call, so callers only pass the two DH keys around. There are three cipher choices: the
 * key's bare algorithm name, explicit ECB, and CBC with a random IV placed before the output. Text
 * is converted to and from bytes as GBK, and the String decrypt overloads expect Base64 input.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DH加密工具类(交换本地密钥、对称密钥)
 */
public class DHAndDESKeyUtil {
    //非对称密钥算法
    public static final String ALGORITHM = "DH";

    /**
     * 密钥长度
     */
    private static final int KEY_SIZE = 512;
    /**
     * Used in both directions, so encryption and decryption read the same bytes as the same text.
     */
    private static final String ENCODE = "gbk";
    private static final String ECB_SECRET_ALGORITHM = "DESede/ECB/PKCS5Padding";
    private static final String CBC_SECRET_ALGORITHM = "DESede/CBC/PKCS5Padding";
    //对称密钥算法
    public static final String SECRET_ALGORITHM = "DESede";
    //公钥
    public static final String PUBLIC_KEY = "DHPublicKey";
    //私钥
    public static final String PRIVATE_KEY = "DHPrivateKey";


    /**
     * The values stored here are strings. getPublicKey and getPrivateKey cast their values to Key,
     * so they take the key-object maps that initKey returns, not this one.
     */
    public static Map generateMap(String publicKey, String privateKey) {
        Map keyMap = new HashMap(2);
        keyMap.put(PUBLIC_KEY, publicKey);
        keyMap.put(PRIVATE_KEY, privateKey);
        return keyMap;
    }

    public static Map initKey(String publicKeyStr) throws Exception {
        // 解析对方公钥
        byte[] publicKeyByte = Base64.decode(publicKeyStr);
        // The peer key is decoded from its X.509 form, and only its p and g are used. The new
        // local pair therefore shares the peer's group, which the agreement in getSecretKey needs.
        // The peer key itself is not put in the returned map.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        DHPublicKey dhPublicKeyA = (DHPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
        DHParameterSpec params = dhPublicKeyA.getParams();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(keyFactory.getAlgorithm());
        keyPairGenerator.initialize(params);
        // 生成本地密钥对
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        DHPublicKey publicKey = (DHPublicKey) keyPair.getPublic();
        DHPrivateKey privateKey = (DHPrivateKey) keyPair.getPrivate();
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(PUBLIC_KEY, publicKey);
        keyMap.put(PRIVATE_KEY, privateKey);
        return keyMap;
    }

    /**
     * 初始化密钥
     *
     * @return
     * @throws Exception
     */
    public static Map initKey(String pHex, String gHex) throws Exception {
        // 实例化密钥工厂
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        // Both hex strings must be non-null and non-empty, or the method returns null and callers
        // must check for it. p and g are read as base 16, so "17" gives 23, and text that is not
        // hex throws NumberFormatException.
        if (pHex != null && !pHex.isEmpty() && gHex != null && !gHex.isEmpty()) {
            // 初始化本地密钥(使用参数)
            DHParameterSpec dhParameterSpec = new DHParameterSpec(new BigInteger(pHex, 16), new BigInteger(gHex, 16));
            // The generator is initialized with the given group, so a peer holding the same p and
            // g can reach the same secret.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(keyFactory.getAlgorithm());
            keyPairGenerator.initialize(dhParameterSpec);

            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            // 得到公钥
            DHPublicKey dhPublicKeyA = (DHPublicKey) keyPair.getPublic();
            // 得到私钥
            DHPrivateKey dhPrivateKeyA = (DHPrivateKey) keyPair.getPrivate();

            // 将密钥存储在map中
            Map<String, Object> keyMap = new HashMap<String, Object>(2);
            keyMap.put(PUBLIC_KEY, dhPublicKeyA);
            keyMap.put(PRIVATE_KEY, dhPrivateKeyA);
            return keyMap;
        }
        return null;
    }

    /**
     * 加密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(String data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // The text is turned into GBK bytes for the byte[] overload. To pair this with
        // decrypt(String, ...), the caller Base64-encodes the returned bytes.
        return encrypt(data.getBytes(ENCODE), dhPublicKeyB, dhPrivateKeyA);
    }

    public static byte[] encryptCBC(String data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        return encryptCBC(data.getBytes(ENCODE), dhPublicKeyB, dhPrivateKeyA);
    }

    public static byte[] encryptECB(String data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        return encryptECB(data.getBytes(ENCODE), dhPublicKeyB, dhPrivateKeyA);
    }

    /**
     * 加密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(byte[] data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // 生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKeyB, dhPrivateKeyA);
        // 数据加密
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        // The cipher is looked up by the bare key algorithm name, so mode and padding are the
        // provider's defaults. decrypt(byte[], ...) uses the same name and is the matching
        // reverse.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    /**
     * 加密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] encryptECB(byte[] data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // 生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKeyB, dhPrivateKeyA);
        // 数据加密
        Cipher cipher = Cipher.getInstance(ECB_SECRET_ALGORITHM);
        // ECB takes no IV, so the same key and plaintext always give the same bytes. decryptECB
        // reverses this.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    /**
     * 加密
     *
     * @param data
     * @return the random IV of one block, then the ciphertext
     * @throws Exception
     */
    public static byte[] encryptCBC(byte[] data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // 生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKeyB, dhPrivateKeyA);
        // 数据加密
        Cipher cipher = Cipher.getInstance(CBC_SECRET_ALGORITHM);
        // No IV is passed, so the cipher makes a random one, and getIV reads it after init.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(data);
        // The output is the IV followed by the ciphertext: copyOf sizes the array and copies the
        // IV, then arraycopy fills in the rest. With DESede's 8-byte block, 5 bytes of data pad to
        // 8, so 16 bytes are returned.
        byte[] ivAndData = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, ivAndData, iv.length, encrypted.length);
        return ivAndData;
    }

    /**
     * 对称密钥加密
     *
     * @param secretKey
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(SecretKey secretKey, byte[] data) throws Exception {
        // 数据加密
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        // Takes a key that is already derived, for example by getSecretKey, and uses its algorithm
        // name as the transformation, the same as decrypt(SecretKey, byte[]).
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    /**
     * 对称密钥解密
     *
     * @param secretKey
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] decrypt(SecretKey secretKey, byte[] data) throws Exception {
        // 数据解密
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    /**
     * 解密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static String decrypt(String data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // The input is the Base64 text of the ciphertext, and the result is GBK-decoded plain
        // text.
        return decrypt(Base64.decode(data), dhPublicKeyB, dhPrivateKeyA);
    }

    /**
     * 解密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static String decryptECB(String data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        return decryptECB(Base64.decode(data), dhPublicKeyB, dhPrivateKeyA);
    }

    /**
     * 解密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static String decryptCBC(String data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        return decryptCBC(Base64.decode(data), dhPublicKeyB, dhPrivateKeyA);
    }

    /**
     * 解密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static String decrypt(byte[] data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // 生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKeyB, dhPrivateKeyA);
        // 数据解密
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        // Uses the same transformation name and the same derived key as encrypt(byte[], ...), so
        // it reverses that method. A wrong key or altered data usually fails in doFinal with a
        // padding error.
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] byteData = cipher.doFinal(data);
        return new String(byteData, ENCODE);
    }

    /**
     * 解密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static String decryptECB(byte[] data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // 生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKeyB, dhPrivateKeyA);
        // 数据解密
        Cipher cipher = Cipher.getInstance(ECB_SECRET_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] byteData = cipher.doFinal(data);
        return new String(byteData, ENCODE);
    }

    /**
     * 解密
     *
     * @param data the IV of one block, then the ciphertext, as encryptCBC gives them
     * @return
     * @throws Exception
     */
    public static String decryptCBC(byte[] data, DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // 生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKeyB, dhPrivateKeyA);
        // 数据解密
        Cipher cipher = Cipher.getInstance(CBC_SECRET_ALGORITHM);
        // The block size is read before init and is 8 for DESede. Bytes 0 to 7 are the IV and the
        // rest is ciphertext, so 16 bytes in leave 8 to decrypt. Input shorter than one block
        // makes IvParameterSpec throw IllegalArgumentException.
        int block = cipher.getBlockSize();
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(data, 0, block));
        byte[] byteData = cipher.doFinal(data, block, data.length - block);
        return new String(byteData, ENCODE);
    }

    /**
     * 获取本地密钥
     *
     * @return
     * @throws Exception
     */
    public static SecretKey getSecretKey(DHPublicKey dhPublicKeyB, DHPrivateKey dhPrivateKeyA) throws Exception {
        // The KeyFactory only supplies the name DH for KeyAgreement.
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        // 密钥构建
        KeyAgreement keyAgreement = KeyAgreement.getInstance(keyFactory.getAlgorithm());
        // The local private key goes in first and the peer public key is the last phase. Both
        // sides compute the same secret only if the two keys share p and g.
        keyAgreement.init(dhPrivateKeyA);
        keyAgreement.doPhase(dhPublicKeyB, true);
        // The DESede key is built from the leading bytes of the shared secret, so both parties
        // hold the same symmetric key without sending it.
        return keyAgreement.generateSecret(SECRET_ALGORITHM);
    }

    /**
     * 获取私钥
     *
     * @param keyMap
     * @return
     * @throws Exception
     */
    public static String getPrivateKey(Map keyMap) throws Exception {
        // The map must hold a Key under PRIVATE_KEY; a missing entry throws NullPointerException.
        Key key = (Key) keyMap.get(PRIVATE_KEY);
        return Base64.encode(key.getEncoded());
    }

    /**
     * 获取公钥
     *
     * @param keyMap
     * @return
     * @throws Exception
     */
    public static String getPublicKey(Map keyMap) throws Exception {
        // For a key from initKey, the encoded form is the X.509 encoding that initKey(String)
        // parses back.
        Key key = (Key) keyMap.get(PUBLIC_KEY);
        return Base64.encode(key.getEncoded());
    }
}
