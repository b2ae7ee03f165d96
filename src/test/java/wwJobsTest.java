/*
 * Drives one started program per test through its real menus, buttons and mouse drags, using the
 * wwKit helpers, then checks the frame's fields, chat text and message boxes. Each test starts a
 * fresh frame in its own temporary folder, and CloseAll runs after each one so no frame, socket or
 * clock carries into the next test. Tests of opened pages read the lines of the log named by
 * WW_BROWSER_LOG. That log is deleted before every test, so only pages opened by the current test
 * can match.
 */
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The jobs of one player alone: start, practice, tiles, plays, tray buttons, options, about,
 * connection setup, lookups, clock and web links, each through the started program.
 */
public class wwJobsTest extends wwKit
{
/**
 * Each test gets an empty folder of its own, so a ww.opt written by one test never feeds another.
 */
@TempDir Path Dir;

/**
 * CloseAll stops hosting, disconnects and disposes each frame without the process exit that a real
 * window close brings.
 */
@AfterEach void Close() throws Exception { CloseAll(); }

static Path Log = Path.of(System.getenv().getOrDefault("WW_BROWSER_LOG","/tmp/ww-stubs/browser.log"));

/**
 * Clearing the log here means WaitBrowsed can only find pages opened during this test.
 */
@BeforeEach void ClearLog() throws Exception { Files.deleteIfExists(Log); }

/**
 * A log that does not exist yet reads as no pages opened, not as an error.
 */
static List<String> Browsed() throws Exception { return Files.exists(Log) ? Files.readAllLines(Log) : List.of(); }

/**
 * A read failure counts as not yet seen, so the check is retried until Wait's 20 seconds run out.
 */
static void WaitBrowsed(String url) throws Exception { Wait(() -> { try { return Browsed().contains(url); } catch (Exception e) { return false; } }); }

@Test void StartShowsTheWindowAndReadsTheOptions() throws Exception
{
// The option text uses CRLF line ends, the same as the option file's own format.
wwJFrame f = Start(Dir,"OP_GAMEMINUTES=12\r\nOP_ALLOWDICTS=T\r\n");
List<String> menus = Kids(f.getJMenuBar(),JMenu.class).stream().map(JMenu::getText).toList();
// Bar order matters: WebLinksOpenTheirPages fetches this menu as getMenu(4).
assertEquals(List.of("Options","Connections","Start Play","Exceptions / Errors","Web Links"),menus);
for (String b : new String[] { "Shuffle","Return Tiles","Trade Tiles","Play","Pass","Send","Lookup","Show Pages" })
   assertTrue(Find(f.PP,b).isShowing(),b);
// The board is 15 by 15, and its centre square 7,7 is a double word square.
assertEquals(15,f.wwB.Squares.length);
assertEquals(wwBoard.DOUBLE_WORD,f.wwB.Grid[7][7]);
assertTrue(f.ChatPane.isShowing() && f.MesField.isShowing() && f.wwMet.HostTx.isShowing());
// the notes entry is missing and the dictionaries entry present
assertFalse(f.Notes);
assertTrue(f.AllowDicts);
}

@Test void PracticeDealsSevenAndRunsTheClock() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
assertEquals(87,f.TList.TilesInBag());
assertEquals(7,f.TList.MyLetters());
// With no game-minutes option the clock starts at 30 minutes. Only player 0's clock runs in
// practice, so slot 1 stays at 1800 seconds.
assertEquals(30*60,f.wwMet.TimeLeft[0]);
Wait(() -> f.wwMet.TimeLeft[0] < 30*60);
assertEquals(30*60,f.wwMet.TimeLeft[1]);
}

