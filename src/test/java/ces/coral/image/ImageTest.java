/*
 * Checks that ImgHandle.zoom writes a JPEG at exactly the requested size, and that ImgFilter
 * accepts only the gif, jpg and png extensions, whatever their case.
 */
package ces.coral.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zoomWritesAJpegOfTheGivenSize() throws Exception {
		File src = tmp.newFile("src.jpg");
		File dst = new File(tmp.getRoot(), "dst.jpg");
		// A 40 by 30 source; the 20 by 10 target changes the aspect ratio, and the size checks
		// below still expect exactly 20 by 10.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_3BYTE_BGR), "jpg", src);

		new ImgHandle().zoom(src.getPath(), dst.getPath(), 20, 10);
		byte[] bytes = Files.readAllBytes(dst.toPath());
		// FF D8 is the JPEG start-of-image marker.
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(bytes, 2));
		BufferedImage img = ImageIO.read(dst);
		assertEquals(20, img.getWidth());
		assertEquals(10, img.getHeight());
	}

	@Test
	public void filterListsGifJpgAndPngInAnyCase() throws Exception {
		// d.jpeg and e.txt are the negative cases, so only the three-letter extensions named in
		// the test are accepted.
		for (String name : new String[] {"a.GIF", "b.jpg", "c.png", "d.jpeg", "e.txt"})
			tmp.newFile(name);
		String[] names = tmp.getRoot().list(new ImgFilter());
		Arrays.sort(names);
		assertArrayEquals(new String[] {"a.GIF", "b.jpg", "c.png"}, names);
	}
}
