/*
 * Runs one OTP4U operation per call to run, chosen beforehand with setNextAction, so a caller sets
 * the action and then hands the Runner to a thread. Each run logs the configuration path,
 * re-initialises the shared OTP4U object from that file, performs the action and logs its
 * completion through the RunListener. A failure goes to handleThrowable instead of escaping the
 * thread, and notifyAll then wakes threads waiting on this Runner.
 */
package tk.galrolio.otp4u.gui;

import java.io.File;

import tk.galrolio.otp4u.application.OTP4U;

public class Runner implements Runnable {
	/**
	 * Action codes for setNextAction; a value outside 0 to 7 matches no case, so run only re-reads
	 * the configuration and logs its path.
	 */
	public static final short DO_ENCRYPT = 0;
	public static final short DO_DECRYPT = 1;
	public static final short GENERATE = 2;
	public static final short GK4K0 = 3;
	public static final short PUBLIC = 4;
	public static final short RANDOM = 5;
	public static final short MIX=6;
	public static final short SEPARATE=7;
	private StringBuffer messages = new StringBuffer(1024);
	private RunListener runListener;
	/**
	 * One instance shared by every Runner, which is why each run re-initialises it before acting.
	 */
	public static OTP4U otp4u=new OTP4U(true);
	/**
	 * Starts at 0, so a Runner whose action was never set encrypts.
	 */
	private int nextAction;
	
	public Runner(RunListener newRunListener) {
		runListener = newRunListener;
	}
	/**
	 * Gets the message log
	 * 
	 * @return The string with the message log
	 */
	public String getMessages() {
		return messages.toString();
	}

	public void setNextAction(short action) {
		nextAction = action;
	}

	public void run() {
		// notifyAll needs this monitor held, or it throws IllegalMonitorStateException; holding it
		// also keeps two runs of one Runner from overlapping.
		synchronized (this) {
			try {
				runListener.log("Using configuration file:"+
				runListener.getConfigFile().getCanonicalPath());
				// The config file is set and read again before every action, so each run uses the
				// listener's current choice as last saved.
				OTP4U.setConfigFile(runListener.getConfigFile());
				otp4u.otp4uInit(OTP4U.CFG_FILE);
				switch (nextAction) {
					case DO_ENCRYPT :
						otp4u.doEncryption(runListener.getTargetFile().getPath());
						runListener.log("Encryption completed.");
						break;
					case DO_DECRYPT :

						otp4u.doDecryption(runListener.getTargetFile().getPath());
						runListener.log("Decryption completed.");
						break;
					case GENERATE :

						otp4u.generateEntropyFile();
						runListener.log("Entropy source generated.");
						break;
					case GK4K0 :
						otp4u.generateK4K0File();
						runListener.log("K4K0 generated.");
						break;
					case PUBLIC :
						otp4u.writePublicKey();
						runListener.log("Public key generated.");
						break;
					case RANDOM :
						otp4u.writeRandomKey();
						runListener.log("Random key generated.");
						break;
					case MIX :
						// Unlike encrypt and decrypt this passes the canonical path, whose lookup
						// can throw IOException; that lands in the catch below.
						otp4u.mixGUI(runListener.getTargetFile().getCanonicalPath());
						runListener.log("Mixed key generated.");
						break;
					case SEPARATE:
						otp4u.separate();
						runListener.log("Key and ciphertext.dat files generated.");
						break;
				}

			} // end try
			catch (Throwable t) {
				// Catching Throwable lets execution reach notifyAll after an Error too, as long as
				// handleThrowable returns normally.
				runListener.handleThrowable(t);
			}
			System.out.println("notifyall");
			notifyAll();
		} // end synchronized

	} // end method run Thread

	/**
	 * Callbacks run needs; getTargetFile is consulted only for encrypt, decrypt and mix.
	 */
	public interface RunListener {
		
		public void log(String msg);

		public void handleThrowable(Throwable t);
		
		public File getConfigFile();
		
		public File getTargetFile();

	} // end interface Runner.RunListener

} // end class Runner
