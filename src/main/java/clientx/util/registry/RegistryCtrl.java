package clientx.util.registry;

import java.nio.charset.StandardCharsets;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the frame's settings as string values under one root key of the user's preferences, each
 * as its UTF-8 bytes, since the preferences file cannot hold every char (the saved swear-word list
 * has chars 3 to 14).
 * The system property "gamehall.registry" names another root key, so a test can use a throwaway
 * one.
 */
public class RegistryCtrl {

    private String rootKeyName;

    public RegistryCtrl() {
        rootKeyName = System.getProperty("gamehall.registry", "gamehall");
    }

    public boolean isOyunpiyatRootKeyExist() {
        try {
            return Preferences.userRoot().nodeExists(rootKeyName);
        } catch (BackingStoreException e) {
            return false;
        }
    }

    public void createOyunpiyatRootKey() {
        flush(getRootKey());
    }

    /**
     * Returns null when the value was never written.
     */
    public String getStringValue(String name) {
        byte[] value = getRootKey().getByteArray(name, null);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /**
     * Creates the value or overwrites it, and writes it out at once.
     */
    public void addStringValue(String name, String value) {
        Preferences rootKey = getRootKey();
        rootKey.putByteArray(name, value.getBytes(StandardCharsets.UTF_8));
        flush(rootKey);
    }

    private Preferences getRootKey() {
        return Preferences.userRoot().node(rootKeyName);
    }

    private void flush(Preferences key) {
        try {
            key.flush();
        } catch (BackingStoreException e) {
            // the value stays in memory for this run
        }
    }
}
