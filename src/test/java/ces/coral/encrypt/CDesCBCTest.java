/*
 * Compares CDesCBC's array methods with FileEncryptor's stream methods. For several input lengths
 * the two must produce the same ciphertext from the same key and IV, and both must decrypt it
 * back. A second test compares the first output block with a fixed expected value.
 */
package ces.coral.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class CDesCBCTest {
	/**
	 * Turns 16 hex digits into 8 big-endian bytes. parseUnsignedLong also accepts values with the
	 * top bit set, such as 85E8....
	 */
	private static byte[] hex(String s) {
		return ByteBuffer.allocate(8).putLong(Long.parseUnsignedLong(s, 16)).array();
	}

	@Test
	public void arraysAndStreamsGiveTheSameBytesAndRoundTrip() throws Exception {
		byte[] key = "12345678".getBytes();
		byte[] iv = "abcdefgh".getBytes();
		// Lengths 0, 7, 8 and 13 cover empty input, a partial block, one exact block, and a full
		// block plus a partial one.
		for (int n : new int[] {0, 7, 8, 13}) {
			byte[] data = Arrays.copyOf("0123456789abc".getBytes(), n);
			// n+16 leaves room for the leading block and one block of padding.
			byte[] out = new byte[n + 16];
			int len = new CDesCBC(key).EncryptCBC(iv, data, n, out);
			// A leading 8-byte block plus the data padded to the next multiple of 8, where an
			// exact multiple gains a whole block. So n=0 gives 16, n=7 gives 16, n=8 gives 24 and
			// n=13 gives 24.
			assertEquals(8 + 8 * (n / 8 + 1), len);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			new FileEncryptor(key).EncryptCBC(iv, new ByteArrayInputStream(data), stream);
			assertArrayEquals(Arrays.copyOf(out, len), stream.toByteArray());

			byte[] plain = new byte[len];
			assertArrayEquals(data, Arrays.copyOf(plain, new CDesCBC(key).DecryptCBC(out, len, plain)));
			stream.reset();
			new FileEncryptor(key).DecryptCBC(new ByteArrayInputStream(out, 0, len), stream);
			assertArrayEquals(data, stream.toByteArray());
		}
		// An IV of 7 bytes is refused with S_IV_ERROR in place of a length.
		assertEquals(CDesCBC.S_IV_ERROR, new CDesCBC(key).EncryptCBC(new byte[7], new byte[8], 8, new byte[24]));
	}

	@Test
	public void firstBlockIsTheStandardDesVector() {
		byte[] out = new byte[16];
		// With no data, the output holds only the first block, which depends on key and IV alone.
		new CDesCBC(hex("133457799BBCDFF1")).EncryptCBC(hex("0123456789ABCDEF"), new byte[0], 0, out);
		assertArrayEquals(hex("85E813540F0AB405"), Arrays.copyOf(out, 8));
	}
}
