/*
 * Desktop front end with three tabs: a console for picking a target file, launching actions and
 * reading their log; an editor for the config file; and an about page. Each action button stores
 * an action code in one lazily created Runner and calls execute(). That starts the Runner on a
 * fresh thread while a second thread waits on the Runner's monitor and, once woken, copies the
 * shared OTP4U.mp log into the console text area. The chosen config file is handed to OTP4U and
 * shown in the editor. Its canonical path is kept in a settings file, read at startup and
 * rewritten on save and on exit.
 */
package tk.galrolio.otp4u.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import tk.galrolio.otp4u.application.OTP4U;


/**
 * The frame is passed to the Runner's constructor as its listener, and is also the Runnable whose
 * run() waits for each Runner thread.
 */
public class OTP4UGUI extends javax.swing.JFrame 
	                    implements Runner.RunListener, Runnable {

    /**
     * Null until setConfigFile receives a non-null file; saveSettings, the Save button and
     * getConfigFile all depend on it.
     */
    private File configFile;
    /**
     * Resolved against the working directory, so launching from another directory reads and writes
     * a different settings file.
     */
    private final static File SETTINGS_FILE = new File("otpsettings");
    /**
     * Created on first use by getRunner and then reused for every action, so each button press
     * overwrites the single pending action held by this one object.
     */
    private Runner runner;

    /**
     * Callers go through here rather than reading the field, so the Runner exists before its
     * action is set or its monitor is locked.
     */
    private Runner getRunner()
    {
      if(runner==null)
        runner = new Runner(this);
      return runner;
    }
    
    public void execute()
    {
      // The listener thread starts the Runner thread from run() while it holds the Runner
      // monitor, so the Runner can start its action only once the listener is in wait().
      new Thread(this).start();
    }
    
    public void run()
    {
      // The Runner is both the lock and the Runnable; wait() below must be called while this block
      // holds its monitor, or it throws IllegalMonitorStateException.
      synchronized(getRunner())
      {
        try
        {
          // wait() releases the Runner monitor and returns only after notify/notifyAll on that
          // same object, or spuriously. After it returns, the log that every MessagesPrinter
          // shares in GUI mode is appended to the console. If this thread is interrupted, the log
          // is not dumped.
          new Thread(getRunner()).start();
          getRunner().wait();
          // This marker goes to standard output, not to the console tab.
          System.out.println("dumping..");
          msgTA.append(OTP4U.mp.flushLog());
        }
        catch(InterruptedException it)
        {
        }
      }
    }

    private void byeBye()
    {
      // Settings are written first because System.exit does not return, so nothing placed after it
      // would run.
      saveSettings();
      System.exit(0);
    }

    private final void saveSettings()
    {
      // Only an existing file is remembered: if the default path points at a missing file, the
      // settings file is left as it was and the next start falls back to the default again.
      if(configFile != null && configFile.exists())
      {
        try
        {
          // The settings file holds just this one path, which loadSettings reads back as its first
          // line.
          Util.saveStringToFile(configFile.getCanonicalPath(), 
                                SETTINGS_FILE);
        }
        catch(IOException ex) { handleThrowable(ex); }
      }
    }

    private final void setConfigFile(File file)
    {
      // A null file leaves the previous configFile, label and editor contents untouched.
      if(file==null)
      {
        log("No file was selected.");
        return;
      }
      configFile = file;
      // OTP4U receives the file before the label and editor are filled, so when an IOException
      // below is logged, OTP4U already holds the new file.
      OTP4U.setConfigFile(configFile);
      try
      {
        lblConfigFile.setText(configFile.getCanonicalPath());
        configTA.setText(Util.getStringFromFile(configFile));
      }
      catch(IOException ex) { handleThrowable(ex); }
    }

    /**
     * If a settings file holds anything, only its first line is read, and that line is taken as the
     * config file path. Otherwise (no file, or an empty one) a default path relative to the
     * working directory is used.
     */
    private final void loadSettings()
    {
      if(SETTINGS_FILE.length() > 0)
      {
        try
        {
          FileReader fr = new FileReader(SETTINGS_FILE);
          BufferedReader br = new BufferedReader(fr);
          // Only the text before the first line break is used; anything after it in the settings
          // file is ignored.
          setConfigFile(new File(br.readLine()));
          br.close();
          fr.close();
        }
        catch(IOException ex) { handleThrowable(ex); }
      }
      else
      {
        // The default is recorded even when the file does not exist, in which case saveSettings
        // writes nothing.
        File ff = new File("./config/otp4u.cfg");
        System.out.println("points at " + ff);
        setConfigFile(ff);
      }
    }

    public OTP4UGUI()
    {
      // Util.init gets the toolkit before any component is built. initComponents must run before
      // loadSettings, because setConfigFile and log write to lblConfigFile, configTA and msgTA,
      // which are null until then.
      Util.init(getToolkit());
      initComponents();
      // This fixed size replaces the size pack() chose at the end of initComponents, and the
      // centring on the next line uses it, so setSize must come first.
      setSize(700, 600);
      setLocation(Util.centerInScreen(this.getSize()));
      loadSettings();
    }

  /**
   * Builds the three tabs and wires each button to its handler; every listener only forwards the
   * event to a method further down.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    jTabbedPane1 = new javax.swing.JTabbedPane();
    jPanel2 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    jPanel9 = new javax.swing.JPanel();
    btnSelectFile = new javax.swing.JButton();
    targetFileTF = new javax.swing.JTextField();
    jPanel8 = new javax.swing.JPanel();
    btnEncrypt = new javax.swing.JButton();
    btnDecrypt = new javax.swing.JButton();
    btnClear = new javax.swing.JButton();
    btnHelp = new javax.swing.JButton();
    btnGuiHelp = new javax.swing.JButton();
    btnExit = new javax.swing.JButton();
    jPanel4 = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    msgTA = new javax.swing.JTextArea();
    jPanel1 = new javax.swing.JPanel();
    jPanel5 = new javax.swing.JPanel();
    jPanel7 = new javax.swing.JPanel();
    jPanelSouth = new javax.swing.JPanel();
    btnSelectConfig = new javax.swing.JButton();
    btnSaveConfig = new javax.swing.JButton();
    lblConfigFile = new javax.swing.JLabel();
    jScrollPane2 = new javax.swing.JScrollPane();
    configTA = new javax.swing.JTextArea();
    jPanel6 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    jLabel7 = new javax.swing.JLabel();
    btnGenerate = new javax.swing.JButton("New entropy");
    btnGK4K0 = new javax.swing.JButton("K4K0");
    btnRandom = new javax.swing.JButton("Random");
    btnPublic = new javax.swing.JButton("Public");
    btnMix = new javax.swing.JButton("Mix");
    btnSeparate = new javax.swing.JButton("Separate");

    setTitle("OTP4U 0.9.2");
    // Closing the window goes through byeBye just like the Exit button, so the settings are saved
    // either way.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    jPanel2.setLayout(new java.awt.BorderLayout());

    // Two rows: the file picker row (jPanel9) on top and the action button row (jPanel8) below it.
    jPanel3.setLayout(new java.awt.GridLayout(2, 0));

    btnSelectFile.setMnemonic('f');
    btnSelectFile.setText("File");
    btnSelectFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSelectFileActionPerformed(evt);
      }
    });

    jPanel9.add(btnSelectFile);

    targetFileTF.setColumns(40);
    targetFileTF.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        targetFileTFActionPerformed(evt);
      }
    });

    jPanel9.add(targetFileTF);

    jPanel3.add(jPanel9);

    btnMix.setMnemonic('m');
    btnMix.setText("Mix");
    btnMix.setToolTipText("Use mixed mode");
    btnMix.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnMixActionPerformed(evt);
      }
    });

    btnSeparate.setMnemonic('s');
    btnSeparate.setText("Separate");
    btnSeparate.setToolTipText("Separate key from ciphertext (mixed mode)");
    btnSeparate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSeparateActionPerformed(evt);
      }
    });

    btnEncrypt.setMnemonic('e');
    btnEncrypt.setText("Encrypt");
    btnEncrypt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnEncryptActionPerformed(evt);
      }
    });

    jPanel8.add(btnEncrypt);

    btnDecrypt.setMnemonic('d');
    btnDecrypt.setText("Decrypt");
    btnDecrypt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDecryptActionPerformed(evt);
      }
    });

    jPanel8.add(btnDecrypt);
// Mix and Separate join the button row here, right after Decrypt, which fixes their position in
// the row.
jPanel8.add(btnMix);

jPanel8.add(btnSeparate);


    btnClear.setMnemonic('c');
    btnClear.setText("Clear");
    btnClear.setToolTipText("Clears the log below");
    btnClear.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnClearActionPerformed(evt);
      }
    });

    jPanel8.add(btnClear);

    btnHelp.setMnemonic('h');
    btnHelp.setText("Help");
    btnHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnHelpActionPerformed(evt);
      }
    });

    jPanel8.add(btnHelp);

    btnGuiHelp.setMnemonic('g');
    btnGuiHelp.setText("Gui Help");
    btnGuiHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGuiHelpActionPerformed(evt);
      }
    });

    jPanel8.add(btnGuiHelp);

    btnExit.setMnemonic('x');
    btnExit.setText("Exit");
    btnExit.setToolTipText("Just like closing the window.");
    btnExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnExitActionPerformed(evt);
      }
    });

    jPanel8.add(btnExit);

    jPanel3.add(jPanel8);

    jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);
    
    jPanel4.setLayout(new java.awt.GridLayout(1, 0));

    jScrollPane1.setViewportView(msgTA);

    jPanel4.add(jScrollPane1);

    jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

    jTabbedPane1.addTab("Console", jPanel2);

    jPanel1.setLayout(new java.awt.BorderLayout());

    // Two rows: the Select and Save buttons, then the label that shows the chosen config path.
    jPanel5.setLayout(new java.awt.GridLayout(2, 1));

    btnSelectConfig.setText("Select Configuration");
    btnSelectConfig.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSelectConfigActionPerformed(evt);
      }
    });

    jPanel7.add(btnSelectConfig);

    btnSaveConfig.setText("Save");
    btnSaveConfig.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSaveConfigActionPerformed(evt);
      }
    });

    jPanel7.add(btnSaveConfig);

    jPanel5.add(jPanel7);

    lblConfigFile.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    lblConfigFile.setText("No config file selected");
    jPanel5.add(lblConfigFile);

    jPanel1.add(jPanel5, java.awt.BorderLayout.NORTH);

    jScrollPane2.setViewportView(configTA);

    jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

    btnGenerate.setToolTipText("Generate new entropy source");
    btnGenerate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGenerateActionPerformed(evt);
      }
    });

    btnGK4K0.setToolTipText("Generate K4K0");
    btnGK4K0.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGK4K0ActionPerformed(evt);
      }
    });

    btnPublic.setToolTipText("Generate public and private keys");
    btnPublic.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnPublicActionPerformed(evt);
      }
    });

    btnRandom.setToolTipText("Get private key from public key");
    btnRandom.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnRandomActionPerformed(evt);
      }
    });


// These four buttons form the bottom row of the Configure tab.
jPanelSouth.add(btnGK4K0);
    
jPanelSouth.add(btnGenerate);
    
jPanelSouth.add(btnPublic);

jPanelSouth.add(btnRandom);

    
jPanel1.add(jPanelSouth, java.awt.BorderLayout.SOUTH);
    
    jTabbedPane1.addTab("Configure", jPanel1);

    // With no layout manager, each label is placed in pixels by the setBounds call that follows
    // it.
    jPanel6.setLayout(null);

    jLabel2.setForeground((java.awt.Color)javax.swing.UIManager.getDefaults().get("Button.darkShadow"));
    jLabel2.setText("GUI by Alex Sample, gui.example");
    jPanel6.add(jLabel2);
    jLabel2.setBounds(70, 220, 240, 30);

    jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
    jLabel3.setForeground(new java.awt.Color(102, 0, 51));
    jLabel3.setText("    OTP4U 0.9.2 - One Time Pad for you");
    jPanel6.add(jLabel3);
    jLabel3.setBounds(20, 50, 490, 30);

    jLabel4.setText("Copyright (C) 2003 Sam Placeholder   ");
    jPanel6.add(jLabel4);
    jLabel4.setBounds(70, 90, 270, 30);

    jLabel5.setText("e-mail: sam@mail.example");
    jPanel6.add(jLabel5);
    jLabel5.setBounds(70, 120, 410, 20);

    jLabel6.setText("http://www.project.example");
    jPanel6.add(jLabel6);
    jLabel6.setBounds(70, 160, 290, 16);

    jLabel7.setText("http://pages.example/project");
    jPanel6.add(jLabel7);
    jLabel7.setBounds(70, 180, 230, 20);

    // Tabs appear in the order they are added: Console, Configure, About.
    jTabbedPane1.addTab("About OTP4U", jPanel6);

    getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

    /**
     * Pressing Enter in the field does nothing; its text is read only when an action checks it or
     * getTargetFile is called.
     */
    final void targetFileTFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_targetFileTFActionPerformed
}//GEN-LAST:event_targetFileTFActionPerformed

    final void btnSelectFileActionPerformed(java.awt.event.ActionEvent evt)
    {
      // On a null result nothing in the field changes; otherwise the canonical path replaces
      // whatever was typed.
      File file = Util.getFileFromUser("Please select file");
      if(file==null)
      {
        log("No file was selected.");
        return;
      }
      try { targetFileTF.setText(file.getCanonicalPath()); } catch(IOException ex) { handleThrowable(ex); }
    }

  final void btnDecryptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDecryptActionPerformed
  {  
    // Only an empty field is rejected; the text is not checked to name an existing file.
    if(!targetFileTF.getText().equals(""))
    {
      // The action is read by Runner when execute() starts it.
      getRunner().setNextAction(Runner.DO_DECRYPT);
      this.execute();
    }
    else
      msgTA.append("Please select a file.\n");
}//GEN-LAST:event_btnDecryptActionPerformed


