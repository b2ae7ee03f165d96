/*
 * Checks the game rules mostly without showing a window. Bare wires a frame with a seeded random
 * source, a board, metrics, a chat box and a full tile list, and Put moves bag tiles onto squares
 * by letter. Score runs the placement check, reads TotalScore and then finalizes the play, so
 * tiles from earlier calls count as old tiles in later ones. The tray tests use a started frame,
 * because Bare builds no tray. The socket tests link two loopback sockets and compare the raw
 * framed text.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules the jobs rest on: placement and scoring, the bag, the tray, the option file, socket
 * framing, clock text, recent-connection parsing, end-of-game scoring and the sync strings.
 */
public class wwRulesTest extends wwKit
{
@TempDir Path Dir;

@AfterEach void Close() throws Exception { CloseAll(); }

/** A frame with its board, bag, metrics and chat, not shown. */
static wwJFrame Bare()
{
// The frame is never shown. Its parts are set by hand, and the board and tile list are given the
// frame before the list is filled.
wwJFrame f = new wwJFrame();
// Seed 7 makes the bag order repeatable.
f.Rand = new Random(7);
f.ChatBox = new JTextArea();
f.wwB = new wwBoard();
f.wwB.SetFrame(f);
f.wwMet = new wwMetrics(f);
f.TList = new wwTileList();
f.TList.SetFrame(f);
f.TList.InitializeList();
return f;
}

/** Puts a bag tile with letter c on square x,y, in play or as an earlier tile. */
static wwTile Put(wwJFrame f, char c, int x, int y, boolean inplay)
{
// The tests treat Location 0 as the bag and 1 as the board. The first bag tile with the wanted
// letter is taken, so the same letter can be put again until the bag has none left, and then null
// is returned.
for (wwTile t : f.TList.TileList)
   if (t.Location == 0 && t.Letter == c)
      {
      // Player 0 marks the tile as this side's. InPlay marks a tile placed this turn, which is
      // scored with its square's bonus; an earlier tile counts at face value only.
      t.Location = 1; t.X = x; t.Y = y; t.InPlay = inplay; t.Player = 0;
      return t;
      }
return null;
}

static int Score(wwJFrame f)
{
// If the placement is refused, the test fails here, before the score is read.
assertTrue(f.wwB.CheckTilePlacements(false));
int s = f.wwB.TotalScore;
// Finalizing turns this play's tiles into earlier tiles for the next Score call.
f.wwB.FinalizePlay();
return s;
}

@Test void PlacementNeedsTilesAndLetsEarlierTilesFillGaps()
{
wwJFrame f = Bare();
// An empty board has no tiles to check, so the play is refused and the score is marked invalid.
assertFalse(f.wwB.CheckTilePlacements(false));
assertFalse(f.wwB.ScoreValid);
Put(f,'C',7,7,false);
Put(f,'A',8,7,false);
Put(f,'E',6,7,true);
Put(f,'T',9,7,true);
// The word ECAT runs across squares 6 to 9. C is old even though it sits on the centre double word
// square, so nothing is doubled: 1+2+1+1 gives 5.
assertEquals(1+2+1+1,Score(f));
assertEquals(1,f.wwB.Words);
}

@Test void LetterAndWordSquaresCountForNewTilesOnly()
{
wwJFrame f = Bare();
Put(f,'Q',7,7,true);            // double word
Put(f,'I',8,7,true);
// Q (9) and I (1) include the centre double word square: (9+1)*2 gives 20.
assertEquals((9+1)*2,Score(f));
Put(f,'X',8,8,true);            // double letter
Put(f,'Z',8,9,true);
// The new word runs down from the old I: 1, then X on a double letter square 7*2, then Z 7, which
// gives 22.
assertEquals(1+7*2+7,Score(f));
Put(f,'K',9,9,true);            // triple letter
// Z is old and K is on a triple letter square: 7+6*3 gives 25.
assertEquals(7+6*3,Score(f));
// E between the earlier X and K: both count at face value, in the main word and the cross word
Put(f,'E',9,8,true);
// The words are XE across (7+1) and EK down (1+6), which gives 15 over two words.
assertEquals((1+6)+(7+1),Score(f));
assertEquals(2,f.wwB.Words);
}

@Test void WildHolesScoreNothingAndLoseTwentyChargesOncePerSquare()
{
wwJFrame f = Bare();
for (int x = 7; x <= 11; x++) Put(f,'A',x,7,true);     // double word at 7, double letter at 10, lose 20 at 11
// The A's on 7 to 11 sum to 1+1+1+2+1 = 6, since square 10 doubles its letter. The centre square
// doubles that to 12, and square 11 takes off 20, so the total is -8.
assertEquals((1+1+1+2+1)*2-20,Score(f));
Put(f,'Z',11,8,true);                                  // a wild hole
// Z sits on a hole and scores 0. Its word is the old A above it plus Z: 1+0 gives 1.
assertEquals(1,Score(f));
Put(f,'B',7,4,false);
Put(f,'C',8,3,false);                                  // earlier tile on a hole
Put(f,'D',7,3,true);                                   // lose 20, in two words
// The D on the lose-20 square makes DB down (2+4) and DC across (2+0, because C is on a hole). The
// 20 is taken off once, not once per word, so the total is -12.
assertEquals((2+4)+(2+0)-20,Score(f));
}

@Test void SevenTilesEarnTheBonusAndCrossWordsAreScored()
{
wwJFrame f = Bare();
for (int x = 4; x <= 10; x++) Put(f,'E',x,7,true);
// The letters sum to 9: seven E's at 1 point each, two of them doubled by double letter squares.
// The centre square doubles this to 18, and using all seven tiles adds the 40 bonus, for 58.
assertEquals(9*2+40,Score(f));
Put(f,'T',7,8,true);
Put(f,'S',8,8,true);                                   // double letter
// TS (1+2 with S doubled) is the new word, and the cross words are ET (1+1) and ES (1+2). That
// gives 8 points over three words.
assertEquals((1+2)+(1+1)+(1+2),Score(f));
assertEquals(3,f.wwB.Words);
}

@Test void BagHoldsNinetyFourNumberedTilesAndDrawsThemAll()
{
wwJFrame f = Bare();
Set<Integer> numbers = new HashSet<>();
int blanks = 0, es = 0;
for (wwTile t : f.TList.TileList)
   {
   numbers.add(t.Number);
   if (t.IsBlank) blanks++;
   if (t.Letter == 'E') es++;
   }
// The 94 tile numbers are all distinct, and both 1 and 94 are among them.
assertEquals(94,numbers.size());
assertTrue(numbers.contains(1) && numbers.contains(94));
assertEquals(12,blanks);
assertEquals(10,es);
assertEquals(9,f.TList.GetPointsForLetter('Q'));
// Every draw goes to player 1. All 94 tiles come out exactly once, and after that a draw from the
// empty bag returns 0.
f.MyPlayerNumber = 1;
Set<Integer> drawn = new HashSet<>();
for (int i = 0; i < 94; i++) drawn.add(f.TList.DrawLetter());
assertEquals(numbers,drawn);
assertEquals(0,f.TList.TilesInBag());
assertEquals(94,f.TList.MyLetters());
assertEquals(0,f.TList.DrawLetter());
}

@Test void BagTextRoundTripKeepsEveryTile()
{
wwJFrame f = Bare();
// One tile drawn, a blank in play at the centre, and a W owned by player 1 at 14,0 make the
// location, owner, blank and in-play fields vary across tiles.
f.TList.DrawLetter();
Put(f,'*',7,7,true);
Put(f,'W',14,0,false).Player = 1;
wwJFrame g = Bare();
g.TList.FromString(f.TList.ToString());
for (wwTile t : f.TList.TileList)
   {
   wwTile u = g.TList.FindTileByNumber(t.Number);
   // Each tile's fields are joined into one string, so a failed check shows every field at once.
   assertEquals(t.Location + " " + t.Player + " " + t.IsBlank + " " + t.InPlay + " " + t.Letter + " " + t.Points + " " + t.X + " " + t.Y,
      u.Location + " " + u.Player + " " + u.IsBlank + " " + u.InPlay + " " + u.Letter + " " + u.Points + " " + u.X + " " + u.Y);
   }
assertEquals(f.TList.ToString(),g.TList.ToString());
}

@Test void TrayFillsFromWhatIsLeftFindsSlotsAndGapsAndRebuilds() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
wwTray tr = f.Tray;
// leave two tiles in the bag and three in the tray
int kept = 2;
for (wwTile t : f.TList.TileList)
   if (t.Location == 0 && kept-- <= 0) { t.Location = 2; t.Player = 1; }
// The first four slots are cleared and their tiles handed to player 1, which leaves three tiles in
// this tray.
for (int i = 0; i < 4; i++) { f.TList.FindTileByNumber(tr.TNumber[i]).Player = 1; tr.TNumber[i] = 0; }
tr.FillTray();
assertEquals(5,f.TList.MyLetters());
assertEquals(0,f.TList.TilesInBag());
// FillTray draws the last 2 tiles, giving 3+2 = 5 with the bag empty. The new tiles fill the first
// empty slots, 0 and 1, and slots 2 and 3 stay empty.
assertTrue(tr.TNumber[0] != 0 && tr.TNumber[1] != 0 && tr.TNumber[2] == 0);
// slots and the gaps between them
java.awt.Rectangle s0 = tr.Slots[0], s1 = tr.Slots[1];
// The x value lies midway between slot 0's right edge, which its width field holds, and slot 1's
// left edge. The y value is slot 0's vertical centre.
java.awt.Point between = new java.awt.Point((s0.width+s1.x)/2,(s0.y+s0.height)/2);
assertEquals(1,tr.FindSlot(Slot(f,1)));
// A point between two slots is in no slot, but it is in gap 1, the gap before slot 1. A point
// above the slots is in no gap at all.
assertEquals(-1,tr.FindSlot(between));
assertEquals(1,tr.FindGap(between));
assertEquals(-1,tr.FindGap(new java.awt.Point(between.x,s0.y-2)));
// rebuilt from the bag: this player's tray tiles only
int[] was = tr.TNumber.clone();
java.util.Arrays.fill(tr.TNumber,0);
tr.BuildTrayFromBag();
// Only the set of tiles is compared, so the rebuilt tray may use a different slot order.
assertEquals(java.util.Arrays.stream(was).filter(n -> n != 0).sorted().boxed().toList(),
   java.util.Arrays.stream(tr.TNumber).filter(n -> n != 0).sorted().boxed().toList());
}

