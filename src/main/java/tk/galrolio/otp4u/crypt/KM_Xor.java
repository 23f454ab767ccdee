package tk.galrolio.otp4u.crypt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class KM_Xor extends KeyManager
{
    String ERROR_XOR = "Error - Public key length isn't two times the key4key length.";
    
    public KM_Xor()
    {
        super();
    }
    
    public KM_Xor(String home, Boolean isGui)
    {
        super(home, isGui);
    }
    
    @Override
    public void writeRandomKey() throws FileNotFoundException, IOException
    {  
        byte[] pubLeft = null;
        byte[] publicKeyBytes = io.readFile(OTP4U_HOME + PUBLIC_KEY + "publicKey.key");
        byte[] oldKey4Key = io.readFile(OTP4U_HOME + RANDOM_KEY + KeyManager.KEY4KEY + "key4key.rnd");
        byte[] pubRight = null;    
        int pLen = publicKeyBytes.length;
        int n = pLen / 2;
        if (pLen == 2 * oldKey4Key.length)
        {
            pubLeft = new byte[n];
            pubRight = new byte[n];
            for (int i = 0; i < n; i++)
            {   //separate publicKey into two array
                pubLeft[i] = publicKeyBytes[i];              
                pubRight[i] = publicKeyBytes[i + n];
            }
           //decrypt publicKey to the first part of the random     
            byte[] randomLeft = xor.decrypt(pubLeft, oldKey4Key);
           //set auto key
            byte[] auto = autoKey(oldKey4Key,randomLeft);
           //decrypt publicKey to the last part of the new key4key and random
            byte[] randomRight =xor.decrypt(pubRight, auto);
           //rimescolo runtime le chiavi in funzione della chiave originaria  
            randomRight = getKey4Message(oldKey4Key, randomRight);

            io.writeFile(OTP4U_HOME + RANDOM_KEY + KeyManager.RANDOM_KEY_FILE, randomRight);
            io.writeFile(OTP4U_HOME + RANDOM_KEY + KeyManager.KEY4KEY + KeyManager.KEY4KEY_FILE, randomLeft);
        }
        else
        {
            mp.sPrintLog(ERROR_XOR);
        } 
    }
    
    @Override
    public void writePublicKey() throws FileNotFoundException, IOException
    {
        byte[][] entropyFiles = io.readRandomKey(OTP4U_HOME + ENTROPY);
        byte[] randomKeyBytes = compactEntropyFiles(entropyFiles);       
        byte[] oldKey4Key = io.readFile(OTP4U_HOME + RANDOM_KEY + KEY4KEY + "key4key.rnd");               
        if (randomKeyBytes.length == 2 * oldKey4Key.length)
        {
            // XOR for getting publicKeyBytes
            byte[] publicKeyBytes = xor.encrypt(randomKeyBytes, getKey4Key(randomKeyBytes,oldKey4Key));
            io.writeFile(OTP4U_HOME + PUBLIC_KEY + "publicKey.key", publicKeyBytes);  
            writeRandomAndK4K(randomKeyBytes, oldKey4Key);
        }
        else
        {
            mp.sPrintLog(ERROR_XOR);
        }
    }

    //two times the key4key length, second half autoXored
    public byte[] getKey4Key(byte[] y, byte[] oldKey4Key) throws IOException
    {      
        byte[] oldK4KAuto = autoKey(oldKey4Key, y);
        int k4kLen = oldKey4Key.length * 2;
        byte[] key4key = new byte[k4kLen];
        for (int i = 0; i < k4kLen / 2; i++)
        {
            key4key[i] = oldKey4Key[i];
            key4key[i + k4kLen / 2] = oldK4KAuto[i];
        }
        return key4key;
    }

    //get the private key and entropy
    public void writeRandomAndK4K(byte[] randomKeyBytes, byte[] oldKey4Key)
    {
        try
        {
            int i = 0;
            int rLen = randomKeyBytes.length;
            byte[] halfRandom = new byte[rLen / 2];
            byte[] newKey4Key = new byte[rLen / 2];
            //split the random into new key4key and message part
            for (i = 0; i < rLen / 2; i++)
            {
                newKey4Key[i] = randomKeyBytes[i];
                halfRandom[i] = randomKeyBytes[i + rLen / 2];  
            }
            //key used for messages history
            halfRandom = getKey4Message(oldKey4Key, halfRandom);
            // writing in the remote entropy source 
            io.writeFile(OTP4U_HOME + RANDOM_KEY + KeyManager.RANDOM_KEY_FILE, halfRandom);
            // writing in the remote key4key
            io.writeFile(OTP4U_HOME + RANDOM_KEY + KeyManager.KEY4KEY + KeyManager.KEY4KEY_FILE, newKey4Key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //autokey: x xored with y reversed
    public byte[] autoKey(byte[] x, byte[] y) 
    {
        int n = x.length;
        byte[] temp = new byte[n];
        for (int i = 0; i < n; i++)
        {
            temp[i] = y[n - 1 - i];
        }
        return xor.encrypt(x, temp);
    }
    
    //message key    
    public byte[] getKey4Message(byte[] key4key, byte[] random)
    {
        int BLOCKS = 64;
        int len = random.length;
        int BLOCK_LENGTH = len / BLOCKS;
        int MAX = 1000;
        int i;
        int count = 0;
        int[] perm = new int[BLOCKS];
        byte[] sorted = new byte[BLOCKS];
        byte[] origin = new byte[BLOCKS];
        byte[] dest = new byte[len];
        ArrayList bytes = new ArrayList();

        // collect the first BLOCKS distinct bytes of key4key
        for (i = 0; ((i < BLOCKS + MAX) && (count < BLOCKS)); i++)
        {
            Byte b = new Byte(key4key[i]);
            if (bytes.indexOf(b) == -1)
            {
                bytes.add(b);
                count++;
            }
        }

        if (count < BLOCKS)
        {
            mp.sPrintLog("Error: probably key4key isn't random.");
            System.exit(-1);
        }

        Object[] temp = bytes.toArray();
        for (i = 0; i < BLOCKS; i++)
        {
            sorted[i] = ((Byte)temp[i]).byteValue();
            origin[i] = sorted[i];
        }
        
        Arrays.sort(sorted);
        
        // block permutation given by the rank of each distinct byte
        for (i = 0; i < BLOCKS; i++)
        {
            perm[i] = Arrays.binarySearch(sorted, origin[i]);
        }

        for (i = 0; i < BLOCKS; i++)
        {
            System.arraycopy(random, perm[i] * BLOCK_LENGTH, dest, i * BLOCK_LENGTH, BLOCK_LENGTH);
        }
        // the len % BLOCKS bytes after the blocks keep their place
        System.arraycopy(random, BLOCKS * BLOCK_LENGTH, dest, BLOCKS * BLOCK_LENGTH, len % BLOCKS);
        
        return dest;
    }
}
