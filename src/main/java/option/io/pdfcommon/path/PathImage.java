package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * 이미지 그린다 Item(ItemImage)의 Attribute로 사용된다.
 * @see PathImageJpeg
 */
public class PathImage implements Path {
	/**
	 * Shared by reference with ItemImage, which sets the pixel data and size after construction.
	 */
	protected int[] mImage;
	protected float mWidth;
	protected float mHeight;
	protected float mX;
	protected float mY;
	protected float mOutputWidth;
	protected float mOutputHeight;
	protected float mAngle;

	/**
	 * @param image 이미지 픽셀 데이터
	 * @param width 이미지 폭
	 * @param height 이미지 높이
	 * @param x X 좌표
	 * @param y Y 좌표
	 * @param outputWidth 출력 폭
	 * @param outputHeight 출력 높이
	 * @param angle 각도값
	 */
	public PathImage(int[] image, float width, float height, float x, float y, float outputWidth, float outputHeight,
				float angle) {
		mImage = image;
		mWidth = width;
		mHeight = height;
		mX = x;
		mY = y;
		mOutputWidth = outputWidth;
		mOutputHeight = outputHeight;
		mAngle = angle;
	}

	@Override
	protected void finalize() throws Throwable {
		mImage = null;
		super.finalize();
	}
	/**
	 * 이미지를 그린다
	 */
	public boolean draw(Contents contents) {
		// Pixel width and height are truncated to int, so 99.7 becomes 99, while the output box
		// keeps its float size. Always returns true.
		contents.writeImage(mImage, (int) mWidth, (int) mHeight, mX, mY, mOutputWidth, mOutputHeight, mAngle);
		return true;
	}
	public void setPattern(String patternName) {
	}
	public void setShading(String patternName) {
	}
}
