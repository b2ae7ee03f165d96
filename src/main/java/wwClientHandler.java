import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

// This class is created if we have a socket that has been accepted for an incoming connection.
// This thread simply waits for incoming data and responds as appropriate.
public class wwClientHandler implements Runnable
{
  Socket Sock;
  int SockInx;
  Thread MyThread;
  volatile boolean GoDead;
  boolean SockClosed;
  wwJFrame wwF;
  OutputStream OS;

  public wwClientHandler( Socket sock, wwJFrame frame, boolean busy )
  {
    GoDead = false;
    SockClosed = false;
    Sock = sock;
    wwF = frame;
    try
    {
      // The read timeout is 86,400,000 ms, which is 24 hours.
      Sock.setSoTimeout(86400000);
    }
    catch( Exception e )
    {
    }
    // The thread starts inside the constructor, so run may begin before the caller continues.
    MyThread = new Thread(this);
    MyThread.start();
  }

  // Slated to die.
  public void Die()
  {
    // Only sets the flag; a Receive already blocked keeps waiting until data arrives, the timeout
    // passes or the socket closes.
    GoDead = true;
  }

  @Override
  public void run()
  {
    wwSockCommand sc;
    int result;

    InputStreamReader is;

    is = null;
    try
    {
      is = new InputStreamReader(Sock.getInputStream());
    }
    catch( Exception e )
    {
      wwF.ConLost("Read Exception 3");
      is = null;
      GoDead = true;
    }

    // Sent on wwF.Sock even when getting the reader failed; the loop then never runs.
    wwF.Send(wwF.SC_MY_NAME,wwF.PlayerName,wwF.Sock);

    for( ; GoDead == false; )
    {
      sc = new wwSockCommand(wwF);
      if( GoDead == true )
        break;

      result = sc.Receive(is);
      if( result == wwSockCommand.RECEIVE_ERROR )
      {
        GoDead = true;
        break;
      }

      if( sc.CommandType == wwF.SC_NOTHING_BACK  || sc.CommandType == wwF.SC_NOTHING )
        continue;

      // If it is a message, add it to our chat window.
      if( sc.CommandType == wwF.SC_MESSAGE )
        wwF.AddChatText(sc.Command,1);
      else
        wwF.AcceptCommand(sc.CommandType,sc.Command);
    }

    try
    {
      if( is != null )
      {
        is.close();
        is = null;
      }
    }
    catch( Exception e )
    {
    }

    // Report the lost connection if we are still marked as connected.
    if( wwF.Connected == true && Sock != null )
      wwF.ConLost("");
  }
}
