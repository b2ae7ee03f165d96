/*
 * Runs the main window of a two-player word game, which can be played alone in practice mode or
 * against an opponent over a TCP socket. SetRects works out the board, tray, score, chat and
 * button rectangles, PaintComp draws into them, and actionPerformed sends button and menu commands
 * to the game-flow methods. Those methods change the shared Status, BeModal and Connected flags
 * and pass the whole tile list to the opponent through Send. Replies come back through
 * AcceptCommand, which makes the mirror-image changes on the other side. SetUp must run after
 * construction, since painting does nothing until it clears TooEarly.
 */
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The buttons and the message field's Enter key report to this frame. The WindowListener methods
 * here are empty: closing is handled by the adapter that SetUp registers.
 */
public class wwJFrame extends JFrame implements ActionListener,WindowListener,KeyListener
{
wwPaintPanel PP;
wwOptionFile wwOpt;
wwMenu wwMnu;
wwBoard wwB;
wwMetrics wwMet;
wwTock wwTk;
wwTileList TList;
wwTray Tray;
Random Rand;
/**
 * Version and SubVersion together make up the window title: 3 + 8/100 = 3.08, printed with
 * "%3.2f".
 */
int Version=3;
int SubVersion=8;
int FileVersion=0;
int FileSubVersion=0;
int SeqVersion=1;  // for software and data files
int MyPlayerNumber=0;
/**
 * Host and Guest give this side's network role. ConnectDlg clears both before it sets one of them.
 */
boolean Host=false;
boolean Guest=false;
boolean Traded=false;
boolean Practice=false;
boolean NetGame=false;  
boolean Connected=false;
boolean ClockPaused=false;
boolean Notes=true;
boolean AllowDicts=false;
/**
 * While BeModal is true, actionPerformed skips its first block of commands (menus, tray buttons,
 * help pages). Only the commands after that block still work, such as the pair-button decisions,
 * lookup, connection and clock commands.
 */
boolean BeModal=false; 
boolean LostConnection=false;
/**
 * Holds one of the game-state constants declared below.
 */
int Status=0;   

Rectangle BoardRect;
Rectangle TrayRect;
Rectangle TileArea;
Rectangle ScoreRect;
Rectangle PlayRect;
Rectangle ChatRect;
Rectangle MesRect;
Rectangle BRSend;
Rectangle BRCheck;
Rectangle BRDicts;
Rectangle BRToTray;
Rectangle BRTrade;
Rectangle BRShuffle;
Rectangle BRPlay;
Rectangle BRPass;
JButton BToTray;
JButton BTrade;
JButton BShuffle;
JButton BPlay;
JButton BPass;
JButton BSend;
JButton BCheck; 
JButton BDicts; 
JButton BFailure;
JButton BSuccess;
Rectangle BRFailure;
Rectangle BRSuccess;
JTextField PlayScore;
JTextArea ChatBox;
JScrollPane ChatPane;
JTextField MesField;   
String PlayerName = "No Name"; 
String OpName = "No Name"; 
String HostIP;
String HostPort;
String GuestIP;  
String GuestPort;
String PublicIP;  
String PublicPort;  
/**
 * Stays true until SetUp has built the board and metrics. Until then PaintComp only asks for
 * another repaint.
 */
public boolean TooEarly=true;  // for outset paints
public boolean NoChecks = false;

public Dimension FrameDim; 
public Rectangle WindowRect= new Rectangle(); 
public Insets FrameInsets; 
public Dimension MenuDim;   

Color BACK_COLOR = new Color(252,252,252);
boolean Reconnected;
wwServer Server = null;
Socket Sock = null;
wwClientHandler Handler = null;
boolean ServerFailed;
boolean ThrowException = false;

// game states
int GETTING_STARTED = 1;
/**
 * These are the values stored in Status. The button handlers and AcceptCommand move the game
 * between them, and DictAccess and MakePlay test them.
 */
int MY_MOVE = 2;
int OPPONENTS_MOVE = 3;
int OPPONENT_REVIEW = 4;
int REVIEWING_PLAY = 5;
int CHALLENGE = 6;
int GAME_OVER = 7;
int WAITING_ANSWER = 9;
int RESTART = 10;

// command types sent over the socket
int SC_MESSAGE = 1;
/**
 * Each of these numbers goes into the three-digit type field of the header that Send writes.
 * AcceptCommand on the other side matches on the same values, so both ends must keep them
 * identical.
 */
int SC_MY_NAME = 2;
int SC_DISCONNECT = 3;
int SC_ALLOW_DICTS = 4;
int SC_FORBID_DICTS = 5;
int SC_SET_SCORES = 6;
int SC_SET_PLAYER_FOR_SPY = 7;
int SC_NOTHING = 8;
int SC_NOTHING_BACK = 9;
int SC_CLOCK_SYNC = 10;
int SC_FORCE_GAME_END = 11;
int SC_CLOCK_STOP = 12;
int SC_CLOCK_START = 13;
int SC_PLAYING_ALREADY = 14;
int SC_BAG_DRAW_AND_RETURN = 21;
int SC_BAG_DRAW_AND_PLAY = 22;
int SC_BAG_RETURNED = 23;
int SC_BAG_THE_PLAY = 24;
int SC_BAG_PLAY_APPROVED = 25;
int SC_BAG_PLAY_CHALLENGED = 26;
int SC_BAG_CHALLENGE_UPHELD = 27;
int SC_BAG_CHALLENGE_FAILED = 28;
int SC_BAG_PREAPPROVED = 29;
int SC_BAG_PASSED = 30;
int SC_BAG_REFRESH = 33;
int SC_RECOVER_ALL = 40;
int SC_RECONNECT = 41;
int SC_FRESH_CONNECT = 42;
int SC_NO_CONNECT = 43;
int SC_DID_CONNECT = 44;

OutputStream OS = null;
/**
 * Holds the time of the last successful write, in whole seconds since the epoch. SendNothing
 * measures idle time from it.
 */
long LastSend;

/**
 * Any failure to set the cross-platform look and feel is ignored, so Swing keeps its default.
 */
public wwJFrame()    
{                      
   String title="";
   title=String.format("%s Version %3.2f","WildWords",Version+(float)SubVersion/100);
   this.setTitle(title);
   try
   {  
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      
   } catch( Exception e) { }  
      

}

   public void SetOpName( String name)
   {
   OpName = name;
   if( Host == false ) return;
   }
   
   /**
    * Returns a number from 1 to i. For example, i = 2 gives 1 or 2, which PlayOpponent uses as a
    * coin flip. Rand is only created in SetUp.
    */
   public int RandomNumber(int i)
   {
    return(Rand.nextInt(i)+1);
   }

   /**
    * Returns -1 for null, blank or unparsable text, so callers treat a negative result as invalid.
    * For example, " 42 " gives 42 and "abc" gives -1. A typed "-5" also counts as invalid to the
    * port checks.
    */
   int GetInt( String s)
   {
   if( s == null) return(-1);
   s=s.trim();
   if( s.length() == 0 ) return(-1);
   try{ int i=Integer.parseInt(s); return(i);}catch(Exception e){}
   return (-1); 
   }

   public void SetTitle()
   {
   }

