/*
 * JavaFX entry point: launch calls start, which keeps the stage in a static field and hands it to
 * a new AppMachine to show its current screen.
 */
package com.selsara.gamerdots;

import java.io.IOException;

import javafx.application.Application;
import javafx.stage.Stage;

public class AppController extends Application {

    private static AppMachine appMachine;

    public static Stage stage;

    /**
     * Read by AppGameState each time it builds its screen; starts at 1 until setLabNumber changes
     * it.
     */
    private static int labNumber = 1;

    @Override
    public void start(Stage stage) throws IOException {
        AppController.stage = stage;
        appMachine = new AppMachine();
        appMachine.start(stage);
    }

    public static void main(String[] args) {
        launch(args);
    }

    public static AppMachine getAppMachine() { return appMachine; }

    public static Stage getStage() { return stage; }

    public static int getLabNumber() { return labNumber; }

    public static void setLabNumber(int labNbr) { labNumber = labNbr; }

}
