/*
 * Accumulates one page's content stream as PDF operators in a byte buffer, along with the page's
 * resource dictionary and annotation array. Drawing methods take mm with a lower-left origin.
 * setDefaultCoor emits a single scale from mm to points, and saveState brackets each shape in q/Q
 * while restoring the tracked colours and line style. Images, shadings, patterns, fonts and
 * annotation objects are registered through the owning PdfDrawer and named in the resources. write
 * sets the buffered bytes as the stream just before output, so all drawing must happen before
 * write.
 */
package option.io.pdfcommon.document;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import option.io.pdfcommon.font.PdfFont;
import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.path.LineStyle;
import option.io.pdfcommon.path.PdfDrawer;
import option.io.pdfcommon.util.PdfMetrices;
import option.io.pdfcommon.util.PdfRect;
import option.io.pdfcommon.util.PdfUtil;

/**
 * 1ページの内容（コンテンツストリーム）と、そのリソース、注釈です。
 * 座標と長さはmm（原点は左下、yは上向き）で受け取ります。
 */
public class Contents extends PdfIndirectObject {

	/** 1mmあたりのポイント数 */
	public static final float MM = 72 / 25.4f;

	/** 斜体の傾き（度） */
	private static final float ITALIC_ANGLE = 15;

	/**
	 * The owning document, used to add objects and to look up fonts, shadings and patterns.
	 */
	private PdfDrawer				mDrawer;		// 文書
	private ByteArrayOutputStream	mBuffer = new ByteArrayOutputStream();
	private boolean					mIsCompress;	// 圧縮するかどうか
	/**
	 * Ensures the mm scale is emitted only once. A second cm would scale on top of the first.
	 */
	private boolean					mIsDefaultCoor;	// mm座標系を設定したかどうか
	private PdfDictionary			mResources = new PdfDictionary();
	private PdfArray				mAnnots = new PdfArray();
	private PdfUtil					mUtil = new PdfUtil();
	/**
	 * While the state is 4, a q is open, and the colours and line style saved before it will be
	 * restored on leaving.
	 */
	private int						mState;			// 0: 初期状態、4: パス作成中
	/**
	 * Counts q operators opened by clip and not yet closed by unclip.
	 */
	private int						mClipDepth;		// 有効なクリップの数
	private Color					mFillColor, mStrokeColor, mSavedFillColor, mSavedStrokeColor;
	private LineStyle				mLStyle, mSavedLStyle;

	/**
	 * @param drawer このページを持つ文書
	 */
	public Contents(PdfDrawer drawer) {
		mDrawer = drawer;
	}

	/**
	 * 圧縮設定
	 * @param f 圧縮するかどうか
	 */
	public void setFlagCompress(boolean f) {
		mIsCompress = f;
	}

	/**
	 * @return ページのリソース辞書
	 */
	public PdfDictionary getResources() {
		return mResources;
	}

	/**
	 * @return ページの注釈の配列
	 */
	public PdfArray getAnnots() {
		return mAnnots;
	}

	@Override
	public void write(PdfOutFile out) {
		// The stream is rebuilt from the whole buffer on every write, with compression decided at
		// that moment.
		setStream(mBuffer.toByteArray(), mIsCompress);
		super.write(out);
	}

	private void print(String s) {
		// ISO-8859-1 writes one byte per char. Operators and numbers are ASCII, and text goes in
		// as hex, so no multi-byte output reaches the stream.
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		mBuffer.write(b, 0, b.length);
	}

	private String num(float f) {
		return mUtil.formatPrint(f);
	}

	private String color(Color c) {
		// Scales each 0..255 component to 0..1, so (255, 0, 128) becomes 1, 0, 0.50196 (as
		// formatted by formatPrint).
		return num(c.getRed() / 255f) + " " + num(c.getGreen() / 255f) + " " + num(c.getBlue() / 255f);
	}

	private void addResource(PdfName category, String name, String reference) {
		// Creates each category dictionary on first use, such as /Font or /XObject. A repeated
		// name in the same category replaces the earlier reference.
		PdfDictionary dict = (PdfDictionary) mResources.get(category);
		if (dict == null) {
			dict = new PdfDictionary();
			mResources.put(category, dict);
		}
		dict.put(new PdfName(name), reference);
	}

