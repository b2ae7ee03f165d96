/*
 * Builds and runs two modal dialogs over the main frame: connection settings and game options.
 * Each setup method creates a null-layout JDialog in wwD, places every control at a fixed
 * rectangle through the Make helpers, fills the controls from the option store, then blocks in
 * setVisible(true) until a button handler hides the dialog, and finally disposes it. Both dialogs
 * register this same object as listener, so one actionPerformed dispatches every button by its
 * action command string. On the connection dialog, Host and Guest copy the trimmed fields into the
 * frame and the option store and set Result, which SetUpConnect returns.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

// This class manages the Connection Setup Dialog Box
// and the Game Options Dialog Box.
public class wwDlg implements ActionListener {

  /**
   * Owner frame; supplies the option store, the message box and web page helpers, and receives the
   * connection strings written by SetAll and read by ConnectInstructions.
   */
  wwJFrame wwF;
  wwOptionFile wwOpt;
  wwPaintPanel PP;
  /**
   * Dialog currently being built; every Make helper adds its control here, so it must be set
   * before they run, and it is null again once a setup method returns.
   */
  JDialog wwD;
  /**
   * 1 after Host, 2 after Guest; starts at 0 and is the value SetUpConnect returns.
   */
  int Result=0;
int LEFT_SPACE=15;
int TOP_SPACE=12;
 int NextY=0;  int NextX=0;
 int Gap=15;
  
 Rectangle RHT;

 /**
  * Model behind LBox: the saved connection strings in store order, or the single entry "None Yet".
  */
 Vector V;
 Rectangle BoxSize;

 void mmDlg () {}

// Make a Button in the Dialog Box
public JButton MakeButton (String title,String tip,String command,Rectangle r) {
  JButton b = new JButton (title);
  b.setToolTipText(tip); b.setActionCommand(command); 
  b.addActionListener(this);
  b.setOpaque(true); wwD.add(b);
  b.setMargin(new Insets(0,0,0,0));
  b.setSize(r.width,r.height); b.setBounds(r.x,r.y,r.width,r.height);
  b.setVisible(true);
  return b;
 }

/**
 * Fixes preferred, minimum and maximum size to rt; disabling focus traversal keys delivers Tab to
 * the field instead of moving focus.
 */
JTextField MakeTextField (String s,Rectangle rt) {
  JTextField tf = new JTextField ("",30);
  tf.setBounds(rt.x,rt.y,rt.width,rt.height);
  tf.setSize(rt.width,rt.height);
  tf.setPreferredSize(new Dimension(rt.width,rt.height));
  tf.setMinimumSize(new Dimension(rt.width,rt.height));   
  tf.setMaximumSize(new Dimension(rt.width,rt.height));
  tf.setBackground(Color.white);
  tf.setFocusTraversalKeysEnabled (false);
  tf.setVisible(true); wwD.add(tf);
  return tf;
 }
  
 // Make some text where desired in the Dialog Box
 public JLabel MakeLabel (String s,Rectangle r) {
  JLabel jl = new JLabel (s);
  jl.setHorizontalAlignment (JLabel.LEFT);
  jl.setOpaque (true); wwD.add(jl);
  jl.setBounds (r); jl.setVisible (true);
  return jl;
 }

JList <String> LBox = null;
JScrollPane SPane = null;
 
 
public JTextField HostIP,HostPort,PublicIP,PublicPort,GuestIP,GuestPort;
public JTextField PlayerName;
/**
 * Column x positions and widths of the connection grid, filled in MakeBoxes.
 */
int c1,c2,c3,c4;
int w1,w2,w3,w4;
/**
 * MakeBoxes declares locals of the same names, so its gap values do not come from these fields.
 */
int hgap,vgap;
/**
 * Top and bottom y of the recent-connections list, taken from the guest IP row and the Select row.
 */
int lby1,lby2;

 // Make a List of Connections for the Guest to Select from
