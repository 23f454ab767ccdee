package tk.galrolio.otp4u.util;

/**
 * Routes messages. In GUI mode they collect in stringLog, one log shared by every printer, until
 * flushLog; otherwise each one is printed to standard output at once.
 */
public class MessagesPrinter{
	/**
	 * The no-argument constructor leaves this false, giving console output.
	 */
	boolean isGUI=false;
	/**
	 * Static, so GUI printers created in different classes append to one log and any printer's
	 * flushLog empties it for all.
	 */
	private static String stringLog="";
	public MessagesPrinter(){
	
	}
	public MessagesPrinter(boolean isGUI){
		this.isGUI=isGUI;
	}
	public void sPrintLog(String s){
		// In GUI mode, logging 'a' then 'b' leaves the log as 'a', newline, 'b', newline.
		if(isGUI)
			stringLog=stringLog+s+"\n";
		else
			System.out.println(s);
	}
	// GUI method, returns a full log
	public String flushLog(){
		// An extra newline is appended, so a log of 'a' plus newline comes back with two trailing
		// newlines and an empty log returns a single newline; the log is cleared either way, even
		// when called on a console-mode printer.
		String output = stringLog +"\n";
		stringLog="";
		return output;
	}
	public void sCatchException(){
		// In GUI mode this returns without effect, so the caller carries on after the error.
		if (!isGUI) System.exit(-1);
	}
	/**
	 * In GUI mode the message is kept in the log. In console mode it is printed and the JVM exits
	 * with status -1.
	 */
	public void sCatchException(String s){
		// Logging first makes the message appear before a console-mode exit.
		sPrintLog(s);
		sCatchException();
	}
	public void printCopyright (){
		sPrintLog("OTP4U 0.8.2 Copyright (C) Jordan Sample 2003   http://www.author-site.example");
		sPrintLog("This software is under the GNU GPL license v.2");
	}
	
	public void printNoWarranty(){
		// One call with embedded newlines, so in GUI mode the whole notice gets a single trailing
		// newline.
		sPrintLog("\n   BECAUSE THE PROGRAM IS LICENSED FREE OF CHARGE, THERE IS NO WARRANTY"+
			"\nFOR THE PROGRAM, TO THE EXTENT PERMITTED BY APPLICABLE LAW.  EXCEPT WHEN"+
			"\nOTHERWISE STATED IN WRITING THE COPYRIGHT HOLDERS AND/OR OTHER PARTIES"+
			"\nPROVIDE THE PROGRAM 'AS IS' WITHOUT WARRANTY OF ANY KIND, EITHER EXPRESSED"+
			"\nOR IMPLIED, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF"+
			"\nMERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE.  THE ENTIRE RISK AS"+
			"\nTO THE QUALITY AND PERFORMANCE OF THE PROGRAM IS WITH YOU.  SHOULD THE"+
			"\nPROGRAM PROVE DEFECTIVE, YOU ASSUME THE COST OF ALL NECESSARY SERVICING,"+
			"\nREPAIR OR CORRECTION.\n"+
			"\n IN NO EVENT UNLESS REQUIRED BY APPLICABLE LAW OR AGREED TO IN WRITING"+
			"\nWILL ANY COPYRIGHT HOLDER, OR ANY OTHER PARTY WHO MAY MODIFY AND/OR"+
			"\nREDISTRIBUTE THE PROGRAM AS PERMITTED ABOVE, BE LIABLE TO YOU FOR DAMAGES,"+
			"\nINCLUDING ANY GENERAL, SPECIAL, INCIDENTAL OR CONSEQUENTIAL DAMAGES ARISING"+
			"\nOUT OF THE USE OR INABILITY TO USE THE PROGRAM (INCLUDING BUT NOT LIMITED"+
			"\nTO LOSS OF DATA OR DATA BEING RENDERED INACCURATE OR LOSSES SUSTAINED BY"+
			"\nYOU OR THIRD PARTIES OR A FAILURE OF THE PROGRAM TO OPERATE WITH ANY OTHER"+
			"\nPROGRAMS), EVEN IF SUCH HOLDER OR OTHER PARTY HAS BEEN ADVISED OF THE"+
			"\nPOSSIBILITY OF SUCH DAMAGES."
			);
	}
	
	public void printHelpGUI(){
		// The leading newline leaves a blank line between this help and earlier messages.
		sPrintLog("\nThere's a short tutorial in the readme.txt file");
		sPrintLog("Use the Encipher/Decipher buttons to operate on the selected file");
		sPrintLog("The first time you need to generate K4K0 (see the Configure tab)");
		sPrintLog("Use relative names if your files are in the otp4u/plaintexts or ciphertexts directories");
		sPrintLog("Either you can choose every file pressing the 'File' button");
		sPrintLog("You can use multiple configuration files:");
		sPrintLog("to select another, type its name (it has to be in the otp4u/config direcory) or press 'Select configuration'");
		sPrintLog("If your key isn't large enough, simply press 'New entropy -> Public'");
		sPrintLog("If you need to retrieve the private key (key4message.rnd) from the public key press 'Random'");
		sPrintLog("You can change its size either from the textfield or from the config file.");
		sPrintLog("For mixed mode refer to the readme.txt file.");
		sPrintLog("For more detailed help refer to the OTP4U manual in the OTP4U/doc directory.");
	}
	
	public void printLicenseGUI(){
		sPrintLog("OTP4U comes with ABSOLUTELY NO WARRANTY; for details: Help->Warranty");
		sPrintLog("This is free software, and you are welcome to redistribute it under certain"+
			"\nconditions; for details see the gpl.txt file in the otp4u/doc directory.");
	}
	
	public void printHelp(){
		// Console usage text only; the options it lists are not interpreted here.
		sPrintLog("OTP4U comes with ABSOLUTELY NO WARRANTY; for details: otp4uwin w");
		sPrintLog("This is free software, and you are welcome to redistribute it under certain"+
			"\nconditions; for details see the gpl.txt file.");
		// The trailing newline adds a blank line before the command synopsis.
		sPrintLog("Usage (under Unix type otp4ux instead of otp4uwin):\n");
		sPrintLog("otp4uwin option [parameter]");
		sPrintLog("");
		sPrintLog("Options:");
		sPrintLog("e : performs encryption (parameter: the filename to write)");
		sPrintLog("d : performs decryption (parameter: the filename to write)");
		sPrintLog("g : generates a pseudo-random file as entropy source"+
			"\n    (parameter: the file length in KB)");
		sPrintLog("gk4k0 : generates key4key for the first iteration (PRNG used)");
		sPrintLog("p : generates 'publicKey', key4message and key4key for next iteration");
		sPrintLog("r : from a 'publicKey', creates key4message and key4key for next iteration");
		sPrintLog("If no filename is specified the default file is used.");
		sPrintLog("If you type only the filename OTP4U will search the file in plain/ciphertexts");
		sPrintLog("");
		sPrintLog("Examples: otp4uwin e supersecret.txt");
		sPrintLog("Encrypts the file specified and writes it in the ciphertexts directory");
		sPrintLog("          otp4uwin d supersecret.txt");
		sPrintLog("Decrypts the file specified and writes it in the plaintexts directory");
		sPrintLog("\nSee the readme.txt , doc/algoritm.html , doc/help.html , doc/gpl.txt for more"+
			"\ninformations.");
		sPrintLog("OTP4U 0.9.2 Copyright (C) Jordan Sample 2003   http://www.author-site.example");
	}
}
