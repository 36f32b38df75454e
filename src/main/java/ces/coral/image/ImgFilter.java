package ces.coral.image;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filename filter that accepts gif, jpg and png images.
 */
public class ImgFilter implements FilenameFilter {
	protected boolean isGif(String file) {
		if (file.toLowerCase().endsWith(".gif"))
			return true;
		else
			return false;
	}

	/**
	 * Matching is case-insensitive, so ".JPG" passes; ".jpeg" does not.
	 */
	protected boolean isJpg(String file) {
		if (file.toLowerCase().endsWith(".jpg"))
			return true;
		else
			return false;
	}

	protected boolean isPng(String file) {
		if (file.toLowerCase().endsWith(".png"))
			return true;
		else
			return false;
	}

	public ImgFilter() {
	}

	/**
	 * The directory is ignored; only the name's extension decides, and a null name throws.
	 */
	public boolean accept(File dir, String fname) {
		// accept any of the supported image extensions
		if (this.isGif(fname) || this.isJpg(fname) || this.isPng(fname))
			return true;
		else
			return false;
	}
}
