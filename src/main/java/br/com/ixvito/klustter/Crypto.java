/*
 * Encrypts and decrypts strings and files with AES in CBC mode with PKCS5 padding, taking the key
 * and IV as UTF-8 strings. encrypt returns Base64 text, while the file methods write raw cipher
 * bytes. Every path builds a fresh Cipher through the private factory, so calls share no state.
 */
package br.com.ixvito.klustter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

	public static String encrypt(String key, String initVector, String value) throws GeneralSecurityException {
		// Padding rounds the input up to the next 16-byte block, so "999" (3 bytes) becomes 16
		// bytes, which is 24 Base64 characters ending in "==". The same key, IV and value always
		// give the same text, which the tests compare against.
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, initVector).doFinal(value.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);
	}

	public void WriteEncryptedFile(String in, String out, String key, String initVector) throws GeneralSecurityException, IOException {
		Files.write(Paths.get(out), cipher(Cipher.ENCRYPT_MODE, key, initVector).doFinal(Files.readAllBytes(Paths.get(in))));
	}

	public void WriteDecryptedFile(String in, String out, String key, String initVector) throws GeneralSecurityException, IOException {
		// A wrong key or IV, or damaged input, usually fails the padding check and throws from
		// doFinal.
		Files.write(Paths.get(out), cipher(Cipher.DECRYPT_MODE, key, initVector).doFinal(Files.readAllBytes(Paths.get(in))));
	}

	// AES-128 in CBC mode: key and IV are 16 bytes each
	private static Cipher cipher(int mode, String key, String initVector) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Lengths are counted in UTF-8 bytes, so a non-ASCII character takes more than one byte. A
		// key that is not a valid AES length, or an IV that is not 16 bytes, makes init throw.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(initVector.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}
}