void MakeLBox (Rectangle r) {
  V = new Vector <String> (50);
  if (wwOpt.ConnectionCount != 0) {
    // Copies entries 0 to ConnectionCount-1; the Vector grows past its initial capacity of 50 if
    // needed.
    for (int i=-1;++i<wwOpt.ConnectionCount;) {
      V.add (wwOpt.Connections[i]);
    }
  }
  else V.add ("None Yet");
  BoxSize = new Rectangle (r);
  LBox = new JList (V);
  // Starts with nothing selected, so Select does nothing until the user picks a row.
  LBox.setSelectedIndex (-1);
  LBox.setOpaque (true);
  LBox.setFont (DefFont);
  LBox.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
  LBox.setLayoutOrientation (JList.VERTICAL);
  LBox.setForeground (new Color(25,25,25));
  LBox.setBackground (Color.white);
  LBox.setBounds (r);
  LBox.setVisible (true);
  SPane = new JScrollPane();
  SPane.setViewportView(LBox);
  SPane.setBounds(r);
  SPane.setForeground (new Color(25,25,25));
  SPane.setVisible (true);
  SPane.setSize(r.width,r.height);
  SPane.revalidate();
  wwD.add (SPane);
}

Color bsetup = new Color (210,210,210);
Color hostbut = new Color (237,219,254);
Color hosttext = new Color (217,194,254);
Color guestbut = new Color (217,238,251);
Color guesttext = new Color (149,207,242);

  /**
   * Taken from the PlayerName field in MakeBoxes before MakeLBox runs, so the list uses the text
   * field font.
   */
  Font DefFont = null;

// Make all the controls of the Connection Settings Dialog Box.

public void MakeBoxes () {
   
 // Four-column grid: c1=15, c2=15+215+12=242, c3=242+140+12=394, c4=394+170+12=576, so the last
 // column ends at 696 inside the 725-pixel dialog; each row moves y down by h plus a gap.
 int y=TOP_SPACE;
 c1=LEFT_SPACE; int h=20;
 y=TOP_SPACE;
 int hgap=12; int vgap=6;
 w1=215; w2=140; w3=170; w4=120;
 c2=c1+w1+hgap; c3=c2+w2+hgap; c4 = c3+w3+hgap;
 Rectangle r = new Rectangle (c1,y,w1,h);
 JLabel lab = MakeLabel ("Your Name:",r); lab.setBackground (new Color(255,149,202));
 r = new Rectangle (c2,y,w2,h);
PlayerName = MakeTextField ("",r);
// Raw saved name is shown first; LoadFields later replaces it only when Get returns a non-empty
// value.
PlayerName.setText (wwOpt.GetRaw(wwOpt.OpPlayerName));
DefFont = PlayerName.getFont();
y = y+h+2*vgap;
r = new Rectangle (c1,y,w1+w2+w3+w4+3*hgap,h);
MakeLabel("How things work: Host opens Port, communicates proper IP and Port to Guest who then Connects to Host.",r);
r.y=r.y+h;
MakeLabel("Note: Port forwarding is NOT NECESSARY when: you are a Guest OR your Computer's IP is the same as",r);
r.y=r.y+h;y=r.y;
MakeLabel("your Public IP (try button below) OR your Opponent is on the same Local Network/Router as you are.",r);
y = y+h+2*vgap; 
r = new Rectangle (c3,y,w3+w4+hgap,h);
MakeButton ("Explain Port Forwarding","","Explain",r);
// lab still refers to the "Your Name:" label here, so this replaces its pink background with the
// setup gray.
lab.setBackground (bsetup);
r = new Rectangle (c1,y,w1,h);
MakeButton("What's My Public IP?","","MyIP",r);
y = y+2*h+vgap;
r = new Rectangle (c1,y,w1+w2+2*hgap,h);
lab = MakeLabel("SETUP FOR THE HOST:  Also Send Instructions to Guest",r);
lab.setBackground (hosttext);
r = new Rectangle (c3,y,w3+w4+hgap,h);
lab = MakeLabel("When Forwarding Port:",r);
lab.setBackground (hosttext);
y=y+h+vgap;
r=new Rectangle (c1,y,w1,h);
MakeLabel("This Computer's IP Address:",r);
r=new Rectangle (c2,y,w2,h);
HostIP = MakeTextField("",r); HostIP.setBackground (new Color (235,235,235));
String s;
// Shows the local host address; if it cannot be resolved the field shows a message instead, and it
// is read-only either way.
try {
  InetAddress myIP = InetAddress.getLocalHost();
  s = myIP.getHostAddress(); }
catch (UnknownHostException e) {
  s="Address not found"; }
HostIP.setText(s);
HostIP.setEditable(false);
HostIP.setEnabled(true);
r=new Rectangle (c3,y,w3,h);
MakeLabel("Public IP Address:",r);
r=new Rectangle (c4,y,w4,h);
PublicIP = MakeTextField ("",r);
y = y+h+vgap;
r=new Rectangle (c1,y,w1,h);
MakeLabel("This Computer's Hosting Port:",r);
r=new Rectangle (c2,y,w2,h);
HostPort = MakeTextField("",r);
// Default port stays unless LoadFields finds a saved non-empty value.
HostPort.setText("13040");
r=new Rectangle (c3,y,w3,h);
MakeLabel("Router's Hosting Port:",r);
r=new Rectangle (c4,y,w4,h);
PublicPort = MakeTextField("",r);
y=y+h+vgap;
r=new Rectangle (c1,y,w1,h);
JButton but =MakeButton("Create Guest Instructions","","Clipboard",r);
r.y+=h;
but.setBackground (guestbut);
lab = MakeLabel ("in Clipboard to pass on.",r);
lab.setHorizontalAlignment (JLabel.CENTER);
r.y+=vgap;
r=new Rectangle (c2,y,w2,h);
but=MakeButton("Open Hosting Port","","Host",r);
but.setBackground (hostbut);
r=new Rectangle (c3,y,w3+w4+hgap,h);
MakeLabel("Router must be configured to forward above",r);
r.y+=h;
MakeLabel("connection to this Computer's IP and Port.",r);
r.y+=h+vgap;
// Skips three rows so the guest section starts below the two-line captions under the buttons.
y=y+3*h+vgap;
r = new Rectangle (c1,y,w1+w2+2*hgap,h);
lab = MakeLabel("SETUP FOR THE GUEST:",r);
lab.setBackground (guesttext);
r = new Rectangle (c3,y,w3+w4+hgap,h);
lab = MakeLabel("Recent Connections as Guest:",r);
lab.setBackground(guesttext);
y+=h+vgap;
r = new Rectangle (c1,y,w1,h);
MakeLabel("Host's IP Address:",r);
r=new Rectangle (c2,y,w2,h);
GuestIP = MakeTextField ("",r);
// With TOP_SPACE 12, h 20 and vgap 6 this row is at y=332; the Select row is at 410, so lby2=404
// and the list box is 72 pixels tall.
lby1=r.y;
y+=h+vgap;
r=new Rectangle (c1,y,w1,h);
MakeLabel("Hosting Port:",r);
r=new Rectangle (c2,y,w2,h);
GuestPort = MakeTextField ("",r);
GuestPort.setText("13040");
y+=h+vgap;
r=new Rectangle (c2,y,w2,h);
but=MakeButton ("Connect to Host","","Guest",r);
but.setBackground (guestbut);
y+=h+vgap;
r=new Rectangle (c4,y,w4,h);
MakeButton("Select","","Select",r);
lby2=r.y-vgap;
r=new Rectangle (c1,y,w1/2,h);
MakeButton("Cancel","","Cancel",r);
r=new Rectangle (c3,lby1,w3+w4+hgap,lby2-lby1);
MakeLBox(r);
// Runs last because it fills fields created above.
LoadFields();
 }