@Test void ShuffleMovesSpareSlotTilesIntoTheTray() throws Exception
{
wwJFrame f = Start(Dir,null);
Menu(f,"Practice Myself");
int[] t = f.Tray.TNumber;
// Moving slot 0's tile into slot 8 leaves a hole among the first seven slots. Shuffle must fill
// slots 0 to 6 and leave slots 7 and 8 empty.
t[8] = t[0];
t[0] = 0;
f.Tray.Shuffle();
for (int i = 0; i < 7; i++) assertNotEquals(0,t[i]);
assertEquals(0,t[7] + t[8]);
}

@Test void OptionTextParsesKeysValuesAndConnections()
{
wwOptionFile o = new wwOptionFile();
// The key "a" is found as "A", and its value keeps everything after the first '='. The spaces
// around key2 are trimmed but those inside its value are kept. An empty value reads as null, and
// the last line, which has no CRLF, is not read at all.
o.LoadFromString("a=b=c\r\n key2 = v \r\nEMPTY=\r\nOP_CONNECTION=Amy : 127.0.0.1 5000\r\nLAST=dropped");
assertEquals("b=c",o.GetRaw("A"));
assertEquals(" v ",o.Get("key2"));
assertNull(o.GetRaw("EMPTY"));
assertNull(o.GetRaw("LAST"));
assertEquals(1,o.ConnectionCount);
assertEquals("Amy : 127.0.0.1 5000",o.Connections[0]);
// MakeKey upper-cases the name and appends both indexes with colons, but a negative first index
// appends neither.
assertEquals("OP_HOSTIP:2:0",o.MakeKey("op_hostip",2,0));
assertEquals("X",o.MakeKey("x",-1,3));
o.PutRaw("twelve",o.OpGameMinutes);
// A value that is not a number reads as 0.
assertEquals(0,o.GetInt(o.OpGameMinutes));
}

