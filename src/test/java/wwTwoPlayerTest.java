/*
 * Joins two started frames in one JVM through Pair: host Alice on a free port and a guest in its
 * own folder. Begin then lets the host start a game and reports which side moves first by MY_MOVE.
 * Each exchange between the two sides runs over the socket while the test thread continues, so
 * every check on the far side waits on its chat, status, scores or tile list. Only the closing
 * test starts a second JVM, because a real window close ends the process.
 */
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The jobs of two players: two started programs in one JVM, the host's and the guest's, joined
 * over loopback through their connection dialogs.
 */
public class wwTwoPlayerTest extends wwKit
{
@TempDir Path Dir;

@AfterEach void Close() throws Exception { CloseAll(); }

@Test void ConnectingShowsNamesAndRefusesASecondGuest() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame h = p[0], g = p[1];
WaitChat(h,"WW : Guest Connected.");
WaitChat(g,"WW : Connected to Host.");
Wait(() -> "Alice".equals(h.wwMet.HostTx.getText()) && "Bob".equals(h.wwMet.GuestTx.getText())
   && "Alice".equals(g.wwMet.HostTx.getText()) && "Bob".equals(g.wwMet.GuestTx.getText()));
// The guest records the host's name, address and port as its one recent connection.
Wait(() -> g.wwOpt.ConnectionCount == 1);
assertEquals("Alice : 127.0.0.1 " + h.HostPort,g.wwOpt.Connections[0]);
// A third program in its own folder tries the host's port while Bob is connected. The host refuses
// it and both ends report this, and Bob stays connected.
wwJFrame t = Start(Dir.resolve("third"),null);
Connect(t,"Carol","Connect to Host","127.0.0.1",h.HostPort);
WaitChat(t,"WW : Host Alice is currently connected to a guest.");
Wait(() -> !t.Connected);
WaitChat(h,"WW : A Guest Connection attempt was refused.");
assertTrue(h.Connected && g.Connected);
assertEquals("Bob",h.OpName);
}

@Test void StartDealsFromOneBagAndSyncsClocksAndDictionaries() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame h = p[0], g = p[1];
// These are set on the host only. The 5 minutes (300 seconds) and the dictionary flag must reach
// the guest through sync.
h.wwOpt.PutRaw("5",h.wwOpt.OpGameMinutes);
h.AllowDicts = true;
wwJFrame[] mo = Begin(h,g);
assertEquals(mo[1].OPPONENTS_MOVE,mo[1].Status);
Wait(() -> g.wwMet.TimeLeft[1] <= 300 && g.AllowDicts);
for (wwJFrame f : p)
   {
   assertEquals(7,f.TList.MyLetters());
   assertEquals(7,f.TList.OpponentLetters());
   // Seven tiles for each side from 94 leaves 80, and both sides must agree on that count.
   assertEquals(80,f.TList.TilesInBag());
   assertEquals(0,f.wwMet.Score[0] + f.wwMet.Score[1]);
   // The clock may have run for up to 10 seconds since the start.
   assertTrue(f.wwMet.TimeLeft[0] <= 300 && f.wwMet.TimeLeft[0] > 290);
   }
// The host's tray tiles are player 0's in the guest's list, so both sides number the host as
// player 0.
for (int n : h.Tray.TNumber)
   if (n != 0) assertEquals(0,g.TList.FindTileByNumber(n).Player);
}

@Test void AcceptedPlayScoresOnBothSidesAndPassesTheTurn() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame[] mo = Begin(p[0],p[1]);
wwJFrame m = mo[0], o = mo[1];
int n = Play(m,7,7,8,7);
// The mover waits in review while the other side decides.
assertEquals(m.OPPONENT_REVIEW,m.Status);
Wait(() -> o.BSuccess != null);
assertNotNull(Find(o.PP,"Challenge This Play"));
Click(o.PP,"Accept " + n + " Point Play");
Wait(() -> m.Status == m.OPPONENTS_MOVE && o.Status == o.MY_MOVE);
int me = m.MyPlayerNumber;
// Scores are indexed by player number and must agree on both sides.
assertEquals(n,m.wwMet.Score[me]);
assertEquals(n,o.wwMet.Score[me]);
assertEquals(7,m.TList.MyLetters());
assertFalse(o.TList.FindTileByXY(8,7).InPlay);
}