// Put the given String in the System Copy Buffer
void PutStringInClipboard (String s) {
  Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
  StringSelection ss = new StringSelection(s);
  clipboard.setContents(ss,null);
}

/**
 * Reads the frame fields rather than the text fields, so SetAll must run first, as the Clipboard
 * action does; a second connection line is added only when PublicIP is non-blank.
 */
void ConnectInstructions () {
  String s,t;
  s = "\nReminder for Host: Don't forget to include what time you want the guest to connect if not now.\n";
  s = s + "Remove unneeded lines as well.\n";
  t = String.format ("\nInstructions to play a game of WildWords against Host %s:\n",wwF.PlayerName);
  s += t;
  s += "You will be the Guest on the Connect Menu / Make A Connection Dialog Box.\n";
  t = String.format ("Connection 1:  IP Address: %s  Port: %s\n",wwF.HostIP,wwF.HostPort);
  s += t;
  if (wwF.PublicIP == null || wwF.PublicIP.trim().length() == 0) {
    s += "No other option specified.\n";
    PutStringInClipboard (s);
    return; }
  t = String.format ("Connection 2:  IP Address: %s  Port: %s\n",wwF.PublicIP,wwF.PublicPort);
  s += t;
  s += "Use Connection 1 when on the same Local Area Network as the Host.\n";
  s += "Use Connection 2 when Not. Connection 2 may work in either case.\n";
  PutStringInClipboard(s);
 }
  
  
