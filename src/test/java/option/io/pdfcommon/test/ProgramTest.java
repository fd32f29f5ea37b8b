/*
 * Runs option.io.pdfcommon.test.Test as a child JVM in a temporary directory with an MS932 command
 * script in input.txt. It then requires exit code 0, a testout.txt equal byte for byte to the
 * input, and a one-page run.pdf whose text is the script's text string.
 */
package option.io.pdfcommon.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgramTest {

	@TempDir
	File dir;

	@Test
	void mainTurnsInputTxtIntoThePdfAndTestout() throws Exception {
		byte[] input = ("pdfstart\nfilestart,run.pdf\npagestart,0\npagesize,A4,0\n"
				+ "polygon 255,0,255,0,4,91,273,107.5,273,107.5,280,91,280,0.1515,0,0\n"
				+ "text #見出し#20*250*ＭＳ 明朝*6*0*0*0\npageend,0\nfileend,run.pdf\npdfend\n").getBytes("MS932");
		Files.write(new File(dir, "input.txt").toPath(), input);
		// The child reuses this JVM's executable and class path, and runs in dir so that relative
		// names such as input.txt and run.pdf resolve there.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "option.io.pdfcommon.test.Test").directory(dir).inheritIO().start();
		assertEquals(0, p.waitFor());
		assertArrayEquals(input, Files.readAllBytes(new File(dir, "testout.txt").toPath()));
		try (PDDocument doc = Loader.loadPDF(new File(dir, "run.pdf"))) {
			assertEquals(1, doc.getNumberOfPages());
			assertEquals("見出し", new PDFTextStripper().getText(doc).trim());
		}
	}
}
