/*
 * Resizes an image file into a JPEG file of fixed dimensions using the JAI codec. zoom decodes the
 * source, copies its pixels into a BGR buffer, scales it smoothly and encodes the result to the
 * target path. getRadio derives a scale factor from a Picture's stored size.
 */
package ces.coral.image;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImgHandle {
	private Picture oldpicture;
	private Picture newpicture;
	private ImgFilter ImgFilter = new ImgFilter();

	public void ImgHandle() {
	}

	public void zoom(String oldpicture, String newpicture, int maxwidth,
			int maxheight) throws Exception {
		ImageDecoder imageDecoder = null;
		RenderedImage rendImage = null;
		BufferedImage buffer = null;
		BufferedImage toBuffer = null;
		String picType = "JPEG";
		// A missing source throws FileNotFoundException here, before the try block and before the
		// output file is created.
		FileInputStream input = new FileInputStream(oldpicture);
		FileOutputStream output = new FileOutputStream(newpicture);
		try {
			// 获取解码器
			imageDecoder = ImageCodec.createImageDecoder(picType, input, null);
			rendImage = imageDecoder.decodeAsRenderedImage();
			buffer = new BufferedImage(rendImage.getWidth(), rendImage
					.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
			buffer.setData(rendImage.getData());
			// 进行调整大小
			Image image = buffer.getScaledInstance(maxwidth, maxheight,
					Image.SCALE_SMOOTH);
			// The target is exactly maxwidth by maxheight, so the source aspect ratio is not kept;
			// drawing the scaled image fills the whole buffer.
			toBuffer = new BufferedImage(maxwidth, maxheight,
					BufferedImage.TYPE_3BYTE_BGR);
			toBuffer.createGraphics()
					.drawImage(image, 0, 0, maxwidth, maxheight, null);
			ImageCodec.createImageEncoder(picType, output, null).encode(
					toBuffer);
		} catch (Exception ex) {
			// Any decode, scale or encode failure becomes a plain Exception carrying only the
			// message text, and the finally block still closes both streams.
			throw new Exception(" ImageIo.write error in CreatThum.: "
					+ ex.getMessage());
		} finally {
			input.close();
			output.close();
		}
	}

	/**
	 * Scales the longer side to its limit. An 800x600 picture with maxwidth 200 gives 200/800 =
	 * 0.25, and a 300x300 square with maxwidth 200 gives about 0.667. A square no wider than
	 * maxwidth keeps 1.0.
	 */
	private double getRadio(Picture picture, int maxwidth, int maxheight) {
		double Ratio = 1.0;
		if (picture.getWidth() > picture.getHeight()) {
			Ratio = new Integer(maxwidth).doubleValue() / picture.getWidth();
		} else if (picture.getWidth() < picture.getHeight()) {
			Ratio = new Integer(maxheight).doubleValue() / picture.getHeight();
		} else if (picture.getWidth() == picture.getHeight()
				&& picture.getWidth() > maxwidth) {
			Ratio = new Integer(maxwidth).doubleValue() / picture.getWidth();
		}
		return Ratio;
	}
}
