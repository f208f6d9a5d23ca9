/*
 * Tests how dots behave at the board edges in each lab, and that the lab-1 program fills its board
 * and can be paused and resumed. Each test starts a lab through FxTestSupport.engage, places dots
 * by hand and runs single frames through frame(), so the results do not depend on timing. The
 * parameter lists split the labs into those whose dots bounce back at an edge, those where the
 * arrow keys stop the red dot inside the edges, and those where dots wrap round.
 */
package com.selsara.gamerdots.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * What the dots do at the edges of each board, and the original dot program.
 */
class BoardEdgesTest extends FxTestSupport {

    @Test
    void originalDotProgramShowsTwentyNineMovingDotsThatPauseAndPlay() {
        Stage stage = engage(1);
        Pane board = board(1);
        fx(() -> {
            // 29 children is one red, 18 blue and 10 green dots.
            assertEquals(29, board.getChildren().size());
            assertEquals(1, dots(board, Color.RED).size());
            assertEquals(18, dots(board, Color.BLUE).size());
            assertEquals(10, dots(board, Color.GREEN).size());
            assertEquals(20.0, dots(board, Color.GREEN).get(0).getRadius());
        });
        // Lab 1 starts its timeline at once, so the dots move without pressing Play.
        assertFalse(frozen(board));
        fx(() -> {
            for (Object node : board.getChildren()) {
                Circle dot = (Circle) node;
                assertTrue(dot.getCenterX() >= 0 && dot.getCenterX() <= board.getWidth());
                assertTrue(dot.getCenterY() >= 0 && dot.getCenterY() <= board.getHeight());
            }
            button(stage, "Pause").fire();
        });
        assertTrue(frozen(board));
        fx(() -> button(stage, "Play").fire());
        assertFalse(frozen(board));
    }

    @ParameterizedTest
    @ValueSource(ints = {1, 2, 4, 6, 8})
    void aDotPastAnEdgeTurnsBack(int lab) {
        engage(lab);
        fx(() -> {
            Pane board = board(lab);
            Circle red = red(board);
            // Moves the red dot to a corner, away from the centred blue dot, so that in the mouse
            // labs no collision removes the blue dot during these frames.
            red.setCenterX(30);
            red.setCenterY(30);
            Circle dot = dots(board, Color.BLUE).get(0);
            double middle = board.getWidth() / 2;
            dot.setCenterX(middle);
            dot.setCenterY(board.getHeight() / 2);
            frame(lab);
            // The sign of the first frame's x step gives the dot's heading; blue steps are never
            // zero, so the sign is either +1 or -1.
            double heading = Math.signum(dot.getCenterX() - middle);
            // Puts the dot half a pixel past the edge it is heading for; with a width of 1100 and
            // a radius of 10, heading right gives 1090.5.
            double pastEdge = heading > 0 ? board.getWidth() - dot.getRadius() + 0.5 : dot.getRadius() - 0.5;
            dot.setCenterX(pastEdge);
            frame(lab);
            // After one more frame the dot must have moved the other way from where it was placed.
            assertEquals(-heading, Math.signum(dot.getCenterX() - pastEdge));
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {2, 4})
    void arrowKeysStopTheRedDotInsideTheRightAndBottomEdges(int lab) {
        Stage stage = engage(lab);
        fx(() -> {
            // D starts the paused board so that the arrow keys take effect.
            press(stage, KeyCode.D);
            Pane board = board(lab);
            Circle red = red(board);
            red.setCenterX(board.getWidth() - 15);
            red.setCenterY(board.getHeight() - 15);
            for (int i = 0; i < 5; i++) {
                press(stage, KeyCode.RIGHT);
            }
            // The red dot must stop at the board width minus twice its radius.
            assertEquals(board.getWidth() - 2 * red.getRadius(), red.getCenterX());
            for (int i = 0; i < 5; i++) {
                press(stage, KeyCode.DOWN);
            }
            assertEquals(board.getHeight() - 2 * red.getRadius(), red.getCenterY());
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {3, 5, 7, 9})
    void otherDotsWrapRoundAndTheRedOneOnlyInLabsThreeAndFive(int lab) {
        engage(lab);
        fx(() -> {
            Pane board = board(lab);
            double width = board.getWidth();
            Circle red = red(board);
            // Both dots start 3 px past the right edge.
            red.setCenterX(width + 3);
            red.setCenterY(board.getHeight() / 2);
            Circle green = dots(board, Color.GREEN).get(0);
            green.setCenterX(width + 3);
            green.setCenterY(board.getHeight() / 3);
            frame(lab);
            // In lab 7 the green is set to x 20 and then steps at most 5 px, which keeps it under
            // 30.
            assertTrue(green.getCenterX() < 30, "green at " + green.getCenterX());
            if (lab == 3 || lab == 5) {
                assertTrue(red.getCenterX() < 30, "red at " + red.getCenterX());
            } else {
                // In lab 7 the red dot steps at most 5 px and is then clamped to the width minus
                // its radius.
                assertEquals(width - red.getRadius(), red.getCenterX());
            }
        });
    }
}
