/*
 * Provides shared helpers for the JavaFX tests: it starts the toolkit once, runs each UI action on
 * the JavaFX thread and blocks until it finishes, and starts the program on a new Stage as the
 * launcher would. Other helpers find a lab's board through that lab's static accessor, run single
 * frames, fire key and mouse events where a player's input would land, and find dots by fill
 * colour. Motion is detected by sampling dot positions before and after a short sleep. fx() must
 * be called from the test thread, because calling it from the JavaFX thread would block that
 * thread until the timeout.
 */
package com.selsara.gamerdots.states;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selsara.gamerdots.AppController;
import com.selsara.gamerdots.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * Runs the program on the JavaFX thread as AppController starts it, and reads its boards.
 */
abstract class FxTestSupport {

    @BeforeAll
    static void startToolkit() {
        try {
            // Platform.startup throws IllegalStateException when the toolkit is already running,
            // which happens for every test class after the first.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // one toolkit serves every test class
        }
        // Without this setting, hiding the last window after a test would shut down the toolkit
        // for the tests that follow.
        Platform.setImplicitExit(false);
    }

    @AfterEach
    void closeWindows() {
        // The window list is copied first because hiding a window removes it from
        // Window.getWindows() during the iteration.
        fx(() -> new ArrayList<>(Window.getWindows()).forEach(Window::hide));
    }

    static <T> T fx(Callable<T> action) {
        // The task is queued on the JavaFX thread and waited for; an assertion thrown inside it
        // comes back as the cause of the ExecutionException and is rethrown with that cause, and a
        // wait longer than 20 s fails the test.
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw new AssertionError(e.getCause());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void fx(Runnable action) {
        fx(() -> { action.run(); return null; });
    }

    /** Starts the program as the JavaFX launcher does, on a new Stage, with the given lab chosen. */
    static Stage startProgram(int lab) {
        AppController.setLabNumber(lab);
        return fx(() -> {
            Stage stage = new Stage();
            new AppController().start(stage);
            return stage;
        });
    }

    /** Starts the program, presses Engage on the title screen and waits for the window's focus. */
    static Stage engage(int lab) {
        Stage stage = startProgram(lab);
        fx(() -> button(stage, "Engage").fire());
        // Polls up to 100 times, 50 ms apart, which is about 5 s, until the scene has a focus
        // owner, because press() sends its keys to that owner.
        for (int i = 0; i < 100 && fx(() -> stage.getScene().getFocusOwner()) == null; i++) {
            fx(() -> stage.requestFocus());
            pause(50);
        }
        return stage;
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Button button(Stage stage, String text) {
        for (Node node : stage.getScene().getRoot().lookupAll(".button")) {
            // Button text is trimmed before comparing, so labels with surrounding spaces still
            // match.
            if (((Button) node).getText().trim().equals(text)) {
                return (Button) node;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static Pane board(int lab) {
        return switch (lab) {
            // Lab 1 exposes its board only as a static field; any number other than 1 to 8 falls
            // through to Lab9.
            case 1 -> Lab1.ballPane;
            case 2 -> Lab2.getGameBoard();
            case 3 -> Lab3.getGameBoard();
            case 4 -> Lab4.getGameBoard();
            case 5 -> Lab5.getGameBoard();
            case 6 -> Lab6.getGameBoard();
            case 7 -> Lab7.getGameBoard();
            case 8 -> Lab8.getGameBoard();
            default -> Lab9.getGameBoard();
        };
    }

    /** Runs one timeline frame of the lab's board. */
    static void frame(int lab) {
        switch (lab) {
            case 1 -> Lab1.ballPane.moveBall();
            case 2 -> Lab2.getGameBoard().moveBall();
            case 3 -> Lab3.getGameBoard().moveBall();
            case 4 -> Lab4.getGameBoard().moveBall();
            case 5 -> Lab5.getGameBoard().moveBall();
            case 6 -> Lab6.getGameBoard().moveBall();
            case 7 -> Lab7.getGameBoard().moveBall();
            case 8 -> Lab8.getGameBoard().moveBall();
            default -> Lab9.getGameBoard().moveBall();
        }
    }

    static List<Circle> dots(Pane board, Color color) {
        List<Circle> found = new ArrayList<>();
        for (Node node : board.getChildren()) {
            // Every child is cast to Circle, and dots are matched by comparing their fill colour
            // for equality.
            if (color.equals(((Circle) node).getFill())) {
                found.add((Circle) node);
            }
        }
        return found;
    }

    static Circle red(Pane board) {
        return dots(board, Color.RED).get(0);
    }

    static int score(Pane board) {
        // In Lab7 the first Label under the board's BorderPane is the points label, because
        // "Score: " is a Text and not a Label.
        return Integer.parseInt(((Label) board.getParent().lookup(".label")).getText());
    }

    /** Presses a key where the player's key press lands: on the scene's focus owner. */
    static void press(Stage stage, KeyCode code) {
        Node owner = stage.getScene().getFocusOwner();
        assertNotNull(owner, "nothing has the focus");
        Event.fireEvent(owner, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
    }

    /** The level-completed dialog showing over the given window. */
    static Stage dialog(Stage owner) {
        for (Window window : Window.getWindows()) {
            // The owner is skipped and the dialog is matched by its title, so only a showing
            // level-completed window is returned.
            if (window != owner && window.isShowing() && L.title1Text.equals(((Stage) window).getTitle())) {
                return (Stage) window;
            }
        }
        throw new AssertionError("no dialog");
    }

    static List<String> positions(Pane board) {
        List<String> list = new ArrayList<>();
        for (Node node : board.getChildren()) {
            list.add(((Circle) node).getCenterX() + "," + ((Circle) node).getCenterY());
        }
        return list;
    }

    /** Whether no dot of the board moves while its timeline would run several frames. */
    static boolean frozen(Pane board) {
        List<String> before = fx(() -> positions(board));
        // At rate 1, 400 ms spans about eight 50 ms frames; removing a dot also changes the list
        // and counts as motion.
        pause(400);
        return before.equals(fx(() -> positions(board)));
    }
}
