/*
 * Runs a JavaFX dot-catching level. play() builds a board of moving balls, a bottom bar with the
 * score and Pause, Play and Quit buttons, and a key filter that steers the red ball. A 50 ms
 * Timeline in MultipleBallPane calls moveBall, which wraps each ball around the pane edges, moves
 * it, and then tests the red ball against every other ball: a green hit adds 5 points and removes
 * that ball, and a blue hit takes 2 and removes it. The key handler and the pane share Lab3's
 * fields: paused, the green count, the red ball's heading and the speed factor. Catching the last
 * green pauses the game and shows a completion box; Quit returns to the title screen.
 */
package com.selsara.gamerdots.states;

import com.selsara.gamerdots.AppController;
import com.selsara.gamerdots.AppMachine;

import java.util.concurrent.Callable;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.binding.Bindings;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.media.AudioClip;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * One instance holds the state of one game: the fields below are read and written both by the key
 * filter built in play() and by the inner MultipleBallPane, which, being an inner class, sees this
 * instance's fields directly.
 */
public class Lab3 {

    /**
     * Holds the most recently started sound; each sound event builds a new clip and replaces the
     * reference.
     */
    private AudioClip mApplause;

    /**
     * Mirrors whether the timeline is stopped; arrow keys and F act only when this is false, and D
     * only when it is true.
     */
    private boolean paused = true;
    /**
     * True until the first MultipleBallPane.play() call has created the balls, so they are built
     * once and later play() calls only resume.
     */
    private boolean firstTime = true;

    /**
     * Number of green balls still on the board; 10 after createBalls, decremented on each green
     * hit, and zero means the level is won.
     */
    private int numberOfGreenDots = 0;

    /**
     * Current heading of the red ball, one of the eight constants below; the arrow-key handler
     * reads it to pick the next heading and speed.
     */
    private int ballDirection = 1;
    /**
     * The headings are numbered clockwise from UP (1) to UP_LEFT (8), so each arrow key turns the
     * red ball 45 degrees toward that key's direction.
     */
    private final int UP = 1;
    private final int UP_RIGHT = 2;
    private final int RIGHT = 3;
    private final int DOWN_RIGHT = 4;
    private final int DOWN = 5;
    private final int DOWN_LEFT = 6;
    private final int LEFT = 7;
    private final int UP_LEFT = 8;

    /**
     * Pixels per step for a straight heading; diagonals use redBallSpeed - 1 = 2 on each axis, and
     * pressing the key opposite the heading slows to redBallSpeed / 2 = 1 by integer division.
     */
    private final int redBallSpeed = 3;
    /**
     * Divisor for the green balls' per-frame movement; starts at 1 and grows by one with each
     * green caught, so greens slow in pane units while the timeline rate rises.
     */
    private int speedFactor = 1;

    /**
     * Static, so it is shared by all Lab3 instances and replaced on each play() call; it is null
     * until play() first runs.
     */
    public static MultipleBallPane ballPane;

    /**
     * Observable score; the bottom-left label is bound to it, so every change shows at once. It
     * can go negative, e.g. three blue hits before any green give -6.
     */
    private final IntegerProperty score = new SimpleIntegerProperty();