   /**
    * Recomputes every layout rectangle from the current size of PP. PaintComp calls it on each
    * paint, so the layout follows window resizes.
    */
   public void SetRects()
   {
   int width=0;
   int height=0;
   int x=0;
   int y=0;
   FrameDim = this.getSize();
   FrameInsets = this.getInsets();
   WindowRect= new Rectangle( FrameInsets.left,FrameInsets.top,
   FrameDim.width-FrameInsets.right-FrameInsets.left,
   FrameDim.height-FrameInsets.top-FrameInsets.bottom);

 
   Dimension d;
   d=PP.getSize();
   WindowRect.x = 0; WindowRect.y=0;




  // A panel narrower than 840 is laid out as 790 wide; for example, 800 becomes 790. The height is
  // raised to at least 500.
  if( d.width < 840 ) d.width=790;
   if( d.height < 500 ) d.height=500; 
 
   WindowRect.width=d.width; WindowRect.height=d.height; 

   
   int i;
   // The board gets the width minus 270 for the right-hand column, and the height minus a reserved
   // strip. After wwB places its squares, i is worked out from the top-left square. If that is
   // larger than the current strip, the strip grows and the board is fitted again. The strip only
   // ever grows, so each retry makes the board shorter until the strip fits.
   int v_take_away=106;  
   width=d.width-270;   
   for( ; ; )
   {
   height=d.height-v_take_away;
   BoardRect= new Rectangle( 6,6, width,height);
   wwB.FigureRects(BoardRect);
   d=wwB.GetUsed();
   i=wwB.Squares[0][0].height - wwB.Squares[0][0].x+13;
   if( i <= v_take_away ) break;
   v_take_away = i;
   }
   // Shrinks the board rectangle to the area the squares really use, as reported by GetUsed.
   BoardRect.width=d.width; BoardRect.height=d.height;      
   TrayRect= new Rectangle();
   TrayRect.x=BoardRect.x;  
   TrayRect.y=BoardRect.height+12; 
   TrayRect.width= BoardRect.width; 
   // The tray takes the rest of the window height below the board, less 18 pixels of margins.
   TrayRect.height=WindowRect.height-BoardRect.height-18;
            
   TileArea = new Rectangle();
   // Lines the tray's tile strip up horizontally with board squares 3 to 13 of row 0, so tray
   // tiles sit under those columns.
   TileArea.x = wwB.Squares[3][0].x;
   TileArea.width = wwB.Squares[13][0].x-TileArea.x;
   TileArea.y = TrayRect.y+6;   
   TileArea.height = wwB.Squares[0][0].height-wwB.Squares[0][0].y+6;
   height = 20; 
   
   // The left-column buttons are 20 pixels high and stacked 26 pixels apart: Shuffle at y, Return
   // at y+26, Trade at y+52.
   y=TrayRect.y+6;
   x = TrayRect.x+6;
   width=TileArea.x-18;
   BRShuffle= new Rectangle( x,y,width,height);               
   BRToTray= new Rectangle( x,y+26,width,height);
   BRTrade= new Rectangle( x,y+52,width,height);
 
   // Play and Pass sit to the right of the tile strip and stretch to 6 pixels short of the tray's
   // right edge.
   x=TileArea.x+TileArea.width+6;
   width = TrayRect.x+TrayRect.width-6-x;
   BRPlay= new Rectangle( x,y,width,height);
   BRPass= new Rectangle( x,y+26,width,height);
   PlayRect = new Rectangle();
   PlayRect.x=TileArea.x; 
   PlayRect.y=TileArea.y+TileArea.height+6;
   PlayRect.width=TileArea.width;
   PlayRect.height=20; 
   x=BoardRect.x+BoardRect.width+6;
   y=BoardRect.y;
   width = 250; 
   height=200;
   ScoreRect= new Rectangle(x,y,width,height);

   // wwMet may change the score rectangle, so the copy taken back from it decides where the chat
   // area starts, 12 pixels below.
   wwMet.SetMetRects(ScoreRect);
   ScoreRect= new Rectangle(wwMet.ScoreRect);

   y=ScoreRect.y+ScoreRect.height+12;
   // Leaves 57 pixels under the chat area. The message field goes at +5 with height 26, and the
   // buttons at +36 with height 20. That puts the button row's bottom at +56, one pixel above the
   // board's bottom edge.
   ChatRect= new Rectangle(
      x,y,width,BoardRect.y+BoardRect.height-y-57);
   MesRect= new Rectangle(x,ChatRect.y+ChatRect.height+5,width,26);  
   y=ChatRect.y+ChatRect.height+36;
   
   // Send and Lookup are each 60 wide with a 6-pixel gap. The Dicts rectangle fills the rest of
   // the chat width. MakeButtons first places BDicts at BRCheck, and MoveButtons then moves it
   // here.
   BRSend= new Rectangle( ChatRect.x,y,60,20);
   BRCheck= new Rectangle( BRSend);
   BRCheck.x +=6+BRSend.width;
   
   BRDicts = new Rectangle( BRCheck);
   BRDicts.x += 6+BRCheck.width;
   BRDicts.width = ChatRect.width+ChatRect.x-BRDicts.x;

   }

/**
 * The challenge, proceed and decision flows all share the BSuccess/BFailure pair. Setting the
 * fields back to null is what tells MoveButtons that no pair is showing. Calling this when no pair
 * exists is harmless.
 */
void RemoveChallengeButtons() 
{
if( BFailure != null )
   {
   PP.remove(BFailure);
   BFailure = null; 
   }
if( BSuccess != null )
   {
   PP.remove(BSuccess);
   BSuccess = null; 
   }    
repaint(); 
}

/**
 * Puts the pair across the chat width, in the Play and Pass rows. With move_only true it only
 * moves buttons that already exist. MoveButtons calls it that way on every paint, and because all
 * three flows use the same rectangles, this also keeps the proceed and decision pairs in place.
 */
void AddChallengeButtons(boolean move_only) 
{
BRSuccess = new Rectangle(BRPlay);
BRSuccess.x = ChatRect.x;
BRSuccess.width = ChatRect.width;
BRFailure = new Rectangle(BRSuccess);
BRFailure.y = BRPass.y; 
if( move_only == false )
   {
   BSuccess=MakeButton("Challenge Succeeded", "",  
      "Success", BRSuccess);
   BSuccess.setBackground(new Color(255,149,202));
   BFailure=MakeButton("Challenge Failed", "",  
      "Failure", BRFailure);
   BFailure.setBackground(new Color(255,149,202));
   }
else
   if( BFailure != null )
      {
      BSuccess.setBounds(BRSuccess);
      BFailure.setBounds(BRFailure);
      }
}           

      
/**
 * Offered to the player who has just placed tiles. For example, with wwB.TotalScore at 14 the
 * first button reads "Make 14 Point Play". "Proceed" sends the play and "Think" just removes the
 * pair.
 */
void AddProceedButtons(boolean move_only) 
{
BRSuccess = new Rectangle(BRPlay);
BRSuccess.x = ChatRect.x;
BRSuccess.width=BRSend.x-12-BRSuccess.x;

BRSuccess.width = ChatRect.width;
BRFailure = new Rectangle(BRSuccess);
BRFailure.y = BRPass.y; 
if( move_only == false )
   {
   String su = String.format("Make %d Point Play",wwB.TotalScore);
   BSuccess=MakeButton(su, "",  
      "Proceed", BRSuccess);
   BSuccess.setBackground(new Color(172,232,199));
   BFailure=MakeButton("Think More", "",  
      "Think", BRFailure);
   BFailure.setBackground(new Color(172,232,199));
   }
else
   if( BFailure != null )
      {
      BFailure.setBounds(BRFailure);
      BSuccess.setBounds(BRSuccess);
      }
}
         
/**
 * Shown to the player reviewing the opponent's play after SC_BAG_THE_PLAY arrives. It sets BeModal
 * so the other controls stay inactive until the player picks Accept or Challenge.
 */
void AddDecisionButtons(boolean move_only) 
{
BRSuccess = new Rectangle(BRPlay);
BRSuccess.x = ChatRect.x;
BRSuccess.width=BRSend.x-12-BRSuccess.x;

BRSuccess.width = ChatRect.width;
BRFailure = new Rectangle(BRSuccess);
BRFailure.y = BRPass.y; 
if( move_only == false )
   {
   String su = String.format("Accept %d Point Play",wwB.TotalScore);
   BSuccess=MakeButton(su, "",  
      "Accept", BRSuccess);
   BSuccess.setBackground(new Color(172,232,199));
   BFailure=MakeButton("Challenge This Play", "",  
      "Challenge", BRFailure);
   BFailure.setBackground(new Color(255,149,202));
   
   BeModal = true;     
   }
else
   if( BFailure != null )
      {
      BFailure.setBounds(BRFailure);
      BSuccess.setBounds(BRSuccess);
      }
}



public void FillRect( Graphics g, Rectangle r)
{
g.fillRect(r.x,r.y,r.width,r.height);
}  


/**
 * Draws nothing until SetUp has finished. When the clip lies wholly inside the score rectangle,
 * only the metrics are redrawn; otherwise the whole window is repainted. Buttons are created
 * lazily on the first full paint, then moved to the new layout each time.
 */
public void PaintComp( Graphics g) 
{

if( TooEarly)
   {
   repaint();
   return;
   }
SetRects();
Rectangle r = g.getClipBounds();  
boolean good; 
if( r != null  &&
   r.x >= ScoreRect.x && r.x+r.width <= ScoreRect.x+ScoreRect.width &&
   r.y >= ScoreRect.y && r.y+r.height <= ScoreRect.y+ScoreRect.height) good=true;
else good=false; 
if( good )
   {
   wwMet.DrawMets(g);   
   return; 
   }
g.setColor(BACK_COLOR);
FillRect(g,BoardRect);
wwB.DrawBoard(g,BoardRect);
wwB.DrawBoardTiles(g,TList);
wwMet.DrawMets(g); 
g.setColor(BACK_COLOR);
FillRect(g,TrayRect);

g.setColor(new Color(160,160,160)); 
FillRect(g,TileArea);

g.setColor(new Color(240,240,240)); 
FillRect(g,BRToTray);
FillRect(g,BRShuffle);
FillRect(g,BRTrade);
FillRect(g,BRPlay);
FillRect(g,BRPass);
// Tray is null between games, because ClearStuff drops it, so no tiles are drawn then.
if( Tray != null ) 
   {
   Tray.SetRects();
   Tray.DrawTiles(g);   
   }
if( BPlay == null)
   {
   MakeButtons();
   }
MoveButtons();

FillRect(g,PlayRect);
FillRect(g,ChatRect);
FillRect(g,MesRect);
FillRect(g,BRSend);

String s;
// The score line stays empty until the board reports a valid score for the tiles now placed.
if( wwB.ScoreValid == false ) s = "";
else s = wwB.ScoreInfo;
PlayScore.setText(s);



}

public void MoveButton( JButton b,Rectangle r)
{
b.setBounds(r.x,r.y,r.width,r.height);
}
         
/**
 * Needs MakeButtons to have run first, since it calls setBounds on every control. If a decision
 * pair is showing, it moves that too.
 */
public void MoveButtons()
{
MesField.setBounds(MesRect);   
MoveButton(BTrade,BRTrade); 
MoveButton(BToTray,BRToTray);      
MoveButton(BShuffle,BRShuffle);  
MoveButton(BPlay,BRPlay);  
MoveButton(BPass,BRPass);  
MoveButton(BSend,BRSend);
MoveButton(BCheck,BRCheck);
MoveButton(BDicts,BRDicts);

PlayScore.setBounds(PlayRect);   
ChatPane.setBounds(ChatRect);
ChatPane.revalidate();

if( BFailure != null && BSuccess != null) AddChallengeButtons(true);
   
}



JTextField MakeTextField( String s, Rectangle rt)
{
JTextField tf;
tf=new JTextField();
tf.setFocusable(true);   
tf.setBounds(rt.x,rt.y,rt.width,rt.height);
PP.add(tf);
tf.setVisible(true);
return(tf);
}

/**
 * Every button reports its action command to this frame's actionPerformed and is added to PP with
 * zero margins.
 */
public JButton MakeButton( String title, String tip,
      String command,Rectangle r)
{       
JButton b;
b=new JButton(title);  
b.setToolTipText(tip); 
b.setActionCommand(command);  
b.addActionListener(this);
b.setOpaque(true);
b.setBorderPainted(true);               
b.setSize(r.width,r.height); 
b.setMargin(new Insets(0,0,0,0));
b.setBounds(r.x,r.y,r.width,r.height);  
b.setVisible(true); 
PP.add(b);
return(b);
}       
  

/**
 * The chat area is read-only and wraps at word boundaries. It sits in a scroll pane that always
 * shows a vertical bar and has no horizontal bar.
 */
void CreateChatBox()
{
Font f;                                           
f= new Font( "Dialog", Font.BOLD, 12);
ChatBox= new JTextArea(20,50);                                           
ChatBox.setMargin(new Insets(0,3,0,3));
ChatBox.setBackground(new Color(247,247,247));

ChatBox.setEditable(false);
ChatBox.setLineWrap(true);   
ChatBox.setWrapStyleWord(true);
ChatBox.setFont(f);

ChatBox.setVisible(true);   
PP.add(ChatBox);
ChatPane = new JScrollPane(ChatBox); 
ChatPane.setViewportView(ChatBox);
ChatPane.setBounds(ChatRect);  
ChatPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);  
ChatPane.setHorizontalScrollBar(null); 
ChatPane.setEnabled(true);   
ChatPane.setVisible(true); 
PP.add(ChatPane);
ChatPane.revalidate();
}

