/*
 * Builds the game screen for whichever lab AppController currently selects. start creates a fresh
 * instance of that lab and picks its title, then assembles a fixed-size BorderPane. The pane's
 * center holds the node returned by the lab's play method, and its bottom shows lab-specific
 * instructions. Each builder reads the lab number again, so it must not change while start runs.
 * The display methods point the shared AppMachine at another state and start it on the same stage.
 */
package com.selsara.gamerdots.states;

import com.selsara.gamerdots.AppController;
import com.selsara.gamerdots.AppMachine;
import com.selsara.gamerdots.AppState;
import com.selsara.gamerdots.Constants;
import com.selsara.gamerdots.L;

import javafx.application.Application;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.media.AudioClip;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class AppGameState extends Application implements AppState {
    AudioClip mApplause;
    AppMachine appMachine;

    /**
     * One field per lab, created eagerly; start replaces only the selected one with a new
     * instance, so each visit begins fresh.
     */
    Lab1 lab1 = new Lab1();
    Lab2 lab2 = new Lab2();
    Lab3 lab3 = new Lab3();
    Lab4 lab4 = new Lab4();
    Lab5 lab5 = new Lab5();
    Lab6 lab6 = new Lab6();
    Lab7 lab7 = new Lab7();
    Lab8 lab8 = new Lab8();
    Lab9 lab9 = new Lab9();

    /**
     * Static, so getStage returns the stage from the most recent start call on any instance.
     */
    static Stage stage;

    /**
     * Stays empty unless start matches a lab number from 1 to 9.
     */
    String screenTitle = "";

    public AppGameState( AppMachine appMachine) {
        this.appMachine = appMachine;
    }

    @Override
    public void start(Stage stage) {
        this.stage = stage;
        // With lab number 3, for example, this replaces lab3 and sets the heading to lab3Title; a
        // number outside 1 to 9 matches no case, leaving the lab fields and title as they were.
        switch (AppController.getLabNumber()) {
            case 1:
                lab1 = new Lab1();
                screenTitle = L.lab1Title;
                break;
            case 2:
                lab2 = new Lab2();
                screenTitle = L.lab2Title;
                break;
            case 3:
                lab3 = new Lab3();
                screenTitle = L.lab3Title;
                break;
            case 4:
                lab4 = new Lab4();
                screenTitle = L.lab4Title;
                break;
            case 5:
                lab5 = new Lab5();
                screenTitle = L.lab5Title;
                break;
            case 6:
                lab6 = new Lab6();
                screenTitle = L.lab6Title;
                break;
            case 7:
                lab7 = new Lab7();
                screenTitle = L.lab7Title;
                break;
            case 8:
                lab8 = new Lab8();
                screenTitle = L.lab8Title;
                break;
            case 9:
                lab9 = new Lab9();
                screenTitle = L.lab9Title;
                break;
        }

        BorderPane aroot = new BorderPane();
        // The id lets rules in the stylesheet added below target this root.
        aroot.setId("blocks-background");

        // The regions are built after the switch, so getTop sees the updated screenTitle and
        // getCenter calls play on the new lab instance.
        aroot.setTop   (getTop(stage)    );
        aroot.setLeft  (getLeft(stage)   );
        aroot.setRight (getRight(stage)  );
        aroot.setCenter(getCenter(stage) );
        aroot.setBottom(getBottom(stage) );

        // The window is 1280 by 900 from Constants, and setResizable(false) keeps it at that size.
        Scene scene = new Scene(aroot, Constants.getWidth(), Constants.getHeight());
        stage.setResizable(false);

        stage.setTitle(L.copyrightText + " - " + L.versionText);
        stage.setScene(scene);

        // Resolved relative to this class's package; if the file is absent, getResource returns
        // null and toExternalForm throws.
        scene.getStylesheets().add(AppGameState.class.getResource("application.css").toExternalForm());

        // setScene above has already swapped the content; show makes the stage visible on first
        // use.
        stage.show();
    }

    /**
     * Heading band: screenTitle in yellow 36-point text, centered, with 20 pixels above and below.
     */
    private VBox getTop(Stage stage){
        VBox vbox = new VBox(10.0);
        vbox.setPadding(new Insets(20, 00, 20, 0));
        vbox.setAlignment(Pos.CENTER);
        Text title = new Text();
        title.setFill(Color.YELLOW);
        title.setText( screenTitle  );
        title.setFont(Font.font(null, FontWeight.NORMAL, 36));

        vbox.getChildren().add(title);
        return vbox;
    }

    /**
     * A blank label inside 45 pixels of padding on each side gives the board a fixed left gutter.
     */
    private VBox getLeft(Stage stage){
        VBox vbox = new VBox(10.0);
        vbox.setPadding(new Insets(0, 45, 0, 45));
        Label labelText = new Label( " ");
        labelText.setFont(Font.font("Helvetica", FontWeight.BOLD, 18));

        vbox.getChildren().addAll(labelText);
        return vbox;
    }

    /**
     * Mirrors getLeft, so the board sits between equal gutters.
     */
    private VBox getRight(Stage stage){
        VBox vbox = new VBox(10.0);
        vbox.setPadding(new Insets(0, 45, 0, 45));
        Label labelText = new Label( " ");
        labelText.setFont(Font.font("Helvetica", FontWeight.BOLD, 18));

        vbox.getChildren().addAll(labelText);
        return vbox;
    }

    /**
     * Board area: wraps the selected lab's node in a StackPane inside an HBox carrying the
     * blocks-board id.
     */
    private HBox getCenter(Stage stage){
        HBox hbox = new HBox(0);
        hbox.setId("blocks-board");

         // apply the styles (css file)
        hbox.sceneProperty().addListener(new ChangeListener<Scene>() {
            @Override
            public void changed(ObservableValue<? extends Scene> observableValue, Scene scene, Scene scene2) {
                // Runs whenever the board joins a scene; the null check skips the change where it
                // leaves one.
                if (scene2 != null) scene2.getStylesheets().add(AppGameState.class.getResource("application.css").toExternalForm());
           }
        });

        StackPane stackPane = new StackPane();

        // Here the default branch sends any number outside 2 to 9, including 1, to lab1, unlike
        // the switch in start.
        switch (AppController.getLabNumber()) {
            default:
                // getCenter runs once per start, so play is called once and its returned node
                // becomes the board content.
                stackPane.getChildren().add(lab1.play());
                break;
            case 2:
                stackPane.getChildren().add(lab2.play());
                break;
            case 3:
                stackPane.getChildren().add(lab3.play());
                break;
            case 4:
                stackPane.getChildren().add(lab4.play());
                break;
            case 5:
                stackPane.getChildren().add(lab5.play());
                break;
            case 6:
                stackPane.getChildren().add(lab6.play());
                break;
            case 7:
                stackPane.getChildren().add(lab7.play());
                break;
            case 8:
                stackPane.getChildren().add(lab8.play());
                break;
            case 9:
                stackPane.getChildren().add(lab9.play());
                break;
        }

        hbox.getChildren().add(stackPane);
        return hbox;
    }

    /**
     * Bottom band split into instructions on the left, a shortcut hint in the center, and an empty
     * right box that only adds padding.
     */
    private BorderPane getBottom(Stage stage){
        BorderPane bPane = new BorderPane();
        bPane.setLeft(getBottomLeft(stage));
        bPane.setCenter(getBottomCenter(stage));
        bPane.setRight(getBottomRight(stage));
        return bPane;
    }

    private VBox getBottomLeft(Stage stage){
        VBox vbox = new VBox(0);
        vbox.setPadding(new Insets(20, 0, 20, 95));
        // Labs 2, 3, 6 and 7 name green dots as targets and labs 4, 5, 8 and 9 blue ones; labs 2
        // to 5 mention arrow keys and 6 to 9 the mouse; lab 1 and unknown numbers leave the box
        // empty.
        switch (AppController.getLabNumber()) {
            case 1:
                break;
            case 2:
            case 3:
                // All three lines share a yellow fill and a 15-point font, a pattern each case
                // repeats.
                Text txtText1 = new Text("You control the Red dot. Use the Arrow Keys to move." );
                Text txtText2 = new Text( "Pop the Green dots for 5 points each. Earn up to 50 points!");
                Text txtText3 = new Text( "Avoid Blue dots or lose 2 points.");
                txtText1.setFill(Color.YELLOW);
                txtText2.setFill(Color.YELLOW);
                txtText3.setFill(Color.YELLOW);
                txtText1.setFont(Font.font(null, FontWeight.NORMAL, 15));
                txtText2.setFont(Font.font(null, FontWeight.NORMAL, 15));
                txtText3.setFont(Font.font(null, FontWeight.NORMAL, 15));
                vbox.getChildren().addAll(txtText1, txtText2, txtText3);
                break;
            case 4:
            case 5:
                Text txtText1d = new Text("You control the Red dot. Use the Arrow Keys to move." );
                Text txtText2d = new Text( "Pop the Blue dots for 2 points each. Earn up to 50 points!");
                Text txtText3d = new Text( "Avoid Green dots or lose 5 points.");
                txtText1d.setFill(Color.YELLOW);
                txtText2d.setFill(Color.YELLOW);
                txtText3d.setFill(Color.YELLOW);
                txtText1d.setFont(Font.font(null, FontWeight.NORMAL, 15));
                txtText2d.setFont(Font.font(null, FontWeight.NORMAL, 15));
                txtText3d.setFont(Font.font(null, FontWeight.NORMAL, 15));
                vbox.getChildren().addAll(txtText1d, txtText2d, txtText3d);
                break;
            case 6:
            case 7:
                Text txtText1m = new Text("You control the Red dot. Use the Mouse to move the Red dot." );
                Text txtText2m = new Text( "Pop the Green dots for 5 points each. Earn up to 50 points!");
                Text txtText3m = new Text( "Avoid Blue dots or lose 2 points.");
                txtText1m.setFill(Color.YELLOW);
                txtText2m.setFill(Color.YELLOW);
                txtText3m.setFill(Color.YELLOW);
                txtText1m.setFont(Font.font(null, FontWeight.NORMAL, 15));
                txtText2m.setFont(Font.font(null, FontWeight.NORMAL, 15));
                txtText3m.setFont(Font.font(null, FontWeight.NORMAL, 15));
                vbox.getChildren().addAll(txtText1m, txtText2m, txtText3m);
                break;
            case 8:
            case 9:
                Text txtText1n = new Text("You control the Red dot. Use the Mouse to move the Red dot." );
                Text txtText2n = new Text( "Pop the Blue dots for 2 points each. Earn up to 50 points!");
                Text txtText3n = new Text( "Avoid Green dots or lose 5 points.");
                txtText1n.setFill(Color.YELLOW);
                txtText2n.setFill(Color.YELLOW);
                txtText3n.setFill(Color.YELLOW);
                txtText1n.setFont(Font.font(null, FontWeight.NORMAL, 15));
                txtText2n.setFont(Font.font(null, FontWeight.NORMAL, 15));
                txtText3n.setFont(Font.font(null, FontWeight.NORMAL, 15));
                vbox.getChildren().addAll(txtText1n, txtText2n, txtText3n);
                break;
        }

        return vbox;
    }

    private VBox getBottomCenter(Stage stage){
        VBox vbox = new VBox(0);
        vbox.setPadding(new Insets(20, 0, 20, 50));
        // Only labs 2 to 5 get the gray keyboard-shortcut hint; its three leading newlines push it
        // lower within the band.
        switch (AppController.getLabNumber()) {
            case 1:
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                Text txtText1 = new Text("\n\n\nKeyboard Shortcuts: F to pause, D to play. ");
                txtText1.setFill(Color.GRAY);
                txtText1.setFont(Font.font(null, FontWeight.NORMAL, 14));

                vbox.getChildren().addAll(txtText1);
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
        }
        return vbox;
    }

    /**
     * Holds no children; its 95 pixels of right padding balance the left box's 95-pixel inset.
     */
    private HBox getBottomRight(Stage stage){
        HBox hbox = new HBox(0);
        hbox.setPadding(new Insets(20, 95, 25, 0));
        return hbox;
    }

    /**
     * Static accessor for the stage last shown by this state.
     */
    public static Stage getStage(){ return stage;}

    /**
     * Each display method points the shared machine at the target state and starts it on the given
     * stage, so the target rebuilds its scene.
     */
    @Override
    public void displayTitleScreen(Stage stage) {
        appMachine.setState(appMachine.getAppTitleScreenState());
        appMachine.start(stage);
    }

    @Override
    public void displayGameScreen(Stage stage) {
        // Restarting the game state runs start again, which creates a fresh instance of the
        // selected lab.
        appMachine.setState(appMachine.getAppGameState());
        appMachine.start(stage);
    }

    @Override
    public void displayInformationScreen(Stage stage) {
        appMachine.setState(appMachine.getAppInformationState());
        appMachine.start(stage);
    }
}