    /**
     * Builds the level's layout and returns it to the caller; must run before getGameBoard() is
     * used, because it assigns ballPane.
     */
    public BorderPane play() {

        // Resets the score, since the property lives as long as this Lab3 instance rather than one
        // call of play().
        setScore(0);
        ballPane = new MultipleBallPane();
        ballPane.setStyle("-fx-border-color: yellow");

        // Slider range is 0 to 15 with value 1, so after the bidirectional binding the timeline
        // rate starts at the normal 1.0.
        ScrollBar sbSpeed = new ScrollBar();
        sbSpeed.setMax(15);
        sbSpeed.setValue(1);
        // The binding is two-way: moving the slider changes the animation rate, and increaseSpeed
        // changing the rate moves the slider value too.
        ballPane.rateProperty().bindBidirectional(sbSpeed.valueProperty());
        sbSpeed.setPadding(new Insets(5, 0, 5, 0));

        BorderPane pane = new BorderPane();
        pane.setPrefSize(1100, 650);
        pane.setCenter(ballPane);
        pane.setBottom(getBottom());

        // The first play() creates the balls and starts the timeline; the pause() right after
        // freezes them and sets paused, so the board shows its balls still until D or the Play
        // button is used. The pause also plays a click.
        getGameBoard().play();
        getGameBoard().pause();

        // An event filter on the parent pane receives key presses before the focused child control
        // does, so consuming an arrow key here keeps it from reaching the buttons.
        pane.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent keyEvent) {
                // Each arrow branch does the same four things: find the red ball, choose a new
                // heading and velocity from the current one, move it one step at once, and clamp
                // it near the edge. While paused, arrow keys are neither handled nor consumed.
                if (keyEvent.getCode() == KeyCode.LEFT) {
                    if (!paused) {
                        for (Node node : ballPane.getChildren()) {
                            // Only the red ball carries the id "Red", so the loop handles at most
                            // one ball and then returns.
                            if (node.getId().equals("Red")) {
                                Ball ball = (Ball) node;
                                // LEFT turns the heading 45 degrees counter-clockwise toward LEFT,
                                // e.g. UP becomes UP_LEFT with dx = -2 and dy = -2; headings
                                // already pointing left or down-left settle on LEFT at speed 3.
                                switch (ballDirection) {
                                    case UP:
                                        ball.dx = -1 * (redBallSpeed - 1);
                                        ball.dy = -1 * (redBallSpeed - 1);
                                        ballDirection = UP_LEFT;
                                        break;
                                    case UP_RIGHT:
                                        ball.dx = 0;
                                        ball.dy = -1 * redBallSpeed;
                                        ballDirection = UP;
                                        break;
                                    case RIGHT:
                                        // Pressing LEFT while heading RIGHT keeps the heading but
                                        // sets dx to 3 / 2 = 1, so the opposite key slows the ball
                                        // instead of reversing it; pressing RIGHT again restores
                                        // speed 3.
                                        ball.dx = 1 * (redBallSpeed / 2);
                                        ball.dy = 0;
                                        ballDirection = RIGHT;
                                        break;
                                    case DOWN_RIGHT:
                                        ball.dx = 0;
                                        ball.dy = 1 * redBallSpeed;
                                        ballDirection = DOWN;
                                        break;
                                    case DOWN:
                                        ball.dx = -1 * (redBallSpeed - 1);
                                        ball.dy = 1 * (redBallSpeed - 1);
                                        ballDirection = DOWN_LEFT;
                                        break;
                                    case DOWN_LEFT:
                                        ball.dx = -1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = LEFT;
                                        break;
                                    case LEFT:
                                        ball.dx = -1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = LEFT;
                                        break;
                                    case UP_LEFT:
                                        ball.dx = -1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = LEFT;
                                        break;
                                }
                                // Applies the new velocity once immediately, on top of the
                                // per-frame movement in moveBall, so a key press gives a visible
                                // nudge.
                                ball.setCenterX(ball.dx + ball.getCenterX());
                                ball.setCenterY(ball.dy + ball.getCenterY());
                                // If the step leaves the centre less than one diameter from the
                                // left edge it is snapped to one radius, e.g. radius 10 and x 15
                                // becomes x 10; at exactly one radius moveBall's wrap test (x < r)
                                // does not fire.
                                if (ball.getCenterX() < (2 * ball.getRadius())) {
                                    ball.setCenterX(ball.getRadius());
                                }
                                // Consuming stops further dispatch of this key, and returning
                                // skips the F and D checks below.
                                keyEvent.consume();
                                return;
                            }
                        }
                    }
                }

                // RIGHT mirrors LEFT clockwise: UP becomes UP_RIGHT (2, -2), DOWN becomes
                // DOWN_RIGHT (2, 2), and a LEFT heading slows to dx = -1 without turning.
                if (keyEvent.getCode() == KeyCode.RIGHT) {
                    if (!paused) {
                        for (Node node : ballPane.getChildren()) {
                            if (node.getId().equals("Red")) {
                                Ball ball = (Ball) node;
                                switch (ballDirection) {
                                    case UP:
                                        ball.dx = 1 * (redBallSpeed - 1);
                                        ball.dy = -1 * (redBallSpeed - 1);
                                        ballDirection = UP_RIGHT;
                                        break;
                                    case UP_RIGHT:
                                        ball.dx = 1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = RIGHT;
                                        break;
                                    case RIGHT:
                                        ball.dx = 1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = RIGHT;
                                        break;
                                    case DOWN_RIGHT:
                                        ball.dx = 1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = RIGHT;
                                        break;
                                    case DOWN:
                                        ball.dx = 1 * (redBallSpeed - 1);
                                        ball.dy = 1 * (redBallSpeed - 1);
                                        ballDirection = DOWN_RIGHT;
                                        break;
                                    case DOWN_LEFT:
                                        ball.dx = 0;
                                        ball.dy = 1 * redBallSpeed;
                                        ballDirection = DOWN;
                                        break;
                                    case LEFT:
                                        ball.dx = -1 * (redBallSpeed / 2);
                                        ball.dy = 0;
                                        ballDirection = LEFT;
                                        break;
                                    case UP_LEFT:
                                        ball.dx = 0;
                                        ball.dy = -1 * redBallSpeed;
                                        ballDirection = UP;
                                        break;
                                }
                                ball.setCenterX(ball.dx + ball.getCenterX());
                                ball.setCenterY(ball.dy + ball.getCenterY());
                                // Clamps against the fixed width 1100 used in play(); with radius
                                // 10 the centre may not pass 1080.
                                if (ball.getCenterX() > (1100 - (ball.getRadius() * 2))) {
                                    ball.setCenterX(1100 - (ball.getRadius() * 2));
                                }
                                keyEvent.consume();
                                return;
                            }
                        }
                    }
                }

                // UP turns toward UP: RIGHT becomes UP_RIGHT (2, -2), LEFT becomes UP_LEFT (-2,
                // -2), DOWN_RIGHT and DOWN_LEFT go horizontal, and a DOWN heading slows to dy = 1.
                if (keyEvent.getCode() == KeyCode.UP) {
                    if (!paused) {
                        for (Node node : ballPane.getChildren()) {
                            if (node.getId().equals("Red")) {
                                Ball ball = (Ball) node;
                                switch (ballDirection) {
                                    case UP:
                                        ball.dx = 0;
                                        ball.dy = -1 * redBallSpeed;
                                        ballDirection = UP;
                                        break;
                                    case UP_RIGHT:
                                        ball.dx = 0;
                                        ball.dy = -1 * redBallSpeed;
                                        ballDirection = UP;
                                        break;
                                    case RIGHT:
                                        ball.dx = 1 * (redBallSpeed - 1);
                                        ball.dy = -1 * (redBallSpeed - 1);
                                        ballDirection = UP_RIGHT;
                                        break;
                                    case DOWN_RIGHT:
                                        ball.dx = 1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = RIGHT;
                                        break;
                                    case DOWN:
                                        ball.dx = 0;
                                        ball.dy = 1 * (redBallSpeed / 2);
                                        ballDirection = DOWN;
                                        break;
                                    case DOWN_LEFT:
                                        ball.dx = -1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = LEFT;
                                        break;
                                    case LEFT:
                                        ball.dx = -1 * (redBallSpeed - 1);
                                        ball.dy = -1 * (redBallSpeed - 1);
                                        ballDirection = UP_LEFT;
                                        break;
                                    case UP_LEFT:
                                        ball.dx = 0;
                                        ball.dy = -1 * redBallSpeed;
                                        ballDirection = UP;
                                        break;
                                }
                                ball.setCenterX(ball.dx + ball.getCenterX());
                                ball.setCenterY(ball.dy + ball.getCenterY());
                                // Same snap as the left edge: a centre less than one diameter from
                                // the top is set to one radius.
                                if (ball.getCenterY() < (2 * ball.getRadius())) {
                                    ball.setCenterY(ball.getRadius());
                                }
                                keyEvent.consume();
                                return;
                            }
                        }
                    }
                }

                // DOWN turns toward DOWN: RIGHT becomes DOWN_RIGHT (2, 2), LEFT becomes DOWN_LEFT
                // (-2, 2), UP_RIGHT and UP_LEFT go horizontal, and an UP heading slows to dy = -1.
                if (keyEvent.getCode() == KeyCode.DOWN) {
                    if (!paused) {
                        for (Node node : ballPane.getChildren()) {
                            if (node.getId().equals("Red")) {
                                Ball ball = (Ball) node;
                                switch (ballDirection) {
                                    case UP:
                                        ball.dx = 0;
                                        ball.dy = -1 * (redBallSpeed / 2);
                                        ballDirection = UP;
                                        break;
                                    case UP_RIGHT:
                                        ball.dx = 1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = RIGHT;
                                        break;
                                    case RIGHT:
                                        ball.dx = 1 * (redBallSpeed - 1);
                                        ball.dy = 1 * (redBallSpeed - 1);
                                        ballDirection = DOWN_RIGHT;
                                        break;
                                    case DOWN_RIGHT:
                                        ball.dx = 0;
                                        ball.dy = 1 * redBallSpeed;
                                        ballDirection = DOWN;
                                        break;
                                    case DOWN:
                                        ball.dx = 0;
                                        ball.dy = 1 * redBallSpeed;
                                        ballDirection = DOWN;
                                        break;
                                    case DOWN_LEFT:
                                        ball.dx = 0;
                                        ball.dy = 1 * redBallSpeed;
                                        ballDirection = DOWN;
                                        break;
                                    case LEFT:
                                        ball.dx = -1 * (redBallSpeed - 1);
                                        ball.dy = 1 * (redBallSpeed - 1);
                                        ballDirection = DOWN_LEFT;
                                        break;
                                    case UP_LEFT:
                                        ball.dx = -1 * redBallSpeed;
                                        ball.dy = 0;
                                        ballDirection = LEFT;
                                        break;
                                }
                                ball.setCenterX(ball.dx + ball.getCenterX());
                                ball.setCenterY(ball.dy + ball.getCenterY());
                                // Clamps against the fixed value 700 rather than the pane's
                                // height; with radius 10 the centre may not pass 680.
                                if (ball.getCenterY() > (700 - (ball.getRadius() * 2))) {
                                    ball.setCenterY(700 - ((ball.getRadius() * 2)));
                                }
                                keyEvent.consume();
                                return;
                            }
                        }
                    }
                }

                if (keyEvent.getCode() == KeyCode.F) {      // pause the game
                    if (!paused) {
                        // Pauses only while greens remain; with none left the key is just
                        // consumed.
                        if (numberOfGreenDots != 0) {
                            getGameBoard().pause();
                            keyEvent.consume();
                        } else {
                            keyEvent.consume();
                        }
                    }
                }

                if (keyEvent.getCode() == KeyCode.D) {      // resume the game
                    if (paused) {
                        // After the last green is caught, D cannot restart the game; it calls
                        // pause() again, which only replays the click. Otherwise play() resumes,
                        // with a click because the balls already exist.
                        if (numberOfGreenDots == 0) {
                            getGameBoard().pause();
                            keyEvent.consume();
                        } else {
                            getGameBoard().play();
                            keyEvent.consume();
                        }
                    }
                }

            }
        });

        return pane;
    }

    /**
     * Lays out the bottom bar: score on the left, Pause and Play in the centre, Quit on the right.
     */
    public BorderPane getBottom() {
        BorderPane bPane = new BorderPane();
        bPane.setLeft(getBottomLeft());
        bPane.setCenter(getBottomCenter());
        bPane.setRight(getBottomRight());
        return bPane;
    }

    /**
     * Score row: a yellow "Score: " caption followed by a label that shows the live value in a
     * size-20 font.
     */
    public HBox getBottomLeft() {
        HBox hBox = new HBox(10);
        hBox.setPadding(new Insets(0, 0, 0, 20));
        Text txtNumber = new Text("Score: ");
        txtNumber.setFill(Color.YELLOW);
        txtNumber.setFont(Font.font(null, FontWeight.NORMAL, 20));
        Label lblPoints = new Label();
        lblPoints.setFont(Font.font(null, FontWeight.NORMAL, 20));
        // The binding lists score as its dependency, so the label text is recomputed from
        // score.get() on every change, e.g. showing "-2" after one blue hit.
        lblPoints.textProperty().bind(Bindings.createStringBinding(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return String.valueOf(score.get());
            }
        }, score));
        hBox.getChildren().addAll(txtNumber, lblPoints);
        return hBox;
    }

    /**
     * Pause and Play sit in a centred row 10 pixels apart.
     */
    public HBox getBottomCenter() {
        Button btPause = new Button("Pause");
        Button btPlay = new Button("Play");
        HBox hBox = new HBox(10);
        hBox.getChildren().addAll(btPause, btPlay);
        hBox.setAlignment(Pos.CENTER);
        // The buttons go straight to the pane's play and pause: Play follows the same win check as
        // D, but Pause pauses at any time, even when already paused or after a win, replaying the
        // click.
        btPlay.setOnAction(e -> ballPane.play());
        btPause.setOnAction(e -> ballPane.pause());
        return hBox;
    }

    /**
     * Holds only the Quit button, padded 20 pixels from the right edge.
     */
    public HBox getBottomRight() {
        HBox hBox = new HBox(20);
        hBox.setPadding(new Insets(0, 20, 0, 0));
        Button btQuit = new Button("Quit");
        hBox.getChildren().addAll(btQuit);
        // Reads the static ballPane when clicked, so it acts on the most recently built board.
        btQuit.setOnAction(e -> ballPane.quit());
        return hBox;
    }

    /**
     * Returns the board from the latest play() call on any Lab3 instance, or null before the first
     * one.
     */
    public static MultipleBallPane getGameBoard() {
        return ballPane;
    }

    /**
     * Adds a signed amount; callers pass 5 for a green hit and -2 for a blue hit.
     */
    private void addToScore(int value) {
        score.set(score.get() + value);
    }

    private void setScore(int newScore) {
        score.set(newScore);
    }

    /**
     * Returns an integer from low to high inclusive: for (11, 50) Math.random() * 40 lies in [0,
     * 40), the cast gives 0 to 39, and adding 11 gives 11 to 50.
     */
    private int getRandomNumber(int low, int high){
        return (int) (Math.random() * (high - low + 1)) + low;
    }

    /**
     * A circle with its own per-frame velocity; as an inner class it uses Lab3's getRandomNumber
     * to pick that velocity.
     */
    class Ball extends Circle {

        /**
         * The enclosing code reads and writes these directly, since private access extends across
         * the top-level class; the starting values of 1 are always replaced by the constructor.
         */
        private double dx = 1, dy = 1;

        Ball(double x, double y, double radius, Color color) {
            super(x, y, radius);
            setFill(color);
            // The quotient is integer division before widening to double, so 11 to 19 give 1, and
            // so on up to 50 giving 5; each axis speed is a whole number from 1 to 5.
            dx = getRandomNumber(11, 50) / 10;
            dy = getRandomNumber(11, 50) / 10;
            // Each axis independently gets a negative sign with a 1 in 2 chance, so a ball starts
            // in one of four diagonal directions.
            int dir = getRandomNumber(1, 2);
            if (dir == 1) {
                dx *= -1;
            }
            dir = getRandomNumber(1, 2);
            if (dir == 1) {
                dy *= -1;
            }
        }

        public boolean isCollideWith(Ball b) {
            double distanceBetweenTheTwoBalls = Math.sqrt(
                    Math.pow(this.getCenterX() - b.getCenterX(), 2) +
                            Math.pow(this.getCenterY() - b.getCenterY(), 2));
            // Touching counts as a collision: a red ball of radius 10 and a green of radius 20
            // collide once their centres are 30 pixels apart or less.
            return distanceBetweenTheTwoBalls <= b.getRadius() + this.getRadius();
        }
    }

    /**
     * The board and game loop; as an inner class it reads and writes the enclosing Lab3's fields,
     * sharing them with the key filter.
     */
    public class MultipleBallPane extends Pane {

        /**
         * One key frame every 50 ms, i.e. 20 moveBall calls a second at rate 1.0; the rate
         * property scales that.
         */
        private Timeline animation;

        public MultipleBallPane() {

            // Create an animation for moving the ball
            animation = new Timeline(
                    new KeyFrame(Duration.millis(50), e -> moveBall()));
            // Starts the timeline as soon as the pane is built; with no children yet moveBall has
            // nothing to move and its collision loop does not run.
            animation.setCycleCount(Timeline.INDEFINITE);
            animation.play(); // Start animation
        }

        /**
         * Three outcomes: after a win it only pauses again; on the first call it creates the
         * balls; later calls play a click. In the last two cases it then clears paused and runs
         * the timeline.
         */
        public void play() {

            if ((numberOfGreenDots == 0) && (!firstTime)) {
                pause();
                return;
            } else {
                // No click on the first start, since Lab3.play() calls pause() right after and
                // that plays one.
                if (firstTime) {
                    // Create the balls and add them to the pane
                    createBalls();
                    firstTime = false;
                } else {
                    // Start clicking sound
                    mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
                    mApplause.play();
                }
            }

            // Cleared before the timeline resumes so the arrow keys respond from the first frame.
            paused = false;
            animation.play();
        }

        /**
         * Adds the red ball first so it sits at child index 0, which the collision check in
         * moveBall relies on; then 18 blue balls of radius 10 and 10 green balls of radius 20,
         * each centred at a random x from 50 to 1050 and y from 50 to 600. Balls may start
         * overlapping.
         */
        public void createBalls() {

            // Create a Red ball and pseudo-randomly locate it in the pane
            int randomX = getRandomNumber(50, 1050);
            int randomY = getRandomNumber(50, 600);
            Ball ball = new Ball(randomX, randomY, 10, Color.RED);
            ball.setId("Red");
            // Replaces the random velocity so the red ball starts moving right at 1 pixel per
            // frame, matching the RIGHT heading the key handler reads; the first arrow press
            // switches to the speed-3 values.
            ball.dx = 1;
            ball.dy = 0;
            ballDirection = RIGHT;
            getChildren().add(ball);

            // Create 18 Blue balls and pseudo-randomly locate them in the pane
            for (int x = 0; x < 18; x++) {
                randomX = getRandomNumber(50, 1050);
                randomY = getRandomNumber(50, 600);
                ball = new Ball(randomX, randomY, 10, Color.BLUE);  // same diameter as the red ball
                ball.setId("Blue");
                getChildren().add(ball);
            }

            // Create 10 Green balls and pseudo-randomly locate them in the pane
            for (int x = 0; x < 10; x++) {
                randomX = getRandomNumber(50, 1050);
                randomY = getRandomNumber(50, 600);
                ball = new Ball(randomX, randomY, 20, Color.GREEN);  // bigger diameter than the red ball
                ball.setId("Green");
                // Counted per green created, so the count matches the greens on the board.
                numberOfGreenDots++;
                getChildren().add(ball);        // game will end when numberOfGreenDots is zero
            }
        }

        /**
         * Plays a click on every call, including when already paused, then marks the game paused
         * and stops the timeline.
         */
        public void pause() {

            // play clicking sound
            mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
            mApplause.play();

            paused = true;
            animation.pause();
        }

        /**
         * Called once per green caught. From rate 1.0 the first call gives rate 1.4 and
         * speedFactor 2: red and blue move 1.4 times faster in real time, while a green with dx 4
         * moves 2 pixels a frame, about 2.8 per 50 ms.
         */
        public void increaseSpeed() {
            animation.setRate(animation.getRate() + 0.4);
            speedFactor++;
        }

        /**
         * Lowers the rate by 0.1 while it is positive, otherwise sets it to 0; speedFactor is left
         * unchanged.
         */
        public void decreaseSpeed() {
            animation.setRate(
                    animation.getRate() > 0 ? animation.getRate() - 0.1 : 0);
        }

        /**
         * Exposes the timeline's rate so play() can bind it to the slider.
         */
        public DoubleProperty rateProperty() {
            return animation.rateProperty();
        }

        /**
         * Stops the timeline before switching screens so moveBall no longer runs or plays sounds
         * behind the title screen.
         */
        public void quit() {
            this.pause();       // first pause the animation, and then quit

            // Sets the state machine to the title-screen state, then starts it on the
            // application's stage.
            AppMachine appMachine = AppController.getAppMachine();
            Stage stage = AppController.getStage();
            appMachine.setState(appMachine.getAppTitleScreenState());
            appMachine.start(stage);

        }

        /**
         * Runs once per key frame. The first loop wraps and moves every ball; the second removes
         * balls the red ball touches and updates the score.
         */
        protected void moveBall() {

            for (Node node : getChildren()) {
                if (node.getId().equals("Red")) {
                    // Check boundaries for the red ball
                    Ball ball = (Ball) node;
                    // Wrapping happens before the move: with width 1100 and radius 10, a centre at
                    // x 5 jumps to 1090, and one at 1095 jumps to 10; the same holds for y with
                    // the pane's height.
                    if (ball.getCenterX() < ball.getRadius())
                        ball.setCenterX(getWidth() - ball.getRadius());
                    if (ball.getCenterX() >
                            getWidth() - ball.getRadius())
                        ball.setCenterX(ball.getRadius());
                    if (ball.getCenterY() < ball.getRadius())
                        ball.setCenterY(getHeight() - ball.getRadius());
                    if (ball.getCenterY() >
                            getHeight() - ball.getRadius())
                        ball.setCenterY(ball.getRadius());

                    // Move ball
                    ball.setCenterX(ball.dx + ball.getCenterX());
                    ball.setCenterY(ball.dy + ball.getCenterY());
                } else {
                    // Check boundaries for the Blue and Green balls
                    Ball ball = (Ball) node;
                    if (ball.getCenterX() < ball.getRadius())
                        ball.setCenterX(getWidth() - ball.getRadius());
                    if (ball.getCenterX() >
                            getWidth() - ball.getRadius())
                        ball.setCenterX(ball.getRadius());
                    if (ball.getCenterY() < ball.getRadius())
                        ball.setCenterY(getHeight() - ball.getRadius());
                    if (ball.getCenterY() >
                            getHeight() - ball.getRadius())
                        ball.setCenterY(ball.getRadius());

                    // Greens divide their velocity by speedFactor as doubles, e.g. dx 3 with
                    // factor 2 moves 1.5 pixels; blues always move their full velocity.
                    if (node.getId().equals("Green")) {
                        // Move green ball, slowed down by the speed factor
                        ball.setCenterX(ball.dx / speedFactor + ball.getCenterX());
                        ball.setCenterY(ball.dy / speedFactor + ball.getCenterY());
                    }
                    if (node.getId().equals("Blue")) {
                        // Move Blue ball
                        ball.setCenterX(ball.dx + ball.getCenterX());
                        ball.setCenterY(ball.dy + ball.getCenterY());
                    }
                }
            }

            // Check collisions of the red ball with the other balls
            ObservableList<Node> children = getChildren();
            // Red ball is assumed to be child 0, since createBalls adds it before any other ball,
            // so the scan starts at 1. Removing child i shifts later children down by one, so
            // after a removal i steps back and the ball that moved into slot i is checked too.
            for (int i = 1; i < children.size(); i++) {
                // Uses the same touching-counts test as isCollideWith with the red ball as the
                // subject; a hit on a ball whose id is neither Green nor Blue is ignored.
                if (((Ball) (children.get(0))).isCollideWith(((Ball) children.get(i)))) {
                    if (children.get(i).getId().equals("Green")) {
                        // Updates score and count before removal so the win check below sees the
                        // new count.
                        addToScore(5);
                        numberOfGreenDots--;
                        children.remove(children.get(i));
                        i--; // the next dot has moved into slot i
                        // start victory sounds
                        mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon130.mp3").toExternalForm());
                        mApplause.play();
                        // Each green caught speeds up the whole timeline; after all 10, the rate
                        // is 4.0 above its slider value unless the slider is moved.
                        increaseSpeed();                            // speed up the animation
                        if (numberOfGreenDots == 0) {
                            // start cheering sounds
                            mApplause = new AudioClip(AppController.class.getResource("/sounds/cheering.wav").toExternalForm());
                            mApplause.play();
                            // Stops the timeline, but the rest of this scan still runs, so a blue
                            // ball touched in the same frame still costs 2 points.
                            this.pause();                           // pause the animation
                            // display win screen
                            DisplayTextBox.completedLevel();
                            // Building the completion box may throw; the error is only printed,
                            // and the board stays paused with the final score.
                            try {
                                new DisplayTextBox(AppGameState.getStage());
                            } catch (Exception e) {
                                System.err.println("Could not display level completed textbox.");
                            }
                        }
                        continue;
                    }
                    if (children.get(i).getId().equals("Blue")) {
                        // Blue hits lower the score with no floor, so it can go below zero.
                        addToScore(-2);
                        children.remove(children.get(i));
                        i--; // the next dot has moved into slot i
                        // start boom sounds
                        mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon155.mp3").toExternalForm());
                        mApplause.play();
                        continue;
                    }
                }
            }
        }
    }
}
