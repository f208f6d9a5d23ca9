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
import javafx.scene.input.MouseEvent;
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

public class Lab9 {


    private AudioClip mApplause;

    private boolean paused = true;
    private boolean firstTime = true;
    private int numberOfBlueDots = 0;
    private int speedFactor = 1;
    private Ball redBall; //reference to the red dot of this program

    private double mouseX;
    private double mouseY;

    /**
     * This is static, so every Lab9 instance replaces the single shared board. getGameBoard and
     * the button handlers always act on the most recently created board.
     */
    public static MultipleBallPane ballPane;
    private final IntegerProperty score = new SimpleIntegerProperty();

    public BorderPane play() {

        setScore(0);

        ballPane = new MultipleBallPane();
        ballPane.setStyle("-fx-border-color: yellow");

        ScrollBar sbSpeed = new ScrollBar();
        sbSpeed.setMax(15);
        sbSpeed.setValue(1);
        // The binding is two-way, so increaseSpeed and decreaseSpeed also move the scroll bar. The
        // bar's range is 0 to 15. The rate set by setValue(1) replaces the Timeline's default
        // rate, which is also 1.
        ballPane.rateProperty().bindBidirectional(sbSpeed.valueProperty());
        sbSpeed.setPadding(new Insets(5, 0, 5, 0));

        BorderPane pane = new BorderPane();
        pane.setPrefSize(1100, 650);
        pane.setCenter(ballPane);
        pane.setBottom(getBottom());

        // play() here runs createBalls and sets firstTime to false. The pause() right after it
        // means the board is populated but frozen until the player presses Play or D.
        getGameBoard().play();
        getGameBoard().pause(); // pause until the player is ready to start

        pane.setOnMouseMoved(new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
                // The position is updated only when the mouse actually moves. Until the first
                // mouse move, mouseX and mouseY are 0, so the red ball heads toward the top-left
                // corner.
                if (event.getX() > mouseX || event.getX() < mouseX) {
                    mouseX = event.getX();
                }
                if (event.getY() > mouseY || event.getY() < mouseY) {
                    mouseY = event.getY();
                }
            }
        });

        pane.setOnMouseExited(new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
            }
        });

        pane.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent keyEvent) {
                // F pauses only while the game is running and blue dots remain. D resumes only
                // while paused. When no blue dots are left, D calls pause(), which plays the click
                // sound again.
                if (keyEvent.getCode() == KeyCode.F) {
                    if (!paused) {
                        if (numberOfBlueDots != 0) {
                            getGameBoard().pause();
                            keyEvent.consume();
                        } else {
                            keyEvent.consume();
                        }
                    }
                }
                if (keyEvent.getCode() == KeyCode.D) {
                    if (paused) {
                        if (numberOfBlueDots == 0) {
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

        return pane; // returns the border pane
    }

    /**
     * Returns a border pane with information to be entered on the bottom
     */

    public BorderPane getBottom() {
        BorderPane bPane = new BorderPane();
        bPane.setLeft(getBottomLeft());
        bPane.setCenter(getBottomCenter());
        bPane.setRight(getBottomRight());
        return bPane;
    }

    /**
     * Returns an HBox with information for the bottom left of the screen
     */

    public HBox getBottomLeft() {
        HBox hBox = new HBox(10.0);
        hBox.setPadding(new Insets(0, 0, 0, 20.0));
        Text txtNumber = new Text("Score: ");
        txtNumber.setFill(Color.YELLOW);
        txtNumber.setFont(Font.font(null, FontWeight.NORMAL, 20));
        Label lblPoints = new Label();
        lblPoints.setFont(Font.font(null, FontWeight.NORMAL, 20));
        lblPoints.textProperty().bind(
                Bindings.createStringBinding(new Callable<String>() {
                    public String call() throws Exception {
                        return String.valueOf(score.get());
                    }
                }, score));
        hBox.getChildren().addAll(txtNumber, lblPoints);
        return hBox; // returns the hBox
    }

    /**
     * Returns an HBox with the buttons needed for the middle of the bottom pane
     */

    public HBox getBottomCenter() {
        //initialize pause and play button
        Button btPause = new Button("Pause");
        Button btPlay = new Button("Play");

        HBox hBox = new HBox(10.0);
        hBox.getChildren().addAll(btPause, btPlay);
        hBox.setAlignment(Pos.CENTER);

        btPlay.setOnAction(event -> ballPane.play());
        btPause.setOnAction(event -> ballPane.pause());

        return hBox; // return the created hBox, with the new pause and play button
    }

    /**
     * Returns an HBox with information for the bottom right of the screen
     */

    public HBox getBottomRight() {

        HBox hBox = new HBox(20.0);
        hBox.setPadding(new Insets(0, 20, 0, 0));

        Button btQuit = new Button("Quit");
        hBox.getChildren().addAll(btQuit);

        btQuit.setOnAction(event -> ballPane.quit() );
        return hBox;
    }

    /**
     * Returns the MultipleBallPane representing the game board
     */
    public static MultipleBallPane getGameBoard() {

        return ballPane;
    }

    private void addToScore(int value) {
        score.set(score.get() + value);
    }

    private void setScore(int newScore) {
        score.set(newScore);
    }

    private int getRandomNumber(int low, int high) {
        // Both bounds are inclusive. For example, getRandomNumber(1, 2) returns 1 or 2 with equal
        // chance.
        return (int) (Math.random() * (high - low + 1)) + low;
    }

    public class MultipleBallPane extends Pane {

        private Timeline animation;

        public MultipleBallPane() {

            animation = new Timeline(
                    new KeyFrame(Duration.millis(50), event -> moveBall()));
            animation.setCycleCount(Timeline.INDEFINITE);
            animation.play(); // Start animation
        }

        //starts the moving screen
        public void play() {
            // firstTime is true only until the first successful play(). Afterwards, an empty board
            // (no blue dots) keeps the game paused, so the level cannot be resumed once it is won.
            if (numberOfBlueDots == 0 && !firstTime) {
                pause();
                return;
            } else {
                // if this is the first time play() is called, create a balls on the screen
                if (firstTime) {
                    // Balls are created only once per Lab9 instance. Calling play() again adds no
                    // more balls, so numberOfBlueDots counts only this one batch.
                    createBalls();
                    firstTime = false;
                } else { // otherwise, play the click sound
                    // Every resume after the first builds a new AudioClip from the resource.
                    // getResource returns null if the file is absent, and the call to
                    // toExternalForm would then throw.
                    mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
                    mApplause.play();
                }


            }

            paused = false;
            animation.play();
        }

        public void createBalls() {
            // creates the red ball and places it in a random location on the screen
            int randomX = getRandomNumber(50, 1050);
            int randomY = getRandomNumber(50, 600);
            Ball ball = new Ball(randomX, randomY, 10, Color.RED);
            ball.setId("Red");
            ball.dx = 1.0;
            ball.dy = 0.0;
            getChildren().add(ball);    // Add a new ball to the pane

            redBall = ball;       //updating the redBall reference

            // Blue Balls

            /*for loop: places the specified amount of blue balls in a random location on the
            screen. Blue balls are the same size as the red ball & are used to increase the score of the user. */


            for (int x = 0; x < 25; x++) {
                randomX = getRandomNumber(50, 1050);
                randomY = getRandomNumber(50, 600);
                ball = new Ball(randomX, randomY, 10, Color.BLUE);
                ball.setId("Blue");
                numberOfBlueDots++;
                getChildren().add(ball);    // Add a new ball to the pane

            }

            // Green balls
             /*for loop: places the specified amount of green balls in a random location on the
            screen. Green balls are twice as large as the red ball.*/

            for (int x = 0; x < 10; x++) {
                randomX = getRandomNumber(50, 1050);
                randomY = getRandomNumber(50, 600);
                ball = new Ball(randomX, randomY, 20, Color.GREEN);
                ball.setId("Green");
                getChildren().add(ball);    // Add a new ball to the pane


            }
        }

        public void pause() {

            // Each pause builds and plays a fresh click clip, including the pause inside quit()
            // and the one when the level is completed.
            mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
            mApplause.play();

            paused = true;
            animation.pause();
        }

        public void increaseSpeed() {
            // Each blue dot eaten adds 0.1 to the rate. With 25 blue dots this gives about 1.0 +
            // 2.5 = 3.5 by the end, unless the scroll bar is moved.
            animation.setRate(animation.getRate() + 0.1);
            // speedFactor starts at 1 and goes up once per blue dot. It only takes effect after
            // numberOfBlueDots drops to 10 or fewer. At that point 15 dots have been eaten, so the
            // divisor is 16 and a green dx of 4 moves 0.25 per frame.
            speedFactor++; // adding to the speedFactor to make sure that the green balls are consistently
            // getting slower as blue dots are being eaten
        }

        public void decreaseSpeed() {
            // The rate is clamped at 0 only when it is already 0 or below. A rate of 0.05 still
            // becomes -0.05.
            animation.setRate(animation.getRate() > 0 ? animation.getRate() - 0.1 : 0);
        }

        public DoubleProperty rateProperty() {
            return animation.rateProperty();
        }

        public void quit() {

            pause(); // pause the game before exiting

            AppMachine appMachine = AppController.getAppMachine();
            Stage stage = AppController.getStage();

            // The title screen state is set before start(stage) so that the machine starts in that
            // state. The paused timeline of this board keeps its balls but no longer moves them.
            appMachine.setState( appMachine.getAppTitleScreenState() );
            appMachine.start( stage );

        }

        protected void moveBall() {

        //a "buffer" around the mouse location keeps the red ball from flickering
        //when it reaches the mouse
            int mouseBuffer = 5;

            int moveAmount = 5;


            for (Node node : this.getChildren()) {
                // Every child must have an Id of "Red", "Blue" or "Green". A child with a null Id
                // would throw here, and a child that is not a Ball would fail the cast.
                if (node.getId().equals("Red")) {

                    Ball ball = (Ball) node;

                    // These lines are checking to see if the mouse X position is left or right and then moving
                    // the ball to be left or right of the mouse.
                    if (ball.getCenterX() < mouseX - mouseBuffer){
                        ball.setCenterX(ball.getCenterX() + moveAmount);
                    } else if (ball.getCenterX() > mouseX + mouseBuffer){
                        ball.setCenterX(ball.getCenterX() - moveAmount);
                    }

                    // In addition to checking for the left/right, I'm also doing this above to check for the
                    // up and down positions of the mouse cursor and to appropriately center with the mouse.

                    if (ball.getCenterY() < mouseY - mouseBuffer){
                        ball.setCenterY(ball.getCenterY() + moveAmount);
                    } else if (ball.getCenterY() > mouseY + mouseBuffer) {
                        ball.setCenterY(ball.getCenterY() - moveAmount);
                    }

                    // Keeping the ball within the top/bottom/left/and right anchor of the pane.

                    if (ball.getCenterX() < ball.getRadius()) {
                        ball.setCenterX(ball.getRadius());
                    }
                    if (ball.getCenterX() > getWidth() - ball.getRadius()) {
                        ball.setCenterX(getWidth() - ball.getRadius());
                    }
                    if (ball.getCenterY()< (ball.getRadius()))
                        ball.setCenterY(ball.getRadius());
                    if (ball.getCenterY() > (getHeight() - ball.getRadius())) {
                        ball.setCenterY(getHeight() - ball.getRadius());
                    }
                } else {

                    Ball ball = (Ball) node;
                    
    /*              The following set statements create a wrap around effect so that if anything touches
                    the edge of the canvas, then it comes around to the opposite side and re-emerges like in Pac Man
                */
                    if (ball.getCenterX() < ball.getRadius()) {
                        // A ball that passes the left edge is placed radius pixels inside the
                        // right edge, and the reverse for the other sides.
                        ball.setCenterX(getWidth() - ball.getRadius());
                    }
                    if (ball.getCenterX() > getWidth() - ball.getRadius()) {
                        ball.setCenterX(ball.getRadius());
                    }
                    if (ball.getCenterY() < (ball.getRadius())) {
                        ball.setCenterY(getHeight() - ball.getRadius());
                    }
                    if (ball.getCenterY() > (getHeight() - ball.getRadius())) {
                        ball.setCenterY(ball.getRadius());
                    }

                    // The balls move by their own dx/dy. Once 10 or fewer blue dots are left,
                    // the green balls are slowed down by the speed factor.

                    if (ball.getId().equals("Green")) {
                        // The threshold is 10 blue dots. Above it green balls use their full
                        // dx/dy; at 10 or fewer each step is divided by speedFactor.
                        if (numberOfBlueDots > 10) {
                            // if there are more than 10 blue dots, move the green dots normal speed
                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());
                        } else {
                            //if 10 or fewer blue dots are left, move the green dots slower so that
                            // it gets easier for the user to finish the game.
                            ball.setCenterX((ball.dx / speedFactor) + ball.getCenterX());
                            ball.setCenterY((ball.dy / speedFactor) + ball.getCenterY());
                        }
                    }
                    // Blue balls always move at full dx/dy. The red ball ignores dx/dy entirely
                    // and follows the mouse instead.
                    if (ball.getId().equals("Blue")) {
                        ball.setCenterX(ball.dx + ball.getCenterX());
                        ball.setCenterY(ball.dy + ball.getCenterY());
                    }


                }
            }


            // reference to all the children in the screen (balls)
            final ObservableList<Node> children = this.getChildren();

            // Loop through all the balls controlled by the timer
            for (int i = 1; i < children.size(); i++) {
                // Check if red ball collides with any of the children (references to all balls)
                Ball red = (Ball) (children.get(0));    // get a reference to the red ball (always the first child)

                if (red.isCollideWith((Ball) (children.get(i)))) {

                    // Eating blue dots
                    if (children.get(i).getId().equals("Blue")) {

                        addToScore(2); // adds 2 to points of score
                        numberOfBlueDots--; // decrementing the number of the blue balls left

                        // Removing at index i moves the next ball down into slot i, so i steps back
                        // and that ball is checked against the red ball in this frame too.
                        children.remove(children.get(i));
                        i--;

                        increaseSpeed(); // speeds up the animation and raises the speedFactor

                        mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon130.mp3").toExternalForm());
                        mApplause.play();


                        // Reaching zero ends the level. After that, play() refuses to restart
                        // because firstTime is already false, and it calls pause() instead.
                        if (numberOfBlueDots == 0) {
                            mApplause = new AudioClip(AppController.class.getResource("/sounds/cheering.wav").toExternalForm());
                            mApplause.play();

                            pause();
                            // completedLevel() is called before the text box is built. A failure
                            // in the DisplayTextBox constructor only prints a message, and the
                            // game stays paused.
                            DisplayTextBox.completedLevel();

                            try {
                                new DisplayTextBox(AppGameState.getStage());
                            } catch (Exception ex) {
                                System.err.println("Could not display level completed textbox.");
                            }
                        }
                    }
                    // Hitting green dots
                    else if (children.get(i).getId().equals("Green")) {

                        addToScore(-5); // subtracting 5 from points of score for a green interaction

                        // Same index shift as the blue case: after this removal the ball that
                        // slides into slot i is checked next.
                        children.remove(children.get(i));
                        i--;

                        mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon155.mp3").toExternalForm());
                        mApplause.play();
                    }
                }
            }
        }
    }



    class Ball extends Circle {
        private double dx = 1, dy = 1;

        Ball(double x, double y, double radius, Color color) {
            super(x, y, radius);
            setFill(color); // Set ball color
            // Integer division happens before the value reaches the double field:
            // getRandomNumber(11, 50) / 10 gives only 1, 2, 3, 4 or 5. For example, 49 / 10 is 4,
            // not 4.9. A draw of 50 is the only way to get 5.
            dx = getRandomNumber(11, 50)/ 10;
            dy = getRandomNumber(11, 50)/ 10;

            //dx and dy are set from a random number between 11 & 50, divided by 10 in integer
            //arithmetic.

            // Below are randomly determining direction based on an int of 1 to 2.

            int dir = getRandomNumber(1, 2);
            if (dir == 1 ) {
                dx *= -1;
            }
            dir = getRandomNumber(1, 2);
            if (dir == 1) {
                dy *= -1;
            }
        }

        public boolean isCollideWith(Ball b) {

            double distanceBetweenTheTwoBalls =
                    Math.sqrt(Math.pow(getCenterX() - b.getCenterX(), 2)
                            + Math.pow(getCenterY() - b.getCenterY(), 2));

            // Two balls collide when they touch or overlap. For example, red (radius 10) and green
            // (radius 20) collide when their centers are 30 or fewer pixels apart.
            return distanceBetweenTheTwoBalls <= (b.getRadius() + getRadius());
        }
    }

}