/**
 * Blocks in setVisible(true) until a handler hides the dialog, then disposes it and returns
 * Result.
 */
public int SetUpConnect(wwJFrame frame) {
  wwF = frame;
  wwOpt = wwF.wwOpt;
  wwD = new JDialog (wwF,"Connection Settings",Dialog.ModalityType.DOCUMENT_MODAL); 
  Dimension minimumSize = new Dimension (725,490);
  wwD.setMinimumSize(minimumSize); wwD.setSize(725,490);
  wwD.setResizable (false);
  wwD.getContentPane().setBackground (new Color (0xF7,0xF7,0xF7));
  wwD.setLayout (null); wwD.setLocationRelativeTo(wwF);
  MakeBoxes (); 
  wwD.setVisible(true); wwD.setModal (true);
  wwD.dispose(); wwD = null;
  return Result;
 }

/**
 * Keeps the field's current text, such as the default port, when the stored value is null or
 * empty.
 */
public void LoadField (JTextField tf,String key ) {
  String s = wwOpt.Get(key);
  if (s == null) return;
  if (s.length() == 0) return;
  tf.setText(s);
}

// Load the saved option values into the fields

public void LoadFields () {
  LoadField (PlayerName,wwOpt.OpPlayerName);
  LoadField (HostPort,wwOpt.OpHostPort);
  LoadField (GuestIP,wwOpt.OpGuestIP);
  LoadField (GuestPort,wwOpt.OpGuestPort);
  LoadField (PublicIP,wwOpt.OpPublicIP);
  LoadField (PublicPort,wwOpt.OpPublicPort);
 }

// Save the current contents of the control into the definition mechanism
public void SetAll () {
      // Handle all the simple guys and the trivial cases first
 wwOpt.PutRaw (PlayerName.getText(),wwOpt.OpPlayerName); // Backup value
 // Each value is trimmed before reaching the frame, and the same trimmed values are then written
 // to the option store, the name a second time.
 wwF.PlayerName = PlayerName.getText().trim();
 wwF.HostIP = HostIP.getText().trim();   wwF.HostPort = HostPort.getText().trim();
 wwF.GuestIP = GuestIP.getText().trim();  wwF.GuestPort = GuestPort.getText().trim();
 wwF.PublicIP = PublicIP.getText().trim(); wwF.PublicPort = PublicPort.getText().trim();
 wwOpt.PutRaw (wwF.PlayerName,wwOpt.OpPlayerName);
 wwOpt.PutRaw (wwF.HostIP,wwOpt.OpHostIP);
 wwOpt.PutRaw (wwF.HostPort,wwOpt.OpHostPort);
 wwOpt.PutRaw (wwF.GuestIP,wwOpt.OpGuestIP);
 wwOpt.PutRaw (wwF.GuestPort,wwOpt.OpGuestPort);
 wwOpt.PutRaw (wwF.PublicIP,wwOpt.OpPublicIP);
 wwOpt.PutRaw (wwF.PublicPort,wwOpt.OpPublicPort);
}

 // Actions on the Connect.Setup dialog box
public void actionPerformed(ActionEvent ae) {
  String ac = ae.getActionCommand();
  // Null or empty commands are ignored.
  if (ac == null) return;
  if (ac.length() == 0) return;
  // Hides without SetAll, so edits are not saved and Result keeps its current value.
  if (ac.equals("Cancel")) {// Equivalent to Done for this dialog box
    wwD.setVisible (false); return; }
  // Saves first so ConnectInstructions sees the current text; the dialog stays open.
  if (ac.equals("Clipboard")) {
    SetAll();
    ConnectInstructions();
    return;
  }
  if (ac.equals("Host")) {
    SetAll(); Result = 1;
    wwD.setVisible (false); return; }
  if (ac.equals("Guest")) {
    SetAll(); Result = 2;
    wwD.setVisible (false); return; }
  if (ac.equals("Select")) { Select(); return; }
    // Opens the page through the frame's helper.
    if (ac.equals("MyIP")) { wwF.WebPage("https://whatismyipaddress.com/"); return; }
  if (ac.equals("Explain")) { Explain(); return; }
 // Game Options dialog box below
  if (ac.equals ("OpCancel")) { wwD.setVisible (false); return; }
  if (ac.equals ("OpOK")) { OpOK(); wwD.setVisible(false);  return; }
 }

