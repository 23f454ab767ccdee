package tk.galrolio.otp4u.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Properties;

import tk.galrolio.otp4u.constants.Constants;
import tk.galrolio.otp4u.crypt.Cipher;
import tk.galrolio.otp4u.crypt.KeyManager;
import tk.galrolio.otp4u.crypt.Mixer;
import tk.galrolio.otp4u.crypt.RandomGenerator;
import tk.galrolio.otp4u.crypt.Xor;
import tk.galrolio.otp4u.io.Io;
import tk.galrolio.otp4u.util.MessagesPrinter;

/**
 * OTP4U Class
 * <p>
 * Creates an instance of the OTP.
 * Usage:
 * <p>To generate the entropy file (optionally with a length in Kb):
 * <br><code> java OTP4U g</code>
 * <p>To cipher a message called <code>secret.txt</code>:
 * <br><code>java OTP4U e secret.txt</code>
 * <p>To decipher a message:
 * <br><code>java OTP4U d secret.txt</code>
 * <p>Without a file name, the default file from the configuration is used.
 */

public class OTP4U {

    /**
     * The home directory
     */
    public static  String OTP4U_HOME = "";

    /**
     * Path separator
     */
	public static final String SEPARATOR = Constants.SEPARATOR;

    /**
     * mixed.key: This file contains the result of the concatenation of public_key
     * with cipherText (it is called mix) in order to send it over an untrusted channel
     */
	public static final String MIXED = "mixed.key";

	/**
     * publicKey.key: The file with the public key
     */
    public static final String PUBLIC_KEY_FILE = "publicKey.key";

    /**
     * otp4u.cfg: This file is called configuration file
     */
    public static final String CFG_FILE = "otp4u.cfg";

    /**
     * key4message.rnd: This file contains the random key used to cipher a message
     */
    public static final String RANDOM_KEY_FILE = "key4message.rnd";

    /**
     * Cipher folder
     */
	public static final String CIPHER = Constants.CIPHER;

    /**
     * The message for a public key that is too small
     */
    public static final String KEY_SMALL = "The public key is too small.. generate a new file";

    /**
     * Plain folder
     */
    public static final String PLAIN = Constants.PLAIN;

    /**
     * randomKey folder
     */
	public static final String RANDOM_KEY = Constants.RANDOM_KEY;

    /**
     * publickey folder
     */
	public static final String PUBLIC_KEY = Constants.PUBLIC_KEY;

    /**
     * The folder where the ENTROPY is stored
     */
	public static final String ENTROPY = Constants.ENTROPY;

    /**
     * The folder where the Key For Key K0.. KN is stored
     */
	public static final String KEY4KEY = Constants.KEY4KEY;

	/**
     * The file name of the key for key
     */
    public static final String KEY4KEY_FILE = "key4key.rnd";

    /**
     * The file name of the generated entropy file
     */
    public static final String PSEUDO_RANDOM = "pseudoRandom";

    /**
     * The message for bad parameters
     */
	public static final String badParameter =
		"Bad parameter... for help, type:\notp4uwin -h (Win)\notp4ux -h (Unix)";

	/**
     * The folder where the configuration file is stored
     */
	public static final String CONFIG = Constants.CONFIG;

    /**
     * The default length in bytes of the generated file
     * containing the random key
     */
    private int defaultLength = 3000;

    public static final boolean GUI_TRUE = true;

    public static final boolean GUI_FALSE = false;
    
    KeyManager keyManager;

    Xor xor;

    Io io;

    Cipher cipher;

    public static MessagesPrinter mp;

    Mixer mixer = new Mixer();

    RandomGenerator rg;

    /**
     * The default filename for encryption
     */
    private String defaultFile = "file";

    private boolean isGUI = false;

    /**
     * The configuration file.. it is started as null
     */
    public static File configFile;

	/**
	 * This method is used to set a custom configuration file
	 */
	public static void setConfigFile(File newConfigFile) {
        configFile = newConfigFile;
    }

    public OTP4U() {

    }

