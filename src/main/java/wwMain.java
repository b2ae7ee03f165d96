/**
 * Starts the program: the frame and its paint panel, joined, then SetUp shows the window.
 */
public class wwMain
{
public static void main(String[] args)
{
wwJFrame frame = new wwJFrame();
wwPaintPanel pp = new wwPaintPanel();
pp.SetFrame(frame);
frame.setContentPane(pp);
// The board takes the width less 270 and the right column is 250 wide.
frame.setSize(1100,800);
frame.SetUp(pp);
}
}
