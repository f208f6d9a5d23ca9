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
 * Game state for one level: a red ball steered with the arrow keys, green balls worth points and
 * blue balls that cost points, all drawn in one MultipleBallPane.
 */
public class Lab2 {
    private AudioClip mApplause;
    private boolean paused = true;
    private boolean firstTime = true;
    private int numberOfGreenDots = 0;
    /**
     * Holds one of the eight heading codes below and must stay in step with the red ball's dx and
     * dy, because every arrow key picks its next velocity from this value, not from dx and dy.
     */
    private int ballDirection = 1;
    /**
     * Heading codes run clockwise from 1 (north) to 8 (northwest). Straight headings move 3 pixels
     * per step on one axis and diagonals move 2 on each axis.
     */
    private final int UP = 1;
    private final int UP_RIGHT = 2;
    private final int RIGHT = 3;
    private final int DOWN_RIGHT = 4;
    private final int DOWN = 5;
    private final int DOWN_LEFT = 6;
    private final int LEFT = 7;
    private final int UP_LEFT = 8;
    private final int redBallSpeed = 3;
    /**
     * Divisor for green-ball movement. It starts at 1 and rises by one for each green ball caught,
     * so green balls drift more slowly as the level goes on.
     */
    private int speedFactor = 1;


    /**
     * Static so getGameBoard() can reach the current board. Each call to play() replaces it with a
     * new board.
     */
    public static MultipleBallPane ballPane;
    private final IntegerProperty score = new SimpleIntegerProperty();

    /**
     * Builds a fresh board and its controls and wires up the keyboard. The score resets to 0, but
     * firstTime and numberOfGreenDots are fields of this instance and are not reset here.
     */
    public BorderPane play() {

        setScore(0);
        ballPane = new MultipleBallPane();
        ballPane.setStyle("-fx-border-color: yellow");
        ScrollBar sbSpeed = new ScrollBar();
        sbSpeed.setMax(15);
        sbSpeed.setValue(1);
        // The bidirectional binding lets the scroll bar set the animation rate, and it also moves
        // the scroll bar when catching a green ball raises the rate through increaseSpeed. The
        // range is 0 to 15, and at rate 0 the timeline does not advance.
        ballPane.rateProperty().bindBidirectional(sbSpeed.valueProperty());
        sbSpeed.setPadding(new Insets(5, 0, 5, 0));

        BorderPane pane = new BorderPane();
        pane.setPrefSize(1100, 650);
        pane.setCenter(ballPane);
        pane.setBottom(getBottom());
        // The first play() creates the balls and clears firstTime. The pause() right after it
        // leaves the board still, so the game waits for the D key or the Play button.
        getGameBoard().play();
        getGameBoard().pause();

        // Each arrow key turns the red ball one step and moves it once at once, on top of the
        // timeline's own steps. Keys do nothing while paused.
        pane.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent keyEvent) {

                //LEFT Arrow Motion of Red Ball
                if (keyEvent.getCode() == KeyCode.LEFT && !paused) {
                    for (Node node : ballPane.getChildren()) {
                        // The red ball is found by its id, so createBalls must keep the id "Red".
                        // The cast assumes that every child of the pane is a Ball.
                        if (node.getId().equals("Red")) {
                            Ball ball = (Ball) node;
                            // Pressing LEFT turns the heading one step counter-clockwise. When the
                            // ball already heads west it keeps that heading at the same speed, and
                            // when it heads east it keeps east but slows to 1 pixel per step.
                            switch (ballDirection) {
                                //Current ball direction is North
                                case UP: //Change to Northwest be setting dx and dy values
                                    ball.dx = -2;
                                    ball.dy = -2;
                                    ballDirection = UP_LEFT;
                                    break;

                                // Current ball direction is Northeast
                                case UP_RIGHT: //Change to North by setting the dx and dy
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;

                                //Current ball direction is East
                                case RIGHT: //Keep East, slowing down by setting the dx and dy
                                    ball.dx = 1;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;

                                //Current ball direction is Southeast
                                case DOWN_RIGHT: //Change to South by setting the dx and dy
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;

                                //Current ball direction is South
                                case DOWN: //Change to Southwest be setting the dx and dy
                                    ball.dx = -2;
                                    ball.dy = 2;
                                    ballDirection = DOWN_LEFT;
                                    break;

                                //Current ball direction is Southwest
                                case DOWN_LEFT: //Change to West be setting the dx and dy
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;

                                //Current ball direction is West
                                case LEFT: //Change direction by setting the ball x,y
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;

                                //Current ball direction is Northwest
                                case UP_LEFT: //Change to West be setting the dx and dy
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;

                            }
                            //Move the ball:
                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());

                            // If the step leaves the centre within two radii of the left edge, the
                            // centre is moved back to one radius from the edge.
                            if (ball.getCenterX() < ball.getRadius() * 2) {
                                //Wall collision at the left side
                                ball.setCenterX(ball.getRadius());
                            }
                            // Consuming the event and breaking out stop any other handler and any
                            // later node from acting on the same key press.
                            keyEvent.consume();
                            break;
                        }
                    }
                }