	private void addAnnotation(PdfDictionary dict) {
		dict.put(TYPE, new PdfName("Annot"));
		// The annotation becomes its own indirect object, and only its reference goes into
		// /Annots.
		mAnnots.addElement(mDrawer.addObject(new PdfIndirectObject(dict)).getReference());
	}

	/**
	 * mmの矩形をポイントの矩形にします。
	 */
	private static PdfRect toPoint(PdfRect rect) {
		// Annotation rectangles live in default user space (points), outside the content stream's
		// cm, so they are converted here; 10 mm becomes about 28.35 pt.
		return new PdfRect(rect.getX() * MM, rect.getY() * MM, rect.getWidth() * MM, rect.getHeight() * MM);
	}

	/**
	 * 座標系をmm（原点は左下）にします。
	 */
	public void setDefaultCoor() {
		if (!mIsDefaultCoor) {
			// MM is 72/25.4, about 2.8346, so every later coordinate in the stream is read as mm.
			print(num(MM) + " 0 0 " + num(MM) + " 0 0 cm\n");
			mIsDefaultCoor = true;
		}
	}

	/**
	 * @return 状態（0: 初期状態、4: パス作成中）
	 */
	public int getState() {
		return mState;
	}

	/**
	 * 状態を変えます。4に入るときグラフィックス状態を保存し、4から出るとき元に戻します。
	 * @param state 状態
	 */
	public void saveState(int state) {
		// Only a transition into or out of 4 writes q or Q, so repeated saveState(4) calls do not
		// nest.
		if (state == 4 && mState != 4) {
			print("q\n");
			mSavedFillColor = mFillColor;
			mSavedStrokeColor = mStrokeColor;
			mSavedLStyle = mLStyle;
		} else if (state != 4 && mState == 4) {
			print("Q\n");
			mFillColor = mSavedFillColor;
			mStrokeColor = mSavedStrokeColor;
			mLStyle = mSavedLStyle;
		}
		mState = state;
	}

	public Color getFillColor() {
		return mFillColor;
	}

	/**
	 * 塗りの色を設定します。
	 * @param color 色（nullなら書かない）
	 */
	public void setFillColor(Color color) {
		mFillColor = color;
		if (color != null) print(color(color) + " rg\n");
	}

	public Color getStrokeColor() {
		return mStrokeColor;
	}

	/**
	 * 線の色を設定します。
	 * @param color 色（nullなら書かない）
	 */
	public void setStrokeColor(Color color) {
		mStrokeColor = color;
		if (color != null) print(color(color) + " RG\n");
	}

	public LineStyle getLStyle() {
		return mLStyle;
	}

	/**
	 * 線のスタイル（幅と破線）を設定します。
	 * @param style 線のスタイル（nullなら書かない）
	 */
	public void setLStyle(LineStyle style) {
		mLStyle = style;
		// The line style's string form is written directly as operators, one line per style.
		if (style != null) print(style + "\n");
	}

	/**
	 * パスに線分を加えます。
	 * @param operator	演算子（m, l, c, h）
	 * @param points	座標 x, y の並び
	 */
	public void appendPath(String operator, float[] points) {
		StringBuilder sb = new StringBuilder();
		// Writes the operands and then the operator; for example "m" with (10, 20) writes "10 20
		// m" (numbers formatted by formatPrint).
		for (float p : points) sb.append(num(p)).append(' ');
		print(sb.append(operator).append('\n').toString());
	}

	private void appendPolygons(float[][] paths) {
		for (float[] points : paths) {
			// The first pair of each polygon starts a subpath and later pairs extend it. A
			// trailing odd coordinate is ignored, and each subpath is closed with h.
			for (int i = 0; i + 1 < points.length; i += 2) {
				appendPath(i == 0 ? "m" : "l", new float[] { points[i], points[i + 1] });
			}
			print("h\n");
		}
	}

	/**
	 * パスを塗ります。
	 * @param nonZero trueならnonzero、falseならeven-oddの規則
	 */
	public void fillPath(boolean nonZero) {
		print(nonZero ? "f\n" : "f*\n");
	}

	/**
	 * パスの線を引きます。
	 */
	public void strokePath() {
		print("S\n");
	}

