package element;

/**
 * Receives the touch, end and frame-script events of an LAnimation.
 */
public interface LAnimationListener {
	void clicked(String name);

	void moved(String name);

	void released(String name);

	void end(String name);

	void scripts(String script);
}
