/*
 * Runs a host-side listener on a daemon thread, started by the constructor, that accepts guests on
 * Port. An accepted guest is handed to a new wwClientHandler and the frame is marked connected.
 * While connected, any further guest is sent a framed message and a refusal command through
 * SendOtherGuest and then closed. Die clears OK and closes the listening socket to end the loop.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class wwServer implements Runnable 
{
  private ServerSocket ServerSock=null;
  public String Host;
  int Port;
  wwJFrame wwF;
  boolean OK=true;

  public wwServer(int PortIn,wwJFrame What)
  {
    Port=PortIn;
    wwF=What;

    Thread T=new Thread(this);
    // Daemon, so this thread alone does not keep the JVM running.
    T.setDaemon(true);
    T.start();
  }
  
  /**
   * Stream to a refused guest; fetched on first send and cleared after each refusal.
   */
  OutputStream os=null;
      
  public void SendOtherGuest(int Command, String Commandstr, Socket sock)
  {
    String Framed="";
    int Len=0;

    if (os==null)
    {
      try
      {
        os=sock.getOutputStream();
      }
      catch (Exception e )
      {
        return;
      }
    }
    Len=Commandstr.length();
    // Frame is "#!", a 3-digit command, a 5-digit length, then the text; command 7 with "hi"
    // becomes "#!00700002hi", the 10-character header wwSockCommand reads.
    Framed="#!"+String.format("%03d", Command)+String.format("%05d", Len);

    if (Len!=0)
      Framed=Framed+Commandstr;
    
    byte [] B=Framed.getBytes();

    try 
    {
      os.write(B);
    } 
    catch ( IOException e)
    {
    } 
  }

  public void Die()
  {
    OK=false;
    if (ServerSock!=null)
      try
      {
        // Closing makes a blocked accept throw; run swallows it and the loop test sees OK false.
        ServerSock.close();
      } 
    catch ( Exception e)
    {

    } 
  }
  public void run()
  {
    try
    {
      ServerSock =new ServerSocket(Port);
      
      // Failure either to bind or to look up the host name is reported as the port being taken.
      Host=InetAddress.getLocalHost().getHostName();
    } 
    catch ( Exception e)
    {
      String S="";
      wwF.ServerFailed=true;
      S="WW : Failed to create Host Socket for port "+Integer.toString(Port)+".  ";
      S+="Perhaps another WW is already hosting on this port?";
      wwF.AddChatText(S,1);

      return;
    } 

    String S="";
    S="WW : Awaiting guest at Port "+Integer.toString(Port);
    wwF.AddChatText(S,1);

    // Any error other than a timeout is swallowed, and the loop test alone decides whether to
    // continue.
    while (OK)
    {
      Socket sock=null;
      try
      {
        if (OK)
        {
          sock=ServerSock .accept();
          
          // OK may have turned false while accept was blocked.
          if (!OK)
            continue;
            
          if (wwF.Connected)
          {
            String MessTxt=String.format("WW : Host %s is currently connected to a guest.  ",wwF.PlayerName)+
            "If you are that guest reconnecting, your host may not yet be aware of a disconnection. Try again in a minute or so.";
            
            String NConn="null";
            try
            {
              // A two-second pause comes before and after the refusal frames are sent.
              Thread.sleep(2000);
            } 
            catch (InterruptedException IE)
            {
            }
            SendOtherGuest(wwF.SC_MESSAGE,MessTxt,sock);
            SendOtherGuest(wwF.SC_NO_CONNECT,NConn,sock);

            try
            {
              Thread.sleep(2000);
            } 
            catch (InterruptedException IE)
            {
            }

            if (os!=null)
            {
              try
              {
                os.close();
              } 
              catch (Exception e)
              {
              }
            }
            os=null;
            sock.close();
            sock=null;

            wwF.ServerConnectDenied();

            continue;
          }
          
          // The accepted socket is handed to a new handler before Connected is set and menus
          // refreshed. OS is cleared first, since the handler's first Send fetches the new stream.
          wwF.Sock=sock;
          wwF.OS=null;
          wwF.Handler=null;
          wwF.Handler=new wwClientHandler(sock,wwF,false);
          wwF.Connected=true;
          wwF.wwMnu.SetStates();

          wwF.ServerConnectOK();
          
          wwF.SimpleCommand(wwF.SC_DID_CONNECT);
        }
      }
      catch ( SocketTimeoutException STE)
      {
        // Timeouts keep the loop going unless Die has run.
        if (!OK)
          break;
        continue;
      }
      catch (Exception ee)
      {

      }
    }
  }
}
