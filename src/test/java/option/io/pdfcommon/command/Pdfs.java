package option.io.pdfcommon.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/** Runs command lines through the parser and looks at the PDF. */
final class Pdfs {

	static final float DPI = 72;

	/** Writes the lines as one A4 portrait page into dir; map may hold images. */
	static File page(File dir, Map<String, Object> map, String... lines) throws Exception {
		map.put("DATA", ("pdfstart\nfilestart,t.pdf\npagestart\npagesize,A4,0\n" + String.join("\n", lines)
				+ "\npageend\nfileend\npdfend\n").getBytes("MS932"));
		assertEquals("t.pdf", new PdfCommandParser(map, dir.getPath(), dir.getPath()).createPdf());
		return new File(dir, "t.pdf");
	}

	static File page(File dir, String... lines) throws Exception {
		return page(dir, new HashMap<String, Object>(), lines);
	}

	static BufferedImage render(File pdf, int page) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			return new PDFRenderer(doc).renderImageWithDPI(page, DPI);
		}
	}

	/** The colour at a point in millimetres, origin lower left. */
	static Color at(BufferedImage img, float x, float y) {
		return new Color(img.getRGB(Math.round(x / 25.4f * DPI), img.getHeight() - Math.round(y / 25.4f * DPI)));
	}

	static boolean near(Color c, Color expected) {
		return Math.abs(c.getRed() - expected.getRed()) < 40 && Math.abs(c.getGreen() - expected.getGreen()) < 40
				&& Math.abs(c.getBlue() - expected.getBlue()) < 40;
	}

	static void assertColor(Color expected, BufferedImage img, float x, float y) {
		Color c = at(img, x, y);
		if (!near(c, expected)) throw new AssertionError("at " + x + "," + y + " expected " + expected + " but was " + c);
	}

	/** The ink (non-white) bounds in mm, {minX, minY, maxX, maxY}, inside the box x0..x1, y0..y1. */
	static float[] ink(BufferedImage img, float x0, float y0, float x1, float y1) {
		float[] b = { Float.MAX_VALUE, Float.MAX_VALUE, -1, -1 };
		for (float x = x0; x <= x1; x += 25.4f / DPI) {
			for (float y = y0; y <= y1; y += 25.4f / DPI) {
				if (!near(at(img, x, y), Color.WHITE)) {
					b[0] = Math.min(b[0], x);
					b[1] = Math.min(b[1], y);
					b[2] = Math.max(b[2], x);
					b[3] = Math.max(b[3], y);
				}
			}
		}
		return b;
	}
}
