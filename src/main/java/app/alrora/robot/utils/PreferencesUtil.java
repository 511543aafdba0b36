/*
 * Stores strings, booleans, ints and serialized objects in one private SharedPreferences file,
 * whose name is built from the package name and cached in a static field on first use. Each save
 * opens the file, writes one key through an editor and commits it; each read returns the stored
 * value or the caller's default. Objects go through Java serialization and Base64 text, so
 * saveObject and readObject must be used as a pair on the same key. An empty string stands for a
 * stored null.
 */
package app.alrora.robot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferencesUtil {
	private static final String TAG = PreferencesUtil.class.getSimpleName();
	/**
	 * Cached after the first getSharedName call; later calls ignore their context, so every method
	 * in this class reads and writes the same file.
	 */
	private static String sSharedName = null;


	/**
	 * 
	 * @param context
	 * @return
	 * @description 获取PreferenceName
	 */
	private static String getSharedName(Context context) {
		if (sSharedName == null) {
			// For example, "app.alrora.robot" becomes "APP_ALRORA_ROBOT".
			sSharedName = context.getPackageName().replace(".", "_").toUpperCase();
		}
		return sSharedName;
	}


	/**
	 * 
	 * @param key
	 * @param value
	 * @description put String
	 */
	public static void saveString(Context context, String key, String value) {
		// commit() blocks until the write finishes and returns a success flag, which is dropped
		// here; the other save methods do the same.
		SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putString(key, value);
		preferencesEditor.commit();
	}


	/**
	 * 
	 * @param key
	 * @param value
	 * @description get String
	 */
	public static String readString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
		// The third argument is the default returned when the key is missing, not a value to
		// store.
		return preferences.getString(key, value);
	}


	/**
	 * 
	 * @param key
	 * @param value
	 * @description put boolean
	 */
	public static void saveBoolean(Context context, String key, Boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean(key, value);
		preferencesEditor.commit();
	}


	/**
	 * 
	 * @param key
	 * @param value
	 * @description get boolean
	 */
	public static boolean readBoolean(Context context, String key, Boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
		return preferences.getBoolean(key, value);
	}


    /**
     *
     * @param key
     * @param value
     * @description put int
     */
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(key, value);
        preferencesEditor.commit();
    }


    /**
     *
     * @param key
     * @param value
     * @description get int
     */
    public static int readInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
        return preferences.getInt(key, value);
    }


	/**
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * @description 保存一个对象
	 */
	public static void saveObject(Context context, String key, Object value) {
		SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (editor != null) {
			// A null value is stored as an empty string, which readObject treats like a missing
			// key and answers with null.
			if (value == null) {
				editor.putString(key, "");
				editor.commit();
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos;
				try {
					// writeObject needs value and everything it refers to to be Serializable;
					// otherwise it throws an IOException, which the catch below drops, leaving any
					// earlier value for the key in place.
					oos = new ObjectOutputStream(baos);
					oos.writeObject(value);
					String strEncode = new String(Base64.encode(baos.toByteArray()));
					editor.putString(key, strEncode);
					editor.commit();
				} catch (IOException e) {
				}
			}
		}
	}


	/**
	 * 
	 * @param context
	 * @param key
	 * @return
	 * @description 获取一个对象
	 */
	public static Object readObject(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
		String strEncode = preferences.getString(key, "");
		// Empty means the key was either never saved or saved as null; both cases return null
		// without decoding.
		if (!TextUtils.isEmpty(strEncode)) {
			byte[] base64 = Base64.decode(strEncode.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			// Any failure while decoding or deserializing, including a stored class that no longer
			// matches, ends in the null return below rather than an exception.
			try {
				ObjectInputStream ois;
				try {
					ois = new ObjectInputStream(bais);
					try {
						return ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Throwable e) {
			}
		}
		return null;
	}

}
