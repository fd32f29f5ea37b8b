/*
 * Looks up a paper size name in a table of mm sizes and returns the page rectangle in points,
 * swapping width and height for direction 1. Unknown names, including lower-case ones, return
 * null.
 */
package option.io.pdfcommon.document;

import java.util.HashMap;
import java.util.Map;

import option.io.pdfcommon.util.PdfRect;

/**
 * 名前の付いた用紙サイズ（mm）からページの矩形を作ります。
 */
public class PageSize {

	private static final Map<String, float[]> SIZES = new HashMap<String, float[]>();
	static {
		SIZES.put("A3", new float[] { 297, 420 });
		SIZES.put("A4", new float[] { 210, 297 });
		SIZES.put("A5", new float[] { 148, 210 });
		SIZES.put("B4", new float[] { 257, 364 });
		SIZES.put("B5", new float[] { 182, 257 });
		SIZES.put("LETTER", new float[] { 215.9f, 279.4f });
		SIZES.put("LEGAL", new float[] { 215.9f, 355.6f });
	}

	private int mDpi = 72;

	/**
	 * 出力コマンドの解像度を設定します。ページの矩形は常にポイントで返します。
	 * @param dpi 解像度
	 */
	public void setDpi(int dpi) {
		mDpi = dpi;
	}

	/**
	 * ページの矩形を返します。
	 * @param size		用紙サイズ名（A4 など、大文字）
	 * @param direction	0 = 縦、1 = 横
	 * @return ポイントでの矩形、未知のサイズならnull
	 */
	public PdfRect getPageRect(String size, int direction) {
		float[] mm = SIZES.get(size);
		if (mm == null) return null;
		// Sizes are converted with Contents.MM, so A4's 210 mm becomes about 595.28 pt.
		float w = mm[0] * Contents.MM;
		float h = mm[1] * Contents.MM;
		// Direction 1 swaps the sides, so A4 becomes about 841.89 × 595.28 pt. Any direction other
		// than 1 is portrait.
		return direction == 1 ? new PdfRect(0, 0, h, w) : new PdfRect(0, 0, w, h);
	}
}
