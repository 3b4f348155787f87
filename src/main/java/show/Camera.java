package show;

import share.Share;

/**
 * The view on the world: a Share.WIDTH x Share.HEIGHT window whose anchor point follows update,
 * kept inside the world. cameraX and cameraY are its top-left in world coordinates.
 */
public class Camera {
	private static Camera instance;
	public float cameraX, cameraY;
	public float caremaWidth = Share.WIDTH, caremaHeight = Share.HEIGHT;
	public float worldX, worldY, worldWidth, worldHeight;
	private int anchor = 18;

	public static Camera getInstance() {
		if (instance == null) {
			instance = new Camera();
		}
		return instance;
	}

	public void setWorldSize(float x, float y, float w, float h) {
		worldX = x;
		worldY = y;
		worldWidth = w;
		worldHeight = h;
	}

	public void setAnchor(int a) {
		anchor = a;
	}

	/**
	 * Puts the anchor point of the view at (x, y), then moves the view back inside the world.
	 */
	public void update(float x, float y) {
		if ((anchor & Share.RIGHT) != 0) {
			x -= caremaWidth;
		}
		if ((anchor & Share.HCENTER) != 0) {
			x -= caremaWidth / 2;
		}
		if ((anchor & Share.BOTTOM) != 0) {
			y -= caremaHeight;
		}
		if ((anchor & Share.VCENTER) != 0) {
			y -= caremaHeight / 2;
		}
		cameraX = Math.max(worldX, Math.min(x, worldX + worldWidth - caremaWidth));
		cameraY = Math.max(worldY, Math.min(y, worldY + worldHeight - caremaHeight));
	}
}
