/*
 * Builds one PDF document in memory and writes it out. Every indirect object is registered through
 * addObject, which numbers it by its position in the list, so numbers run from 1 to n without gaps
 * as the cross-reference table needs. The expected order is openFile, then addPage and drawing,
 * closeFile to set the page count, writeToFile, and finally flush and close. Fonts, shadings and
 * patterns are cached by name, so each one is created once per document.
 */
package option.io.pdfcommon.path;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import option.io.pdfcommon.document.Contents;
import option.io.pdfcommon.font.CIDFont;
import option.io.pdfcommon.font.FontFactory;
import option.io.pdfcommon.font.PdfFont;
import option.io.pdfcommon.io.PdfOutFile;
import option.io.pdfcommon.object.DefinedName;
import option.io.pdfcommon.object.PdfArray;
import option.io.pdfcommon.object.PdfDictionary;
import option.io.pdfcommon.object.PdfIndirectObject;
import option.io.pdfcommon.object.PdfName;
import option.io.pdfcommon.util.PdfRect;
import option.io.pdfcommon.util.PdfUtil;

/**
 * 1つのPDF文書を作り、ファイルに書き込みます。
 * 文書のオブジェクトはすべてここに登録され、番号が付きます。
 */
public class PdfDrawer implements DefinedName {

	private PdfOutFile					mOutFile;		// 出力ファイル
	/**
	 * Holds objects in the order they are written; an object's number is its index plus one.
	 */
	private Vector<PdfIndirectObject>	mObjects = new Vector<PdfIndirectObject>();
	private PdfIndirectObject			mCatalog, mPages, mInfo;
	private PdfArray					mKids = new PdfArray();
	private Contents					mNowContents;	// 現在のページ
	private HashMap<String, PdfFont>	mFonts = new HashMap<String, PdfFont>();
	private HashMap<String, PdfIndirectObject> mShadings = new HashMap<String, PdfIndirectObject>();
	private HashMap<String, PdfIndirectObject> mPatterns = new HashMap<String, PdfIndirectObject>();

	/**
	 * 出力ファイルを開き、文書を始めます。
	 * @param path 出力ファイルのパス
	 */
	public void openFile(String path) {
		try {
			mOutFile = new PdfOutFile(path);
		} catch (IOException e) {
			e.printStackTrace();
			// On failure mPages stays null, and addPage, closeFile and writeToFile then do
			// nothing.
			return;
		}
		mPages = addObject(new PdfIndirectObject());
		mPages.getDictionary().put(TYPE, new PdfName("Pages"));
		// The Kids array is stored as an object, and the dictionary takes its text only when
		// written, so pages added later still appear.
		mPages.getDictionary().put(new PdfName("Kids"), mKids);
		// Pages, Catalog and Info become objects 1, 2 and 3, in that order.
		mCatalog = addObject(new PdfIndirectObject());
		mCatalog.getDictionary().put(TYPE, new PdfName("Catalog"));
		mCatalog.getDictionary().put(new PdfName("Pages"), mPages.getReference());
		mInfo = addObject(new PdfIndirectObject());
		mInfo.getDictionary().put(new PdfName("CreationDate"), "(" + new PdfUtil().toDateString(new Date()) + ")");
	}

	/**
	 * オブジェクトを文書に登録し、番号を付けます。
	 * @param object オブジェクト
	 * @return 登録したオブジェクト
	 */
	public <T extends PdfIndirectObject> T addObject(T object) {
		mObjects.addElement(object);
		object.setObjectNumber(mObjects.size());
		return object;
	}

	/**
	 * ページを追加します。以後の描写はこのページに入ります。
	 * @param rect ページの矩形（ポイント）
	 */
	public void addPage(PdfRect rect) {
		if (mPages == null) return;
		PdfIndirectObject page = addObject(new PdfIndirectObject());
		mNowContents = addObject(new Contents(this));
		PdfDictionary dict = page.getDictionary();
		dict.put(TYPE, new PdfName("Page"));
		dict.put(new PdfName("Parent"), mPages.getReference());
		dict.put(new PdfName("MediaBox"), rect);
		dict.put(new PdfName("Contents"), mNowContents.getReference());
		// These values are also turned into text only when the page is written, so what they hold
		// at that moment is what appears.
		dict.put(new PdfName("Resources"), mNowContents.getResources());
		dict.put(new PdfName("Annots"), mNowContents.getAnnots());
		mKids.addElement(page.getReference());
	}