@Test void ConnectionsKeepTheMostRecentFirstWithoutRepeats()
{
wwOptionFile o = new wwOptionFile();
for (String s : new String[] { "a","b","c","a","a" }) o.AddConnection(s);
// Adding an entry that already exists moves it to the front instead of repeating it: a, b, c, then
// a gives a c b.
assertEquals("a c b",o.Connections[0] + " " + o.Connections[1] + " " + o.Connections[2]);
assertEquals(3,o.ConnectionCount);
for (int i = 0; i < 30; i++) o.AddConnection("n" + i);
assertEquals(25,o.ConnectionCount);
assertEquals("n29",o.Connections[0]);
// Thirty more entries reach the cap of 25 and drop the oldest ones, so n29 comes first and n5
// last.
assertEquals("n5",o.Connections[24]);
}

@Test void OptionFileRoundTrip() throws Exception
{
wwOptionFile o = new wwOptionFile();
// The folder sub does not exist beforehand.
o.SetDirAndName(Dir.resolve("sub").toString(),"ww.opt");
o.PutRaw("45",o.OpGameMinutes);
o.PutRaw("T",o.OpNotes);
o.AddConnection("Zed : 127.0.0.1 4000");
o.AddConnection("Amy : 127.0.0.1 5000");
assertTrue(o.ToFile("ww.opt"));
wwOptionFile p = new wwOptionFile();
p.SetDirAndName(Dir.resolve("sub").toString(),"ww.opt");
assertTrue(p.LoadFromFile());
assertEquals(45,p.GetInt(p.OpGameMinutes));
assertEquals("T",p.GetRaw(p.OpNotes));
// The later addition comes first after the reload.
assertEquals("Amy : 127.0.0.1 5000",p.Connections[0]);
assertEquals("Zed : 127.0.0.1 4000",p.Connections[1]);
}


