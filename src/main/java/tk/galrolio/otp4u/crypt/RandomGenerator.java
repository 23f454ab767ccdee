/*
 * Writes files of bytes drawn from SecureRandom under a given directory. When the requested name
 * is the pseudo random prefix, the file gets the next free numbered name; any other name is used
 * as given.
 */
package tk.galrolio.otp4u.crypt;

import java.io.File;
import java.security.SecureRandom;
import java.util.Random;

import tk.galrolio.otp4u.io.Io;
import tk.galrolio.otp4u.util.MessagesPrinter;

public class RandomGenerator
{
    String OTP4U_HOME="";
    MessagesPrinter mp;
    Random rnd = new SecureRandom();
    Io io;
    boolean isGUI = false;
    public static final String PSEUDO_RANDOM = "pseudoRandom";

    public RandomGenerator()
    {       
    }

    public RandomGenerator(String home, boolean isGUI)
    {
        this.OTP4U_HOME = home;
        this.isGUI = isGUI;
        this.mp = new MessagesPrinter(isGUI);
        this.io = new Io(home, isGUI);
    }

    public void generateRandomFile(String pathName, String fileName, int length)
    {
        String generated = "";
        int fLength = fileName.length();
        int max = 0;
        byte[] randomBytes = new byte[length];
        // The bytes are drawn before the name is chosen, and a negative length throws here,
        // outside both try blocks.
        rnd.nextBytes(randomBytes);
        
        if (fileName.equals(RandomGenerator.PSEUDO_RANDOM))
        {
            // count existing files with the same prefix to number the new one
            File f = new File(pathName);
            File[] list = f.listFiles();
            try
            {
                for (int i = 0; i < list.length; i++)
                {
                    // If pathName is not a directory, listFiles gives null, the loop throws into
                    // the catch and max stays 0.
                    if (fLength <= list[i].getName().length() && list[i].getName().substring(0, fLength).equals(fileName))
                    {
                        max++;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // a number left free by a deleted file is not taken again
            while (new File(pathName + fileName + (max + 1) + ".rnd").exists()) max++;
            // With pseudoRandom1.rnd and pseudoRandom3.rnd present, the count gives 2, the loop
            // skips the taken 3, and the new file is pseudoRandom4.rnd; pathName must end with a
            // separator.
            generated = pathName + fileName + (max + 1) + ".rnd";
        }
        else 
        {
            generated = pathName + fileName;
        }        
        try        
        {
            io.writeFile(generated, randomBytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // After a failed write the stack trace is printed and no success line is logged.
            return;
        }
        mp.sPrintLog("Generated " + length + " pseudo random bytes in file " + generated);
    }
}
