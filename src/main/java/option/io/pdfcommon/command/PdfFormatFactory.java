/*
 * Builds a Format from a format file by reading all its lines with the given charset and
 * classifying each line by its first token. A pagesize line gives a FormatAttribute and an
 * itemtext line gives an ItemTextAttribute. An itemimage line gives an ItemImageAttribute, and any
 * other line is handed to a PdfCommandParser as a drawing command. Lines that produce null are
 * dropped. The instance is a single eagerly created object with no per-call state.
 */
package option.io.pdfcommon.command;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import option.io.pdfcommon.path.Format;
import option.io.pdfcommon.path.FormatAttribute;
import option.io.pdfcommon.path.ItemImageAttribute;
import option.io.pdfcommon.path.ItemTextAttribute;
import option.io.pdfcommon.path.Path;
import option.io.pdfcommon.path.PathImage;
import option.io.pdfcommon.path.PathText;

/**
 * 書式ファイル（BASE/format/NAME.fmt）を読んでFormatを作ります。
 */
public class PdfFormatFactory {

	private static PdfFormatFactory sInstance = new PdfFormatFactory();

	private PdfFormatFactory() {
	}

	/**
	 * @return 唯一のインスタンス
	 */
	public static PdfFormatFactory getInstance() {
		return sInstance;
	}

	/**
	 * 書式ファイルを読みます。pagesize の行は FormatAttribute、itemtext と itemimage の行は
	 * アイテムの属性、ほかの行は描写コマンドとしてFormatに加えます。
	 * @param path		書式ファイルのパス
	 * @param encoding	書式ファイルのエンコーディング
	 * @return ファイル名（拡張子を除く）を書式名とするFormat、読めなければnull
	 */
	public Format getFormat(String path, String encoding) {
		File file = new File(path);
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), Charset.forName(encoding));
		} catch (IOException e) {
			System.err.println("format cannot be read: " + path);
			return null;
		}
		String name = file.getName();
		// The format name is the file name before its last dot, so "invoice.fmt" becomes
		// "invoice".
		Format format = new Format(name.substring(0, name.lastIndexOf('.')), file.getAbsolutePath());
		// 描写コマンドは画像をベースディレクトリ（書式ディレクトリの親）から読む
		PdfCommandParser parser = new PdfCommandParser(new HashMap<String, Object>(),
				file.getAbsoluteFile().getParentFile().getParent(), null);
		for (String line : lines) {
			StringTokenizer st = new StringTokenizer(line, ", ");
			if (!st.hasMoreTokens()) continue;
			String type = st.nextToken().trim();
			Path item;
			if (type.equals("pagesize")) {
				// The size is upper-cased so that "a4" matches the names PageSize uses. A missing
				// direction or dpi is 0, and dpi is truncated, so "300.5" becomes 300.
				String size = st.nextToken().trim().toUpperCase();
				int direction = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
				int dpi = st.hasMoreTokens() ? (int) Float.parseFloat(st.nextToken()) : 0;
				item = new FormatAttribute(size, direction, dpi);
			} else if (type.equals("itemtext")) {
				// The whole line is handed over because createText finds its fields by '#' and
				// '*', not by token.
				PathText text = parser.createText(line);
				item = text == null ? null : new ItemTextAttribute(text);
			} else if (type.equals("itemimage")) {
				// Exactly 8 tokens must follow the keyword (item name plus seven numbers). Any
				// other count drops the line silently.
				item = st.countTokens() == 8 ? createItemImageAttribute(st) : null;
			} else {
				item = parser.parseDrawCommand(line);
			}
			if (item != null) format.add(item);
		}
		return format;
	}

	/**
	 * itemimage,ITEM,iw,ih,x1,y1,x2,y2,slant の残りを読みます。画素はまだ持ちません。
	 */
	private ItemImageAttribute createItemImageAttribute(StringTokenizer st) {
		String item = st.nextToken();
		float[] v = new float[7];
		for (int i = 0; i < v.length; i++) v[i] = Float.parseFloat(st.nextToken());
		// The first two numbers pass through as iw and ih. The two corners are normalised to a
		// lower-left origin with positive size, and the last number is the slant. The pixel
		// argument is null.
		return new ItemImageAttribute(item, new PathImage(null, v[0], v[1], Math.min(v[2], v[4]),
				Math.min(v[3], v[5]), Math.abs(v[4] - v[2]), Math.abs(v[5] - v[3]), v[6]));
	}
}
