/*
 * Describes a key by its algorithm name, format name and encoded bytes.
 */
package com.ds3.crypto.engine;

public interface Key
{
    public String getAlgorithm();
    public String getFormat();
    public byte[] getEncoded();
}
