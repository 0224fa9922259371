/*
 * Seeds the native OpenSSL generator once per process on API 16 to 18: a seed of clock, process
 * and build values goes in through NativeCrypto.RAND_seed, then RAND_load_file pulls 1024 bytes
 * from /dev/urandom. Both calls go through reflection because NativeCrypto is an internal platform
 * class. apply is synchronized and flagged, so calls after a success do nothing.
 */
package com.sybase.messaging.common;

import android.os.Build;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Works around the weak seeding of the OpenSSL random generator on Android 4.1 to 4.3 (API 16 to
 * 18), which the AES and RSA keys of the messaging client come from: it mixes run- and
 * device-specific bytes into the seed and loads 1 KB from /dev/urandom. Other versions need nothing.
 */
public final class PRNGFixes
{
    /**
     * Set only after both native calls succeed; read and written under the class lock of apply.
     */
    private static boolean s_bApplied = false;

    public static synchronized void apply()
    {
        // Returns at once for SDK_INT 15 or 19, say, and after an earlier success.
        if (s_bApplied || Build.VERSION.SDK_INT < 16 || Build.VERSION.SDK_INT > 18)
            return;
        try
        {
            Class<?> oNativeCrypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
            oNativeCrypto.getMethod("RAND_seed", byte[].class).invoke(null, generateSeed());
            // The Object from invoke is cast to Integer and unboxed: the number of bytes actually
            // read.
            int iBytesRead = (Integer) oNativeCrypto.getMethod("RAND_load_file", String.class, long.class)
                    .invoke(null, "/dev/urandom", 1024L);
            if (iBytesRead != 1024)
                throw new IOException("Read " + iBytesRead + " bytes from /dev/urandom instead of 1024");
        }
        catch (Exception x)
        {
            // Missing class or method, InvocationTargetException and the short read all end here,
            // wrapped with their cause.
            throw new SecurityException("Failed to seed the OpenSSL random generator", x);
        }
        // Skipped on any exception, so a failed attempt is tried again on the next call.
        s_bApplied = true;
    }

    private static byte[] generateSeed() throws IOException
    {
        ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
        DataOutputStream oSeed = new DataOutputStream(oBytes);
        // Seed layout: two 8-byte longs, two 4-byte ints, then one byte per fingerprint char,
        // since writeBytes keeps only each char's low byte.
        oSeed.writeLong(System.currentTimeMillis());
        oSeed.writeLong(System.nanoTime());
        oSeed.writeInt(Process.myPid());
        oSeed.writeInt(Process.myUid());
        oSeed.writeBytes(Build.FINGERPRINT);
        oSeed.close();
        return oBytes.toByteArray();
    }
}
