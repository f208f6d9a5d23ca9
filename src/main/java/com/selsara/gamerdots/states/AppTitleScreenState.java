/*
 * Builds and shows the JavaFX title screen, where the player picks one of nine games and then
 * moves to the game or information screen. start lays out a BorderPane from helper builders and
 * applies application.css to the scene. Each radio button writes its number to AppController and
 * rebuilds this screen, and every build reads that number back to preselect a button. Screen
 * changes go through AppMachine: each display method sets the machine's state and then calls its
 * start with the same stage.
 */
package com.selsara.gamerdots.states;

import com.selsara.gamerdots.AppController;
import com.selsara.gamerdots.AppMachine;
import com.selsara.gamerdots.AppState;
import com.selsara.gamerdots.Constants;
import com.selsara.gamerdots.L;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.media.AudioClip;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class AppTitleScreenState extends Application implements AppState {

	AudioClip mApplause;


	/**
	 * State machine that each display method uses to switch screens; it is supplied through the
	 * constructor and never replaced.
	 */
	AppMachine appMachine;

	public AppTitleScreenState(AppMachine appMachine) {
		this.appMachine = appMachine;
	}

	/**
	 * Sets up the title screen scene which presents a selection for games.
	 */
	@Override
	public void start(final Stage stage) {
		BorderPane aroot = new BorderPane();
		// The id lets application.css style the outer pane; the stylesheet is attached to the
		// scene further down.
		aroot.setId("blocks-background");

		aroot.setTop(getTop(stage));
		aroot.setLeft(getLeft(stage));
		aroot.setRight(getRight(stage));
		aroot.setCenter(getCenter(stage));
		aroot.setBottom(getBottom(stage));

		// The window size comes from Constants, not from the content, so the spacer insets below
		// have to fit inside it.
		Scene scene = new Scene(aroot, Constants.getWidth(), Constants.getHeight());
		stage.setTitle(L.copyrightText + " - " + L.versionText);
		stage.setScene(scene);
		// getResource looks for application.css in this class's package; if it is absent it
		// returns null and toExternalForm throws a NullPointerException.
		scene.getStylesheets().add(AppTitleScreenState.class.getResource("application.css").toExternalForm());
		stage.show();

	}

	private VBox getTop(final Stage stage) {
		VBox vbox = new VBox(10.0);
		vbox.setPadding(new Insets(20, 0, 20, 0));
		vbox.setAlignment(Pos.CENTER);

		Text title = new Text();
		title.setFill(Color.YELLOW);
		title.setText(L.title2Text);
		// A null family asks JavaFX for the default font family at 36 points.
		title.setFont(Font.font(null, FontWeight.NORMAL, 36));

		vbox.getChildren().add(title);

		return vbox;
	}

	private BorderPane getCenter(Stage stage) {
		BorderPane center = new BorderPane();
	    
		center.setId("blocks-board");
		
		// Wire up the different parts

		center.setCenter(getCenterCenter(stage));
		center.setBottom(getCenterBottom(stage));
		
		return center;
	}

	private VBox getLeft(Stage stage) {
		VBox vbox = new VBox(10.0);
		// Empty spacer that reserves 90 pixels through its right inset.
		vbox.setPadding(new Insets(0, 90, 0, 0));
		return vbox;
	}
	
	private VBox getRight(Stage stage) {
		VBox vbox = new VBox(10.0);
		// Same 90-pixel right-inset spacer as the left side.
		vbox.setPadding(new Insets(0, 90, 0, 0));
		return vbox;
	} 

	private VBox getBottom(Stage stage) {
		VBox vbox = new VBox(10.0);
		// Empty spacer whose 90-pixel top inset keeps the board clear of the window's lower edge.
		vbox.setPadding(new Insets(90, 0, 0, 0));
		return vbox;
		
	}

	private VBox getCenterCenter(Stage stage) {

		VBox vbox = new VBox(0.0);
		vbox.setPadding(new Insets(20.0, 20.0, 0.0, 0.0));
		// ****************************************
		// (center top) information label text
		// ****************************************
		Text textLab = new Text(L.informationText);
		textLab.setFill(Color.WHITE);
		textLab.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));

		// Two newlines in a label leave a vertical gap between the heading and the first radio
		// button.
		Label blankLine = new Label("\n\n");
		
		// -----------------------------------------------------
		// Radio buttons for labs
		// -----------------------------------------------------
		HBox lbox = new HBox(0.0);
		lbox.setPadding(new Insets(0.0, 0.0, 0.0, 100.0));
		lbox.setAlignment(Pos.TOP_CENTER); 
		Text title = new Text();
		title.setFill(Color.YELLOW);
		title.setText("  Pick a Game:");
		title.setFont(Font.font(null, FontWeight.NORMAL, 36));

		// Added first so the heading sits above the blank line and the radio buttons added at the
		// end.
		vbox.getChildren().add(title);

		RadioButton rbLab1 = new RadioButton(L.lab1Title);
		RadioButton rbLab2 = new RadioButton(L.lab2Title);
		RadioButton rbLab3 = new RadioButton(L.lab3Title);
		RadioButton rbLab4 = new RadioButton(L.lab4Title);
		RadioButton rbLab5 = new RadioButton(L.lab5Title);
		RadioButton rbLab6 = new RadioButton(L.lab6Title);
		RadioButton rbLab7 = new RadioButton(L.lab7Title);
		RadioButton rbLab8 = new RadioButton(L.lab8Title);
		RadioButton rbLab9 = new RadioButton(L.lab9Title);
		
		rbLab1.setTextFill(Color.SKYBLUE);
		rbLab2.setTextFill(Color.SKYBLUE);
		rbLab3.setTextFill(Color.SKYBLUE);
		rbLab4.setTextFill(Color.SKYBLUE);
		rbLab5.setTextFill(Color.SKYBLUE);
		rbLab6.setTextFill(Color.SKYBLUE);
		rbLab7.setTextFill(Color.SKYBLUE);
		rbLab8.setTextFill(Color.SKYBLUE);
		rbLab9.setTextFill(Color.SKYBLUE);
		rbLab1.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		rbLab2.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		rbLab3.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		rbLab4.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		rbLab5.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		rbLab6.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		rbLab7.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		rbLab8.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));
		rbLab9.setFont(Font.font("Helvetica", FontWeight.NORMAL, 18));

		int left = 50;
		// Extra insets group the list: 30 below game 1, 30 above games 4 and 8, and 30 below game
		// 5, while other buttons get 10 above.
		rbLab1.setPadding(new Insets(0, 0, 30.0, left));
		rbLab2.setPadding(new Insets(10.0, 20.0, 0.0, left));
		rbLab3.setPadding(new Insets(10.0, 20.0, 0.0, left));
		rbLab4.setPadding(new Insets(30.0, 20.0, 0.0, left));
		rbLab5.setPadding(new Insets(10.0, 20.0, 30.0, left));
		rbLab6.setPadding(new Insets(10.0, 20.0, 0.0, left));
		rbLab7.setPadding(new Insets(10.0, 20.0, 0.0, left));
		rbLab8.setPadding(new Insets(30.0, 20.0, 0.0, left));
		rbLab9.setPadding(new Insets(10.0, 20.0, 0.0, left));

		// Select the currently chosen lab
		if (AppController.getLabNumber() == 1) {
			rbLab1.setSelected(true);
			rbLab1.requestFocus();
		}
		
		if (AppController.getLabNumber() == 2) {
			rbLab2.setSelected(true);
			rbLab2.requestFocus();
		}
		
		if (AppController.getLabNumber() == 3) {
			rbLab3.setSelected(true);
			rbLab3.requestFocus();
		}

		if (AppController.getLabNumber() == 4) {
			rbLab4.setSelected(true);
			rbLab4.requestFocus();
		}

		if (AppController.getLabNumber() == 5) {
			rbLab5.setSelected(true);
			rbLab5.requestFocus();
		}

		if (AppController.getLabNumber() == 6) {
			rbLab6.setSelected(true);
			rbLab6.requestFocus();
		}
		
		if (AppController.getLabNumber() == 7) {
			rbLab7.setSelected(true);
			rbLab7.requestFocus();
		}

		if (AppController.getLabNumber() == 8) {
			rbLab8.setSelected(true);
			rbLab8.requestFocus();
		}

		if (AppController.getLabNumber() == 9) {
			rbLab9.setSelected(true);
			rbLab9.requestFocus();
		}

		// Create group for lab select radio buttons
		final ToggleGroup labGroup = new ToggleGroup();
		// With one shared group, selecting any button clears the others, so at most one game is
		// chosen.
		rbLab1.setToggleGroup(labGroup);
		rbLab2.setToggleGroup(labGroup);
		rbLab3.setToggleGroup(labGroup);
		rbLab4.setToggleGroup(labGroup);
		rbLab5.setToggleGroup(labGroup);
		rbLab6.setToggleGroup(labGroup);
		rbLab7.setToggleGroup(labGroup);
		rbLab8.setToggleGroup(labGroup);
		rbLab9.setToggleGroup(labGroup);
		
		// Each handler stores its own number and rebuilds the whole screen through the machine.
		// For example, choosing game 4 stores 4, and the rebuilt screen selects rbLab4 through the
		// check for 4 above.
		rbLab1.setOnAction((ActionEvent e) -> {
			if (rbLab1.isSelected()) {
				AppController.setLabNumber(1);
				displayTitleScreen(stage);
			}
		});
		rbLab2.setOnAction((ActionEvent e) -> {
			if (rbLab2.isSelected()) {
				AppController.setLabNumber(2);
				displayTitleScreen(stage);
			}
		});
		rbLab3.setOnAction((ActionEvent e) -> {
			if (rbLab3.isSelected()) {
				AppController.setLabNumber(3);
				displayTitleScreen(stage);
			}
		});
		rbLab4.setOnAction((ActionEvent e) -> {
			if (rbLab4.isSelected()) {
				AppController.setLabNumber(4);
				displayTitleScreen(stage);
			}
		});
		rbLab5.setOnAction((ActionEvent e) -> {
			if (rbLab5.isSelected()) {
				AppController.setLabNumber(5);
				displayTitleScreen(stage);
			}
		});
		rbLab6.setOnAction((ActionEvent e) -> {
			if (rbLab6.isSelected()) {
				AppController.setLabNumber(6);
				displayTitleScreen(stage);
			}
		});
		rbLab7.setOnAction((ActionEvent e) -> {
			if (rbLab7.isSelected()) {
				AppController.setLabNumber(7);
				displayTitleScreen(stage);
			}
		});
		rbLab8.setOnAction((ActionEvent e) -> {
			if (rbLab8.isSelected()) {
				AppController.setLabNumber(8);
				displayTitleScreen(stage);
			}
		});
		rbLab9.setOnAction((ActionEvent e) -> {
			if (rbLab9.isSelected()) {
				AppController.setLabNumber(9);
				displayTitleScreen(stage);
			}
		});

		Text withArrowKeys = new Text();
		withArrowKeys.setFill(Color.YELLOW);
		withArrowKeys.setText("      Use Arrow Keys to Move");
		withArrowKeys.setFont(Font.font(null, FontWeight.NORMAL, 22));

		Text withMouse = new Text();
		withMouse.setFill(Color.YELLOW);
		withMouse.setText("      Use Mouse to Move");
		withMouse.setFont(Font.font(null, FontWeight.NORMAL, 22));

		// Order sets the layout: game 1 sits above the arrow-key heading, games 2 to 5 follow it,
		// and games 6 to 9 follow the mouse heading.
		vbox.getChildren().addAll(blankLine, rbLab1, // spacing (insets) are set above
				withArrowKeys, // title for arrow keys
				rbLab2, rbLab3, rbLab4, rbLab5,
				// title for mouse
				withMouse,
				rbLab6, rbLab7, rbLab8, rbLab9);
		
		return vbox;

	}

	private BorderPane getCenterBottom(Stage stage) {
		BorderPane center = new BorderPane();

		center.setLeft(getCenterBottomLeft(stage));
		center.setCenter(getCenterBottomCenter(stage));
		center.setRight(getCenterBottomRight(stage));
		
		return center;	
	}
	
	public HBox getCenterBottomLeft(Stage stage) {

		HBox hbox = new HBox(10.0);
		hbox.setPadding(new Insets(0.0, 45.0, 0.0, 45.0));
		Text text1 = new Text(L.copyrightText);
		text1.setFill(Color.GREEN);
		text1.setFont(Font.font("Helvetica", FontWeight.NORMAL, 14));
		
		hbox.getChildren().addAll(text1);

		return hbox;
	}

	public HBox getCenterBottomCenter(Stage stage) {
		HBox hBox = new HBox(10.0);
		hBox.setPadding(new Insets(0.0, 20.0, 0.0, 0.0));

		return hBox;
	}

	public HBox getCenterBottomRight(Stage stage) {
		// Engage starts the selected game; the game number is not passed here but is whatever is
		// stored in AppController.
		final Button btPlay = new Button("Engage");
		final Button btInformation = new Button("Information");

		HBox hBox = new HBox(10.0);
		hBox.setPadding(new Insets(0, 20.0, 20.0, 0.0));

		hBox.getChildren().addAll(btPlay, btInformation);
		hBox.setAlignment(Pos.CENTER);
		
		// Both handlers reuse the stage this screen was built on, so the next screen replaces this
		// scene in the same window.
		btPlay.setOnAction((ActionEvent e) -> {
			displayGameScreen(stage);
		});
		btInformation.setOnAction((ActionEvent e) -> {
			displayInformationScreen(stage);
		});
		
		return hBox;
	}


	@Override
	public void displayTitleScreen(Stage stage) {
		// The state is switched before start is called on the machine with the same stage; title
		// changes from the radio buttons use this path to rebuild the screen with the new
		// selection.
		appMachine.setState(appMachine.getAppTitleScreenState());
		appMachine.start(stage);
	}


	@Override
	public void displayGameScreen(Stage stage) {
		// Moves to the game state, which is reached only through the Engage button.
		appMachine.setState(appMachine.getAppGameState());
		appMachine.start(stage);
	}


	@Override
	public void displayInformationScreen(Stage stage) {
		// Moves to the information state, which is reached only through the Information button.
		appMachine.setState(appMachine.getAppInformationState());
		appMachine.start(stage);
	}

}
