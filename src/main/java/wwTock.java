/**
 * Starts its own thread on construction and calls the metrics Tock about once a second until Kill
 * sets the volatile Die flag.
 */
public class wwTock implements Runnable
{
	wwJFrame wwF;
	wwMetrics wwMet;
	
	wwTock(wwJFrame ww,wwMetrics m)
	{
		wwF = ww;
		wwMet = m;

		Thread t = new Thread( this);
		t.start();
	}
	
	public volatile boolean Die=false;
		
    public void Kill()
	{
    	Die = true;
    }
    
	public void run()
    {
    	while ( !Die)
    	{
	    	try
	    	{
	   	        Thread.sleep(1000);
	   	        wwMet.Tock();
	    	}
	    	catch(InterruptedException ie){}
    	}
    }
}
