/*
 * Drives each job of the command-line program end to end, running ./otp4ux in fresh scratch
 * installations from Installation and checking the files it leaves behind. Most exchange tests
 * follow one order: the sender makes the first key for key and copies it to the receiver, then
 * makes entropy and a public key; the receiver derives the same key for message from that public
 * key. exchangesKeysAndAMessage records the receiver's key for message in a field, which the xor
 * test then compares with the sender's entropy.
 */
package tk.galrolio.otp4u.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line jobs, each through ./otp4ux in scratch installations. */
public class OTP4UTest {
    /**
     * Paths relative to an installation's otp4u/ home, shared by sender and receiver.
     */
    static final String K4K = "randomKey/key4key/key4key.rnd";
    static final String K4M = "randomKey/key4message.rnd";
    static final String PUBLIC = "publicKey/publicKey.key";

    /**
     * Set by exchangesKeysAndAMessage to the receiver's key for message before any is spent, so a
     * caller can inspect the whole key afterwards.
     */
    byte[] keyForMessage;

    /**
     * Each install call takes a new folder under it, so installations in one test never share
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Installation install(String keyManager) throws Exception {
        return new Installation(tmp.newFolder(), keyManager);
    }

    /** Sender and receiver sharing the first key for key; the sender has made its public key. */
    Installation[] exchangeKeys(String keyManager) throws Exception {
        Installation sender = install(keyManager), receiver = install(keyManager);
        // The key for key must reach the receiver before "p" runs, because the asserts after "r"
        // show that both sides then hold a new, equal key for key.
        sender.run("gk4k0");
        sender.copy(K4K, receiver);
        sender.run("g");
        sender.run("p");
        return new Installation[] {sender, receiver};
    }

    @Test
    public void generatesKeyForKeyAndEntropyOfTheConfiguredOrGivenSize() throws Exception {
        Installation a = install("KM_Xor");
        a.run("gk4k0");
        // With the default configuration (randomFileDefaultLength=3, per the window test), gk4k0
        // writes 1536 bytes and g writes 3072, twice as much.
        assertEquals(1536, a.file(K4K).length());
        a.run("g");
        a.run("g");
        assertEquals(3072, a.file("randomKey/entropySource/pseudoRandom1.rnd").length());
        assertEquals(3072, a.file("randomKey/entropySource/pseudoRandom2.rnd").length());

        // a deleted file's number is not the next one: pseudoRandom2 stays
        byte[] second = a.read("randomKey/entropySource/pseudoRandom2.rnd");
        assertTrue(a.file("randomKey/entropySource/pseudoRandom1.rnd").delete());
        // With pseudoRandom1 gone and pseudoRandom2 present, the new file is numbered 3, so the
        // next number comes from the highest existing one rather than the first gap.
        a.run("g", "2");
        assertArrayEquals(second, a.read("randomKey/entropySource/pseudoRandom2.rnd"));
        assertEquals(2048, a.file("randomKey/entropySource/pseudoRandom3.rnd").length());
        // A size of 2 gives 2048 bytes for g but 1024 for gk4k0, half of g's size.
        a.run("gk4k0", "2");
        assertEquals(1024, a.file(K4K).length());
    }

    /** Exchanges keys and a message; returns the sender and keeps the key for message before use. */
    Installation exchangesKeysAndAMessage(String keyManager) throws Exception {
        Installation[] pair = exchangeKeys(keyManager);
        Installation sender = pair[0], receiver = pair[1];
        sender.copy(PUBLIC, receiver);
        receiver.run("r");
        // After "r", the receiver's key for message and key for key must equal the sender's, which
        // is what lets it decrypt.
        assertArrayEquals(sender.read(K4M), receiver.read(K4M));
        assertArrayEquals(sender.read(K4K), receiver.read(K4K));
        keyForMessage = receiver.read(K4M);

        sender.write("plaintexts/a.txt", "attack at dawn".getBytes());
        sender.run("e", "a.txt");
        assertFalse(Arrays.equals("attack at dawn".getBytes(), sender.read("ciphertexts/a.txt")));
        sender.copy("ciphertexts/a.txt", receiver);
        receiver.run("d", "a.txt");
        assertEquals("attack at dawn", new String(receiver.read("plaintexts/a.txt")));
        // Decrypting the 14 bytes of "attack at dawn" spends exactly 14 key bytes, and both sides
        // stay in step.
        assertEquals(keyForMessage.length - 14, receiver.read(K4M).length);
        assertArrayEquals(sender.read(K4M), receiver.read(K4M));
        return sender;
    }

