/*
 * Stand-in for Sun's JAI codec class com.sun.media.jai.codec.ImageEncoder (not served by any
 * registry): encodes with javax.imageio.ImageIO.write.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ImageEncoder {
	private String format;
	private OutputStream out;

	ImageEncoder(String format, OutputStream out) {
		this.format = format;
		this.out = out;
	}

	public void encode(RenderedImage img) throws IOException {
		if (!ImageIO.write(img, format, out))
			throw new IOException("no " + format + " writer");
	}
}
