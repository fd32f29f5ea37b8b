/*
 * Turns one text command line into a Path by dispatching on its first token. The line and shape
 * commands are read here token by token, while image, jpeg and 3d are left to subclass hooks.
 * Shared readers (colour, fill flag, line style) consume tokens in a fixed order, so each
 * command's field order must match the order of calls. Line style always comes last because its
 * dash pattern consumes every remaining number. createMultiPath builds a PathMulti from a
 * multi-line free-path block using the same readers.
 */
package option.io.pdfcommon.command;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import option.io.pdfcommon.path.DashPattern;
import option.io.pdfcommon.path.LineStyle;
import option.io.pdfcommon.path.Path;
import option.io.pdfcommon.path.PathArc;
import option.io.pdfcommon.path.PathImage;
import option.io.pdfcommon.path.PathLine;
import option.io.pdfcommon.path.PathLink;
import option.io.pdfcommon.path.PathMulti;
import option.io.pdfcommon.path.PathPolygon;
import option.io.pdfcommon.path.PathSegment;
import option.io.pdfcommon.path.PathShading;
import option.io.pdfcommon.path.PathText;

/**
 * 描写コマンド1行（単位はmm、原点は左下）を解析してPathを作るクラスです。
 */
public abstract class PdfDrawCommandParser {

	/** 画像ファイルを置くディレクトリ（ベースディレクトリの下） */
	public static final String IMAGE_DIRECTORY = "image";

	/** 自由パスの各行のコマンドとPDFの演算子 */
	private static final Map<String, String> SEGMENTS = new HashMap<String, String>();
	static {
		// Maps free-path keywords to the PDF path operators that PathSegment is given.
		SEGMENTS.put("moveto", "m");
		SEGMENTS.put("lineto", "l");
		SEGMENTS.put("bezier1", "c");
		SEGMENTS.put("close", "h");
	}

	protected String			mBase;				// ベースディレクトリ

	/**
	 * コンストラクタ
	 * @param base ベースディレクトリ
	 */
	public PdfDrawCommandParser(String base) {
		mBase = base;
	}

