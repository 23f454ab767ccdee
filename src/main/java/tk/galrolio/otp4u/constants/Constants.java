/*
 * Holds shared file names, user messages and relative directory paths. Each directory constant
 * ends in File.separator, so callers can join a home path, a directory and a file name by plain
 * concatenation.
 */
package tk.galrolio.otp4u.constants;

import java.io.File;

public class Constants
{

    public static final String SEPARATOR = File.separator;
    public static final String PUBLIC_KEY_FILE = "publicKey.key";
    public static final String KEY_SMALL = "The public key is too small.. generate a new file";
    public static final String RANDOM_KEY_FILE = "key4message.rnd";
    public static final String PLAIN = "plaintexts" + SEPARATOR;
    public static final String CIPHER = "ciphertexts" + SEPARATOR;
    public static final String RANDOM_KEY = "randomKey" + SEPARATOR;
    public static final String PUBLIC_KEY = "publicKey" + SEPARATOR;
    /**
     * The entropy directory sits inside the random key directory, so on Unix this value is
     * "randomKey/entropySource/" and on Windows "randomKey\entropySource\".
     */
    public static final String ENTROPY = RANDOM_KEY + "entropySource" + SEPARATOR;
    public static final String KEY4KEY = "key4key" + SEPARATOR;
    public static final String KEY4KEY_FILE = "key4key.rnd";
    public static final String CONFIG = "config" + SEPARATOR;
    public static final String CFG_FILE = "otp4u.cfg";
    public static final String PSEUDO_RANDOM = "pseudoRandom";
    public static final String BAD_PARAMETER = "Bad parameter... for help, type:\notp4uwin -h (Win)\notp4ux -h (Unix)";
    public static final String ERROR_XOR = "Error - Public key length isn't two times the key4key length.";
}
