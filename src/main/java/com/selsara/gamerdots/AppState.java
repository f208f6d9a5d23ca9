/*
 * Screen contract: start builds and shows a screen, and the display methods switch screens.
 */
package com.selsara.gamerdots;

import javafx.stage.Stage;

public interface AppState {

    void start(Stage stage);

    void displayTitleScreen(Stage stage);
    void displayGameScreen(Stage stage);
    void displayInformationScreen(Stage stage);


}
