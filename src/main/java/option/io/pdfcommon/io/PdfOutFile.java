/*
 * Writes PDF bytes through a buffer while counting them. This lets the byte offset of each object
 * be recorded and later written out as the cross-reference table and trailer.
 */
package option.io.pdfcommon.io;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import option.io.pdfcommon.object.PdfDictionary;

/**
 * PDFファイルへの出力です。書いたバイト数を数え、オブジェクトの位置から相互参照表を作ります。
 */
public class PdfOutFile {

	private BufferedOutputStream	mOut;
	private long					mPosition;
	private TreeMap<Integer, Long>	mOffsets = new TreeMap<Integer, Long>();

	/**
	 * @param path 出力するファイルのパス
	 * @throws IOException ファイルを開けない場合
	 */
	public PdfOutFile(String path) throws IOException {
		mOut = new BufferedOutputStream(new FileOutputStream(path));
	}

	/**
	 * バイト列を書きます。
	 * @param data バイト列
	 */
	public void write(byte[] data) {
		try {
			mOut.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// The count advances only after the write succeeds; a failure is rethrown as an unchecked
		// exception.
		mPosition += data.length;
	}

	/**
	 * 文字列を書きます（1文字1バイト）。
	 * @param s 文字列
	 */
	public void print(String s) {
		write(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * 現在位置をオブジェクトの位置として記録します。
	 * @param objectNumber オブジェクト番号
	 */
	public void markObject(int objectNumber) {
		mOffsets.put(objectNumber, mPosition);
	}

	/**
	 * 相互参照表とトレーラを書きます。
	 * @param trailer トレーラ辞書
	 */
	public void writeXref(PdfDictionary trailer) {
		// Entries follow ascending object numbers without checking for gaps, so objects must be
		// numbered 1 to n and each one marked. Every line is 20 bytes, e.g. offset 15 gives
		// 0000000015 00000 n followed by a space and a newline.
		long xref = mPosition;
		StringBuilder sb = new StringBuilder("xref\n0 " + (mOffsets.size() + 1) + "\n0000000000 65535 f \n");
		for (Long offset : mOffsets.values()) {
			sb.append(String.format("%010d 00000 n \n", offset));
		}
		sb.append("trailer\n").append(trailer).append("\nstartxref\n").append(xref).append("\n%%EOF\n");
		print(sb.toString());
	}

	public void flush() throws IOException {
		mOut.flush();
	}

	public void close() throws IOException {
		mOut.close();
	}
}