    @Test
    public void xorKeyManagerExchangesKeysAndAMessage() throws Exception {
        Installation sender = exchangesKeysAndAMessage("KM_Xor");
        byte[] entropy = sender.read("randomKey/entropySource/pseudoRandom1.rnd");
        // After "p", the sender's key for key is the first 1536 bytes of the 3072 entropy bytes.
        assertArrayEquals(Arrays.copyOf(entropy, 1536), sender.read(K4K));
        // the key for message is the entropy's second half in shuffled blocks of 1536 / 64 bytes
        List<String> keyBlocks = new ArrayList<>(), entropyBlocks = new ArrayList<>();
        // Cuts 1536 bytes into 64 blocks of 24; sorting the printed blocks compares them as
        // unordered sets, so any shuffle of whole blocks passes, while any change inside a block
        // fails.
        for (int i = 0; i < 1536; i += 24) {
            keyBlocks.add(Arrays.toString(Arrays.copyOfRange(keyForMessage, i, i + 24)));
            entropyBlocks.add(Arrays.toString(Arrays.copyOfRange(entropy, 1536 + i, 1536 + i + 24)));
        }
        Collections.sort(keyBlocks);
        Collections.sort(entropyBlocks);
        assertTrue("the key for message is not made of the entropy's second half", entropyBlocks.equals(keyBlocks));
    }

    @Test
    public void xorKeyManagerRefusesEntropyNotTwiceTheKeyForKey() throws Exception {
        Installation a = install("KM_Xor");
        a.run("gk4k0");
        // A size of 1 gives 1024 bytes of entropy, but twice the 1536-byte key for key would be
        // 3072, so "p" must refuse and write no public key.
        a.run("g", "1");
        assertTrue(a.run("p").contains("Error - Public key length isn't two times the key4key length."));
        assertFalse(a.file(PUBLIC).exists());
    }

    @Test
    public void xorKeyManagerKeysEveryByteOfAKeyNotAMultipleOf64Long() throws Exception {
        Installation a = install("KM_Xor");
        // 100 bytes is not a multiple of 64; sorting the bytes of both sides checks that the key
        // for message uses each byte of the entropy's second half (bytes 100 to 199) exactly once.
        byte[] keyForKey = new byte[100], entropy = new byte[200];
        for (int i = 0; i < 200; i++) {
            entropy[i] = (byte) (7 * i + 1);
            if (i < 100) keyForKey[i] = (byte) i;
        }
        a.write(K4K, keyForKey);
        a.write("randomKey/entropySource/mine.rnd", entropy);
        a.run("p");
        byte[] key = a.read(K4M), secondHalf = Arrays.copyOfRange(entropy, 100, 200);
        Arrays.sort(key);
        Arrays.sort(secondHalf);
        assertArrayEquals(secondHalf, key);
    }

    @Test
    public void permutationKeyManagerExchangesKeysAndAMessage() throws Exception {
        exchangesKeysAndAMessage("KM_Permutation");
    }

    @Test
    public void encryptResolvesNamesAndRefusesALongerPlaintext() throws Exception {
        Installation a = install("KM_Xor");
        // Six key bytes: encrypting the one zero byte gives {1} and spends 1, then the two zero
        // bytes give {2, 3}, so each ciphertext byte shows the key byte used and the key is
        // consumed from the front.
        a.write(K4M, new byte[] {1, 2, 3, 4, 5, 6});
        a.write("plaintexts/file", new byte[] {0});
        // With no name, "e" encrypts plaintexts/file; an absolute path gives a ciphertext named
        // after its last part.
        a.run("e");
        assertArrayEquals(new byte[] {1}, a.read("ciphertexts/file"));
        a.write("abs.txt", new byte[] {0, 0});
        a.run("e", a.file("abs.txt").getAbsolutePath());
        assertArrayEquals(new byte[] {2, 3}, a.read("ciphertexts/abs.txt"));

        // Four plaintext bytes against three key bytes left are refused, and the key stays
        // unspent.
        a.write("plaintexts/long.txt", new byte[4]);
        assertTrue(a.run("e", "long.txt").contains("Error - The plaintext is too big"));
        assertFalse(a.file("ciphertexts/long.txt").exists());
        assertArrayEquals(new byte[] {4, 5, 6}, a.read(K4M));

        // a key file that can't be written back (here: over the file size limit) gives no ciphertext
        a.write(K4M, new byte[3000]);
        // Runs through sh so that ulimit caps file size; the 3000-byte key file can't be rewritten
        // after the 4-byte encryption, and no ciphertext may appear.
        new ProcessBuilder("sh", "-c", "ulimit -f 1; exec ./otp4ux e long.txt").directory(a.home).start().waitFor();
        assertFalse(a.file("ciphertexts/long.txt").exists());
    }

