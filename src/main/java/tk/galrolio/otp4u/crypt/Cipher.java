package tk.galrolio.otp4u.crypt;

import java.io.File;
import java.io.IOException;

import tk.galrolio.otp4u.constants.Constants;
import tk.galrolio.otp4u.io.Io;
import tk.galrolio.otp4u.util.MessagesPrinter;

public class Cipher
{
    public static final String RANDOM_KEY_FILE = "key4message.rnd";
    public static final String PLAIN = Constants.PLAIN;
    public static final String CIPHER = Constants.CIPHER;
    public static final String RANDOM_KEY = Constants.RANDOM_KEY;
    public String OTP4U_HOME = "";
    Xor xor = new Xor();
    Io io;
    boolean isGui = false;
    MessagesPrinter mp;

    public Cipher()
    {
    }

    public Cipher(String home, boolean isGui)
    {
        OTP4U_HOME = home;
        this.isGui = isGui;
        mp = new MessagesPrinter(isGui);
        io = new Io(home, isGui);
    }

    public int decipher(String pathName)
    {
        File f = new File(pathName);
        // the input file (cipher)
        if (!f.isAbsolute())
        {
            pathName = new File(OTP4U_HOME + CIPHER + pathName).getAbsolutePath();
        }
        String fileName = f.getName();
        try
        {
            // initializing the arrays to save the contents
            byte[][] arrays = io.initArrays(pathName);
            byte[] ciphertext = arrays[0];
            byte[] randomKeyBytes = arrays[1];
            int l = ciphertext.length;
            // decoding
            mp.sPrintLog("Starting decryption of file " + pathName);
            if (l > randomKeyBytes.length)
            {
                mp.sPrintLog("Error - Key too short");
                return -2;
            }
            // getting the key to decrypt ciphertext
            byte[] realKey = getRealKey(randomKeyBytes, l);
            // decrypting ciphertext
            byte[] plaintext = xor.decrypt(ciphertext, realKey);
            // saving plain text into a file
            io.writeFile(OTP4U_HOME + PLAIN + fileName, plaintext);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            mp.sCatchException(e.getMessage());
            return -1;
        }
        catch (Exception e)
        {
            mp.sCatchException(e.getMessage());
            return -1;
        }
        return 0;
    }

    public void encipher(String pathName)
    {
        byte[] ciphertext = null;
        // the input file (plaintext)
        File f = new File(pathName);
        if (!f.isAbsolute())
        {
            pathName = new File(OTP4U_HOME + PLAIN + pathName).getAbsolutePath();
        }
        String fileName = f.getName();
        // encoding
        mp.sPrintLog("Starting encryption of file " + pathName);
        try
        {
            // initializing the arrays to save the contents
            byte[][] arrays = io.initArrays(pathName);
            byte[] plaintext = arrays[0];
            byte[] randomKeyBytes = arrays[1];
            int l = plaintext.length;
            int rLen = randomKeyBytes.length;
            if (l > rLen)
            {
                // The plaintext is longer than randomKeyBytes
                mp.sPrintLog("Error - The plaintext is too big.. expand the randomKey directory");
            }
            else
            {
                byte[] realKey = getRealKey(randomKeyBytes, l);
                // encoding with the key
                ciphertext = xor.encrypt(plaintext, realKey);
                // write ciphertext into a file
                io.writeFile(OTP4U_HOME + CIPHER + fileName, ciphertext);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            mp.sCatchException(e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mp.sCatchException(e.getMessage());
        }
    }

    // random is the local entropy
    public byte[] getRealKey(byte[] random, int l) throws IOException
    {
        int rLen = random.length;
        byte[] realKey = new byte[l];
        // Gets the realKey cropping random.
        if (l > rLen)
        {
            // The plaintext is longer than random.
            return null;
        }
        // Throwing out 'l' bytes from random
        byte[] newRandom = new byte[rLen - l];
        int i;
        for (i = 0; i < l; i++)
        {
            realKey[i] = random[i];
        }
        for (i = l; i < rLen; i++)
        {
            newRandom[i - l] = random[i];
        }
        // write the new local entropy (bytes - l); no key is returned if this fails
        io.writeFile(OTP4U_HOME + RANDOM_KEY + RANDOM_KEY_FILE, newRandom);
        return realKey;
    }
}
