/*
 * Chooses log file locations under a root directory that holds one subdirectory per day, named in
 * yyyy-MM-dd form. a() creates the current day's directory, lists its files through filter l,
 * sorts them with m and takes the last one. It starts a new numbered file when that file exceeds
 * the size limit and deletes files from the front of the sorted list beyond the count limit. b()
 * scans the day directories and hands those older than the age limit to a.d.a, taking each
 * directory's date from its name. The constructor applies every setting through the setters.
 */
package com.tencent.open.a;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public class e {

	/**
	 * Day directory names are both formatted and parsed with this yyyy-MM-dd pattern.
	 */
	private static SimpleDateFormat a_4 = a.c.a("yyyy-MM-dd");
	private static FileFilter b = new h();

	public static long a(File directory) {
		// The result stays -1 when the name is not a date; in b() that makes the directory's age
		// the current time plus one.
		long timeStamp = -1;
		try {
			timeStamp = a_4.parse(directory.getName()).getTime();
		} catch (Exception e) {
			// do nothing
		}
		return timeStamp;
	}

	private String c_3 = "Tracer.File"; // 文件前缀
	private int d_3 = Integer.MAX_VALUE; // 单个文件最大字节
	private int e = Integer.MAX_VALUE; // 最大文件数
	private int f = 4096;	// 缓存大小
	private long g = 10000; // 强制刷新时间
	private File h; // 日志目录
	private int i = 10; // 保留目录个数
	private String j = ".log"; // 文件后缀名
	private long k = Long.MAX_VALUE; // 目录最大存在时间
	private FileFilter l = new g(this);	// Log文件过滤
	private Comparator<? super File> m = new i(this);	// 文件排序

	/**
	 * 实例化
	 * @param logDir 日志目录
	 * @param maxFileCount 最大文件数
	 * @param maxFileSize 单个文件最大字节
	 * @param bufferSize 缓存大小
	 * @param filePrefix 文件前缀
	 * @param flushInterval 强制刷新时间 
	 * @param keepCount 保留目录个数
	 * @param fileSuffix 文件后缀名
	 * @param maxAge 目录最大存在时间
	 */
	public e(File logDir, int maxFileCount, int maxFileSize,
			int bufferSize, String filePrefix, long flushInterval,
			int keepCount, String fileSuffix, long maxAge) {
		this.c(logDir);
		this.b(maxFileCount);
		this.a(maxFileSize);
		this.c(bufferSize);
		this.a(filePrefix);
		this.b(flushInterval);
		this.d(keepCount);
		this.b(fileSuffix);
		this.c(maxAge);
	}

	/**
	 * 获取文件
	 */
	public File a() {
		// Resolves the file for the current time's day directory.
		return d(System.currentTimeMillis());
	}

	private File d(long time) {
		return e(a(time));
	}
	
	/**
	 * 获得目录
	 */
	public File a(long time) {
		File dir = new File(g(), a_4.format(time));
		// mkdirs makes the directory exist before listing. The File is returned even if creation
		// fails.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 选择合适的文件
	 */
	private File e(File dir) {
		File[] files = b(dir); // 获取文件列表
		File selectFile = null; // 选择的文件
		// 没有文件
		if (files == null || files.length == 0) {
			// An empty directory starts at index 1, so with the default suffix the name is
			// "1.log".
			selectFile = new File(dir, 1 + i());
		} else {
			a(files); // 文件排序
			selectFile = files[files.length - 1]; // 取最后一个就是最新的
			
			// 待删除文件个数
			int deleteCount = files.length - e();
			// 文件大小超过最大
			if ((int) selectFile.length() > d()) {
				// The next index comes from the selected file's name, so "4.log" rolls over to
				// "5.log". The new file is not created here, and one extra old file is deleted to
				// make room for it.
				int index = f(selectFile) + 1;
				selectFile = new File(dir, index + i());
				deleteCount++;
			}
			
			// 删除文件
			for (int i = 0; i < deleteCount; i++) {
				// Deletions take files from the front of the sorted array, the end opposite the
				// selected file.
				files[i].delete();
			}
		}

		return selectFile;
	}

	/**
	 * 获取文件列表
	 */
	public File[] b(File dir) {
		return dir.listFiles(l);
	}

	/**
	 * 删除过期文件-文件夹
	 */
	public void b() {
		// With no root directory configured there is nothing to scan.
		if (g() == null) {
			return;
		}
		File[] dirs = g().listFiles(b);
		if (dirs == null) {
			return;
		}
		for (File dir : dirs) {
			long timeStamp = a(dir);	// 获取时间
			// The age in milliseconds is compared against the limit. With the default of
			// Long.MAX_VALUE this test is never true.
			if (System.currentTimeMillis() - timeStamp > j()) {
				a.d.a(dir);
			}
		}
	}

	/**
	 * 文件排序
	 */
	public File[] a(File[] files) {
		// The array is sorted in place, and the same array is returned.
		Arrays.sort(files, m);
		return files;
	}

	/**
	 * 文件名取索引
	 */
	static int f(File file) {
		int result = -1;
		try {
			String name = file.getName();
			// "12.log" yields 12. A name with no dot or with a non-numeric prefix throws, which
			// leaves -1.
			result = Integer.parseInt(name.substring(0, name.indexOf('.')));
		} catch (Exception e) {
			// do nothing
		}
		return result;
	}

	public String c() {
		return c_3;
	}

	public void a(String filePrefix) {
		this.c_3 = filePrefix;
	}

	public int d() {
		return d_3;
	}

	public void a(int maxFileSize) {
		this.d_3 = maxFileSize;
	}

	public int e() {
		return e;
	}

	public void b(int maxFileCount) {
		this.e = maxFileCount;
	}

	public int f() {
		return f;
	}

	public void c(int bufferSize) {
		this.f = bufferSize;
	}

	public void b(long flushInterval) {
		this.g = flushInterval;
	}

	public File g() {
		return h;
	}

	public void c(File logDir) {
		this.h = logDir;
	}

	public int h() {
		return i;
	}

	public void d(int keepCount) {
		this.i = keepCount;
	}

	public String i() {
		return j;
	}

	public void b(String fileSuffix) {
		this.j = fileSuffix;
	}

	public long j() {
		return k;
	}

	public void c(long maxAge) {
		this.k = maxAge;
	}
}
