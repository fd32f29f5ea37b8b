/*
 * Straight line segment between two points that passes its coordinates, line style and colour to
 * the contents writer in one call.
 */
package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

/**
 * 선을 그린다
 * @see LineStyle 
 */
public class PathLine implements Path {

	private float mX1;
	private float mY1;
	private float mX2;
	private float mY2;
	private LineStyle mLineStyle;
	private Color mColor;
	

	public PathLine(float x1, float y1, float x2, float y2, LineStyle lstyle, Color color) {
		mX1 = x1;
		mY1 = y1;
		mX2 = x2;
		mY2 = y2;
		
		mLineStyle = lstyle;
		mColor = color;
	}
	/**
	 * 선을 그린다.
	 */
	public boolean draw(Contents contents) {
		// Reports success whatever the writer does with the segment.
		contents.writeLine(mX1, mY1, mX2, mY2, mLineStyle, mColor);
		return true;
	}
	public void setPattern(String patternName) {
		
	}
	public void setShading(String patternName) {
		
	}
}
