package clientx.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HexFormat;

/**
 * Computes one MD5 over the game's local files in the working directory. Missing files are
 * skipped, so with none of them the total is the MD5 of no input.
 */
public class LocalFilesChecker {

    private String totalMD5 = "";

    public void checkFiles(String gameName) {
        String[] fileNames = {
            gameName + ".jar", gameName + "_resource.jar", "ice_registry.jar",
            "updater.exe", "radio.exe"
        };
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int i = 0; i < fileNames.length; i++) {
                File file = new File(fileNames[i]);
                if (!file.isFile()) {
                    continue;
                }
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        md5.update(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            totalMD5 = HexFormat.of().formatHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTotalMD5() {
        return totalMD5;
    }
}
