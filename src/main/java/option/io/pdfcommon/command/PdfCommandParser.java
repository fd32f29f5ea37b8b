/*
 * Builds PDF files from a text command buffer held under "DATA" in a map, writing them into an
 * output directory. createPdf leads to parseData, which reads the buffer line by line, opens a PDF
 * at each filestart inside a pdfstart…pdfend block, and calls parsePageCommand for each pagestart
 * until fileend. Each page line becomes a Path through parseDrawCommand, which handles format,
 * item, group, pattern, shading and clip commands here and passes other types to the superclass.
 * Paths are sorted into formats, items and the rest, then drawn in that order after items take
 * attributes from matching formats. mCmdReader, mCmdDrawer and mPageSize are created by parseData
 * and shared by the page and image methods, so those methods only work during a parse.
 */
package option.io.pdfcommon.command;

import com.kt.io.AbstFile;

import d.d_2;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.document.PageSize;
import option.io.pdfcommon.path.DashPattern;
import option.io.pdfcommon.path.Format;
import option.io.pdfcommon.path.Item;
import option.io.pdfcommon.path.ItemAttribute;
import option.io.pdfcommon.path.ItemImage;
import option.io.pdfcommon.path.ItemText;
import option.io.pdfcommon.path.LineStyle;
import option.io.pdfcommon.path.Path;
import option.io.pdfcommon.path.Path3D;
import option.io.pdfcommon.path.PathClip;
import option.io.pdfcommon.path.PathGroupPolygon;
import option.io.pdfcommon.path.PathImage;
import option.io.pdfcommon.path.PathImageJpeg;
import option.io.pdfcommon.path.PathPolygon;
import option.io.pdfcommon.path.PdfDrawer;
import option.io.pdfcommon.util.PdfRect;

/**
 * PDF出力コマンドからPDFを作成するクラスです。
 */
public class PdfCommandParser extends PdfDrawCommandParser {

	/**
	 * Keys read here are "ENCODING", "DATA", and "im" plus a name for pixel, JPEG or IDTF data
	 * supplied in memory.
	 */
	protected Map<?, ?>			mPdfData;			// コマンドを格納するマップ
	/**
	 * Set at each filestart and returned by parseData, so with several file blocks the last name
	 * wins; stays null when no filestart is seen.
	 */
	protected String			mFileName;			// 出力するＰＤＦファイル名
	/**
	 * When non-null it replaces any file name given on the filestart line.
	 */
	protected String			mForceFileName;		// 強制出力ＰＤＦファイル名
	protected String			mEncoding;			// コマンドのエンコーディング
	protected PdfDrawer			mCmdDrawer;			// PDF作成用オブジェクト
	protected AbstFile			mCmdReader;			// PDF出力コマンド解析用オブジェクト
	protected PageSize			mPageSize;			// ページサイズ
	/**
	 * Copied onto each page's contents when the page is added, so it must be set before createPdf
	 * runs.
	 */
	protected boolean			mIsCompress = true;	// 圧縮するかどうか
	private   String			mOutputDir;			// 出力ディレクトリ
	private   String			mTempDir;			// 作業ディレクトリ
	/**
	 * Static, so it is shared by every instance; loaded lazily by convertIDTF, and retried on each
	 * call while it stays null.
	 */
	protected static String		mIDTFConverter = null;	// IDTF CONVERTER

