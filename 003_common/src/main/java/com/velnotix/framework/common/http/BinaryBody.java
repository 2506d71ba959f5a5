/*
 * Holds one named binary part for simulating a file upload: a part name, a payload and a file
 * name. The payload is an InputStream, a File or a byte array, depending on the constructor. The
 * File constructor takes the file name from the file itself. The byte-array constructor does not
 * check fileName, so it may be null.
 */
package com.velnotix.framework.common.http;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;

import org.springframework.util.Assert;

/**
 * 二进制内容，可用于模拟文件上传.
 *
 */
public class BinaryBody implements Serializable{

	private static final long serialVersionUID = -8404803719838398735L;

	private String name;

	/**
	 * Typed as Object to hold any of the three payload types; callers of getStream must check its
	 * runtime type.
	 */
	private Object stream;

	private String fileName;


	public BinaryBody(String name, InputStream stream, String fileName) {
		Assert.notNull(name, "name不能为空");
		Assert.notNull(stream, "stream不能为空");
		Assert.notNull(fileName, "fileName不能为空");

		this.name = name;
		this.stream = stream;
		this.fileName = fileName;
	}

	public BinaryBody(String name, File stream) {
		Assert.notNull(name, "name不能为空");
		Assert.notNull(stream, "stream不能为空");

		this.name = name;
		this.stream = stream;
		this.fileName = stream.getName();
	}

	public BinaryBody(String name, byte[] stream, String fileName) {
		Assert.notNull(name, "name不能为空");
		Assert.notNull(stream, "stream不能为空");

		this.name = name;
		this.stream = stream;
		this.fileName = fileName;
	}

	/**
	 * Returns the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the stream
	 */
	public Object getStream() {
		return stream;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
}
