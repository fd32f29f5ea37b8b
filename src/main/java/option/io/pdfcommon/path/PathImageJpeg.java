package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * JPEG 이미지를 그린다
 */
public class PathImageJpeg implements Path {

	/**
	 * The encoded bytes are held by reference and passed through without decoding here.
	 */
	protected byte[] mData;
	protected float mWidth;
	protected float mHeight;
	protected float mX;
	protected float mY;
	protected float mOutputWidth;
	protected float mOutputHeight;
	protected float mAngle;

	/**
	 * @param data Byte 데이터
	 * @param width 이미지 폭
	 * @param height 이미지 높이
	 * @param x X 좌표(PDF 좌표보다)
	 * @param y Y 좌표(PDF 좌표보다)
	 * @param outputWidth 화면 폭
	 * @param outputHeight  화면 높이 
	 * @param angle 각도
	 */
	public PathImageJpeg(byte[] data, float width, float height, float x, float y, float outputWidth, float outputHeight,
				float angle) {
		mData = data;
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
		mData = null;
		super.finalize();
	}
	/**
	 *  JPEG 이미지를 그린다
	 */
	public boolean draw(Contents contents) {
		// Width and height are truncated to int, so 640.9 becomes 640, while the output size stays
		// float. Always returns true.
		contents.writeJpegImage(mData, (int) mWidth, (int) mHeight, mX, mY, mOutputWidth, mOutputHeight, mAngle);
		return true;
	}
	public void setPattern(String patternName) {
		
	}
	public void setShading(String patternName) {
		
	}
}
