package org.zalranix.util.file;

import java.io.File;

/**
 * Работа с файлами по имени.
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * Файл по имени: относительное имя отсчитывается от рабочего каталога.
	 */
	public static File getFileByName(String fileName) {
		// Resolved against the user.dir system property at the time of the call.
		return new File(fileName).getAbsoluteFile();
	}
}
