/*
 * Link annotation over a rectangle that hands its target, area and border width to the contents
 * writer when drawn.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.util.PdfRect;

/**
 * 링크을 그린다
 */

public class PathLink implements Path {

	private String mUrl;
	private float mBorder;
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;

	public PathLink(String url, float x, float y, float width, float height, float border) {
		mUrl = url;
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		mBorder = border;
	}

	public boolean draw(Contents contents) {
		
		
		// Position and size go into a PdfRect in the order x, y, width, height.
		contents.writeLink(mUrl, new PdfRect(mX, mY, mWidth, mHeight), mBorder);
		
		
		return true;
	}
	public void setPattern(String patternName) {
	}
	public void setShading(String patternName) {
	}
}
