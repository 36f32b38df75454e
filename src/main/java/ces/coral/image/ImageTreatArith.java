package ces.coral.image;

import java.awt.image.RGBImageFilter;

/**
 * Makes an image translucent: every pixel that is not fully transparent gets the alpha
 * given as colorValue (0-255); fully transparent pixels stay as they are.
 */
public class ImageTreatArith extends RGBImageFilter {
	private int colorValue;

	/**
	 * The first two arguments are not used; the caller passes 0 for both.
	 */
	public ImageTreatArith(int x, int y, int colorValue) {
		this.colorValue = colorValue;
		// Palette filtering is valid because the result depends only on rgb, not on the pixel
		// position.
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		if ((rgb >>> 24) == 0)
			return rgb;
		// Only the low 8 bits of colorValue survive the shift; e.g. 128 gives alpha 0x80, while
		// 256 gives 0, fully transparent.
		return (colorValue << 24) | (rgb & 0xffffff);
	}
}