/**
 * Shares a lock with Send and AcceptCommand. For example, SendMes passes 3 so the line shows here
 * and is sent to the opponent, while Trade passes 2 so only the opponent sees its note. Remote
 * delivery is skipped when there is no socket.
 */
public synchronized void AddChatText( String s, int who)
{
// String.valueOf turns a null message into "null". The blank line separates chat entries.
String s2 = new StringBuilder(String.valueOf(s)).append( "\n\n").toString();
if( who == 1 || who == 3) 
   {
   ChatBox.append(s2);
   ChatBox.setCaretPosition(ChatBox.getText().length());    // keep visible
   }
if( who != 2 && who != 3 ) return;      // 0 - neither, 1 - loc, 2 - rem, 3 - both
if( Sock == null ) return;
Send(SC_MESSAGE,s,Sock);
}

/**
 * Called once, from PaintComp, when BPlay is still null. BDicts is created last, at BRCheck's
 * position, and the next MoveButtons moves it.
 */
public void MakeButtons()
{                           
Font f;

MesField=MakeTextField("",MesRect);
MesField.addKeyListener(this);

BTrade=MakeButton(
   "Trade Tiles","Trade all tiles for new ones",
   "Trade", BRTrade);

BToTray=MakeButton(
   "Return Tiles","Return tiles on board to tray",
   "ToTray", BRToTray);

BShuffle=MakeButton(
   "Shuffle","Shuffle tiles in tray",
   "Shuffle",BRShuffle);

BPlay=MakeButton("Play","","Play",BRPlay);

BPass=MakeButton("Pass",
   "Pass this turn. No Play","Pass", BRPass);

BSend=MakeButton("Send",
   "Send message to opponent","Send", BRSend); 

BCheck=MakeButton("Lookup",
   "Check the word in the dictionaries","Lookup", BRCheck);


   
                
PlayScore= new JTextField();
PP.add(PlayScore);
PlayScore.setBounds(PlayRect);  
f= new Font( "Dialog", Font.BOLD, 12);
PlayScore.setFont(f);   
PlayScore.setBackground(new Color(247,247,247));
PlayScore.setEditable(false);
PlayScore.setVisible(true);


CreateChatBox();

BDicts=MakeButton(
   "Show Pages","Show Dictionary Pages",
   "Pages", BRCheck);
   

}
  

public void SaveOptFile()
{
// Writes the options under the plain name "ww.opt"; SetUp loaded them from the working directory.
wwOpt.ToFile("ww.opt");
}                     


/**
 * The order matters here. The menu, options, board, metrics and wwTk must exist before SetRects,
 * which reads wwB and wwMet, and TooEarly is cleared only after layout. A missing notes option
 * turns the optional notes off, and the presence of the dictionary option allows dictionaries.
 */
public void SetUp( wwPaintPanel pp)
{
PP = pp;
SetTitle();
this.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE); 
// Because the default close action does nothing, this handler runs the whole shutdown: tell the
// opponent, disconnect, kill wwTk, save options, exit.
this.addWindowListener(new WindowAdapter()
   {
   public void windowClosing(WindowEvent e) 
      {
      SimpleCommand(SC_DISCONNECT);
      OpponentDisconnect(true);          
      wwTk.Kill();    
      SaveOptFile(); 
      System.exit( 0);
      }
   });
Rand= new Random();
wwMnu=new wwMenu();
wwMnu.SetFrame(this);
wwMnu.MakeMenuBar();
wwMnu.SetStates();

wwOpt = new wwOptionFile();
wwOpt.SetDirAndName(
   System.getProperty("user.dir"),"ww.opt");
