/*
 * Reads, writes, appends, copies and deletes text files, mostly inside one private folder whose
 * path the static block resolves once from the current Application. The overloads that take a bare
 * file name all resolve it against mPritatixPath, so they depend on that block having succeeded;
 * if it failed, the field stays null. A second group reads text from asset streams or plain paths.
 * dealProtocolsTxt walks an asset folder recursively and sends each leaf through readFromAssets,
 * SocketHelper.C and saveAsFileWriter into a "test" folder under the app's files area. The copy
 * and clean helpers recurse over directory trees.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.pritatix.sdk.SocketHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * 文件读取
 */
public class FileUtil {

	/**
	 * Absolute path of the "pritatixSdk" entry under the app's private files directory; only the
	 * static block sets it.
	 */
	private static String mPritatixPath;

	/**
	 * Application context fetched by reflection, so these static methods need no Context from the
	 * caller.
	 */
	private static Context mContext;
	/**
	 * 静态加载
	 */
	static {
		try {

			// currentApplication is reached by reflection. Any failure, including a null
			// Application causing a NullPointerException below, is caught and only printed, which
			// leaves both fields null.
			Method getApplicationMethod = Class.forName(
					"android.app.ActivityThread")
					.getMethod("currentApplication");
			getApplicationMethod.setAccessible(true);
			Application application = (Application) getApplicationMethod
					.invoke(null);
			mContext = application.getApplicationContext();
			// getFileStreamPath only builds the File and does not create it; the save methods
			// create it as a directory when needed.
			mPritatixPath = mContext.getFileStreamPath("pritatixSdk").getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存数据到指定文件中
	 * 
	 * @param msg
	 *            要保存的数据
	 * @param fileName
	 *            指定保存的文件名称
	 * @throws IOException
	 */
	public static void saveData(String msg, String fileName) throws IOException {
		saveData(msg, "", fileName);
	}

	/**
	 * 保存数据到指定文件中
	 * 
	 * @param msg
	 *            要保存的数据
	 * @param configName
	 *            文件路径名称
	 * @param fileName
	 *            指定保存的文件名称
	 * @throws IOException
	 */
	public static void saveData(String msg, String configName, String fileName)
			throws IOException {
		// The configName argument is always replaced here, so every caller writes into
		// mPritatixPath whatever folder it passes.
		configName = mPritatixPath;

		File configFile = new File(configName);
		// The mkdirs result is not checked; if creation fails, the FileOutputStream below throws
		// FileNotFoundException to the caller.
		if (!configFile.exists())
			configFile.mkdirs();

		File file = new File(configName, fileName);
		// Opens without append, so existing content is replaced; the writer uses the platform
		// default charset.
		FileOutputStream out = new FileOutputStream(file);
		OutputStreamWriter outWriter = new OutputStreamWriter(out);

		try {
			outWriter.write(msg);
		} finally {
			// Closing the writer also closes the stream; if write throws, close still runs and the
			// IOException reaches the caller.
			outWriter.close();
		}
	}

	/**
	 * 追加数据到指定文件中
	 * 
	 * @param fileName
	 *            指定保存的文件名称
	 * @param msg
	 *            要保存的数据
	 */
	public static void addData(String fileName, String msg) {
		// Always targets mPritatixPath; unlike saveData, I/O errors are printed instead of thrown.
		String configName = mPritatixPath;
		FileWriter fw = null;
		try {
			File configFile = new File(configName);
			if (!configFile.exists())
				configFile.mkdirs();

			File file = new File(configName, fileName);
			// true selects append mode, so repeated calls concatenate messages with no separator.
			fw = new FileWriter(file, true);
			// 创建FileWriter对象，用来写入字符流
			fw.write(msg);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// fw is null when the FileWriter constructor threw, so there is nothing to close.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将指定文件中的数据读取到字符串中
	 * 
	 * @param fileName
	 *            要读取的文件名称
	 * @return String型的数据
	 * @throws IOException
	 */
	public static String loadData(String fileName)
			throws FileNotFoundException, IOException {
		return loadData("", fileName);
	}

	/**
	 * 将指定文件中的数据读取到字符串中
	 * 
	 * @param configName
	 *            文件所在文件夹
	 * @param fileName
	 *            要读取的文件名称
	 * @return String型的数据
	 * @throws IOException
	 */
	public static String loadData(String configName, String fileName)
			throws FileNotFoundException, IOException {
		// As in saveData, the folder argument is overwritten with mPritatixPath.
		configName = mPritatixPath;
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			File configFile = new File(configName);
			if (!configFile.exists())
				return null;
			// The leading slash still resolves inside the folder, e.g. "a.txt" becomes
			// .../pritatixSdk/a.txt.
			File file = new File(configName, "/" + fileName);
			if (!file.exists())
				return null;
			FileInputStream fileIS = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(fileIS));
			String line = new String();
			// readLine strips line terminators, so a multi-line file comes back as its lines
			// joined with nothing between them.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			// An empty file, or one holding only line breaks, yields null, the same as a missing
			// folder or file.
			if ("".equals(builder.toString()))
				return null;
			return builder.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * 删除指定文件夹中指定的文件
	 * 
	 * @param configName
	 *            文件夹名称
	 * @param fileName
	 *            文件名
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(String configName, String fileName) {
		// Unlike the other delete helper, this uses the given folder as is.
		File file = new File(configName, fileName);
		// A missing file counts as success.
		if (!file.exists())
			return true;
		return file.delete();
	}

	/**
	 * 保存数据到指定的Leiting文件夹中
	 * 
	 * @param msg
	 *            要保存的数据
	 * @param fileName
	 *            指定的文件名
	 * @throws IOException
	 */
	public static void savePritatixData(String msg, String fileName)
			throws IOException {
		// saveData ignores this folder argument and uses mPritatixPath itself.
		saveData(msg, mPritatixPath, fileName);
	}

	/**
	 * 将指定文件中的数据读取到字符串中 @param fileName 要读取的文件名称 @return String型的数据 @throws
	 * IOException
	 */
	public static String loadPritatixData(String fileName)
			throws FileNotFoundException, IOException {
		return loadData(mPritatixPath, fileName);
	}

	/**
	 * 删除Leiting配置文件夹中指定的文件
	 * 
	 * @param fileName
	 *            文件名
	 */
	public static void deletePritatixFile(String fileName) {
		File file = new File(mPritatixPath, fileName);
		if (!file.exists())
			return;
		// The delete result is discarded, so callers get no failure signal.
		file.delete();
	}

	/**
	 * Opens the file in append mode on every call, creating it if absent, and writes the line plus
	 * the platform line separator.
	 */
	public static void writeLine(File file, String line)
			throws FileNotFoundException, IOException {
		FileOutputStream fileOutputStream = new FileOutputStream(file, true);
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
				fileOutputStream);
		BufferedWriter w = new BufferedWriter(outputStreamWriter);
		w.write(line);
		w.newLine();
		w.flush();
		w.close();
	}

	/**
	 * Copies one regular file into targetDir under the same name. Returns null when the source is
	 * missing or a directory, or on any exception. For "/sdcard/a/b.txt" the substring is
	 * "/b.txt", which File joins as targetDir/b.txt; a path with no separator makes substring
	 * throw, so null is returned.
	 */
	public static File copyFile(String filePath, String targetDir) {
		try {
			File file = new File(filePath);
			if (file.exists() && !file.isDirectory()) {
				File targetFolder = new File(targetDir);
				if (!targetFolder.exists())
					targetFolder.mkdirs();
				File targetFile = new File(targetFolder,
						filePath.substring(filePath
								.lastIndexOf(File.separator)));

				FileInputStream in = new FileInputStream(file);
				FileOutputStream out = new FileOutputStream(targetFile);

				byte[] buffer = new byte[1024];
				int length;
				// Writes only the bytes actually read on each pass, so the last partial block is
				// copied exactly.
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				in.close();
				out.close();
				return targetFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes every file below dir, and subfolders are always removed; dir itself goes only when
	 * deleteDig is true, so passing false empties it but keeps it.
	 */
	public static void cleanDirectory(File dir, boolean deleteDig) {
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			for (int i = 0; i < children.length; i++) {
				File child = children[i];
				if (child.isDirectory())
					cleanDirectory(child, true);
				else {
					child.delete();
				}
			}
		}
		if (deleteDig)
			dir.delete();
	}

	public static String getPritatixPath() {
		return mPritatixPath;
	}

	/**
	 * 复制整个文件夹内容
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf/ff
	 */
	public static void copyFolder(String oldPath, String newPath) {

		try {

			// On the next line, mkdir creates only the last path element, so newPath's parent must
			// already exist; deeper levels come from the recursive calls below.
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "============>>>>>拷贝旧文件");
			(new File(newPath)).mkdir(); // 如果文件夹不存在 则建立新文件夹
			File oldFolder = new File(oldPath);
			String[] file = oldFolder.list();
			File temp = null;
			for (int i = 0; i < file.length; i++) {
				// Avoids a doubled separator when oldPath already ends with one.
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + file[i]);
				} else {
					temp = new File(oldPath + File.separator + file[i]);
				}

				// Each file is copied byte for byte with a 5 KB buffer into newPath under the same
				// name, overwriting any existing target.
				if (temp.isFile()) {
					FileInputStream input = new FileInputStream(temp);
					FileOutputStream output = new FileOutputStream(newPath
							+ "/" + (temp.getName()).toString());
					byte[] b = new byte[1024 * 5];
					int len;
					while ((len = input.read(b)) != -1) {
						output.write(b, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if (temp.isDirectory()) {// 如果是子文件夹
					// Both paths are extended by the child's name, so the tree is rebuilt one
					// level per call.
					copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
				}
			}
		} catch (Exception e) {
			// The first exception ends the whole copy at that point; files already copied stay in
			// place.
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "============>>>>>复制整个文件夹内容操作出错");
			e.printStackTrace();

		}
	}
	
	/**
	 * Returns "" on any failure, such as a missing asset.
	 */
	public static String readFromAssets(Activity activity, String filename) {
		try {
			InputStream inputStream = activity.getAssets().open(filename);
			try {
				return readTextFromInputStream(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Adds "\n" after every line, so non-empty output always ends with a newline and "\r\n" input
	 * comes back as "\n"; uses the default charset.
	 */
	public static String readTextFromInputStream(InputStream inputStream)
			throws Exception {
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuffer stringBuffer = new StringBuffer("");
		String str;
		while ((str = bufferedReader.readLine()) != null) {
			stringBuffer.append(str);
			stringBuffer.append("\n");
		}
		return stringBuffer.toString();
	}

	/**
	 * Closes the stream after reading and decodes the bytes as UTF-8; an IOException yields "".
	 */
	public static String readAssetsTxt(InputStream stream) {
		try {
			int size = stream.available();

			byte[] buffer = new byte[size];

			stream.read(buffer);

			stream.close();

			return new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads the same way as readAssetsTxt, then passes the UTF-8 text to AesUtil.decrypt; an
	 * exception from either step yields "".
	 */
	public static String readAssetsAesTxt(InputStream stream) {
		try {
			int size = stream.available();

			byte[] buffer = new byte[size];

			stream.read(buffer);

			stream.close();

			String data = new String(buffer, "utf-8");
			return AesUtil.decrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

    /**
     * The parameter hides the static mContext, so the caller's context supplies the assets. Lines
     * are joined without separators, and on failure the text read so far is returned.
     */
    public static String readJsonFile(String fileName, Context mContext) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = mContext.getAssets();
            BufferedReader br = null;
            InputStreamReader isr = new InputStreamReader(am.open(fileName));
            br = new BufferedReader(isr);

            String tempString = null;
            try {
                while ((tempString = br.readLine()) != null) {
                    sb.append(tempString);
                }
            } finally {
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

	// 读取Json文件
	public static String readJsonFile(String fileName) {
		// Decodes the file as UTF-8 one char at a time; any exception returns null.
		String jsonStr = null;
		try {
			File jsonFile = new File(fileName);
			FileReader fileReader = new FileReader(jsonFile);

			Reader reader = new InputStreamReader(
					new FileInputStream(jsonFile), "utf-8");
			int ch = 0;
			StringBuffer msg = new StringBuffer();
			while ((ch = reader.read()) != -1) {
				msg.append((char) ch);
			}

			fileReader.close();
			reader.close();
			jsonStr = msg.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return jsonStr;
	}

	public static boolean decodeLocalFile(Activity activity, String fileName) {
		try {
			String data = readFromAssets(activity, fileName);
			// Empty or unreadable assets return false without calling the decoder.
			if (null != data && !data.equals(""))
				return decodeDataAndSave(activity, data, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean decodeDataAndSave(Activity activity, String data,
			String fileName) {
		try {
			String decoding = SocketHelper.C(data);
			// Only a non-empty result from SocketHelper.C is saved; null or "" returns false.
			if (null != decoding && !decoding.equals("")) {
				// The asset path is kept below "test", e.g. asset "protocols/x.txt" lands at
				// files/test/protocols/x.txt.
				String savePath = activity.getFileStreamPath("test").getPath()
						+ File.separator + fileName;
				saveAsFileWriter(decoding, savePath);
				// Returns true once a result exists, whatever saveAsFileWriter returned.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 判断文件夹是否存在，创建文件夹。
	public static void isExistDir(String savePath) throws IOException {
		File file = new File(savePath);
		// mkdirs returns false both on failure and when the folder already exists; createNewFile
		// then returns false without error if the path exists.
		if (!file.mkdirs())
			file.createNewFile();
	}

	// 保存文件到指定路径
	public static boolean saveAsFileWriter(String content, String savePath) {
		FileWriter fwriter = null;
		FileWriter writer = null;
		try {
			File zipFile = new File(savePath);
			String path = zipFile.getParentFile().getAbsolutePath();
			isExistDir(path);
			// Append mode: saving the same path twice places the second content after the first.
			writer = new FileWriter(savePath, true);
			// Both variables name one writer; only fwriter is flushed and closed in finally.
			fwriter = writer;
			fwriter.write(content);
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "执行完成");
			// finally runs before the return completes, so the content is flushed and closed
			// first.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fwriter != null) {
				try {
					fwriter.flush();
					fwriter.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return false;
	}

	public static void dealProtocolsTxt(Activity activity, String path) {
		try {
			String[] files = activity.getResources().getAssets().list(path);
			// list returns an empty array for a plain file, which is how leaves are told apart
			// from folders. An empty folder is treated as a file, and reading it fails, so nothing
			// is saved.
			if (files.length > 0) {
				for (String file : files) {
					// Child paths join with "/", e.g. "protocols" and "x.txt" give
					// "protocols/x.txt", which is also the relative save path.
					dealProtocolsTxt(activity, path + "/" + file);
				}
			} else {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "文件：" + path);
				decodeLocalFile(activity, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
