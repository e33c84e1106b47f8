/*
 * A React Native native module that gives JavaScript RSA request signing and encryption, 3DES ECB
 * encryption and decryption, and a Diffie-Hellman key exchange. Every bridge method answers
 * through its callback as (error, result): on success the first argument is null, and on failure
 * the exception message goes first with a null result. The DH methods share one SocketSession,
 * which is created in the constructor and holds the DH parameters and the client key pair.
 * getDHPubMap fills p, g, y and dhMap. getDHPrivateKey reads dhMap, so it must run after a
 * successful getDHPubMap.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import altavan.dhcc.com.react_base_module.MainReact.serializer.Base64;
import altavan.dhcc.com.react_base_module.MainReact.serializer.DHAndDESKeyUtil;
import altavan.dhcc.com.react_base_module.MainReact.serializer.DHCoder;
import altavan.dhcc.com.react_base_module.MainReact.serializer.Des3;
import altavan.dhcc.com.react_base_module.MainReact.serializer.MDHPublicKey;
import altavan.dhcc.com.react_base_module.MainReact.serializer.RSAEncrypt;
import altavan.dhcc.com.react_base_module.MainReact.serializer.SocketSession;

import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.http.RSAUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * RN转化RSA/DES加密
 */
public class Serializer extends ReactContextBaseJavaModule {



    /**
     * Hex string of the session's DH prime; getDHPubMap assigns it on every call.
     */
    private String p;

    /**
     * Hex string of the session client's public value Y, sent to JavaScript as "pub_key".
     */
    private String y;

    /**
     * Hex string of the session's DH generator.
     */
    private String g;

    /**
     * Created once per module instance, so all DH calls on this instance share the same parameters
     * and key pair.
     */
    private SocketSession session;

    /**
     * Holds "HD_Y" and "3DESKey" from makeDHSwap; it stays null until a getDHPubMap call builds
     * it.
     */
    private Map<String, String> dhMap;
    public Serializer(ReactApplicationContext reactContext) {
        super(reactContext);
        session = DHCoder.initKey();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "Serializer";
    }

    //RSA
    @ReactMethod
    public void rsaSerializer(ReadableMap readableMap, Callback callback) {

        // The cast gives access to toHashMap, which turns the JavaScript object into a plain map
        // for RSAUtils.signRequestParam.
        ReadableNativeMap rm = (ReadableNativeMap) readableMap;
        HashMap<String, Object> map = rm.toHashMap();
        try {
            callback.invoke(null, RSAUtils.signRequestParam(map));
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }

    }
    @ReactMethod
    public void rsaEncoding(String string, Callback callback) {
        SuperLog.e("JS公开的RSA加密");
        try {
            // Encrypts the UTF-8 bytes and returns Base64 text; see rsasEncoding.
            String rs = rsasEncoding(string);
            callback.invoke(null, rs);
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }

    }
    //DES加密
    @ReactMethod
    public void des3Encoding(String string, String pass, Callback callback) {
        SuperLog.e("JS公开的3DES加密");
        try {
            String rs = Des3.encryptThreeDESECB(string,pass);
            callback.invoke(null, rs);
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }

    }

    //DES解密
    @ReactMethod
    public void des3decoding(String string, String pass, Callback callback) {
        try {
            String rs = Des3.decryptThreeDESECB(string, pass);
            SuperLog.e("JS公开的3DES解密");
            callback.invoke(null, rs);
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }

    }

    //DH
    @ReactMethod
    public void getDHPubMap(Callback callback) {
        SuperLog.e("DH 方法获取发送秘钥");
        try {

            // Radix 16 gives lowercase hex without a prefix; for example, a BigInteger of 255
            // becomes "ff".
            p = session.getParamP().toString(16);
            g = session.getParamG().toString(16);
            y = session.getClientPubKey().getY().toString(16);

            // A failure here is only logged, so JavaScript still gets p, g and pub_key, but dhMap
            // keeps its earlier value, which is null on the first call.
            try {
                if (p != null && g != null && y != null) {
                    dhMap = makeDHSwap(p, g, y);
                }
            } catch (Exception e) {
                StackHelper.printStack(e);
            }

            WritableMap map = Arguments.createMap();
            map.putString("p", p);
            map.putString("g", g);
            map.putString("pub_key", y);

            callback.invoke(null, map);

        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }
    }

    //DH
    @ReactMethod
    public void getDHKeyWith(String serverY, Callback callback) {
        SuperLog.e("DH 方法getDHKeyWith");
        try {

            // Pairs the session's client public key with the hex serverY as an MDHPublicKey and
            // agrees it with the session's private key; the raw secret is returned Base64-encoded.
            SecretKey secretKey = DHAndDESKeyUtil.getSecretKey(new MDHPublicKey(session.getClientPubKey(), serverY), session.getClientPriKey());
            callback.invoke(null,  Base64.encode(secretKey.getEncoded()));

        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }
    }

    //DH
    @ReactMethod
    public void getDHPrivateKey(Callback callback) {
        SuperLog.e("DH 方法getDHPrivateKey");
        try {

            // If getDHPubMap has not filled dhMap, the dereference throws and the catch sends the
            // message to the callback.
            callback.invoke(null, dhMap.get("3DESKey").toString());

        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }
    }

    //RSA加密后Base64编码
    public static String rsasEncoding(String value) throws Exception {
        // RSAEncrypt.encrypt works on the UTF-8 bytes, and the ciphertext is Base64-encoded to
        // make a string.
        byte[] resultBytes = RSAEncrypt.encrypt(value.getBytes("UTF-8"));
        String source = Base64.encode(resultBytes);

            SuperLog.e(source);

        return source;
    }

    /**
     * Builds a second DH key pair from the given p and g, agrees it with the public value y, and
     * returns the new pair's hex Y under "HD_Y" and the Base64 secret under "3DESKey".
     */
    public static Map<String, String> makeDHSwap(String p, String g, String y) throws Exception {
        Map<String, String> swap = new HashMap<>();//存放Y、和secret
        //构建 serPubKey
        Map<String, Object> clientKeys = DHAndDESKeyUtil.initKey(p, g);
        // 本地秘钥
        DHPublicKey clientPublicKey = (DHPublicKey) clientKeys.get(DHAndDESKeyUtil.PUBLIC_KEY);
        DHPrivateKey clientPrivateKey = (DHPrivateKey) clientKeys.get(DHAndDESKeyUtil.PRIVATE_KEY);

        MDHPublicKey serPubKey = new MDHPublicKey(clientPublicKey, y);

        //服务端密钥通过服务器传递过来
        SecretKey secretKey = DHAndDESKeyUtil.getSecretKey(serPubKey, clientPrivateKey);

        // Only the 3DESKey entry is read elsewhere in this module, by getDHPrivateKey.
        swap.put("HD_Y",clientPublicKey.getY().toString(16)); //Y

        swap.put("3DESKey", Base64.encode(secretKey.getEncoded()));

        return swap;
    }
}
