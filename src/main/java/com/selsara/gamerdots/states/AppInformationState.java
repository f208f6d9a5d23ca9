/*
 * Builds the information screen: a heading, the information text on the board, empty side gutters
 * and a Return button. start assembles a fixed-size BorderPane and replaces the stage's scene.
 * Pressing Return plays a click sound and switches the shared AppMachine back to the title screen,
 * which then rebuilds its own scene on the same stage.
 */
package com.selsara.gamerdots.states;

import com.selsara.gamerdots.AppController;
import com.selsara.gamerdots.AppMachine;
import com.selsara.gamerdots.AppState;
import com.selsara.gamerdots.Constants;
import com.selsara.gamerdots.L;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.media.AudioClip;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class AppInformationState extends Application implements AppState {

    AudioClip mApplause;
    AppMachine appMachine;

    public AppInformationState(AppMachine appMachine) {
        this.appMachine = appMachine;
    }

    @Override
    public void start(Stage stage) {
        // Same layout as the game screen, but setResizable is not called, so the stage keeps
        // whatever setting an earlier screen gave it.
        BorderPane aroot = new BorderPane();
        aroot.setId("blocks-background");

        aroot.setTop   (getTop(stage)    );
        aroot.setLeft  (getLeft(stage)   );
        aroot.setRight (getRight(stage)  );
        aroot.setCenter(getCenter(stage) );
        aroot.setBottom(getBottom(stage) );

        Scene scene = new Scene(aroot,Constants.getWidth(), Constants.getHeight());
        stage.setTitle(L.copyrightText + " - " + L.versionText);
        stage.setScene(scene);

        // Loads the stylesheet through AppGameState's class, which is in the same package, so the
        // same file is resolved.
        scene.getStylesheets().add(AppGameState.class.getResource("application.css").toExternalForm());

        stage.show();

    }

    private VBox getTop(Stage stage){
        VBox vbox = new VBox(10.0);
        vbox.setPadding(new Insets(20, 00, 20, 0));
        vbox.setAlignment(Pos.CENTER);
        Text title = new Text();
        title.setFill(Color.YELLOW);
        title.setText( L.title2Text );
        title.setFont(Font.font(null, FontWeight.NORMAL, 36));

        vbox.getChildren().addAll(title);
        return vbox;
    }

    /**
     * Shows informationText as one white 18-point text; adding lines means editing the string in
     * L.
     */
    private VBox getCenter(Stage stage){
        VBox vbox = new VBox(0);
        vbox.setId("blocks-board");

        Text text1 = new Text( L.informationText );
        text1.setFill(Color.WHITE);
        text1.setFont(Font.font( "Helvetica", FontWeight.NORMAL, 18 ));

        vbox.getChildren().add(text1);
        return vbox;
    }

    /**
     * Empty 45-pixel gutter on the left of the board; getRight builds the matching one.
     */
    private VBox getLeft(Stage stage){
        VBox vbox = new VBox(10.0);
        vbox.setPadding(new Insets(0, 45, 0, 45));
        return vbox;
    }

    private VBox getRight(Stage stage){
        VBox vbox = new VBox(10.0);
        vbox.setPadding(new Insets(0, 45, 0, 45));
        return vbox;
    }

    /**
     * Right-aligned button bar with 95 pixels of right padding.
     */
    private HBox getBottom(Stage stage){
        HBox hbox = new HBox(10.0);
        hbox.setPadding(new Insets(20, 95, 25, 0));
        hbox.setAlignment(Pos.BASELINE_RIGHT);

        Button btnReturn = new Button("  Return     ");
        // The image is loaded from the classpath root when the screen is built, so the file must
        // be present before start runs.
        btnReturn.setGraphic(new ImageView(new Image( this.getClass().getResourceAsStream("/image/stop.png") )));
        btnReturn.setOnAction( new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent actionEvent) {
                // A new AudioClip is created on each press; play returns at once, so the screen
                // switches without waiting for the sound to finish.
                mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
                mApplause.play();

                // Here stage is the parameter of getBottom, captured by the anonymous handler.
                displayTitleScreen(stage);
            }
        });
        hbox.getChildren().add(btnReturn);
        return hbox;
    }

    @Override
    public void displayTitleScreen(Stage stage) {
        // Switches the current state and starts it, so the title state builds a new scene on this
        // stage.
        appMachine.setState(appMachine.getAppTitleScreenState());
        appMachine.start(stage);

    }

    @Override
    public void displayGameScreen(Stage stage) {
        appMachine.setState(appMachine.getAppGameState());
        appMachine.start(stage);
    }

    @Override
    public void displayInformationScreen(Stage stage) {
        appMachine.setState(appMachine.getAppInformationState());
        appMachine.start(stage);
    }
}
