/*
 * A step that draws nothing. When draw runs, it registers a named axial shading from two points
 * and two colors through Contents. Pattern and shading settings are ignored.
 */
package option.io.pdfcommon.path;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

/**
 * 名前の付いた軸シェーディングを文書に定義します（shadingdef コマンド）。
 */
public class PathShading implements Path {

	private String mName;
	private float[] mCoords;	// x0, y0, x1, y1
	private Color mColor0, mColor1;

	public PathShading(String name, float[] coords, Color color0, Color color1) {
		mName = name;
		mCoords = coords;
		mColor0 = color0;
		mColor1 = color1;
	}

	public boolean draw(Contents contents) {
		contents.defineShading(mName, mCoords, mColor0, mColor1);
		return true;
	}

	public void setPattern(String patternName) {
	}

	public void setShading(String patternName) {
	}
}