public void Select () {
  int i=LBox.getSelectedIndex();
  // With no saved connections the list holds only "None Yet", and index 0 is rejected here because
  // ConnectionCount is 0.
  if (i < 0 || i >= wwOpt.ConnectionCount) return;
  // Index i is valid for Connections because the list rows were copied from it in the same order.
  String s = wwOpt.Connections[i];
  if (s==null) return;
  int je,ie,j;
  int len = s.length();
  // Parse IP address in line of Connections Box on guest side
  for (i=0;i<len && s.charAt(i) != ':';i++);
  // Steps past the colon; when no colon was found i already equals len and the method returns.
  if (++i >= len) return;
  for (;i<len && s.charAt(i)==' ';i++);
  for (ie=i;ie<len && s.charAt(ie)!=' ';ie++);
  if (ie>=len) return;
  for (j=ie;j<len && s.charAt(j)==' ';j++);
  for (je=j;je<len && s.charAt(je)!=' ';je++);
  if ((je-j)==0) return;
  GuestIP.setText (s.substring(i,ie).trim()); GuestPort.setText(s.substring(j,je).trim());
}


/**
 * Shows fixed explanatory text through the frame's message box.
 */
public void Explain () {
  wwF.ShowMessageBox(
"When you use the internet via a router, the router assigns an IP address\n"
+"to each computer it serves. These IP addresses are completely unrelated\n"
+"to the public IP address used by the router to communicate with the web.\n"
+"This all works fine when your computer initiates a request for, say, a\n"
+"web page. The router knows which machine made the request, issues it\n"
+"using the public IP, and forwards the response to the requesting computer.\n"
+"However, when a machine on the internet wants to starting talking to one on\n"
+"your local network, the router needs some convention to establish which\n"
+"machine it's hoping to contact. That's what Port Forwarding provides.\n"
+"\n"
+"Connections to a computer are made via a particular port number which is\n"
+"like a particular entry into your house (front door, sliding door, backdoor\n"
+"or even garage door). Port forwarding works from a list you specify to your\n"
+"router that describes which machine should be contacted based on which\n"
+"port number (entry door) was specified. Along with the local IP for the\n"
+"targeted machine, you also specify the port on the local machine to use. It\n"
+"need not the same port number used for the initial contact with the router.\n"
+"\n"
+"Example Setup: Three machines on the local network (Joe, Bob, and Mary).\n"
+"Each has a copy of WW and all are set up to host on port 13040. When one\n"
+"plays another on the same network, the guest always specifies the local\n"
+"IP address and port 13040 to connect to the host. To allow each of them to\n"
+"host their common friend Archibald in Hawaii, the router is set up to forward\n"
+"port 13040 of the router to Joe's local IP at port 13040, forward port 13042\n"
+"to Bob's local IP at port 13040, and to forward port 13044 to Mary's local\n"
+"IP at port 13040 as well. When Mary wants to be the host for a game with\n"
+" Archibald, she tells him to connect to the public IP for the router using\n"
+"port 13044.\n"
+"\n"
+"You can typically find videos and manuals for your brand of router online.\n"
+"Security and Firewall restrictions can be a headache sometimes. Problems\n"
+"and solutions to them are appreciated feedback I can incoporate for others."); }

/**************************** *
 * Options Part of Dialog Box
 * 
 */
 
int OHeight,OWidth;

/**
 * Controls read by OpSetVals and OpOK; wwD must be the options dialog when they are used.
 */
JCheckBox CBDicts,CBNotes;
JTextField TFMinutes;

/**
 * Checkboxes mirror the frame flags; minutes defaults to 30 when the stored value is null or
 * empty.
 */
public void OpSetVals () {
  wwOptionFile OF = wwF.wwOpt;
  CBNotes.setSelected (wwF.Notes);
  CBDicts.setSelected (wwF.AllowDicts);
  TFMinutes.setText ("30");
  String s = OF.Get(OF.OpGameMinutes);
  if (s != null) if (s.length() > 0) TFMinutes.setText (s); 
}

/**
 * Minutes are stored as typed; Notes is removed and written back as "T" only when checked;
 * AllowDicts is set on the frame alone and not stored, as the dialog label says.
 */
