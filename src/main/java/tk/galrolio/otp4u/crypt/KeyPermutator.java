package tk.galrolio.otp4u.crypt;

import tk.galrolio.otp4u.io.Io;
import tk.galrolio.otp4u.util.MessagesPrinter;

public class KeyPermutator
{
    Xor xor = new Xor();

    // permutazione della chiave in funzione di due valori - chiavi
    // return byte[chiave4messaggio , chiave4key]
    public byte[][] recurrence(byte[] p, byte[] k)
    {
        int b = 0;  
        int v = 0;      
        int l = p.length;  // grandezza array ricorrente (publicKey)
        int kLen = k.length;  // grandezza key
        int tot = l - kLen;
        
        int c;
        byte[] r = new byte[tot];  // buffer finale da cui estrarre le keys per messaggi
        byte[][] rAndK = new byte[2][];
        //recurrence
        for (int n = 0; n < tot; n++)
        {
            // permutazione
             c = ((128 + p[b % l]) +  ((128 + k[b % kLen]) * 0x100)
                    + ((128 + p[(b + 1) % l]) * 0x10000)
                    + ((128 + k[(b + 1) % kLen]) * 123456));
         v = ((128 + p[c % l]) + ((128 + k[c % kLen]) * 0x100)
                    + ((128 + p[(c + 1) % l]) * 0x10000)
                    + ((128 + k[(c + 1) % kLen]) * 123456));
            b = ((b + v) % l + l) % l;
            // cut byte
            r[n] = p[b]; 
            l--;
            // move the last remaining byte into the extracted position
            p[b] = p[l];
        }
        System.arraycopy(p, 0, k, 0, kLen);
        rAndK[0] = r;
        rAndK[1] = k;

        return rAndK;
    }

    public static void main(String[] args)
    {
        String SSP_HOME="d:/";
        Io io=new Io();
        KeyPermutator it=new KeyPermutator();
        MessagesPrinter pm = new MessagesPrinter();
        pm.printCopyright();
        String badParameter = "Bad parameter.. type: java Sysepub -h";
        try
        {
            byte[] file;
            
            file = io.readFile(SSP_HOME + "prova.rnd");
            byte[] k=io.readFile(SSP_HOME + "k.rnd");
            byte[][] prova=it.recurrence(file, k);
            io.writeFile(SSP_HOME + "out.rnd", prova[0]);
            io.writeFile(SSP_HOME + "k1.rnd", prova[1]);   
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
