/*
 * Pairs a dictionary with optional stream bytes and writes them as a numbered object, recording
 * its file offset for the cross-reference table. The number must be set before write or
 * getReference is called, since both read it. The generation number has no setter and stays 0.
 */
package option.io.pdfcommon.object;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

import option.io.pdfcommon.io.PdfOutFile;

/**
 * PDFの間接オブジェクト（n g obj ... endobj）です。辞書と、あればストリームを持ちます。
 * オブジェクト番号は文書（PdfDrawer）が登録時に付けます。
 */
public class PdfIndirectObject implements DefinedName {

	private int			mObjectNumber;
	private int			mGenerationNumber;
	protected PdfDictionary	mDictionary;
	private byte[]		mStream;

	public PdfIndirectObject() {
		this(new PdfDictionary());
	}

	/**
	 * @param dict オブジェクトの辞書
	 */
	public PdfIndirectObject(PdfDictionary dict) {
		mDictionary = dict;
	}

	/**
	 * @param number オブジェクト番号
	 */
	public void setObjectNumber(int number) {
		mObjectNumber = number;
	}

	public int getObjectNumber() {
		return mObjectNumber;
	}

	public int getGenerationNumber() {
		return mGenerationNumber;
	}

	/**
	 * @return 参照 "n g R"
	 */
	public String getReference() {
		return mObjectNumber + " " + mGenerationNumber + " R";
	}

	/**
	 * @return オブジェクトの辞書
	 */
	public PdfDictionary getDictionary() {
		return mDictionary;
	}

	/**
	 * ストリームのデータを設定します。
	 * @param data		データ
	 * @param compress	Flate圧縮するかどうか
	 */
	public void setStream(byte[] data, boolean compress) {
		if (compress) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Closing the deflater in try-with-resources finishes the compressed data before the
			// bytes are taken.
			try (DeflaterOutputStream dos = new DeflaterOutputStream(bos)) {
				dos.write(data);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			data = bos.toByteArray();
			mDictionary.put(FILTER, FLATEDECODE);
		}
		mStream = data;
		// Length is the stored size, measured after compression when compression is requested, and
		// each call replaces it.
		mDictionary.put(LENGTH, Integer.valueOf(data.length));
	}

	/**
	 * オブジェクトの開始（n g obj）を書き、その位置を相互参照表に記録します。
	 * @param out 出力ファイル
	 */
	public void startObject(PdfOutFile out) {
		// Marking before printing makes the recorded offset point at the n g obj line itself.
		out.markObject(mObjectNumber);
		out.print(mObjectNumber + " " + mGenerationNumber + " obj\n");
	}

	/**
	 * オブジェクトの終了（endobj）を書きます。
	 * @param out 出力ファイル
	 */
	public void endObject(PdfOutFile out) {
		out.print("\nendobj\n");
	}

	/**
	 * オブジェクトを書き込みます。
	 * @param out 出力ファイル
	 */
	public void write(PdfOutFile out) {
		startObject(out);
		mDictionary.write(out);
		if (mStream != null) {
			// The stream bytes are written raw, and the newlines around them are not counted in
			// Length.
			out.print("\nstream\n");
			out.write(mStream);
			out.print("\nendstream");
		}
		endObject(out);
	}
}