@Test void SocketCommandsAreFramedAndBadHeadersRefused() throws Exception
{
wwJFrame f = Bare();
try (ServerSocket ss = new ServerSocket(0); Socket out = new Socket("127.0.0.1",ss.getLocalPort()); Socket in = ss.accept())
   {
   f.Sock = out;
   // Each frame is "#!", a three-digit type, a five-digit length and then the body. "hi" takes
   // 10+2 bytes and the empty disconnect takes 10, so 22 bytes in total.
   assertTrue(f.Send(f.SC_MESSAGE,"hi",out));
   f.SimpleCommand(f.SC_DISCONNECT);
   wwSockCommand sc = new wwSockCommand(f);
   Wait(() -> { try { return in.getInputStream().available() >= 22; } catch (Exception e) { return false; } });
   InputStreamReader r = new InputStreamReader(in.getInputStream());
   assertEquals(wwSockCommand.RECEIVE_DONE,sc.Receive(r));
   assertEquals(1,sc.CommandType);
   assertEquals("hi",sc.Command);
   assertEquals(wwSockCommand.RECEIVE_DONE,sc.Receive(r));
   assertEquals(3,sc.CommandType);
   }
// Each frame breaks one rule: the first mark, the second mark, a type that is not a number, type
// 000, a minus sign in the length, and a length of 5 when only 2 bytes follow.
for (String bad : new String[] { "X!00100002hi","#X00100002hi","#!abc00002hi","#!00000002hi","#!001-0002hi","#!00100005hi" })
   assertEquals(wwSockCommand.RECEIVE_ERROR,new wwSockCommand(f).Receive(
      new InputStreamReader(new ByteArrayInputStream(bad.getBytes()))),bad);
}