	/**
	 * パスを塗り、線を引きます。
	 * @param nonZero trueならnonzero、falseならeven-oddの規則
	 */
	public void fillAndStrokePath(boolean nonZero) {
		print(nonZero ? "B\n" : "B*\n");
	}

	/**
	 * パスで描写範囲を限ります。
	 */
	public void clipPath() {
		print("W n\n");
	}

	/**
	 * 線を書きます。
	 */
	public void writeLine(float x1, float y1, float x2, float y2, LineStyle style, Color color) {
		setDefaultCoor();
		saveState(4);
		setStrokeColor(color);
		setLStyle(style);
		appendPath("m", new float[] { x1, y1 });
		appendPath("l", new float[] { x2, y2 });
		strokePath();
		saveState(0);
	}

	/**
	 * 複数の多角形を1つのパスとして書きます（重なりはeven-oddで抜けます）。
	 */
	public void writeGroupPolygon(float[][] paths, LineStyle style, Color color, boolean fill) {
		setDefaultCoor();
		saveState(4);
		setStrokeColor(color);
		setLStyle(style);
		if (fill) setFillColor(color);
		appendPolygons(paths);
		// B* uses the even-odd rule, so an inner polygon inside an outer one shows up as a hole.
		if (fill) fillAndStrokePath(false);
		else strokePath();
		saveState(0);
	}

	/**
	 * 多角形の内側にシェーディングを描きます。
	 */
	public void writeShadingGroupPolygon(float[][] paths, String name) {
		// An undefined shading draws nothing and writes no state change. Registration also puts
		// the shading into this page's resources.
		if (!registerShading(name)) return;
		setDefaultCoor();
		saveState(4);
		appendPolygons(paths);
		// W* n makes the polygons an even-odd clip without painting them. The sh that follows
		// fills only that area, and saveState(0)'s Q removes the clip again.
		print("W* n\n");
		shading(name);
		saveState(0);
	}

	/**
	 * 多角形をシェーディングパターンで塗ります。
	 */
	public void writePatternedGroupPolygon(float[][] paths, String name) {
		PdfIndirectObject pattern = mDrawer.getPattern(name);
		if (pattern == null) return;
		addResource(PATTERN, name, pattern.getReference());
		setDefaultCoor();
		saveState(4);
		// Selects the Pattern colour space and the named pattern as fill colour inside q, so the
		// change is undone by Q.
		print("/Pattern cs " + new PdfName(name) + " scn\n");
		appendPolygons(paths);
		fillPath(false);
		saveState(0);
	}

	/**
	 * 文書に軸シェーディングを定義します。色0の点(x0,y0)から色1の点(x1,y1)へ変わります。
	 * @param name		シェーディング名
	 * @param coords	x0, y0, x1, y1（mm）
	 * @param color0	始点の色
	 * @param color1	終点の色
	 */
	public void defineShading(String name, float[] coords, Color color0, Color color1) {
		// A type 2 function with N = 1 blends linearly from C0 to C1 over 0..1. The axial shading
		// maps that blend along the line from (x0,y0) to (x1,y1), and Extend continues the end
		// colours beyond both ends.
		PdfDictionary function = new PdfDictionary();
		function.put(new PdfName("FunctionType"), 2);
		function.put(new PdfName("Domain"), "[0 1]");
		function.put(new PdfName("C0"), "[" + color(color0) + "]");
		function.put(new PdfName("C1"), "[" + color(color1) + "]");
		function.put(new PdfName("N"), 1);
		PdfDictionary dict = new PdfDictionary();
		dict.put(new PdfName("ShadingType"), 2);
		dict.put(new PdfName("ColorSpace"), new PdfName("DeviceRGB"));
		dict.put(new PdfName("Coords"), "[" + num(coords[0]) + " " + num(coords[1]) + " " + num(coords[2]) + " "
				+ num(coords[3]) + "]");
		dict.put(new PdfName("Function"), function);
		dict.put(new PdfName("Extend"), "[true true]");
		mDrawer.putShading(name, new PdfIndirectObject(dict));
	}

