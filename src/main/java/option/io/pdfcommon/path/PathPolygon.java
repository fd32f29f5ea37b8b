package option.io.pdfcommon.path;

import java.awt.Color;

/**
 * 多角形を描きます。1つだけの多角形からなるグループとして、パターンとシェーディングも使えます。
 */
public class PathPolygon extends PathGroupPolygon {

	protected float[] mPoints;			// x, y の並び
	protected LineStyle mLineStyle;
	protected Color mColor;
	protected boolean mFill;

	/**
	 * @param points	頂点 x, y の並び
	 * @param lstyle	線のスタイル
	 * @param color		色
	 * @param fill		塗るかどうか
	 */
	public PathPolygon(float[] points, LineStyle lstyle, Color color, boolean fill) {
		mPoints = points;
		mLineStyle = lstyle;
		mColor = color;
		mFill = fill;
		addPolygon(this);
	}
}
