/*
 * Part of the stand-in for the app's backend server (see StandInServer): a game's package file, a
 * minimal Android package (a zip with a binary AndroidManifest.xml naming the game's package,
 * version code and version name, and a data file made from the game's data), which the system's
 * package parser reads as it reads a real one.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ApkFile {

    private static final int ATTR_VERSION_CODE = 0x0101021b;
    private static final int ATTR_VERSION_NAME = 0x0101021c;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ApkFile() {
    }

    /** The package, with {@code dataBytes} of data beside the manifest (stored, so the size shows). */
    static byte[] build(String packageName, int versionCode, String versionName, byte[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(manifest(packageName, versionCode, versionName));
                zip.closeEntry();
                ZipEntry entry = new ZipEntry("assets/game.dat");
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {@code <manifest xmlns:android=... android:versionCode android:versionName package>} in binary XML. */
    static byte[] manifest(String packageName, int versionCode, String versionName) {
        // the attribute names with resource ids come first in the pool, in the order of the id map
        String[] pool = {"versionCode", "versionName", "android", ANDROID_NS, "package", "manifest", versionName, packageName};
        byte[] strings = stringPool(pool);
        ByteBuffer b = le(8 + strings.length + 16 + 24 + 36 + 3 * 20 + 24 + 24);
        b.putShort((short) 0x0003).putShort((short) 8).putInt(b.capacity());
        b.put(strings);
        b.putShort((short) 0x0180).putShort((short) 8).putInt(16).putInt(ATTR_VERSION_CODE).putInt(ATTR_VERSION_NAME);
        b.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        b.putShort((short) 0x0102).putShort((short) 16).putInt(36 + 3 * 20).putInt(1).putInt(-1);
        b.putInt(-1).putInt(5).putShort((short) 20).putShort((short) 20).putShort((short) 3)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        attribute(b, 3, 0, -1, 0x10, versionCode); // int
        attribute(b, 3, 1, 6, 0x03, 6); // string
        attribute(b, -1, 4, 7, 0x03, 7);
        b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(5);
        b.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        return b.array();
    }

    private static void attribute(ByteBuffer b, int ns, int name, int raw, int type, int data) {
        b.putInt(ns).putInt(name).putInt(raw).putShort((short) 8).put((byte) 0).put((byte) type).putInt(data);
    }

    /** A UTF-16 string pool chunk. */
    private static byte[] stringPool(String[] strings) {
        ByteArrayOutputStream chars = new ByteArrayOutputStream();
        int[] offsets = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            offsets[i] = chars.size();
            byte[] utf16 = strings[i].getBytes(StandardCharsets.UTF_16LE);
            chars.write(strings[i].length() & 0xff);
            chars.write(strings[i].length() >> 8);
            chars.writeBytes(utf16);
            chars.write(0);
            chars.write(0);
        }
        while (chars.size() % 4 != 0) {
            chars.write(0);
        }
        int header = 28;
        ByteBuffer b = le(header + 4 * strings.length + chars.size());
        b.putShort((short) 0x0001).putShort((short) header).putInt(b.capacity())
                .putInt(strings.length).putInt(0).putInt(0).putInt(header + 4 * strings.length).putInt(0);
        for (int offset : offsets) {
            b.putInt(offset);
        }
        b.put(chars.toByteArray());
        return b.array();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
