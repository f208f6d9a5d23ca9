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
 * Game state for one level: a red ball steered with the arrow keys, blue dots to catch and green
 * dots to avoid, all moved by one Timeline inside MultipleBallPane.
 */
public class Lab5 {
    /**
     * The source of this game's sound effects.
     */
    private AudioClip mApplause;

    /**
     * paused: Holds whether the game is paused or not
     * firstTime: Holds whether the balls have yet to be created
     * numberOfBlueDots: Holds the number of blue dots currently being animated
     * ballDirection: Holds the predominant direction in which the red ball is heading
     * UP, UP_RIGHT, RIGHT ... : Constants to be used for comparison to the current ball direction
     * redBallSpeed: Holds the ball's current speed for incrementation
     * speedFactor: Holds the speed factor for adjusting the green dots' speed
     */
    private boolean paused = true, firstTime = true;
    /**
     * ballDirection holds one of the eight constants below. numberOfBlueDots counts up as blue
     * dots are created and down as they are caught, so reaching 0 means the level is done.
     */
    private int numberOfBlueDots = 0, ballDirection = 1;
    private final int UP = 1, UP_RIGHT = 2, RIGHT = 3, DOWN_RIGHT = 4, DOWN = 5, DOWN_LEFT = 6, LEFT = 7, UP_LEFT = 8;
    /**
     * redBallSpeed is an int, so redBallSpeed/1.5 gives a double (3/1.5 = 2.0) for diagonals,
     * while redBallSpeed/3 is integer division (3/3 = 1). speedFactor starts at 1 and rises by one
     * per caught blue dot, which divides the green dots' step.
     */
    private int redBallSpeed = 3, speedFactor = 1;
    /**
     * Static so getGameBoard() can reach the board without an instance. Each call to play()
     * replaces it.
     */
    public static MultipleBallPane ballPane;
    private final IntegerProperty score = new SimpleIntegerProperty();

