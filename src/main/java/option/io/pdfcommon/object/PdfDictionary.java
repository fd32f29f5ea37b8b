package option.io.pdfcommon.object;

import java.util.LinkedHashMap;
import java.util.Map;

import option.io.pdfcommon.io.PdfOutFile;

/**
 * PDFの辞書オブジェクト（&lt;&lt; ... &gt;&gt;）です。値はその文字列表現で書かれます。
 */
public class PdfDictionary {

	private Map<PdfName, Object> mEntries = new LinkedHashMap<PdfName, Object>();

	/**
	 * 値を設定します。同じキーの値は置き換えます。
	 * @param key	キー
	 * @param value	値
	 */
	public void put(PdfName key, Object value) {
		mEntries.put(key, value);
	}

	/**
	 * @param key	キー
	 * @return 値、なければnull
	 */
	public Object get(PdfName key) {
		return mEntries.get(key);
	}

	/**
	 * 辞書をファイルに書き込みます。
	 * @param out 出力ファイル
	 */
	public void write(PdfOutFile out) {
		out.print(toString());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<<");
		for (Map.Entry<PdfName, Object> e : mEntries.entrySet()) {
			sb.append(' ').append(e.getKey()).append(' ').append(e.getValue());
		}
		return sb.append(" >>").toString();
	}
}
