/*
 * Bouncy Castle RSAPrivateKeyStructure built from the eight CRT key values; getExponent exposes
 * the public exponent so that a public key can be derived from it.
 */
package ces.coral.encrypt;

import java.math.BigInteger;

import org.bouncycastle.asn1.pkcs.RSAPrivateKeyStructure;

/**
 * RSA 私钥，DER 编码为 PKCS#1 的 9 个整数（版本在前）
 */
public class RSAPrivateKey extends RSAPrivateKeyStructure {

    public RSAPrivateKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
            BigInteger p, BigInteger q, BigInteger dp, BigInteger dq, BigInteger qInv) {
        super(modulus, publicExponent, privateExponent, p, q, dp, dq, qInv);
    }

    /**
     * 公钥指数 e（由私钥得到公钥时使用）
     */
    public BigInteger getExponent() {
        return getPublicExponent();
    }
}
