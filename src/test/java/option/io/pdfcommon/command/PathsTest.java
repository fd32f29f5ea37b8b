/*
 * Checks free paths, named shadings and clipping by rendering one-page PDFs and sampling colours
 * in mm. path builds a multiline block with an outer outline, one side of it a bezier, and an
 * inner square subpath. The caller's paint lines follow, so fill rule, stroke and shading can be
 * compared on the same shape moved along x.
 */
package option.io.pdfcommon.command;

import static option.io.pdfcommon.command.Pdfs.assertColor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathsTest {

	@TempDir
	File dir;

	/** The pdfLine path of Test.java, moved by dx, with the given fill and stroke lines. */
	static String path(int dx, String... paint) {
		// The outer outline spans x+100..120 by 100..120 and closes through the curve; the inner
		// square spans x+105..125 by 105..115.
		return String.join("\n", "[multiline]", "path,start", "moveto," + (100 + dx) + ",100",
				"lineto," + (120 + dx) + ",100", "bezier1," + (135 + dx) + ",100," + (135 + dx) + ",120," + (120 + dx) + ",120",
				"lineto," + (100 + dx) + ",120", "close", "moveto," + (105 + dx) + ",105", "lineto," + (125 + dx) + ",105",
				"lineto," + (125 + dx) + ",115", "lineto," + (105 + dx) + ",115", "close", String.join("\n", paint),
				"path,end", "[multiline]");
	}

	@Test
	void freePathsWithHolesCurvesFillAndStroke() throws Exception {
		BufferedImage img = Pdfs.render(Pdfs.page(dir,
				path(-90, "fill,0,0,0,0", "stroke,255,0,0,1,0,0"),
				path(-50, "fill,0,0,0,1", "stroke,255,0,0,1,0,0"),
				path(-10, "stroke,0,0,255,1"),
				path(30, "fill,0,128,0,0")), 0);
		// even-odd leaves the square hole, nonzero fills it
		assertColor(Color.BLACK, img, 12, 102);
		assertColor(Color.WHITE, img, 20, 110);
		assertColor(Color.RED, img, 10, 110);
		assertColor(Color.BLACK, img, 60, 110);
		// the bezier bulges to x + 131.25
		assertColor(Color.BLACK, img, 39, 110);
		assertColor(Color.WHITE, img, 43, 110);
		// stroke only, fill only
		assertColor(Color.BLUE, img, 90, 110);
		assertColor(Color.WHITE, img, 92, 102);
		assertColor(new Color(0, 128, 0), img, 132, 102);
		assertColor(Color.WHITE, img, 140, 110);
	}

	@Test
	void namedShadingsPaintInsideTheirShapes() throws Exception {
		String data = "pdfstart\nfilestart,t.pdf\npagestart\npagesize,A4,0\n"
				+ "shadingdef,RB,10,0,70,0,255,0,0,0,0,255\n"
				+ "shading RB grouppolygon,0,0,0,1,1,4,10,200,70,200,70,260,10,260,0.5\n"
				+ "pattern RB grouppolygon,0,0,0,1,1,4,10,100,70,100,70,160,10,160,0.5\n"
				+ "shading NONE grouppolygon,0,0,0,1,1,4,100,200,160,200,160,260,100,260,0.5\n"
				+ "shading RB bogus\npattern RB unknown,1,2\n"
				+ "pageend\npagestart\npagesize,A4,0\n"
				+ path(-90, "shade", "stroke,0,255,0,1").replace("path,start", "shading RB path,start")
				+ "\npattern RB polygon,0,0,0,1,4,10,200,70,200,70,260,10,260,0.5\n"
				+ "pageend\nfileend\npdfend\n";
		java.util.Map<String, Object> map = new java.util.HashMap<String, Object>();
		map.put("DATA", data.getBytes("MS932"));
		new PdfCommandParser(map, dir.getPath(), dir.getPath()).createPdf();
		File pdf = new File(dir, "t.pdf");
		BufferedImage first = Pdfs.render(pdf, 0);
		for (float y : new float[] { 230, 130 }) {
			assertColor(Color.RED, first, 11, y);
			assertColor(Color.BLUE, first, 69, y);
			assertColor(new Color(128, 0, 128), first, 40, y);
			assertColor(Color.WHITE, first, 80, y);
		}
		assertColor(Color.WHITE, first, 130, 230);
		BufferedImage second = Pdfs.render(pdf, 1);
		assertColor(Color.RED, second, 12, 102);
		// Point 45 lies beyond the curve's 41.25, so it is outside the shaded shape.
		assertColor(Color.WHITE, second, 45, 110);
		assertColor(Color.GREEN, second, 10, 110);
		assertColor(Color.BLUE, second, 69, 230);
	}

	@Test
	void clipLimitsUntilUnclip() throws Exception {
		BufferedImage img = Pdfs.render(Pdfs.page(dir,
				"clip,50,50,100,100",
				"polygon,0,0,255,1,4,20,20,180,20,180,180,20,180,0.2",
				"unclip",
				"polygon,255,0,0,1,4,20,200,180,200,180,220,20,220,0.2"), 0);
		assertColor(Color.BLUE, img, 75, 75);
		assertColor(Color.WHITE, img, 30, 75);
		assertColor(Color.WHITE, img, 75, 170);
		// After unclip the red polygon at 200..220 is drawn in full.
		assertColor(Color.RED, img, 25, 210);
		// No ink appears left of the clip edge at 50.
		assertTrue(Pdfs.ink(img, 10, 10, 190, 190)[0] > 49);
	}
}
