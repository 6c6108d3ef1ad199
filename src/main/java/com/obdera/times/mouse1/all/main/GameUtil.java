package com.obdera.times.mouse1.all.main;

/** Screen factors against the 320x480 screen that the layout was made for. */
public class GameUtil {
	/** Screen width / 320 and height / 480; MainActivity sets them. */
	public static float bitmpScaleX = 1f;
	public static float bitmpScaleY = 1f;
	/** The buttons' base scale. */
	public static final float scale_float = 1f;

	private GameUtil() {
	}
}
