/*
 * Presents a DH public value received as hex as a DHPublicKey. Its algorithm and group parameters
 * come from the client's own key, so getSecretKey can run the agreement with it. getFormat returns
 * Y in decimal and getEncoded returns Y's raw two's-complement bytes.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

/**
 * 描    述：由16进制的服务端公钥Y值和客户端公钥的DH参数构成的公钥
 */


public class MDHPublicKey implements DHPublicKey {
    private DHPublicKey clientPubKey;
    private BigInteger Y;

    public MDHPublicKey(DHPublicKey clientPubKey, String serverPubKeyY) {
        this.clientPubKey = clientPubKey;
        Y = new BigInteger(serverPubKeyY, 16);
    }

    @Override
    public BigInteger getY() {
        return Y;
    }

    @Override
    public String getAlgorithm() {
        return clientPubKey.getAlgorithm();
    }

    @Override
    public String getFormat() {
        return Y.toString();
    }

    @Override
    public byte[] getEncoded() {
        return Y.toByteArray();
    }

    @Override
    public DHParameterSpec getParams() {
        return clientPubKey.getParams();
    }
}
