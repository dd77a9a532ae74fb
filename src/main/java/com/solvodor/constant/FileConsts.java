package com.solvodor.constant;

/**
 * 文件常量
 * 
 *
 */
public class FileConsts {

	/**
	 * 压缩文件
	 */
	public static final String ZIP_FILE = "zip";

	/**
	 * jar文件
	 */
	public static final String JAR_FILE = "jar";

	/**
	 * 类文件
	 */
	public static final String CLASS_FILE = ".class";

	/**
	 * 文件协议
	 */
	public static final String FILE_PROTOCOL = "file";
	
	/**
	 * 斜杠/ 此路径分隔符可以在Linux,unix以及windows执行
	 */
    public static final String SLASH_SEPARATOR="/";

}