final void btnHelpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnHelpActionPerformed
  {  
    // The result is discarded; the call only makes sure the Runner exists before OTP4U.mp is used.
    getRunner();
    OTP4U.mp.printHelp();
    // setText replaces the console contents, unlike the append used after actions, so earlier log
    // lines disappear.
    msgTA.setText(OTP4U.mp.flushLog());
  }//GEN-LAST:event_btnHelpActionPerformed

  final void btnGuiHelpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnGuiHelpActionPerformed
  {  
    getRunner();
    OTP4U.mp.printHelpGUI();
    msgTA.setText(OTP4U.mp.flushLog());
  }//GEN-LAST:event_btnGuiHelpActionPerformed

  final void btnExitActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnExitActionPerformed
  {  
    byeBye();
  }//GEN-LAST:event_btnExitActionPerformed

  final void btnClearActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnClearActionPerformed
  {  
    msgTA.setText("");
  }//GEN-LAST:event_btnClearActionPerformed

  final void btnSelectConfigActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSelectConfigActionPerformed
  {  
    // A null result from the chooser is logged and ignored inside setConfigFile.
    setConfigFile(Util.getFileFromUser("Please select config file"));
  }//GEN-LAST:event_btnSelectConfigActionPerformed

  final void btnSaveConfigActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSaveConfigActionPerformed
  {  
    // Without a selected file there is nowhere to write the editor text, so nothing is saved.
    if(configFile == null)
      log("Configuration file was never selected.");
    else
    {
      try                  
        {
          // The editor text is written first; if that throws, saveSettings is skipped and the
          // settings file keeps its old path.
          Util.saveStringToFile(configTA.getText(), configFile);
          saveSettings();
        }
      catch(IOException ex) { handleThrowable(ex); }
    }
  }//GEN-LAST:event_btnSaveConfigActionPerformed

    final void btnEncryptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnEncryptActionPerformed
    {  
      if(!targetFileTF.getText().equals(""))
      {
        getRunner().setNextAction(Runner.DO_ENCRYPT);

        this.execute();
      }
      else
        msgTA.append("Please select a file.\n");
}//GEN-LAST:event_btnEncryptActionPerformed

    /**
     * Unlike Encrypt, Decrypt and Mix, the four Configure actions run without checking the target
     * field.
     */
    final void btnGenerateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnGenerateActionPerformed
    {
      getRunner().setNextAction(Runner.GENERATE);
      this.execute();
    }//GEN-LAST:event_btnGenerateActionPerformed

    final void btnGK4K0ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnGK4K0ActionPerformed
    {
      getRunner().setNextAction(Runner.GK4K0);
      this.execute();
    }//GEN-LAST:event_btnGK4K0ActionPerformed

    final void btnPublicActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnPublicActionPerformed
    {
      getRunner().setNextAction(Runner.PUBLIC);
      this.execute();
    }//GEN-LAST:event_btnPublicActionPerformed

    final void btnRandomActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnRandomActionPerformed
    {
      getRunner().setNextAction(Runner.RANDOM);
      this.execute();
    }//GEN-LAST:event_btnRandomActionPerformed

    final void btnMixActionPerformed(java.awt.event.ActionEvent evt) {                                       
        // Mix needs the target field to name the ciphertext file, so an empty field stops it
        // before an action is queued.
        if(!targetFileTF.getText().equals(""))
        {
          getRunner().setNextAction(Runner.MIX);
          this.execute();
        }
        else
          msgTA.append("Please specify the name of the ciphertext file for the mixing.\n");
    }                                      

    final void btnSeparateActionPerformed(java.awt.event.ActionEvent evt) {                                            
        // Separate is queued without checking the target field.
        getRunner().setNextAction(Runner.SEPARATE);
          this.execute();
    }                                           

  /** Exit the Application */
  final void exitForm(java.awt.event.WindowEvent evt)//GEN-FIRST:event_exitForm
  {  
    byeBye();
  }//GEN-LAST:event_exitForm

  /**
  * @param args the command line arguments
  */
  public static void main(String args[])
  {  
    // The constructor has already loaded settings and filled the config editor before the frame
    // becomes visible.
    new OTP4UGUI().show();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JTabbedPane jTabbedPane1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel9;
  private javax.swing.JButton btnSelectFile;
  private javax.swing.JTextField targetFileTF;
  private javax.swing.JPanel jPanel8;
  private javax.swing.JButton btnEncrypt;
  private javax.swing.JButton btnDecrypt;
  private javax.swing.JButton btnClear;
  private javax.swing.JButton btnHelp;
  private javax.swing.JButton btnGuiHelp;
  private javax.swing.JButton btnExit;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextArea msgTA;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JButton btnSelectConfig;
  private javax.swing.JButton btnSaveConfig;
  private javax.swing.JLabel lblConfigFile;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JTextArea configTA;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JButton btnGenerate;
  private javax.swing.JButton btnGK4K0;
  private javax.swing.JButton btnRandom;
  private javax.swing.JButton btnPublic;

  private javax.swing.JButton btnMix; 

  private javax.swing.JButton btnSeparate; 
  private javax.swing.JPanel jPanelSouth;
  // End of variables declaration//GEN-END:variables

  public void log(String msg)
  {
    // Each message gets its own trailing newline, so consecutive calls never run together on one
    // line.
    msgTA.append(msg + '\n');
  }

  public void handleThrowable(Throwable t)
  {
    // The stack trace is rendered into a string so that it lands in the console tab instead of
    // standard error.
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    log(sw.getBuffer().toString());
  }

  /**
   * Null until a config file has been set through setConfigFile.
   */
  public File getConfigFile()
  {
    return configFile;
  }

  public File getTargetFile()
  {
    // An empty field gives a File with an empty path, not null.
    return new File(targetFileTF.getText());
  }


}