	/**
	 * @return 現在のページの内容、ページがなければnull
	 */
	public Contents getNowContents() {
		return mNowContents;
	}

	/**
	 * 文書を閉じます（ページ数を確定します）。
	 */
	public void closeFile() {
		// Without this call, the Pages dictionary has no Count entry.
		if (mPages != null) mPages.getDictionary().put(new PdfName("Count"), mKids.size());
	}

	/**
	 * 文書をファイルに書き込みます。
	 * @return 書き込んだらtrue、ファイルが開かれていなければfalse
	 */
	public boolean writeToFile() {
		if (mPages == null) return false;
		// The second line is a comment written through print, one byte per character.
		mOutFile.print("%PDF-1.6\n%\u00e2\u00e3\u00cf\u00d3\n");
		for (int i = 0; i < mObjects.size(); i++) {
			mObjects.elementAt(i).write(mOutFile);
		}
		PdfDictionary trailer = new PdfDictionary();
		// Size also counts object 0, e.g. 12 objects give a Size of 13.
		trailer.put(new PdfName("Size"), mObjects.size() + 1);
		trailer.put(new PdfName("Root"), mCatalog.getReference());
		trailer.put(new PdfName("Info"), mInfo.getReference());
		// Nothing here flushes the buffer, so flush or close must follow.
		mOutFile.writeXref(trailer);
		return true;
	}

	public void flush() {
		try {
			mOutFile.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			mOutFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * フォント名のフォントを返します。文書の中で名前と埋め込みの有無ごとに1つ作ります。
	 * @param name	フォント名
	 * @param embed	埋め込むかどうか
	 * @return フォント
	 */
	public PdfFont getFont(String name, boolean embed) {
		// The key includes the embed flag, so the same name with and without embedding gives two
		// separate fonts.
		String key = (embed ? "1:" : "0:") + name;
		PdfFont font = mFonts.get(key);
		if (font == null) {
			font = FontFactory.createFont(name, embed);
			// Resource names run F1, F2 and so on, in creation order.
			font.setName(new PdfName("F" + (mFonts.size() + 1)));
			mFonts.put(key, font);
			// PdfFont.write sets FontFile2 on the descriptor, so the font goes first.
			addObject(font);
			for (Object cidFont : font.getDescendantFonts()) {
				addObject((CIDFont) cidFont);
				if (((CIDFont) cidFont).getCidToGidMap() != null) addObject(((CIDFont) cidFont).getCidToGidMap());
			}
			addObject(font.getFontDescriptor());
			addObject(font.getCmapStream());
			// The descriptor, CMap and any font file are registered as well, so writeToFile writes
			// them, and their order in the list is their write order.
			if (font.getEmbedFontFile() != null) addObject(font.getEmbedFontFile());
		}
		return font;
	}

	/**
	 * シェーディングを文書に定義します。
	 * @param name		シェーディング名
	 * @param shading	シェーディング
	 */
	public void putShading(String name, PdfIndirectObject shading) {
		mShadings.put(name, addObject(shading));
		// Dropping the cached pattern makes getPattern build a new one for the redefined shading.
		// The old objects stay registered and are still written.
		mPatterns.remove(name);
	}

	/**
	 * @param name シェーディング名
	 * @return シェーディング、定義されていなければnull
	 */
	public PdfIndirectObject getShading(String name) {
		return mShadings.get(name);
	}

	/**
	 * シェーディングで塗るパターンを返します。
	 * @param name シェーディング名
	 * @return パターン、シェーディングが定義されていなければnull
	 */
	public PdfIndirectObject getPattern(String name) {
		PdfIndirectObject shading = mShadings.get(name);
		if (shading == null) return null;
		PdfIndirectObject pattern = mPatterns.get(name);
		// The pattern is created on first request and reused afterwards.
		if (pattern == null) {
			PdfDictionary dict = new PdfDictionary();
			dict.put(TYPE, PATTERN);
			dict.put(new PdfName("PatternType"), 2);
			dict.put(new PdfName("Shading"), shading.getReference());
			// パターン空間はページの既定の座標系なので、mmに合わせる
			dict.put(new PdfName("Matrix"), "[" + Contents.MM + " 0 0 " + Contents.MM + " 0 0]");
			pattern = addObject(new PdfIndirectObject(dict));
			mPatterns.put(name, pattern);
		}
		return pattern;
	}
}
