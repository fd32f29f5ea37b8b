/*
 * Holds the PDF name constants that PdfIndirectObject, PdfDrawer and their subclasses use
 * unqualified by implementing this interface.
 */
package option.io.pdfcommon.object;

/**
 * PDFで使う名前オブジェクトの定義です。
 */
public interface DefinedName {

	PdfName TYPE = new PdfName("Type");
	PdfName SUBTYPE = new PdfName("Subtype");
	PdfName LENGTH = new PdfName("Length");
	PdfName FILTER = new PdfName("Filter");
	PdfName FLATEDECODE = new PdfName("FlateDecode");

	// Font
	PdfName FONT = new PdfName("Font");
	/**
	 * This constant writes the key /Name; FontDescriptor builds its own /FontName key.
	 */
	PdfName FONTNAME = new PdfName("Name");
	PdfName BASEFONT = new PdfName("BaseFont");
	PdfName FONTBBOX = new PdfName("FontBBox");
	PdfName FONTMATRIX = new PdfName("FontMatrix");
	PdfName ENCODING = new PdfName("Encoding");
	PdfName CHARPROCS = new PdfName("CharProcs");
	PdfName FIRSTCHAR = new PdfName("FirstChar");
	PdfName LASTCHAR = new PdfName("LastChar");
	PdfName WIDTHS = new PdfName("Widths");
	PdfName FONTDESCRIPTOR = new PdfName("FontDescriptor");
	PdfName DESCENDANTFONTS = new PdfName("DescendantFonts");
	PdfName TOUNICODE = new PdfName("ToUnicode");
	PdfName PANOSE = new PdfName("Panose");

	// Page resources
	PdfName XOBJECT = new PdfName("XObject");
	PdfName SHADING = new PdfName("Shading");
	/**
	 * PdfDrawer also uses this constant as the /Type value of a pattern dictionary.
	 */
	PdfName PATTERN = new PdfName("Pattern");
}
