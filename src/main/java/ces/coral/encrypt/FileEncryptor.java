/*
 * Encrypts and decrypts streams in 8-byte blocks with CBC chaining, using the single-block encrypt
 * and decrypt inherited from DES. EncryptCBC first writes the encrypted IV, which then serves as
 * the chaining value. It then writes one ciphertext block per 8 input bytes and a final padded
 * block. DecryptCBC reads that first block back as its chaining value and strips the padding from
 * the last plaintext block. On success the encrypted output is one IV block plus the input length
 * rounded up to a multiple of 8. A whole extra block is added when the length is already a
 * multiple of 8.
 */
package ces.coral.encrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件加解密
 * 方法定义：参数为流的形式（这是对文件加密的规定）
 * */
public class FileEncryptor extends DES {

    // return flag
    public static final int S_OK = 1;
    //IV为空或者长度不为8
    public static final int S_IV_ERROR = -1;
    //加密错误
    public static final int S_ENC_ERROR = -2;
    public static final int S_DEC_ERROR = -3;    //解密错误

    /**
     * The key goes straight to the DES constructor; DigitalEnvelop passes 8-byte keys.
     */
    public FileEncryptor(byte[] pwd) {
        super(pwd);
    }

    /**
     * 加密，是一个可重入函数，返回负数为失败，返回值大于0为加密后的数据(Bytes)大小
     *
     * @param iv  初始化向量
     * @param in  输入流
     * @param out 输出流
     */
    public int EncryptCBC(byte[] iv, InputStream in, OutputStream out) throws IOException {

        // Counts bytes written, including the IV block, and becomes the return value.
        int out_length = 0;
        int block_count = 0;
        int return_flag = S_ENC_ERROR;
        byte remaider = 0;
        // IV holds the running chaining value: the previous ciphertext block, XORed in place with
        // the next plaintext block before encryption.
        byte[] IV = new byte[8];
        byte[] bTemp = new byte[8];
        byte[] out_block = new byte[8];
        byte[] last_block = new byte[8];
        // 判断参数
        if (iv == null || iv.length != 8) return S_IV_ERROR;

        // 第一批，用IV来加密
        out_block = encrypt(iv);
        // 判断是否加密正常
        if (out_block == null || out_block.length == 0) return S_ENC_ERROR;
        // 写入输出流
        out.write(out_block, 0, 8);
        out.flush();
        // 给初值复制
        System.arraycopy(out_block, 0, IV, 0, 8);
        // 记录一下写入流的长度
        out_length += 8;

        // 读取待加密的数据
        return_flag = in.read(bTemp, 0, 8);
        // 如果有足够分组，需要循环(多组)
        while (return_flag == 8) {
            // 与上一批进行异或
            for (int j = 0; j < 8; j++) {
                // Only a read that returns exactly 8 bytes continues the loop. Any shorter read,
                // or end of stream (-1), falls through to the padding step below.
                IV[j] ^= bTemp[j];
            }
            // 记录一下写入流的长度
            out_length += 8;

            // 加密一批数字
            out_block = encrypt(IV);
            // 判断是否加密正常
            if (out_block == null || out_block.length == 0) return S_ENC_ERROR;
            // 写入输出流
            out.write(out_block, 0, 8);
            out.flush();
            // 把加密的数字赋值给初值，下一次异或使用
            System.arraycopy(out_block, 0, IV, 0, 8);
            out_block = null;
            // 继续读取待加密的数据
            return_flag = in.read(bTemp, 0, 8);
        }

        //       如果有不足8个字节的，需要填充
        byte value = 0;
        // The last block is filled with bytes whose value is the pad count. Example: 13 input
        // bytes give one full block and then a read of 5, so value = 3. The block is the 5 data
        // bytes plus 3, 3, 3, and the output is 8 + 8 + 8 = 24 bytes.
        if (return_flag > 0) {
            value = (byte)(8 - return_flag);

            System.arraycopy(bTemp, 0, last_block, 0, return_flag);
            for (int i = return_flag; i < 8; i++) {
                last_block[i] = value;
            }
        } else {//刚好够8字节的整数倍，也需要填充一整块8字节
            // With no leftover bytes, a whole block of 8s is added, so the decryptor can always
            // read the pad count from the last byte.
            value = (byte)8;
            for (int i = 0; i < 8; i++) {
                last_block[i] = (byte) 8;
            }
        }

        // 然后与前一个加密的数字异或
        for (int j = 0; j < 8; j++) {
            IV[j] ^= last_block[j];
        }

        // 记录一下写入流的长度
        out_length += 8;
        // 输入最后一批数字
        out_block = encrypt(IV);
        // 判断是否加密正常
        if (out_block == null || out_block.length == 0) return S_ENC_ERROR;
        // 写入输出流
        out.write(out_block, 0, 8);
        out.flush();

        // 函数正常返回，返回输出流的长度
        return out_length;
    }

    /**
     * 解密，是一个可重入函数，返回负数为失败，否则返回解密后的文件(Bytes)的大小
     *
     * @param in  输入流
     * @param out 输出流
     */
    public int DecryptCBC(InputStream in, OutputStream out) throws IOException {

        // Sum of plaintext bytes written, returned to the caller.
        int out_length = 0;
        int cur_pos = 0;
        int block_count = 0;
        byte remaider = 0;
        int return_flag = S_DEC_ERROR;

        byte[] IV = new byte[8];
        byte[] bTemp = new byte[8];
        byte[] out_block = new byte[8];
        byte[] last_block = new byte[8];

        // The block count comes from in.available(), so the whole encrypted length is taken from
        // what the stream reports. The 24-byte example gives 3, and the first of those blocks is
        // the chaining value.
        block_count = in.available() / 8;
        // 从加密文件的第一个数据块中获得IV

        return_flag = in.read(IV, 0, 8);//从第一个8字节中获得IV
        // bTemp holds the current ciphertext block. It is copied into IV after use because CBC
        // chains on ciphertext, not on the decrypted output.
        return_flag = in.read(bTemp, 0, 8);
        int i = 0;
        // The loop runs block_count - 1 times, once per block after the IV block, and i ==
        // block_count - 2 marks the padded final block. For 24 bytes: at i = 0 it writes 8 bytes;
        // at i = 1 it reads pad value 3 from out_block[7] and writes 8 - 3 = 5, for a total of 13.
        while( i < (block_count - 1) && return_flag > 0){
            out_block = decrypt(bTemp);
            // 判断是否解密正常
            if (out_block == null || out_block.length == 0) return S_DEC_ERROR;

            // 对解密后的密文与IV异或得到明文
            for (int j = 0; j < 8; j++) {
                // XOR with the previous ciphertext block (the encrypted IV for the first block)
                // recovers the plaintext. A final block of all 8s gives real_count 0, so nothing
                // is written for it.
                out_block[j] ^= IV[j];
            }
            // 如果是最后一块明文
            if (i == (block_count - 2)) {
            	// 计算输出明文的长度（不含填充的）
                byte real_count = (byte)(8 - out_block[7]);
                // 加一下输出的明文的长度
                out_length += real_count;
                // 输出到流（剔除填充项）
                out.write(out_block, 0, real_count);
            }else{
				// 加一下输出的明文的长度
                out_length += 8;
                // 输出到流
                out.write(out_block, 0, 8);
            }
            out.flush();
            // 把下一组加密的数字作为下一次的异或初值
            System.arraycopy(bTemp, 0, IV, 0, 8);
            out_block = null;

            return_flag = in.read(bTemp, 0, 8);
            i++;
        }
        // 函数正常返回，并返回文件的长度
        return out_length;
    }
}
