/*
 * Writes a name with a leading slash, escaping bytes as #XX. Equality goes by name, so separate
 * instances act as the same dictionary key.
 */
package option.io.pdfcommon.object;

import java.nio.charset.StandardCharsets;

/**
 * PDFの名前オブジェクト（/Name）です。
 */
public class PdfName {

	private String mName;

	/**
	 * @param name 名前（先頭の / は含めない）
	 */
	public PdfName(String name) {
		mName = name;
	}

	/**
	 * @return 名前
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 名前をPDF形式で返します。通常の文字以外は UTF-8 のバイトを #xx で書きます。
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("/");
		for (byte b : mName.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xFF;
			// Only printable ASCII outside the listed delimiters is kept; a space, or each UTF-8
			// byte of a Japanese character, becomes #XX, e.g. A B gives /A#20B.
			if (c > 0x20 && c < 0x7F && "#()<>[]{}/%".indexOf(c) < 0)
				sb.append((char) c);
			else
				sb.append(String.format("#%02X", c));
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PdfName && mName.equals(((PdfName) obj).mName);
	}

	@Override
	public int hashCode() {
		return mName.hashCode();
	}
}
