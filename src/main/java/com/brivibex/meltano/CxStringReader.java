/*
 * Turns label keys into display text, first from server-sent labels held in memory and saved to a
 * private file, then from the app's string resources found by reflection, else the key itself.
 * readLabelJSON fills and saves the labels, and getLabelMap reloads the saved file when the map is
 * empty.
 */
package com.brivibex.meltano;

import android.content.Context;

import com.brivibex.data.DataCache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CxStringReader {

	private static final String LABELCONFIG_FILENAME = "LABELCONFIG";
	/**
	 * readFile replaces this map outright, and readLabelJSON clears and refills it.
	 */
	private static HashMap<String, String> labelMap = new HashMap<String, String>();
	private static final String LABEL = "label";
	private static final String RFILE_REFLECTION_DATA = "RFILE_REFLECTION_DATA";

	/**
	 * Gets the label map.
	 *
	 * @param context the context
	 * @return the label map
	 */
	public static HashMap<String, String> getLabelMap(Context context) {
		// An empty map triggers a file read on every call, so with no saved labels each lookup
		// checks the file list again.
		if (labelMap == null || labelMap.isEmpty()) {
			readFile(context);
		}
		return labelMap;
	}

	/**
	 * Gets the string.
	 *
	 * @param context the context
	 * @param key the key
	 * @return the string
	 */
	public static String getString(Context context, String key) {

		if (key == null)
			return "";

		try {

			// This key always yields the app name, even if a label or resource shares the name.
			if (key.equals("DIALOG_HEADER"))
				return CxStatic.getAppName(context);

			HashMap<String, String> labelMap = getLabelMap(context);
			if (labelMap != null && labelMap.containsKey(key)) {
				return labelMap.get(key);
			}

			// R.string field names and resource ids are collected once and cached; for static
			// fields Field.get ignores its argument.
			if (DataCache.getInstance(context).get(RFILE_REFLECTION_DATA) == null) {

				HashMap<String, Object> reflectionData = new HashMap<String, Object>();
				Field[] fields = R.string.class.getDeclaredFields();
				for (Field field1 : fields) {
					reflectionData.put(field1.getName(), field1.get(field1.getName()));
				}
				DataCache.getInstance(context).put(RFILE_REFLECTION_DATA, reflectionData);

			}
			HashMap<String, Object> labelMap1 = (HashMap<String, Object>) DataCache.getInstance(context).get(RFILE_REFLECTION_DATA);
			// For "CX_OK": a label entry wins, else the resource of that name, else "CX_OK"
			// itself; any exception gives an empty string.
			if (labelMap1.containsKey(key))
				return context.getString((Integer) labelMap1.get(key));
			else
				return key;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Read file into hashmap
	 *
	 * @param context the context
	 */
	private static void readFile(Context context) {
		try {
			if (Arrays.asList(context.fileList()).contains(LABELCONFIG_FILENAME)) {
				FileInputStream fis = context.openFileInput(LABELCONFIG_FILENAME);
				try {
				// A zero-length file is skipped, and a failed read keeps the previous map.
				if (fis.available() != 0) {
					ObjectInputStream in = new ObjectInputStream(fis);
					try {
						labelMap = (HashMap<String, String>) in.readObject();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read label json.
	 *
	 * @param context the context
	 * @param data the data
	 */
	public static void readLabelJSON(Context context, String data) {
		try {
			JSONObject jsonStrings = new JSONObject(data);
			if (jsonStrings.has(LABEL)) {
				// Old labels are dropped only when a "label" object is present; otherwise nothing
				// changes or is saved.
				labelMap.clear();
				JSONObject labelObj = jsonStrings.getJSONObject(LABEL);
				Iterator<String> i = labelObj.keys();
				while (i.hasNext()) {
					String key = i.next();
					String value = labelObj.getString(key);
					labelMap.put(key, value);
				}
				writeToFile(labelMap, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Write to file.
	 *
	 * @param labelMap2 the label map
	 * @param context the context
	 */
	private static void writeToFile(HashMap<String, String> labelMap2, Context context) throws IOException {
		if (labelMap2 != null) {

			// Overwrites the saved file, in private mode, with the whole map.
			FileOutputStream fos = context.openFileOutput(LABELCONFIG_FILENAME, Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(labelMap2);
			out.flush();
			out.close();
		}
	}
}
