/*
 * Fixed window size in pixels and the version string used in each window title.
 */
package com.selsara.gamerdots;

public class Constants {
    public static final String VERSION_NUMBER = "1.0";
    static final int HEIGHT = 900;
    static final int WIDTH  = 1280;

    public static int getHeight() { return Constants.HEIGHT; }
    public static int getWidth()  { return Constants.WIDTH;  }
}
