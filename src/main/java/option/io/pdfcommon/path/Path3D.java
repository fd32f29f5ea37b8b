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
	private float mDepth;
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;
	private Color mColor;
	private float mAspect;
	private float mFov;

	/**
	 * @param data 3D 파일 데이터
	 * @param x X 좌표
	 * @param y Y 좌표
	 * @param width 폭
	 * @param height 높이
	 * @param depth 깊이
	 * @param color 색상
	 * @param aspect 종횡비
	 * @param fov 시야각
	 */
	public Path3D(byte[] data, float x, float y, float width, float height, float depth, Color color, float aspect,
				float fov) {
		mData = data;
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		mDepth = depth;
		mColor = color;
		mAspect = aspect;
		mFov = fov;
	}

	/**
	 * 3D을 그린다.
	 */
	public boolean draw(Contents contents) {

		// Position and size are packed into one rectangle, and this always returns true. Pattern
		// and shading calls are ignored for this path.
		contents.write3D(mData, new PdfRect(mX, mY, mWidth, mHeight), mDepth, mColor, mAspect, mFov);
		return true;
	}
	public void setPattern(String patternName) {
	}
	public void setShading(String patternName) {
	}
}
