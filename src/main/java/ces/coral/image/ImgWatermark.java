package ces.coral.image;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

/**
 * Fields are set through the setters before init runs; init loads the picture and builds the
 * translucent text layer.
 */
public class ImgWatermark extends Applet {
	// property of water-mask picture and Font character
	private String pic = null;
	private String fontFamily = null;
	private String copyRight = null;
	private int fontSize = 15;
	private int picWidth = 300;
	private int picHeight = 300;
	private int colorValue = 100;
	private int fontX = 50;
	private int fontY = 130;
	private int fontStyle = Font.BOLD;
	// waits for the picture and the text layer
	MediaTracker mt;

	public ImgWatermark() {
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getPicWidth() {
		return picWidth;
	}

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}

	public int getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}

	public int getColorValue() {
		return colorValue;
	}

	public void setColorValue(int colorValue) {
		this.colorValue = colorValue;
	}

	public int getFontX() {
		return fontX;
	}

	public void setFontX(int fontX) {
		this.fontX = fontX;
	}

	public int getFontY() {
		return fontY;
	}

	public void setFontY(int fontY) {
		this.fontY = fontY;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	Image img = null;
	Image img1 = null;
	ImageFilter imgf = null;
	FilteredImageSource fis = null;

	// Initialize the applet
	@Override
	public void init() {
		// get the picture's name
		getPic();
		// get the font Family
		String fontFamily = getFontFamily();
		// get the copyright
		String copyRight = getCopyRight();
		// get the font size
		int intFontSize = getFontSize();
		// get picWidth
		getPicWidth();
		// get picHeight
		getPicHeight();
		// get the colorValue Default
		int colorValue = getColorValue();
		// get the X location
		int fontX = getFontX();
		// get the Y location
		int fontY = getFontY();
		mt = new MediaTracker(this);
		img = getImage(getDocumentBase(), pic);
		// transparent layer for the text
		img1 = new BufferedImage(picWidth, picHeight, BufferedImage.TYPE_INT_ARGB);

		// 从目的图像取得扫描仪，并进行参数设置
		Graphics g1 = img1.getGraphics();
		// 字体属性 类型 字体size
		g1.setFont(new Font(fontFamily, Font.BOLD, intFontSize));
		// 输出的位置
		g1.drawString(copyRight, fontX, fontY);
		// The filter takes colorValue as its third argument: the alpha of the text
		imgf = new ImageTreatArith(0, 0, colorValue);
		fis = new FilteredImageSource(img1.getSource(), imgf);
		img1 = createImage(fis);
		mt.addImage(img, 0);
		mt.addImage(img1, 1);
		try {
			// Zero means wait without a time limit; an interrupt is only printed and drawing
			// continues.
			mt.waitForAll(0);
		} catch (Exception e) {
			System.err.println(e.toString());
		}
	}

	// Paint the water-mask to the pictrue
	@Override
	public void paint(Graphics g) {
		// use draw to show the fon
		g.drawImage(img, 0, 0, this);
		// img1 is drawn over img at the same origin, so it covers the original where it is opaque.
		g.drawImage(img1, 0, 0, this);
	}
}
