/*
 * Combines child paths into one path and paints it as the flags ask: shading clipped to the path,
 * fill, stroke, or both. Drawing enters contents state 4, lets each child add its segments,
 * paints, and returns to state 0.
 */
package option.io.pdfcommon.path;

import com.kt.util.RefList;

import java.awt.Color;

import option.io.pdfcommon.document.Contents;

/**
 * 다른 Path 와 합성해서 그릴수 있다
 */
public class PathMulti implements Path {

	public static final int IS_DRAW_PATH = 1;
	public static final int IS_FILL_PATH = 2;
	public static final int IS_SHADE_PATH = 4;

	private int mDrawFlags;
	private int mWindingRule;
	private LineStyle mLineStyle;
	private Color mStrokeColor;
	private Color mFillColor;
	private RefList mPaths;
	protected String mPattern;

	public PathMulti() {
		mPaths = new RefList();
		// Winding rule 1 gives true to the fill calls; any other value gives false.
		mWindingRule = 1;
	}
	/**
	 * 고유 플레그를 추가해서 라인을 그리거나 칠을 할 수 있다
	 * @param flag 고유 플래그
	 */
	public void addDrawFlag(int flag) {
		// Flags are OR-ed and never cleared, e.g. adding 1 then 2 gives 3, meaning fill and
		// stroke.
		mDrawFlags |= flag;
	}
	/**
	 * windingRule을 설정한다
	 * @param windingRule windingRule
	 */
	public void setWindingRule(int windingRule) {
		mWindingRule = windingRule;
	}
	/**
	 * 선색을 설정한다
	 * @param color 선 색상
	 */
	public void setStrokeColor(Color color) {
		mStrokeColor = color;
	}

	/**
	 * 채색을 설정한다
	 * @param color  색상
	 */
	public void setFillColor(Color color) {
		mFillColor = color;
	}

	/**
	 * 선 스타일을 설정한다
	 * @param style 선 스타일
	 */
	public void setLineStyle(LineStyle style) {
		mLineStyle = style;
	}

	/**
	 * 자식 Path를 추가한다
	 * @param path 자식 Path
	 */
	public void addPath(Path path) {
		mPaths.addElement(path);
	}

	public boolean draw(Contents contents) {
		// Default coordinates are set first. Shading needs both the shade flag and a name from
		// setShading, since setPattern stores nothing here.
		contents.setDefaultCoor();
		// 상태 4: 경로 작성 중, 상태 0: 초기 상태
		if ((mDrawFlags & IS_SHADE_PATH) > 0 && mPattern != null) {
			if (contents.getState() != 4) {
				contents.saveState(4);
			}
			for (int i = 0; i < mPaths.size(); i++) {
				Path path = (Path) mPaths.elementAt(i);
				path.draw(contents);
			}
			// The children's segments become the clip region and the shading fills it; back in
			// state 0 the method ends unless stroking is also flagged, in which case the children
			// are drawn again.
			contents.clipPath();
			contents.registerShading(mPattern);
			contents.shading(mPattern);
			contents.setStrokeColor(Color.red);
			contents.saveState(0);

			if ((mDrawFlags & IS_DRAW_PATH) <= 0)
				return true;
		}
		if ((mDrawFlags & IS_FILL_PATH) > 0) {
			// In state 4 the fill colour, and below the stroke colour and line style, are set only
			// when they differ; otherwise state 4 is entered and all are set.
			if (contents.getState() == 4) {
				if (contents.getFillColor() == null || !contents.getFillColor().equals(mFillColor)) {
					contents.setFillColor(mFillColor);
				}
			} else {
				contents.saveState(4);
				contents.setFillColor(mFillColor);
			}
		}
		if ((mDrawFlags & IS_DRAW_PATH) > 0) {
			if (contents.getState() == 4) {
				if (contents.getStrokeColor() == null || !contents.getStrokeColor().equals(mStrokeColor)) {
					contents.setStrokeColor(mStrokeColor);
				}
				if (contents.getLStyle() == null || !contents.getLStyle().equals(mLineStyle)) {
					contents.setLStyle(mLineStyle);
				}
			} else {
				contents.saveState(4);
				contents.setStrokeColor(mStrokeColor);
				contents.setLStyle(mLineStyle);
			}
		}
		for (int i = 0; i < mPaths.size(); i++) {
			Path path = (Path) mPaths.elementAt(i);
			path.draw(contents);
		}
		// With neither flag the children are drawn but no painting call follows.
		if ((mDrawFlags & IS_DRAW_PATH) > 0 && (mDrawFlags & IS_FILL_PATH) > 0) {
			contents.fillAndStrokePath(mWindingRule == 1);
		} else if ((mDrawFlags & IS_DRAW_PATH) > 0) {
			contents.strokePath();
		} else if ((mDrawFlags & IS_FILL_PATH) > 0) {
			contents.fillPath(mWindingRule == 1);
		}

		contents.saveState(0);

		return true;
	}
	public void setPattern(String patternName) {
	}
	public void setShading(String patternName) {
		mPattern = patternName;
	}
}
