/*
 * Stand-in for Sun's JAI codec class com.sun.media.jai.codec.ImageCodec (not served by any
 * registry): only the members that ces.coral.image.ImgHandle calls, doing the work with
 * javax.imageio.
 */
package com.sun.media.jai.codec;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class ImageCodec {

	public static ImageDecoder createImageDecoder(String format, InputStream in, Object param) {
		return new ImageDecoder(format, in);
	}

	/**
	 * The param is ignored here; JAI hands it to the encoder.
	 */
	public static ImageEncoder createImageEncoder(String format, OutputStream out, Object param) {
		return new ImageEncoder(format, out);
	}
}
