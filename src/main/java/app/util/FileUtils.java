package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.FileSizeFormatter;

/**
 * Path helpers treat a null or empty path as a file that does not exist.
 */
public class FileUtils {

    /** How deep {@link #getFilesByExtension} looks below the storage root. */
    public static final int SEARCH_DEPTH = 4;

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getFile(File dir, String name) {
        return new File(dir, name);
    }

    public static File getFile(String dir, String name) {
        return new File(dir, name);
    }

    public static File toFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileSizeOver(String path, int megabytes) {
        // The limit is widened to long before multiplying, so it cannot overflow int. For example,
        // 5 gives 5,242,880 bytes, and a file of exactly that size is not over.
        return exists(path) && new File(path).length() > megabytes * 1024L * 1024L;
    }

    /** Directory {@code name} in the app's cache, created when missing. */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        createDir(dir);
        return dir;
    }

    /** Path of directory {@code name} in the app's external files, created when missing, ending with a separator. */
    public static String getExternalDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        // Null when shared storage is unavailable; then the folder goes under the app's internal
        // files.
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        createDir(dir);
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean createDir(File dir) {
        // True when the directory already exists or was made with its parents; false for null.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** Deletes the file, or the directory with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first, since File.delete fails on a directory that is not empty. A
        // child that stays behind makes the parent's delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static void copy(File from, File to) throws IOException {
        // Missing parent folders are made first; an existing target is overwritten.
        createDir(to.getParentFile());
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            // With a non-empty buffer, read blocks until at least one byte arrives, so 0 does not
            // come before the end (-1).
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    public static String readString(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Closing the reader also closes the stream that was passed in.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString();
    }

    public static boolean writeString(String text, File file) {
        createDir(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            // An existing file is replaced, not appended to.
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Lower-case hex MD5 of the file's content, or "" when it cannot be read. */
    public static String getFileMd5(String path) {
        if (!exists(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff stops sign extension; each byte gives two digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A read error and a missing MD5 algorithm both give the same "" as a missing file.
            return "";
        }
    }

    /** Files of the directory that pass the filter, in the comparator's order. */
    public static List<File> listFiles(File dir, FileFilter filter, Comparator<File> comparator) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // A null comparator sorts in File's natural order, by path.
        Collections.sort(list, comparator);
        return list;
    }

    /** Paths of the files on shared storage whose names end with one of the extensions. */
    public static List<String> getFilesByExtension(Context context, String[] extensions) {
        List<String> paths = new ArrayList<>();
        if (isSdCardAvailable()) {
            collect(Environment.getExternalStorageDirectory(), extensions, SEARCH_DEPTH, paths);
        }
        return paths;
    }

    private static void collect(File dir, String[] extensions, int depth, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Hidden folders are skipped. Depth counts the levels still allowed: with 4, files
                // in the root and in up to four folder levels below it are found.
                if (depth > 0 && !file.getName().startsWith(".")) {
                    collect(file, extensions, depth - 1, out);
                }
                continue;
            }
            for (String ext : extensions) {
                // Only the file name is lower-cased, so extensions must be given in lower case.
                if (file.getName().toLowerCase().endsWith(ext)) {
                    out.add(file.getAbsolutePath());
                    // A file is added once, even when several extensions match.
                    break;
                }
            }
        }
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A directory's size is the total of the files below it; a directory entry itself
                // adds nothing.
                total += size(child);
            }
        }
        return total;
    }

    /** Size of the app's caches, formatted. */
    public static String getCacheSize(Context context) {
        // Internal and external caches together; a missing external cache counts as 0.
        return FileSizeFormatter.formatSize(size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearCache(Context context) {
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            // getExternalCacheDir is null when shared storage is unavailable. The cache roots are
            // kept; only what is in them is deleted.
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }
}
