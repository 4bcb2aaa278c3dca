/*
 * Looks up an engine object by service name, and returns null when the service is not supported.
 */
package com.ds3.crypto.engine;

public class IJCE
{
    public static Object getImplementation(String service, String algorithm)
    {
        return getImplementation(service, null, algorithm);
    }

    public static Object getImplementation(String service, String library, String algorithm)
    {
        // Only "RSA/ECB/NONE" matches, and the library argument is ignored.
        return service.equals("RSA/ECB/NONE") ? (Object)(new RawRSACipher()): (Object)(null);
    }
}
