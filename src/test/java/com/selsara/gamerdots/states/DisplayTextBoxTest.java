/*
 * Tests the level-completed dialog: completedLevel() must be able to pick each of four opening
 * lines, and the dialog must show its three text lines and close when OK is clicked or when Enter
 * is pressed on it. The dialog is built over a program window started with lab 1 and is found
 * through FxTestSupport.dialog.
 */
package com.selsara.gamerdots.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The level-completed dialog.
 */
class DisplayTextBoxTest extends FxTestSupport {

    @Test
    void completedLevelDrawsEachOfTheFourMessages() {
        Set<String> firstLines = new HashSet<>();
        // With 300 draws, a message picked one time in four on average is missed with a chance of
        // only about (3/4)^300.
        for (int i = 0; i < 300; i++) {
            DisplayTextBox.completedLevel();
            firstLines.add(DisplayTextBox.getText0());
        }
        assertEquals(Set.of("Congratulations!", "Wow!", "Top notch!", "Well done! "), firstLines);
    }

    static Stage openDialog(Stage owner) throws Exception {
        // Text is picked before the dialog is built; dialog() then finds the new window by its
        // title.
        DisplayTextBox.completedLevel();
        new DisplayTextBox(owner);
        return dialog(owner);
    }

    @Test
    void theDialogShowsThreeLinesAndClosesOnOkAndOnEnter() {
        // Any program window can act as the owner, so the title screen is enough and Engage is not
        // pressed.
        Stage owner = startProgram(1);
        fx(() -> {
            Stage dialog = openDialog(owner);
            List<String> lines = new ArrayList<>();
            for (Node node : dialog.getScene().getRoot().lookupAll(".label")) {
                lines.add(((Label) node).getText());
            }
            assertEquals(List.of(DisplayTextBox.getText0(), DisplayTextBox.getText1(), DisplayTextBox.getText2()),
                    lines);
            // The first node matching .button in the dialog is taken to be its OK button.
            Button ok = (Button) dialog.getScene().getRoot().lookup(".button");
            Event.fireEvent(ok, new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            assertFalse(dialog.isShowing());

            // A second dialog is opened so that Enter is tested on a fresh window.
            Stage again = openDialog(owner);
            Button okAgain = (Button) again.getScene().getRoot().lookup(".button");
            Event.fireEvent(okAgain, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            assertFalse(again.isShowing());
            // Returning a value makes this lambda a Callable, which may throw the checked
            // exception from openDialog; the Runnable overload could not accept it.
            return null;
        });
    }
}
