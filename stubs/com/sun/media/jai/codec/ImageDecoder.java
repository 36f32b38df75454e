/*
 * Stand-in for Sun's JAI codec class com.sun.media.jai.codec.ImageDecoder (not served by any
 * registry): decodes with javax.imageio.ImageIO.read.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageDecoder {
	private String format;
	private InputStream in;

	ImageDecoder(String format, InputStream in) {
		this.format = format;
		this.in = in;
	}

	/**
	 * The format only names the error; ImageIO picks a reader from the stream's content.
	 */
	public RenderedImage decodeAsRenderedImage() throws IOException {
		RenderedImage img = ImageIO.read(in);
		if (img == null)
			throw new IOException("no " + format + " reader for this stream");
		return img;
	}
}
