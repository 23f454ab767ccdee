package tk.galrolio.otp4u.crypt;

import java.io.FileNotFoundException;
import java.io.IOException;

import tk.galrolio.otp4u.constants.Constants;
import tk.galrolio.otp4u.io.Io;
import tk.galrolio.otp4u.util.MessagesPrinter;

abstract public class KeyManager 
{
    String OTP4U_HOME;
    public static final String PUBLIC_KEY_FILE = "publicKey.key";
    public static final String RANDOM_KEY_FILE = "key4message.rnd";
    public static final String RANDOM_KEY = Constants.RANDOM_KEY;
    public static final String PUBLIC_KEY = Constants.PUBLIC_KEY;
    public static final String ENTROPY = Constants.ENTROPY;
    public static final String KEY4KEY = Constants.KEY4KEY;
    public static final String KEY4KEY_FILE = "key4key.rnd";
    Boolean isGui;
    Xor xor = new Xor();
    Io io;
    MessagesPrinter mp;
    
    //classe astratta che deve i metodi da implementare da chi implementa questa classe
    //poichè possono essere implementati in maniera diversa
    public KeyManager()
    {   
    }
    
    public KeyManager(String home, Boolean isGui)
    {
        this.OTP4U_HOME=home;
        this.isGui=isGui;
        this.io=new Io(home, isGui);
        this.mp=new MessagesPrinter(isGui);
    }
    //scrittura della chiave pubblica dalla sorgente
    public abstract void writePublicKey()throws FileNotFoundException, IOException;

    //trova la chiave random
    public abstract void writeRandomKey()throws FileNotFoundException, IOException;
    
    //mette ogni entropy file in un singolo unico array
    public byte[] compactEntropyFiles(byte[][] entropyFiles)
    {
        int i = 0;
        int totalLength = 0;
        int k = 0;    
      //conta la lunghezza del singolo file random key se su più file
        for (i = 0; i < entropyFiles.length; i++)
        {
            totalLength += entropyFiles[i].length;
        }    
      //crea array di lunghezza totale
        byte[] compacted = new byte[totalLength];
        for (i = 0; i < entropyFiles.length; i++)
        {
            for (int j = 0; j < entropyFiles[i].length; j++)
            {
                //utilizza eventuale secondo index k
                compacted[k] = entropyFiles[i][j];
                k++;
            }
        }
        return compacted;
    }  
}
