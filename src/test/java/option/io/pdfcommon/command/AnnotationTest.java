/*
 * Checks that link and 3d command lines become page annotations. Each case builds a one-page PDF
 * through Pdfs.page, with the 3D data put in the map. It then reopens the PDF with PDFBox and
 * compares link actions, rectangles in points, border width, and the 3D view and data entries. The
 * second test changes the parser's converter path through an anonymous subclass initializer and
 * expects the next parser to see the change. It restores null in a finally block so that other
 * tests are unaffected.
 */
package option.io.pdfcommon.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnnotationTest {

	@TempDir
	File dir;

	/**
	 * Small IDTF text used as the 3D data; the embedded U3D stream is expected to hold exactly
	 * these bytes.
	 */
	static final byte[] IDTF = "FILE_FORMAT \"IDTF\"\nFORMAT_VERSION 100\n".getBytes();

	private List<PDAnnotation> annotations(String... lines) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The 3d line names its data cube; the map key is that name behind the im prefix, as with
		// in-memory images.
		map.put("imcube", IDTF);
		try (PDDocument doc = Loader.loadPDF(Pdfs.page(dir, map, lines))) {
			return new ArrayList<PDAnnotation>(doc.getPage(0).getAnnotations());
		}
	}

	@Test
	void linksAndThe3DAnnotation() throws Exception {
		// Link fields are a URL, two corners in mm and a border width; the second link gives its
		// upper y first.
		List<PDAnnotation> annots = annotations(
				"link,http://example.com/a,10,20,60,40,1",
				"link,http://example.com/b?q=(1),100,50,120,30,2",
				"3d,cube,20,100,80,60,150,0,0,255,1.5,30");
		assertEquals(3, annots.size());
		PDAnnotationLink a = (PDAnnotationLink) annots.get(0);
		PDAnnotationLink b = (PDAnnotationLink) annots.get(1);
		assertEquals("http://example.com/a", ((PDActionURI) a.getAction()).getURI());
		assertEquals("http://example.com/b?q=(1)", ((PDActionURI) b.getAction()).getURI());
		// Points per millimetre, about 2.835, so 10 mm is about 28.35 pt.
		float mm = 72 / 25.4f;
		assertArrayEquals(new float[] { 10 * mm, 20 * mm, 60 * mm, 40 * mm }, a.getRectangle().getCOSArray().toFloatArray(), 0.01f);
		// The second link's corners 50 and 30 come back ordered, lower y first.
		assertArrayEquals(new float[] { 100 * mm, 30 * mm, 120 * mm, 50 * mm }, b.getRectangle().getCOSArray().toFloatArray(), 0.01f);
		assertEquals(2, ((COSArray) b.getCOSObject().getDictionaryObject(COSName.BORDER)).toFloatArray()[2]);

		PDAnnotation cube = annots.get(2);
		assertEquals("3D", cube.getSubtype());
		// Width 80 and height 60 from the corner 20,100 give an upper corner of 100,160 mm.
		assertArrayEquals(new float[] { 20 * mm, 100 * mm, 100 * mm, 160 * mm }, cube.getRectangle().getCOSArray().toFloatArray(), 0.01f);
		COSDictionary view = (COSDictionary) cube.getCOSObject().getDictionaryObject("3DV");
		// The background colour 0,0,255 is scaled to 0..1, giving 0,0,1.
		assertArrayEquals(new float[] { 0, 0, 1 }, ((COSArray) view.getCOSDictionary(COSName.getPDFName("BG"))
				.getDictionaryObject(COSName.C)).toFloatArray());
		assertEquals(30, view.getCOSDictionary(COSName.P).getFloat("FOV"));
		// The 150 from the line lands in CO, and the last field, 30, lands as FOV in the
		// projection dictionary.
		assertEquals(150, view.getFloat("CO"));
	}

	@Test
	void the3DDataIsTheConvertedStreamOrLeftOut() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imcube", IDTF);
		// The same 3d line without its trailing field still writes the annotation.
		try (PDDocument doc = Loader.loadPDF(Pdfs.page(dir, map, "3d,cube,20,100,80,60,150,0,0,255,1.5"))) {
			COSStream u3d = (COSStream) doc.getPage(0).getAnnotations().get(0).getCOSObject().getDictionaryObject("3DD");
			assertEquals("U3D", u3d.getNameAsString(COSName.SUBTYPE));
			assertArrayEquals(IDTF, u3d.createInputStream().readAllBytes());
		}
		// without a converter the 3D is left out and the rest is still written
		new PdfCommandParser(map, dir.getPath(), dir.getPath()) {
			{
				// A converter path that does not exist makes the 3D part fail.
				mIDTFConverter = new File(dir, "missing/IDTFConverter").getPath();
			}
		};
		try {
			// Only the link is expected: the 3d line is dropped and the rest of the page is kept.
			assertEquals(1, annotations("3d,cube,20,100,80,60,150,0,0,255,1.5", "link,http://example.com,1,1,5,5,1").size());
		} finally {
			new PdfCommandParser(map, dir.getPath(), dir.getPath()) {
				{
					mIDTFConverter = null;
				}
			};
		}
		// No temporary 3dAnot- files may be left in dir after either run.
		assertEquals(0, dir.list((d, name) -> name.startsWith("3dAnot-")).length);
	}
}
