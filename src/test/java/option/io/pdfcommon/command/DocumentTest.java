/*
 * Runs whole command scripts through PdfCommandParser.createPdf, which returns the written file
 * name or null. The result is checked with PDFBox or read as raw bytes. The checks cover page
 * count and media box per page size and direction, compressed or plain content streams, and the
 * creation date. They also cover cross-reference offsets, the cases that give null, UTF-8 data, a
 * forced output name and PageSize lookups.
 */
package option.io.pdfcommon.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import option.io.pdfcommon.document.PageSize;

class DocumentTest {

	@TempDir
	File dir;

	/**
	 * Page one is A4 in direction 0 and page two is A3 in direction 1. The expected A3 box of
	 * 1190.6 by 841.9 pt shows that direction 1 is landscape.
	 */
	private static final String TWO_PAGES = "pdfstart\nfilestart,two.pdf\npagestart\npagesize,A4,0\n"
			+ "line,10,10,100,100,0,0,0,1\npageend\npagestart\npagesize,A3,1\nrect,10,10,50,50,0,0,255,1,0.3\n"
			+ "pageend\nfileend\npdfend\n";

	/**
	 * Without an encoding the bytes are MS932 and no ENCODING entry is set, so this also tests how
	 * the parser reads data by default.
	 */
	private Object create(String data, String encoding, boolean compress) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DATA", data.getBytes(encoding == null ? "MS932" : encoding));
		if (encoding != null) map.put("ENCODING", encoding);
		PdfCommandParser parser = new PdfCommandParser(map, dir.getPath(), dir.getPath());
		parser.setCompressMode(compress);
		return parser.createPdf();
	}

	@Test
	void pagesInTheirSizesWithCompressedOrPlainContents() throws Exception {
		for (boolean compress : new boolean[] { true, false }) {
			// The returned name comes from the filestart line.
			assertEquals("two.pdf", create(TWO_PAGES, null, compress));
			try (PDDocument doc = Loader.loadPDF(new File(dir, "two.pdf"))) {
				assertEquals(2, doc.getNumberOfPages());
				PDRectangle a4 = doc.getPage(0).getMediaBox();
				PDRectangle a3 = doc.getPage(1).getMediaBox();
				// A4 is 210 by 297 mm, so its width is 210 × 72 / 25.4 ≈ 595.3 pt.
				assertEquals(595.3f, a4.getWidth(), 0.5f);
				assertEquals(841.9f, a4.getHeight(), 0.5f);
				assertEquals(1190.6f, a3.getWidth(), 0.5f);
				assertEquals(841.9f, a3.getHeight(), 0.5f);
				COSStream contents = (COSStream) doc.getPage(0).getCOSObject().getDictionaryObject(COSName.CONTENTS);
				// The page stream carries a filter exactly when compression is on.
				assertEquals(compress, contents.getFilters() != null);
				assertNotNull(doc.getDocumentInformation().getCreationDate());
			}
		}
	}

	@Test
	void crossReferenceOffsetsPointAtTheirObjects() throws Exception {
		create(TWO_PAGES, null, false);
		String pdf = new String(Files.readAllBytes(new File(dir, "two.pdf").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF-"));
		// Reads the number between the last startxref and %%EOF; the 10 skips the keyword and the
		// line break after it.
		int xref = Integer.parseInt(pdf.substring(pdf.lastIndexOf("startxref") + 10, pdf.lastIndexOf("%%EOF")).trim());
		String[] lines = pdf.substring(xref).split("\n");
		assertEquals("xref", lines[0]);
		// The second line is the subsection header "0 count", so its second field is the number of
		// entries.
		int count = Integer.parseInt(lines[1].split(" ")[1]);
		// Entry 0 is the free head and has no object, so checking starts at 1. Object i sits at
		// lines[2 + i] because two header lines come before entry 0.
		for (int i = 1; i < count; i++) {
			// The first ten characters of an entry are its byte offset, which must land exactly on
			// "i 0 obj".
			int offset = Integer.parseInt(lines[2 + i].substring(0, 10));
			assertTrue(pdf.startsWith(i + " 0 obj", offset), "object " + i);
		}
		assertTrue(pdf.contains("/Size " + count));
	}

	@Test
	void nullWithoutDataFileOrSafeName() throws Exception {
		// A map with no DATA entry gives null.
		assertNull(new PdfCommandParser(new HashMap<String, Object>(), dir.getPath(), dir.getPath()).createPdf());
		// A script with no filestart line names no file and gives null.
		assertNull(create("pdfstart\npagestart\npagesize,A4\npageend\npdfend\n", null, true));
		File out = new File(dir, "out");
		out.mkdir();
		Map<String, Object> map = new HashMap<String, Object>();
		// A name that leads out of the output directory gives null, and nothing is written beside
		// that directory.
		map.put("DATA", TWO_PAGES.replace("two.pdf", "../escape.pdf").getBytes("MS932"));
		assertNull(new PdfCommandParser(map, dir.getPath(), out.getPath()).createPdf());
		assertFalse(new File(dir, "escape.pdf").exists());
	}

	@Test
	void utf8DataAndForcedNameThroughTheV1Parser() throws Exception {
		assertEquals("日本語.pdf", create(TWO_PAGES.replace("two.pdf", "日本語.pdf"), "UTF-8", true));
		assertTrue(new File(dir, "日本語.pdf").isFile());

		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("DATA", TWO_PAGES.getBytes("MS932"));
		// The v1 parser takes a Hashtable with the same script and returns the same name.
		assertEquals("two.pdf", new option.io.pdfv1.command.PdfCommandParser(table, dir.getPath(), dir.getPath())
				.createPdf());

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DATA", TWO_PAGES.getBytes("MS932"));
		// The fifth argument overrides the name from filestart; the fourth is left null.
		assertEquals("forced.pdf", new PdfCommandParser(map, dir.getPath(), dir.getPath(), null, "forced.pdf")
				.createPdf());
		try (PDDocument doc = Loader.loadPDF(new File(dir, "forced.pdf"))) {
			assertEquals(2, doc.getNumberOfPages());
		}
	}

	@Test
	void pageSizesByNameAndDirection() {
		PageSize sizes = new PageSize();
		// An unknown size name gives null.
		assertNull(sizes.getPageRect("A9X", 0));
		// Direction 1 swaps the sides, so the B5 portrait width equals the landscape height.
		assertEquals(sizes.getPageRect("B5", 0).getWidth(), sizes.getPageRect("B5", 1).getHeight());
		// LETTER is 8.5 in wide, and 8.5 × 72 = 612 pt.
		assertEquals(612f, sizes.getPageRect("LETTER", 0).getWidth(), 0.5f);
	}
}
