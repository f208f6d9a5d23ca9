package com.selsara.gamerdots.states;

import com.selsara.gamerdots.AppController;
import com.selsara.gamerdots.AppMachine;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * The original dot program: red, blue and green balls bounce around one MultipleBallPane. Nothing
 * is steered, eaten or scored.
 */
public class Lab1 {

    /**
     * The current board. Each call to play() replaces it with a new board.
     */
    public static MultipleBallPane ballPane;

    /**
     * Builds a fresh board and its controls. The balls start moving at once.
     */
    public BorderPane play() {
        ballPane = new MultipleBallPane();
        ballPane.setStyle("-fx-border-color: yellow");

        BorderPane pane = new BorderPane();
        pane.setPrefSize(1100, 650);
        pane.setCenter(ballPane);
        pane.setBottom(getBottom());
        return pane;
    }

    public BorderPane getBottom() {
        BorderPane bPane = new BorderPane();
        bPane.setCenter(getBottomCenter());
        bPane.setRight(getBottomRight());
        return bPane;
    }

    public HBox getBottomCenter() {
        Button btPause = new Button("Pause");
        Button btPlay = new Button("Play");

        HBox hBox = new HBox(10);
        hBox.getChildren().addAll(btPause, btPlay);
        hBox.setAlignment(Pos.CENTER);

        // The handlers read the static ballPane when clicked, so they act on the board built by
        // the latest play().
        btPlay.setOnAction(e -> ballPane.play());
        btPause.setOnAction(e -> ballPane.pause());
        return hBox;
    }

    public HBox getBottomRight() {
        HBox hBox = new HBox(20);
        hBox.setPadding(new Insets(0, 20, 0, 0));

        Button btQuit = new Button("Quit");
        hBox.getChildren().addAll(btQuit);
        // quit() pauses the animation before the app switches back to the title screen.
        btQuit.setOnAction(e -> ballPane.quit());
        return hBox;
    }

    /**
     * Returns a whole number from low to high, both ends included.
     */
    private int getRandomNumber(int low, int high) {
        // Math.random() is below 1, so the cast never reaches high + 1; for example (11, 50) gives
        // one of 40 values.
        return (int)(Math.random() * (high - low + 1)) + low;
    }

    class Ball extends Circle {
        /**
         * Per-frame step in pixels. A positive dx moves right and a positive dy moves down.
         */
        private double dx = 1, dy = 1;

        Ball(double x, double y, double radius, Color color) {
            super(x, y, radius);
            setFill(color);
            // Integer division: the speed per axis is a whole number from 1 to 5.
            dx = getRandomNumber(11, 50) / 10;
            dy = getRandomNumber(11, 50) / 10;

            // Each axis gets its own random sign, so a ball starts on one of four diagonals.
            int dir = getRandomNumber(1, 2);
            if (dir == 1) {
                dx = dx * -1.0;
            }
            dir = getRandomNumber(1, 2);
            if (dir == 1) {
                dy = dy * -1.0;
            }
        }
    }

    public class MultipleBallPane extends Pane {
        private Timeline animation;

        /**
         * The balls are created and the timeline starts as soon as the board is built, with one
         * moveBall() call every 50 ms.
         */
        public MultipleBallPane() {
            createBalls();
            // At rate 1 the 50 ms frame gives about 20 moves per second.
            animation = new Timeline(new KeyFrame(Duration.millis(50), e -> moveBall()));
            animation.setCycleCount(Timeline.INDEFINITE);
            animation.play();
        }

        public void play() {
            animation.play();
        }

        public void pause() {
            animation.pause();
        }

        // Create Ball Shapes objects: one red, 18 blue and 10 green.
        public void createBalls() {
            // Spawn centers stay at least 50 px from the left and top edges.
            getChildren().add(new Ball(getRandomNumber(50, 1050), getRandomNumber(50, 600), 10, Color.RED));
            for (int x = 0; x < 18; x++) {
                getChildren().add(new Ball(getRandomNumber(50, 1050), getRandomNumber(50, 600), 10, Color.BLUE));
            }
            for (int x = 0; x < 10; x++) {
                // Greens have radius 20, twice the size of the red and blue dots.
                getChildren().add(new Ball(getRandomNumber(50, 1050), getRandomNumber(50, 600), 20, Color.GREEN));
            }
        }

        public void quit() {
            pause();
            AppMachine appMachine = AppController.getAppMachine();
            Stage stage = AppController.getStage();
            appMachine.setState(appMachine.getAppTitleScreenState());
            appMachine.start(stage);
        }

        /**
         * Called once for each timeline frame: every ball bounces off the four walls and moves.
         */
        protected void moveBall() {
            // Every child is cast to Ball, so nothing else may be added to this pane.
            for (Node node : getChildren()) {
                Ball ball = (Ball) node;
                // A ball turns once its center is within one radius of a wall; for example radius
                // 10 and x 1091 on an 1100 px board flips dx.
                if (ball.getCenterX() < ball.getRadius() ||
                        ball.getCenterX() > getWidth() - ball.getRadius()) {
                    ball.dx *= -1; // Change ball move direction
                }
                if (ball.getCenterY() < ball.getRadius() ||
                        ball.getCenterY() > getHeight() - ball.getRadius()) {
                    ball.dy *= -1; // Change ball move direction
                }
                // The step comes after the flip, so a ball that just crossed the line heads back
                // inward in the same frame.
                ball.setCenterX(ball.dx + ball.getCenterX());
                ball.setCenterY(ball.dy + ball.getCenterY());
            }
        }
    }
}