	/**
	 * 描写コマンドを解析します。
	 * @param cmd	描写コマンド
	 * @return 生成されたパスデータ、未知のコマンドやコメント（#）ならnull
	 */
	public Path parseDrawCommand(String cmd) {
		StringTokenizer st = new StringTokenizer(cmd, ", ");
		// A blank line yields null. A comment line such as "#..." also yields null because its
		// first token matches no command.
		if (!st.hasMoreTokens()) return null;
		String type = st.nextToken().trim();
		if (type.equals("line")) {
			float x1 = nextFloat(st), y1 = nextFloat(st), x2 = nextFloat(st), y2 = nextFloat(st);
			Color color = parseColor(st);
			return new PathLine(x1, y1, x2, y2, parseLineStyle(st), color);
		} else if (type.equals("rect")) {
			float x1 = nextFloat(st), y1 = nextFloat(st), x2 = nextFloat(st), y2 = nextFloat(st);
			Color color = parseColor(st);
			boolean fill = parseFill(st);
			// The two given corners are expanded to four points in the order (x1,y1), (x2,y1),
			// (x2,y2), (x1,y2).
			return new PathPolygon(new float[] { x1, y1, x2, y1, x2, y2, x1, y2 }, parseLineStyle(st), color, fill);
		} else if (type.equals("polygon")) {
			Color color = parseColor(st);
			boolean fill = parseFill(st);
			// The point count comes before the coordinates; a count of 3 reads 6 numbers as x, y
			// pairs.
			float[] points = new float[Integer.parseInt(st.nextToken()) * 2];
			for (int i = 0; i < points.length; i++) points[i] = nextFloat(st);
			return new PathPolygon(points, parseLineStyle(st), color, fill);
		} else if (type.equals("arc")) {
			float x = nextFloat(st), y = nextFloat(st), w = nextFloat(st), h = nextFloat(st);
			float start = nextFloat(st), angle = nextFloat(st);
			Color color = parseColor(st);
			boolean fill = parseFill(st);
			return new PathArc(x, y, w, h, start, angle, parseLineStyle(st), color, fill);
		} else if (type.equals("text")) {
			// The full line is passed on because text fields are separated by '#' and '*', not by
			// the tokenizer's delimiters.
			return createText(cmd);
		} else if (type.equals("image")) {
			return createImage(cmd);
		} else if (type.equals("jpeg")) {
			return createJpegImage(cmd);
		} else if (type.equals("3d")) {
			return create3D(cmd);
		} else if (type.equals("link")) {
			String url = st.nextToken();
			float x1 = nextFloat(st), y1 = nextFloat(st), x2 = nextFloat(st), y2 = nextFloat(st);
			// The corners are normalised, so (10,20)-(5,30) becomes x=5, y=20, width=5, height=10.
			// The next number is the border width.
			return new PathLink(url, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1),
					nextFloat(st));
		} else if (type.equals("shadingdef")) {
			String name = st.nextToken();
			float[] coords = { nextFloat(st), nextFloat(st), nextFloat(st), nextFloat(st) };
			Color color0 = parseColor(st);
			// The start colour is read before the end colour because the colours come in that
			// order on the line.
			return new PathShading(name, coords, color0, parseColor(st));
		}
		return null;
	}

	/**
	 * 文字列コマンド text #TEXT#x*y*font*size*r*g*b*center*style*skew*rotate*width*type*embed
	 * を解析します。5番目以降の項目がなければ既定値（0、type は空）とします。
	 * @param cmd	コマンド
	 * @return 生成されたPathText、x, y, font, size がなければnull
	 */
	protected PathText createText(String cmd) {
		// The text is whatever lies between the first two '#' characters. The '*'-separated fields
		// after the second '#' follow the order in the method comment.
		int start = cmd.indexOf('#');
		int end = cmd.indexOf('#', start + 1);
		if (start < 0 || end < 0) return null;
		// A limit of -1 keeps trailing empty fields, so f.length counts every '*'-separated field
		// that was written.
		String[] f = cmd.substring(end + 1).trim().split("\\*", -1);
		if (f.length < 4) return null;
		// For "text #Hi#10*20*Mincho*5", x is 10, y is 20, the font is Mincho and the size is 5.
		// The colour is black (0,0,0), all later numbers are 0, type is "" and embed is false.
		PathText text = new PathText(cmd.substring(start + 1, end), field(f, 0), field(f, 1), f[2], field(f, 3),
				new Color((int) field(f, 4), (int) field(f, 5), (int) field(f, 6)), (int) field(f, 7),
				(int) field(f, 8), field(f, 9), field(f, 10), field(f, 11), f.length > 12 ? f[12].trim() : "",
				field(f, 13) == 1);
		// Records how many fields were actually given, so a PathText can tell a missing field from
		// an explicit 0.
		text.setParamCount(f.length);
		return text;
	}

	private static float field(String[] fields, int i) {
		// A field index past the end yields 0. This default is what makes the later fields
		// optional.
		return i < fields.length ? Float.parseFloat(fields[i].trim()) : 0;
	}

	/**
	 * 画像コマンド image,NAME,iw,ih,x1,y1,x2,y2,slant を解析します。
	 */
	protected abstract PathImage createImage(String cmd);

	/**
	 * JPEG画像コマンド jpeg,NAME,iw,ih,x1,y1,x2,y2,slant を解析します。
	 */
	protected abstract Path createJpegImage(String cmd);

	/**
	 * 3D表示コマンドを解析します。
	 */
	protected abstract Path create3D(String cmd);

	/**
	 * 自由パスのブロック（path,start ... path,end の各行）を解析します。
	 * @param cmd	改行で区切られたコマンド
	 * @return 生成されたPathMulti
	 */
	protected Path createMultiPath(String cmd) {
		PathMulti multi = new PathMulti();
		// Splitting on runs of CR and LF skips empty lines between commands.
		for (String line : cmd.split("[\r\n]+")) {
			StringTokenizer st = new StringTokenizer(line, ", ");
			if (!st.hasMoreTokens()) continue;
			String type = st.nextToken().trim();
			String operator = SEGMENTS.get(type);
			if (operator != null) {
				// Every remaining number on the line becomes the operand list; "lineto, 10, 20"
				// gives operator l with (10, 20).
				multi.addPath(new PathSegment(operator, parseNumbers(st)));
			} else if (type.equals("fill")) {
				// A fill line reads the colour first and then an integer winding rule.
				multi.addDrawFlag(PathMulti.IS_FILL_PATH);
				multi.setFillColor(parseColor(st));
				multi.setWindingRule(Integer.parseInt(st.nextToken()));
			} else if (type.equals("stroke")) {
				multi.addDrawFlag(PathMulti.IS_DRAW_PATH);
				multi.setStrokeColor(parseColor(st));
				multi.setLineStyle(parseLineStyle(st));
			} else if (type.equals("shade")) {
				multi.addDrawFlag(PathMulti.IS_SHADE_PATH);
			}
		}
		return multi;
	}

	/**
	 * 色 r,g,b（0..255）を読みます。
	 */
	protected Color parseColor(StringTokenizer st) {
		int r = Integer.parseInt(st.nextToken());
		int g = Integer.parseInt(st.nextToken());
		return new Color(r, g, Integer.parseInt(st.nextToken()));
	}

	/**
	 * 塗り（0 または 1）を読みます。
	 */
	protected boolean parseFill(StringTokenizer st) {
		return Integer.parseInt(st.nextToken()) != 0;
	}

	/**
	 * 残りの数値を破線パターンとして読みます。
	 */
	protected float[] parseLinePattern(StringTokenizer st) {
		// This is protected so subclasses can read the pattern differently. By default it consumes
		// all remaining tokens, possibly none, giving an empty pattern.
		return parseNumbers(st);
	}

	/**
	 * 線の幅と破線パターンを読みます。
	 */
	private LineStyle parseLineStyle(StringTokenizer st) {
		// The width comes first; everything after it on the line belongs to the dash pattern.
		float width = nextFloat(st);
		return new LineStyle(width, new DashPattern(parseLinePattern(st)));
	}

	private static float[] parseNumbers(StringTokenizer st) {
		// countTokens is taken before reading, so the array holds exactly the tokens that were
		// left.
		float[] numbers = new float[st.countTokens()];
		for (int i = 0; i < numbers.length; i++) numbers[i] = nextFloat(st);
		return numbers;
	}

	private static float nextFloat(StringTokenizer st) {
		return Float.parseFloat(st.nextToken());
	}
}
