package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * Format에 적용될 페이지 크기, 페이지 방향, DPI 정보를 가지고 있다
 */
public class FormatAttribute implements Path {

	private String mSize;
	private int mDirection;
	private int mDpi;

	/**
	 * Leaves size null and direction and DPI at zero until setPageInfo is called.
	 */
	public FormatAttribute() {
	}

	public FormatAttribute(String size, int direction, int dpi) {
		setPageInfo(size, direction, dpi);
	}

	/**
	 * 각종 값들을 설정한다.
	 * @param size 페이지 사이즈
	 * @param direction 페이지 방향
	 * @param dpi DPI 값 
	 */
	public void setPageInfo(String size, int direction, int dpi) {
		mSize = size;
		mDirection = direction;
		mDpi = dpi;
	}

	/**
	 * 페이지 크기를 가져온다
	 * @return 페이지 사이즈
	 */
	public String getSize() {
		return mSize;
	}
	/**
	 * 페이지 방향을 가져온다
	 * @return 페이지 방향
	 */
	public int getDirection() {
		return mDirection;
	}
	/**
	 * DPI값을 가져온다
	 * @return 페이지 DPI 값
	 */
	public int getDpi() {
		return mDpi;
	}
	/**
	 * 현재 값들을 이용하여 그린다. 현재는 아무 작용을 하지 않는다
	 */
	public boolean draw(Contents contents) {
		// Always false. Format.add keeps this object out of its path list, so Format.draw never
		// calls it.
		return false;
	}
	/**
	 * Format에 적용 될 Pattern을 설정한다. 현재는 아무 작용을 하지 않는다
	 * @param patternName contents resources에 정의된 pattern name
	 */
	public void setPattern(String patternName) {
	}
	/**
	 * Format에 적용 될 Shading Pattern을 설정한다. 현재는 아무 작용을 하지 않는다
	 * @param patternName contents resources에 정의된 Shading Pattern name
	 */
	public void setShading(String patternName) {
	}
}
