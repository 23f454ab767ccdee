/*
 * Drives the window's jobs by calling OTP4UGUI's handlers directly and reading its private widgets
 * by reflection. Before each test the working folder is emptied and refilled from the shipped
 * otp4u/, and a new window is built. After the test the window is disposed. Handlers may report to
 * the Console after they return, so press polls its text until an expected line appears. Files are
 * read and written relative to that working folder, which the handlers resolve names against.
 */
package tk.galrolio.otp4u.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tk.galrolio.otp4u.application.Installation;

/**
 * The window's jobs, through OTP4UGUI's handlers. Surefire starts these tests in a scratch folder
 * (target/otp4u-test), which each test fills with a fresh copy of the shipped otp4u/.
 */
public class OTP4UGUITest {
    /**
     * The working folder Surefire starts in, which every test wipes and refills.
     */
    static final File HOME = new File("").getAbsoluteFile();
    /**
     * Rebuilt in startInAFreshInstallation and by tests that restart the window; disposed in
     * close.
     */
    OTP4UGUI gui;

    @Before
    public void startInAFreshInstallation() throws Exception {
        // Refuses to run if the working folder is the shipped otp4u/ itself, since the next step
        // deletes everything in it.
        assertNotEquals(new File(Installation.BASEDIR, "otp4u").getCanonicalFile(), HOME.getCanonicalFile());
        try (Stream<Path> paths = Files.walk(HOME.toPath())) {
            // Reverse order lists children before their folders, so each folder is empty when
            // deleted; the folder itself is kept.
            paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(HOME.toPath())).forEach(p -> p.toFile().delete());
        }
        Installation.copyTree(new File(Installation.BASEDIR, "otp4u").toPath(), HOME.toPath());
        gui = new OTP4UGUI();
    }

    @After
    public void close() {
        gui.dispose();
    }

    <T> T field(String name) throws Exception {
        // The caller's type argument picks T; a wrong one fails with ClassCastException only where
        // the value is used.
        Field f = OTP4UGUI.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(gui);
    }

    String console() throws Exception {
        return this.<JTextComponent>field("msgTA").getText();
    }

    /** Presses a button and waits for the Console to show the text. */
    String press(Runnable button, String expected) throws Exception {
        button.run();
        // Checks up to 200 times, 50 ms apart, giving about ten seconds before the assert below
        // fails and prints the whole Console.
        for (int i = 0; i < 200 && !console().contains(expected); i++)
            Thread.sleep(50);
        assertTrue("the Console lacks: " + expected + "\n" + console(), console().contains(expected));
        return console();
    }

    static String path(String name) {
        return new File(HOME, name).getAbsolutePath();
    }

    static byte[] read(String name) throws Exception {
        return Files.readAllBytes(new File(HOME, name).toPath());
    }

    static void write(String name, byte[] bytes) throws Exception {
        Files.write(new File(HOME, name).toPath(), bytes);
    }

    @Test
    public void consoleEncryptsAndDecryptsARelativeNameThenMixesAndSeparates() throws Exception {
        // Six key bytes for the six bytes of "secret" spend the whole key, so it is written again
        // before decrypting.
        byte[] key = {1, 2, 3, 4, 5, 6};
        write("randomKey/key4message.rnd", key);
        write("plaintexts/s.txt", "secret".getBytes());
        this.<JTextComponent>field("targetFileTF").setText("s.txt");
        String console = press(() -> gui.btnEncryptActionPerformed(null), "Written " + path("ciphertexts/s.txt"));
        assertTrue(console.contains("Encryption completed."));
        assertTrue(console.contains("Starting encryption of file " + path("plaintexts/s.txt")));
        byte[] ciphertext = read("ciphertexts/s.txt");
        assertFalse(new String(ciphertext).equals("secret"));

        write("randomKey/key4message.rnd", key);
        // The plaintext is deleted so that its reappearance proves decryption wrote it.
        Files.delete(new File(HOME, "plaintexts/s.txt").toPath());
        press(() -> gui.btnDecryptActionPerformed(null), "Written " + path("plaintexts/s.txt"));
        assertEquals("secret", new String(read("plaintexts/s.txt")));

        write("publicKey/publicKey.key", new byte[] {7, 7, 7, 7});
        write("randomKey/key4key/key4key.rnd", new byte[] {8, 8});
        // The mix takes the ciphertext by absolute path; separating then yields ciphertext.dat,
        // which must equal that ciphertext.
        this.<JTextComponent>field("targetFileTF").setText(path("ciphertexts/s.txt"));
        press(() -> gui.btnMixActionPerformed(null), "Written " + path("publicKey/mixed.key"));
        press(() -> gui.btnSeparateActionPerformed(null), "Written " + path("ciphertexts/ciphertext.dat"));
        assertArrayEquals(ciphertext, read("ciphertexts/ciphertext.dat"));
    }

    @Test
    public void consoleShowsTheErrorOfAMissingFile() throws Exception {
        write("randomKey/key4message.rnd", new byte[8]);
        this.<JTextComponent>field("targetFileTF").setText("missing.txt");
        // The relative name resolves under plaintexts/, and the Console shows the resolved path
        // with the system's error text.
        press(() -> gui.btnEncryptActionPerformed(null), path("plaintexts/missing.txt") + " (No such file or directory)");
        assertFalse(new File(HOME, "ciphertexts/missing.txt").exists());
    }

    @Test
    public void helpGuiHelpAndClear() throws Exception {
        // Help and GUI help fill the Console before returning, so there is no polling; GUI help
        // replaces the usage text rather than adding to it.
        gui.btnHelpActionPerformed(null);
        assertTrue(console().contains("otp4uwin option [parameter]"));
        gui.btnGuiHelpActionPerformed(null);
        assertTrue(console().contains("Use relative names"));
        assertFalse(console().contains("otp4uwin option [parameter]"));
        gui.btnClearActionPerformed(null);
        assertEquals("", console());
    }

    @Test
    public void configurationSavedAfterAnActionRulesTheNextOne() throws Exception {
        // The shipped configuration gives 1536 bytes for the first key for key.
        press(() -> gui.btnGK4K0ActionPerformed(null), "Generated 1536 pseudo random bytes");
        JTextComponent configuration = field("configTA");
        assertTrue(configuration.getText().contains("randomFileDefaultLength=3"));
        // Saving the edited text makes the next Generate use a size of 1, so it writes 1024 bytes.
        configuration.setText(configuration.getText().replace("randomFileDefaultLength=3", "randomFileDefaultLength=1"));
        gui.btnSaveConfigActionPerformed(null);
        press(() -> gui.btnGenerateActionPerformed(null), "Generated 1024 pseudo random bytes");
        assertEquals(1024, new File(HOME, "randomKey/entropySource/pseudoRandom1.rnd").length());
    }

    @Test
    public void configureTabMakesKeysLikeTheCommandLine() throws Exception {
        press(() -> gui.btnGK4K0ActionPerformed(null), "K4K0 generated.");
        byte[] firstKeyForKey = read("randomKey/key4key/key4key.rnd");
        press(() -> gui.btnGenerateActionPerformed(null), "pseudoRandom1.rnd");
        press(() -> gui.btnPublicActionPerformed(null), "Written " + path("publicKey/publicKey.key"));
        assertEquals(3072, new File(HOME, "publicKey/publicKey.key").length());
        byte[] keyForMessage = read("randomKey/key4message.rnd");
        assertEquals(1536, keyForMessage.length);

        // the receiver's side: the first key for key and the public key give the same key for message
        write("randomKey/key4key/key4key.rnd", firstKeyForKey);
        Files.delete(new File(HOME, "randomKey/key4message.rnd").toPath());
        press(() -> gui.btnRandomActionPerformed(null), "Random key generated.");
        assertArrayEquals(keyForMessage, read("randomKey/key4message.rnd"));
    }

    @Test
    public void settingsRememberTheConfigurationFromOneStartToTheNext() throws Exception {
        // Saving the configuration records its canonical path in otpsettings.
        gui.btnSaveConfigActionPerformed(null);
        assertEquals(new File(HOME, "config/otp4u.cfg").getCanonicalPath(), new String(read("otpsettings")));

        write("config/other.cfg", "keymanager=tk.galrolio.otp4u.crypt.KM_Xor\nrandomFileDefaultLength=2\n".getBytes());
        // Pointing otpsettings at other.cfg makes the next window load that file, shown in the
        // label and used by Generate (size 2, 2048 bytes).
        write("otpsettings", new File(HOME, "config/other.cfg").getCanonicalPath().getBytes());
        gui.dispose();
        gui = new OTP4UGUI();
        assertEquals(new File(HOME, "config/other.cfg").getCanonicalPath(), this.<JLabel>field("lblConfigFile").getText());
        assertTrue(this.<JTextComponent>field("configTA").getText().contains("randomFileDefaultLength=2"));
        press(() -> gui.btnGenerateActionPerformed(null), "Generated 2048 pseudo random bytes");

        // an empty settings file starts on the default configuration
        write("otpsettings", new byte[0]);
        gui.dispose();
        gui = new OTP4UGUI();
        assertEquals(new File(HOME, "config/otp4u.cfg").getCanonicalPath(), this.<JLabel>field("lblConfigFile").getText());
    }

    @Test
    public void aboutTabNamesTheProgramVersionAndCredits() throws Exception {
        // The third tab is About; its labels carry the version and the credits.
        assertEquals("About OTP4U", this.<JTabbedPane>field("jTabbedPane1").getTitleAt(2));
        assertTrue(this.<JLabel>field("jLabel3").getText().contains("OTP4U 0.9.2"));
        assertTrue(this.<JLabel>field("jLabel2").getText().startsWith("GUI by"));
    }
}
