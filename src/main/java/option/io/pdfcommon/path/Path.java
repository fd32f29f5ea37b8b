package option.io.pdfcommon.path;

import option.io.pdfcommon.document.Contents;

/**
 * ページに描写するデータです。
 */
public interface Path {

	/**
	 * コンテンツに描写します。
	 * @param contents 描写対象のコンテンツ
	 * @return 描写したかどうか
	 */
	boolean draw(Contents contents);

	/**
	 * 塗りに使うパターンを設定します。
	 * @param patternName パターン名
	 */
	void setPattern(String patternName);

	/**
	 * 塗りに使うシェーディングを設定します。
	 * @param patternName シェーディング名
	 */
	void setShading(String patternName);
}
