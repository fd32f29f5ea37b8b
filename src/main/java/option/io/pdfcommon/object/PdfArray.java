/*
 * Collects elements and writes them as a PDF array using each element's toString.
 */
package option.io.pdfcommon.object;

import java.util.Vector;

/**
 * PDFの配列オブジェクト（[ ... ]）です。要素はその文字列表現で書かれます。
 */
public class PdfArray {

	private Vector<Object> mElements = new Vector<Object>();

	/**
	 * 要素を追加します。
	 * @param element 要素（参照 "n g R"、数値、名前など）
	 */
	public void addElement(Object element) {
		mElements.addElement(element);
	}

	/**
	 * @return 要素数
	 */
	public int size() {
		return mElements.size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		// Elements are separated by single spaces, e.g. the strings 1 0 R and 3 0 R give [1 0 R 3
		// 0 R], and no elements give [].
		for (int i = 0; i < mElements.size(); i++) {
			if (i > 0) sb.append(' ');
			sb.append(mElements.elementAt(i));
		}
		return sb.append(']').toString();
	}
}