    @Test
    public void decryptTakesACiphertextAsLongAsTheKeyAndRefusesALongerOne() throws Exception {
        Installation sender = install("KM_Xor"), receiver = install("KM_Xor");
        // Eight key bytes and eight plaintext bytes: decrypting spends the whole key, so the
        // one-byte ciphertext that follows finds it too short.
        byte[] key = {9, 8, 7, 6, 5, 4, 3, 2};
        sender.write(K4M, key);
        receiver.write(K4M, key);
        sender.write("plaintexts/exact", "12345678".getBytes());
        sender.run("e", "exact");
        sender.copy("ciphertexts/exact", receiver);
        receiver.run("d", "exact");
        assertEquals("12345678", new String(receiver.read("plaintexts/exact")));

        receiver.write("ciphertexts/more", new byte[1]);
        assertTrue(receiver.run("d", "more").contains("Error - Key too short"));
        assertFalse(receiver.file("plaintexts/more").exists());

        String missing = receiver.run("d", "none");
        // A missing ciphertext prints its canonical path with the system's error text on a line of
        // its own and exits with status 255.
        assertTrue(missing.contains("\n" + receiver.file("ciphertexts/none").getCanonicalPath() + " (No such file or directory)\n"));
        assertEquals(255, receiver.status);
    }

    @Test
    public void mixedModeCarriesPublicKeyAndCiphertextInOneFile() throws Exception {
        Installation[] pair = exchangeKeys("KM_Xor");
        Installation sender = pair[0], receiver = pair[1];
        sender.write("plaintexts/file", "meet me".getBytes());
        sender.run("e");
        sender.run("m");
        byte[] publicKey = sender.read(PUBLIC), ciphertext = sender.read("ciphertexts/file");
        byte[] mixed = sender.read("publicKey/mixed.key");
        // mixed.key is the public key followed directly by the ciphertext; "s" splits it back into
        // publicKey.key and ciphertexts/ciphertext.dat.
        assertArrayEquals(publicKey, Arrays.copyOf(mixed, publicKey.length));
        assertArrayEquals(ciphertext, Arrays.copyOfRange(mixed, publicKey.length, mixed.length));

        sender.copy("publicKey/mixed.key", receiver);
        receiver.run("s");
        assertArrayEquals(publicKey, receiver.read(PUBLIC));
        assertArrayEquals(ciphertext, receiver.read("ciphertexts/ciphertext.dat"));
        // The receiver must derive its key for message from the separated public key with "r"
        // before it can decrypt.
        receiver.run("r");
        receiver.run("d", "ciphertext.dat");
        assertEquals("meet me", new String(receiver.read("plaintexts/ciphertext.dat")));
    }

    @Test
    public void answersHelpWarrantyAndBadParameters() throws Exception {
        Installation a = install("KM_Xor");
        // No arguments and --help both print the usage.
        assertTrue(a.run().contains("otp4uwin option [parameter]"));
        assertTrue(a.run("--help").contains("otp4uwin option [parameter]"));
        assertTrue(a.run("w").contains("THERE IS NO WARRANTY"));
        assertTrue(a.run("x").contains(OTP4U.badParameter));
        assertTrue(a.run("e", "a", "b").contains("Wrong number of parameters 3"));
        // A size that isn't a number exits with 255 and makes no entropy file.
        a.run("g", "two");
        assertEquals(255, a.status);
        assertFalse(a.file("randomKey/entropySource/pseudoRandom1.rnd").exists());
    }
}
