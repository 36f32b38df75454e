/*
 * Seals a file with DigitalEnvelop under an RSA public key and opens it with the matching private
 * key, checking file sizes and result codes. Two key pairs are generated once for the class, and
 * the second supplies a wrong private key. path() places each file in the per-test temporary
 * folder.
 */
package ces.coral.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DigitalEnvelopTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static CRsa rsa = new CRsa();
	private static CRsa other = new CRsa();

	@BeforeClass
	public static void keys() {
		rsa.generateKeyPair(1024);
		other.generateKeyPair(1024);
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void sealThenOpenGivesBackTheFile() throws Exception {
		byte[] data = new byte[1000];
		// The fixed seed makes the 1000 bytes the same on every run.
		new Random(1).nextBytes(data);
		Files.write(new File(path("in")).toPath(), data);
		DigitalEnvelop env = new DigitalEnvelop();

		assertEquals(DigitalEnvelop.S_OK, env.MakeSeal(path("in"), path("sealed"), rsa.getPublicKey(), path("pwd")));
		// 1016 equals 8 + 8*(1000/8 + 1), the same length rule the DES-CBC test checks.
		assertEquals(1016, new File(path("sealed")).length());
		// The password file holds 128 bytes, the block size of a 1024-bit key.
		assertEquals(128, new File(path("pwd")).length());
		assertEquals(DigitalEnvelop.S_OK, env.OpenSeal(path("sealed"), path("out"), rsa.getPrivateKey(), path("pwd")));
		assertArrayEquals(data, Files.readAllBytes(new File(path("out")).toPath()));
	}

	@Test
	public void wrongKeyAndMissingFileGiveErrorCodes() throws Exception {
		Files.write(new File(path("in")).toPath(), "secret".getBytes());
		DigitalEnvelop env = new DigitalEnvelop();
		env.MakeSeal(path("in"), path("sealed"), rsa.getPublicKey(), path("pwd"));

		// Opening with the wrong private key gives a negative code, not an exception.
		assertTrue(env.OpenSeal(path("sealed"), path("out"), other.getPrivateKey(), path("pwd")) < 0);
		// A missing input file is reported with S_FILENOTFOUND_ERROR.
		assertEquals(DigitalEnvelop.S_FILENOTFOUND_ERROR,
				env.MakeSeal(path("missing"), path("sealed2"), rsa.getPublicKey(), path("pwd2")));
	}
}
