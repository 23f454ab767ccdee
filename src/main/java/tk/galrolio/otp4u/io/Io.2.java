package tk.galrolio.otp4u.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import tk.galrolio.otp4u.constants.Constants;
import tk.galrolio.otp4u.util.MessagesPrinter;

/**
 * Loads key and entropy files as raw byte arrays and writes output files, logging through a
 * MessagesPrinter built with the same GUI flag.
 */
public class Io
{
	public static final String SEPARATOR=Constants.SEPARATOR;

	public static final String PUBLIC_KEY_FILE="publicKey.key";
	public static final String RANDOM_KEY_FILE="key4message.rnd";

	public static final String KEY_SMALL="The public key is too small.. generate a new file";

	public static final String PLAIN=Constants.PLAIN;
	public static final String CIPHER=Constants.CIPHER;
	public static final String RANDOM_KEY=Constants.RANDOM_KEY;
	public static final String PUBLIC_KEY=Constants.PUBLIC_KEY;
	public static final String ENTROPY=Constants.ENTROPY;
	
	public String OTP4U_HOME="";
	boolean isGUI=false;
	
	MessagesPrinter messagesPrinter;
	public Io(){messagesPrinter=new MessagesPrinter();}
	public Io(String otp4uHome, boolean isGUI)
	{
		OTP4U_HOME=otp4uHome;
		this.isGUI=isGUI;
		messagesPrinter=new MessagesPrinter(isGUI);
	}

	public byte[][] initArrays(String publicKeyFile) throws IOException
   	{
		//read the public key file selected
		byte[] publicKey=null;

		publicKey=readFile(publicKeyFile);

		//read key4message
		byte[] key4message=readFile(OTP4U_HOME+RANDOM_KEY+RANDOM_KEY_FILE);
		byte[][] keys=new byte[2][];

StringBuffer magic=null;

		// Callers get the public key at index 0 and key4message at index 1.
		keys[0]=publicKey;
		keys[1]=key4message;
		
		return keys;
	}

	//if the input filename contains a path string, strip'em all to leave only the filename

	public String getFileName(String filename)
	{
		int index;

		// Keeps only the text after the last separator. A name without one is returned unchanged.
		index=filename.lastIndexOf(Constants.SEPARATOR);

		if(index!=-1)
			filename=filename.substring(index+1);

		return filename;
	}

	//read the file in plain/ciphertexts
	public byte[] readFile(String filename) throws IOException
	{
		byte[] byteBuffer;

		File fileIn=new File(filename);
		// The buffer is sized from the file length. A missing file has length 0, and the stream
		// constructor then throws FileNotFoundException.
		byteBuffer=new byte[(int)fileIn.length()];
		FileInputStream fileInputStream=new FileInputStream(fileIn);
		fileInputStream.read(byteBuffer);

		return byteBuffer;
	}

	//read all entropy source files
	public byte[][] readRandomKey(String entropyPath) throws IOException
	{
		int numeroFile=0;
		int index=0;
		long maxSize=0;
		int bytesLetti=0;

		//define the folder where the files are taken from
		File folder=new File(entropyPath);
		//read the number of files
		File allFiles[]=folder.listFiles();
		// listFiles returns null when entropyPath is not a readable directory, so this line then
		// throws NullPointerException.
		numeroFile=allFiles.length;
		byte[][] vectorBytesTemp2=new byte[numeroFile][];

		messagesPrinter.sPrintLog("Reading "+numeroFile+" entropy source file(s):");

		for(int i=0;i<numeroFile;i++)
		{
			messagesPrinter.sPrintLog(allFiles[i].toString());
			if(allFiles[i].isFile())
			{
				//se è un file lo leggo
				vectorBytesTemp2[index]=new byte[(int)allFiles[i].length()];
				FileInputStream fis2=new FileInputStream(allFiles[i]);
				fis2.read(vectorBytesTemp2[index]);
				index++; //ok è un file valido!
			}
		}

		messagesPrinter.sPrintLog("");

		// Directories are skipped without advancing index, so only the first index slots hold
		// data. For example, 5 entries including 2 directories give an array of length 3.
		byte[][] vectorBytes=new byte[index][];
		for(int i=0;i<index;i++)
			vectorBytes[i]=vectorBytesTemp2[i];

		return vectorBytes;
	}

	//write the file in plain/ciphertexts
	public void writeFile(String filename, byte[] bytes) throws FileNotFoundException,IOException
	{
		FileOutputStream fileOutputStream=null;
		fileOutputStream=new FileOutputStream(filename);
		fileOutputStream.write(bytes);
		messagesPrinter.sPrintLog("Written "+filename);
	}
}
