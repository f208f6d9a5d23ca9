package com.selsara.gamerdots.states;

import com.selsara.gamerdots.L;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * A modal dialog box showing three lines of text. The public static methods
 * here can be called from any of the other views.
 *
 */
public class DisplayTextBox extends Application {

	private BorderPane tbRoot;

	// --------------------------------------------------------------------------
	// These parms are for the main dialog text box
	// --------------------------------------------------------------------------
	private static String text0 = "not initialized";
	private static String text1 = "not initialized";
	private static String text2 = "not initialized";
	private static String backgroundColor = "skyblue"; // color code
														// default

	private static int height = 180;
	private static int width = 600;

	@Override
	public void start(Stage primaryStage) throws Exception {
	}

	/**
	 * Opens the dialog box as a window-modal child of the given stage.
	 * 
	 * @param primaryStage
	 * @throws Exception
	 */
	public DisplayTextBox(Stage primaryStage) throws Exception {
		// Each dialog gets its own stage and reads the static text and color when it is built, so
		// set them first.
		Stage textBox = new Stage();

		tbRoot = new BorderPane();
		tbRoot.setCenter(getCenter());

		tbRoot.setStyle("-fx-background-color: " + backgroundColor);

		Scene scene = new Scene(tbRoot, width, height);
		textBox.setTitle(L.title1Text);
		// The owner must be set before show; with WINDOW_MODAL it blocks input only to the owner
		// window, not to the whole app.
		textBox.initOwner(primaryStage);
		textBox.initModality(Modality.WINDOW_MODAL);
		textBox.setScene(scene);
		textBox.show();

	} // end DisplayTextBox

	private VBox getCenter() {
		// ****************************************
		// (center) text vertical box
		// ****************************************
		VBox vbox = new VBox(10.0);
		vbox.setPadding(new Insets(0, 0, 0, 0));
		vbox.setAlignment(Pos.CENTER); // centered on box

		vbox.setStyle("-fx-border-color: " + "lightgray");

		Label labelText0 = new Label(text0);
		labelText0.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		Label labelText1 = new Label(text1);
		labelText1.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		Label labelText2 = new Label(text2);
		labelText2.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));

		final Button btOK = new Button("     OK    ");
		btOK.setFont(Font.font("Helvetica", FontWeight.BOLD, 18));

		vbox.getChildren().addAll(labelText0, labelText1, labelText2, btOK);

		// *******************************************
		// Add the OK button listeners
		// *******************************************
		btOK.setOnMouseClicked(e -> {
			// Closes the  console text box
			final Stage stage = (Stage) btOK.getScene().getWindow();
			stage.close();
		});

		// Enable keyboard <Enter> and <Space> to work the same as mouse click
		btOK.setOnKeyPressed(new EventHandler<KeyEvent>() {
			public void handle(KeyEvent ke) {
				// Enter and Space close the dialog just like a mouse click, so it can be dismissed
				// from the keyboard.
				if (ke.getCode().equals(KeyCode.ENTER)) {
					// Closes the  console text box
					final Stage stage = (Stage) btOK.getScene().getWindow();
					stage.close();
				} else if (ke.getCode().equals(KeyCode.SPACE)) {
					// Closes the  console text box
					final Stage stage = (Stage) btOK.getScene().getWindow();
					stage.close();
				}
			}
		});

		return vbox;
	}

	// Sets the background color and a randomly chosen message for a completed level.
	// Note that all these values are static variables of this class.

	public static void completedLevel() {

		// This color stays for every later dialog until it is set again, since it is static.
		backgroundColor = "powderblue";

		// The draw is 1 to 4: 2, 3 and 4 pick their messages, and 1 falls to the default one.
		int randNbr = getRandomNumber(1, 4);
		
		switch (randNbr) {
		case 2:
			text0 = "Congratulations!";
			text1 = "Well done!";
			text2 = "Can you score more points next time?";
			break;
		case 3:
			text0 = "Wow!";
			text1 = "You're great at this!";
			text2 = "Can you clear the board faster next time?";			break;
		case 4:
			text0 = "Top notch!";
			text1 = "You're great at this!";
			text2 = "Nobody does it better!";
			break;

		default:
			text0 = "Well done! ";
			text1 = "Very efficient.";
			text2 = "Keep up the good work!";
			break;		
		}
		
	}
					
	// ----------------- getters and setters ----------------------------

	public static String getText0() {
		return text0;
	}

	public static void setText0(String t0) {
		text0 = t0;
	}

	public static String getText1() {
		return text1;
	}

	public static void setText1(String t1) {
		text1 = t1;
	}

	public static String getText2() {
		return text2;
	}

	public static void setText2(String t2) {
		text2 = t2;
	}

	/**
	 * Returns a random integer between low and high, both inclusive.
	 * 
	 * @param low
	 * @param high
	 * @return
	 */
	public static int getRandomNumber(int low, int high) {
		// Inclusive range: for low 1 and high 2, Math.random() times 2 falls in [0, 2), the cast
		// gives 0 or 1, and adding 1 gives 1 or 2.
		return (int) (Math.random() * (high + 1 - low)) + low;
	}

}
