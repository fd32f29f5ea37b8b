/*
 * Collects polygons and writes their point arrays as one group, styled by the last polygon or by a
 * named pattern or shading.
 */
package option.io.pdfcommon.path;

import java.util.Vector;

import option.io.pdfcommon.document.Contents;

/**
 * 다른 Group Poygon과 합성해서 그릴수 있다 
 */
public class PathGroupPolygon implements Path {

	protected Vector mPolys;
	protected String mPattern;
	protected boolean mIsShading;
	
	public PathGroupPolygon() {
		mPolys = new Vector();
	}
	@Override
	protected void finalize() throws Throwable {
		mPolys.removeAllElements();
		mPolys = null;
		super.finalize();
	}
	/**
	 * 폴리곤을 추가한다
	 * @param polygon 폴리곤
	 */
	public void addPolygon(PathPolygon polygon) {
		mPolys.addElement(polygon);
	}
	/**
	 * 좌표의 그룹화된 폴리곤을 그린다 .
	 * 패턴이 없으면 마지막 폴리곤의 선 스타일, 색상, 채움 값을 사용한다
	 */
	public boolean draw(Contents contents) {
		int count = mPolys.size();
		// An empty group writes nothing and returns false.
		if (count == 0)
			return false;
		float[][] paths = new float[count][];
		PathPolygon polygon = null;
		for (int i = 0; i < paths.length; i++) {
			polygon = (PathPolygon) mPolys.elementAt(i);
			paths[i] = polygon.mPoints;
		}

		// Without a pattern, polygon is the last one added, so its line style, colour and fill
		// apply to every polygon in the group.
		if (mPattern == null) {
			contents.writeGroupPolygon(paths, polygon.mLineStyle, polygon.mColor, polygon.mFill);
		} else {
			if (mIsShading) {
				contents.writeShadingGroupPolygon(paths, mPattern);
			} else {
				contents.writePatternedGroupPolygon(paths, mPattern);
			}
		}
		return true;
	}

	/**
	 * Pattern and shading share one name field, so whichever of the two setters runs last decides.
	 */
	public void setPattern(String patternName) {
		mPattern = patternName;
		mIsShading = false;
	}

	public void setShading(String patternName) {
		mPattern = patternName;
		mIsShading = true;
	}
}
