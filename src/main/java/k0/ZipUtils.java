package k0;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Unpacks a downloaded archive that carries an installable apk. */
public class ZipUtils {

    /**
     * Extracts the archive into a folder beside it (named after it without its extension) and
     * returns the path of the first apk inside, or "" when there is none.
     */
    public static String unzip(String zipPath) throws IOException {
        File zip = new File(zipPath);
        String name = zip.getName();
        int dot = name.lastIndexOf('.');
        // For /d/pkg.zip the folder is /d/pkg_unzip. A name with no dot, or with only a leading
        // dot, keeps its full name.
        File destDir = new File(zip.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_unzip");
        List<File> files = com.blankj.utilcode.util.ZipUtils.unzipFile(zip, destDir);
        if (files != null) {
            for (File file : files) {
                // The extension is matched case-insensitively. The first apk in the order the
                // unzip call lists its files wins.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                    return file.getPath();
                }
            }
        }
        return "";
    }
}
