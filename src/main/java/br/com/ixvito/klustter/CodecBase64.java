/*
 * Converts whole files between raw bytes and Base64 text, reading each source fully into memory
 * and overwriting the target.
 */
package br.com.ixvito.klustter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class CodecBase64 {

	public static void decode(String sourceFile, String targetFile) throws IOException {
		// The MIME decoder skips line separators, so it reads both chunked and single-line output
		// of encode.
		Files.write(Paths.get(targetFile), Base64.getMimeDecoder().decode(Files.readAllBytes(Paths.get(sourceFile))));
	}

	public static void encode(String sourceFile, String targetFile, boolean isChunked) throws IOException {
		// The MIME encoder splits output into 76-character lines joined by CRLF, and the basic
		// encoder writes one unbroken line.
		Base64.Encoder encoder = isChunked ? Base64.getMimeEncoder() : Base64.getEncoder();
		Files.write(Paths.get(targetFile), encoder.encode(Files.readAllBytes(Paths.get(sourceFile))));
	}
}
