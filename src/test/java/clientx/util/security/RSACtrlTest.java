package clientx.util.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A login saved by one run (one RSACtrl) must decrypt in the next run (a new RSACtrl).
 */
public class RSACtrlTest {

    private String node = "gamehall-test-" + System.nanoTime();
    private String previousNode;

    @BeforeEach
    public void useThrowawayRegistry() {
        previousNode = System.setProperty("gamehall.registry", node);
    }

    @AfterEach
    public void dropThrowawayRegistry() throws Exception {
        Preferences.userRoot().node(node).removeNode();
        if (previousNode != null) {
            System.setProperty("gamehall.registry", previousNode);
        } else {
            System.clearProperty("gamehall.registry");
        }
    }

    @Test
    public void savedLoginDecryptsInTheNextRun() throws Exception {
        String saved = new RSACtrl().encrypt("ali|gizli|şifre");

        assertNotEquals("ali|gizli|şifre", saved);
        assertEquals("ali|gizli|şifre", new RSACtrl().decrypt(saved));
    }
}
