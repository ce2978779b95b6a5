/*
 * Reads and writes whole files as UTF-8 through java.nio.file.Files. getContents decodes every
 * byte at once, and setContents creates or truncates the file before writing.
 */
package no.valvonor.haltrix.dao;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Lesing og skriving av hele tekstfiler (UTF-8).
 */
public class ReadWriteTextFile {

	public static String getContents(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static void setContents(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