    /**
     * Builds the game screen. The board is created, filled with balls and left paused, so the
     * player has to press D or Play to start.
     */
    public BorderPane play() {
        //Initialize the game board
        setScore(0);
        ballPane = new MultipleBallPane();
        ballPane.setStyle("-fx-border-color: yellow");

        //Initialize the scroll bar bound to the animation rate
        ScrollBar sbSpeed = new ScrollBar();
        sbSpeed.setMax(15);
        sbSpeed.setValue(1);
        // The bidirectional binding keeps the scroll bar and the animation rate in step.
        // increaseSpeed() moves the thumb as well, and dragging the thumb changes the rate.
        ballPane.rateProperty().bindBidirectional(sbSpeed.valueProperty());
        sbSpeed.setPadding(new Insets(5,0,5,0));

        //Create the overarching BorderPane to hold all other Panes
        BorderPane pane = new BorderPane();
        pane.setPrefSize(1100, 650);
        pane.setCenter(ballPane);
        pane.setBottom(getBottom());
        // On the first call, play() runs createBalls() and clears firstTime. The pause() right
        // after freezes the new balls in place, and both calls play the click sound.
        getGameBoard().play();
        getGameBoard().pause();

        //Initialize all of the key mappings for the game
        pane.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent e) {
                // Each arrow key turns the red ball one 45-degree step toward that key, based on
                // ballDirection. It then nudges the ball once by the new dx/dy, on top of the
                // timer movement. The key is ignored while paused.
                if (e.getCode() == KeyCode.LEFT && !paused) {
                    for (Node node : ballPane.getChildren()) {
                        // Only the node with id "Red" is steered. Every child needs a non-null id
                        // here, which createBalls() ensures.
                        if (node.getId().equals("Red")) {
                            Ball ball = (Ball) node;

                            switch (ballDirection) {
                                case UP :
                                    ball.dx = -redBallSpeed/1.5;
                                    ball.dy = -redBallSpeed/1.5;
                                    ballDirection = UP_LEFT;
                                    break;
                                case UP_RIGHT :
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;
                                // Pressing against the current direction keeps RIGHT but drops dx
                                // to redBallSpeed/3 (1 when the speed is 3), which slows the ball
                                // instead of reversing it.
                                case RIGHT :
                                    ball.dx = redBallSpeed/3;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;
                                case DOWN_RIGHT :
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;
                                case DOWN :
                                    ball.dx = -redBallSpeed/1.5;
                                    ball.dy = redBallSpeed/1.5;
                                    ballDirection = DOWN_LEFT;
                                    break;
                                case DOWN_LEFT :
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;
                                case LEFT :
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;
                                case UP_LEFT :
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;
                            }

                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());

                            //Keep the ball from going past the left edge
                            if (ball.getCenterX() < ball.getRadius() * 2){
                                ball.setCenterX(ball.getRadius());
                            }

                            // Consuming the event and returning stops the same key press from
                            // reaching the other key checks or the parent nodes.
                            e.consume();
                            return;
                        }
                    }
                }
                if (e.getCode() == KeyCode.RIGHT && !paused) {
                    for (Node node : ballPane.getChildren()) {
                        if (node.getId().equals("Red")) {
                            Ball ball = (Ball) node;

                            switch (ballDirection) {
                                case UP :
                                    ball.dx = redBallSpeed/1.5;
                                    ball.dy = -redBallSpeed/1.5;
                                    ballDirection = UP_RIGHT;
                                    break;
                                case UP_RIGHT :
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;
                                case RIGHT :
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;
                                case DOWN_RIGHT :
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;
                                case DOWN :
                                    ball.dx = redBallSpeed/1.5;
                                    ball.dy = redBallSpeed/1.5;
                                    ballDirection = DOWN_RIGHT;
                                    break;
                                case DOWN_LEFT :
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;
                                case LEFT :
                                    ball.dx = -redBallSpeed/3;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;
                                case UP_LEFT :
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;
                            }

                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());

                            //Keep the ball from going past the right edge
                            if (ball.getCenterX() > 1100 - ball.getRadius() * 2){
                                ball.setCenterX(1100 - ball.getRadius() * 2);
                            }

                            e.consume();
                            return;
                        }
                    }
                }
                if (e.getCode() == KeyCode.UP && !paused) {
                    for (Node node : ballPane.getChildren()) {
                        if (node.getId().equals("Red")) {
                            Ball ball = (Ball) node;

                            switch (ballDirection) {
                                case UP :
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;
                                case UP_RIGHT :
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;
                                case RIGHT :
                                    ball.dx = redBallSpeed/1.5;
                                    ball.dy = -redBallSpeed/1.5;
                                    ballDirection = UP_RIGHT;
                                    break;
                                case DOWN_RIGHT :
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;
                                case DOWN :
                                    ball.dx = 0;
                                    // Pressing against DOWN keeps the direction but slows dy to
                                    // redBallSpeed/3.
                                    ball.dy = redBallSpeed/3;
                                    ballDirection = DOWN;
                                    break;
                                case DOWN_LEFT :
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;
                                case LEFT :
                                    ball.dx = -redBallSpeed/1.5;
                                    ball.dy = -redBallSpeed/1.5;
                                    ballDirection = UP_LEFT;
                                    break;
                                case UP_LEFT :
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;
                            }

                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());

                            //Keep the ball from going past the top edge
                            if (ball.getCenterY() < ball.getRadius() * 2){
                                ball.setCenterY(ball.getRadius());
                            }

                            e.consume();
                            return;
                        }
                    }
                }
                if (e.getCode() == KeyCode.DOWN && !paused) {
                    for (Node node : ballPane.getChildren()) {
                        if (node.getId().equals("Red")) {
                            Ball ball = (Ball) node;

                            switch (ballDirection) {
                                case UP :
                                    ball.dx = 0;
                                    // Pressing against UP keeps the direction but slows dy to
                                    // -redBallSpeed/3.
                                    ball.dy = -redBallSpeed/3;
                                    ballDirection = UP;
                                    break;
                                case UP_RIGHT :
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;
                                case RIGHT :
                                    ball.dx = redBallSpeed/1.5;
                                    ball.dy = redBallSpeed/1.5;
                                    ballDirection = DOWN_RIGHT;
                                    break;
                                case DOWN_RIGHT :
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;
                                case DOWN :
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;
                                case DOWN_LEFT :
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;
                                case LEFT :
                                    ball.dx = -redBallSpeed/1.5;
                                    ball.dy = redBallSpeed/1.5;
                                    ballDirection = DOWN_LEFT;
                                    break;
                                case UP_LEFT :
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;
                            }

                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());

                            //Keep the ball from going past the bottom edge
                            if (ball.getCenterY() > 700 - ball.getRadius() * 2){
                                ball.setCenterY(700 - ball.getRadius() * 2);
                            }

                            e.consume();
                            return;
                        }
                    }
                }
                // F pauses only while blue dots remain and the game is running. Otherwise the key
                // is consumed without effect.
                if (e.getCode() == KeyCode.F && !paused) {
                    if (numberOfBlueDots != 0){
                        getGameBoard().pause();
                        e.consume();
                    }
                    else{
                        e.consume();
                    }
                }
                // D resumes only from a paused state. With no blue dots left it calls pause()
                // again, which keeps the game stopped and plays the click sound.
                if (e.getCode() == KeyCode.D && paused){
                    if (numberOfBlueDots == 0){
                        getGameBoard().pause();
                        e.consume();
                    }
                    else{
                        getGameBoard().play();
                        e.consume();
                    }
                }
            }
        });

        return pane;
    }

    public BorderPane getBottom() {
        //Holds the left, center, and right buttons on the bottom
        BorderPane bPane = new BorderPane();

        //Set each side/center of bPane to the corresponding method return value
        bPane.setLeft(getBottomLeft());
        bPane.setCenter(getBottomCenter());
        bPane.setRight(getBottomRight());

        return bPane;
    }

    public HBox getBottomLeft() {
        //Holds the number of points the user has received so far
        HBox hBox = new HBox(10);
        hBox.setPadding(new Insets(0, 0, 0, 20));

        //Create the other required fields
        Text txtNumber = new Text("Score: ");
        txtNumber.setFill(Color.YELLOW);
        txtNumber.setFont(Font.font(null, FontWeight.NORMAL, 20));
        Label lblPoints = new Label();
        lblPoints.setFont(Font.font(null, FontWeight.NORMAL, 20));
        // The binding lists score as a dependency, so the label text is recomputed every time the
        // score changes.
        lblPoints.textProperty().bind(Bindings.createStringBinding(new Callable<String>() {

            @Override
            public String call() throws Exception {
                return String.valueOf(score.get());
            }
        }, score));


        //Add elements to hBox
        hBox.getChildren().addAll(txtNumber, lblPoints);
        return hBox;
    }

    public HBox getBottomCenter() {
        //Holds the Pause and Play buttons
        Button btPause = new Button("Pause");
        Button btPlay = new Button("Play");
        HBox hBox = new HBox(10);
        hBox.getChildren().addAll(btPause, btPlay);
        hBox.setAlignment(Pos.CENTER);
        // Both buttons act on the static board. play() refuses to resume once all blue dots are
        // gone.
        btPlay.setOnAction(
                e -> ballPane.play()
        );
        btPause.setOnAction(
                e -> ballPane.pause()
        );

        return hBox;
    }

    public HBox getBottomRight() {
        //Holds the button to quit to the title screen
        HBox hBox = new HBox(20);
        hBox.setPadding(new Insets(0, 20, 0, 0));

        //Create the button field
        Button btQuit = new Button("Quit");
        hBox.getChildren().addAll(btQuit);

        btQuit.setOnAction(
                e -> ballPane.quit()
        );

        return hBox;
    }

    public static MultipleBallPane getGameBoard() {
        return ballPane;
    }

    /**
     * value may be negative. A green collision passes -5, so the score can go below zero.
     */
    private void addToScore(int value) {
        score.set(score.get() + value);
    }

    /**
     * Resets the score to the given value. It is used with 0 when a game starts.
     */
    private void setScore(int newScore) {
        score.set(newScore);
    }

    /**
     * Returns a whole number in [low, high], with both ends included. For example, (1, 2) gives 1
     * or 2, and (50, 1050) gives one of 1001 values.
     */
    private int getRandomNumber(int low, int high) {
        return (int)(Math.random() * ((high - low) + 1)) + low;
    }


    /**
     * A class to represent the circle for the game
     */
    class Ball extends Circle {
        private double dx = 1, dy = 1;

        Ball(double x, double y, double radius, Color color) {
            super(x, y, radius);
            setFill(color); //Set ball color
            // The quotient is an int, so 11..50 / 10 gives a step from 1 to 5 (for example 37/10 =
            // 3). A step of 5 comes only from 50.
            dx = getRandomNumber(11, 50) / 10;
            dy = getRandomNumber(11, 50) / 10;
            // Each axis gets a random sign with even odds, so a ball can start moving in any of
            // four diagonal directions.
            int dir = getRandomNumber(1, 2);
            if (dir == 1)
                dx *= -1;
            dir = getRandomNumber(1, 2);
            if (dir == 1)
                dy *= -1;
        }

        /**
         * Circles touch when the distance between their centers is no more than the sum of their
         * radii. For radii 10 and 20, centers 30 px apart count as a hit.
         */
        public boolean isCollideWith(Ball b) {
            //Find the distance between the centers of this ball and the passed ball
            double distanceBetweenTheTwoBalls = Math.sqrt(
                    Math.pow(getCenterX() - b.getCenterX(), 2)
                    + Math.pow(getCenterY() - b.getCenterY(), 2)
            );

            //If the distance is at most the sum of the two radii, the two balls are overlapping
            return distanceBetweenTheTwoBalls <= b.getRadius() + getRadius();
        }
    }

    /**
     * A class to represent the pane that holds the red, blue, and green dots
     */
    public class MultipleBallPane extends Pane {
        private Timeline animation; // An animation for moving the balls

        //Constructor
        public MultipleBallPane() {
            // The timeline is started as soon as the pane exists. Before createBalls() there are
            // no children, so each tick does nothing.
            animation = new Timeline(new KeyFrame(Duration.millis(50),
                    e -> moveBall()));
            animation.setCycleCount(Timeline.INDEFINITE);
            animation.play(); // Start animation
        }

        /**
         * Play/resume the game
         */
        public void play() {
            //If all blue dots are gone after the balls were created, stay paused
            if (numberOfBlueDots == 0 && !firstTime){
                pause();
                return;
            }

            //If it is the first time, create the three types of balls on the screen
            //Once that is done, set firstTime to false so this won't run again
            if (firstTime) {
                // createBalls() has to run before firstTime is cleared, so balls are created only
                // once per pane.
                createBalls();
                firstTime = false;
            }
                //If not the first time, play the click sound effect
            else {
                mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
                mApplause.play();
            }
            //Set the game to unpaused and start the animation
            paused = false;
            animation.play();
        }

        /**
         * If this is the first time playing, this method creates the three types of balls
         * 1. Red user controlled ball
         * 2. 25 blue moving targets
         * 3. 10 green balls to avoid
         */
        public void createBalls(){
            //Red user-controlled ball
            int randomX = getRandomNumber(50, 1050);
            int randomY = getRandomNumber(50, 600);
            Ball ball = new Ball(randomX, randomY, 10, Color.RED);
            ball.setId("Red");

            //Start the red ball moving right
            ball.dx = 1;
            ball.dy = 0;
            ballDirection = RIGHT;
            getChildren().add(ball);

            //Create the Blue balls
            for (int x = 0; x < 25; x++) {
                randomX = getRandomNumber(50, 1050);
                randomY = getRandomNumber(50, 600);
                ball = new Ball(randomX, randomY, 10, Color.BLUE);
                ball.setId("Blue");
                // The counter goes up once per blue dot added, so it starts at 25 after a fresh
                // build.
                numberOfBlueDots++;
                getChildren().add(ball);
            }

            //Create the Green balls
            for (int x = 0; x < 10; x++) {
                randomX = getRandomNumber(50, 1050);
                randomY = getRandomNumber(50, 600);
                // Green dots have radius 20, twice the size of the others, which makes them easier
                // to run into.
                ball = new Ball(randomX, randomY, 20, Color.GREEN);
                ball.setId("Green");
                getChildren().add(ball);
            }
        }

        /**
         * Pause the game
         */
        public void pause() {
            //Play the click sound
            mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
            // paused is what blocks the arrow keys and F. Pausing the timeline alone would leave
            // the keys active.
            mApplause.play();
            paused = true;
            animation.pause();
        }

        /**
         * Increase animation speed
         */
        public void increaseSpeed() {
            // Each caught blue dot raises the rate by 0.1, so after 5 catches a starting rate of 1
            // becomes 1.5. speedFactor rises with it, so green dots take smaller steps.
            animation.setRate(animation.getRate() + 0.1);
            speedFactor++;
        }

        /**
         * Decrease animation speed
         */
        public void decreaseSpeed() {
            // The rate is lowered by 0.1 only while it is above 0. Otherwise it is set to 0.
            animation.setRate(
                    animation.getRate() > 0 ? animation.getRate() - 0.1 : 0);
        }

        /**
         * Return animation rate
         */
        public DoubleProperty rateProperty() {
            return animation.rateProperty();
        }


        /**
         * Quit game and return user to title screen
         */
        public void quit() {
            //Switch to the title screen
            pause();
            AppMachine appMachine = AppController.getAppMachine();
            Stage stage = AppController.getStage();
            appMachine.setState(appMachine.getAppTitleScreenState());
            appMachine.start(stage);
        }

        protected void moveBall() {
            //Move the ball by adding the dx and dy to centerX and centerY coordinates for all balls
            for (Node node : getChildren()) {
                // Every child must have a non-null id and be a Ball, because of the equals call
                // and the cast.
                if (node.getId().equals("Red")) {
                    Ball ball = (Ball) node;

                    //Test the position of the ball to see if it leaves the bounds of the pane
                    //If so, reenter the ball from the side opposite it exited from
                    if (ball.getCenterX() < ball.getRadius()){
                        ball.setCenterX(getWidth() - ball.getRadius());
                    }
                    if (ball.getCenterX() > getWidth() - ball.getRadius()){
                        ball.setCenterX(ball.getRadius());
                    }
                    if (ball.getCenterY() < ball.getRadius()){
                        ball.setCenterY(getHeight() - ball.getRadius());
                    }
                    if (ball.getCenterY() > getHeight() - ball.getRadius()){
                        ball.setCenterY(ball.getRadius());
                    }

                    ball.setCenterX(ball.dx + ball.getCenterX());
                    ball.setCenterY(ball.dy + ball.getCenterY());
                }
                else {
                    Ball ball = (Ball) node;

                    //Test the position of the ball to see if it leaves the bounds of the pane
                    //If so, reenter the ball from the side opposite it exited from
                    if (ball.getCenterX() < ball.getRadius()){
                        ball.setCenterX(getWidth() - ball.getRadius());
                    }
                    if (ball.getCenterX() > getWidth() - ball.getRadius()){
                        ball.setCenterX(ball.getRadius());
                    }
                    if (ball.getCenterY() < ball.getRadius()){
                        ball.setCenterY(getHeight() - ball.getRadius());
                    }
                    if (ball.getCenterY() > getHeight() - ball.getRadius()){
                        ball.setCenterY(ball.getRadius());
                    }

                    //If the ball is a Green dot, move it by adding dx/speedFactor and dy/speedFactor
                    //so green dots slow down as more blue dots are caught
                    if (ball.getId().equals("Green")) {
                        // For example, dx = 4 after three catches (speedFactor 4) moves a green
                        // dot 1 px per tick.
                        ball.setCenterX(ball.dx/speedFactor + ball.getCenterX());
                        ball.setCenterY(ball.dy/speedFactor + ball.getCenterY());
                    }

                    //If the ball is a Blue dot, move it by adding dx and dy
                    if (ball.getId().equals("Blue")) {
                        ball.setCenterX(ball.dx + ball.getCenterX());
                        ball.setCenterY(ball.dy + ball.getCenterY());
                    }
                }
            }

            //Run the detection for collision between the Red ball and the Blue/Green balls
            ObservableList<Node> children = getChildren();
            // Index 0 is taken to be the red ball, so the loop starts at 1 and tests each other
            // ball against it.
            for (int i = 1; i < children.size(); i++)
                //If collision detected, run this block of code
                if (((Ball) children.get(0)).isCollideWith(((Ball) children.get(i)))){
                    //If the Red ball collided with a Blue ball, remove the Blue ball, add to score, and raise the animation rate
                    if (children.get(i).getId().equals("Blue")) {
                        // A blue hit is worth +2. The count goes down before the end-of-level
                        // check below.
                        addToScore(2);
                        numberOfBlueDots--;
                        children.remove(children.get(i));
                        i--; // the next dot has moved into slot i
                        increaseSpeed();

                        //Play the catch sound effect
                        mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon130.mp3").toExternalForm());
                        mApplause.play();

                        //Run this branch of code if this is the last blue dot to be removed
                        if (numberOfBlueDots == 0){
                            //Play cheering sound and show a completion message box
                            mApplause = new AudioClip(AppController.class.getResource("/sounds/cheering.wav").toExternalForm());
                            mApplause.play();

                            pause();
                            DisplayTextBox.completedLevel();
                            try {
                                //Notify the user that they completed this level
                                new DisplayTextBox(AppGameState.getStage());
                            } catch (Exception ex) {
                                System.err.println("Could not display level completed textbox.");
                            }
                        }
                    }
                    else if (children.get(i).getId().equals("Green")) {
                        // A green hit costs 5 points and removes that green dot, so each one can
                        // penalize only once.
                        addToScore(-5);
                        children.remove(children.get(i));
                        i--; // the next dot has moved into slot i

                        //Play the penalty sound effect
                        mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon155.mp3").toExternalForm());
                        mApplause.play();
                    }
                }
        }
    }
}
