/*
 * Reads the whole file at a path and decodes its bytes as UTF-8 text, failing with IOException.
 */
package net.telnodor.gazelle.standalone.ocl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a text file whole.
 */
public class FileReadWrite {

    public static String readDoc(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
