/*
 * Moves whole files between disk and byte arrays for the key and entropy operations, logging
 * through a MessagesPrinter whose GUI or console mode is fixed at construction. Paths are formed
 * by plain concatenation of OTP4U_HOME with directory constants, so the home value decides where
 * the random key file is read. readFile loads one file, readRandomKey loads every regular file in
 * a directory, and initArrays pairs a target file with the random key.
 */
package tk.galrolio.otp4u.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import tk.galrolio.otp4u.constants.Constants;
import tk.galrolio.otp4u.util.MessagesPrinter;

public class Io {
	public static final String SEPARATOR=Constants.SEPARATOR;
	public static final String PUBLIC_KEY_FILE="publicKey.key";
	public static final String RANDOM_KEY_FILE="key4message.rnd";
	public static final String KEY_SMALL="The public key is too small.. generate a new file";
	public static final String PLAIN=Constants.PLAIN;
	public static final String CIPHER=Constants.CIPHER;
	public static final String RANDOM_KEY=Constants.RANDOM_KEY;
	public static final String PUBLIC_KEY=Constants.PUBLIC_KEY;
	public static final String ENTROPY=Constants.ENTROPY;
	
	/**
	 * Joined to other path parts with no separator added; left empty by the no-argument
	 * constructor, so paths then resolve against the working directory.
	 */
	public String OTP4U_HOME="";
	boolean isGUI=false;
	MessagesPrinter mp;
	public Io(){
	mp=new MessagesPrinter();
	}
	public Io(String home, boolean isGUI){
		this.OTP4U_HOME=home;
		this.isGUI=isGUI;
		mp=new MessagesPrinter(isGUI);
		
	}
	/**
	 * Index 0 holds the file to combine, index 1 the bytes of key4message.rnd.
	 */
	public byte[][] initArrays (String pathName) throws IOException{
		byte [][] arrays=new byte[2][];
		byte [] fileToXOR=null;
		fileToXOR=readFile(pathName);
		byte[] randomKeyBytes=readFile(OTP4U_HOME+RANDOM_KEY+RANDOM_KEY_FILE);
		arrays[0]=fileToXOR;
		arrays[1]=randomKeyBytes;
		return arrays;		
	}
	/**
	 * If the separator is '/', 'plain/msg.txt' yields 'msg.txt'; a path with no separator comes
	 * back unchanged.
	 */
	public String getFileName(final String pathName) {
		int index = pathName.lastIndexOf(Constants.SEPARATOR);
		String tmpFileName=pathName;
		if (index!=-1)
			tmpFileName = pathName.substring(index + 1);
		return tmpFileName;
	}
	public byte[] readFile(String pathName) throws IOException{
		// getting the length of the file
		File f = new File(pathName);
		// A missing file reports length 0, after which the FileInputStream constructor throws
		// FileNotFoundException.
		long fLength = f.length();
		// reading file
		byte[] file = new byte[(int) fLength];
		FileInputStream fis = new FileInputStream(f);
		fis.read(file);
		fis.close();
		return file;
	}
	public byte[][]  readRandomKey (String pathName) throws IOException {
		// reading entropy source files
		File f = new File(pathName);
		// listFiles returns null when pathName is not a readable directory, making the next line
		// throw NullPointerException.
		File [] list = f.listFiles();
		int len=list.length;
		int i=0,j=0;
		long fLength=0;
		byte [][] contents=new byte[len][];
		// The count includes subdirectories, since len is every entry.
		mp.sPrintLog("Reading "+len+" entropy source file(s):");
		// Subdirectories are skipped. j counts only regular files, so contents fills with no gaps. The
		// listing order is not sorted.
		for (i=0; i<len; i++) {
			mp.sPrintLog(list[i].toString());
			if (list[i].isFile()) {
				// reading the file into contents
				fLength = list[i].length();
				contents[j] = new byte[(int) fLength];
				FileInputStream fis = new FileInputStream(list[i]);
				fis.read(contents[j]);
				fis.close();
				j++;
			}
		}
		mp.sPrintLog("");
		// entropyFiles keeps only the entries read from regular files
		byte [][] entropyFiles=new byte[j][];
		for(i=0;i<j;i++)
			entropyFiles[i]=contents[i];
		return entropyFiles;
	}

	public void writeFile(String name, byte [] bytes) throws IOException, FileNotFoundException {
		// FileOutputStream replaces any existing file of that name.
		FileOutputStream fos = new FileOutputStream(name);
		fos.write(bytes);
		fos.close();
		mp.sPrintLog("Written "+name);
	}
}
