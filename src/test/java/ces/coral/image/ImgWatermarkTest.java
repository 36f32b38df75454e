/*
 * Renders the ImgWatermark applet over a uniformly dark 300 by 300 picture and counts pixels,
 * checking that text is drawn lighter than the picture and that colorValue 0 leaves the picture
 * unchanged.
 */
package ces.coral.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import browser.AppletHost;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImgWatermarkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every channel is 20, so any pixel whose blue byte is above 20 is lighter than the picture.
	 */
	private static final int DARK = new Color(20, 20, 20).getRGB();

	/** Paints the applet into an image; returns {pixels that differ from the picture, lighter ones}. */
	private int[] paint(int colorValue) throws Exception {
		// Applet parameters as name=value pairs: the picture file, the text and its position, size
		// and colour value.
		String[] params = { "pic=dark.png", "copyRight=WWW", "fontX=50", "fontY=130", "fontSize=24",
				"colorValue=" + colorValue };
		Applet applet = AppletHost.start(ImgWatermark.class, params, tmp.getRoot().toURI().toURL());
		try {
			BufferedImage out = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
			// painted on the event thread, as AWT paints, so it never races the frame's own painting
			SwingUtilities.invokeAndWait(() -> applet.paint(out.getGraphics()));
			// count[0] holds pixels that differ from DARK, count[1] holds pixels whose blue
			// channel is above 20.
			int[] count = new int[2];
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					int rgb = out.getRGB(x, y);
					if (rgb != DARK)
						count[0]++;
					if ((rgb & 0xff) > 20)
						count[1]++;
				}
			}
			return count;
		} finally {
			// Disposes the window the host put the applet in, even when painting failed.
			SwingUtilities.getWindowAncestor(applet).dispose();
		}
	}

	@Test
	public void drawsTheTextTranslucentOverThePicture() throws Exception {
		BufferedImage dark = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = dark.getGraphics();
		g.setColor(new Color(DARK));
		g.fillRect(0, 0, 300, 300);
		ImageIO.write(dark, "png", tmp.newFile("dark.png"));

		// With colorValue 200 some pixels must change, and the two counts match, so every changed
		// pixel is one made lighter in blue.
		int[] count = paint(200);
		assertTrue(count[1] > 0);
		assertEquals(count[0], count[1]);
		// With colorValue 0 no pixel differs from the picture.
		assertEquals(0, paint(0)[0]);
	}
}