if( wwOpt.LoadFromFile() )
   {
   String s = wwOpt.GetRaw(wwOpt.OpNotes);
   if( s == null ) Notes = false;
   s = wwOpt.GetRaw(wwOpt.OpAllowDicts);
   if( s != null ) AllowDicts = true; 
   }
    
wwB= new wwBoard();
wwB.SetFrame(this);
wwB.SetGrid();
wwMet= new wwMetrics(this);
wwTk= new wwTock( this,wwMet);
SetRects();
ClearStuff(); 
TooEarly=false;
this.setVisible(true);   
this.validate();
this.repaint(); 

}

/**
 * Starts a fresh tile list bound to the board. Tray stays null until a game builds one.
 */
public void ClearStuff()
{
TList= new wwTileList();              
TList.SetFrame(this);   
TList.InitializeList();
TList.SetBoard(wwB);
Tray = null;  
}   

  public void MakeTray()
{                    
Tray= new wwTray();
Tray.SetUp(this); 
Tray.SetRects();   
this.repaint();
}

      
/**
 * The notice and SC_DISCONNECT must go out before Disconnect, because SimpleCommand does nothing
 * once Sock is null. Scores, flags and tray then reset, and the clock gets the configured minutes,
 * or 30 when that is zero or less.
 */
public void Practice()
{   

if( Connected ) 
   {
   AddChatText(
      "WW : Opponent started Practicing and thus disconnected.",2); 
   AddChatText(
      "WW : Starting Practicing has disconnected you from your opponent.",1);   
   SimpleCommand(SC_DISCONNECT);                           
   }
Disconnect(); 
ClearStuff();

wwMet.Score[1]=wwMet.Score[0]=0; 
MyPlayerNumber=0;
wwB.ScoreValid=false;
Traded=false;
Practice=true; 
Connected=false; 
NetGame=false; 
BeModal = false;
                   
MakeTray();
Tray.FillTray();
ClockPaused=false;
int i=wwOpt.GetInt(wwOpt.OpGameMinutes);
if( i <=0 ) i=30; 
wwMet.SetTime(i);      
wwMnu.SetStates();
repaint();

}

void ShowMessageBox( String message)
{
JOptionPane.showMessageDialog( this,message);
}   

public int YesNoBox( String Question, String Title)
{   
int answer=JOptionPane.showConfirmDialog(
   this,   
	Question,
   Title,
   JOptionPane.YES_NO_OPTION);
return(answer);   
}   

/**
 * Picks one of four chat messages from the role (Host or Guest) and whether this is a
 * reconnection. If neither role is set, nothing is written.
 */
public void ConnectedToServer( boolean reconnect)
{
String s;  
if( Host==true && reconnect == false)
   {
   s="WW : Guest Connected. Use the Chat box to agree on game options and signal when ready. You (the host) starts the game from the Start Play menu.";
   AddChatText( s,1);
   if( Notes == true )
      {
      s= "WW Optional Note : Tiles on the board from previous plays have a tan background (one for each player) " +
         "and black lettering. Tiles in play have a variable darker background with white lettering. Use the " +
         "Return Tiles button if you can't find them.";  
      AddChatText( s,1);                         
      }
   return;
   }
if( Host==true && reconnect == true )
   {
   s="WW : Guest has reconnected. Game play can be recovered from the last " +
      "play of the host or the guest. You, the host, should select Reset To " +
      "My Last Play first. Then your guest can try the same menu selection. " +
      "Use Chat box to agree on which is the better place " +
      "to restart playing the game.";  
   AddChatText( s,1);
   return;
   }
if( Guest==true && reconnect == false) 
   {
   s= "WW : Connected to Host. Use the Chat box to agree on game options and signal when ready. Your Host starts the game from the Start Play menu.";
   AddChatText( s,1); 
   if( Notes == true )
      {
      s= "WW Optional Note : Tiles on the board from previous plays have a tan background (one for each player) " +
         "and black lettering. Tiles in play have a variable darker background with white lettering. Use the " +
         "Return Tiles button if you can't find them."; 
      AddChatText( s,1); 
      }      
   return;
   }
if( Guest==true && reconnect == true )
      {
      s = "WW : Reconnected to Host. Game play can be recovered from the last " +
       "play of the host or the guest. Your host should select Reset To " +
       "My Last Play first. Then then you can try the same menu item. " +
       "Use the Chat box to agree on which is the better place " +
      "to restart playing the game.";
   AddChatText( s,1);
   return;
   }
}


public void ServerConnectOK()
{  
}   

/**
 * Posts a note about the refused guest and sends two filler messages on the current socket. Send
 * returns false without writing if there is no socket.
 */
public void ServerConnectDenied()
{                                      
String s;
s = "WW : A Guest Connection attempt was refused. It could be a disconnected opponent. " +
   "A lost connection will be detected soon or you can force a disconnect " +
   "now with the Connections menu. The Guest in question has been advised " +
   "to try again in a minute or so."; 
AddChatText(s,1); 
Send(SC_NOTHING,"A nothing string to fill time",Sock); 
Send(SC_NOTHING,"A nothing string to fill time",Sock); 
}

/**
 * Drops any existing connection first. The port comes from GuestPort and a negative value is
 * rejected. On failure Sock is left null. The caller creates the wwClientHandler only when this
 * returns true.
 */
public boolean ConnectToHost(boolean reconnect)
{                                                          
int port;     

Disconnect();   
Reconnected = reconnect;
                                         
                
port=GetInt(GuestPort);
if( port < 0 )
   { 
   AddChatText( "WW : Host Port incorrectly specified -- see Port",1);
   return(false);
   }   
InetAddress thehost;
String s;
try   
{    
thehost= InetAddress.getByName(GuestIP);
Sock= new Socket(thehost,port);
}  
catch(Exception e)
{
s = String.format(
   "WW : Unable to connect to Host as specified IP: %s  Port %d",GuestIP,port);
AddChatText( s,1); 
Sock= null;
wwMnu.SetStates();
return(false);
}
wwMnu.SetStates();
return(true);
}

public void OpponentDisconnect(boolean i_did)
   {
   if( i_did) 
      AddChatText("WW : Your have disconnected from your opponent.",1); 
   else AddChatText("WW : Your opponent has disconnected.",1); 
   Disconnect();
   } 

/**
 * Pauses the clock and closes the stream, then the socket, each with its own catch so a failed
 * close does not stop the later steps. It then stops the handler and clears the connection flags
 * and pair buttons. If a server is still running, it says it is waiting for a guest again.
 */
public void Disconnect()
{
ClockPaused = true;



try{
   if( OS != null ) { OS.close(); OS=null; }
   }
catch(Exception e) { }     

try{
   if( Sock != null ) { Sock.close(); Sock=null; }
   }
catch(Exception e) { }

if( Handler != null )
   {   
   Handler.Die();
   Handler= null;
   } 
Connected=false;
BeModal=false;
RemoveChallengeButtons(); 
NetGame=false;
wwMnu.SetStates();
if( Server != null)
   {
   String s = new StringBuilder("WW : Awaiting guest at Port ").append(HostPort).toString();  
   AddChatText(s,1);
   }

}


/**
 * Acts only while Connected. Disconnect clears that flag, so repeated Send failures after the
 * first one show no more dialogs.
 */
public void ConLost(String s)
{  

if( Connected != true ) return;
AddChatText( "WW : Connection Lost",1);
Disconnect();
String s2;   
s2="Connection Lost\n";            
if( Host==true )
   {
   s2 += "Guest may not be aware yet. Be Patient.\nThey can attempt to reconnect.\n";  
   }
else
   {
   s2 += "Host may not be aware yet.  Be Patient.\nYou can attempt to reconnect anytime,\n" +
      "but might fail at first.\n";
   }
ShowMessageBox(s2);  

} 

/**
 * from_menu only controls the chat notice. ConnectDlg calls this silently before starting a new
 * server.
 */
public void StopHosting(boolean from_menu)
{
if( Server != null)
   {
   Server.Die();
   Server= null;
   }                  

if( from_menu ) AddChatText( "WW: Hosting Terminated",1);
wwMnu.SetStates(); 
}

/**
 * Connects with reconnect true, starts a handler on the new socket, takes the guest role and sends
 * SC_RECONNECT. The host answers that by showing its reconnection instructions.
 */
