package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

/**
 * 호를 그린다. 
 * @see LineStyle
 */
public class PathArc implements Path {

	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private float mStartAngle;
	private float mAngle;
	private LineStyle mLineStyle;
	private Color mColor;
	private boolean mFill;
	/**
	 * 호를 그리기 위해 값들을 받는다.
	 * @param x 원판의 x 좌표
	 * @param y 원판의 y 좌표
	 * @param width 원판의 폭
	 * @param height 원판의 높이
	 * @param startAngle 원판의 호 시작 점
	 * @param angle 원판의 호 끝 점
	 * @param lstyle 라인 스타일
	 * @param color 색상
	 * @param fill 채움 유무
	 */
	public PathArc(float x, float y, float width, float height, float startAngle, float angle, LineStyle lstyle, Color color,
				boolean fill) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		mStartAngle = startAngle;
		// Angles and size are stored as given, with no range check or normalisation here.
		mAngle = angle;

		mColor = color;
		mFill = fill;
		mLineStyle = lstyle;
	}
	/**
	 * 호를 그린다
	 */
	public boolean draw(Contents contents) {
		// All values, including a null style or color, are handed to the contents unchanged.
		// Always returns true.
		contents.writeArc(mX, mY, mWidth, mHeight, mStartAngle, mAngle, mLineStyle, mColor, mFill);
		return true;
	}
	public void setPattern(String patternName) {
	}
	public void setShading(String patternName) {
	}
}
