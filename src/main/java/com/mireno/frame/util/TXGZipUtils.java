/*
 * Gzip-compresses and decompresses byte arrays, files and paths, and turns Base64 server replies
 * holding gzipped text into strings. Every byte-array, file and path overload ends in the two
 * stream methods, which copy through a BUFFER-sized array. The file overloads name their output by
 * adding or removing EXT and can delete the source afterwards. decodeServerResult chains Base64
 * decoding with decompress(byte[]).
 */
package com.mireno.frame.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip和base64工具类
 * 
 */
public abstract class TXGZipUtils {

	/**
	 * 缓存大小
	 */
	public static final int BUFFER = 1024;

	/**
	 * 文件后缀
	 */
	public static final String EXT = ".gz";

	/**
	 * 对二进制数据进行gzip压缩
	 * 
	 * @param rowBytes
	 *            要压缩的二进制数据
	 * @return 压缩好的二进制数据
	 * @throws Exception
	 */
	public static byte[] compress(byte[] rowBytes) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(rowBytes);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		compress(in, out);
		// toByteArray still works after compress has closed out through the gzip stream, because
		// closing a ByteArrayOutputStream keeps its contents readable; the flush and close below
		// change nothing.
		byte[] zipBytes = out.toByteArray();
		out.flush();
		out.close();
		in.close();
		return zipBytes;
	}

	/**
	 * 对文件内容进行gzip压缩,压缩后删除原文件，并将压缩文件以原文件名称命为名。
	 * 压缩包名称不变。
	 * 
	 * @param targetFile
	 *            目标文件
	 * @throws Exception
	 */
	public static void compress(File targetFile) throws Exception {
		// The one-argument form always deletes the source file after compressing.
		compress(targetFile, true);
	}

	/**
	 * 对文件内容进行gzip压缩,并将压缩文件以原文件名称命为名。压缩包名称不变。
	 * 
	 * @param targetFile
	 *            目标文件
	 * @param flag
	 *            标识是否删除原文件
	 * @throws Exception
	 */
	public static void compress(File targetFile, boolean flag) throws Exception {

		FileInputStream in = new FileInputStream(targetFile);
		// The output path is the input path plus EXT, so "log.txt" becomes "log.txt.gz"; an
		// existing file of that name is overwritten.
		FileOutputStream out = new FileOutputStream(targetFile.getPath() + EXT);
		compress(in, out);
		// The stream overload has already closed out through the gzip stream but leaves in open,
		// so in must be closed here.
		in.close();
		out.flush();
		out.close();
		if (flag) {
			// Runs only after both streams are closed; the boolean returned by delete is not
			// checked.
			targetFile.delete();
		}

	}

	/**
	 * 对流文件进行gzip压缩
	 * 
	 * @param in
	 *            源流文件
	 * @param out
	 *            压缩后的新流文件
	 * @throws Exception
	 */
	public static void compress(InputStream in, OutputStream out)
			throws Exception {
		GZIPOutputStream gzout = new GZIPOutputStream(out);
		byte[] buffer = new byte[BUFFER];

		// offset holds the number of bytes each read returned, not a position; for example a
		// 2500-byte array input is written in chunks of 1024, 1024 and 452.
		int offset = -1;
		while ((offset = in.read(buffer, 0, BUFFER)) != -1) {
			gzout.write(buffer, 0, offset);
		}
		// finish writes the gzip trailer, without which the output cannot be decompressed; close
		// then also closes out, while in is left to the caller.
		gzout.finish();
		gzout.flush();
		gzout.close();
	}

	/**
	 * 对文件内容进行gzip压缩,压缩后删除原文件，并将压缩文件以原文件名称命为名。
	 * 压缩包名称不变。
	 * 
	 * @param target
	 *            目标文件
	 * @throws Exception
	 */
	public static void compress(String target) throws Exception {
		// Like the File form, the one-argument path form deletes the source.
		compress(target, true);
	}

	/**
	 * 对文件内容进行gzip压缩,并将压缩文件以原文件名称命为名。压缩包名称不变。
	 * 
	 * @param target
	 *            目标文件
	 * @param flag
	 *            标识是否删除原文件
	 * @throws Exception
	 */
	public static void compress(String target, boolean flag) throws Exception {
		File targetFile = new File(target);
		compress(targetFile, flag);
	}

	/**
	 * 对二进制数据进行gzip解压缩
	 * 
	 * @param zipBytes
	 *            要解压缩的二进制数据
	 * @return 解压缩后的二进制数据
	 * @throws Exception
	 */
	public static byte[] decompress(byte[] zipBytes) throws Exception {
		// Same pattern as compress(byte[]): the stream overload does the work and the in-memory
		// streams only carry the bytes.
		ByteArrayInputStream in = new ByteArrayInputStream(zipBytes);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		decompress(in, out);
		byte[] rowBytes = out.toByteArray();
		out.flush();
		out.close();
		in.close();
		return rowBytes;
	}

	/**
	 * 对文件内容进行gzip解压缩,解压缩后删除原文件，并将解压缩文件以原文件名称命为名。
	 * 压缩包名称不变。
	 * 
	 * @param target
	 *            目标文件
	 * @throws Exception
	 */
	public static void decompress(File target) throws Exception {
		decompress(target, true);
	}

	/**
	 * 对文件内容进行gzip解压缩，并将解压缩文件以原文件名称命为名。
	 * 压缩包名称不变。文件名须以 .gz 结尾，否则抛出 IllegalArgumentException。
	 * 
	 * @param targetFile
	 *            目标文件
	 * @param flag
	 *            标识是否删除原文件
	 * @throws Exception
	 */
	public static void decompress(File targetFile, boolean flag)
			throws Exception {
		// Names without the EXT suffix are rejected before any stream opens, so no output file is
		// created for them.
		if (!targetFile.getPath().endsWith(EXT)) {
			throw new IllegalArgumentException("不是" + EXT + "文件: " + targetFile);
		}
		FileInputStream in = new FileInputStream(targetFile);
		// Strips the suffix, so "log.txt.gz" is written to "log.txt", overwriting any existing
		// file.
		FileOutputStream out = new FileOutputStream(
				targetFile.getPath().substring(0, targetFile.getPath().length() - EXT.length()));
		decompress(in, out);
		// The stream overload has closed in through the gzip stream but not out, so out is still
		// flushed and closed here.
		in.close();
		out.flush();
		out.close();
		if (flag) {
			targetFile.delete();
		}
	}

	/**
	 * 对流文件进行gzip解压缩
	 * 
	 * @param in
	 *            源流文件,该流通过read方法为空时自动关闭。
	 * @param out
	 *            解压缩后的新流文件
	 * @throws Exception
	 */
	public static void decompress(InputStream in, OutputStream out)
			throws Exception {
		// The GZIPInputStream constructor reads the gzip header at once and throws if in does not
		// begin with one.
		GZIPInputStream gzin = new GZIPInputStream(in);
		byte[] buffer = new byte[BUFFER];

		int offset = -1;
		while ((offset = gzin.read(buffer, 0, BUFFER)) != -1) {
			out.write(buffer, 0, offset);
		}
		// Closing gzin also closes in; out is never closed here, so callers close it themselves.
		gzin.close();
	}

	/**
	 * 对文件内容进行gzip解压缩,解压缩后删除原文件，并将解压缩文件以原文件名称命为名。
	 * 压缩包名称不变。
	 * 
	 * @param target
	 *            目标文件
	 * @throws Exception
	 */
	public static void decompress(String target) throws Exception {
		decompress(target, true);
	}

	/**
	 * 对文件内容进行gzip解压缩,并将解压缩文件以原文件名称命为名。
	 * 压缩包名称不变。
	 * 
	 * @param target
	 *            目标文件
	 * @param flag
	 *            标识是否删除原文件
	 * @throws Exception
	 */
	public static void decompress(String target, boolean flag) throws Exception {
		File targetFile = new File(target);
		decompress(targetFile, flag);
	}
	
	/**
	 * Decodes the string with Base64.DEFAULT, gunzips the bytes and builds a String in the
	 * platform default charset; if decompress throws, the failure is logged through TXDebug.o and
	 * the placeholder message assigned first is returned instead.
	 */
	public static String decodeServerResult(String result) {
		String resultS = "解压出错";
		byte[] bytes = Base64.decode(result, Base64.DEFAULT);
		try {
			bytes = TXGZipUtils.decompress(bytes);
			resultS = new String(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			TXDebug.o(new Exception(), "解压出错");
		}
		return resultS;
	}

}
