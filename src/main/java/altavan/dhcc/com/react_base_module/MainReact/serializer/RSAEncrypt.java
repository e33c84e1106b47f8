package altavan.dhcc.com.react_base_module.MainReact.serializer;

import com.fenrivan.framework.helper.AttrGet;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key, the Base64 X.509 text of the manifest meta-data
 * RSA_PUBLIC_KEY.
 */
public class RSAEncrypt {
    public static byte[] encrypt(byte[] data) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(AttrGet.getMetaData("RSA_PUBLIC_KEY"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
