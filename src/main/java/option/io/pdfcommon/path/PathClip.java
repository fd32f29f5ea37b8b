/*
 * A drawing step that either clips later drawing to a rectangle or removes the last clip; it
 * ignores pattern and shading settings.
 */
package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * 描写範囲を矩形に限る、またはその限定を解除します。
 */
public class PathClip implements Path {

	private boolean mIsClip;
	private float mX, mY, mWidth, mHeight;

	/**
	 * 矩形で以後の描写範囲を限ります。
	 */
	public PathClip(float x, float y, float width, float height) {
		// The no-argument constructor leaves this flag false, which makes draw call unclip
		// instead.
		mIsClip = true;
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	/**
	 * 最後のクリップを解除します。
	 */
	public PathClip() {
	}

	public boolean draw(Contents contents) {
		if (mIsClip) contents.clip(mX, mY, mWidth, mHeight);
		else contents.unclip();
		return true;
	}

	public void setPattern(String patternName) {
	}

	public void setShading(String patternName) {
	}
}
