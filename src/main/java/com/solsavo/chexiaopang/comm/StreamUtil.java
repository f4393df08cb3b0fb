/*
 * Reads whole input streams into memory in 4096-byte chunks, returning bytes or a string decoded
 * as UTF-8 or a given charset. It also wraps strings or byte arrays back into in-memory streams.
 * None of these methods closes the stream it is given.
 */
package com.solsavo.chexiaopang.comm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
	
	static final int BUFFER_SIZE = 4096;
	
	

	/**
	 * Reads until read returns -1, so it blocks until the stream ends; an empty stream yields "".
	 */
	public static String readString(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        while((bytesRead = in.read(buffer, 0, BUFFER_SIZE)) != -1)
        {
            out.write(buffer, 0, bytesRead);
        }
        return new String(out.toByteArray(), "UTF-8"); 
	}
	
	/**
	 * An unknown charset throws only after the whole stream has been read.
	 */
	public static String readStringWithCharset(InputStream in,String charset) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        while((bytesRead = in.read(buffer, 0, BUFFER_SIZE)) != -1)
        {
            out.write(buffer, 0, bytesRead);
        }
        return new String(out.toByteArray(), charset); 
	}
	
	public static InputStream stringToStream(String str) throws Exception {
		return new ByteArrayInputStream(str.getBytes("UTF-8"));
	}
	
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        while((bytesRead = in.read(buffer, 0, BUFFER_SIZE)) != -1)
        {
            out.write(buffer, 0, bytesRead);
        }
        return out.toByteArray();
	}
	
	public static InputStream bytesToStream(byte[] data) throws Exception {
		return new ByteArrayInputStream(data);
	}
	
	/**
	 * Decodes data as UTF-8 by way of readString.
	 */
	public static String bytesToString(byte[] data) throws Exception {
		return readString(bytesToStream(data)); 
	}
	

}
