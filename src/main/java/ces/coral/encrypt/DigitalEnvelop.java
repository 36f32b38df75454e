/*
 * Builds and opens a digital envelope over files. MakeSeal encrypts a file in CBC mode through
 * FileEncryptor under a fresh random 8-byte key, then encrypts that key with the rsa object's
 * public-key call and writes the result to a separate key file. OpenSeal decrypts the key file
 * with the private key and feeds the recovered key back to FileEncryptor. Both methods report
 * outcomes as the int codes declared below rather than by throwing. The rsa, fe and sr fields are
 * shared by both methods, and each call resets the key on rsa and replaces fe before use.
 */
package ces.coral.encrypt;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * 只实现封装和解封方法
 * */
public class DigitalEnvelop {
    // 封装正常
    public static final int S_OK = 1;
    // 文件未找到异常
    public static final int S_FILENOTFOUND_ERROR = -1;
    // 输入输出异常
    public static final int S_IO_EXCEPTION = -2;
    // 数据长度异常
    public static final int S_DATALENGTH_EXCEPTION = -3;
    // 解封的密码文件长度不正确
    public static final int S_PWD_FILE_ERROR = -4;

    // RSA
    CRsa rsa = new CRsa();

    // DES
    FileEncryptor fe = null;
    /**
     * One generator supplies both the symmetric key and the IV in MakeSeal.
     */
    SecureRandom sr = new SecureRandom();

    /**
     * 构造方法 */
    public DigitalEnvelop() {
	    }

    /**
     * 密封，公钥加密
     *
     * @param strInFileName  输入文件
     * @param strOutFileName 输出文件
     * @param puk            公钥
     * @param strPwdFileName 加密的对称密钥这个文件
     */
    public int MakeSeal(String strInFileName, String strOutFileName, RSAPublicKey puk, String strPwdFileName) {
        //生成密码（8个字节）
        byte[] pwd = new byte[8];
        byte[] cipher = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileOutputStream fosPwd = null;

        // 生成密码
        sr.nextBytes(pwd);

        // fe is rebuilt on each call, so every envelope is encrypted under its own fresh key.
        fe = new FileEncryptor(pwd);

        //文件加密
        try {
            fis = new FileInputStream(strInFileName);
        } catch (FileNotFoundException ex) {
            return S_FILENOTFOUND_ERROR;
        }
        // Files are opened in the order input, output, key file. If a later open fails, the
        // streams already opened are closed before S_FILENOTFOUND_ERROR is returned.
        try {
            fos = new FileOutputStream(strOutFileName);
        } catch (FileNotFoundException ex) {
            try {
                fis.close();
                if (fos != null) fos.close();
            } catch (IOException exc) {
            }
            return S_FILENOTFOUND_ERROR;
        }
        try {
            fosPwd = new FileOutputStream(strPwdFileName);
        } catch (FileNotFoundException ex) {
            try {
                if (fosPwd != null) fosPwd.close();
                fis.close();
                fos.close();
            } catch (IOException exc) {
            }
            return S_FILENOTFOUND_ERROR;
        }

        //Encrypt
        byte[] iv = new byte[8];
        // The random IV goes only to EncryptCBC, which writes it in encrypted form as the first 8
        // bytes of the output, so it need not be stored anywhere else.
        sr.nextBytes(iv);
        try {
            fe.EncryptCBC(iv, fis, fos);
        } catch (IOException ex) {
            return S_IO_EXCEPTION;
        } finally {
            try {
                fis.close();
                fos.close();
            } catch (IOException ex) {
                // A return inside finally replaces any pending return or exception, so a failed
                // close yields S_IO_EXCEPTION even after successful encryption.
                return S_IO_EXCEPTION;
            }
        }

        //加密密码（对称密钥）
        rsa.setPublicKey(puk);
        try {
            // Only the 8 key bytes are encrypted here. A DataLengthException from this call maps
            // to S_DATALENGTH_EXCEPTION.
            cipher = rsa.PublicKeyEncrypt(pwd, pwd.length);
        } catch (DataLengthException ex) {
            return S_DATALENGTH_EXCEPTION;
        }

        // 保存数字信封结构
        try {
            // The key file holds nothing but this ciphertext, which OpenSeal reads back with a
            // single read.
            fosPwd.write(cipher, 0, cipher.length);
        } catch (IOException ex1) {
            return S_IO_EXCEPTION;
        } finally {
            try {
                fosPwd.close();
            } catch (IOException ex) {
                return S_IO_EXCEPTION;
            }
        }
        return S_OK;
    }

    /**
     * 解封，私钥解密
     *
     * @param strInFileName  要解密的文件
     * @param strOutFileName 输出的文件
     * @param pvk            私钥
     * @param strPwdFileName 解封的密码信息的文件
     */
    public int OpenSeal(String strInFileName, String strOutFileName, RSAPrivateKey pvk, String strPwdFileName) {
        byte[] pwd = null;
        // The encrypted key is read into this 512-byte buffer by a single read, so at most 512
        // bytes of the key file are used.
        byte[] cipher = new byte[512];
        int real_length = 0;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileInputStream fisPwd = null;

        // 文件解密
        try {
            fis = new FileInputStream(strInFileName);
        } catch (FileNotFoundException ex) {
            return S_FILENOTFOUND_ERROR;
        }
        try {
            fos = new FileOutputStream(strOutFileName);
        } catch (FileNotFoundException ex) {
            try {
                fis.close();
                if (fos != null) fos.close();
            } catch (IOException exc) {
            }
            return S_FILENOTFOUND_ERROR;
        }
        try {
            fisPwd = new FileInputStream(strPwdFileName);
        } catch (FileNotFoundException ex) {
            try {
                if (fisPwd != null) fisPwd.close();
                fis.close();
                fos.close();
            } catch (IOException exc) {
            }
            return S_FILENOTFOUND_ERROR;
        }

        try {
            // real_length is the number of bytes that single read returned.
            real_length = fisPwd.read(cipher);
        } catch (IOException ex) {
            return S_IO_EXCEPTION;
        } finally {
            try {
                fisPwd.close();
            } catch (IOException ex) {
                return S_IO_EXCEPTION;
            }
        }

        // 私钥解密
        rsa.setPrivateKey(pvk);
        // Decrypt
        try {
            // Copying exactly real_length bytes passes the decryptor only the bytes actually read,
            // not the unused tail of the buffer.
            byte[] real_data = new byte[real_length];
            System.arraycopy(cipher, 0, real_data, 0, real_length);
            pwd = rsa.PrivateKeyDecrypt(real_data, real_length);
        } catch (DataLengthException ex) {
            try {
                fis.close();
                fos.close();
            } catch (IOException exc) {
            }
            return S_DATALENGTH_EXCEPTION;
        }

        // check pwd's length
        if (pwd.length != 8) {
            try {
                fis.close();
                fos.close();
            } catch (IOException exc) {
            }
            return S_PWD_FILE_ERROR;
        }

        //      Decrypt
        fe = new FileEncryptor(pwd);
        try {
            fe.DecryptCBC(fis, fos);
        } catch (IOException ex) {
            return S_IO_EXCEPTION;
        } finally {
            try {
                fis.close();
                fos.close();
            } catch (IOException ex) {
                return S_IO_EXCEPTION;
            }
        }
        return S_OK;
    }
}