@Test void ChallengeSucceededReturnsThePlayAndFailedLetsItStand() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame[] mo = Begin(p[0],p[1]);
wwJFrame a = mo[0], b = mo[1];
Play(a,7,7,8,7);
Wait(() -> b.BSuccess != null);
Click(b.PP,"Challenge This Play");
Wait(() -> a.Status == a.CHALLENGE && b.Status == b.CHALLENGE);
WaitChat(a,"WW : Challenge Launched");
Click(b.PP,"Challenge Succeeded");
// An upheld challenge takes the tiles off both boards and returns them to the mover's tray of 7,
// and the turn passes to the challenger.
Wait(() -> a.Status == a.OPPONENTS_MOVE && b.Status == b.MY_MOVE && b.TList.FindTileByXY(7,7) == null);
assertNull(a.TList.FindTileByXY(7,7));
assertEquals(7,a.TList.MyLetters());
WaitChat(a,"WW : Challenge upheld. Player lost their turn.");
int n = Play(b,7,7,8,7);
Wait(() -> a.BSuccess != null);
Click(a.PP,"Challenge This Play");
Wait(() -> b.Status == b.CHALLENGE);
Click(a.PP,"Challenge Failed");
int me = b.MyPlayerNumber;
// A failed challenge lets the play stand and costs the challenger the turn, so b moves again.
Wait(() -> b.Status == b.MY_MOVE && a.Status == a.OPPONENTS_MOVE && b.wwMet.Score[me] == n);
assertEquals(n,a.wwMet.Score[me]);
assertFalse(b.TList.FindTileByXY(7,7).InPlay);
Wait(() -> a.TList.FindTileByXY(8,7) != null && !a.TList.FindTileByXY(8,7).InPlay);
}

@Test void TradeAndPassAgainstAnOpponent() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame[] mo = Begin(p[0],p[1]);
wwJFrame m = mo[0], o = mo[1];
Click(o.PP,"Trade Tiles");
// Only the side to move may trade.
assertEquals("You can only trade tiles when it is your turn.",Answer("OK"));
Click(m.PP,"Trade Tiles");
WaitChat(o,"WW : Opponent traded tiles.");
Click(m.PP,"Pass");
assertEquals("Do you really want to Pass?",Answer("Yes"));
WaitChat(o,"WW : Your opponent passed");
Wait(() -> o.Status == o.MY_MOVE);
assertEquals(m.OPPONENTS_MOVE,m.Status);
// Both tile lists give the same text, so the trade and the pass kept the two bags in step.
assertEquals(m.TList.ToString(),o.TList.ToString());
}

@Test void ChatReachesBothSides() throws Exception
{
wwJFrame[] p = Pair(Dir,"Alexandria");
wwJFrame h = p[0], g = p[1];
Type(g,"hello");
// A typed newline in the message field sends the message and clears the field, the same as Send.
SwingUtilities.invokeAndWait(() -> g.MesField.dispatchEvent(
   new KeyEvent(g.MesField,KeyEvent.KEY_TYPED,System.currentTimeMillis(),0,KeyEvent.VK_UNDEFINED,'\n')));
// The chat shows the first eight characters of the name.
WaitChat(g,"Alexandr : hello");
WaitChat(h,"Alexandr : hello");
assertEquals("",g.MesField.getText());
Type(h,"hi");
Click(h.PP,"Send");
WaitChat(g,"Alice : hi");
int n = Chat(h).length();
Click(h.PP,"Send");
// A second Send with the field now empty adds nothing to the chat.
assertEquals(n,Chat(h).length());
}

