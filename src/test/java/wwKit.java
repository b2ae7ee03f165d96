import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Test helpers: frames started by wwMain, clicks on the real buttons and menu items, tile drags as
 * mouse events, modal dialogs answered from the test thread, and two frames joined over loopback.
 */
public class wwKit
{
static List<wwJFrame> Frames = new ArrayList<>();

/** Starts the program as wwMain does, with dir as its working folder and opt as its ww.opt. */
static wwJFrame Start(Path dir, String opt) throws Exception
{
Files.createDirectories(dir);
if (opt != null) Files.writeString(dir.resolve("ww.opt"),opt);
System.setProperty("user.dir",dir.toString());
SwingUtilities.invokeAndWait(() -> wwMain.main(new String[0]));
wwJFrame f = null;
for (Frame fr : Frame.getFrames())
   if (fr instanceof wwJFrame && fr.isShowing() && !Frames.contains(fr)) f = (wwJFrame) fr;
Frames.add(f);
wwJFrame g = f;
Wait(() -> g.BPlay != null && g.wwMet.HostTx != null);
return f;
}

/** Hides every dialog, then stops and closes every frame, without the exit that closing does. */
static void CloseAll() throws Exception
{
for (Window w : Window.getWindows())
   if (w instanceof JDialog) SwingUtilities.invokeAndWait(() -> w.setVisible(false));
for (wwJFrame f : Frames)
   SwingUtilities.invokeAndWait(() -> { f.wwTk.Kill(); f.StopHosting(false); f.Disconnect(); f.dispose(); });
Frames.clear();
}

static void Wait(BooleanSupplier ok) throws Exception { Wait(ok,20); }

static void Wait(BooleanSupplier ok, int seconds) throws Exception
{
long end = System.currentTimeMillis()+seconds*1000L;
while (!ok.getAsBoolean())
   {
   if (System.currentTimeMillis() > end) fail("timed out");
   Thread.sleep(50);
   }
SwingUtilities.invokeAndWait(() -> { });
}

static AbstractButton Find(Component c, String text)
{
if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
   : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
for (Component k : kids)
   {
   AbstractButton b = Find(k,text);
   if (b != null) return b;
   }
return null;
}

/** Clicks the button or menu item labelled text, as a user would, and lets it run. */
static void Click(Container root, String text) throws Exception
{
AbstractButton b = Find(root,text);
if (b == null) fail("no button " + text);
SwingUtilities.invokeLater(b::doClick);
SwingUtilities.invokeAndWait(() -> { });
}

static void Menu(wwJFrame f, String item) throws Exception { Click(f.getJMenuBar(),item); }

static JDialog Showing(String title)
{
JDialog d = null;
for (Window w : Window.getWindows())
   if (w instanceof JDialog && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle())))
      d = (JDialog) w;
return d;
}

static JDialog WaitDialog(String title) throws Exception
{
Wait(() -> Showing(title) != null);
return Showing(title);
}

/** Waits for a message or question box, answers it with button and returns its message. */
static String Answer(String button) throws Exception
{
Wait(() -> Showing(null) != null && Find(Showing(null),button) != null);
JDialog d = Showing(null);
JOptionPane op = (JOptionPane) Kids(d,JOptionPane.class).get(0);
Click(d,button);
Wait(() -> !d.isShowing());
return String.valueOf(op.getMessage());
}

static <T> List<T> Kids(Container c, Class<T> type)
{
List<T> l = new ArrayList<>();
for (Component k : c.getComponents())
   {
   if (type.isInstance(k)) l.add(type.cast(k));
   if (k instanceof Container) l.addAll(Kids((Container) k,type));
   }
return l;
}

static String Chat(wwJFrame f) { return f.ChatBox.getText(); }

static void WaitChat(wwJFrame f, String part) throws Exception { Wait(() -> Chat(f).contains(part)); }

static void Type(wwJFrame f, String s) throws Exception { SwingUtilities.invokeAndWait(() -> f.MesField.setText(s)); }

