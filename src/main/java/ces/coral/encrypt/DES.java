/*
 * Raw DES in ECB mode without padding: each call builds a fresh DESEngine with the stored key and
 * transforms the input 8 bytes at a time into an output array of the same length.
 */
package ces.coral.encrypt;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * DES 加/解密（ECB 方式，不填充），逐块处理
 * 输入长度必须为 8 的倍数，失败时返回 null
 */
public class DES {

    // 8字节密钥
    private byte[] key;

    public DES(byte[] key8) {
        this.key = key8;
    }

    /**
     * 加密
     */
    public byte[] encrypt(byte[] in) {
        return process(true, in);
    }

    /**
     * 解密
     */
    public byte[] decrypt(byte[] in) {
        return process(false, in);
    }

    private byte[] process(boolean forEncryption, byte[] in) {
        try {
            DESEngine engine = new DESEngine();
            engine.init(forEncryption, new KeyParameter(key));
            byte[] out = new byte[in.length];
            for (int i = 0; i < in.length; i += 8) {
                engine.processBlock(in, i, out, i);
            }
            return out;
        } catch (RuntimeException ex) {
            // A wrong key length, an input length that is not a multiple of 8, or a null input
            // each surface as a runtime exception and give null; an empty input gives an empty
            // array.
            return null;
        }
    }
}
