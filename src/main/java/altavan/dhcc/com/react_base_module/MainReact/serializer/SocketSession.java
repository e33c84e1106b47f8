/*
 * Keeps the key-exchange state for one connection: the client's DH pair, the server's public key,
 * a machine index and a last-operation time. The constructor copies p and g out of the client
 * public key's parameters. setServerPubKey wraps the server's hex Y in MDHPublicKey using the
 * current client public key's group, so the client key must be set first.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;


public class SocketSession {
    private DHPublicKey clientPubKey;
    private DHPrivateKey clientPriKey;
    private DHPublicKey serverPubKey;
    private String machineIndex;
    private long lastOpTime;
    public BigInteger paramP;
    public BigInteger paramG;

    public SocketSession(DHPublicKey clientPubKey, DHPrivateKey clientPriKey) {
        this.clientPubKey = clientPubKey;
        this.clientPriKey = clientPriKey;
        // p and g are copied once, and later setClientPubKey calls do not update them. A null
        // client key fails here with NullPointerException.
        DHParameterSpec dhParameterSpec = clientPubKey.getParams();
        paramP = dhParameterSpec.getP();
        paramG = dhParameterSpec.getG();
    }

    public String getMachineIndex() {
        return machineIndex;
    }

    public void setMachineIndex(String machineIndex) {
        this.machineIndex = machineIndex;
    }

    public DHPublicKey getServerPubKey() {
        return serverPubKey;
    }

    public void setServerPubKey(String serverPubKey) {
        // The hex text is parsed immediately, and text that is not hex throws
        // NumberFormatException.
        this.serverPubKey = new MDHPublicKey(this.clientPubKey, serverPubKey);
    }

    public DHPrivateKey getClientPriKey() {
        return clientPriKey;
    }

    public void setClientPriKey(DHPrivateKey clientPriKey) {
        this.clientPriKey = clientPriKey;
    }

    public DHPublicKey getClientPubKey() {
        return clientPubKey;
    }

    public void setClientPubKey(DHPublicKey clientPubKey) {
        this.clientPubKey = clientPubKey;
    }

    public long getLastOpTime() {
        return lastOpTime;
    }

    public void setLastOpTime(long lastOpTime) {
        this.lastOpTime = lastOpTime;
    }


    public BigInteger getParamP() {
        return paramP;
    }

    public void setParamP(BigInteger paramP) {
        this.paramP = paramP;
    }

    public BigInteger getParamG() {
        return paramG;
    }

    public void setParamG(BigInteger paramG) {
        this.paramG = paramG;
    }


}
