package tk.galrolio.otp4u.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * A class with some quite useful utility methods.
 */
public class Util {

	/**
	 * Must be set through init before centerInScreen is called; until then it is null and that
	 * call throws NullPointerException.
	 */
	public static Toolkit tk;
	public static final void init(Toolkit toolKit) {

		tk = toolKit;
	}

	/**
	 * Reads the content of a file into a String.
	 * 
	 * @param theFile
	 *            The <tt>File</tt> to read
	 * @throws IOException
	 *             If there are IO related errors
	 * @return A String holding the content of the file
	 */
	public static final String getStringFromFile(File theFile)
		throws IOException {

		StringBuffer rtn = new StringBuffer();
		FileReader fr = new FileReader(theFile);
		BufferedReader br = new BufferedReader(fr);
		// readLine drops line terminators and each line gets "\n" back. CRLF files come back with
		// LF, a last line with no terminator gains one, and an empty file gives "".
		for (String s = br.readLine(); s != null; s = br.readLine())
			rtn.append(s).append("\n");
		br.close();
		fr.close();
		return rtn.toString();
	} // end method Util.getStringFromFile

	/**
	 * Writes the content of a String into a file.
	 * 
	 * @param s
	 *            The String to write
	 * @param theFile
	 *            The <tt>File</tt> to write
	 * @throws IOException
	 *             If there are IO related errors
	 */
	public static final void saveStringToFile(String s, File theFile)
		throws IOException {
		// FileWriter empties an existing file first and encodes with the platform default charset.
		FileWriter fw = new FileWriter(theFile);
		BufferedWriter bw = new BufferedWriter(fw);
		bw.write(s);
		// Closing the buffered writer flushes its buffer into the file writer; without it the text
		// could stay unwritten.
		bw.close();
		fw.close();
	} // end method Util.saveStringToFile

	/**
	 * Gets a file from the user using a <tt>JFileChooser</tt>.
	 * 
	 * @param prompt
	 *            The prompt to show to the user
	 * @return The selected file or <tt>null</tt> if the user canceled the
	 *         selection
	 */
	public static final File getFileFromUser(String prompt) {

		File rtn = null;
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(prompt);
		// The dialog is modal, so this returns only after the user approves or cancels.
		final int result = chooser.showOpenDialog(null);
		if (result == JFileChooser.APPROVE_OPTION)
			rtn = chooser.getSelectedFile();
		return rtn;
	} // end method Util.getFileFromUser

	/**
	 * This variable will be <tt>true</tt> only if the underlying OS is some
	 * kind of Windows system.
	 */
	public static final boolean isWindowsOS = System
		.getProperty("os.name")
		.toLowerCase()
		.indexOf("windows") >
		-1;

	/**
	 * Gets the <tt>Point</tt> on the screen where a component of the given
	 * dimensions must be placed so it will appear horizontally and vertically
	 * centered, in the current screen.
	 * 
	 * @param d
	 *            The dimension of the component to be centered
	 * @return The coordinates where the component should be moved using
	 *         <tt>JFrame.move</tt> method or similar
	 */
	public static final Point centerInScreen(Dimension d) {

		// Example: a 1024x768 screen and a 400x300 component give (312, 234). A component larger
		// than the screen gives negative coordinates.
		Dimension s = tk.getScreenSize();
		return new Point(
			(s.width - d.width) / 2,
			(s.height - d.height) / 2);
	} // end method Util.centerInScreen
} // end class Util
