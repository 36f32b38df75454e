/*
 * Bouncy Castle RSAPublicKeyStructure for a modulus and a public exponent; getExponent is another
 * name for getPublicExponent.
 */
package ces.coral.encrypt;

import java.math.BigInteger;

import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;

/**
 * RSA 公钥，DER 编码为 SEQUENCE{n, e}
 */
public class RSAPublicKey extends RSAPublicKeyStructure {

    public RSAPublicKey(BigInteger modulus, BigInteger publicExponent) {
        super(modulus, publicExponent);
    }

    /**
     * 公钥指数 e
     */
    public BigInteger getExponent() {
        return getPublicExponent();
    }
}