@Test void ClockTextShowsMinutesAndSeconds()
{
wwMetrics m = Bare().wwMet;
int[] secs = { 605,59,-75 };
// Seconds always show two digits, and a negative time keeps its sign: -75 seconds shows as -1:15.
String[] text = { "10:05","0:59","-1:15" };
for (int i = 0; i < 3; i++)
   {
   m.TimeLeft[0] = secs[i];
   assertEquals(text[i],m.MakeTime(0));
   }
}

@Test void SelectLeavesTheFieldsWhenAConnectionLacksAPort()
{
wwDlg d = new wwDlg();
d.wwOpt = new wwOptionFile();
// The three entries have no " : " separator, no port, and a trailing space after the IP. Index 3
// is past all three entries.
String[] lines = { "NoColon 127.0.0.1 4000","Bob : 127.0.0.1","Bob : 127.0.0.1 " };
for (String s : lines) d.wwOpt.AddConnection(s);
d.LBox = new JList<>(d.wwOpt.Connections);
d.GuestIP = new JTextField("ip");
d.GuestPort = new JTextField("port");
for (int i = 0; i < 4; i++)
   {
   d.LBox.setSelectedIndex(i);
   d.Select();
   assertEquals("ip port",d.GuestIP.getText() + " " + d.GuestPort.getText());
   }
}

@Test void GameEndsOnlyWithAnEmptyBagAndSettlesBothTrays()
{
wwJFrame f = Bare();
// K and J move to player 1's tray, worth 6 and 8 points.
wwTile k = Put(f,'K',0,0,false), j = Put(f,'J',0,0,false);
k.Location = j.Location = 2;
k.Player = j.Player = 1;
// my tray is empty, but the bag is not
assertFalse(f.IsGameOver(false));
Put(f,'Q',0,0,false).Location = 2;
// Every tile left in the bag is moved to 14,14 on the board, which empties the bag while both
// trays still hold tiles.
for (wwTile t : f.TList.TileList)
   if (t.Location == 0) { t.Location = 1; t.X = 14; t.Y = 14; }
assertFalse(f.IsGameOver(false));
// forced, as when the opponent's end of game arrives: each tray's points go to the other side
assertTrue(f.IsGameOver(true));
// K 6 plus J 8 goes to player 0, and Q's 9 goes to player 1.
assertEquals(6+8,f.wwMet.Score[0]);
assertEquals(9,f.wwMet.Score[1]);
assertEquals(f.GAME_OVER,f.Status);
assertTrue(f.ClockPaused);
}

@Test void ClockAndScoreSyncStrings() throws Exception
{
wwJFrame f = Bare();
try (ServerSocket ss = new ServerSocket(0); Socket out = new Socket("127.0.0.1",ss.getLocalPort()); Socket in = ss.accept())
   {
   f.Sock = out;
   f.Connected = true;
   f.wwMet.TimeLeft[0] = 1800;
   f.wwMet.TimeLeft[1] = 95;
   f.wwMet.Score[0] = 123;
   f.wwMet.Score[1] = 7;
   f.SyncTimes();
   f.SyncScores();
   // The clocks go as type 010 with length 10: 01800 and 00095. The scores go as type 006: 00123
   // and 00007.
   assertEquals("#!01000010" + "0180000095" + "#!00600010" + "0012300007",new String(in.getInputStream().readNBytes(40)));
   }
wwJFrame g = Bare();
g.Connected = true;
g.Sock = new Socket();
g.AcceptSyncTimes("0060000095");
assertEquals(1800,g.wwMet.TimeLeft[0]);       // only a guest takes the host's clocks
g.Guest = true;
g.AcceptSyncTimes("0060000095");
// A five-character string is too short to hold both fields, so the clocks keep 600 and 95 from the
// line before.
g.AcceptSyncTimes("01800");
assertEquals(600,g.wwMet.TimeLeft[0]);
assertEquals(95,g.wwMet.TimeLeft[1]);
// Scores are read with the same two five-digit fields.
g.AcceptSyncScores("0012300007");
assertEquals(123,g.wwMet.Score[0]);
assertEquals(7,g.wwMet.Score[1]);
}
}
