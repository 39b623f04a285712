package clientx.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps remote images in a local cache folder, so each one is downloaded only once.
 */
public class Fetcher {

    /**
     * Returns the path of the cached file, downloading imgUrl first when it is not cached yet.
     */
    public static String getImageFromCacheOrFecthIt(String imgUrl, String cacheName) throws IOException {
        File cacheDir = new File(System.getProperty("java.io.tmpdir"), "gamehall_cache");
        cacheDir.mkdirs();
        // the name comes from the ad's url, so only plain file name characters are kept
        File file = new File(cacheDir, cacheName.replaceAll("[^A-Za-z0-9._-]", "_"));
        if (!file.isFile()) {
            File part = new File(cacheDir, file.getName() + ".part");
            InputStream in = new URL(imgUrl).openStream();
            try {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }
}
