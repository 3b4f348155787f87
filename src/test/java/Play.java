import game.Host;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Launcher: starts the game under Robolectric and plays a script, one command a line:
 * wait MS, tap X Y, drag X1 Y1 X2 Y2 (800x480 design coordinates), back, shot FILE.png, # comment.
 * Run: mvn -q test -Dtest=Play -Dplay.input=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {

	@Test
	public void play() throws Exception {
		String input = System.getProperty("play.input");
		Assume.assumeTrue("-Dplay.input=FILE not given", input != null && !input.isEmpty());
		Host host = new Host();
		for (String line : Files.readAllLines(Paths.get(input))) {
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#")) {
				continue;
			}
			switch (a[0]) {
			case "wait":
				host.idle(Integer.parseInt(a[1]));
				break;
			case "tap":
				host.tap(num(a[1]), num(a[2]));
				break;
			case "drag":
				host.drag(num(a[1]), num(a[2]), num(a[3]), num(a[4]));
				break;
			case "back":
				host.back();
				break;
			case "shot":
				host.shot(a[1]);
				System.out.println("shot " + a[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + line);
			}
		}
	}

	private static float num(String s) {
		return Float.parseFloat(s);
	}
}