public void GuestReconnect()
{
if( Connected ) 
   {
   AddChatText( "WW : You are already connected Host",1);
   return;
   }
AddChatText( "WW : Attempting Reconnection to Host",1);  
ChatBox.update(ChatBox.getGraphics()); 
if( ConnectToHost(true) == false) return;
Handler= new wwClientHandler(Sock,this,false);
Connected=true;
Guest=true;
Host=false; 
SimpleCommand(SC_RECONNECT);
wwMnu.SetStates();
}

/**
 * Colons in the opponent's name are replaced with spaces, because the stored entry uses " : " to
 * split the name from the address. For example, "X:Y" becomes "X Y : ip port".
 */
public void AddConnection()
{
String s;    

if( OpName == null) OpName = "Unknown";
if( OpName.length() == 0) OpName = "Unknown";
OpName = OpName.replaceAll(":"," ");
s=String.format("%s : %s %s",OpName,GuestIP,GuestPort); 
wwOpt.AddConnection(s);
}

/**
 * The dialog returns 0 to cancel, 1 to host or 2 to join. For hosting, the 500 ms sleep gives
 * wwServer time to set ServerFailed before it is checked. For joining, the handler and Guest flag
 * are set only after the socket opens, and then SC_FRESH_CONNECT is sent.
 */
public void ConnectDlg()
{     
wwDlg ConDlg; 
ConDlg = new wwDlg();                
int i=ConDlg.SetUpConnect(this);
if( i == 0 ) return;
Guest=Host=false;
if( i == 1 ) 
   {

   if( Server != null)
      {
      StopHosting(false);
      }

   int port=GetInt(HostPort);
   if( port < 0 )
      {
      AddChatText("WW : Hosting Port incorrectly specified -- see Port",1);
      return;
      }
   ServerFailed = false; 
   Server= new wwServer(port,this);
   try { Thread.sleep(500); } catch(InterruptedException e){ }
   if( ServerFailed ) Server =  null; 
   Host=true;
   wwMnu.SetStates();
   return;
   }
if( i == 2 )
   {             
   Reconnected = false;
   AddChatText("WW : Attempting Connection to Host",1);
   ChatBox.update(ChatBox.getGraphics());
    
  
  if( ConnectToHost(false) == false )
   {
   return;
   }
Handler= new wwClientHandler(Sock,this,false);
Connected=true;
Guest=true;
SimpleCommand(SC_FRESH_CONNECT);
wwMnu.SetStates();
return;

   }
}

public void OptionDlg()
{     
wwDlg OptDlg; 
OptDlg = new wwDlg();                
OptDlg.SetUpOptions(this);
wwMnu.SetStates(); 
}

/**
 * In practice only the local flag changes. A change that came from the opponent is applied and
 * announced without being sent back. A local change while connected sends SC_CLOCK_START or
 * SC_CLOCK_STOP. When neither practising nor connected, nothing happens.
 */
public void PauseClock(boolean restart, boolean opponent)
{

if( Practice==true)
   {
   if( restart) ClockPaused=false; else ClockPaused=true;
   wwMnu.SetStates();
   return;
   }

if( opponent )
   {
   if( restart == true)
      {
      AddChatText("WW : Opponent Restarted Clock",1);
      ClockPaused=false;
      }
   else
      {                     
      AddChatText("WW : Opponent Paused Clock",1);
      ClockPaused=true;   
      }
   wwMnu.SetStates();
   return;
   }
 
if( Connected )
   {     
   if( restart==true )
      {                                   
      SimpleCommand(SC_CLOCK_START);
      ClockPaused=false;  
      }
   else 
      { 
      SimpleCommand(SC_CLOCK_STOP);
      ClockPaused=true;   
      }
   wwMnu.SetStates();
   }
}

/**
 * Puts at most eight characters of the player's name in front of the message. For example,
 * "Wordsmith99" becomes "Wordsmit : hello". The text is then shown locally and sent, and the field
 * is cleared.
 */
public void SendMes()
{
String s = MesField.getText();
if( s == null) return;
if( s.length() == 0) return;
String n;
if( PlayerName == null) n="Player";
else
   {
   if( PlayerName.length() < 8) n=PlayerName;
   else n=PlayerName.substring(0,8);
   }
s=new StringBuilder(n).append(" : ").append(s).toString(); 
AddChatText(s,3);   
MesField.setText("");     
}


/**
 * Dictionary tools are allowed in practice, when not connected, when the host allowed them, or
 * during a challenge. Otherwise it explains the limit and returns false.
 */
public boolean DictAccess()
{

String s;
if( Practice ) return(true);
if( Connected == false ) return(true);
if( AllowDicts == true) return( true);
if( Status == CHALLENGE) return( true);  // in any case need
s= "Access to dictionary tools when playing an opponent\n" +
   "has been limited to resolving challenges launched.\n" +
   "This parameter is set by the host in the Options\n" +
   "Game dialog before the game is started.\n\n";
ShowMessageBox(s);
return(false);
}  

public void dotest()
{   
// Makes the next Send act as if the connection had failed, running ConLost without writing
// anything.
ThrowException = true;
}


public void NotYet()
{
ShowMessageBox("Not Yet Available");
}

/**
 * Menu commands are matched with contains and button commands with equals. The first block runs
 * only when BeModal is false. Commands after it, such as pair decisions, lookup and connection
 * commands, work in either state.
 */
public void actionPerformed(ActionEvent ae)
{      
String ac=ae.getActionCommand();   
if( ac == null ) return;
if( BeModal==false)
{
if( ac.contains("Make A ") )
      { 
      ConnectDlg();
      return;
      }
if( ac.contains("Misc") )
      { 
      OptionDlg();
      return;
      }
if( ac.contains("Practice"))
      {   
      Practice();
      return;
      }   
if( ac.contains("Play Connected"))
      {         
      PlayOpponent(); 
      return;
      }
// Tray buttons do nothing when no game has built a tray.
if( ac.equals("Shuffle") && Tray != null)
   {
   Tray.Shuffle();
   PP.repaint(TileArea);
   return;
   }
if( ac.equals("ToTray") && Tray != null)
   {
   Tray.ReturnToTray();
   PP.repaint();
   return;
   }   
   
if( ac.equals("Trade") && Tray != null) 
   {
   Trade();
   PP.repaint();
   return;
   }

if( ac.equals("Play")  && Tray != null) 
   {
   MakePlay();
   PP.repaint();
   return;
   } 

if( ac.equals("Pass")  && Tray != null) 
   {
   Pass();
   PP.repaint();
   return;
   } 


if( ac.contains("Save")) 
   {
   NotYet();
   return;   
   }   
if( ac.contains("Watch"))
   {                     
   NotYet();
   return;
   }     


if( ac.contains("WildWords Site") ) 
  {
  WebPage("http://wordgame.example/");
  return;
  }
if( ac.contains("WildWords Download") ) 
   {
   WebPage("http://wordgame.example/down.html");
   return;
   }
if( ac.contains("T/Maker Site") ) 
   {
   WebPage("http://publisher.example/"); 
   return;
   }
if( ac.contains("T/Maker Download") ) 
   { 
   WebPage("http://publisher.example/down.html"); 
   return;
   }
if( ac.contains("Technical Issues")) 
   {
   WebPage("http://wordgame.example/issues.html"); 
   return;  
   }
if( ac.contains("Dictionaries")) 
   {                                 
   WebPage("http://wordgame.example/challenges.html");
   return; 
   }
if( ac.contains("Game Play")) 
   {                                 
   WebPage("http://wordgame.example/gameplay.html");
   return; 
   }
}   

// Lookup and Pages also need DictAccess, which may show a refusal dialog.
if( ac.contains("Lookup") && DictAccess()) 
   {
   Lookup(false);
   return;
   }
if( ac.contains("Pages") && DictAccess()) 
   {                                        
   Lookup(true);
   return;   
   }
if( ac.contains("Reset")) 
   {
   RecoverAll();
   this.repaint();
   return;
   }
if( ac.contains("Reconnect")) 
   {
   GuestReconnect(); 
   this.repaint();
   return;
   }
if( ac.contains("Disconnect")) 
   {
   SimpleCommand(SC_DISCONNECT); 
   OpponentDisconnect(true);
   return;
   }

if( ac.contains("Close Host"))  
   {
   StopHosting(true);
   return;
   }
if( ac.equals("Send"))          
   {
   SendMes();
   return;
   }   
if( ac.equals("About"))       
   {
   About();
   return;
   }           
if( ac.contains("Pause"))
   {                
   PauseClock(false,false); 
   return;
   } 
if( ac.contains("Restart"))
   {                     
   PauseClock(true,false); 
   return;                        
   }
// The pair-button commands clear BeModal where the flow ends and remove the pair.
if( ac.equals("Failure"))
   {
   Failure();
   BeModal = false;      
   RemoveChallengeButtons(); 
   return;
   }
if( ac.equals("Success"))
   {
   Success();
   BeModal = false; 
   RemoveChallengeButtons(); 
   return;
   }
if( ac.equals("Proceed"))
   {
   Proceed();
   RemoveChallengeButtons(); 
   return;
   }
if( ac.equals("Think"))
   {
   BeModal = false;                    
   RemoveChallengeButtons(); 
   return;
   }
if( ac.equals("Accept"))
   {
   Accept();
   BeModal = false;  
   RemoveChallengeButtons();  
   return;
   }
if( ac.equals("Challenge"))
   {
   RemoveChallengeButtons(); 
   Challenge();
   }
if( ac.contains("my test") )
   {
   dotest();
   return;   
   }
if( ac.contains("write tray"))
   {
   WriteTray(); 
   return;
   }

}   