@Test void TilesDragBetweenTrayAndBoard() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
// The dealt order is kept to check the shift inside the tray later.
int[] was = f.Tray.TNumber.clone();
// Place takes the first filled slot, which here is slot 0, so slot 0 must be empty afterwards.
wwTile a = Place(f,6,7);
assertEquals(wwTile.CST_ON_BOARD,a.Location);
assertTrue(a.InPlay && a.X == 6 && a.Y == 7);
assertEquals(0,f.Tray.TNumber[0]);
// A drag from one board square to another moves the same tile, so its X goes from 6 to 7.
Drag(f,Square(f,6,7),Square(f,7,7));
assertEquals(7,a.X);
wwTile b = Place(f,8,7);
Wait(() -> f.PlayScore.getText().contains("Words: 1"));
// Both tiles form one word that covers the double word square at 7,7, so the expected score is
// twice their points. For example, tiles worth 1 and 3 give 8.
int points = 2*(a.Points+b.Points);
assertTrue(f.PlayScore.getText().contains("Points: " + points + "   Words: 1   Tile Points Multiplier:"),f.PlayScore.getText());
// within the tray: slot 2 onto slot 3 shifts the rest right into the spare slot
Drag(f,Slot(f,2),Slot(f,3));
// Slots 0 and 1 are empty after the two placements. The tile from slot 2 lands in slot 3, the
// tiles from slots 3 to 6 move to slots 4 to 7, and slot 8 stays empty.
assertArrayEquals(new int[] { 0,0,0,was[2],was[3],was[4],was[5],was[6],0 },f.Tray.TNumber);
// from the board back into the tray
Drag(f,Square(f,8,7),Slot(f,0));
assertEquals(wwTile.CST_IN_TRAY,b.Location);
// Slot 0 was empty, so b drops straight into it.
assertEquals(b.Number,f.Tray.TNumber[0]);
}

@Test void PlayRefusesBadPlacementsAndMakesGoodOnes() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
// The three cases are a lone tile away from the centre, two tiles on a diagonal, and two tiles in
// a row with 8,7 left empty. The entries of why follow the same order.
int[][][] bad = { { {3,3} }, { {7,7},{8,8} }, { {7,7},{9,7} } };
String[] why = { "First play must cover center square.","Letters are not in a vertical or horizontal line.",
   "Uncovered squares within your play." };
for (int i = 0; i < bad.length; i++)
   {
   for (int[] s : bad[i]) Place(f,s[0],s[1]);
   Click(f.PP,"Play");
   assertEquals(why[i],Answer("OK"));
   // Returning the tiles gives the next case a full tray and an empty board.
   Click(f.PP,"Return Tiles");
   }
Place(f,7,7);
Place(f,8,7);
Click(f.PP,"Play");
// TotalScore is read after Play computes it, because the confirm button's label carries this
// number.
int n = f.wwB.TotalScore;
assertNotNull(Find(f.PP,"Think More"));
Click(f.PP,"Make " + n + " Point Play");
assertEquals(n,f.wwMet.Score[0]);
assertFalse(f.TList.FindTileByXY(7,7).InPlay);
assertEquals(7,f.TList.MyLetters());
// After the play the tray refills to 7 by drawing 2 tiles, so the bag goes from 87 to 85.
assertEquals(85,f.TList.TilesInBag());
// Square 2,2 touches no tile already on the board.
Place(f,2,2);
Click(f.PP,"Play");
assertEquals("Your play does not attach to tiles on the board.",Answer("OK"));
}

@Test void TrayButtonsShuffleReturnAndTradeOnce() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
// A fixed seed makes the shuffle repeatable, so the order is expected to change for this seed.
f.Rand = new Random(3);
int[] was = f.Tray.TNumber.clone();
Click(f.PP,"Shuffle");
int[] now = f.Tray.TNumber.clone();
assertFalse(Arrays.equals(was,now));
// Once both arrays are sorted they must be equal, which shows the shuffle only reordered the same
// tiles.
Arrays.sort(was);
Arrays.sort(now);
assertArrayEquals(was,now);
wwTile t = Place(f,7,7);
Click(f.PP,"Return Tiles");
assertEquals(wwTile.CST_IN_TRAY,t.Location);
assertEquals(7,f.TList.MyLetters());
int[] before = f.Tray.TNumber.clone();
// A trade swaps the tray for fresh tiles and returns the old ones to the bag, so the tray and bag
// counts stay the same.
Click(f.PP,"Trade Tiles");
assertFalse(Arrays.equals(before,f.Tray.TNumber));
assertEquals(7,f.TList.MyLetters());
assertEquals(87,f.TList.TilesInBag());
Click(f.PP,"Trade Tiles");
assertEquals("You have already traded this turn.",Answer("OK"));
}