@Test void DictionariesNeedTheHostsLeaveAgainstAnOpponent() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame h = p[0], g = p[1];
Type(h,"cat");
Type(g,"cat");
for (String b : new String[] { "Lookup","Show Pages" })
   {
   Click(h.PP,b);
   // Before the host allows them, both tools are refused while connected.
   assertTrue(Answer("OK").startsWith("Access to dictionary tools when playing an opponent"));
   }
h.AllowDicts = true;
Begin(h,g);
Wait(() -> g.AllowDicts);
Click(g.PP,"Lookup");
WaitChat(h,"WW : Searched for cat\nM/Webster : Valid\nDictionary.com : Valid\nCambridge : Valid");
Click(g.PP,"Show Pages");
WaitChat(h,"WW : Your opponent pushed Show Pages for cat");
// The guest's Lookup appears in the host's chat. Show Pages is only announced, so there is still
// one search.
assertEquals(1,Chat(h).split("Searched for").length - 1);
}

@Test void ClockRunsForTheMoverAndPausesOnBothSides() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame h = p[0], g = p[1];
wwJFrame[] mo = Begin(h,g);
int i = mo[0].MyPlayerNumber;
Wait(() -> g.wwMet.TimeLeft[i] < 1799 && h.wwMet.TimeLeft[i] < 1799);
// Only the mover's clock runs, on both sides, and the other stays at 1800.
assertEquals(1800,h.wwMet.TimeLeft[1-i]);
Menu(h,"Pause Clock");
WaitChat(g,"WW : Opponent Paused Clock");
assertTrue(g.ClockPaused && h.ClockPaused);
Menu(h,"Restart Clock");
WaitChat(g,"WW : Opponent Restarted Clock");
assertFalse(g.ClockPaused || h.ClockPaused);
}

@Test void ResetGoesBackToBeforeMyLastPlay() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame[] mo = Begin(p[0],p[1]);
wwJFrame m = mo[0], o = mo[1];
int n = Play(m,7,7,8,7);
Wait(() -> o.BSuccess != null);
Click(o.PP,"Accept " + n + " Point Play");
// The bag goes from 80 to 78 once the mover's tray refills after the 2-tile play.
Wait(() -> o.Status == o.MY_MOVE && m.TList.TilesInBag() == 78);
Menu(m,"Reset Game Board To My Last Play");
Wait(() -> o.Status == o.OPPONENTS_MOVE && o.wwMet.Score[m.MyPlayerNumber] == 0 && o.TList.TilesInBag() == 80);
assertEquals(m.MY_MOVE,m.Status);
for (wwJFrame f : mo)
   {
   assertEquals(0,f.wwMet.Score[0] + f.wwMet.Score[1]);
   assertTrue(f.TList.FindTileByXY(7,7).InPlay);
   }
assertEquals(7,o.TList.MyLetters());
// The reset puts both sides back to before the play: the two tiles are on the board in play again,
// the mover holds 5 tiles and the bag holds 80.
assertEquals(5,m.TList.MyLetters());
}

@Test void DisconnectReconnectAndCloseHosting() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame h = p[0], g = p[1];
Menu(g,"Disconnect Opponent");
WaitChat(g,"WW : Your have disconnected from your opponent.");
WaitChat(h,"WW : Your opponent has disconnected.");
Wait(() -> !h.Connected && !g.Connected);
Thread.sleep(500);
Menu(g,"Reconnect To Disconnected Host");
WaitChat(g,"WW : Reconnected to Host.");
WaitChat(h,"WW : Guest has reconnected.");
assertTrue(h.Connected && g.Connected);
wwJFrame[] mo = Begin(h,g);
Play(mo[0],7,7,8,7);
Wait(() -> mo[1].BSuccess != null);
// the mover closes its window, as windowClosing does: the notice, then the disconnect
SwingUtilities.invokeAndWait(() -> { mo[0].SimpleCommand(mo[0].SC_DISCONNECT); mo[0].OpponentDisconnect(true); });
Wait(() -> !mo[1].Connected && mo[1].BSuccess == null);
// Losing the connection also removes the pending review and its Challenge button.
assertNull(Find(mo[1].PP,"Challenge This Play"));
Menu(h,"Close Hosting Port");
WaitChat(h,"WW: Hosting Terminated");
// Once hosting is closed, nothing listens on the port.
assertThrows(IOException.class,() -> new Socket("127.0.0.1",Integer.parseInt(h.HostPort)).close());
}

