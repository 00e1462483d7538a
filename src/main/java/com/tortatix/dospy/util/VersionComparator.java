/*
 * Compares version strings one part at a time.
 */
package com.tortatix.dospy.util;

public class VersionComparator {

	public VersionComparator() {

	}

	/**
	 * 比较版本字符串。版本格式：主.次.小。主、次、小也代表整型。相同的主才去判断次，相同的次才去判断小。
	 *
	 * @param oneVersion
	 *            版本字符串A
	 * @param anotherVersion
	 *            版本字符串B
	 * @return 负数-版本A比B低；0-版本A和版本B相同；正数-版本A比B高
	 */
	public static int compareVersions(String oneVersion, String anotherVersion) {
		String trimedOne = oneVersion == null ? null : oneVersion.trim().trim();
		// 退出空版本
		if ((trimedOne == null || trimedOne.equals(""))
				&& (anotherVersion == null || anotherVersion.equals("")))
			return 0;
		// A为空，B不为空
		if (trimedOne == null || trimedOne.equals(""))
			return -1;
		// A不为空，B为空
		if (anotherVersion == null || anotherVersion.equals(""))
			return 1;

		// Splits on runs of non-alphanumeric characters, so "1.2-beta" yields 1, 2 and beta.
		String[] splitedOne = trimedOne.split("[^a-zA-Z0-9]+");
		String[] splitedAnother = anotherVersion.split("[^a-zA-Z0-9]+");
		int length = Math.min(splitedOne.length, splitedAnother.length);

		// Runs one step past the shorter length so that reaching an array's end decides prefix
		// cases. For example, "1.2" against "1.2.0" returns -1 at i = 2.
		for (int i = 0; i <= length; i++) {
			// 可以走到这里说明前面所有的形式都相等，现在A是B的"子版本"
			if (i == splitedOne.length) {
				return i == splitedAnother.length ? 0 : -1;
			}
			// 可以走到这里说明前面所有的形式都相等，现在B是A的"子版本"
			if (i == splitedAnother.length) {
				return 1;
			}
			// A和B的数字形式
			int digA = Integer.MAX_VALUE;
			int digB = Integer.MAX_VALUE;
			// 尝试取出A和B的数字形式
			try{digA = Integer.parseInt(splitedOne[i]);}catch(Exception e){}
			try{digB = Integer.parseInt(splitedAnother[i]);}catch(Exception e){}
			// 非数字按最大值处理，所以数字 < 字符串
			if(digA != digB) return digA-digB;

			// 数字形式相同时再按字符串比较
			int dif = splitedOne[i].compareTo(splitedAnother[i]);
			if(dif != 0) return dif;
		}
		
		return 0;
	}
}
