/*
 * Reads up to the first 12 bytes of a file and compares them with fixed header prefixes, returning
 * a short type name, or null when the file can't be opened or no prefix matches.
 */
package com.solnomex.jpgrecovery.datarecovery.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Tells a recoverable image's type from the magic number at the start of the file.
 */
public class FileTypeHelper {

    public static String getFileType(File file) {
        byte[] header = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            read = in.read(header);
        } catch (IOException e) {
            return null;
        }
        // ISO-8859-1 maps each byte to the char of the same value, so byte prefixes compare as
        // strings; an empty file reads -1, which Math.max turns into 0, and the empty string then
        // matches nothing.
        String start = new String(header, 0, Math.max(read, 0), StandardCharsets.ISO_8859_1);
        if (start.startsWith("\u00FF\u00D8\u00FF")) {
            return "jpg";
        } else if (start.startsWith("\u0089PNG")) {
            return "png";
        } else if (start.startsWith("GIF8")) {
            return "gif";
        } else if (start.startsWith("BM")) {
            return "bmp";
        } else if (start.startsWith("RIFF") && start.startsWith("WEBP", 8)) {
            return "webp";
        }
        return null;
    }
}