	/**
	 * コンストラクタ
	 * @param pdf		PDF出力コマンド
	 * @param base		ベースディレクトリ
	 * @param outputdir	出力ディレクトリ
	 */
	public PdfCommandParser(Map<?, ?> pdf, String base, String outputdir) {
		this(pdf, base, outputdir, null);
	}
	/**
	 * コンストラクタ
	 * @param pdf		PDF出力コマンド
	 * @param base		ベースディレクトリ
	 * @param outputdir	出力ディレクトリ
	 * @param tempdir	作業ディレクトリ
	 */
	public PdfCommandParser(Map<?, ?> pdf, String base, String outputdir, String tempdir) {
		this(pdf, base, outputdir, tempdir, null);
	}
	/**
	 * コンストラクタ
	 * @param pdf				PDF出力コマンド
	 * @param base				ベースディレクトリ
	 * @param outputdir			出力ディレクトリ
	 * @param tempdir			作業ディレクトリ
	 * @param forceFileName		強制出力ファイル名
	 */
	public PdfCommandParser(Map<?, ?> pdf, String base, String outputdir, String tempdir, String forceFileName) {
		// The base directory given here becomes mBase, the root of the format and image
		// directories and of the debug dump.
		super(base);
		mPdfData = pdf;
		mOutputDir = outputdir;
		mTempDir = tempdir;
		mForceFileName = forceFileName;
		// ENCODING
		String encode = (String)mPdfData.get("ENCODING");
		// Used both to decode the command bytes and to read format files.
		mEncoding = encode != null ? encode : "MS932";		// default MS932
	}
	/**
	 * 圧縮設定
	 * @param f
	 */
	public void setCompressMode(boolean f) {
		// Only affects pages added after the call.
		mIsCompress = f;
	}
	/**
	 * PDFを作成します。
	 * @return PDF作成成功時は作成されたＰＤＦファイル名を、<br>
	 * そうでなければnullを返します。
	 */
	public Object createPdf() {
		// Stays null when the map or base directory is missing; any exception from parsing is
		// printed and swallowed, so callers only see null.
		String out = null;
		if (mPdfData != null && mBase != null) {
			try {
				out = parsePdfCommand();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return out;
	}
	/**
	 * PDF出力コマンドを解析します。
	 * @return PDFファイル名
	 */
	protected String parsePdfCommand() {
		// DATA must be a byte array; any other value, or none, logs a message and yields null.
		Object data = mPdfData.get("DATA");
		if (data != null && data instanceof byte[]) {
			// for debug
			if (d_2.d) {
				// When that flag is true the raw command bytes are dumped to testout.txt in the
				// base directory before parsing; a failed dump is only printed.
				byte[] b = (byte[])data;
				String fn = "testout.txt";
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(mBase + File.separator + fn));
					bos.write(b);
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return parseData( (byte[])data );
		} else {
			System.err.println("DATA is null or unsuitable Object");
			return null;
		}
	}
	
	private String parseData(byte[] data) {
		// Fresh objects per parse, so nothing from an earlier call is reused.
		mPageSize = new PageSize();				// ページサイズ（指定されなかった場合Ａ４縦）
		mCmdDrawer = new PdfDrawer();			// コマンドから個々のデータをPDFに書き込むクラスを作成
		mCmdReader = new AbstFile();			// コマンド解析用ルーチンを作成
		mCmdReader.setData( data );
		// A null result from opening the buffer is treated as unreadable input and ends the parse
		// with no PDF.
		if (mCmdReader.openReadFileFromBuffer(mEncoding) == null) {
			System.err.println("data from a client cann't be read");
			return null;
		}
		
		String line;						// 読み込んだ行
		while ((line = mCmdReader.readLineFromBuffer()) != null) {	
			// Lines before pdfstart are ignored, and the pdfstart line itself carries no command.
			if (line.indexOf("pdfstart") < 0) continue;		// pdfからの開始以外の行は無視
			// The pdfend test runs on the previous line before the next read, so the pdfend line
			// ends the block and the outer loop goes on to search for another pdfstart; lines
			// other than filestart inside the block are ignored.
			while ((line.indexOf("pdfend") < 0) && (line = mCmdReader.readLineFromBuffer()) != null) {
				if (line.trim().indexOf("#") == 0) continue;// コメント行はスキップ

				if (line.indexOf("filestart") >= 0) {		// 開始情報
					// For example "filestart, out.pdf" splits into "filestart" and "out.pdf" on
					// commas and spaces.
					StringTokenizer st = new StringTokenizer( line, ", ");
					st.nextToken();							// コマンド名は読み飛ばし
					mFileName = mForceFileName;		//output filename
					if (mFileName == null) {
						if (st.hasMoreTokens()) mFileName = st.nextToken();		// ファイル名を取り出す
					}
					// The name must resolve to something strictly inside the output directory, so
					// "../x.pdf" or an empty name is refused; refusal closes the reader and
					// returns null.
					if (!isInsideDirectory(mOutputDir + File.separator, mOutputDir + File.separator + mFileName)) {
						System.err.println("output file name is invalid: " + mFileName);
						mCmdReader.closeReadFileFromBuffer();
						return null;
					}
					// Between filestart and fileend only pagestart lines are acted on; other lines
					// are skipped.
					mCmdDrawer.openFile(mOutputDir + File.separator + mFileName);
					String fileLine;
					while ( (fileLine = mCmdReader.readLineFromBuffer()) != null ) {	
						if (fileLine.indexOf("fileend") >= 0) break;

						// parsePageCommand consumes lines up to pageend, so this loop resumes
						// after that page.
						if (fileLine.indexOf("pagestart") >= 0)
							parsePageCommand(fileLine);
					}
					mCmdDrawer.closeFile();
				}
			}
		}
		mCmdReader.closeReadFileFromBuffer();
		// The file is written once, after every block is parsed; on failure null is returned
		// without flushing or closing the drawer.
		if ( mCmdDrawer.writeToFile() ) {
			mCmdDrawer.flush();
			mCmdDrawer.close();
		} else {
			return null;
		}
		return mFileName;						// コマンドが存在しなければnullを返す
	}
	/**
	 * パスがディレクトリ配下にあるかどうかを判定します。
	 * @param dir	ディレクトリ
	 * @param path	判定するパス
	 * @return ディレクトリ配下にあればtrue
	 */
	private static boolean isInsideDirectory(String dir, String path) {
		try {
			// Canonical form resolves ".", ".." and symbolic links, so the comparison is made on
			// real locations; an IOException counts as outside.
			File base = new File(dir).getCanonicalFile();
			File target = new File(path).getCanonicalFile();
			// Path.startsWith compares whole name elements, so /out/ab is not inside /out/a, and
			// the directory itself is excluded.
			return !target.equals(base) && target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * ページコマンドを解析します。
	 * @param line
	 */
	protected void parsePageCommand(String line) {
		// Three lists keep formats, items and other paths apart; nothing is drawn until the page
		// ends.
		Vector<Path> vec = 				//PathオブジェクトのVector
			new Vector<Path>();
		Vector<Format> vecFormat =
			new Vector<Format>();
		Vector< Item > vecItems = 
			new Vector< Item >();
		Path path = null;

		do {
			// End of buffer ends the page just as pageend does.
			line = mCmdReader.readLineFromBuffer();
			if (line == null) break;
			if (line.indexOf("pageend") >= 0) break;
			// 1行の一部である場合
			if (line.trim().indexOf("[multiline]") == 0) {
				line = "";
				String tmpline;
				while ( (tmpline = mCmdReader.readLineFromBuffer()) != null
							&& tmpline.trim().indexOf("[multiline]") != 0) {
					if (line.length() > 0) line += "\r\n";
					line += tmpline;
				}
			}

			// ページを作成
			if (line.indexOf("pagesize") >= 0) {
				// ページサイズを取得
				StringTokenizer st = new StringTokenizer( line, ", ");
				// For example "pagesize, A4, 1, 72" gives size "A4", orientation 1 and dpi 72;
				// orientation defaults to 0 and dpi is optional.
				st.nextToken();								// コマンド名は読み飛ばし
				int pageinfo;								// ページ情報
				// ページサイズ 
				String size = st.nextToken().trim().toUpperCase();
				// ページ開き方向の取得 
				if (st.hasMoreElements() ) 
					pageinfo = Integer.parseInt(st.nextToken());
				else pageinfo = 0;	//縦開始
				// dpiの取得
				if (st.hasMoreElements() ) {
					// The dpi may be written as a float and is truncated; zero or negative values
					// leave the current dpi.
					int dpi = (int)Float.parseFloat(st.nextToken());
					if (dpi > 0) mPageSize.setDpi(dpi);
				}

				PdfRect pdr = mPageSize.getPageRect(size, pageinfo);
				// An unrecognised size stops reading this page; its remaining lines are then read
				// by the file loop in parseData, which reacts only to pagestart and fileend.
				if (pdr == null) break;
				// ページの追加
				mCmdDrawer.addPage(pdr);
				// Drawing happens after the page ends, so all collected paths go to whatever
				// contents is current then, normally the last page added.
				mCmdDrawer.getNowContents().setFlagCompress(mIsCompress);
			} else if (line.indexOf("formstart") >= 0) {		// 開始情報
			} else {
				// Format is tested before Item, so a class that is both is kept as a format.
				path = parseDrawCommand(line);
				if (path != null) {
					if (path instanceof Format)
						vecFormat.addElement((Format)path);
					else if (path instanceof Item)
						vecItems.addElement((Item)path);
					else
						vec.addElement(path);
				}
			}
		} while (true);

		// Called even when no pagesize line was seen, in which case the contents current from an
		// earlier page, if any, receives the paths.
		drawPaths(mCmdDrawer.getNowContents(), vecFormat, vecItems, vec);
		
	}
	/**
	 * ＰＤＦ作成コマンドを解析して描写データ取得<br>
	 * @param cmd			PDF出力コマンド
	 * @return Path return 生成されたパスデータ
	 */
	@Override
	public Path parseDrawCommand(String cmd) {
		// スペースとカンマでトークナイザーを作成
		StringTokenizer st = new StringTokenizer(cmd, ", ");
		// A blank or separator-only line yields no path.
		if (!st.hasMoreTokens() ) return null;
	 
		// 最初のトークンを取得しトリム
		String path_type = st.nextToken().trim();
		// The first token must match exactly; unmatched types fall through to the superclass
		// parser.
		if (path_type.equals("format")) {
			return createFormat(cmd);
		} else if (path_type.equals("itemtext")) {
			return createItemText(cmd);
		} else	if (path_type.equals("itemimage")) {
			return createItemImage(cmd);
		}
		
		if (path_type.equals("grouppolygon")) {
			return createGroupPolygon(cmd);
		} else if (path_type.equals("pattern")) {
			return createPatternedPath(cmd);
		} else if (path_type.equals("shading")) {
			return createShadingPath(cmd);
		} else if (path_type.equals("clip")) {
			return createClip(cmd);
		} else if (path_type.equals("unclip")) {
			return createUnclip(cmd);
		} else if (path_type.equals("path")) {
			return createMultiPath(cmd);
		}
		// Pattern and shading commands reach this method again with the rest of their line, so the
		// remainder may be any command type.
		return super.parseDrawCommand(cmd); 
	}
	/**
	 * ＰＤＦ作成コマンドImageを解析して描写データ取得<br>
	 * @param cmd			PDF出力コマンド
	 * @return Path return 生成されたパスデータ
	 */
	@Override
	protected PathImage createImage(String cmd) {
		// スペースとカンマでトークナイザーを作成
		StringTokenizer	st = new StringTokenizer(cmd, ", ");

		// Exactly nine tokens: command, image name, image width and height, two corners and a
		// slant; any other count gives null.
		int cnt = st.countTokens();
		if (cnt == 9) {
			st.nextToken();								// コマンド名は読み飛ばし
			String imageName = st.nextToken();
			// Data supplied in the map under "im" plus the name takes precedence over a file in
			// the image directory.
			String imageKey = "im" + imageName;
			float iw = Float.parseFloat( st.nextToken() );
			float ih = Float.parseFloat( st.nextToken() );
			float x1 = Float.parseFloat( st.nextToken() );
			float y1 = Float.parseFloat( st.nextToken() );
			float x2 = Float.parseFloat( st.nextToken() );
			float y2 = Float.parseFloat( st.nextToken() );
			// 傾き
			float slant = Float.parseFloat( st.nextToken() );

			int[] image = null;
			Object o = mPdfData.get(imageKey);
			if (o == null) {
				o = getImage(imageName);
				if (o != null) {
					PdfCommandImage img = (PdfCommandImage)o;
					image = img.getPixels();
					// For a file image, non-positive sizes fall back to its pixel size, then a
					// zero-width or zero-height box is grown from that size, e.g. iw 100 gives x2
					// = x1 + 35.278347 and y2 is moved down by ih times the same factor.
					if (iw <= 0) iw = img.getWidth();
					if (ih <= 0) ih = img.getHeight();
					// for backword compati
					if (x2 == x1) x2 = x1 + iw * 0.35278347F;
					if (y2 == y1) y2 = y1 - ih * 0.35278347F;
				}
			} else if (o instanceof int[]) image = (int[])o;

			if (image != null) {
				// Corners are normalised, e.g. (10,50) and (30,20) give x 10, y 20, width 20,
				// height 30; a map value that is not int[] leaves image null and yields null.
				float x = x1 < x2 ? x1 : x2;
				float y = y1 < y2 ? y1 : y2;
				return new PathImage(
						image, iw, ih, 
						x, y, Math.abs(x2 - x1), Math.abs(y2 - y1),
						slant);
			} else return null;
		} else return null;
	}
	/**
	 * ＰＤＦ作成コマンドImageを解析して描写データ取得<br>
	 * @param cmd			PDF出力コマンド
	 * @return Path return 生成されたパスデータ
	 */
	@Override
	protected Path createJpegImage(String cmd) {
		// スペースとカンマでトークナイザーを作成
		StringTokenizer	st = new StringTokenizer(cmd, ", ");
		
		// Same nine-token layout as createImage.
		int cnt = st.countTokens();
		if (cnt == 9) {
			st.nextToken();								// コマンド名は読み飛ばし
			String imageName = st.nextToken();
			String imageKey = "im" + imageName;
			float iw = Float.parseFloat( st.nextToken() );
			float ih = Float.parseFloat( st.nextToken() );
			float x1 = Float.parseFloat( st.nextToken() );
			float y1 = Float.parseFloat( st.nextToken() );
			float x2 = Float.parseFloat( st.nextToken() );
			float y2 = Float.parseFloat( st.nextToken() );
			// 傾き
			float slant = Float.parseFloat( st.nextToken() );
			
			PdfCommandImageJpeg imgjpg = new PdfCommandImageJpeg();
			Object o = mPdfData.get(imageKey);
			if (o == null) {
				// With no map data the JPEG is read from the image directory; a failure to read
				// its header is printed and yields null.
				imgjpg.setFile(getImagePath(imageName));
				try {
					imgjpg.createImageInfo();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				// for backword compati
				if (x2 == x1) x2 = x1 + iw * 0.35278347F;
				// Here iw and ih are used as written, without falling back to the JPEG's own size.
				if (y2 == y1) y2 = y1 - ih * 0.35278347F;
			} else if (o instanceof byte[]) {
				try {
					// Map data must be a byte array; a value of another type skips both loaders
					// and is left to the data check below.
					imgjpg.createImageInfo((byte[])o);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			byte[] data = imgjpg.getData();
			float w = imgjpg.getWidth();
			float h = imgjpg.getHeight();
			// Width and height come from the JPEG itself rather than the command, and both must be
			// positive.
			if (data != null && w > 0 && h > 0 ) {
				float x = x1 < x2 ? x1 : x2;
				float y = y1 < y2 ? y1 : y2;
				return new PathImageJpeg(
						data, w, h, 
						x, y, Math.abs(x2 - x1), Math.abs(y2 - y1),
						slant);
			} else return null;
		} else return null;
	}
	/**
	 * フォーマットコマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 *<R>
	 *	<B>３．戻り値</B>
	 *		<b>・Format</b>      生成したFormatオブジェクト
	 */
	protected Format createFormat(String cmd) {
		// スペースとカンマでトークナイザーを作成
		StringTokenizer st = new StringTokenizer(cmd, ", ");

		// コマンド名は読み飛ばし
		st.nextToken();
		// A format line with no name gives null.
		if (!st.hasMoreTokens()) return null;

		// For example "format, invoice" resolves to base/format/invoice.fmt.
		String dir = mBase + File.separator + "format" + File.separator;
		String fullPath = dir 
				+ st.nextToken() + "." + "fmt";
		// Names that climb out of the format directory, such as "../x", give null.
		if (!isInsideDirectory(dir, fullPath)) return null;	// 書式ディレクトリの外は読まない
		PdfFormatFactory	factory = PdfFormatFactory.getInstance();
		Format format = factory.getFormat(fullPath, mEncoding);		//対応する書式ファイルからフォーマットを取得

		return format;
	}
	/**
	 * 文字アイテムコマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 *<R>
	 *	<B>３．戻り値</B>
	 *		<b>・ItemText</b>   生成したItemTextオブジェクト
	 */
	protected Path createItemText(String cmd) {
		// Splitting on '#' instead of commas lets the text keep commas and spaces, e.g.
		// "itemtext#Hello, world#inv*name" gives text "Hello, world" and info "inv*name".
		StringTokenizer st = new StringTokenizer(cmd, "#");
		st.nextToken();

		// With fewer than three '#' parts nextToken throws NoSuchElementException, which reaches
		// createPdf and ends the whole parse.
		String text = st.nextToken();
		String info = st.nextToken().trim();

		st = new StringTokenizer(info, "*");
		// The info part must split on '*' into exactly a format name and an item name.
		if (st.countTokens() != 2) return null;

		String form = st.nextToken();
		String item = st.nextToken();

		return new ItemText(form, item, text);
	}
	/**
	 * イメージアイテムコマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 *<R>
	 *	<B>３．戻り値</B>
	 *		<b>・ItemImage</b>  生成したItemImageオブジェクト
	 */
	protected Path createItemImage(String cmd) {
		StringTokenizer st = new StringTokenizer(cmd, ", ");

		// Exactly four tokens: command, image name, format name and item name.
		if (st.countTokens() != 4) return null;
		st.nextToken();
		String imageKey = st.nextToken();
		String form = st.nextToken();
		String item = st.nextToken();

		
		// Item images are always read from the image directory; map data is not consulted.
		Object o = getImage(imageKey);
		if (o == null) return null;
		PdfCommandImage img = (PdfCommandImage)o;
		int[] image = img.getPixels();
		if (image == null) return null;

		return new ItemImage(form, item, imageKey, image, img.getWidth(), img.getHeight());
	}
	/**
	 * 複数のPathPolygonを塊として処理するコマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 * @return PathGroupPolygon 生成したPathGroupPolygonオブジェクト
	 */
	protected Path createGroupPolygon(String cmd) {
		StringTokenizer	st = new StringTokenizer(cmd, ", ");
		PathGroupPolygon groupPolygon;
		PathPolygon polygon;
		int polygonCounts;
		int pointCounts;
		int i, j;
		float w;
		float[][] pts;
		boolean fill;
		Color color;
	
		// グループポリゴンの構成に14以上のトークンが必要
		int cnt = st.countTokens();
		// Fourteen tokens is only a lower bound; if the counts inside promise more values than the
		// line holds, nextToken throws.
		if (cnt < 14) return null;
	
		st.nextToken();								// コマンド名は読み飛ばし
		color = parseColor(st);
		
		//フィルがあるか
		fill = parseFill(st);
	 
		//ポリゴンの数
		polygonCounts = Integer.parseInt(st.nextToken());
		pts = new float[polygonCounts][];
		for (i = 0; i < polygonCounts; i++) {
			pointCounts = Integer.parseInt(st.nextToken());
			//*2は頂点数
			pts[i] = new float[pointCounts * 2];
			for (j = 0; j < pointCounts; j++) {
				pts[i][j * 2]		= Float.parseFloat(st.nextToken());
				pts[i][j * 2 + 1]	= Float.parseFloat( st.nextToken() );
			}
		}
		w = Float.parseFloat( st.nextToken() );
		// The one LineStyle, colour and fill setting are shared by every polygon in the group.
		LineStyle style = new LineStyle(w, new DashPattern(parseLinePattern(st)));

		groupPolygon = new PathGroupPolygon();

		//ポリゴンの作成
		for (i = 0; i <polygonCounts; i++) {
			polygon = new PathPolygon(
					pts[i],							//ポイントの集合
					style,										//線のスタイル
					color,										//描画の線色
					fill );										//フィルがあるか
			groupPolygon.addPolygon(polygon);
		}
		return groupPolygon;
	}
	/**
	 * パターンを使用する場合のコマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 *<R>
	 *	<B>３．戻り値</B>
	 *		<b>・</b>        生成したPathオブジェクト
	 */
	protected Path createPatternedPath(String cmd) {
		StringTokenizer st = new StringTokenizer(cmd, ", ");
		Path path;
	
		// Needs a pattern name plus at least one token of the inner command.
		if (st.countTokens() < 3) return null;
		st.nextToken();
	 
		//次のコマンド用にインデックスを保存
		String pattern = st.nextToken();
		// The inner command starts one character after the first match of the name, e.g.
		// "pattern,P1,line,0,0,10,10" finds P1 at 8 and resumes at 11, giving "line,0,0,10,10"; a
		// leftover space is harmless because the tokenizer skips it.
		path = parseDrawCommand(cmd.substring(cmd.indexOf(pattern) + pattern.length() + 1, cmd.length()));
		if (path != null) path.setPattern(pattern);

		return path;
	}
	/**
	 * シェーディングパターンを使用する場合のコマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 *<R>
	 *	<B>３．戻り値</B>
	 *		<b>・</b>        生成したPathオブジェクト
	 */
	protected Path createShadingPath(String cmd) {
		StringTokenizer st = new StringTokenizer(cmd, ", ");
		Path path;
	
		if (st.countTokens() < 3) return null;
		st.nextToken();
	 
		//次のコマンド用にインデックスを保存
		String shading = st.nextToken();
		// Same splitting as createPatternedPath, tagging the inner path with a shading name.
		path = parseDrawCommand(cmd.substring(cmd.indexOf(shading) + shading.length() + 1, cmd.length()));
		if (path != null) path.setShading(shading);

		return path;
	}
	/**
	 * 3D表示コマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 *<R>
	 *	<B>３．戻り値</B>
	 *		<b>・</b>        生成したPath3Dオブジェクト
	 * @return Path3D 生成したPath3Dオブジェクト
	 */
	@Override
	protected Path create3D(String cmd) {
		// スペースとカンマでトークナイザーを作成
		StringTokenizer	st = new StringTokenizer(cmd, ", ");
		
		int cnt = st.countTokens();
		// At least eleven tokens; a twelfth, when present, is the field of view, otherwise fov
		// stays -1.
		if (cnt < 11) return null;
		st.nextToken();								// コマンド名は読み飛ばし
		String objectKey = st.nextToken();
		objectKey = "im" + objectKey;
		float x = Float.parseFloat( st.nextToken() );
		float y = Float.parseFloat( st.nextToken() );
		float w = Float.parseFloat( st.nextToken() );
		float h = Float.parseFloat( st.nextToken() );

		float depth = Float.parseFloat( st.nextToken() );
		Color backColor = parseColor(st);
		float aspect = Float.parseFloat( st.nextToken() );
		float fov = -1;
		if (cnt > 11)
			fov = Float.parseFloat( st.nextToken() );

		// 3D data is taken only from the map as IDTF bytes; there is no file fallback.
		Object o = mPdfData.get(objectKey);
		if (o != null && o instanceof byte[]) {
			try {
				// U3Dファイルに変換されたIDTFファイルが戻される
				File uFile = convertIDTF((byte[])o);
				if (uFile == null) {
					return null;
				}
				AbstFile af = new AbstFile();
				// The U3D bytes are copied into memory before the temporary file is deleted.
				af.InputStreamToBuffer(uFile);
				uFile.delete();
				return new Path3D(
						af.getData(), x, y, w, h, depth, backColor, aspect, fov);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;		
	}
	/**
	 * クリッピング領域を設定するコマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 *<R>
	 *	<B>３．戻り値</B>
	 *		<b>・</b>        生成したPathClipオブジェクト
	 */
	protected Path createClip(String cmd) {
		StringTokenizer	st = new StringTokenizer(cmd, ", ");
		// Exactly five tokens: command and two corners, normalised as for images.
		if (st.countTokens() == 5) {
			st.nextToken();								// コマンド名は読み飛ばし
			float x1 = Float.parseFloat( st.nextToken() );
			float y1 = Float.parseFloat( st.nextToken() );
			float x2 = Float.parseFloat( st.nextToken() );
			float y2 = Float.parseFloat( st.nextToken() );
			float x = x1 < x2 ? x1 : x2;
			float y = y1 < y2 ? y1 : y2;
			return new PathClip(x, y, Math.abs(x2 - x1), Math.abs(y2 - y1));
		} else return null;
	}
	/**
	 * クリッピング解除コマンドを生成します。
	 * @param cmd PDF出力コマンド
	 *<R>
	 *	<B>２．引数</B>
	 *		<b>・cmd</b>        コマンド文字列
	 *<R>
	 *	<B>３．戻り値</B>
	 *		<b>・</b>        生成したPathClipオブジェクト
	 */
	protected Path createUnclip(String cmd) {
		StringTokenizer	st = new StringTokenizer(cmd, ", ");
		// Only the bare word "unclip" produces the clip-release path.
		if (st.countTokens() == 1) {
			return new PathClip();
		} else return null;
	}
	/**
	 * イメージを取得します。
	 * @param name	イメージ名
	 * @return PdfCommandImage
	 */
	protected Object getImage(String name) {
		String path = getImagePath(name);
		if (path == null) return null;
		// The file is not checked for existence here.
		return new PdfCommandImage(path);
	} 
	protected String getImagePath(String name) {
		if (name == null) return null;
		// IMAGE_DIRECTORY is inherited from the superclass.
		String dir = mBase + File.separator + IMAGE_DIRECTORY + File.separator;
		// Names resolving outside the image directory give null, which callers treat as a missing
		// image.
		if (!isInsideDirectory(dir, dir + name)) return null;	// イメージディレクトリの外は読まない
		return dir + name; 
	}
	/**
	 * ベクトルからパスを描写します。
	 * @param contents	描写対象のコンテンツ
	 * @param formats	書式を持つベクトル
	 * @param items		アイテムを持つベクトル
	 * @param vec		パスを持つベクトル
	 */
	protected void drawPaths(Contents contents, Vector formats, Vector items, Vector vec) {
		// Attributes are applied before any drawing, then formats, items and other paths are drawn
		// in that fixed order, keeping command order only within each group.
		setAttribute(formats, items);
		for (int i = 0; i < formats.size(); ++i) {
			((Format)formats.elementAt(i)).draw(contents);
		}
		for (int i = 0; i < items.size(); ++i) {
			((Item)items.elementAt(i)).draw(contents);
		}
		for (int i = 0; i < vec.size(); ++i) {
			((Path)vec.elementAt(i)).draw(contents);
		}
	}
	/**
	 * アイテムに対して書式の属性を設定します。
	 * @param formats	書式
	 * @param items		アイテム
	 */
	protected void setAttribute(Vector formats, Vector items) {
		// Every format whose name matches is consulted, so when several match, the last one that
		// defines the item's attribute wins; unmatched items keep their own attributes.
		for (int j = 0; j < items.size(); ++j) {
			Item item = (Item)items.elementAt(j);
			for (int i = 0; i < formats.size(); ++i) {
				Format form = (Format)formats.elementAt(i);
				if (form.getFormatName().equals(item.getFormatName())) {
					ItemAttribute atrb = form.getItemAttribute(item.getItemName()); 
					if (atrb != null) item.setAttribute(atrb);
				}
			}
		}
	}
	/**
	 * IDTFをU3Dに変換する
	 * @param idtfData	idtfデータ
	 * @return インポートに利用するファイル
	 */
	protected File convertIDTF(byte[] idtfData) {
		
		// The converter path is read from the properties resource on first use.
		if(mIDTFConverter == null) {
			loadProp();
		}
		
		// Without a configured converter the 3D command is dropped rather than failing the PDF.
		if(mIDTFConverter == null || mIDTFConverter.length() == 0) {
			return null;
		}
		
		File inFile = null;
		File outFile = null;
		boolean converted = false;
		try {
			File tmpDir;
			// Temporary files go to the work directory, or to the output directory when none was
			// given.
			if(mTempDir == null) { tmpDir = new File(mOutputDir); }
			else { tmpDir = new File(mTempDir); }
			// createTempFile picks unique names, so parallel conversions in one directory do not
			// collide.
			inFile = File.createTempFile("3dAnot-", ".idtf", tmpDir); 
			outFile = File.createTempFile("3dAnot-", ".u3d", tmpDir);
			
			// Create IDTF file
			OutputStream os = new FileOutputStream(inFile);
			os.write(idtfData);
			os.close();
			
			// Convert file
			String[] cmdarray = new String[5];
			cmdarray[0] = mIDTFConverter;
			cmdarray[1] = "-input";
			cmdarray[2] = inFile.getAbsolutePath();
			cmdarray[3] = "-output";
			cmdarray[4] = outFile.getAbsolutePath();
			File idtfCommand = new File(mIDTFConverter);
			// The converter runs from its own directory; a bare name has no parent, and a null
			// directory makes exec use the current working directory.
			File parentDir = idtfCommand.getParentFile();
			Process p = Runtime.getRuntime().exec(cmdarray, null, parentDir);
			
			// Handling stream
			StreamGobbler errGobbler = new StreamGobbler(p.getErrorStream(), "ERROR");
			StreamGobbler outGobbler = new StreamGobbler(p.getInputStream(), "OUTPUT");
			errGobbler.start();
			outGobbler.start();
			
			int exitCode = p.waitFor();
			// Setting converted keeps the U3D file past the finally block; create3D deletes it
			// after reading.
			if(exitCode == 0) {
				converted = true;
				return outFile;
			} else {
				return null;
			}
		} catch (IOException ioe) {
			// Checked failures are rethrown unchecked, so convertIDTF itself only ever returns a
			// file or null.
			throw new RuntimeException("IDTF covnvert exception", ioe);
		} catch (InterruptedException ie) {
			throw new RuntimeException("IDTF convert exception", ie);
		} finally {
			// 変換したU3Dファイルは呼び出し側が読んでから消す
			if (inFile != null) inFile.delete();
			// The IDTF input is always removed; the output only when conversion did not succeed.
			if (outFile != null && !converted) outFile.delete();
		}
	}
	/**
	 * プロパティファイルからコンバータのパスを読み込みます
	 */
	protected void loadProp() {
		try {
			// When the resource is absent the stream is null, load throws, the exception is
			// swallowed and mIDTFConverter stays null.
			InputStream is = getClass().getClassLoader().getResourceAsStream("nh3dpdf.properties");
			Properties prop = new Properties();
			prop.load(is);
			is.close();
			// An absent key also leaves null, so convertIDTF tries again on the next 3D command.
			mIDTFConverter = prop.getProperty("nh3d.pdf.idtfconverter");
			
		} catch (Exception e) {
		}
	}
}
