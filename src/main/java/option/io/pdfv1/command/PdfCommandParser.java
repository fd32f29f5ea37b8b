package option.io.pdfv1.command;

import java.util.Hashtable;

/**
 * PDFコマンドの構造を解析するクラス
 */
public class PdfCommandParser extends option.io.pdfcommon.command.PdfCommandParser {

	/**
	 * コンストラクタ
	 *
	 * @param dataTable 入力ファイルデータ
	 * @param sharePath 共有パス
	 * @param outputName 出力先
	 */
	public PdfCommandParser(Hashtable dataTable, String sharePath, String outputName) {
		// Passes everything to the common parser unchanged; no behaviour is added here.
		super(dataTable, sharePath, outputName);
	}

}
