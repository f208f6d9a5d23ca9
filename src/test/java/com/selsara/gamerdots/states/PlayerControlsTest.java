/*
 * Tests the player's controls: the arrow keys and F and D in labs 2 to 5, and pointer steering,
 * scoring and the end of a level in labs 6 to 9. Each test engages a lab, places dots by hand,
 * runs frames directly through frame() and checks dot positions, the score label or the board's
 * motion with the FxTestSupport helpers. Mouse moves are fired on the board's parent, where Lab7
 * registers its mouse handler.
 */
package com.selsara.gamerdots.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The arrow keys of labs 2 to 5, the mouse of labs 6 to 9, scoring and the end of a level.
 */
class PlayerControlsTest extends FxTestSupport {

    @ParameterizedTest
    @ValueSource(ints = {2, 3, 4, 5})
    void arrowKeysTurnTheRedDotAndFPausesAndDResumes(int lab) {
        Stage stage = engage(lab);
        Pane board = board(lab);
        fx(() -> {
            // D resumes the board that engage() left paused.
            press(stage, KeyCode.D);
            Circle red = red(board);
            double x = red.getCenterX();
            double y = red.getCenterY();
            // The red dot starts heading east; Up turns it northeast and steps it once.
            press(stage, KeyCode.UP);
            assertEquals(2.0, red.getCenterX() - x);
            assertEquals(-2.0, red.getCenterY() - y);
        });
        assertFalse(frozen(board));
        fx(() -> press(stage, KeyCode.F));
        assertTrue(frozen(board));
        fx(() -> press(stage, KeyCode.D));
        assertFalse(frozen(board));
    }

    /** Moves the pointer over the board to the given board coordinates. */
    static void moveMouse(Pane board, double x, double y) {
        // Turns board coordinates into scene coordinates, so the handler on the parent pane
        // receives the intended point.
        Point2D scene = board.localToScene(x, y);
        Event.fireEvent(board.getParent(), new MouseEvent(MouseEvent.MOUSE_MOVED, scene.getX(), scene.getY(),
                0, 0, MouseButton.NONE, 0, false, false, false, false, false, false, false, false, false,
                false, null));
    }

    @ParameterizedTest
    @ValueSource(ints = {6, 7, 8, 9})
    void theRedDotFollowsTheMouseAndStaysInsideTheBoard(int lab) {
        engage(lab);
        fx(() -> {
            Pane board = board(lab);
            Circle red = red(board);
            red.setCenterX(100);
            red.setCenterY(100);
            moveMouse(board, 300, 200);
            for (int i = 0; i < 3; i++) {
                frame(lab);
            }
            // In lab 7 each frame adds 5 to both axes while the pointer is more than 5 px away:
            // 100, 105, 110, 115.
            assertEquals(115.0, red.getCenterX());
            assertEquals(115.0, red.getCenterY());
            moveMouse(board, board.getWidth() + 100, 200);
            red.setCenterX(board.getWidth() - 12);
            frame(lab);
            // A red dot at width - 12 steps 5 px toward the pointer to width - 7 and is clamped
            // back to width - 10.
            assertEquals(board.getWidth() - red.getRadius(), red.getCenterX());
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {6, 7, 8, 9})
    void eatingADotChangesTheScoreByTheLabsAmountAndRemovesIt(int lab) {
        // Labs 6 and 7 score green dots, and labs 8 and 9 score blue dots with the sign reversed,
        // as the assertions expect.
        boolean greenLab = lab <= 7;
        engage(lab);
        fx(() -> {
            Pane board = board(lab);
            Circle red = red(board);
            Circle green = dots(board, Color.GREEN).get(0);
            Circle blue = dots(board, Color.BLUE).get(0);
            // Keeps only the three dots, with red still first, so the collision check sees just
            // them.
            board.getChildren().retainAll(red, green, blue);
            green.setCenterX(200);
            green.setCenterY(200);
            blue.setCenterX(600);
            blue.setCenterY(400);

            red.setCenterX(200);
            red.setCenterY(200);
            // Each of the two dots moves at most 5 px per axis in the frame, so they end at most
            // about 14 px apart, within the 30 px sum of their radii.
            frame(lab);
            assertEquals(greenLab ? 5 : -5, score(board));
            assertEquals(List.of(red, blue), board.getChildren());

            red.setCenterX(600);
            red.setCenterY(400);
            frame(lab);
            // In lab 7, 5 for the green minus 2 for the blue leaves 3.
            assertEquals(greenLab ? 3 : -3, score(board));
            assertEquals(List.of(red), board.getChildren());
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {6, 7, 8, 9})
    void eatingTheLastScoringDotEndsTheLevelAndDKeepsItPaused(int lab) {
        Stage stage = engage(lab);
        Pane board = board(lab);
        // The colour whose dots must all be eaten to end the level.
        Color scoring = lab <= 7 ? Color.GREEN : Color.BLUE;
        fx(() -> press(stage, KeyCode.D));
        assertFalse(frozen(board));
        fx(() -> {
            Circle red = red(board);
            // A dot is missed in a frame when it wraps away.
            for (int tries = 0; tries < 200 && !dots(board, scoring).isEmpty(); tries++) {
                Circle dot = dots(board, scoring).get(0);
                red.setCenterX(dot.getCenterX());
                red.setCenterY(dot.getCenterY());
                frame(lab);
            }
            assertTrue(dots(board, scoring).isEmpty());
        });
        // The board must stay stopped after the last scoring dot is eaten, and dialog() must find
        // the open dialog.
        assertTrue(frozen(board));
        fx(() -> dialog(stage));
        // With no scoring dots left, D calls pause() instead of play(), so the board stays frozen.
        fx(() -> press(stage, KeyCode.D));
        assertTrue(frozen(board));
    }
}