                //RIGHT ARROW KEY Motion of the RED Ball
                if (keyEvent.getCode() == KeyCode.RIGHT && !paused) {
                    for (Node node : ballPane.getChildren()) {
                        //When Red ball is found - use that for the ball moving it...
                        if (node.getId().equals("Red")) {
                            //Change to Ball to gain the properties of Circle Class
                            Ball ball = (Ball) node;
                            // Pressing RIGHT turns the heading one step clockwise. When the ball
                            // heads west it keeps west but slows to 1 pixel per step.
                            switch (ballDirection) {
                                //Current ball direction is North
                                case UP: //Change to Northeast by setting the dx and dy
                                    ball.dx = 2;
                                    ball.dy = -2;
                                    ballDirection = UP_RIGHT;
                                    break;

                                //Current ball direction is Northeast
                                case UP_RIGHT: //Change to East be setting the dx and dy
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;

                                //Current ball direction is East
                                case RIGHT: //Change by just moving the left right
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;

                                //Current ball direction is Southeast
                                case DOWN_RIGHT: //Change to East by setting the dx and dy
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;

                                //Current ball direction is South
                                case DOWN: //Change to Southeast by setting the dx and dy
                                    ball.dx = 2;
                                    ball.dy = 2;
                                    ballDirection = DOWN_RIGHT;
                                    break;

                                //Current ball direction is Southwest
                                case DOWN_LEFT: //Change to South by setting the dx and dy
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;

                                //Current ball direction is West
                                case LEFT: //Keep West, slowing down by setting the dx and dy
                                    ball.dx = -1;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;

                                //Current ball direction is Northwest
                                case UP_LEFT: //Change to North by setting the dx and dy
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;

                            }
                            //Move the ball:
                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());

                            // The right wall is the board's own width, so the ball stays inside
                            // the line where moveBall turns it back.
                            if (ball.getCenterX() > ballPane.getWidth() - ball.getRadius() * 2) {
                                //Wall collision at the right side
                                ball.setCenterX(ballPane.getWidth() - ball.getRadius() * 2);
                            }
                            keyEvent.consume();
                            break;
                        }
                    }
                }

                //UP ARROW Motion on RED Ball
                if (keyEvent.getCode() == KeyCode.UP && !paused) {
                    for (Node node : ballPane.getChildren()) {
                        //When RED Ball is found - use that for the ball moving it...
                        if (node.getId().equals("Red")) {
                            //Change to Ball to gain the properties of Circle
                            Ball ball = (Ball) node;
                            // Pressing UP turns the heading toward north. When the ball heads
                            // south it keeps south but slows to 1 pixel per step.
                            switch (ballDirection) {
                                //Current ball direction is North
                                case UP: //Change to North by just adding to dx,dy
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;

                                //Current ball direction is Northeast
                                case UP_RIGHT: //Change to North by setting the dx and dy
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;

                                //Current ball direction is East
                                case RIGHT: //Change to Northeast by setting the dx and dy
                                    ball.dx = 2;
                                    ball.dy = -2;
                                    ballDirection = UP_RIGHT;
                                    break;

                                //Current ball direction is Southeast
                                case DOWN_RIGHT: //Change to East by setting the dx and dy
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;

                                //Current ball direction is South
                                case DOWN: //Change by just moving the up down
                                    ball.dx = 0;
                                    ball.dy = 1;
                                    ballDirection = DOWN;
                                    break;

                                //Current ball direction is Southwest
                                case DOWN_LEFT: //Change to West by setting the dx and dy
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;

                                //Current ball direction is West
                                case LEFT: //Change to Northwest by setting the dx and dy
                                    ball.dx = -2;
                                    ball.dy = -2;
                                    ballDirection = UP_LEFT;
                                    break;

                                //Current ball direction is Northwest
                                case UP_LEFT:
                                    ball.dx = 0;
                                    ball.dy = -redBallSpeed;
                                    ballDirection = UP;
                                    break;

                            }
                            //Move the ball:
                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());

                            // If the step leaves the centre within two radii of the top, the
                            // centre is moved back to one radius from the top.
                            if (ball.getCenterY() < ball.getRadius() * 2) {
                                //Wall collision at the top side
                                ball.setCenterY(ball.getRadius());
                            }

                            keyEvent.consume();
                            break;

                        }
                    }
                }

                //DOWN ARROW KEY Motion of RED Ball
                if (keyEvent.getCode() == KeyCode.DOWN && !paused) {
                    for (Node node : ballPane.getChildren()) {
                        //When RED Ball is found - use that for the ball moving it...
                        if (node.getId().equals("Red")) {
                            //Change to Ball to gain the properties of Circle
                            Ball ball = (Ball) node;
                            // Pressing DOWN turns the heading toward south. When the ball heads
                            // north it keeps north but slows to 1 pixel per step.
                            switch (ballDirection) {
                                //Current ball direction is North
                                case UP: //Keep North, slowing down by setting the dx and dy
                                    ball.dx = 0;
                                    ball.dy = -1;
                                    ballDirection = UP;
                                    break;

                                //Current ball direction is Northeast
                                case UP_RIGHT: //Change to East be setting the dx and dy
                                    ball.dx = redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = RIGHT;
                                    break;

                                //Current ball direction is East
                                case RIGHT: //Change to Southeast by setting the dx and dy
                                    ball.dx = 2;
                                    ball.dy = 2;
                                    ballDirection = DOWN_RIGHT;
                                    break;

                                //Current ball direction is Southeast
                                case DOWN_RIGHT: //Change by just moving the up down
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;

                                //Current ball direction is South
                                case DOWN: //Change by moving the up down
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;

                                //Current ball direction is Southwest
                                case DOWN_LEFT: //Change by moving directly down
                                    ball.dx = 0;
                                    ball.dy = redBallSpeed;
                                    ballDirection = DOWN;
                                    break;

                                //Current ball direction is West
                                case LEFT: //Change to Southwest by setting the dx and dy
                                    ball.dx = -2;
                                    ball.dy = 2;
                                    ballDirection = DOWN_LEFT;
                                    break;

                                //Current ball direction is Northwest
                                case UP_LEFT: //Change to West by setting the dx and dy
                                    ball.dx = -redBallSpeed;
                                    ball.dy = 0;
                                    ballDirection = LEFT;
                                    break;

                            }
                            //Move the ball:
                            ball.setCenterX(ball.dx + ball.getCenterX());
                            ball.setCenterY(ball.dy + ball.getCenterY());

                            // The bottom wall is the board's own height, as for the right wall.
                            if (ball.getCenterY() > ballPane.getHeight() - ball.getRadius() * 2) {
                                //Wall collision at the bottom side
                                ball.setCenterY(ballPane.getHeight() - ball.getRadius() * 2);
                            }

                            keyEvent.consume();
                            break;

                        }
                    }
                }

                //"F" Key for Pause
                if (keyEvent.getCode() == KeyCode.F && !paused) {

                    // F pauses only while green balls remain. Once all are caught the board is
                    // already paused, and the key is still consumed.
                    if (numberOfGreenDots != 0) {
                        getGameBoard().pause();
                        keyEvent.consume();
                        return;
                    }else{
                        keyEvent.consume();
                        return;
                    }
                }

                //"D" Key for Return to Play
                if (keyEvent.getCode() == KeyCode.D && paused) {

                    // D resumes only while green balls remain, so a finished level cannot be
                    // restarted from the keyboard.
                    if(numberOfGreenDots == 0)//while pressing D if the number of green dots is zero
                       {
                        getGameBoard().pause();
                           keyEvent.consume();
                        return;
                    }else {

                        getGameBoard().play();
                        keyEvent.consume();
                        return;
                    }
                }
            }
        });
        return pane;

    }

    public BorderPane getBottom() {
        BorderPane bPane = new BorderPane();
        bPane.setLeft(getBottomLeft());
        bPane.setCenter(getBottomCenter());
        bPane.setRight(getBottomRight());
        return bPane;
    }

    public HBox getBottomLeft() {
        HBox hBox = new HBox(10);
        hBox.setPadding(new Insets(0, 0, 0, 20));

        Text txtNumber = new Text("Score: ");
        txtNumber.setFill(Color.YELLOW);
        txtNumber.setFont(Font.font(null, FontWeight.NORMAL,20));

        Label lblPoints = new Label();
        lblPoints.setFont(Font.font(null, FontWeight.NORMAL,20));
        // The binding lists score as its dependency, so the label updates on every change to the
        // score, including negative values.
        lblPoints.textProperty().bind(
                Bindings.createStringBinding(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                return String.valueOf(score.get());
                            }
                        },
                        // need to pass the observable properties to the binding computation
                        score
                ));

        // Add children
        hBox.getChildren().addAll(txtNumber, lblPoints);
        return hBox;
    }

    public HBox getBottomCenter() {
        Button btPause = new Button("Pause");
        Button btPlay = new Button("Play");

        HBox hBox = new HBox(10);
        hBox.getChildren().addAll(btPause, btPlay);
        hBox.setAlignment(Pos.CENTER);

        // These buttons call the same play() and pause() as the D and F keys, so the same
        // green-ball checks and click sounds apply.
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

    public static MultipleBallPane getGameBoard() {

        return ballPane;
    }

    private void addToScore(int value) {
        score.set(score.get() + value);
    }

    private void setScore(int newScore) {
        score.set(newScore);
    }

    /**
     * Returns a whole number from low to high, both ends included. For example, low 1 and high 2
     * each come up about half the time.
     */
    private int getRandomNumber(int low, int high) {
        return (int)(Math.random() * (high - low + 1)) + low;
    }

    class Ball extends Circle {
        /**
         * Per-frame step in pixels. A positive dx moves right and a positive dy moves down.
         */
        private double dx = 1, dy = 1;
        // Pass position color,x,y centerX, centerY, color, radius
        Ball(double x, double y, double radius, Color color) {
            super(x, y, radius);
            setFill(color); // Set ball color
            // getRandomNumber returns an int, so dividing by 10 is integer division and the speed
            // per axis is a whole number from 1 to 5. For example, 49 / 10 gives 4.
            dx = getRandomNumber(11,50) / 10;
            dy = getRandomNumber(11,50) / 10;

            // Each axis gets its own random sign, so a new ball heads in one of the four diagonal
            // quadrants.
            int dir = getRandomNumber(1,2);
            if (dir == 1) {
                dx = dx * -1.0;
            }
            dir = getRandomNumber(1,2);
            if (dir == 1) {
                dy = dy * -1.0;
            }
        }

        /**
         * Balls count as touching when the distance between their centres is at most the sum of
         * their radii, so just touching counts as a hit.
         */
        public boolean isCollideWith(Ball b) {
            double distanceBetweenTheTwoBalls = Math.sqrt((Math.pow((getCenterX() - b.getCenterX()), 2)) + (Math.pow((getCenterY() - b.getCenterY()), 2)));
            return distanceBetweenTheTwoBalls <= (b.getRadius() + this.getRadius());

        }
    }

    public class MultipleBallPane extends Pane {
        private Timeline animation;

        /**
         * The timeline starts as soon as the board is built, with one moveBall() call every 50 ms
         * at rate 1. Calling pause() is the only thing here that stops it.
         */
        public MultipleBallPane() {
            firstTime = true;

            animation = new Timeline(new KeyFrame(Duration.millis(50), e -> moveBall()));
            animation.setCycleCount(Timeline.INDEFINITE);
            animation.play();
        }

        public void play() {

            // Once all green balls have been caught, play() pauses again instead of resuming.
            if ( numberOfGreenDots == 0 && !firstTime) {
                pause();
                return;
            }

            // The first call only adds the balls. Later calls play a click sound instead, because
            // balls must be created only once per board.
            if (firstTime) {
                createBalls();
                firstTime = false;

            } else {

                mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
                mApplause.play();
            }

            paused = false;
            animation.play();
        }

        // Create Ball Shapes objects.
        public void createBalls (){
            // Create a new RED ball and us add to scene
            int randomX = getRandomNumber(50,1050);
            int randomY = getRandomNumber(50,600);
            Ball ball = new Ball(randomX, randomY, 10, Color.RED);
            ball.setId("Red");
            // This overrides the random velocity from the Ball constructor with a slow eastward
            // start, matching ballDirection = RIGHT.
            ball.dx = 1.0;
            ball.dy = 0.0;
            ballDirection = RIGHT;
            this.getChildren().add(ball);

            //CREATE 18 Blue Balls and ADD to scene:
            for (int x=0; x<18; x++) {
                // Create a ball and us add to scene
                randomX = getRandomNumber(50,1050);
                randomY = getRandomNumber(50,600);
                ball = new Ball(randomX, randomY, 10, Color.BLUE);
                ball.setId("Blue");
                this.getChildren().add(ball);
            }

            //CREATE 10 Green Balls and ADD to scene:
            for (int x=0; x<10; x++) {
                // Create a ball and us add to scene
                randomX = getRandomNumber(50,1050);
                randomY = getRandomNumber(50,600);
                ball = new Ball(randomX, randomY, 20, Color.GREEN);
                ball.setId("Green");
                // This count is the level's end condition. It goes up once for each green ball
                // added and down once for each one caught.
                numberOfGreenDots++;
                this.getChildren().add(ball);
            }
        }

        public void pause() {
            // No click sound plays before the balls exist. This keeps the pause in the constructor
            // path silent.
            if(!firstTime){
                mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
                mApplause.play();
            }
            paused = true;
            animation.pause();
        }

        public void increaseSpeed() {
            // Each green ball caught adds 0.4 to the timeline rate and 1 to speedFactor. For
            // example, after two catches from rate 1 the rate is 1.8, and a green ball with dx 4
            // moves 4/3, about 1.33 pixels per frame.
            animation.setRate(animation.getRate() + 0.4);
            speedFactor++;
        }

        public void decreaseSpeed() {
            // The rate goes down in steps of 0.1 and is held at 0 or above.
            animation.setRate(animation.getRate() > 0 ? animation.getRate() - 0.1 : 0);
        }

        public DoubleProperty rateProperty() {
            return animation.rateProperty();
        }

        public void quit() {
            pause();
            AppMachine appMachine = AppController.getAppMachine();
            Stage stage = AppController.getStage();
            appMachine.setState(appMachine.getAppTitleScreenState());
            appMachine.start(stage);
        }

        /**
         * Called once for each timeline frame: it bounces and moves every ball, then checks the
         * red ball against the others.
         */
        protected void moveBall() {
            for (Node node : getChildren()) {
                if(node.getId().equals("Red")) {
                    Ball ball = (Ball) node;
                    // The red ball bounces off the pane's real width and height here, as the
                    // arrow-key clamps do.
                    if (ball.getCenterX() < ball.getRadius() ||
                            ball.getCenterX() > getWidth() - ball.getRadius()) {
                        ball.dx *= -1; // Change ball move direction
                        // After a side-wall bounce the heading code is updated along with dx, so
                        // the next arrow key turns from the new heading.
                        switch (ballDirection) {
                            //When current ball direction is North
                            case UP:
                                ballDirection = UP;
                                break;

                            //When current ball direction is Northeast
                            case UP_RIGHT:
                                ballDirection = UP_LEFT;
                                break;

                            //When current ball direction is East
                            case RIGHT:
                                ballDirection = LEFT;
                                break;

                            //When current ball direction is Southeast
                            case DOWN_RIGHT:
                                ballDirection = DOWN_LEFT;
                                break;

                            //When current ball direction is South
                            case DOWN:
                                ballDirection = DOWN;
                                break;

                            //When current ball direction is Southwest
                            case DOWN_LEFT:
                                ballDirection = DOWN_RIGHT;
                                break;

                            //When current ball direction is West
                            case LEFT:
                                ballDirection = RIGHT;
                                break;

                            //When current ball direction is Northwest
                            case UP_LEFT:
                                ballDirection = UP_RIGHT;
                                break;
                        }

                    }
                    if (ball.getCenterY() < ball.getRadius() ||
                            ball.getCenterY() > getHeight() - ball.getRadius()) {
                        ball.dy *= -1; // Change ball move direction
                        // After a top or bottom bounce the heading code is updated along with dy
                        // for the same reason.
                        switch (ballDirection) {
                            //When current ball direction is North
                            case UP:
                                ballDirection = DOWN;//change direction
                                break;

                            //When current ball direction is Northeast
                            case UP_RIGHT:
                                ballDirection = DOWN_RIGHT;
                                break;

                            //When current ball direction is East
                            case RIGHT:
                                ballDirection = RIGHT;
                                break;

                            //When current ball direction is Southeast
                            case DOWN_RIGHT:
                                ballDirection = UP_RIGHT;
                                break;

                            //When current ball direction is South
                            case DOWN:
                                ballDirection = UP;
                                break;

                            //When current ball direction is Southwest
                            case DOWN_LEFT:
                                ballDirection = UP_LEFT;
                                break;

                            //When current ball direction is West
                            case LEFT:
                                ballDirection = LEFT;
                                break;

                            //When current ball direction is Northwest
                            case UP_LEFT:
                                ballDirection = DOWN_LEFT;
                                break;
                        }
                    }

                    // Adjust ball positions
                    ball.setCenterX(ball.dx + ball.getCenterX());
                    ball.setCenterY(ball.dy + ball.getCenterY());

                    //Iterate for ALL Balls except the Red
                }else {
                    Ball ball = (Ball) node;
                    if (ball.getCenterX() < ball.getRadius() ||
                            ball.getCenterX() > getWidth() - ball.getRadius()) {
                        ball.dx *= -1; // Change ball move direction
                    }
                    if (ball.getCenterY() < ball.getRadius() ||
                            ball.getCenterY() > getHeight() - ball.getRadius()) {
                        ball.dy *= -1; // Change ball move direction
                    }

                    //Move the Green ball divided by the speed factor
                    if(ball.getId().equals("Green")) {
                        // Adjust ball positions
                        ball.setCenterX(ball.dx / speedFactor + ball.getCenterX());
                        ball.setCenterY(ball.dy / speedFactor + ball.getCenterY());
                    }

                    //Move the blue ball as normal
                    if (ball.getId().equals("Blue")){
                        // Adjust ball positions
                        ball.setCenterX(ball.dx  + ball.getCenterX());
                        ball.setCenterY(ball.dy + ball.getCenterY());

                    }
                }
            }

            //Check for collisions of the Red to all other Balls:
            ObservableList<Node> children = this.getChildren();
            // The loop starts at 1 because child 0 is taken to be the red ball, as placed by
            // createBalls.
            for(int i=1; i< children.size();i++){
                Ball ball = (Ball) children.get(0);
                if(ball.isCollideWith((Ball) children.get(i))){

                    //Red hit a Green dot:
                    if( children.get(i).getId().equals("Green")){
                        // Catching a green ball adds 5 points, removes the ball and speeds up the
                        // timeline.
                        addToScore(5);
                        numberOfGreenDots--;
                        children.remove(children.get(i));
                        i--; // the next dot has moved into slot i

                        mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon130.mp3").toExternalForm());
                        mApplause.play();
                        increaseSpeed();

                        // When the last green ball is caught, the level ends: the board pauses and
                        // the completed-level box is shown. If the box cannot be shown, only a
                        // message is logged.
                        if(numberOfGreenDots == 0){
                            // Completed the level - stop the game
                            mApplause = new AudioClip(AppController.class.getResource("/sounds/cheering.wav").toExternalForm());
                            mApplause.play();
                            pause();
                            DisplayTextBox.completedLevel();
                            try {
                                new DisplayTextBox(AppGameState.getStage());

                            } catch (Exception ex) {
                                System.err.println("Could not display level completed textbox.");
                            }
                        }
                    }
                    //Red hit a Blue dot:
                    else if( children.get(i).getId().equals("Blue")){
                        // Hitting a blue ball takes away 2 points and removes that ball, so the
                        // score can go below zero.
                        addToScore(-2);
                        children.remove(children.get(i));
                        i--; // the next dot has moved into slot i
                        mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon155.mp3").toExternalForm());
                        mApplause.play();
                    }
                }
            }
        }
    }
}
