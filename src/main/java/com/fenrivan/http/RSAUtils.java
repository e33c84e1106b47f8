/*
 * Produces Base64 RSA signatures over byte data, over JSON text, or over a map flattened into
 * sorted key=value pairs joined by &. Keys come from a password-protected BKS keystore stream and
 * are cached in the static privateKey field, or from a Base64 PKCS#8 string that is rebuilt on
 * each call. initPrivateKey fills the cache. The signRequestParam overloads that take keystore
 * arguments load it on first use, and the short overloads throw until it is set. Errors are
 * printed through StackHelper and come back as null results.
 */
package com.fenrivan.http;

import com.fenrivan.framework.helper.StackHelper;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class RSAUtils {
    private static final String CLIENT_KEY_MANAGER = "X509";
    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * 签名算法
     */
    public static final String SIGNATURE_ALGORITHM = "SHA256WithRSAEncryption";

    /**
     * Creates a new Signature for each call, signs all of data with SHA-256 with RSA and
     * Base64-encodes the raw signature. If the algorithm is missing, the key is bad or signing
     * fails, the stack is printed and null is returned, so callers must handle null.
     */
    public static String sign(byte[] data, PrivateKey privateKey) {
        try {
            //用私钥对信息生成数字签名
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(data);

            return Base64.encode(signature.sign());
        } catch (NoSuchAlgorithmException e) {
            StackHelper.printStack(e);
        } catch (SignatureException e) {
            StackHelper.printStack(e);
        } catch (InvalidKeyException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    /**
     * Opens the BKS keystore with uiamClientKeyPW as the store password, then unlocks the entry
     * name with uiamClientKeyPassword. A wrong password, a corrupt stream or a non-private-key
     * entry is printed and gives null. KeyStore.getKey also returns null for an absent alias.
     */
    public static PrivateKey getPrivateKey(InputStream ins, String uiamClientKeyPW, String name, String uiamClientKeyPassword) {
        PrivateKey key = null;
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(CLIENT_KEY_MANAGER);
            KeyStore ks = KeyStore.getInstance("BKS");
            ks.load(ins, uiamClientKeyPW.toCharArray());

            key = (PrivateKey) ks.getKey(name, uiamClientKeyPassword.toCharArray());

        } catch (Exception e) {
            StackHelper.printStack(e);
        }
        return key;
    }

    /**
     * Base64-decodes a fixed key string into PKCS#8 bytes and builds an RSA private key from them,
     * leaving the cached field untouched. Algorithm and key-spec errors return null. Decoding runs
     * outside the try, so its exceptions reach the caller.
     */
    public static PrivateKey alipayPrivateKey() {
        String key = "YOUR_ALIPAY_PRIVATE_KEY";
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(AliBase64.decode(key));
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (NoSuchAlgorithmException e) {
            StackHelper.printStack(e);
        } catch (InvalidKeySpecException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    /**
     * Keys are sorted in case-sensitive String order, so "Zeta" comes before "alpha". Values pass
     * through String.valueOf, so null becomes "null", and nothing is URL-encoded. Example: {b=2,
     * a=1} gives "a=1&b=2". An empty map makes substring(1) throw StringIndexOutOfBoundsException.
     */
    public static String sortParamGetString(Map<String, Object> param) {
        List<String> key = new ArrayList<>();
        key.addAll(param.keySet());
        Collections.sort(key, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < key.size(); i++) {
            String key1 = key.get(i);
            String value = String.valueOf(param.get(key1));
            sb.append("&").append(key1).append("=").append(value);
        }
        return sb.substring(1);
    }

    /**
     * Key shared by initPrivateKey and every signRequestParam overload. Once it is non-null, the
     * lazy overloads ignore their keystore arguments.
     */
    private static PrivateKey privateKey = null;

    /**
     * Loads the key only while the cache is empty. A failed load leaves it null, so the next call
     * tries again. The text is encoded with the platform default charset before signing.
     */
    public static String signRequestParam(Map<String, Object> param, InputStream ins, String uiamClientKeyPW, String name, String uiamClientKeyPassword) {
        if (privateKey == null) {
            privateKey = getPrivateKey(ins, uiamClientKeyPW, name, uiamClientKeyPassword);
        }
        return sign(sortParamGetString(param).getBytes(), privateKey);
    }

    /**
     * Replaces the cache unconditionally, so a failed load resets it to null and the strict
     * overloads then throw.
     */
    public static void initPrivateKey(InputStream ins, String uiamClientKeyPW, String name, String uiamClientKeyPassword) {
        privateKey = getPrivateKey(ins, uiamClientKeyPW, name, uiamClientKeyPassword);
    }

    /**
     * Loads the keystore, parses one X.509 certificate from is into the in-memory alias "trust",
     * and initialises a default TrustManagerFactory with the keystore. It then unlocks the entry
     * name with the store password. On any exception the cached key keeps its earlier value.
     */
    public static void initPrivateKey(InputStream ins, String uiamClientKeyPW, String name, InputStream is) {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(CLIENT_KEY_MANAGER);
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(ins, uiamClientKeyPW.toCharArray());
            CertificateFactory certificateFactory;

            certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate cert = null;
            try {
                cert = certificateFactory.generateCertificate(is);
            } finally {
                is.close();
            }
            keyStore.setCertificateEntry("trust", cert);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            privateKey = (PrivateKey) keyStore.getKey(name, uiamClientKeyPW.toCharArray());
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
    }

    public static String signRequestParam(String requestJson, InputStream ins, String uiamClientKeyPW, String name, String uiamClientKeyPassword) {
        if (privateKey == null) {
            privateKey = getPrivateKey(ins, uiamClientKeyPW, name, uiamClientKeyPassword);
        }
        return sign(requestJson.getBytes(), privateKey);
    }

    /**
     * Needs the cache filled first, by initPrivateKey or a lazy overload; otherwise it throws
     * RuntimeException.
     */
    public static String signRequestParam(String requestJson) {
        if (privateKey == null) {
            throw new RuntimeException("you must run initPrivateKey method first");
        }
        return sign(requestJson.getBytes(), privateKey);
    }

    public static String signRequestParam(Map<String, Object> params) {
        if (privateKey == null) {
            throw new RuntimeException("you must run initPrivateKey method first");
        }
        return sign(sortParamGetString(params).getBytes(), privateKey);
    }

    /**
     * Signs the UTF-8 bytes of orderInfo with SHA1 with RSA, using a key rebuilt by
     * alipayPrivateKey on each call, and encodes the result with AliBase64. The local privateKey
     * shadows the cached field. Any exception returns null.
     */
    public static String aliPaySign(String orderInfo) {
        PrivateKey privateKey = RSAUtils.alipayPrivateKey();
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(privateKey);
            signature.update(orderInfo.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            return AliBase64.encode(signed);
        } catch (Exception e) {
            StackHelper.printStack(e);
        }


        return null;
    }
}
