package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.util.PdfRect;

/**
 * 3D 데이터를 그린다
 */
public class Path3D implements Path {

	/**
	 * The 3D data array is held by reference and passed to the contents unchanged.
	 */
	private byte[] mData;
	private float mAngle;
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private Color mColor;
	private float mDepth;
	private float mThickness;

	/**
	 * @param mData 3D 파일 데이터
	 * @param mX X 좌표
	 * @param mY Y 좌표
	 * @param mWidth 폭
	 * @param mHeight 높이
	 * @param mAngle 각도
	 * @param mColor 색상
	 * @param mDepth 깊이
	 * @param mThickness 두께
	 */
	public Path3D(byte[] mData, float mX, float mY, float mWidth, float mHeight, float mAngle, Color mColor, float mDepth,
				float mThickness) {
		this.mData = mData;
		this.mX = mX;
		this.mY = mY;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.mAngle = mAngle;
		this.mColor = mColor;
		this.mDepth = mDepth;
		this.mThickness = mThickness;
	}

	/**
	 * 3D을 그린다.
	 */
	public boolean draw(Contents contents) {

		// Position and size are packed into one rectangle, and this always returns true. Pattern
		// and shading calls are ignored for this path.
		contents.write3D(mData, new PdfRect(mX, mY, mWidth, mHeight), mAngle, mColor, mDepth, mThickness);
		return true;
	}
	public void setPattern(String patternName) {
	}
	public void setShading(String patternName) {
	}
}
