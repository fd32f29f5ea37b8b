/*
 * Reads an image file through ImageIO in the constructor and keeps its pixels as packed ARGB ints
 * in row order, so pixel (x, y) sits at index y * width + x. If ImageIO returns null or the read
 * fails, the pixels stay null and both sizes stay 0.
 */
package option.io.pdfcommon.command;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 画像ファイル（PNG, GIF, BMP, JPEG）を読み、ARGBの画素にします。
 */
public class PdfCommandImage {

	private int[]	mPixels;
	private int		mWidth;
	private int		mHeight;

	/**
	 * @param path 画像ファイルのパス
	 */
	public PdfCommandImage(String path) {
		try {
			BufferedImage image = ImageIO.read(new File(path));
			if (image != null) {
				mWidth = image.getWidth();
				mHeight = image.getHeight();
				mPixels = image.getRGB(0, 0, mWidth, mHeight, null, 0, mWidth);
			}
		} catch (IOException e) {
			System.err.println("image cannot be read: " + path);
		}
	}

	/**
	 * @return ARGBの画素、読めなかった場合はnull
	 */
	public int[] getPixels() {
		return mPixels;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