public void windowOpened(WindowEvent e){}
public void windowClosed(WindowEvent e){}      
public void windowClosing(WindowEvent e) { }
public void windowDeiconified(WindowEvent e) {}
public void windowIconified(WindowEvent e) {}
public void windowActivated(WindowEvent e) {}
public void windowDeactivated(WindowEvent e) {}

public void Website()
{
String s;
s = "www.publisher.example";
WebPage(s);
}

public void WebPage( String url)
{ 
// Only an IOException from the browser launch is reported to the user.
try { Desktop.getDesktop().browse(URI.create(url)); }
   catch (IOException e) { ShowMessageBox("Web access failed."); }
}
void StateOfVersion()
{
ShowMessageBox("(C) Copyright Sam Sample 2000\nAll Rights Reserved\nVersion 3.00\nReleased: December 16, 2020"); 
}


           

/**
 * Not allowed in practice, and only on this player's own move after a confirmation. SaveAll takes
 * a snapshot first so Reset can restore the turn. The tiles go back to the tray and the bag is
 * sent as SC_BAG_PASSED, which makes it the opponent's move.
 */
void Pass( )
{
int answer; 
if( Practice) 
   {
   ShowMessageBox("A Pass is not allowed in Practice mode.");
   return;
   }
if( Status != MY_MOVE) return;
answer = YesNoBox("Do you really want to Pass?","Passing is unusual");
if (answer != JOptionPane.YES_OPTION) return;
SaveAll();
AddChatText("WW : You Passed your turn.",1);
Tray.ReturnToTray();
Status = OPPONENTS_MOVE;
Traded=false;
TransferBag(SC_BAG_PASSED);
this.repaint();
}


void Trade( )
   {
   // When connected, a trade is allowed only on this player's move, and at most once per turn.
   // Traded is cleared wherever a new turn begins. The chat note goes only to the opponent.
   if( Connected ) 
      {
      if( Status != MY_MOVE)
         {
         ShowMessageBox("You can only trade tiles when it is your turn.");
         return;
         } 
      }
   if( Traded)
      {
      ShowMessageBox("You have already traded this turn."); 
      return;
      }
   Tray.TradeTiles();
   Traded=true;
   AddChatText("WW : Opponent traded tiles.",2);  
   PP.repaint();
   return;               
   }






   
/**
 * In practice the play is scored for player 0, finalized and refilled at once, then the end of the
 * game is checked. In a network game it takes a snapshot, sends the bag as SC_BAG_THE_PLAY and
 * waits in OPPONENT_REVIEW with BeModal set until the opponent answers.
 */
public void Proceed()
   {
   if( Practice)
      {
      SaveAll();
      wwMet.AddScore(0,wwB.TotalScore);
      wwB.FinalizePlay();
      Tray.FillTray();
      wwB.ScoreValid=false;
      Traded=false;
      BeModal=false;
      this.repaint();
      IsGameOver(false);
      return;   
      }
   SaveAll();
   BeModal = true;   
   TransferBag(SC_BAG_THE_PLAY);
   Status = OPPONENT_REVIEW;
   SyncTimes();
   }
     
   /**
    * The placement check must pass before the Proceed/Think pair appears. Outside practice, it
    * only works on this player's move.
    */
   public void MakePlay()
{                      
boolean Ok;
if( Status != MY_MOVE  && Practice != true) return;    
Ok=wwB.CheckTilePlacements(true);
if( Ok == false) return;
AddProceedButtons(false);
BeModal = true;     
}
      
/**
 * Only a connected host starts a game. The host fills its tray before sending the bag, so the
 * guest draws from what is left. A flip of 1 means the host moves first (DRAW_AND_RETURN); a flip
 * of 2 means the guest does (DRAW_AND_PLAY). The clock minutes, dictionary rule and zeroed scores
 * are then pushed to the guest.
 */
public void PlayOpponent()
   { 
   ClearStuff();
   if( Host != true || Connected == false) return;
   
   if( Host == true) MyPlayerNumber=0;else MyPlayerNumber=1;
   wwB.ScoreValid=false;
   Tray = new wwTray();
   Tray.SetUp(this);
   Tray.SetRects();  
   Traded=false;
   Practice=false;
   int i_go_first=RandomNumber(2);
   Tray.FillTray( ); 
   
   if( i_go_first == 1)
   {
   TransferBag(SC_BAG_DRAW_AND_RETURN);  
   Status = MY_MOVE;
   Traded=false;
   }
   else   
      {
      TransferBag(SC_BAG_DRAW_AND_PLAY); 
      Status = OPPONENTS_MOVE; 
      }  
   if( Host == true)
   {
   int i=wwOpt.GetInt(wwOpt.OpGameMinutes);
   if( i <=0 ) i=30; 
   wwMet.SetTime(i);
   SyncTimes();
   if( AllowDicts ) SimpleCommand(SC_ALLOW_DICTS); 
   else SimpleCommand(SC_FORBID_DICTS); 
   }
  
   wwMet.Score[1]=wwMet.Score[0]=0;

   SyncScores(); 
   ClockPaused=false;
   NetGame=true;
   wwMnu.SetStates();
   this.repaint();
   }
   
/**
 * Sends the whole tile list as a string. Without a socket, nothing is sent.
 */
void TransferBag( int type)
   {
   String bag;  
   if( Sock == null) return;
      
   bag = TList.ToString();
   Send(type,bag,Sock);
   }
   
long Elapsed;
int Nothings=0;
/**
 * Nothings counts consecutive sends shorter than 200 characters. After more than three, the tile
 * list is sent instead. Otherwise filler goes out only after more than 88 idle seconds; for
 * example, LastSend 1000 and now 1089 gives 89, so it sends.
 */
void SendNothing()
   {    
   String s =""; 
   if( Sock == null ) { LastSend=0; return; }    
   
   Elapsed = System.currentTimeMillis()/1000 - LastSend; 
   if(Nothings>3 ) 
      {
      s=TList.ToString();
      Send(SC_NOTHING,s,Sock);  
      }     
   else
      { 
      if( Elapsed > 88 ) Send(SC_NOTHING,"A nothing string to fill time",Sock); 
      }
   
   } 

void SimpleCommand( int type)    
   {               
   if( Sock == null) return;
   Send(type,null,Sock);  
   }

   void StringCommand( int type, String s)    
      {               
      if( Sock == null) return;
      Send(type,s,Sock);  
      }
   
   
/**
 * Replaces the local tile list with the one received, then repaints.
 */
void AcceptBag(String s)
   {       
   TList.FromString(s); 
   this.repaint();   
   }   

