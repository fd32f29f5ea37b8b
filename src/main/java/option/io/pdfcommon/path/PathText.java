/*
 * Holds every argument of a text command and passes them unchanged to Contents.writeText when
 * drawn. Pattern and shading settings are ignored.
 */
package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

/**
 * 文字列を描きます。ItemText の Attribute としても使われます。
 */
public class PathText implements Path {

	protected String mText;
	protected float mX;
	protected float mY;
	protected String mFontName;
	protected float mFontSize;
	protected Color mColor;
	protected int mCenter;			// 0: xから、1: 中央、2: xまで
	protected int mStyle;			// 1: 太字、2: 斜体、3: 両方
	protected float mSkew;
	protected float mRotate;
	protected float mWidth;
	protected String mType;			// spaceX: 文字間を広げて mWidth に合わせる
	protected boolean mEmbed;
	/**
	 * This count is set only through setParamCount and is not passed to writeText.
	 */
	protected int mParamCount;		// コマンドにあった項目の数

	public PathText(String text, float x, float y, String fontName, float fontSize, Color color, int center,
				int style, float skew, float rotate, float width, String type, boolean embed) {
		mText = text;
		mX = x;
		mY = y;
		mFontName = fontName;
		mFontSize = fontSize;
		mColor = color;
		mCenter = center;
		mStyle = style;
		mSkew = skew;
		mRotate = rotate;
		mWidth = width;
		mType = type;
		mEmbed = embed;
	}

	/**
	 * @param count コマンドにあった項目の数
	 */
	public void setParamCount(int count) {
		mParamCount = count;
	}

	/**
	 * draw always returns true, whatever writeText does with the text.
	 */
	public boolean draw(Contents contents) {
		contents.writeText(mText, mX, mY, mFontName, mFontSize, mColor, mCenter, mStyle, mSkew, mRotate, mWidth,
				mType, mEmbed);
		return true;
	}

	public void setPattern(String patternName) {
	}

	public void setShading(String patternName) {
	}
}
