/*
 * Combines two byte arrays by bytewise XOR; decrypt and encrypt run the same loop, so either
 * undoes the other with the same key.
 */
package tk.galrolio.otp4u.crypt;

import tk.galrolio.otp4u.application.OTP4U;

public class Xor
{

    public byte[] decrypt(byte[] encrypted, byte[] key)
    {
        int i = 0;
        int length = encrypted.length;
        int keyLength = key.length;
        byte[] message = new byte[length];
        for (i = 0; i < length && i < keyLength; i++)
        {
            message[i] = (byte) (encrypted[i] ^ key[i]);
        }
        return message;
    }

    public byte[] encrypt(byte[] message, byte[] key)
    {
        int length = message.length;
        byte[] encrypted = new byte[length];
        // The result is as long as the message, and bytes past the key's end stay zero, so a
        // 5-byte message with a 3-byte key ends in two zero bytes.
        for (int i = 0; i < length && i < key.length; i++)
        {
            encrypted[i] = (byte) (message[i] ^ key[i]);
        }
        return encrypted;
    }

    public static void main(String[] args)
    {
        new Xor();
        OTP4U win = new OTP4U();
    }
}
