package com.almenex.penaflex.maker2018.TabView;

/**
 * Holds the ScaleMode choices passed to AppConstants.scaleBitmap. The grid fragments here use FIT.
 */
public class ScaleOptions
{

	public static enum ScaleMode {
		CROP, FIT
	}

}
