/*
 * Runs as a thread that reads an external process's stream line by line until it ends, and prints
 * each line to standard output prefixed with the type, such as "ERROR>message". Draining the
 * stream this way keeps the process from blocking on a full pipe.
 */
package option.io.pdfcommon.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 外部プロセスの出力を終わりまで読み、各行を種類を付けて表示するスレッドです。
 */
public class StreamGobbler extends Thread {

	private InputStream	mStream;
	private String		mType;

	/**
	 * @param stream	読むストリーム
	 * @param type		種類（OUTPUT, ERROR など）
	 */
	public StreamGobbler(InputStream stream, String type) {
		mStream = stream;
		mType = type;
	}

	@Override
	public void run() {
		// The reader uses the platform default charset. try-with-resources closes the stream when
		// the end is reached or reading fails.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(mStream))) {
			String line;
			while ((line = reader.readLine()) != null) {
				System.out.println(mType + ">" + line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
