/*
 * Sends a multipart entity through a counting filter stream so that a ProgressListener hears the
 * running byte total after every write. Each writeTo call wraps the target stream in a new
 * CountingOutputStream, so the count starts at zero for each write-out. The listener is called on
 * whatever thread is writing the entity.
 */
package com.dranotix.http;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传文件用的表单实体，写出数据时把已写出的字节数告诉ProgressListener
 */
@SuppressWarnings("deprecation")
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// If the entity is written a second time, the total restarts from zero because a new
		// counter is created here.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	/**
	 * 上传进度监听
	 */
	public static interface ProgressListener {
		/**
		 * @param num 到目前为止已写出的字节数
		 */
		void transferred(long num);
	}

	/**
	 * 计算写出字节数的输出流
	 */
	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		/**
		 * Writes the whole slice to the wrapped stream at once, not one byte at a time as
		 * FilterOutputStream does by default, and reports once per chunk. For example, writes of
		 * 4096 and then 100 bytes report 4096 and then 4196.
		 */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			// The listener must be non-null, because it is called on every write with no check.
			this.listener.transferred(this.transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}
}
