// Reads the data files of the stand-in servers in stubs/ (the POI search and the park server):
// the file that a system property names, else the one shipped on the classpath. One record a
// line, fields split by tabs; blank lines and lines starting with # are skipped.
package data;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DataFile {
    public static List<String[]> rows(String property, String resource) {
        String file = System.getProperty(property);
        try (InputStream in = file != null ? new FileInputStream(file) : DataFile.class.getResourceAsStream(resource);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            List<String[]> rows = new ArrayList<>();
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
            }
            return rows;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