/** The centre of a slot or square, whose width and height hold its right and bottom edges. */
static Point Centre(Rectangle r) { return new Point((r.x+r.width)/2,(r.y+r.height)/2); }

static Point Slot(wwJFrame f, int i) { return Centre(f.Tray.Slots[i]); }

static Point Square(wwJFrame f, int x, int y) { return Centre(f.wwB.Squares[x][y]); }

/** Presses the mouse at from and releases it at to, on the frame's panel. */
static void Drag(wwJFrame f, Point from, Point to) throws Exception
{
SwingUtilities.invokeAndWait(() -> {
   f.PP.dispatchEvent(new MouseEvent(f.PP,MouseEvent.MOUSE_PRESSED,System.currentTimeMillis(),
      InputEvent.BUTTON1_DOWN_MASK,from.x,from.y,1,false,MouseEvent.BUTTON1));
   f.PP.dispatchEvent(new MouseEvent(f.PP,MouseEvent.MOUSE_RELEASED,System.currentTimeMillis(),
      0,to.x,to.y,1,false,MouseEvent.BUTTON1));
   });
}

/** Drags the first filled tray slot to board square x,y and returns the tile. */
static wwTile Place(wwJFrame f, int x, int y) throws Exception
{
int i = 0;
while (f.Tray.TNumber[i] == 0) i++;
wwTile t = f.TList.FindTileByNumber(f.Tray.TNumber[i]);
Drag(f,Slot(f,i),Square(f,x,y));
return t;
}

static int FreePort() throws Exception
{
try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
}

/** Connections > Make A Connection: fills the name and the fields, then clicks button. */
static void Connect(wwJFrame f, String name, String button, String ip, String port) throws Exception
{
Menu(f,"Make A Connection");
JDialog d = WaitDialog("Connection Settings");
List<JTextField> tf = Kids(d.getContentPane(),JTextField.class);
SwingUtilities.invokeAndWait(() -> {
   tf.get(0).setText(name);
   if (ip == null) tf.get(3).setText(port);
   else { tf.get(5).setText(ip); tf.get(6).setText(port); }
   });
Click(d,button);
Wait(() -> !d.isShowing());
}

/** A program started in dir, hosting as Alice on a free port (its HostPort). */
static wwJFrame Host(Path dir) throws Exception
{
wwJFrame h = Start(dir,null);
String port = Integer.toString(FreePort());
Connect(h,"Alice","Open Hosting Port",null,port);
WaitChat(h,"Awaiting guest at Port " + port);
return h;
}

/** A host and a guest, each in its own folder, connected over loopback. */
static wwJFrame[] Pair(Path dir, String guestName) throws Exception
{
wwJFrame h = Host(dir.resolve("host")), g = Start(dir.resolve("guest"),null);
Connect(g,guestName,"Connect to Host","127.0.0.1",h.HostPort);
Wait(() -> h.Connected && g.Connected && "Alice".equals(g.OpName) && guestName.equals(h.OpName));
return new wwJFrame[] { h, g };
}

/** The host's Start Play > Play Connected Opponent; returns the side to move first, then the other. */
static wwJFrame[] Begin(wwJFrame h, wwJFrame g) throws Exception
{
Menu(h,"Play Connected Opponent");
Wait(() -> g.Tray != null && g.NetGame && h.TList.TilesInBag() == 80);
return h.Status == h.MY_MOVE ? new wwJFrame[] { h, g } : new wwJFrame[] { g, h };
}

/** The mover places tiles on the given squares, clicks Play, then "Make N Point Play". */
static int Play(wwJFrame f, int... xy) throws Exception
{
for (int i = 0; i < xy.length; i += 2) Place(f,xy[i],xy[i+1]);
Click(f.PP,"Play");
Wait(() -> f.BSuccess != null);
int n = f.wwB.TotalScore;
Click(f.PP,"Make " + n + " Point Play");
return n;
}
}
