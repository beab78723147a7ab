/*
 * Contract for menus: per-frame update, painting, input actions and mode switching.
 */
import javax.microedition.lcdui.Graphics;

public interface Menu {
	void update();

	void paint(Graphics graphics);

	void navigate(int action);

	boolean setMode(byte mode);
}
