/*
 * Generates one 1024-bit key pair for the class. It checks that CRsa writes and reads key files
 * without change, and that data encrypted with the public key decrypts with the private key. It
 * also signs and verifies with two digest codes, and expects exceptions for oversize data and an
 * unknown digest code.
 */
package ces.coral.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CRsaTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static CRsa rsa = new CRsa();

	@BeforeClass
	public static void keys() {
		rsa.generateKeyPair(1024);
	}

	@Test
	public void keyFilesKeepTheKeysAndEncryptionRoundTrips() throws Exception {
		String puk = new File(tmp.getRoot(), "puk").getPath();
		String pvk = new File(tmp.getRoot(), "pvk").getPath();
		rsa.writePuk(rsa.getPublicKey(), puk);
		rsa.writePvk(rsa.getPrivateKey(), pvk);
		RSAPublicKey pub = rsa.readPuk(puk);
		RSAPrivateKey priv = rsa.readPvk(pvk);
		assertEquals(rsa.getPublicKey().getModulus(), pub.getModulus());
		// Both keys read back must carry the public exponent 65537.
		assertEquals(65537, pub.getExponent().intValue());
		assertEquals(rsa.getPrivateKey().getModulus(), priv.getModulus());
		assertEquals(65537, priv.getExponent().intValue());
		assertEquals(rsa.getPrivateKey().getPrivateExponent(), priv.getPrivateExponent());

		byte[] data = "twenty bytes of data".getBytes();
		CRsa enc = new CRsa();
		enc.setPublicKey(pub);
		// Encryption and decryption use fresh CRsa objects holding only the keys read from file,
		// so the round trip depends on the files alone.
		byte[] cipher = enc.PublicKeyEncrypt(data, data.length);
		CRsa dec = new CRsa();
		dec.setPrivateKey(priv);
		assertArrayEquals(data, dec.PrivateKeyDecrypt(cipher, cipher.length));
	}

	@Test
	public void signaturesVerifyWithMd5AndSha1() throws Exception {
		byte[] data = "signed data".getBytes();
		// Each of codes 5 and 3 is used to sign. Verification returns 1 for the signed data and 0
		// after one letter changes.
		for (int alg : new int[] {5, 3}) {
			byte[] sig = rsa.signData(alg, data);
			assertEquals(1, rsa.verifySignData(sig, data));
			assertEquals(0, rsa.verifySignData(sig, "signed datA".getBytes()));
		}
	}

	@Test
	public void tooLongDataAndUnknownDigestThrow() {
		// A 1024-bit key gives 128-byte blocks, and 118 bytes are expected to exceed what one
		// encryption accepts.
		assertThrows(DataLengthException.class, () -> rsa.PublicKeyEncrypt(new byte[118], 118));
		// Code 4 is expected to be refused as a digest code.
		assertThrows(Exception.class, () -> rsa.signData(4, new byte[] {1}));
	}
}
