/*
 * SceneList2String and String2SceneList are inverses: Java serialization then Base64, and back
 * again. Every item must be Serializable, or writing throws an IOException.
 */
package com.solderel.libs.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Turns a list of serializable items into text for SharedPreferences and back.
 */
public class FileUtil {

	public static String SceneList2String(List list) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(list);
		out.close();
		// Base64.DEFAULT wraps lines, and decoding with the same flag accepts them.
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	public static List String2SceneList(String text) throws StreamCorruptedException, IOException,
			ClassNotFoundException {
		byte[] bytes = Base64.decode(text, Base64.DEFAULT);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			// Reading needs the same classes that were written; a missing class throws
			// ClassNotFoundException, and the finally block still closes the stream.
			return (List) in.readObject();
		} finally {
			in.close();
		}
	}
}
