/*
 * Derives a message key and a new key4key by permuting a public key with the current key4key.
 * writePublicKey builds the public key from the entropy files and saves it, while writeRandomKey
 * reloads a saved one. Both then pass it with the old key4key to writeKeys, which runs the
 * permutation and overwrites both key files.
 */
package tk.galrolio.otp4u.crypt;

import java.io.FileNotFoundException;
import java.io.IOException;

public class KM_Permutation extends KeyManager
{
    KeyPermutator kp = new KeyPermutator();
    
    public KM_Permutation()
    {
        super();
    }
    
    public KM_Permutation(String home, Boolean isGui)
    {
        super(home, isGui);
    }
    
    //get entropy from file and write publicKey 
    public void writePublicKey() throws FileNotFoundException, IOException 
    {
        // reading the entropy files
        byte[][] entropyFiles = io.readRandomKey(OTP4U_HOME + ENTROPY);
        // getting the byte array from file/s
        byte[] publicKeyBytes = compactEntropyFiles(entropyFiles);        
        byte[] oldKey4Key = io.readFile(OTP4U_HOME + RANDOM_KEY + KEY4KEY + "key4key.rnd");
        // Saved before writeKeys because the permutation reorders publicKeyBytes in place, and the
        // file would otherwise not hold the key as built.
        io.writeFile(OTP4U_HOME + PUBLIC_KEY + PUBLIC_KEY_FILE, publicKeyBytes);
        writeKeys(publicKeyBytes, oldKey4Key);
    }

    //get public key from file and write message random and key4key
    public void writeRandomKey() throws FileNotFoundException, IOException
    {
        byte[] publicKeyBytes = io.readFile(OTP4U_HOME + PUBLIC_KEY + PUBLIC_KEY_FILE);
        byte[] oldKey4Key = io.readFile(OTP4U_HOME + RANDOM_KEY + KEY4KEY + KEY4KEY_FILE);
        writeKeys(publicKeyBytes, oldKey4Key);
    }
    
    //randomKey4Message and NewKey4Key writer
    public void writeKeys(byte[] publicKeyBytes, byte[] k4k) throws FileNotFoundException, IOException 
    {
        mp.sPrintLog("Getting keys .....");
        // Returns a message key as long as the public key minus the key4key, for example 800 bytes
        // from a 1000-byte public key and a 200-byte key4key. It also returns a key4key of
        // unchanged length, written into the k4k array itself.
        byte[][] iterated = kp.recurrence(publicKeyBytes, k4k);
        io.writeFile(OTP4U_HOME + RANDOM_KEY + KeyManager.RANDOM_KEY_FILE, iterated[0]);
        io.writeFile(OTP4U_HOME + RANDOM_KEY + KeyManager.KEY4KEY + KeyManager.KEY4KEY_FILE, iterated[1]);
    }
}
