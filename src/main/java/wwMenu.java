/*
 * Builds the game's menu bar and keeps its items enabled to match the frame's state. SetFrame must
 * come first, since every item registers the frame as its action listener and MakeMenuBar hands
 * the bar and itself back to the frame. MakeMenuBar stores the items whose state changes in
 * fields, and SetStates, which must be called after it, reads the frame's clock, game and
 * connection flags to enable or disable them.
 */
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class wwMenu 
	{
	wwJFrame wwF;
    public JMenuBar wwBar;
	/**
	 * While true, the testing menu is left out of the bar.
	 */
	boolean ForTheSite = true;
	JCheckBoxMenuItem  McbPause;
	JMenuItem MiRestart,MiCanStart,MiConnect,MiDisconnect,MiStopHosting,MiRecover,MiReconnect;
	public void SetFrame(wwJFrame frame)
		{
		wwF = frame;
		}
	public void SetStates()
		{
    	McbPause.setState(wwF.ClockPaused);
    	// In a practice or network game, exactly one of Pause and Restart is enabled: Pause while
    	// the clock runs, Restart while it is paused. Outside a game both are off.
    	if(wwF.Practice || wwF.NetGame)
    		{
    		if(wwF.ClockPaused)
    			{
    			MiRestart.setEnabled(true);
    			}
    		else MiRestart.setEnabled(false);
    		if (wwF.ClockPaused)
    			{
    			McbPause.setEnabled(false);
    			}
    		else McbPause.setEnabled(true);
    		}	
    	else
    		{
    		MiRestart.setEnabled(false);
    		McbPause.setEnabled(false);    			
    		}
		if(wwF.Host && wwF.Connected)
			{
			MiCanStart.setEnabled(true);    			
			}
		else MiCanStart.setEnabled(false);
		if(wwF.Connected) 
			{
			MiDisconnect.setEnabled(true);
			}
		else MiDisconnect.setEnabled(false);
		if(wwF.Server != null)
			{
			MiStopHosting.setEnabled(true);			
			}
		else MiStopHosting.setEnabled(false);
		// Reconnect is offered only when this side is neither hosting nor connected.
		if(!wwF.Host && !wwF.Connected)
			{
			MiReconnect.setEnabled(true);			
			}
		else MiReconnect.setEnabled(false);
		if(wwF.SavedList != null)
			{
			MiRecover.setEnabled(true);			
			}
		else MiRecover.setEnabled(false);		
		}
	public JMenuItem wwAddMenuItem(JMenu m,String text)
		{
		JMenuItem mi = new JMenuItem(text);
		mi.addActionListener(wwF);
		m.add(mi);
		// Adding the menu again for each item does not duplicate it, because a Swing container
		// removes a child before adding it again, so the menu just moves to the end, where it
		// already is.
		wwBar.add(m);
		return mi;
		}
	public JCheckBoxMenuItem wwAddMenuCBox(JMenu m,String text)
		{
		JCheckBoxMenuItem mi= new JCheckBoxMenuItem(text);
	    mi.addActionListener(wwF);
	    m.add(mi);
	    wwBar.add(m);
	    return mi;
		}
	public void MakeMenuBar()
		{
		JMenu m;
		wwBar = new JMenuBar();
		m = new JMenu("Options");
		wwAddMenuItem(m,"Game Play / Misc.");
		m.addSeparator();		
    	wwAddMenuItem(m,"About");
		m = new JMenu("Connections");
		MiConnect = wwAddMenuItem(m,"Make A Connection");
		m.addSeparator();
    	MiDisconnect = wwAddMenuItem(m,"Disconnect Opponent");
		m.addSeparator();
    	MiStopHosting = wwAddMenuItem(m,"Close Hosting Port");
		m = new JMenu("Start Play");
    	MiCanStart = wwAddMenuItem(m,"Play Connected Opponent");
		m.addSeparator();
    	wwAddMenuItem(m,"Practice Myself");
		m = new JMenu("Exceptions / Errors");
		McbPause = wwAddMenuCBox(m,"Pause Clock");
		MiRestart = wwAddMenuItem(m,"Restart Clock");
		m.addSeparator();
    	MiRecover = wwAddMenuItem(m,"Reset Game Board To My Last Play");
		m.addSeparator();
    	MiReconnect = wwAddMenuItem(m,"Reconnect To Disconnected Host");
		m = new JMenu("Web Links");
    	wwAddMenuItem(m,"Game Play");
    	wwAddMenuItem(m,"Dictionaries / Words / Challenges");
    	wwAddMenuItem(m,"Technical Issues");
		m.addSeparator();
    	wwAddMenuItem(m,"WildWords Site");
    	wwAddMenuItem(m,"WildWords Download (Latest)");
		m.addSeparator();
    	wwAddMenuItem(m,"T/Maker Site");
    	wwAddMenuItem(m,"T/Maker Download");
    	if(!ForTheSite)
    		{
    		m = new JMenu("Working On:");
    	    wwAddMenuItem(m,"Below Only For My Testing At This Time");
    	    wwAddMenuItem(m,"write tray");
    	    wwAddMenuItem(m,"my test");
    	    wwAddMenuItem(m,"Save This Game");
    	    wwAddMenuItem(m,"Watch Saved Game");	    			
    	    wwAddMenuItem(m,"Show Game Statistics");	    	
    		}
		wwF.wwMnu = this;
 		wwF.setJMenuBar(wwBar);
		}		
	}
