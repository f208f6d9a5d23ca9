/*
 * Holds one instance of each screen state and tracks which is current; each state gets this
 * machine so it can switch screens. Callers set the state and then call start, which hands the
 * stage to that state. The machine begins on the title screen.
 */
package com.selsara.gamerdots;

import com.selsara.gamerdots.states.AppGameState;
import com.selsara.gamerdots.states.AppInformationState;
import com.selsara.gamerdots.states.AppTitleScreenState;

import javafx.stage.Stage;

public class AppMachine {

    AppState appTitleScreenState = new AppTitleScreenState(this);
    AppState appInformationState = new AppInformationState(this);
    AppState appGameState = new AppGameState(this);
    /**
     * Copies the title screen reference at construction, so a later setter call does not change
     * the current state until setState is called.
     */
    AppState appState = appTitleScreenState;

    public void setState(AppState newState) { appState = newState; }

    public AppState getState() { return appState; }

    public void start(Stage stage) { appState.start(stage); }

    public AppState getAppTitleScreenState() {
        return appTitleScreenState;
    }

    public void setAppTitleScreenState(AppState titleScreenState) {
        this.appTitleScreenState = titleScreenState;
    }

    public AppState getAppInformationState() {
        return appInformationState;
    }

    public void setAppInformationState(AppState informationScreenState) {
        this.appInformationState = informationScreenState;
    }

    public AppState getAppGameState() {
        return appGameState;
    }

    public void setAppGameState(AppState gameScreenState) {
        this.appGameState = gameScreenState;
    }

}