	public OTP4U(boolean isGUI) {
        this.isGUI = isGUI;
        
        // OTP4U_HOME is the absolute path of the working directory plus SEPARATOR. Every file path
        // below is this prefix followed by a folder constant and a file name, so the program must
        // be started from the installation directory.
        OTP4U_HOME = (new File((new File("")).getAbsolutePath()))
        + SEPARATOR;

        try {
            otp4uInit(CFG_FILE);
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            mp.sPrintLog("Using OTP4U_HOME=" + OTP4U_HOME);
            mp.sPrintLog("Set the OTP4U_HOME");
            System.exit(-1);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            System.exit(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	public void otp4uInit(String fileName) throws  Exception,
            NoSuchMethodException, ClassNotFoundException, NumberFormatException, IOException, IllegalArgumentException, FileNotFoundException {
        String temp = "";
        Properties prop = new Properties();
        FileInputStream fis = null;
        // These helpers are created before the configuration file is opened. The static mp is
        // therefore set even when the file is missing, which the constructor's error handler
        // relies on.
        xor = new Xor();
        io = new Io(OTP4U_HOME, isGUI);
        cipher = new Cipher(OTP4U_HOME, isGUI);
        rg = new RandomGenerator(OTP4U_HOME, isGUI);
        mp = new MessagesPrinter(isGUI);
        // A configuration file chosen with setConfigFile (the GUI's) is read instead of fileName.
        File cfg = (configFile != null) ? configFile : new File(OTP4U_HOME + CONFIG + fileName);
        fis =  new FileInputStream(cfg);


        prop.load(fis);
        fis.close();

        // the key manager class is configured by name and built reflectively
        temp = prop.getProperty("keymanager");
        Boolean b = new Boolean(isGUI);
        Class[] parameters = new Class[2];
        parameters[0] = OTP4U_HOME.getClass();
        parameters[1] = b.getClass();
        Constructor constr = Class.forName(temp).getConstructor(parameters);
        Object[] initArgs = new Object[2];
        initArgs[0] = OTP4U_HOME;
        initArgs[1] = b;
        keyManager = (KeyManager) constr.newInstance(initArgs);
        

        temp = prop.getProperty("defaultfile", "file");
        defaultFile = temp;
        // The configured length is in Kb and becomes bytes here: "3" gives 3072. The field's
        // initial 3000 stays only if initialisation stops before this line.
        temp = prop.getProperty("randomFileDefaultLength", "3");
        defaultLength = Integer.parseInt(temp) * 1024;


        mp.sPrintLog("Read configuration from file " + cfg);
    }

    /**
     * Generates a file containing random numbers.
     * This file is called Entropy
     */
    public void generateEntropyFile() {
        rg.generateRandomFile(OTP4U_HOME + ENTROPY,
                PSEUDO_RANDOM, defaultLength);
    }

    public void generateK4K0File() {
        // The key-for-key file is half the entropy length, e.g. 3072 / 2 = 1536 bytes.
        rg.generateRandomFile(OTP4U_HOME + RANDOM_KEY + KEY4KEY,
                KEY4KEY_FILE, defaultLength / 2);
    }

    /**
     * Performs the decryption, using the default file for an empty path
     */
    public void doDecryption(String pathName) {       
        // pathName must not be null. Only the empty string selects the configured default file.
        if (pathName.equals("")) {
            pathName = defaultFile;
        }
        cipher.decipher(pathName);
    }

    /**
     * Performs the encryption, using the default file for an empty path
     */
    public void doEncryption(String pathName) {
        if (pathName.equals("")) {
            pathName = defaultFile;
        }
        cipher.encipher(pathName);
    }

    /**
     * It returns the file name to be used by default
     */
    public String getDefaultFile() {
        return defaultFile;
    }

    /**
     * Returns the default length of the random file
     */
    public int getDefaultLength() {
        return defaultLength;
    }

    /**
     * Reads the random key file
     * and returns its size in bytes, or 0 on error.
     */
    public int getRandomKeySize() {
        // A read failure and an empty key file both return 0, so callers cannot tell them apart.
        try {
            byte[] randomKey = io.readFile(
                    OTP4U_HOME
                    + RANDOM_KEY + RANDOM_KEY_FILE);
            return randomKey.length;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Method initArrays
     *
     * @param pathName
     *
     * @return byte[][] with the file content and the random key in the byte arrays
     *
     * @throws IOException
     *
     */
    public byte[][] initArrays(String pathName) throws IOException {
        // Index 0 holds the file content and index 1 the random key. Their lengths are not
        // compared here.
        byte[][] arrays = new byte[2][];
        byte[] fileToXOR = null;
        // read the plain text file
        fileToXOR = io.readFile(pathName);
        // read the randomKey
        byte[] randomKeyBytes =
                io.readFile(
                OTP4U_HOME
                + RANDOM_KEY + RANDOM_KEY_FILE);
        arrays[0] = fileToXOR;
        arrays[1] = randomKeyBytes;
        return arrays;
    }

    /**
     * Method mix.
     * It mixes the file ciphertext with the file with
     * the public key
     */
    public void mix(String pathName) throws IOException {
        byte[] publicKey = io.readFile(
                OTP4U_HOME
                + PUBLIC_KEY + PUBLIC_KEY_FILE);
        // pathName is relative to the cipher folder, unlike mixGUI, which takes the path as given.
        byte[] ciphertext = io.readFile(OTP4U_HOME + CIPHER + pathName);
        byte[] mixed = mixer.mix(publicKey, ciphertext);
        io.writeFile(OTP4U_HOME
                + PUBLIC_KEY + MIXED, mixed);
    }
    
    public void mixGUI(String pathName) throws IOException {
        byte[] publicKey = io.readFile(
            OTP4U_HOME
            + PUBLIC_KEY + PUBLIC_KEY_FILE);
        // The GUI passes a full path, so no home or folder prefix is added.
        byte[] ciphertext = io.readFile(pathName);
        byte[] mixed = mixer.mix(publicKey, ciphertext);
        io.writeFile(OTP4U_HOME
        + PUBLIC_KEY + MIXED, mixed);
    }    

    /**
     * Method separate.
     */
    public void separate() throws IOException {
        byte[] mixed = io.readFile(
                OTP4U_HOME
                + PUBLIC_KEY + MIXED);
        // The length of the key-for-key file is passed to the mixer as the position for splitting
        // the mix. The same file must be present that was in place when the mix was built.
        byte[] K4KN = io.readFile(
        		OTP4U_HOME + 
        		RANDOM_KEY + 
        		KEY4KEY + 
        		KEY4KEY_FILE);

        int l = K4KN.length;

        byte[] publicKey = mixer.getPublicKey(mixed, l);
        byte[] ciphertext = mixer.getCiphertext(mixed, l);
        // This overwrites the local public key file with the received one. The ciphertext always
        // goes to ciphertext.dat in the cipher folder, whatever name it had when mixed.
        io.writeFile(OTP4U_HOME
                + PUBLIC_KEY + PUBLIC_KEY_FILE, publicKey);
        io.writeFile(OTP4U_HOME
                + CIPHER + "ciphertext" + ".dat", ciphertext);
    }

    public static void main(String[] args) {

        // The constructor sets the static mp, so it must run before any mp call below.
        OTP4U otp4u = new OTP4U(GUI_FALSE);

        mp.printCopyright();
        int argsLen = args.length;
        // With a single argument, e, d and m act on the default file named in the configuration.
        String fileName = otp4u.getDefaultFile();

        if (argsLen == 0) {
            mp.printHelp();
        }
        // more than zero parameters
        else if (argsLen == 1) {
            if (args[0].equalsIgnoreCase("e")) {
                otp4u.doEncryption(fileName);
            } else if (args[0].equalsIgnoreCase("d")) {
                otp4u.doDecryption(fileName);
            } else if (args[0].equalsIgnoreCase("h")
                    || args[0].equalsIgnoreCase("help")
                    || args[0].equalsIgnoreCase("-h")
                    || args[0].equalsIgnoreCase("--help")) {
                mp.printHelp();
            } else if (args[0].equalsIgnoreCase("g")) {
                otp4u.generateEntropyFile();
            } else if (args[0].equalsIgnoreCase("gk4k0")) {
                otp4u.generateK4K0File();
            } else if (args[0].equalsIgnoreCase("w")) {
                mp.printNoWarranty();
            } else if (args[0].equalsIgnoreCase("p")) {
                otp4u.writePublicKey();
            } else if (args[0].equalsIgnoreCase("r")) {
                otp4u.writeRandomKey();
            } else if (args[0].equalsIgnoreCase("m")) {
                try {
                    otp4u.mix(fileName);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            } else if (args[0].equalsIgnoreCase("s")) {
                try {
                    otp4u.separate();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            } else if (args[0].equalsIgnoreCase("test")) {
            } else {
                System.out.println(badParameter);
            }
        }
        else if (argsLen == 2) {
            if (args[0].equalsIgnoreCase("e")) {
                otp4u.doEncryption(args[1]);
            } else if (args[0].equalsIgnoreCase("d")) {
                otp4u.doDecryption(args[1]);
            } else if (args[0].equalsIgnoreCase("g")) {
                try {
                    // The Kb count is converted to bytes like the configuration value; "2" gives
                    // 2048. A non-numeric argument ends the program with status -1.
                    otp4u.defaultLength = Integer.parseInt(args[1]) * 1024;
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    System.exit(-1);
                }
                otp4u.generateEntropyFile();
            } else if (args[0].equalsIgnoreCase("gk4k0")) {
                try {
                    otp4u.defaultLength = Integer.parseInt(args[1]) * 1024;
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    System.exit(-1);
                }
                otp4u.generateK4K0File();
            } else {
                System.out.println(badParameter);
            }
        }
        else {
            System.out.println("Wrong number of parameters "
                    + argsLen);
        }
    }

    /**
     * Writes the public key through the key manager
     */
    public void writePublicKey() {
        try {
            keyManager.writePublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the random key through the key manager
     */
    public void writeRandomKey() {
        try {
            keyManager.writeRandomKey();
        } catch (IOException ioe) {
            // Only IOException is caught here, while writePublicKey catches every Exception.
            ioe.printStackTrace();
            mp.sCatchException();
        }
    }
}
