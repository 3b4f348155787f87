package ui;

/**
 * Receives an LButton's press, move and release, each with the button's script.
 */
public interface LButtonListener {
	void clicked(String script);

	void moved(String script);

	void released(String script);
}