	/**
	 * シェーディングをページのリソースに加えます。
	 * @param name シェーディング名
	 * @return 定義されていればtrue
	 */
	public boolean registerShading(String name) {
		PdfIndirectObject shading = mDrawer.getShading(name);
		if (shading != null) addResource(SHADING, name, shading.getReference());
		return shading != null;
	}

	/**
	 * シェーディングを描きます（定義されていなければ何もしません）。
	 * @param name シェーディング名
	 */
	public void shading(String name) {
		// Writes sh only when the name is defined; it does not add the resource, which
		// registerShading does.
		if (mDrawer.getShading(name) != null) print(new PdfName(name) + " sh\n");
	}

	/**
	 * 楕円の弧を書きます。角度は度で、反時計回りです。
	 * @param x, y, width, height	楕円を囲む矩形
	 * @param fill	塗るなら中心までの扇形
	 */
	public void writeArc(float x, float y, float width, float height, float startAngle, float angle, LineStyle style,
			Color color, boolean fill) {
		setDefaultCoor();
		saveState(4);
		setStrokeColor(color);
		setLStyle(style);
		if (fill) setFillColor(color);
		Arc2D arc = new Arc2D.Float(x, y, width, height, startAngle, angle, fill ? Arc2D.PIE : Arc2D.OPEN);
		// Arc2D counts angles with y downwards, so the arc is flipped about its centre.
		PathIterator it = arc.getPathIterator(new AffineTransform(1, 0, 0, -1, 0, 2 * y + height));
		float[] c = new float[6];
		for (; !it.isDone(); it.next()) {
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				appendPath("m", new float[] { c[0], c[1] });
				break;
			case PathIterator.SEG_LINETO:
				appendPath("l", new float[] { c[0], c[1] });
				break;
			case PathIterator.SEG_CUBICTO:
				// c is reused by currentSegment on every step, so its six values are cloned before
				// being handed off.
				appendPath("c", c.clone());
				break;
			case PathIterator.SEG_CLOSE:
				print("h\n");
				break;
			}
		}
		// The nonzero rule is used here since a pie slice does not overlap itself.
		if (fill) fillAndStrokePath(true);
		else strokePath();
		saveState(0);
	}

	/**
	 * 文字列を書きます。
	 * @param text		文字列
	 * @param x, y		基準点（mm）
	 * @param fontName	フォント名
	 * @param size		文字サイズ（mm）
	 * @param center	0: xから、1: xを中心に、2: xまで
	 * @param style		1: 太字、2: 斜体、3: 両方
	 * @param skew		傾き（度）
	 * @param rotate	回転（度）
	 * @param width		type が spaceX のとき、文字列の幅（mm）
	 * @param type		spaceX なら文字間を広げて width に合わせる
	 * @param embed		フォントを埋め込むかどうか
	 */
	public void writeText(String text, float x, float y, String fontName, float size, Color color, int center,
			int style, float skew, float rotate, float width, String type, boolean embed) {
		if (text == null || text.length() == 0) return;
		PdfFont font = mDrawer.getFont(fontName, embed);
		addResource(FONT, font.getName().getName(), font.getReference());
		// The text is recorded in the font's CMap stream so that the font's mapping covers these
		// characters.
		font.getCmapStream().addText(text, font.getEncoding());

		// Glyph widths are in thousandths of the size; size 5 with a summed width of 2000 gives 10
		// mm.
		float textWidth = size * font.stringWidth(text) / 1000;
		float spacing = 0;
		if ("spaceX".equals(type) && text.length() > 1) {
			// The extra width is spread over the gaps between characters; width 12, natural width
			// 10 and 3 characters give 1 mm per gap.
			spacing = (width - textWidth) / (text.length() - 1);
			textWidth = width;
		}
		PdfMetrices metrices = new PdfMetrices(PdfMetrices.TEXT_TYPE);
		metrices.setTranslation(x, y);
		if (rotate != 0) metrices.setRotation(rotate);
		// Bit 2 of style adds the fixed italic angle on top of any explicit skew, so skew 5 in
		// italic gives 20 degrees.
		float slant = skew + ((style & 2) != 0 ? ITALIC_ANGLE : 0);
		if (slant != 0) metrices.setSkew(0, slant);

		setDefaultCoor();
		saveState(4);
		setFillColor(color);
		if ((style & 1) != 0) {
			// 太字は輪郭も同じ色で描く
			setStrokeColor(color);
			// The bold outline is 3% of the size, so size 10 gets a 0.3 mm stroke.
			setLStyle(new LineStyle(size * 0.03f));
		}
		// Rendering mode 2 (2 Tr) fills and then strokes each glyph, which thickens bold text.
		print("BT\n" + font.getName() + " " + num(size) + " Tf\n" + ((style & 1) != 0 ? "2 Tr\n" : "") + metrices);
		// Center 1 shifts left by half the width and center 2 by the full width; width 10 gives −5
		// or −10. The shift is applied after the matrix, so it follows any rotation.
		if (center == 1 || center == 2) print(num(-textWidth * center / 2) + " 0 Td\n");
		if (spacing != 0) print(num(spacing) + " Tc\n");
		// Hex encoding keeps the encoded bytes intact whatever they are, since nothing has to be
		// escaped.
		print("<" + PdfUtil.toHexString(font.getEncoding().encode(text)) + "> Tj\nET\n");
		saveState(0);
	}

	/**
	 * RGB画像を書きます。
	 * @param pixels	ARGBの画素
	 * @param width, height	画素数
	 * @param x, y, outputWidth, outputHeight	出力する矩形（mm）
	 * @param angle	回転（度）
	 */
	public void writeImage(int[] pixels, int width, int height, float x, float y, float outputWidth,
			float outputHeight, float angle) {
		// Missing, empty or short pixel arrays draw nothing, so the RGB loop never reads past the
		// end.
		if (pixels == null || width <= 0 || height <= 0 || pixels.length < width * height) return;
		byte[] rgb = new byte[width * height * 3];
		for (int i = 0; i < width * height; i++) {
			// Keeps the red, green and blue bytes of each ARGB value and drops alpha; 0xFF336699
			// becomes 0x33, 0x66, 0x99.
			rgb[i * 3] = (byte) (pixels[i] >> 16);
			rgb[i * 3 + 1] = (byte) (pixels[i] >> 8);
			rgb[i * 3 + 2] = (byte) pixels[i];
		}
		PdfIndirectObject image = createImage(width, height, "DeviceRGB");
		image.setStream(rgb, mIsCompress);
		drawImage(image, x, y, outputWidth, outputHeight, angle);
	}

	/**
	 * JPEG画像をそのまま（DCTDecode）書きます。
	 */
	public void writeJpegImage(byte[] data, int width, int height, float x, float y, float outputWidth,
			float outputHeight, float angle) {
		int[] frame = PdfUtil.readJpegFrame(data);
		if (frame == null) return;
		PdfIndirectObject image = createImage(width, height,
				frame[2] == 1 ? "DeviceGray" : frame[2] == 4 ? "DeviceCMYK" : "DeviceRGB");
		// The JPEG bytes go in unchanged and uncompressed, and the DCTDecode filter lets the
		// viewer decode them.
		image.setStream(data, false);
		image.getDictionary().put(FILTER, new PdfName("DCTDecode"));
		drawImage(image, x, y, outputWidth, outputHeight, angle);
	}

	private PdfIndirectObject createImage(int width, int height, String colorSpace) {
		PdfDictionary dict = new PdfDictionary();
		dict.put(TYPE, XOBJECT);
		dict.put(SUBTYPE, new PdfName("Image"));
		dict.put(new PdfName("Width"), width);
		dict.put(new PdfName("Height"), height);
		dict.put(new PdfName("ColorSpace"), new PdfName(colorSpace));
		dict.put(new PdfName("BitsPerComponent"), 8);
		return mDrawer.addObject(new PdfIndirectObject(dict));
	}

	private void drawImage(PdfIndirectObject image, float x, float y, float outputWidth, float outputHeight,
			float angle) {
		// The object number makes the name unique within the page, such as Im12 for object 12.
		String name = "Im" + image.getObjectNumber();
		addResource(XOBJECT, name, image.getReference());
		PdfMetrices metrices = new PdfMetrices(PdfMetrices.IMAGE_TYPE);
		metrices.setTranslation(x, y);
		if (angle != 0) metrices.setRotation(angle);
		// The image is painted in a unit square, so the matrix scale sets its output size in mm.
		metrices.setScale(outputWidth, outputHeight);
		setDefaultCoor();
		// The image's own q/Q keeps its matrix from affecting later drawing, independent of
		// saveState.
		print("q\n" + metrices + "/" + name + " Do\nQ\n");
	}

	/**
	 * 矩形で以後の描写範囲を限ります。
	 */
	public void clip(float x, float y, float width, float height) {
		setDefaultCoor();
		// The q opened here stays open until unclip, so everything drawn in between is limited to
		// the rectangle.
		print("q\n" + num(x) + " " + num(y) + " " + num(width) + " " + num(height) + " re\n");
		clipPath();
		mClipDepth++;
	}

	/**
	 * 最後のクリップを解除します。
	 */
	public void unclip() {
		// Extra unclip calls are ignored, so the stream never gets a Q without a matching q.
		if (mClipDepth > 0) {
			print("Q\n");
			mClipDepth--;
		}
	}

	/**
	 * URIへのリンク注釈を加えます。
	 * @param url		リンク先
	 * @param rect		範囲（mm）
	 * @param border	枠線の幅
	 */
	public void writeLink(String url, PdfRect rect, float border) {
		PdfDictionary action = new PdfDictionary();
		action.put(new PdfName("S"), new PdfName("URI"));
		// Backslashes and parentheses are escaped before text encoding, so "a(b)" becomes
		// "a\(b\)".
		action.put(new PdfName("URI"), mUtil.toTextString(url.replaceAll("([()\\\\])", "\\\\$1")));
		PdfDictionary dict = new PdfDictionary();
		dict.put(SUBTYPE, new PdfName("Link"));
		dict.put(new PdfName("Rect"), toPoint(rect));
		// The border array is [0 0 width]: zero corner radii and the given line width.
		dict.put(new PdfName("Border"), "[0 0 " + num(border) + "]");
		dict.put(new PdfName("A"), action);
		addAnnotation(dict);
	}

	/**
	 * 3D注釈を加えます。
	 * @param data		U3Dデータ
	 * @param rect		範囲（mm）
	 * @param depth		カメラから回転の中心までの距離
	 * @param color		背景色
	 * @param aspect	縦横比（PDFの3Dビューに対応する項目がないため使わない）
	 * @param fov		視野角（度）、0以下なら平行投影
	 */
	public void write3D(byte[] data, PdfRect rect, float depth, Color color, float aspect, float fov) {
		PdfDictionary stream = new PdfDictionary();
		stream.put(TYPE, new PdfName("3D"));
		stream.put(SUBTYPE, new PdfName("U3D"));
		PdfIndirectObject u3d = mDrawer.addObject(new PdfIndirectObject(stream));
		u3d.setStream(data, mIsCompress);

		PdfDictionary projection = new PdfDictionary();
		// A positive field of view gives a perspective projection with FOV set; zero or less gives
		// orthographic.
		projection.put(SUBTYPE, new PdfName(fov > 0 ? "P" : "O"));
		if (fov > 0) projection.put(new PdfName("FOV"), num(fov));
		PdfDictionary background = new PdfDictionary();
		background.put(TYPE, new PdfName("3DBG"));
		background.put(new PdfName("C"), "[" + color(color) + "]");
		PdfDictionary view = new PdfDictionary();
		view.put(TYPE, new PdfName("3DView"));
		view.put(new PdfName("XN"), "(Default)");
		view.put(new PdfName("MS"), new PdfName("M"));
		// カメラは y 軸上の -depth から原点を向き、上は z 軸
		view.put(new PdfName("C2W"), "[1 0 0 0 0 1 0 1 0 0 " + num(-depth) + " 0]");
		// The orbit centre distance equals depth, so the view rotates about the origin that the
		// camera faces.
		view.put(new PdfName("CO"), num(depth));
		view.put(new PdfName("P"), projection);
		view.put(new PdfName("BG"), background);

		PdfDictionary dict = new PdfDictionary();
		dict.put(SUBTYPE, new PdfName("3D"));
		dict.put(new PdfName("Rect"), toPoint(rect));
		dict.put(new PdfName("3DD"), u3d.getReference());
		dict.put(new PdfName("3DV"), view);
		addAnnotation(dict);
	}
}