public void OpOK () {
  wwOptionFile OF = wwF.wwOpt;
  // Minutes per game timer
  String s = TFMinutes.getText();
  OF.Remove (OF.OpGameMinutes); OF.PutRaw (s, OF.OpGameMinutes);
  // Notes requested
  boolean tf = CBNotes.isSelected();
  wwF.Notes = tf;
  OF.Remove (OF.OpNotes);
  if (tf) OF.PutRaw ("T", OF.OpNotes);
  // Dictionaries Allowed
  tf = CBDicts.isSelected();  wwF.AllowDicts = tf;
}
 
/**
 * White background so the box matches the white option labels.
 */
JCheckBox MakeCheckBox (String s,Rectangle r) {
  JCheckBox cb = new JCheckBox (s);
  cb.setBackground (Color.white); cb.setBounds (r);
  cb.setVisible(true); wwD.add(cb);
  return cb;
}

// Make All the Boxes and the checkboxes
 // which give the main interface into the options.

public void MakeOptionBoxes () {

  Rectangle r=new Rectangle (),rb=new Rectangle ();
  r.x = LEFT_SPACE; r.y=TOP_SPACE; r.width = OWidth-2*LEFT_SPACE; r.height = 20;
  // With OWidth 480 and OHeight 300 the buttons sit at y=300-48-20=232; OK starts at
  // x=15+450-200-30=235 and Cancel at 350, ending at 450.
  rb.y = OHeight-2*2*TOP_SPACE-20; rb.x = r.x + r.width-200-2*LEFT_SPACE; rb.width=100; rb.height=20;
  JButton but = MakeButton ("OK","","OpOK",rb);
  rb.x += 100+LEFT_SPACE; but = MakeButton ("Cancel", "","OpCancel", rb);
  // Text Input Box for max minutes for each player in a game
  Rectangle re = new Rectangle (r);
  // Narrow 30-pixel field for the minutes value, with its label placed 6 pixels to the right.
  re.width = 30; TFMinutes = MakeTextField ("",re);
  TFMinutes.setBackground (Color.white);
  Rectangle rt = new Rectangle (r);rt.x += re.width + 6;
  rt.width = r.width - 30 - 6 -LEFT_SPACE;
  JLabel lab = MakeLabel ("Minutes For Each Player",rt);
  lab.setBackground (Color.white);
  int y;
  y = r.y;
  y += 28; rt.x = LEFT_SPACE; rt.y = y; rt.width = r.width-LEFT_SPACE;
  CBNotes = MakeCheckBox ("Show Optional WW Notes in Chat Area (for beginners)",rt);
  y += 2*12+4;
  rt.y = y; CBDicts = MakeCheckBox ("Allow any access to Dictionaries in 2 player game (unsanctioned)",rt);
  y += 2*12+4;
  rt.y = y; lab = MakeLabel ("       Above option not saved when WildWords is exited.",rt); lab.setBackground (Color.white);
  y += 2*12+4;
  rt.y = y; MakeCheckBox ("Give me better tiles than my opponent",rt);
  y += 2*12+4;
  rt.y = y;
} // end of MakeOptionBoxes

/// Actions are handled by the same actionPerformed as the Connections Box

public void SetUpOptions (wwJFrame frame) {

  // Same lifecycle as SetUpConnect but returns nothing; changes take effect only through OpOK.
  wwF = frame; wwOpt = wwF.wwOpt;  
  OHeight = 300; OWidth = 480;
  wwD = new JDialog (wwF,"Game Options",Dialog.ModalityType.DOCUMENT_MODAL);
  Dimension minimumSize = new Dimension (OWidth,OHeight);
  wwD.setMinimumSize(minimumSize); wwD.setSize(OWidth,OHeight);
  wwD.setResizable (false);
  wwD.getContentPane().setBackground (new Color (0xF7,0xF7,0xF7));
  wwD.setLayout (null);
  MakeOptionBoxes (); // All the Rectangles are ready
  // Must follow MakeOptionBoxes because it sets values on the controls created there.
  OpSetVals ();
  wwD.setLocationRelativeTo(wwF);
  wwD.setVisible(true); wwD.setModal (true);
  wwD.dispose(); wwD = null;
 }   // End of SetUpOptions

public void ShutDown () { }  // Just a stub

}   // End of class
