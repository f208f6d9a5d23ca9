/*
 * Holds the user-facing strings as public static fields so the screens read text from one place;
 * the version text is built from Constants when the class initializes.
 */
package com.selsara.gamerdots;

public class L {

    /**     All Literals                                 */

    public static String versionText = "Version " + Constants.VERSION_NUMBER;
    public static String title1Text = "Dot Animation!";
    /**
     * Used as the heading of the information screen.
     */
    public static String title2Text = "Dot Animation";
    public static String copyrightText = "(c) 2017  Sam B. Writer";

    /**  Titles for Assignment Screens  */
    public static String lab1Title = "Original Dot Program";
    /**
     * Each labNTitle becomes the game screen heading when AppController's lab number is N.
     */
    public static String lab2Title = "Eat Green Dots";
    public static String lab3Title = "Eat Green Dots with Wrapping";
    public static String lab4Title = "Eat Blue  Dots";
    public static String lab5Title = "Eat Blue  Dots with Wrapping";
    public static String lab6Title = "Eat Green Dots";
    public static String lab7Title = "Eat Green Dots with Some Wrapping";
    public static String lab8Title = "Eat Blue  Dots";
    public static String lab9Title = "Eat Blue  Dots with Some Wrapping";


    public static String homeText  = "Home";
    public static String playText  = "Engage";
    public static String codeAddedToText = "Designed, Created, and Produced by: Sam B. Writer";
    public static String authorText = "Sam B. Writer";
    public static String quitText  = "Quit";
    public static String returnText = "Return";
    public static String PauseText = "Pause";
    public static String continueText = "Continue";
    public static String gameOverText = "Game Over";


	/**
	 * Body of the information screen, shown as a single text node; its trailing newlines are part
	 * of the displayed string.
	 */
	public static String informationText = "(c) 2017 Sam B. Writer\n\n";

}
