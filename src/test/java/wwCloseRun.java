import java.awt.event.WindowEvent;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

/**
 * Run in its own JVM by the closing test: starts the program, joins the host on port args[0] as
 * Carol, then closes the window as a user would; the program itself exits.
 */
public class wwCloseRun
{
public static void main(String[] args) throws Exception
{
wwJFrame f = wwKit.Start(Path.of("").toAbsolutePath(),null);
wwKit.Connect(f,"Carol","Connect to Host","127.0.0.1",args[0]);
wwKit.Wait(() -> f.wwOpt.ConnectionCount == 1);
SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f,WindowEvent.WINDOW_CLOSING)));
Thread.sleep(30000);
System.exit(3);
}
}