@Test void PassIsRefusedInPractice() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
Click(f.PP,"Pass");
assertEquals("A Pass is not allowed in Practice mode.",Answer("OK"));
}

@Test void GameOptionsKeepOnOkAndDropOnCancel() throws Exception
{
wwJFrame f = Start(Dir,null);
// The first round sets 12 minutes and confirms with OK. The second round sets 40 minutes and
// cancels, so after both rounds the kept value must still be 12.
String[] minutes = { "12","40" };
String[] button = { "OK","Cancel" };
for (int i = 0; i < 2; i++)
   {
   Menu(f,"Game Play / Misc.");
   JDialog d = WaitDialog("Game Options");
   List<JCheckBox> cb = Kids(d.getContentPane(),JCheckBox.class);
   String m = minutes[i];
   SwingUtilities.invokeAndWait(() -> {
      Kids(d.getContentPane(),JTextField.class).get(0).setText(m);
      // Both boxes are flipped in each round. The same flag values are then expected after OK and
      // after Cancel, which shows Cancel dropped its flips.
      cb.get(0).setSelected(!cb.get(0).isSelected());
      cb.get(1).setSelected(!cb.get(1).isSelected());
      });
   Click(d,button[i]);
   Wait(() -> !d.isShowing());
   assertEquals("12",f.wwOpt.GetRaw(f.wwOpt.OpGameMinutes));
   assertFalse(f.Notes);
   assertTrue(f.AllowDicts);
   }
// The notes option reads as null, the same as an empty or missing value does.
assertNull(f.wwOpt.GetRaw(f.wwOpt.OpNotes));
Menu(f,"Practice Myself");
// The kept 12 minutes becomes the practice clock: 12*60 gives 720 seconds.
assertEquals(12*60,f.wwMet.TimeLeft[0]);
}

@Test void AboutShowsTheVersion() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"About");
assertTrue(Answer("OK").contains(" 3.08 Uploaded 3/22/26"));
}

@Test void HostingRefusesABadPortAndReportsAPortInUse() throws Exception
{
wwJFrame f = Start(Dir,null);
// When no IP is given, Connect fills only the hosting port field, and "x13" is not a number.
Connect(f,"Alice","Open Hosting Port",null,"x13");
WaitChat(f,"WW : Hosting Port incorrectly specified -- see Port");
assertNull(f.Server);
// Port 0 lets the system pick a free port. Holding that socket open makes the program's own bind
// to the same port fail.
try (ServerSocket busy = new ServerSocket(0))
   {
   Connect(f,"Alice","Open Hosting Port",null,Integer.toString(busy.getLocalPort()));
   WaitChat(f,"WW : Failed to create Host Socket for port " + busy.getLocalPort());
   }
assertNull(f.Server);
// FreePort closes its socket before returning, so nothing is listening on that port and the
// connect is refused.
Connect(f,"Bob","Connect to Host","127.0.0.1",Integer.toString(FreePort()));
WaitChat(f,"WW : Unable to connect to Host as specified IP: 127.0.0.1");
assertFalse(f.Connected);
}

