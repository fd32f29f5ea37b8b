/*
 * Holds a rectangle as its lower left corner plus width and height, and prints it as the PDF array
 * of its two corners.
 */
package option.io.pdfcommon.util;

/**
 * 矩形（左下の座標と幅、高さ）です。PDFの矩形 [x1 y1 x2 y2] として書かれます。
 */
public class PdfRect {

	private static PdfUtil sPdfUtil = new PdfUtil();

	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;

	public PdfRect(float x, float y, float width, float height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	@Override
	public String toString() {
		// The upper corner is origin plus size: x 10 with width 50 gives 60 as the third entry.
		// Each number goes through the one shared formatter.
		return "[" + sPdfUtil.formatPrint(mX) + " " + sPdfUtil.formatPrint(mY) + " "
				+ sPdfUtil.formatPrint(mX + mWidth) + " " + sPdfUtil.formatPrint(mY + mHeight) + "]";
	}
}
