/*
 * Tests drive the program's screens through its AppMachine states, using the FxTestSupport helpers
 * to start it, fire buttons and radio buttons, and then check which state the machine holds and
 * what the scene shows. The two static helpers rebuild their lists from the current scene root on
 * each call, so every check reads the scene as it stands after the last action, including after
 * the root has been replaced.
 */
package com.selsara.gamerdots.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selsara.gamerdots.AppController;
import com.selsara.gamerdots.AppMachine;
import com.selsara.gamerdots.L;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.RadioButton;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The title screen, the game screen it opens and the information screen.
 */
class ScreensTest extends FxTestSupport {

    /**
     * The titles are in lab order, so TITLES[lab - 1] is the title of the 1-based lab and must
     * match the radio buttons index by index.
     */
    static final String[] TITLES = {L.lab1Title, L.lab2Title, L.lab3Title, L.lab4Title, L.lab5Title,
            L.lab6Title, L.lab7Title, L.lab8Title, L.lab9Title};

    static List<RadioButton> choices(Stage stage) {
        List<RadioButton> list = new ArrayList<>();
        // This finds the radio buttons by their CSS style class, and the tests compare the
        // resulting order against TITLES.
        stage.getScene().getRoot().lookupAll(".radio-button").forEach(n -> list.add((RadioButton) n));
        return list;
    }

    static List<String> texts(Stage stage) {
        List<String> list = new ArrayList<>();
        // The "Text" type selector can match more than Text nodes, so the instanceof check keeps
        // only real Text nodes; if none are found, the list is empty.
        for (Node node : stage.getScene().getRoot().lookupAll("Text")) {
            if (node instanceof Text) {
                list.add(((Text) node).getText());
            }
        }
        return list;
    }

    @Test
    void startShowsTheTitleScreenWithTheChosenLabSelected() {
        // Lab 4 is chosen, so at zero-based index 3 it should be the only selected choice.
        Stage stage = startProgram(4);
        fx(() -> {
            assertTrue(stage.isShowing());
            assertEquals(L.copyrightText + " - " + L.versionText, stage.getTitle());
            List<RadioButton> choices = choices(stage);
            assertEquals(List.of(TITLES), choices.stream().map(RadioButton::getText).toList());
            for (int i = 0; i < 9; i++) {
                assertEquals(i == 3, choices.get(i).isSelected());
            }
        });
    }

    @Test
    void pickingAGameStoresItAndRedrawsTheTitleScreen() {
        Stage stage = startProgram(1);
        Parent before = fx(() -> stage.getScene().getRoot());
        // Index 6 is the seventh choice, which is lab 7.
        fx(() -> choices(stage).get(6).fire());
        fx(() -> {
            assertEquals(7, AppController.getLabNumber());
            assertNotSame(before, stage.getScene().getRoot());
            assertTrue(choices(stage).get(6).isSelected());
            assertFalse(choices(stage).get(0).isSelected());
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3, 4, 5, 6, 7, 8, 9})
    void engageOpensTheChosenGameAndQuitPausesItAndReturns(int lab) {
        Stage stage = engage(lab);
        AppMachine machine = AppController.getAppMachine();
        fx(() -> {
            assertSame(machine.getAppGameState(), machine.getState());
            List<String> texts = texts(stage);
            assertTrue(texts.contains(TITLES[lab - 1]), texts.toString());
            String lines = String.join("\n", texts);
            // For example, lab 1 shows none of the control lines, lab 3 expects both the arrow-key
            // line and the green-dot line, and lab 8 expects both the mouse line and the blue-dot
            // line.
            assertEquals(lab > 1, lines.contains("You control the Red dot."));
            assertEquals(lab >= 2 && lab <= 5, lines.contains("Use the Arrow Keys to move."));
            assertEquals(lab >= 6, lines.contains("Use the Mouse to move the Red dot."));
            boolean green = lab == 2 || lab == 3 || lab == 6 || lab == 7;
            boolean blue = lab == 4 || lab == 5 || lab == 8 || lab == 9;
            assertEquals(green, lines.contains("Pop the Green dots for 5 points each."));
            assertEquals(blue, lines.contains("Pop the Blue dots for 2 points each."));
            // Play is fired in the same block as the checks, before the board is inspected outside
            // it.
            button(stage, "Play").fire();
        });
        assertFalse(frozen(board(lab)), "the board runs after Play");
        fx(() -> button(stage, "Quit").fire());
        assertTrue(frozen(board(lab)), "Quit pauses the board");
        fx(() -> {
            // Quit returns to the title screen, which is rebuilt with all nine lab choices.
            assertSame(machine.getAppTitleScreenState(), machine.getState());
            assertEquals(9, choices(stage).size());
        });
    }

    @Test
    void informationButtonOpensTheInformationScreenAndReturnGoesBack() {
        Stage stage = startProgram(1);
        AppMachine machine = AppController.getAppMachine();
        fx(() -> button(stage, "Information").fire());
        fx(() -> {
            assertSame(machine.getAppInformationState(), machine.getState());
            assertTrue(texts(stage).contains(L.informationText));
            button(stage, "Return").fire();
        });
        fx(() -> {
            assertSame(machine.getAppTitleScreenState(), machine.getState());
            // Return rebuilds the title screen in the same way as Quit does.
            assertEquals(9, choices(stage).size());
        });
    }
}
