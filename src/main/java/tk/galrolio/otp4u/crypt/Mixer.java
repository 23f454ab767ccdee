/*
 * Packs a public key and a ciphertext into one array, public key first, and splits such an array
 * again by taking the first 2 * k4k0Len bytes as the public key.
 */
package tk.galrolio.otp4u.crypt;

public class Mixer
{
    
    public byte[] mix(byte[] publicKey, byte[] ciphertext)
    {
        int pl = publicKey.length;
        int cl = ciphertext.length;
        int n = pl + cl;
        byte[] mixed = new byte[n];
        for(int i = 0; i < pl; i++)
        {
            mixed[i] = publicKey[i];
        }
        
        for(int i = pl; i < n; i++)
        {
            mixed[i] = ciphertext[i-pl];
        }
        
        return mixed;
    }
    
    public byte[] getPublicKey(byte[] mixed, int k4k0Len)
    {
        byte[] publicKey = new byte[k4k0Len * 2];
        System.arraycopy(mixed, 0, publicKey, 0, k4k0Len * 2);
        return publicKey;
    }
    
    public byte[] getCiphertext(byte[] mixed, int k4k0Len)
    {
        // For a 10-byte mixed array and k4k0Len 3, the public key is bytes 0 to 5 and the
        // ciphertext is the remaining 4; mixed must be at least 2 * k4k0Len long.
        int cLen = mixed.length - k4k0Len * 2;
        byte[] ciphertext = new byte[cLen];
        System.arraycopy(mixed, k4k0Len * 2, ciphertext, 0, cLen);
        return ciphertext;
    }        
    
    public static void main(String[] args)
    {
    }
}
