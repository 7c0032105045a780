package com.ixbevan.apk;

import java.io.RandomAccessFile;

/**
 * Reads the channel data packed into the APK as its zip comment. Any failure returns a text that
 * starts with "err".
 */
public class ApkDataReader {
	/**
	 * Size of the zip's end-of-central-directory record without its comment.
	 */
	private static final int EOCD_SIZE = 22;
	private static final int EOCD_SIGNATURE = 0x06054b50;

	public static String read(String apkPath) {
		try {
			RandomAccessFile file = new RandomAccessFile(apkPath, "r");
			try {
				long length = file.length();
				// The comment length field is 16 bits, so at most 0xffff bytes can follow the
				// record. For example, a 100-byte file gives 78 and reads the whole file.
				int maxComment = (int) Math.min(0xffff, Math.max(0, length - EOCD_SIZE));
				byte[] tail = new byte[maxComment + EOCD_SIZE];
				// A file under 22 bytes seeks before its start and ends in the catch.
				file.seek(length - tail.length);
				file.readFully(tail);
				// The record is searched from the end, since the comment itself may hold its bytes.
				for (int pos = tail.length - EOCD_SIZE; pos >= 0; pos--) {
					if (readIntLE(tail, pos) == EOCD_SIGNATURE) {
						// Little-endian 16-bit comment length at offset 20 of the record.
						int commentLength = (tail[pos + 20] & 0xff) | (tail[pos + 21] & 0xff) << 8;
						// The comment must end exactly at the file's end. The first match from the
						// end decides.
						if (commentLength == 0 || pos + EOCD_SIZE + commentLength != tail.length) {
							return "err: no channel data";
						}
						return new String(tail, pos + EOCD_SIZE, commentLength, "UTF-8");
					}
				}
				return "err: not a zip file";
			} finally {
				file.close();
			}
		} catch (Exception e) {
			return "err: " + e;
		}
	}

	private static int readIntLE(byte[] buf, int pos) {
		return (buf[pos] & 0xff) | (buf[pos + 1] & 0xff) << 8 | (buf[pos + 2] & 0xff) << 16
				| (buf[pos + 3] & 0xff) << 24;
	}
}
