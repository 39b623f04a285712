package client.util;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * This is a poor man's resourcebundle. This class enables the programmer to
 * make use of resource files easily. A properties file with a certain name is
 * read into a Properties object, followed by the file with the same name and a
 * certain locale abbreviation at the end, whose keys override the standard
 * ones. A key that exists in neither file yields null.
 */
public class NithResourceBundle {

	private Properties properties = new Properties();

	private NithResourceBundle(String baseName, Locale locale) {

		try {
			load2Properties(baseName + ".txt");

			// Only the language code is used: base "msg" with Turkish gives "msg_tr.txt", loaded
			// second so its keys win.
			if (locale != null)
				load2Properties(baseName + "_" + locale.getLanguage() + ".txt");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NithResourceBundle(String baseName) {

		try {
			load2Properties(baseName + ".txt");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static NithResourceBundle getBundle(String base, Locale locale) {
		return new NithResourceBundle(base, locale);
	}

	public static NithResourceBundle getBundle(String base) {
		return new NithResourceBundle(base);
	}
	

	/**
	 * Names resolve against this class's package; a missing file makes load(null) throw
	 * NullPointerException, which is reported here and leaves earlier keys intact.
	 */
	private synchronized void load2Properties(String fileName) {

		InputStream input;

		try {
			input = getClass().getResourceAsStream(fileName);
			
			properties.load(input);
			input.close();
		} catch (NullPointerException npe) {
			System.out.println("cant find " + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getString(String key) {
		return (String) properties.get(key);
	}

}
