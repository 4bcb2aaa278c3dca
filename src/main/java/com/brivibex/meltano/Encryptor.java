package com.brivibex.meltano;

import com.brivibex.util.encryption.EncryptorRequest;

/**
 * Encrypts and decrypts the stored account values with EncryptorRequest's AES.
 */
public class Encryptor extends EncryptorRequest {
}
