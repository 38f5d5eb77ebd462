/*
 * Encrypts and decrypts strings with AES in CBC mode under a key derived from a passphrase by
 * PBKDF2. encrypt draws a fresh salt and IV from one shared SecureRandom, derives the key, and
 * returns salt, IV and ciphertext as Base64 joined by the delimiter. decrypt splits that text,
 * rebuilds the same key from the stored salt and passphrase, and reverses the cipher. Checked
 * crypto and encoding errors come out wrapped in RuntimeException.
 */
package com.taltetor.utility;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class will be used for any cryptographic operations required in this
 * project.
 */
@SuppressLint("TrulyRandom")
public class Cryptographer {
	private final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
	/**
	 * Works as a separator because ']' is outside the Base64 alphabet, so no encoded part ever
	 * contains it.
	 */
	private String DELIMITER = "]";

	/**
	 * One generator feeds both salts and IVs, so the same plaintext and passphrase encrypt to
	 * different text on each call.
	 */
	private SecureRandom random = new SecureRandom();

	/*
	 * This method will generate deterministic key
	 */
	private SecretKey deriveKeyPbkdf2(byte[] salt, String passphrase) {
		try {
			// Identical salt, passphrase, iteration count and length always yield the same key,
			// which lets decrypt rebuild it; changing any of these constants makes earlier output
			// undecryptable.
			final int iterations = 1000;
			final int outputKeyLength = 256;
			final String secretKeyFactoryAlgorithm = "PBKDF2WithHmacSHA1";

			final SecretKeyFactory sKeyFactory = SecretKeyFactory
					.getInstance(secretKeyFactoryAlgorithm);
			final KeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(),
					salt, iterations, outputKeyLength);
			final SecretKey sKeySpec = sKeyFactory.generateSecret(keySpec);
			final byte[] raw = sKeySpec.getEncoded();
			// The 256 derived bits become a 32-byte key labelled AES for the cipher.
			final SecretKeySpec sKey = new SecretKeySpec(raw, "AES");
			return sKey;
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	private byte[] fromBase64(String data) {
		byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
		return bytes;
	}

	/*
	 * This method will generate Initial Vector
	 */
	private byte[] generateIv(int blockSize) {
		// For AES the cipher reports a 16-byte block, so the IV is 16 random bytes.
		byte initialVector[] = new byte[blockSize];
		random.nextBytes(initialVector);
		return initialVector;
	}

	/*
	 * This method will generate a random salt
	 */
	private byte[] generateSalt() {
		byte salt[] = new byte[8];
		random.nextBytes(salt);
		return salt;
	}

	/*
	 * This method will convert into base64 string
	 */
	private String toBase64(byte[] data) {
		String encoded = Base64.encodeToString(data, Base64.NO_WRAP);
		return encoded;
	}

	/*
	 * This method will be used to decrypt the strings
	 */
	public String decrypt(String encryptedText, String passphrase) {
		try {
			// Anything other than exactly three parts is rejected, including an empty string,
			// which splits into one empty part.
			final String[] chunk = encryptedText.split(DELIMITER);

			if (chunk.length != 3) {
				throw new IllegalArgumentException(
						"Invalid encypted text format");
			}
			final byte[] salt = fromBase64(chunk[0]), iv = fromBase64(chunk[1]), cipherText = fromBase64(chunk[2]);

			final SecretKey sKey = deriveKeyPbkdf2(salt, passphrase);

			final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, sKey, new IvParameterSpec(iv));

			// A wrong passphrase derives a different key, and doFinal typically fails the padding
			// check, which reaches the caller as RuntimeException.
			final byte[] plainText = cipher.doFinal(cipherText);

			return new String(plainText, "UTF-8");

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/*
	 * This method will encrypt the string
	 */
	public String encrypt(String plainText, String passphrase) {
		final Cipher cipher;
		try {
			cipher = Cipher.getInstance(CIPHER_ALGORITHM);

			final byte[] salt = generateSalt();
			final SecretKey key = deriveKeyPbkdf2(salt, passphrase);

			final byte[] iv = generateIv(cipher.getBlockSize());
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			final byte[] cipherText = cipher.doFinal(plainText
					.getBytes("UTF-8"));

			if (salt != null) {
				// Example: "hi" is 2 UTF-8 bytes, padded to one 16-byte block; 8-byte salt,
				// 16-byte IV and 16-byte ciphertext encode to 12, 24 and 24 characters, 62 with
				// both delimiters.
				return String.format(Locale.US, "%s%s%s%s%s", toBase64(salt),
						DELIMITER, toBase64(iv), DELIMITER,
						toBase64(cipherText));
			}
			return String.format(Locale.US, "%s%s%s", toBase64(iv), DELIMITER,
					toBase64(cipherText));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