/**
 * The challenger reports the challenge failed, so the challenged player, index 1-MyPlayerNumber,
 * gets the play's points. For example, MyPlayerNumber 1 credits index 0. The challenger loses the
 * turn.
 */
public void Failure()
   {
   SimpleCommand(SC_BAG_CHALLENGE_FAILED);    
   wwMet.AddScore(1-MyPlayerNumber,wwB.TotalScore);   
   Status = OPPONENTS_MOVE;               
   AddChatText("WW : Challenge failed. Challenger loses turn.",3);
   BeModal = false;   
   }

/**
 * The challenge stood, so the turn returns to the challenger. SC_BAG_CHALLENGE_UPHELD makes the
 * other side take its tiles back.
 */
public void Success()
   { 
   SimpleCommand(SC_BAG_CHALLENGE_UPHELD); 
   Status = MY_MOVE;                                
   Traded=false;
   AddChatText("WW : Challenge upheld. Player lost their turn.",3);
   BeModal = false; 
   this.repaint();
   }     
/**
 * Credits the opponent's play on this side. The opponent then finalizes it and sends the bag back
 * as SC_BAG_PREAPPROVED.
 */
public void Accept()
   {                    
   
   wwMet.AddScore(1-MyPlayerNumber,wwB.TotalScore);
   BeModal = false; 
   SimpleCommand(SC_BAG_PLAY_APPROVED);    
   }

public void Challenge()
{                             
BeModal = true;      
SimpleCommand(SC_BAG_PLAY_CHALLENGED);    
                   
Status = CHALLENGE;
this.repaint();     
AddChatText("WW : Challenge Launched",1);   
if( Notes  == true)
   {  
   AddChatText( "WW Optional Note : Challenged player must spell out disputed words " +
      "with wild tiles  and can click the Lookup button. " +
      "Challenger should also check that the spelling fits the play made. " +
      "Both players can use the Lookup button to determine the validity of other words. " +
      "For a word to be valid, one dicitionary must return the word 'Valid'. " +
      "For a play to be valid, all new words formed must be valid." ,1);                                          
   }
AddChallengeButtons(false);  

}
   

/**
 * Packs both clocks as two five-digit fields; for example, 1800 and 95 become "0180000095". Each
 * value must fit in five digits so the receiver's fixed slices line up.
 */
public void SyncTimes()
   {
   String s;
    
   if( Connected != true) return;
   if( Sock == null ) return;

  s=String.format("%05d%05d",wwMet.TimeLeft[0],wwMet.TimeLeft[1]);  
   StringCommand(SC_CLOCK_SYNC, s);
   }
   
/**
 * Only the guest applies clock syncs. The string is split at 0-5 and 5-10, so "0180000095" gives
 * 1800 and 95. A slice that cannot be parsed is stored as -1 by GetInt.
 */
public void AcceptSyncTimes(String s)
   {       
   String t0,t1;
      
   if( Guest != true || Connected != true) return;
   if( Sock == null ) return;
   if( s == null || s.length() < 10 ) return;

   t0=s.substring(0,5); t1=s.substring(5,10);
   wwMet.TimeLeft[0] = GetInt(t0);
   wwMet.TimeLeft[1] = GetInt(t1);
   }  



/**
 * Scores use the same two five-digit layout as SyncTimes.
 */
public void SyncScores()
   {
   String s;               

   if( Connected != true) return;
   if( Sock == null ) return;

   s=String.format("%05d%05d",wwMet.Score[0],wwMet.Score[1]);  
   StringCommand(SC_SET_SCORES, s);
   }

/**
 * Unlike clock syncs, either side accepts score syncs.
 */
public void AcceptSyncScores(String s)
   {              
   String t0,t1;
      
   if( Connected != true) return;
   if( Sock == null ) return;
   if( s == null || s.length() < 10 ) return;

   t0=s.substring(0,5); t1=s.substring(5,10);
   wwMet.Score[0] = GetInt(t0);
   wwMet.Score[1] = GetInt(t1);
   }

/**
 * Only warns once the bag is empty and the opponent still holds tiles.
 */
public void TileCountWarning()
   {      
   String s;  
   if( Connected != true) return;
   if( Sock == null ) return;    
   if( TList.TilesInBag() != 0) return;
   int i = TList.OpponentLetters();
   if( i == 0) return;
   s = String.format("WW : Opponent holding %d tiles",i);
   AddChatText(s,1); 
   }


/**
 * Handles the opponent's commands under the same lock as Send and AddChatText. Every known type
 * returns after its branch, so a dialog appears only for an unknown type.
 */
public synchronized void AcceptCommand( int type, String command)
{
String s;
   
if( type == SC_NO_CONNECT)
   {
   Disconnect();
   return;
   }
if( type == SC_DID_CONNECT)
   {
   ConnectedToServer(Reconnected); 
   return;
   }
if( type == SC_RECONNECT)  
   {
   ConnectedToServer(true);
   return;
   }
if( type == SC_FRESH_CONNECT)
   {
   ConnectedToServer(false);
   return;
   }
if( type == SC_MY_NAME)
   {
   OpName = command;
   if( Guest == true) AddConnection(); 
   return;
   }  
if( type == SC_BAG_PASSED) 
   { 
   AcceptBag(command);
   AddChatText("WW : Your opponent passed",1); 
   Status = MY_MOVE;
   this.repaint();
   return;
   }
if( type== SC_CLOCK_STOP)  
   {
   PauseClock(false,true);    
   return;
   }
if( type== SC_CLOCK_START) 
   {
   PauseClock(true,true);    
   return;
   }   
if( type== SC_FORCE_GAME_END) 
   {       
   AcceptBag(command);
   IsGameOver(true);
   return;
   }       
if( type== SC_CLOCK_SYNC) 
   {
   AcceptSyncTimes(command);
   return;
   }
if( type== SC_SET_SCORES) 
   {
   AcceptSyncScores(command);
   return;
   }
if( type== SC_DISCONNECT) 
   {
   OpponentDisconnect(false);              
   return;  
   } 
if( type== SC_ALLOW_DICTS) 
   {
   AllowDicts = true;
   return; 
   } 
if( type== SC_FORBID_DICTS) 
   {
   AllowDicts = false; 
   return;   
   }
// Guest side of game start. It takes player number 1, fills its tray from the host's bag and
// returns the bag. DRAW_AND_RETURN means the host moves first.
if( type== SC_BAG_DRAW_AND_RETURN || type== SC_BAG_DRAW_AND_PLAY) 
   {                               
   MyPlayerNumber = 1;     
   AcceptBag(command);
   MakeTray();
   Traded=false;
   Practice=false;
   Tray.FillTray(); 
   TransferBag(SC_BAG_RETURNED);
   if( type== SC_BAG_DRAW_AND_RETURN) Status = OPPONENTS_MOVE;
   else Status = MY_MOVE;
   Traded=false;
   NetGame=true;
   ClockPaused=false;
   wwMnu.SetStates();
   this.repaint();
   return;
   }                

if( type == SC_RECOVER_ALL)
   {
   AcceptBag(command);
   RecoverAllOtherPlayer();
   return;   
   }
if( type== SC_BAG_RETURNED) 
   {
   AcceptBag(command);  
   TileCountWarning();    
   return;
   }
// The placement check runs before AddDecisionButtons, whose label reads wwB.TotalScore.
if( type== SC_BAG_THE_PLAY)
   { 
   Status = REVIEWING_PLAY;
   AcceptBag(command);
   wwB.CheckTilePlacements(false); 
   AddDecisionButtons(false); 
   BeModal = true;
   return;
   }    
if( type== SC_BAG_PLAY_CHALLENGED)
   {  
   BeModal = true;  
   AddChatText("WW : Challenge Launched",1); 
   if( Notes  == true) 
      {
      AddChatText("WW Note : Challenged player must spell out words with " +
       "wild tiles. Spelling must correspond to play made. Both players can " +
       "use Dictionary tools to determine the merits of the challenge. " +
       "They should agree. The challenger then clicks whether the " +
       "challenge was successful or not.",1);                           
      }
   Status = CHALLENGE; 
   this.repaint(); 
   return;
   } 
// The opponent accepted this side's play. It scores under this side's own index, finalizes,
// refills and returns the bag as SC_BAG_PREAPPROVED, then checks for game end.
if( type== SC_BAG_PLAY_APPROVED)
   {       
   wwB.CheckTilePlacements(false);
   wwMet.AddScore(MyPlayerNumber,wwB.TotalScore);
   wwB.FinalizePlay();
   Tray.FillTray();
   TransferBag(SC_BAG_PREAPPROVED);
   Status = OPPONENTS_MOVE;              
   Traded=false;  
   BeModal= false;
   this.repaint();   
   IsGameOver(false);
   return; 
   }            
if( type== SC_BAG_PREAPPROVED) 
   {             
   AcceptBag(command);  
   Status = MY_MOVE; 
   Traded=false;  
   BeModal= false;
   this.repaint();  
   TileCountWarning();    
   return;
   }  
// The challenge against this side's play failed, so the play stands. It is finalized, refilled and
// scored here, and the turn comes back.
if( type== SC_BAG_CHALLENGE_FAILED)
   {       
   wwB.FinalizePlay();    
   Tray.FillTray();
   TransferBag(SC_BAG_RETURNED); 
   Status = MY_MOVE; 
   Traded=false; 
   wwMet.AddScore(MyPlayerNumber,wwB.TotalScore);
   BeModal = false;
   this.repaint();
   IsGameOver(false);
   return;
   }             
// The challenge stood, so the placed tiles go back to the tray and the turn passes.
if( type== SC_BAG_CHALLENGE_UPHELD) 
   {
   Tray.ReturnToTray();
   Traded=false; 
   Status = OPPONENTS_MOVE;
   TransferBag(SC_BAG_RETURNED);
   BeModal = false; 
   this.repaint();    
   return;
   }
s= String.format("Missed Command %d",type);
ShowMessageBox(s);
}

               
/**
 * Unless forced, the game ends only with an empty bag and one side out of tiles. If both still
 * hold tiles, index 1 gets the host's tray points and index 0 the guest's. Otherwise the side that
 * went out gets triple the other's points; for example, a guest going out against 5 host points
 * gains 15. A forced end came from SC_FORCE_GAME_END, so it is not sent back.
 */
