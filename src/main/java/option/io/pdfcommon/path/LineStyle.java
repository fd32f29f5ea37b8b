package option.io.pdfcommon.path;

import option.io.pdfcommon.util.PdfUtil;

/**
 * 각각의 선과 곡선 및 경로는 needs to have stroking 스타일을 필요로 한다
 * LineStyle은 선과 Path가 그려질 때 Line 의 두께, stroking 간격(점선), 선 연결 부분 스타일, 선끝 스타일을 정하게 된다.
 * @see DashPattern
 */

public class LineStyle {

	public static final String LN = "\r\n";
	/**
	 * 선 끝에서 단면이 끝점에서 잘리도록 한다
	 */

	public static final int BUTT_CAP = 0;
	/**
	 * 선 끝에서 단면이 둥글게 나오도록 한다
	 */

	public static final int ROUND_CAP = 1;
	/**
	 * 선 끝에서 단면이 사각형으로 나오도록 한다
	 */

	public static final int SQUARE_CAP = 2;
	/**
	 * 두 선이 삐죽이 이어지게 하여 선이 이어지는 꼭지점이 뾰족하게 한다
	 */
	public static final int MITER_JOIN = 0;
	/**
	 * 두 선이 둥글게 이어지게 하여 선이 이어지는 꼭지점이 둥글게 나오도록 한다
	 */

	public static final int ROUND_JOIN = 1;

	/**
	 * 흔히 두 선이 비스듬히 이어지도록 한다. 쐐기 모양으로 만들어 줌
	 * 
	 */

	public static final int BEVEL_JOIN = 2;
	/**
	 * One formatter shared by all instances.
	 */
	private static PdfUtil sPdfUtil = new PdfUtil();

	private int mJoinStyle = MITER_JOIN;
	/**
	 * The defaults are a miter join, a solid dash, width 0.1 and a butt cap.
	 */
	private DashPattern mDashPattern = new DashPattern();
	private float mLineWidth = 0.1f;
	private int mCapStyle = BUTT_CAP;

	public LineStyle() {
	}

	public LineStyle(DashPattern dashPattern) {
		setLineDashPattern(dashPattern);
	}

	public LineStyle(float lineWidth) {
		setLineWidth(lineWidth);
	}

	public LineStyle(float lineWidth, DashPattern dashPattern) {
		setLineWidth(lineWidth);
		setLineDashPattern(dashPattern);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();

		// Only the width and the dash pattern are written: the width followed by " w" and CRLF,
		// then for example "[ ] 0.0 d" for the default pattern. Cap and join styles are not
		// emitted.
		sb.append(sPdfUtil.formatPrint(mLineWidth));
		sb.append(" w");
		sb.append(LN);

		String dashPattern = mDashPattern.toString();
		if (dashPattern != null) {
			sb.append(dashPattern);
		}
		return sb.toString();
	}

	public int getLineCapStyle() {
		return mCapStyle;
	}

	public DashPattern getLineDashPattern() {
		return mDashPattern;
	}

	public int getLineJoinStyle() {
		return mJoinStyle;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineCapStyle(int capStyle) {
		mCapStyle = capStyle;
	}

	public void setLineDashPattern(DashPattern dashPattern) {
		// The pattern object is kept as given, so it stays shared with the caller.
		mDashPattern = dashPattern;
	}

	public void setLineJoinStyle(int joinStyle) {
		mJoinStyle = joinStyle;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	/**
	 * 객체를 비교한다 이때 線幅. 線端形态, 線接地形态와 DashPatter이 판단에 이뤄게 된다
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof LineStyle))
			return false;

		LineStyle ls = (LineStyle) obj;

		// Widths are compared exactly as floats, so values that print alike can still differ.
		if (ls.mLineWidth != mLineWidth)
			return false;

		if (ls.mCapStyle != mCapStyle)
			return false;

		if (ls.mJoinStyle != mJoinStyle)
			return false;
		if (!mDashPattern.equals(ls.mDashPattern))
			return false;

		return true;
	}
}