@Test void SilentOpponentIsReportedLost() throws Exception
{
wwJFrame h = Host(Dir);
// This raw socket never sends anything. Within 150 seconds the host must report the connection
// lost in a box and in the chat, and drop Connected.
try (Socket silent = new Socket("127.0.0.1",Integer.parseInt(h.HostPort)))
   {
   Wait(() -> h.Connected);
   Wait(() -> Showing(null) != null,150);
   assertTrue(Answer("OK").startsWith("Connection Lost"));
   assertTrue(Chat(h).contains("WW : Connection Lost"));
   assertFalse(h.Connected);
   }
}

@Test void GameOverSettlesTrayPoints() throws Exception
{
wwJFrame[] p = Pair(Dir,"Bob");
wwJFrame[] mo = Begin(p[0],p[1]);
wwJFrame m = mo[0], o = mo[1];
// the bag is emptied into the opponent's tray, so the mover's seven tiles end the game
for (wwTile t : m.TList.TileList)
   if (t.Location == 0) { t.Location = 2; t.Player = o.MyPlayerNumber; }
// Seven tiles across row 7 cover the centre and end the game, since the bag is empty.
int n = Play(m,4,7,5,7,6,7,7,7,8,7,9,7,10,7);
Wait(() -> o.BSuccess != null);
Click(o.PP,"Accept " + n + " Point Play");
WaitChat(m,"WW : Game Over");
WaitChat(o,"WW : Game Over");
Wait(() -> o.Status == o.GAME_OVER && m.Status == m.GAME_OVER);
// Both sides must agree on the settled scores and have their clocks stopped.
int total = n + 3*m.TList.TrayPoints(o.MyPlayerNumber);
for (wwJFrame f : mo)
   {
   assertEquals(total,f.wwMet.Score[m.MyPlayerNumber]);
   assertEquals(0,f.wwMet.Score[o.MyPlayerNumber]);
   assertTrue(f.ClockPaused);
   }
}

@Test void ClosingTellsTheOpponentAndSavesTheOptions() throws Exception
{
wwJFrame h = Host(Dir.resolve("host"));
String port = h.HostPort;
Path gd = Files.createDirectories(Dir.resolve("guest"));
// The child runs the same java with the same classpath, and gets the host-file and trust-store
// properties when they are set.
List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"),"bin","java").toString(),
   "-cp",System.getProperty("java.class.path")));
for (String k : new String[] { "jdk.net.hosts.file","javax.net.ssl.trustStore","javax.net.ssl.trustStorePassword" })
   if (System.getProperty(k) != null) cmd.add("-D" + k + "=" + System.getProperty(k));
cmd.add("wwCloseRun");
cmd.add(port);
// Running in the guest folder makes the child's ww.opt land there, and its output is discarded.
Process pr = new ProcessBuilder(cmd).directory(gd.toFile()).redirectErrorStream(true)
   .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
try
   {
   assertTrue(pr.waitFor(60,TimeUnit.SECONDS));
   // Exit value 0 shows the program exited on its own, because wwCloseRun exits with 3 if it is
   // still alive after 30 seconds.
   assertEquals(0,pr.exitValue());
   }
finally { pr.destroyForcibly(); }
WaitChat(h,"WW : Your opponent has disconnected.");
// The saved options keep the host connection and the player name, each ending in CRLF.
String opt = Files.readString(gd.resolve("ww.opt"));
assertTrue(opt.contains("OP_CONNECTION=Alice : 127.0.0.1 " + port + "\r\n"),opt);
assertTrue(opt.contains("OP_PLAYERNAME=Carol\r\n"),opt);
}
}
