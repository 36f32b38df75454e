/*
 * Implements RSA on BigInteger with two block layouts: 02 | random nonzero bytes | 00 | data for
 * public-key encryption, and 01 | 0xff run | 00 | DigestInfo for MD5 or SHA-1 signatures. It also
 * generates key pairs and reads and writes keys as DER files. Keys live in pukParam and pvkParam,
 * which are filled by generateKeyPair, setPrivateKey or setPublicKey. Encryption, decryption,
 * signing and verification all size their blocks from pukParam's modulus, so a public key must be
 * set first, and the private-key operations also need pvkParam. Signing fills mTDefault before
 * calling encode. Verification reverses this through decode and a DER DigestInfo parse, then
 * compares the result with a freshly computed hash.
 */
package ces.coral.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInputStream;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROutputStream;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;

/**
 * Holds mutable state: the two keys plus the digest template that each signData call overwrites
 * before encoding.
 */
public class CRsa implements Serializable {
    /**
     * SHA1 摘要信息的 DER 编码前缀，后面 20 字节留给摘要值
     */
    private static final byte[] SHA1_DIGEST_INFO = new byte[] { 0x30, 0x21, 0x30, 0x9, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02,
            0x1a, 0x05, 0x00, 0x04, 0x14, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * MD5 摘要信息的 DER 编码前缀，后面 16 字节留给摘要值
     */
    private static final byte[] MD5_DIGEST_INFO = new byte[] { 0x30, 0x20, 0x30, 0xc, 0x6, 0x8, 0x2a, (byte) 0x86, 0x48,
            (byte) 0x86, (byte) 0xf7, 0xd, 0x2, 0x5, 0x5, 0x0, 0x4, 0x10, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    // 摘要值前面填充的字节序列
    private byte[] mTDefault = null;
    // 摘要算法的数据长度
    private int mLen = 0;

    // 公钥类
    RSAPublicKey pukParam = null;
    // 私钥类
    RSAPrivateKey pvkParam = null;

    /**
     * Source of the random nonzero padding bytes in PublicKeyEncrypt.
     */
    private SecureRandom secureRd = new SecureRandom();

    private static BigInteger ONE = BigInteger.valueOf(1);

    private static BigInteger TWO = BigInteger.valueOf(2);

    private static BigInteger eBase = BigInteger.valueOf(17);

    /**
     * 设置公钥参数.
     * 
     * @param puk
     */
    public void setPublicKey(RSAPublicKey puk) {
        pukParam = puk;
    }

    /**
     * 设置私钥参数.
     * 
     * @param pvk
     */
    public void setPrivateKey(RSAPrivateKey pvk) {
        pvkParam = pvk;
        // Decryption and signing take the modulus and block sizes from pukParam, so a public key
        // is rebuilt here from the private key's modulus and exponent.
        pukParam = new RSAPublicKey(pvk.getModulus(), pvk.getExponent());
    }

    /**
     * 公钥加密函数.
     * 
     * @param indata
     * @param indatalen
     * @return
     */
    public byte[] PublicKeyEncrypt(byte[] indata, int indatalen) throws DataLengthException {
        int i;
        getInputBlockSize(true);
        byte[] EncryptBlock = null;
        // For a 1024-bit modulus the input block is 127 bytes, so at most 117 data bytes are
        // accepted, which leaves at least 128 - 117 - 2 = 9 padding bytes.
        if (indatalen > getInputBlockSize(true) - 10) {
            throw new DataLengthException("输入RSA加密的数据太长.\n");
        }
        // 组装加密数据块
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The block is 02 + PS + 00 + data and totals exactly the output block size; e.g. 20 data
        // bytes with a 1024-bit modulus give 106 padding bytes and a 128-byte block.
        byte[] PS = new byte[getOutputBlockSize(true) - indatalen - 2];
        for (i = 0; i < PS.length; i++) {
            // nextInt(255)+1 yields 1..255 and never zero, because PrivateKeyDecrypt treats the
            // first zero byte as the end of the padding.
            PS[i] = (byte) (secureRd.nextInt(255) + 1);
        }
        try {
            baos.write(0x02);
            baos.write(PS);
            baos.write(0x00);
            baos.write(indata, 0, indatalen);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        EncryptBlock = baos.toByteArray();

        BigInteger input = new BigInteger(1, EncryptBlock);
        byte[] output = null;
        // Raw block^e mod n; toByteArray may add a sign byte (129 bytes for a 1024-bit key) or
        // drop leading zeros, and the branches below normalise the ciphertext to exactly the
        // modulus length.
        output = input.modPow(pukParam.getExponent(), pukParam.getModulus()).toByteArray();

        if (output[0] == 0 && output.length > this.getOutputBlockSize(true)) { // 去掉符号位带来的前导0
            byte[] tmp = new byte[output.length - 1];
            System.arraycopy(output, 1, tmp, 0, tmp.length);
            return tmp;
        } else if (output.length < this.getOutputBlockSize(true)) { // 不足块长时在前面补0
            byte[] tmp = new byte[this.getOutputBlockSize(true)];
            System.arraycopy(output, 0, tmp, tmp.length - output.length, output.length);
            return tmp;
        } else {
            return output;
        }
    }

    /**
     * 私钥解密函数. <br>
     * 參数: <br>
     * indata - 输入的数据. <br>
     * indatalen - indata 的长度. <br>
     * 返回值: <br>
     * 返回解密之后产生的纯数据.
     */
    public byte[] PrivateKeyDecrypt(byte[] indata, int indatalen) throws DataLengthException {
        int padLength = 0;
        // 对数据长度进行检查
        if (indatalen > getInputBlockSize(false)) {
            throw new DataLengthException("输入RSA解密的数据太长.");
        }
        byte[] output = null;

        BigInteger input = new BigInteger(1, indata);
        // The recovered block starts with 0x02, so toByteArray returns it without a leading sign
        // byte, and output[0] is the type byte checked below.
        output = input.modPow(pvkParam.getPrivateExponent(), pukParam.getModulus()).toByteArray();

        if (output.length < 10) {
            throw new DataLengthException("消息格式不对.");
        }
        if (output[0] != 0x02) { // 类型代码必须为 2
            throw new DataLengthException("不是公钥操作的结果");
        }

        int start = 0;
        // Scanning from index 0 does no harm because output[0] is 0x02; the first zero is the
        // separator, since the random padding holds none. Data ending right at the separator
        // yields an empty array.
        for (int j = start, len = output.length; j < len; j++) {
            if (output[j] == 0) {
                start = j + 1;
                // 取得输出数据块
                byte[] tm = new byte[len - start];
                try {
                    System.arraycopy(output, start, tm, 0, tm.length);
                } catch (Exception ex) {
                    return null;
                }
                return tm;
            }
        }
        throw new DataLengthException("无效的填充数据!");
    }

    /**
     * 私钥签名函数. <br>
     * 參数: <br>
     * HashAlgorithm - 摘要算法标识. <br>
     * indata - 输入数据. <br>
     * 返回值: <br>
     * 返回签名结果.
     * 
     * @throws Exception
     */
    public byte[] signData(int HashAlgorithm, byte[] indata) throws Exception {
        byte[] hashRes = null;
        int indatalen = indata.length;

        getInputBlockSize(true);
        // 根据摘要算法标识选取相应的对象. 5为MD5，3为SHA1
        if (HashAlgorithm == 5) {
            hashRes = new byte[16];
        } else if (HashAlgorithm == 3) {
            hashRes = new byte[20];
        } else {
            throw new Exception("不支持的散列算法!");
        }

        // 验证数据是否为空
        if (indata == null || indata.length == 0) {
            throw new Exception("输入数据为空");
        } else {
            if (HashAlgorithm == 5) {
                // encode builds the DigestInfo from mTDefault, so the matching template has to be
                // stored here before encode is called.
                this.mTDefault = new byte[MD5_DIGEST_INFO.length];
                // 摘要算法的数据长度
                this.mLen = 16;
                System.arraycopy(MD5_DIGEST_INFO, 0, this.mTDefault, 0, this.mTDefault.length);
                CMd5 md5 = new CMd5();
                for (int i = 0; i < indatalen; i++) {
                    md5.update(indata[i]);
                }
                md5.doFinal(hashRes, 0);
                // *** 填充数据 *** hashRes
                byte[] inbyte = encode(hashRes, this.getOutputBlockSize(true) - 1, 16);
                byte[] signData = null;

                BigInteger input = new BigInteger(1, inbyte);
                // Signing is block^d mod n, and the result is normalised to the full modulus
                // length in the same way as in PublicKeyEncrypt.
                signData = input.modPow(pvkParam.getPrivateExponent(), pukParam.getModulus()).toByteArray();
                if (signData[0] == 0 && signData.length > this.getOutputBlockSize(true)) { // 去掉符号位带来的前导0
                    byte[] tmp = new byte[signData.length - 1];
                    System.arraycopy(signData, 1, tmp, 0, tmp.length);
                    return tmp;
                } else if (signData.length < this.getOutputBlockSize(true)) {
                    byte[] tmp = new byte[this.getOutputBlockSize(true)];
                    System.arraycopy(signData, 0, tmp, tmp.length - signData.length, signData.length);
                    return tmp;
                } else {
                    return signData;
                }
            } else if (HashAlgorithm == 3) {
                // Same steps as the MD5 branch with the 35-byte SHA-1 template; for 1024 bits the
                // padding run is 127 - 35 - 2 = 90 bytes.
                this.mTDefault = new byte[SHA1_DIGEST_INFO.length];
                this.mLen = 20; // 摘要算法的数据长度
                System.arraycopy(SHA1_DIGEST_INFO, 0, this.mTDefault, 0, this.mTDefault.length);
                CSha1 sha1 = new CSha1();
                for (int i = 0; i < indatalen; i++) {
                    sha1.update(indata[i]);
                }

                sha1.doFinal(hashRes, 0);
                // *** 填充数据 ***
                byte[] inbyte = encode(hashRes, this.getOutputBlockSize(true) - 1, 20);
                byte[] signData = null;
                BigInteger input = new BigInteger(1, inbyte);
                signData = input.modPow(pvkParam.getPrivateExponent(), pukParam.getModulus()).toByteArray();
                if (signData[0] == 0 && signData.length > this.getOutputBlockSize(true)) { // 去掉符号位带来的前导0
                    byte[] tmp = new byte[signData.length - 1];
                    System.arraycopy(signData, 1, tmp, 0, tmp.length);
                    return tmp;
                } else if (signData.length < this.getOutputBlockSize(true)) {
                    byte[] tmp = new byte[this.getOutputBlockSize(true)];
                    System.arraycopy(signData, 0, tmp, tmp.length - signData.length, signData.length);
                    return tmp;
                } else {
                    return signData;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * 公钥验证函数. <br>
     * 參数: <br>
     * indata - 签名值. <br>
     * plainData - 原文数据. <br>
     * 返回值: <br>
     * 0-验证失败 1-验证成功. <br>
     * 
     * @throws Exception
     */
    public int verifySignData(byte[] indata, byte[] plainData) throws Exception {

        // Every failure, including the length check below and any parse error, is caught at the
        // end and reported as 0 rather than thrown.
        try {
            // 对数据长度进行检查
            if (indata.length > getInputBlockSize(false)) {
                throw new Exception("签名的输入长度过长!");
            }

            // 类型标识操作
            BigInteger input = new BigInteger(1, indata);
            // Raising to e recovers encode's 127-byte block for a 1024-bit key; since that block
            // starts with 0x01, toByteArray adds no sign byte, so any other length rejects the
            // signature.
            byte[] out = input.modPow(pukParam.getExponent(), pukParam.getModulus()).toByteArray();
            if (out.length != getOutputBlockSize(false)) {
                return 0;
            }

            // 解码摘要信息
            byte[] bEncodedHash = decode(out);

            // 获取算法对象标识
            ByteArrayInputStream bIn = null;
            // What remains after the padding is parsed as one DER sequence; only a two-element
            // sequence is read as a DigestInfo, and anything else falls through to return 0.
            bIn = new ByteArrayInputStream(bEncodedHash);
            DERInputStream dIn = new DERInputStream(bIn);
            ASN1Sequence seq = (ASN1Sequence) dIn.readObject();

            if (seq.size() == 2) {
                DigestInfo digestInf = DigestInfo.getInstance(seq);
                // The algorithm identifier chooses which digest to recompute: one string selects
                // CMd5 with MD5_DIGEST_INFO, the other selects CSha1 with SHA1_DIGEST_INFO, and
                // any other identifier returns 0.
                AlgorithmIdentifier aID = digestInf.getAlgorithmId();

                // 比较摘要算法标识与算法对象标识
                if (aID.getObjectId().getId().equals("1.2.840.113549.2.5")) {
                    int plainDataLength = 0;
                    plainDataLength = plainData.length;

                    byte[] plainHash = new byte[16];
                    CMd5 md5 = new CMd5();
                    for (int i = 0; i < plainDataLength; i++)
                        md5.update(plainData[i]);
                    // The whole decoded DigestInfo must equal the template with the fresh digest
                    // in its tail, so a correct hash with different encoding bytes still fails.
                    md5.doFinal(plainHash, 0);

                    // 比较完整的摘要信息编码
                    return matchesDigestInfo(bEncodedHash, MD5_DIGEST_INFO, plainHash) ? 1 : 0;
                } else if (aID.getObjectId().getId().equals("1.3.14.3.2.26")) {
                    int plainDataLength = 0;
                    plainDataLength = plainData.length;

                    byte[] plainHash = new byte[20];
                    CSha1 sha1 = new CSha1();
                    for (int i = 0; i < plainDataLength; i++)
                        sha1.update(plainData[i]);
                    sha1.doFinal(plainHash, 0);

                    // 比较完整的摘要信息编码
                    return matchesDigestInfo(bEncodedHash, SHA1_DIGEST_INFO, plainHash) ? 1 : 0;
                }

                else {
                    return 0;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;

    }

    /**
     * Returns true only when encoded has the template's length, its leading bytes equal the
     * template and its tail equals hash; e.g. for MD5 the template is 34 bytes, so bytes 0-17 are
     * checked against the prefix and bytes 18-33 against the digest. Differences are ORed into one
     * value, so every byte is examined instead of stopping at the first mismatch.
     */
    private static boolean matchesDigestInfo(byte[] encoded, byte[] prefix, byte[] hash) {
        if (encoded == null || encoded.length != prefix.length) {
            return false;
        }
        int hashStart = prefix.length - hash.length;
        int diff = 0;
        for (int i = 0; i < hashStart; i++) {
            diff |= encoded[i] ^ prefix[i];
        }
        for (int i = 0; i < hash.length; i++) {
            diff |= encoded[hashStart + i] ^ hash[i];
        }
        return diff == 0;
    }

    /**
     * 取得输入数据块的长度.
     */
    private int getInputBlockSize(boolean forEncryption) {
        // Modulus length in whole bytes, e.g. (1024+7)/8 = 128; 127 is returned for encryption and
        // the full 128 for decryption.
        int bitSize = pukParam.getModulus().bitLength();

        if (forEncryption) {
            return (bitSize + 7) / 8 - 1;
        }

        return (bitSize + 7) / 8;
    }

    /**
     * Mirrors getInputBlockSize: 128 bytes for ciphertexts and signatures, and 127 for the block
     * that verifySignData recovers.
     */
    private int getOutputBlockSize(boolean forEncryption) {
        int bitSize = pukParam.getModulus().bitLength();

        if (forEncryption) {
            return (bitSize + 7) / 8;
        }

        return (bitSize + 7) / 8 - 1;
    }

    /**
     * 该函数用来产成RSA密钥对
     */
    public int generateKeyPair(int length) {
        // length is the requested modulus size in bits, and p gets the larger half, e.g. 1025 bits
        // split into 513 for p and 512 for q.
        BigInteger p, q, d, pSub1, qSub1, d1, d2, n, phi;
        BigInteger qInv;
        int nLen;
        int pbitlength, qbitlength;
        pbitlength = (length + 1) / 2;
        qbitlength = length - pbitlength;
        BigInteger e = new BigInteger("65537", 10);
        do {
            // Probable prime with certainty 50, retried until p-1 is coprime to e so that e stays
            // invertible modulo phi.
            p = new BigInteger(pbitlength, 50, new SecureRandom());
        } while (!(e.gcd(p.subtract(ONE))).equals(ONE));
        while (true) {
            do {
                while (true) {
                    // Same coprimality rule for q.
                    q = new BigInteger(qbitlength, 50, new SecureRandom());
                    if ((e.gcd(q.subtract(ONE))).equals(ONE)) {
                        break;
                    } else
                        continue;
                }
                // p.max(q) leaves p unchanged when the two are equal, so the loop just draws
                // another q; distinct primes end the loop.
                if (p.equals(q)) {
                    p = p.max(q);
                } else
                    break;
            } while (true);

            // 计算n
            n = p.multiply(q);
            // Two 512-bit primes can multiply to 1023 or 1024 bits; a short product causes a new q
            // to be drawn, with p set to the larger of the pair.
            nLen = n.bitLength();
            // n 的位数必须与要求的长度一致，否则重新选取q
            if (nLen == length) {
                break;
            }
            p = p.max(q);
        }
        // 求d;
        pSub1 = p.subtract(ONE); // p -1
        qSub1 = q.subtract(ONE); // q -1
        phi = pSub1.multiply(qSub1); // n的欧拉函数
        // d = e^-1 mod (p-1)(q-1); the gcd checks above make sure that this inverse exists.
        d = e.modInverse(phi);

        // 求d1,d2, qInv
        d1 = d.remainder(pSub1); // CRT /d1/
        // CRT values d mod (p-1), d mod (q-1) and q^-1 mod p are stored with the private key.
        d2 = d.remainder(qSub1); // CRT /d2/
        qInv = q.modInverse(p);
        // Both keys replace any previously set keys; the method always returns 1.
        pukParam = new RSAPublicKey(n, e);
        pvkParam = new RSAPrivateKey(n, e, d, p, q, d1, d2, qInv);
        return 1;
    }

    // 将摘要信息加上DigestInfo前缀及补位序列
    public byte[] encode(byte[] H/* 摘要信息 */, int outLen/* 输出数据块的长度 */, int mHLen) throws Exception {
        // Requires room for at least 8 padding bytes, since outLen - T.length - 2 must be at least
        // 8; decode checks the same minimum.
        if (outLen < this.mTDefault.length + 10) {
            throw new Exception("encoding too short");
        }
        // 将补位序列放入T中
        byte[] T = new byte[this.mTDefault.length];
        // T is a copy whose last mHLen bytes are overwritten with the digest, so mTDefault itself
        // keeps its zero tail.
        System.arraycopy(this.mTDefault, 0, T, 0, T.length);
        // 将摘要信息放入T中
        System.arraycopy(H, 0, T, T.length - mHLen, mHLen);
        // 添加填充数据
        byte[] PS = new byte[outLen - T.length - 2]; // 01 + 填充 + 00 + T
        for (int i = 0; i < PS.length; i++) {
            PS[i] = (byte) 0xff;
        }
        // 组装加密数据块
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(0x01);
            baos.write(PS);
            baos.write(0x00);
            baos.write(T);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // The result is 01 | 0xff padding | 00 | T, exactly outLen bytes long.
        byte[] EM = baos.toByteArray();
        return EM;
    }

    public byte[] decode(byte[] indata) throws Exception {
        // 34 bytes is the shortest block accepted, and the first byte must be the 0x01 that encode
        // writes.
        if (indata.length < 34) {
            throw new Exception("消息格式不对.");
        }
        if (indata[0] != 0x01) { // 类型代码必须为 1
            throw new Exception("不是签名的结果");
        }

        int len = indata.length;
        int j = 1;
        // j stops on the first byte that is not 0xff, which must be the 0x00 separator after at
        // least 8 padding bytes (j - 1 counts them); e.g. 91 bytes of 0xff put the separator at
        // index 92, and the returned DigestInfo starts at 93.
        while (j < len && indata[j] == (byte) 0xff) {
            j++;
        }
        if (j >= len || indata[j] != 0 || j - 1 < 8) {
            throw new Exception("无效的填充数据!");
        }
        int start = j + 1;
        // 取得输出数据块
        byte[] tm = new byte[len - start];
        try {
            System.arraycopy(indata, start, tm, 0, tm.length);
        } catch (Exception ex) {
            return null;
        }
        return tm;
    }

    /*
     * 得到公钥.
     */
    public RSAPublicKey getPublicKey() {
        return pukParam;
    }

    /*
     * 得到私钥.
     */
    public RSAPrivateKey getPrivateKey() {
        return pvkParam;
    }

    /**
     * 读取公钥文件
     */
    public RSAPublicKey readPuk(String strPukFileName) throws IOException {
        // 读文件到内存
        FileInputStream fis = new FileInputStream(strPukFileName);
        int fLength = fis.available();
        byte[] bytePuk = new byte[fLength];
        fis.read(bytePuk, 0, fLength);
        fis.close();

        ByteArrayInputStream bIn = new ByteArrayInputStream(bytePuk);
        DERInputStream dIn = new DERInputStream(bIn);
        // The file must hold one DER sequence of exactly two integers, modulus then exponent; any
        // other size yields null, and other element types make the casts throw ClassCastException.
        ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
        if (seq.size() == 2) {
            DERInteger n = (DERInteger) seq.getObjectAt(0);
            DERInteger e = (DERInteger) seq.getObjectAt(1);
            return new RSAPublicKey(n.getValue(), e.getValue());
        } else
            return null;
    }

    /**
     * 写公钥文件.
     */
    public int writePuk(RSAPublicKey puk, String strPukFileName) throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DEROutputStream dOut = new DEROutputStream(bOut);
        // Serialises the key through getDERObject and writes the bytes to the file, replacing any
        // existing content; I/O failures propagate as IOException.
        dOut.writeObject(puk.getDERObject());
        byte[] m_bPuk = bOut.toByteArray();
        dOut.close();

        FileOutputStream fos = new FileOutputStream(strPukFileName);
        fos.write(m_bPuk);
        fos.flush();
        fos.close();
        return 1;
    }

    /**
     * 写私钥文件.
     */
    public int writePvk(RSAPrivateKey pvk, String strPvkFileName) throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DEROutputStream dOut = new DEROutputStream(bOut);

        // Same steps as writePuk, using the private key's DER form.
        dOut.writeObject(pvk.getDERObject());
        byte[] m_bPvk = bOut.toByteArray();
        dOut.close();
        FileOutputStream fos = new FileOutputStream(strPvkFileName);
        fos.write(m_bPvk);
        fos.flush();
        fos.close();
        return 1;
    }

    /**
     * 读取私钥文件
     */
    public RSAPrivateKey readPvk(String strPvkFileName) throws IOException {
        // 读文件到内存
        FileInputStream fis = new FileInputStream(strPvkFileName);
        int fLength = fis.available();
        byte[] bytePvk = new byte[fLength];
        fis.read(bytePvk, 0, fLength);
        fis.close();

        ByteArrayInputStream bIn = new ByteArrayInputStream(bytePvk);
        DERInputStream dIn = new DERInputStream(bIn);
        ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
        // A private key file must be a nine-element DER sequence; element 0 is not read, and
        // elements 1-8 go to RSAPrivateKey in the order generateKeyPair uses: n, e, d, p, q, the
        // two CRT exponents and qInv. Any other size yields null.
        if (seq.size() == 9) {
            DERInteger n = (DERInteger) seq.getObjectAt(1);
            DERInteger e = (DERInteger) seq.getObjectAt(2);
            DERInteger d = (DERInteger) seq.getObjectAt(3);
            DERInteger p = (DERInteger) seq.getObjectAt(4);
            DERInteger q = (DERInteger) seq.getObjectAt(5);
            DERInteger dp = (DERInteger) seq.getObjectAt(6);
            DERInteger dq = (DERInteger) seq.getObjectAt(7);
            DERInteger qInv = (DERInteger) seq.getObjectAt(8);
            return new RSAPrivateKey(n.getValue(), e.getValue(), d.getValue(), p.getValue(), q.getValue(), dp.getValue(), dq.getValue(), qInv.getValue());
        }
        return null;
    }
}
