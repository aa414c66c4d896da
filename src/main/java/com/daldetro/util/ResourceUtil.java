package com.daldetro.util;

import com.daldetro.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps resource names to ids by reading the fields of R.drawable and R.string once, when the class
 * loads. All later lookups go through these maps.
 */
public class ResourceUtil {

	private static final String JPG = ".jpg";
	private static final String ICON_SUFFIX = "_icon";

	private static Map<String, Integer> drawableValues = new HashMap<String, Integer>();

	private static Map<String, Integer> stringValues = new HashMap<String, Integer>();

	static {
		Field[] drawablesField = R.drawable.class.getDeclaredFields();

		for (Field field : drawablesField) {
			try {
				// getInt ignores its argument for static fields, so passing R.string.class still
				// reads the drawable id.
				drawableValues.put(field.getName(), field.getInt(R.string.class));
			} catch (final Exception e) {
				// A field that cannot be read is logged and left out of the map.
				e.printStackTrace();
			}
		}

		Field[] stringsField = R.string.class.getDeclaredFields();

		for (Field field : stringsField) {
			try {
				stringValues.put(field.getName(), field.getInt(R.string.class));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * private constructor
	 */
	private ResourceUtil() {
	}

	/**
	 * Returns the string resource id of the description for the specified
	 * muscle category name and exercise name.
	 * @return -1 if not found.
	 */
	public static int getExerciseDescription(String muscleName, String name) {		
		for (String id : stringValues.keySet()) {
			// Only an exact match on the normalized name counts. For example, "Chest" and "Bench
			// Press" look for chest_bench_press.
			if (id.equals(normalizeName(muscleName + " " + name))) {				
				return stringValues.get(id);
			}
		}		
		return -1;
	}

	/**
	 * Returns all images for the specified muscle category name
	 * and exercise name
	 */
	public static Integer[] getImagesForExercise(String muscleName, String exerciseName) {
		List<Integer> images = new ArrayList<Integer>();
		List<String> imageNames = new ArrayList<String>();
		String preffix = muscleName + " " + exerciseName;

		for (String fileName : drawableValues.keySet()) {
			String comparedFileName = normalizeName(preffix);
			// Any drawable whose name starts with the prefix matches, except icons ending in
			// "_icon".
			if (fileName.startsWith(comparedFileName) && !fileName.endsWith(ICON_SUFFIX)) {
				imageNames.add(fileName);
			}
		}

		// The sort is by string, so image order follows the names. For example, "_10" sorts before
		// "_2".
		Collections.sort(imageNames);
		for (String imageName : imageNames) {
			images.add(drawableValues.get(imageName));
		}

		Integer[] resources = new Integer[images.size()];
		images.toArray(resources);
		return resources;
	}

	/**
	 * Returns a resource id of icon for the specified exercise,
	 * which is the icon of its muscle category;
	 * -1 if the icon is not found.
	 */
	public static int getIconForExercise(String muscleName, String exerciseName) {
		return getIconForMuscleCategory(muscleName);
	}

	/**
	 * Return resource id of icon for the specified muscle category,
	 * or -1 if there's no icon.
	 */
	public static int getIconForMuscleCategory(String muscleName) {
		for (String fileName : drawableValues.keySet()) {
			if (fileName.equals(normalizeName(muscleName))) {
				return drawableValues.get(fileName);
			}
		}
		return -1;
	}

	/**
	 * Returns the string resource id of the supplement description
	 * and -1 if not available.
	 */
	public static int getSupplementDescription(String supplementName) {
		for (String id : stringValues.keySet()) {
			// This is a prefix match over a HashMap. When several names match, which one is
			// returned is not defined.
			if (id.startsWith("supplement_" + normalizeName(supplementName))) {
				return stringValues.get(id);
			}
		}
		return -1;
	}

	/**
	 * Replaces spaces and hyphens with underscores and converts name to lower case,
	 * so images and string resources can be found easier. 
	 */
	private static String normalizeName(String name) {
		// Both replacements are literal characters. For example, "Push-Up Bar" becomes
		// push_up_bar. A null name throws.
		return name.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_");
	}

}
