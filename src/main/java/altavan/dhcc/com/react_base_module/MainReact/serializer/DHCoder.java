package altavan.dhcc.com.react_base_module.MainReact.serializer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * Makes the client's side of a Diffie-Hellman exchange.
 */
public class DHCoder {
    private static final int KEY_SIZE = 1024;

    /**
     * A fresh DH key pair, whose parameters p and g the session hands to the server.
     */
    public static SocketSession initKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(DHAndDESKeyUtil.ALGORITHM);
            generator.initialize(KEY_SIZE);
            KeyPair keyPair = generator.generateKeyPair();
            return new SocketSession((DHPublicKey) keyPair.getPublic(), (DHPrivateKey) keyPair.getPrivate());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