boolean IsGameOver(boolean force)
{
if( force ==  false  )
   {
   if( TList.TilesInBag() > 0 ) return(false);
   if( TList.MyLetters()==0 || TList.OpponentLetters()==0);    
   else return(false);
  }
Status = GAME_OVER;
int host_tiles, guest_tiles;                           
if(MyPlayerNumber==0) 
      {
      host_tiles=TList.MyLetters();
      guest_tiles=TList.OpponentLetters();
      }
else 
   { 
   host_tiles=TList.OpponentLetters();
   guest_tiles=TList.MyLetters();
   }
         
int host_points=TList.TrayPoints(0);
int guest_points=TList.TrayPoints(1); 

if( host_tiles !=0 && guest_tiles !=0)
   { 
   wwMet.AddScore(1,host_points);
   wwMet.AddScore(0,guest_points);
   }
else if(host_tiles !=0) wwMet.AddScore(1,3*host_points);
else wwMet.AddScore(0,3*guest_points); 
ClockPaused=true;
this.repaint();
if(!force) TransferBag(SC_FORCE_GAME_END);
if( !force) AddChatText("WW : Game Over",3);
return(true);   
}   

/**
 * The snapshot that SaveAll writes and RecoverAll restores.
 */
int SavedScores[]= new int[2];
int SavedTimes[]= new int[2];
String SavedList = null; 
boolean SavedTraded;
/**
 * The loop starts at -1 and pre-increments, so it visits indices 0 and 1. Tray must exist.
 */
public void SaveAll()
{
int i;
for( i=-1; ++i<2; ) 
   {
   SavedTimes[i]=wwMet.TimeLeft[i];
   SavedScores[i]=wwMet.Score[i];
   }
SavedList=TList.ToString();
Tray.SaveStuff();
SavedTraded=Traded; 
wwMnu.SetStates(); 
}

/**
 * Does nothing until a snapshot exists. It restores the clocks, scores, tile list and tray and
 * makes it this player's move. It then sends the bag as SC_RECOVER_ALL so the opponent rebuilds
 * its tray and waits, and resyncs clocks and scores.
 */
public void RecoverAll()
{
int i;
if( SavedList == null) return;
for( i=-1; ++i<2; ) 
   {
   wwMet.TimeLeft[i]=SavedTimes[i];
   wwMet.Score[i]=SavedScores[i];
   }
TList.FromString(SavedList);
Tray.RecoverStuff();
Status=MY_MOVE;
Traded=SavedTraded; 
BeModal = false;
TransferBag(SC_RECOVER_ALL);
RemoveChallengeButtons(); 
SyncTimes();
SyncScores();
ClockPaused=false;
wwMnu.SetStates();
this.repaint();
}

/**
 * Opponent side of a reset: it waits for the other move and rebuilds the tray from the received
 * bag when a tray exists.
 */
void RecoverAllOtherPlayer()
{
Status=OPPONENTS_MOVE; 
BeModal = false;
RemoveChallengeButtons(); 
if( Tray != null) Tray.BuildTrayFromBag();

ClockPaused=false;
wwMnu.SetStates();
this.repaint();
}

/**
 * Removes '*' and spaces and lowercases the text; for example, " Qu*ick " becomes "quick". Nothing
 * is looked up if the result is empty.
 */
public void Lookup( boolean pages)
   {
   String s;
   s =MesField.getText();                      
   if( s == null) return;
   if( s.length() == 0) return;
   s=s.replace('*',' ');
   s=s.replaceAll(" ","");  
   s=s.trim();        
   if( s== null) return;
   if( s.length() == 0) return;
   s=s.toLowerCase();
   new wwLookup(this,s,pages);
   }     
                    

public void About()
{
ShowMessageBox("WildWords 3.08 Uploaded 3/22/26"+
      "\n\n(c) Windows Version 2001"+
      "\n(c) Board Version 2003"+
      "\n(c) Java Internet Version 2021"+
      "\n\nAll Rignts Reserved - Sam Sample\n\n");
}
             

   
   /**
    * For example, type 1 with content "hi" produces "#!00100002hi". The output stream is fetched
    * lazily and set back to null by Disconnect, so each new socket gets its own stream.
    */
   synchronized boolean Send(int type, String content,Socket sock)
      {
      String s=""; 
      int l=0;
      
      if( Sock == null ) return(false);  
      
      if( OS == null )
	      {                                            
	      try{ OS=Sock.getOutputStream(); } 
         catch (Exception e)  {  ConLost("Send Exception 3"); OS=null; return(false); }
	      }                    
      // header: "#!", type (3 digits), content length (5 digits), then content
      if( content == null ) l =0; else l = content.length();   
      s = new StringBuilder("#!").append(String.format("%03d",type)).append(String.format("%05d",l)).toString(); 
 
      if( l !=0 ) s=new StringBuilder(s).append(content).toString();   
     
      // Short messages count toward the tile-list refresh in SendNothing; a long one resets the
      // count.
      if( l < 200) Nothings++; else Nothings=0; 
      byte[] b=s.getBytes();   
    
      if( ThrowException )
       {
       ThrowException = false;
       ConLost("Send Exception X");
       return(false);
       }
     try
         { 
         OS.write(b);
         }
      catch(IOException e)
         {
	      e.printStackTrace();
         ConLost("Send Exception 2");
         return(false);
   	   }             
      // LastSend changes only after a successful write, so failed sends do not reset the idle
      // timer.
      LastSend = System.currentTimeMillis()/1000;
      return(true);
      }
   
   
 
   
   
   public void keyTyped(KeyEvent e)
      {  
      // Enter in the message field sends the typed text.
      if( e.getKeyChar() != '\n') return;
      SendMes();
      } 
   
      public void keyPressed(KeyEvent e)
      {
      }
   
      public void keyReleased(KeyEvent e) { }

   
   /**
    * Sets NoChecks and passes the typed text straight to Tray.DrawTray.
    */
   public void WriteTray()
      {
      String s;
      NoChecks = true;
      s=  JOptionPane.showInputDialog("Tray?");
      Tray.DrawTray(s);
      this.repaint();
      } 

}
