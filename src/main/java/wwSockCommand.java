/*
 * Reads one framed command from a character stream: a 10-character header made of "#!", a
 * three-digit type and a five-digit body length, then that many body characters. Receive polls
 * ready() with short sleeps instead of blocking. On each idle poll IsDead ends the read if the
 * handler is gone or flagged GoDead, or if nothing has arrived for over 125 seconds. Results are
 * left in CommandType and Command for the caller, and every method is synchronized on the
 * instance.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

public class wwSockCommand
{
  public static final int HEADER_LENGTH=10;
  public static final int RECEIVE_ERROR=1;
  public static final int RECEIVE_DONE=2;
  wwJFrame wwF;
  
  public wwSockCommand(wwJFrame WhatObj)
  {
  wwF=WhatObj;

  }
  
  boolean FirstReceive=true;
  int CommandType;
  String Command;
  int CommandLength=0;
  int CommandSoFar=0;
  boolean Debug=false;
  
  synchronized void DebugMessage(String Text)
  {
  return;

  }
  
  char[] Header=new char[HEADER_LENGTH];
  char[] Cmd;
  /**
   * Seconds since the epoch at the last character read; IsDead measures idle time from it.
   */
  Long LastReceive;
  Long Elapsed;
  
  synchronized boolean IsDead()
  {
  if (wwF.Handler==null)
     return true;
  if (wwF.Handler .GoDead)
     return true;
    
  // Relies on Receive having set LastReceive first.
  Elapsed=System.currentTimeMillis()/1000-LastReceive;
  
  if (Elapsed>125)
     return true;

  return false;
  
  }

  synchronized int Receive(InputStreamReader IReader)
  {
  CommandSoFar=0;
  // Reset per call so idle time counts from the start of each read.
  LastReceive = System.currentTimeMillis()/1000;

    while (true)
    {
    try
    {
    // ready() keeps the read from blocking, so the idle check still runs.
    if (IReader.ready())
    {
      LastReceive = System.currentTimeMillis()/1000;

      char C=(char)IReader.read();
      Header[CommandSoFar]=C;
    } 
    else
       {
       try
         {
         Thread.sleep(300);
         } 
       catch (InterruptedException IE)
           {   
           }
       if (IsDead())
          return RECEIVE_ERROR;
       continue;
       }
    }
    catch ( SocketTimeoutException STE)
    {
    STE.printStackTrace();

    try
     {
     Thread.sleep(50);
     } 
    catch (InterruptedException IE)
     {   
     }
    continue;
    }
    catch (IOException IOE)
    {
    IOE.printStackTrace();

    return RECEIVE_ERROR;
    }


      CommandSoFar++;
      if (CommandSoFar>=HEADER_LENGTH)
         break;
      }
      
    // "#!00700002" gives type 7 and length 2.
    String H=new String(Header);
    
    if (H.charAt(0)!='#')
      {
      DebugMessage("Header Bad (1);");
      return RECEIVE_ERROR;
      }

    if (H.charAt(1)!='!')
      {
      DebugMessage("Header Bad (2);");
      return RECEIVE_ERROR;
      }
    
    // The type must be positive; non-digits give -1 from Atoi.
    CommandType=Atoi(H.substring(2,5));
    if (CommandType<=0)
      {
      DebugMessage("Header Bad (3)");
      return RECEIVE_ERROR;
      }
    
    CommandLength=Atoi(H.substring(5));
    if (CommandLength<0)
      {
      DebugMessage("Header Bad (4)");
      return RECEIVE_ERROR;
      }
    
    // Header-only command; Command keeps its previous value.
    if (CommandLength==0)
    {
      return RECEIVE_DONE;
    }

    CommandSoFar=0;
    // Body buffer sized from the header, at most 99999 characters.
    Cmd=new char[CommandLength];

    {
      while (true)
        {
            try
            {
              while (!IReader.ready())
              {
                if (IsDead())
                   return RECEIVE_ERROR;
                try
                {
                  Thread.sleep(100);
                } 
                catch (InterruptedException IE)
                {   
                }
              }

              char C=(char)IReader.read();
              Cmd[CommandSoFar]=C;
            } 
          catch ( SocketTimeoutException STE)
          {
            STE.printStackTrace();
            
            try
             {
             Thread.sleep(50);
             } 
            catch (InterruptedException IE)
             {   
             }
          continue;
          }
          catch (IOException IOE)
          {
          IOE.printStackTrace();
          DebugMessage("Read Exception 2");

          return RECEIVE_ERROR;
          }

          CommandSoFar++;
        if (CommandSoFar>=CommandLength)
           break;
      }
      
     Command=new String(Cmd);
     LastReceive = System.currentTimeMillis()/1000;
     
     return RECEIVE_DONE;
    }
  }
  
 /**
  * Returns -1 for any text Integer.parseInt rejects.
  */
 synchronized int Atoi(String Str)
 {
 int RVal=-1;
 try
  {
  RVal=Integer.parseInt(Str);
  } 
 catch (NumberFormatException Nex)
  {
  return -1;
  }
return RVal;

 }

}
