/*
 * Command-line round trip through the DES class: a fixed eight-byte key encrypts a sample string
 * and decrypts it again, printing the plaintext, its length in characters and the recovered text.
 */
package ces.coral.encrypt;

import java.io.IOException;
import java.util.Date;

public class DESTest {

    /*
     * 得到当前时间
     */
    public static long getCurrentTime() {

        Date dt = new Date();
        return dt.getTime();
    }

    /*
     * 得到测试的明文
     */
    public static String getTestText() {
        String sPlainText = "这是一个测试例子";
        return sPlainText;
    }

    /*
     * 测试DES算法
     */
    public static void main(String[] args) throws IOException {

        DES algorithm = new DES(("12345678").getBytes());// 12345678 密钥
        String sPlainText = getTestText();

        // 输出明文
        System.out.println("明文数据：" + sPlainText);

        // 输出明文长度
        System.out.println("明文长度：" + sPlainText.length());

        // 加密过程
        byte[] ciphertext = algorithm.encrypt(sPlainText.getBytes());

        // 解密过程
        byte byPlainText[] = algorithm.decrypt(ciphertext);
        System.out.print("解密数据：");
        // Decoding with the platform default charset mirrors the getBytes() call above.
        System.out.println(new String(byPlainText));

    }
}
