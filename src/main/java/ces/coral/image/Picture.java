/*
 * Holds an image's directory, file name and pixel size, and splits the file name at its last dot.
 */
package ces.coral.image;

public class Picture {
	private String imgDir = "";

	public String getImgDir() {

		return imgDir;
	}

	private String imgfile = "";

	public void setImgfile(String imgfile) {
		this.imgfile = imgfile;
	}

	public String getImgfile() {
		return imgfile;
	}

	private int width = 0;

	protected void setWidth(int width) {
		this.width = width;
	}

	protected int getWidth() {
		return width;
	}

	private int height = 0;

	protected void setHeight(int height) {
		this.height = height;
	}

	protected int getHeight() {
		return height;
	}

	/**
	 * Returns the text from the last dot, so "a.b.png" gives ".png", while a ".jsp" name gives
	 * ".txt". A name with no dot throws StringIndexOutOfBoundsException.
	 */
	public String getPostfixName(String file) {
		if (file.toLowerCase().endsWith(".jsp"))
			return ".txt";
		return file.substring(file.lastIndexOf("."));
	}

	public String getPrefixName() {
		// ".txt" is as long as ".jsp", so "x.jsp" still yields "x".
		int length = imgfile.length() - getPostfixName(imgfile).length();

		return imgfile.substring(0, length);

	}

	public Picture(String imgDir, String imgfile) {
		this.imgDir = imgDir;
		this.imgfile = imgfile;
	}
}