@Test void ConnectionDialogHelpers() throws Exception
{
wwJFrame f = Start(Dir,"OP_CONNECTION=Amy : 127.0.0.1 5000\r\nOP_CONNECTION=Zed : 127.0.0.1 4000\r\n");
Menu(f,"Make A Connection");
JDialog d = WaitDialog("Connection Settings");
List<JTextField> tf = Kids(d.getContentPane(),JTextField.class);
// Both the hosting port field and the guest port field show 13040 when the options hold no port.
assertEquals("13040",tf.get(3).getText());
assertEquals("13040",tf.get(6).getText());
JList<?> list = Kids(d.getContentPane(),JList.class).get(0);
assertEquals("Amy : 127.0.0.1 5000",list.getModel().getElementAt(0));
// Select copies the chosen entry's IP and port into guest fields 5 and 6. The name typed into
// field 0 is used by the instructions.
SwingUtilities.invokeAndWait(() -> { list.setSelectedIndex(1); tf.get(0).setText("Alice"); });
Click(d,"Select");
assertEquals("127.0.0.1",tf.get(5).getText());
assertEquals("4000",tf.get(6).getText());
Click(d,"Create Guest Instructions");
String clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
// The instructions go to the system clipboard. They name the host and carry the address from field
// 1 together with the hosting port.
assertTrue(clip.contains("against Host Alice") && clip.contains("Connection 1:  IP Address: " + tf.get(1).getText() + "  Port: 13040"),clip);
Click(d,"Explain Port Forwarding");
assertTrue(Answer("OK").contains("That's what Port Forwarding provides."));
Click(d,"What's My Public IP?");
WaitBrowsed("https://whatismyipaddress.com/");
Click(d,"Cancel");
Wait(() -> !d.isShowing());
// Cancel leaves the program neither hosting nor connected.
assertNull(f.Server);
assertFalse(f.Connected);
}

@Test void LookupGivesTheThreeVerdicts() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
Type(f,"cat");
Click(f.PP,"Lookup");
// Each lookup appends one line for the search and then one verdict line per dictionary.
WaitChat(f,"WW : Searched for cat\nM/Webster : Valid\nDictionary.com : Valid\nCambridge : Valid");
Type(f,"noun");                                     // a listed keyword
Click(f.PP,"Lookup");
WaitChat(f,"WW : Searched for noun\nM/Webster : Valid\nDictionary.com : Valid\nCambridge : Valid");
// A word that no dictionary holds gets "not found" from all three.
Type(f,"qzxv");
Click(f.PP,"Lookup");
WaitChat(f,"WW : Searched for qzxv\nM/Webster : not found\nDictionary.com : not found\nCambridge : not found");
int n = Chat(f).length();
// An empty field starts no lookup, so the chat length is unchanged after half a second.
Type(f,"");
Click(f.PP,"Lookup");
Thread.sleep(500);
assertEquals(n,Chat(f).length());
}

@Test void ShowPagesOpensTheThreePages() throws Exception
{
wwJFrame f = Start(Dir,null);
// The stars and spaces are removed before the word goes into each page address, so "c*a t" becomes
// cat.
Type(f,"c*a t");
Click(f.PP,"Show Pages");
WaitBrowsed("https://dictionary.cambridge.org/us/dictionary/english/cat");
WaitBrowsed("https://merriam-webster.com/dictionary/cat");
WaitBrowsed("https://www.dictionary.com/browse/cat");
}

@Test void ClockPausesAndRestarts() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
Menu(f,"Pause Clock");
assertTrue(f.ClockPaused);
int t = f.wwMet.TimeLeft[0];
// Over 2.1 seconds a running clock would lose at least one second, so an unchanged value shows the
// clock is paused.
Thread.sleep(2100);
assertEquals(t,f.wwMet.TimeLeft[0]);
Menu(f,"Restart Clock");
Wait(() -> f.wwMet.TimeLeft[0] < t);
}

@Test void WebLinksOpenTheirPages() throws Exception
{
wwJFrame f = Start(Dir,null);
// The links are listed in menu order. Each click must log its own page before the next item is
// clicked.
String[] links = { "http://wordgame.example/gameplay.html","http://wordgame.example/challenges.html",
   "http://wordgame.example/issues.html","http://wordgame.example/","http://wordgame.example/down.html",
   "http://publisher.example/","http://publisher.example/down.html" };
JMenu web = f.getJMenuBar().getMenu(4);
assertEquals("Web Links",web.getText());
List<JMenuItem> items = Kids(web.getPopupMenu(),JMenuItem.class);
assertEquals(links.length,items.size());
for (int i = 0; i < links.length; i++)
   {
   // Click acts on the first item found with that label.
   Click(web.getPopupMenu(),items.get(i).getText());
   WaitBrowsed(links[i]);
   }
}
}
