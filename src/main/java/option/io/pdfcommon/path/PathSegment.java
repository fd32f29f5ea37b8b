package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * PathMulti の一部となる線分（moveto, lineto, bezier1, close）です。
 */
public class PathSegment implements Path {

	private String mOperator;	// PDFの演算子 m, l, c, h
	private float[] mPoints;	// x, y の並び

	public PathSegment(String operator, float[] points) {
		mOperator = operator;
		mPoints = points;
	}

	public boolean draw(Contents contents) {
		contents.appendPath(mOperator, mPoints);
		return true;
	}

	public void setPattern(String patternName) {
	}

	public void setShading(String patternName) {
	}
}
