/*
 * Holds two separate helpers. deflate compresses a byte array into zlib format at the best
 * compression level. unzip extracts every entry of a zip file under a target directory, and
 * refuses any entry whose resolved path falls outside it.
 */
package com.tortatix.dospy.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩工具类。
 */
public class ZipUtils {
	
	public static byte[] deflate(byte[] data) {
		// Null or empty input is returned unchanged.
		if (data != null && data.length != 0) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
					data.length);
			Deflater compressor = new Deflater();
			try {
				compressor.setLevel(Deflater.BEST_COMPRESSION);
				compressor.setInput(data, 0, data.length);
				compressor.finish();
				byte[] buf = new byte[1024];

				// Because finish() was called, this drains all of the output in 1024-byte chunks
				// until finished() reports the end.
				while (!compressor.finished()) {
					int count = compressor.deflate(buf);
					outputStream.write(buf, 0, count);
				}
			} finally {
				// Frees the deflater's native memory even if compression throws.
				compressor.end();
			}

			data = outputStream.toByteArray();
		}

		return data;
	}
	/** 解压指定zip包，目标文件夹路径直接与条目名拼接 */
	public static void unzip(String filePath, String destPath) throws IOException {
		unzip(new File(filePath), destPath);
	}

	/** 解压指定zip包 */
	public static void unzip(File file, String destPath) throws IOException {
		File dirFile = new File(destPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		ZipFile zipFile = new ZipFile(file);
		try {
		for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String zipEntryName = entry.getName();
			InputStream in = zipFile.getInputStream(entry);
			// The regex matches a literal '*', so any asterisk in the joined path becomes '/'.
			String outPath = (destPath + zipEntryName).replaceAll("\\*", "/"); // 输出路径
			// Canonical paths resolve "..", so an entry such as "../x" is rejected before anything
			// is written.
			if (!isInside(dirFile, new File(outPath))) {
				in.close();
				throw new IOException("Zip entry outside of target directory: " + zipEntryName);
			}

			// 判断路径是否存在,不存在则创建文件路径
			File parentDir = new File(outPath.substring(0, outPath.lastIndexOf('/')));
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			// 判断文件全路径是否为文件夹,如果是则上面已经创建,不需要解压
			if (new File(outPath).isDirectory()) {
				in.close();
				continue;
			}
			try {
				OutputStream out = new FileOutputStream(outPath);
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {

						out.write(buf, 0, len);
					}
				} finally {
					// The inner finally blocks close both streams for each entry, and the outer
					// one closes the ZipFile even when an entry fails.
					out.close();
				}
			} finally {
				in.close();
			}
		}
		} finally {
			zipFile.close();
		}
		System.out.println("******************解压完毕********************");
	}

	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator keeps a base of "/data/out" from accepting "/data/outside".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
}
