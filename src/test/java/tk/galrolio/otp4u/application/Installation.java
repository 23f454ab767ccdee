package tk.galrolio.otp4u.application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * A scratch copy of the shipped otp4u/ placed beside a link to the build output, so that its
 * otp4ux launcher runs the command line as users start it, with otp4u/ as the working directory.
 */
public class Installation {
    public static final File BASEDIR = new File(System.getProperty("basedir", "."));
    public final File home;
    public int status;

    public Installation(File root, String keyManager) throws IOException {
        home = new File(root, "otp4u");
        copyTree(new File(BASEDIR, "otp4u").toPath(), home.toPath());
        Files.createSymbolicLink(new File(root, "target").toPath(), new File(BASEDIR, "target").getAbsoluteFile().toPath());
        write("config/otp4u.cfg", new String(read("config/otp4u.cfg")).replace("KM_Xor", keyManager).getBytes());
    }

    /** Copies what is in from into to, which is kept (the window's tests copy into their working directory). */
    public static void copyTree(Path from, Path to) throws IOException {
        Files.createDirectories(to);
        try (Stream<Path> paths = Files.walk(from).skip(1)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    /** Runs ./otp4ux with the arguments and returns what it printed; status keeps its exit code. */
    public String run(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("./otp4ux"));
        command.addAll(Arrays.asList(args));
        File out = new File(home.getParentFile(), "out.txt");
        Process p = new ProcessBuilder(command).directory(home).redirectErrorStream(true).redirectOutput(out).start();
        status = p.waitFor();
        return new String(Files.readAllBytes(out.toPath()));
    }

    public File file(String name) {
        return new File(home, name);
    }

    public byte[] read(String name) throws IOException {
        return Files.readAllBytes(file(name).toPath());
    }

    public void write(String name, byte[] bytes) throws IOException {
        Files.write(file(name).toPath(), bytes);
    }

    public void copy(String name, Installation to) throws IOException {
        to.write(name, read(name));
    }
}
