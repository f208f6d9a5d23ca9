package com.selsara.gamerdots.states;

import com.selsara.gamerdots.AppController;
import com.selsara.gamerdots.AppMachine;

import java.util.List;
import java.util.concurrent.Callable;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.binding.Bindings;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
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
 * This is the main game screen.
 *
 */
public class Lab4 {
  private AudioClip mApplause;
  private boolean paused = true;
  private boolean firstTime = true;
  private int numberOfBlueDots = 0;
  private int ballDirection = 1;
  private final int UP = 1;
  private final int UP_RIGHT = 2;
  private final int RIGHT = 3;
  private final int DOWN_RIGHT = 4;
  private final int DOWN = 5;
  private final int DOWN_LEFT = 6;
  private final int LEFT = 7;
  private final int UP_LEFT = 8;
  private final int redBallSpeed = 3;
  private int speedFactor = 1;
  public static MultipleBallPane ballPane;
  private final IntegerProperty score = new SimpleIntegerProperty();

  /**
   * @return Main game screen.
   */
  public BorderPane play() {
    // The score starts at zero on every new screen, but the blue-dot count and the first-time flag
    // are fields of this instance and are not reset here.
    setScore(0);
    // Create a pane to hold the ball
    ballPane = new MultipleBallPane();
    ballPane.setStyle("-fx-border-color: yellow");
    // Scroll bar bound to the animation rate
    ScrollBar sbSpeed = new ScrollBar();
    // The maximum is set before binding so that the scroll bar already accepts its range when the
    // rate follows it. A rate of 15 runs the 50 ms frame 15 times as often.
    sbSpeed.setMax(15);
    sbSpeed.setValue(1);
    // With a bidirectional binding, the animation rate takes the scroll bar's current value of 1,
    // and later moves of either one update the other.
    ballPane.rateProperty().bindBidirectional(sbSpeed.valueProperty());
    sbSpeed.setPadding(new Insets(5, 0, 5, 0));
    BorderPane pane = new BorderPane();
    pane.setPrefSize(1100, 650);
    pane.setCenter(ballPane);
    // Ball edge checks in moveBall() use the ball pane's own width and height, and so do the key
    // handler's clamps.
    pane.setBottom(getBottom());
    // Call play() so the balls are created
    getGameBoard().play();
    // Call pause() so the game is stopped.  Game only starts when the user preses "Play"
    getGameBoard().pause();
    // Arrow keys steer the red ball, F pauses and D starts the game.
    pane.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
      // Each arrow key turns the red ball one eighth of a turn toward that key, or keeps it going
      // if it already points that way. The new dx and dy are applied once at once, and the
      // animation then keeps using them on every frame. Direction codes run clockwise from UP = 1
      // to UP_LEFT = 8. The arrow keys work only while not paused.
      @Override
      public void handle(KeyEvent keyEvent) {
        // Every child of the pane must be a Ball with an id set, because getId().equals() and the
        // cast run on each node.
        if (keyEvent.getCode() == KeyCode.LEFT && !paused) {
          // Loop through the balls to find the red one
          for (Node node : ballPane.getChildren()) {
            if (node.getId().equals("Red")) {
              Ball ball = (Ball) node;
              // Diagonal turns use a step of 2 on each axis. Straight headings use redBallSpeed =
              // 3, or a step of 1 when the ball is pressed away from its current straight heading.
              switch (ballDirection) {
                case UP:
                  ball.dx = -2;
                  ball.dy = -2;
                  ballDirection = UP_LEFT;
                  break;
                case UP_RIGHT:
                  ball.dx = 0;
                  ball.dy = -redBallSpeed;
                  ballDirection = UP;
                  break;
                case RIGHT:
                  ball.dx = 1;
                  ball.dy = 0;
                  ballDirection = RIGHT;
                  break;
                case DOWN_RIGHT:
                  ball.dx = 0;
                  ball.dy = redBallSpeed;
                  ballDirection = DOWN;
                  break;
                case DOWN:
                  ball.dx = -2;
                  ball.dy = 2;
                  ballDirection = DOWN_LEFT;
                  break;
                case DOWN_LEFT:
                  ball.dx = -redBallSpeed;
                  ball.dy = 0;
                  ballDirection = LEFT;
                  break;
                case LEFT:
                  ball.dx = -redBallSpeed;
                  ball.dy = 0;
                  ballDirection = LEFT;
                  break;
                case UP_LEFT:
                  ball.dx = -redBallSpeed;
                  ball.dy = 0;
                  ballDirection = LEFT;
                  break;
              }
              ball.setCenterX(ball.dx + ball.getCenterX());
              ball.setCenterY(ball.dy + ball.getCenterY());
              // Implement left edge logic.  The red ball cannot be past ball diameter from the left edge of pane.
              if (ball.getCenterX() < ball.getRadius() * 2) {
                ball.setCenterX(ball.getRadius());
              }
              keyEvent.consume(); // Consume the event.
              return; // Leave the handler
            }
          }
        }
        // Pressing the right arrow key moves red ball to right.
        if (keyEvent.getCode() == KeyCode.RIGHT && !paused) {
          // Loop through the balls to find the red one
          for (Node node : ballPane.getChildren()) {
            if (node.getId().equals("Red")) {
              Ball ball = (Ball) node;
              switch (ballDirection) {
                case UP:
                  ball.dx = 2;
                  ball.dy = -2;
                  ballDirection = UP_RIGHT;
                  break;
                case UP_RIGHT:
                  ball.dx = redBallSpeed;
                  ball.dy = 0;
                  ballDirection = RIGHT;
                  break;
                case RIGHT:
                  ball.dx = redBallSpeed;
                  ball.dy = 0;
                  ballDirection = RIGHT;
                  break;
                case DOWN_RIGHT:
                  ball.dx = redBallSpeed;
                  ball.dy = 0;
                  ballDirection = RIGHT;
                  break;
                case DOWN:
                  ball.dx = 2;
                  ball.dy = 2;
                  ballDirection = DOWN_RIGHT;
                  break;
                case DOWN_LEFT:
                  ball.dx = 0;
                  ball.dy = redBallSpeed;
                  ballDirection = DOWN;
                  break;
                case LEFT:
                  ball.dx = -1;
                  ball.dy = 0;
                  ballDirection = LEFT;
                  break;
                case UP_LEFT:
                  ball.dx = 0;
                  ball.dy = -redBallSpeed;
                  ballDirection = UP;
                  break;
              }
              ball.setCenterX(ball.dx + ball.getCenterX());
              ball.setCenterY(ball.dy + ball.getCenterY());
              // Implement right edge logic. The red ball cannot be past the ball diameter from the right edge.
              if (ball.getCenterX() > ballPane.getWidth() - ball.getRadius() * 2) {
                ball.setCenterX(ballPane.getWidth() - ball.getRadius() * 2);
              }
              keyEvent.consume(); // Consume the event.
              return;  // Leave the handler
            }
          }
        }
        // Pressing the up arrow key moves the red ball up.
        if (keyEvent.getCode() == KeyCode.UP && !paused) {
          // Loop through the balls to find the red one
          for (Node node : ballPane.getChildren()) {
            if (node.getId().equals("Red")) {
              Ball ball = (Ball) node;
              switch (ballDirection) {
                case UP:
                  ball.dx = 0;
                  ball.dy = -redBallSpeed;
                  ballDirection = UP;
                  break;
                case UP_RIGHT:
                  ball.dx = 0;
                  ball.dy = -redBallSpeed;
                  ballDirection = UP;
                  break;
                case RIGHT:
                  ball.dx = 2;
                  ball.dy = -2;
                  ballDirection = UP_RIGHT;
                  break;
                case DOWN_RIGHT:
                  ball.dx = redBallSpeed;
                  ball.dy = 0;
                  ballDirection = RIGHT;
                  break;
                case DOWN:
                  ball.dx = 0;
                  ball.dy = 1;
                  ballDirection = DOWN;
                  break;
                case DOWN_LEFT:
                  ball.dx = -redBallSpeed;
                  ball.dy = 0;
                  ballDirection = LEFT;
                  break;
                case LEFT:
                  ball.dx = -2;
                  ball.dy = -2;
                  ballDirection = UP_LEFT;
                  break;
                case UP_LEFT:
                  ball.dx = 0;
                  ball.dy = -redBallSpeed;
                  ballDirection = UP;
                  break;
              }
              ball.setCenterX(ball.dx + ball.getCenterX());
              ball.setCenterY(ball.dy + ball.getCenterY());
              // Implement top edge logic.  The red ball cannot be past the ball diameter from the top edge.
              if (ball.getCenterY() < ball.getRadius() * 2) {
                ball.setCenterY(ball.getRadius());
              }
              keyEvent.consume(); // Consume the event.
              return;  // Leave the handler
            }
          }
        }
        // Pressing the down arrow key moves the red ball down.
        if (keyEvent.getCode() == KeyCode.DOWN && !paused) {
          // Loop through the balls to find the red one
          for (Node node : ballPane.getChildren()) {
            if (node.getId().equals("Red")) {
              Ball ball = (Ball) node;
              switch (ballDirection) {
                case UP:
                  ball.dx = 0;
                  ball.dy = -1;
                  ballDirection = UP;
                  break;
                case UP_RIGHT:
                  ball.dx = redBallSpeed;
                  ball.dy = 0;
                  ballDirection = RIGHT;
                  break;
                case RIGHT:
                  ball.dx = 2;
                  ball.dy = 2;
                  ballDirection = DOWN_RIGHT;
                  break;
                case DOWN_RIGHT:
                  ball.dx = 0;
                  ball.dy = redBallSpeed;
                  ballDirection = DOWN;
                  break;
                case DOWN:
                  ball.dx = 0;
                  ball.dy = redBallSpeed;
                  ballDirection = DOWN;
                  break;
                case DOWN_LEFT:
                  ball.dx = 0;
                  ball.dy = redBallSpeed;
                  ballDirection = DOWN;
                  break;
                case LEFT:
                  ball.dx = -2;
                  ball.dy = 2;
                  ballDirection = DOWN_LEFT;
                  break;
                case UP_LEFT:
                  ball.dx = -redBallSpeed;
                  ball.dy = 0;
                  ballDirection = LEFT;
                  break;
              }
              ball.setCenterX(ball.dx + ball.getCenterX());
              ball.setCenterY(ball.dy + ball.getCenterY());
              // Implement bottom edge logic.  The red ball cannot be past the the ball diameter range from the bottom edge.
              if (ball.getCenterY() > ballPane.getHeight() - ball.getRadius() * 2) {
                ball.setCenterY(ballPane.getHeight() - ball.getRadius() * 2);
              }
              keyEvent.consume(); // Consume the event.
              return;   // Leave the handler
            }
          }
        }
        // Pause the game with "F".
        if (keyEvent.getCode() == KeyCode.F && !paused) {
          // F has an effect only while blue dots remain, so a finished level cannot be paused
          // again. Either way the key is consumed.
          if (numberOfBlueDots != 0) {
            getGameBoard().pause();
            keyEvent.consume();
          } else {
            keyEvent.consume();
          }
        }
        // Start the game with "D".
        if (keyEvent.getCode() == KeyCode.D && paused) {
          // D with no blue dots left calls pause(), which only replays the click sound and keeps
          // the game stopped.
          if (numberOfBlueDots == 0) {  // Do nothing if all blue dots are gone.
            getGameBoard().pause();
            keyEvent.consume();
          } else {
            getGameBoard().play();
            keyEvent.consume();
          }
        }
      }  // End handle.
    });
    return pane;
  }

  /**
   * @return BorderPane to display score, pause/play and quit.
   */
  public BorderPane getBottom() {
    BorderPane bPane = new BorderPane();
    bPane.setLeft(getBottomLeft());
    bPane.setCenter(getBottomCenter());
    bPane.setRight(getBottomRight());
    return bPane;
  }

  /**
   * @return HBox to display "Score: [score]"
   */
  public HBox getBottomLeft() {
    HBox hBox = new HBox(10);
    hBox.setPadding(new Insets(0, 0, 0, 20));
    Text txtNumber = new Text("Score: ");
    txtNumber.setFill(Color.YELLOW);
    txtNumber.setFont(Font.font(null, FontWeight.NORMAL, 20));
    Label lblPoints = new Label();
    lblPoints.setFont(Font.font(null, FontWeight.NORMAL, 20));
    // The binding lists score as its dependency, so the label updates on every set(), including
    // negative totals after green hits.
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
   * @return HBox for "Pause" and "Play" buttons.
   */
  public HBox getBottomCenter() {
    // These buttons call the pane directly, so they do not pass the blue-dot checks that the F and
    // D keys make. The Play button still passes the check inside play().
    Button btPause = new Button("Pause");
    Button btPlay = new Button("Play");
    HBox hBox = new HBox(10);
    hBox.getChildren().addAll(btPause, btPlay);
    hBox.setAlignment(Pos.CENTER);
    // Register listeners
    btPlay.setOnAction(e -> {
      ballPane.play();
    });
    btPause.setOnAction(e -> {
      ballPane.pause();
    });
    return hBox;
  }

  /**
   * @return HBox with a "Quit" button.
   */
  public HBox getBottomRight() {
    HBox hBox = new HBox(20);
    hBox.setPadding(new Insets(0, 20, 0, 0));
    Button btQuit = new Button("Quit");
    hBox.getChildren().addAll(btQuit);
    // Quit button set
    btQuit.setOnAction(e -> {

      ballPane.quit();

    });
    return hBox;
  }

  /**
   * This returns null until play() has built a board.
   */
  static public MultipleBallPane getGameBoard() {
    return ballPane;
  }

  /**
   * @param value Amount added to the score property.
   */
  private void addToScore(int value) {
    // A blue dot adds 2 and a green ball adds -5, so the score can drop below zero.
    score.set(score.get() + value);
  }

  private void setScore(int newScore) {
    score.set(newScore);
  }

  /**
   * @param low Low value for random number.
   * @param high High value for random number.
   * @return Random generated number between the parameters.
   */
  private int getRandomNumber(int low, int high) {
    // Both ends are inclusive. For example, (11, 50) gives 11 to 50, which is 1.1 to 5.0 after
    // dividing by 10.
    return (int) (Math.random() * (high - low + 1)) + low;
  }

  /**
   * This class represent a ball object
   */
  class Ball extends Circle {
    /**
     * dx and dy are the pixels moved per frame on each axis. Their sign gives the direction.
     */
    private double dx = 1;
    private double dy = 1;

    /**
     * Ball class constructor method.
     * @param x X coordinate of ball.
     * @param y Y coordinate of ball.
     * @param radius Ball radius.
     * @param color Ball color.
     */
    Ball(double x, double y, double radius, Color color) {
      super(x, y, radius);
      setFill(color); // Set ball color
      // This block will create a random dx between 1.1 and 5.0 (either > 0 or < 0)
      // ********************************************************************
      dx = getRandomNumber(11, 50) / 10.0; // Gives random x direction
      dy = getRandomNumber(11, 50) / 10.0; // Gives random y direction
      // Each axis flips sign on its own with even odds, so a ball can start in any of the four
      // diagonal quarters.
      int dir = getRandomNumber(1, 2);
      if (dir == 1) {
        dx = dx * -1;
      }
      dir = getRandomNumber(1, 2);
      if (dir == 1) {
        dy = dy * -1;
      }
      // *********************************************************************
    }

    /**
     * The method determine if the current ball collides with the given ball.
     * @param b Ball to determine collision.
     * @return True if it collides otherwise false.
     */
    public boolean isCollideWith(Ball b) {
      // Two balls count as colliding when their centers are no farther apart than the sum of the
      // radii, so just touching counts.
      double distanceBetweenTheTwoBalls = Math.sqrt(Math.pow(this.getCenterX() - b.getCenterX(), 2)
              + Math.pow(this.getCenterY() - b.getCenterY(), 2));
      return distanceBetweenTheTwoBalls <= b.getRadius() + this.getRadius();
    }
  }//End of class Ball

  /**
   * Class used to create a pane to draw the selected number of balls.
   */
  public class MultipleBallPane extends Pane {  // inherits from Pane
    private Timeline animation;

    /**
     * Default constructor.
     */
    public MultipleBallPane() {
      // One move happens every 50 ms, which is 20 frames per second at rate 1. Changing the rate
      // scales this.
      animation = new Timeline(new KeyFrame(Duration.millis(50), e -> moveBall()));
      animation.setCycleCount(Timeline.INDEFINITE);
      // The timeline runs from construction, so a caller must call pause() to keep the board
      // still.
      animation.play(); // Start animation
    }

    /**
     * Play the animation of moving balls.  Only when current number blue dots are greater then 0.
     */
    public void play() {
      // The first call only creates the balls and plays no click. Later calls click, unless no
      // blue dots are left, in which case the game stays paused.
      if (numberOfBlueDots == 0 && !firstTime) {
        pause();
        return;
      } else if (firstTime) {  // First time start the app
        createBalls();  // Then add balls to the pane
        firstTime = false;
      } else { // Play the clicked sound.
        mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
        mApplause.play();
      }
      // Arrow keys and F are read only while this is false.
      paused = false;  // This enables the arrow keys.
      animation.play(); // Start animation
    }

    /**
     * Method used to create the red, blue and green balls.
     */
    public void createBalls() {
      // The red ball must be added first: moveBall() treats child 0 as the red ball when it tests
      // collisions.
      int randomX = 0, randomY = 0;   // Variables to store random X and Y
      Ball ball;  // Ball to be added
      // Create the red ball to update accordingly
      randomX = getRandomNumber(50, 1050);
      randomY = getRandomNumber(50, 600);
      ball = new Ball(randomX, randomY, 10, Color.RED);
      ball.setId("Red");
      // These values replace the random speed from the Ball constructor, so the red ball always
      // starts moving right at 1 pixel per frame, matching ballDirection.
      ball.dx = 1;  // Set it moving to right
      ball.dy = 0;
      ballDirection = RIGHT;  // Store ball direction.
      getChildren().add(ball);
      // This part will put 25 blue balls randomly on the board
      for (int x = 0; x < 25; x++) {
        // Randomly determine the X and Y coordinate
        randomX = getRandomNumber(50, 1050);
        randomY = getRandomNumber(50, 600);
        ball = new Ball(randomX, randomY, 10, Color.BLUE);
        ball.setId("Blue");
        // The blue-dot count grows with each blue ball added. It decides when the level is
        // complete and whether play and the F and D keys have an effect.
        numberOfBlueDots++;
        getChildren().add(ball);
      }
      // This part will put 10 green balls randomly on the board
      for (int x = 0; x < 10; x++) {
        // Randomly determine the X and Y coordinate
        randomX = getRandomNumber(50, 1050);
        randomY = getRandomNumber(50, 600);
        // Green balls have twice the radius of the others, so they are easier to hit by accident.
        ball = new Ball(randomX, randomY, 20, Color.GREEN);
        ball.setId("Green");
        getChildren().add(ball);
      }
    }

    /**
     * The animation is stopped.
     */
    public void pause() {
      // The click sounds on every pause, including the pause right after the screen is built.
      mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
      mApplause.play();
      paused = true; // This will disallow the left, right, up, down and F keys from working.
      animation.pause(); // Pause animation
    }

    /**
     * Increase speed of animation.
     */
    public void increaseSpeed() {
      // Each blue dot eaten adds 0.1 to the rate and 1 to speedFactor. After 3 blue dots, the rate
      // is 1.3 and a green ball with dx 2.0 moves 0.5 pixels per frame.
      animation.setRate(animation.getRate() + 0.1);
      speedFactor += 1;
    }

    /**
     * Decrease speed of animation.
     */
    public void decreaseSpeed() {
      // The rate never goes below zero, and speedFactor stays the same.
      animation.setRate(animation.getRate() > 0 ? animation.getRate() - 0.1 : 0);
    }

    public DoubleProperty rateProperty() {
      return animation.rateProperty();
    }

    /**
     * Execute the click sound and quit the app back to home page.
     */
    public void quit() {
      // The pause stops the timeline before the screen changes, so moves stop on the old board.
      pause();
      AppMachine appMachine = AppController.getAppMachine();
      Stage stage = AppController.getStage();
      appMachine.setState(appMachine.getAppTitleScreenState());
      appMachine.start(stage);
    }

    /**
     * This method is called every 50 milliseconds to move the balls across the pane.
     */
    protected void moveBall() {
      for (Node node : getChildren()) {
        if (node.getId().equals("Red")) {
          Ball ball = (Ball) node;
          // An edge hit reverses dx before the move, and ballDirection is remapped so that later
          // arrow-key turns start from the new heading.
          if (ball.getCenterX() < ball.getRadius() || ball.getCenterX() > getWidth() - ball.getRadius()) {
            ball.dx = ball.dx * -1;
            switch (ballDirection) {
              case UP:
                ballDirection = UP;
                break;
              case UP_RIGHT:
                ballDirection = UP_LEFT;
                break;
              case RIGHT:
                ballDirection = LEFT;
                break;
              case DOWN_RIGHT:
                ballDirection = DOWN_LEFT;
                break;
              case DOWN:
                ballDirection = DOWN;
                break;
              case DOWN_LEFT:
                ballDirection = DOWN_RIGHT;
                break;
              case LEFT:
                ballDirection = RIGHT;
                break;
              case UP_LEFT:
                ballDirection = UP_RIGHT;
                break;
            }
          }
          // A hit on the top or bottom edge reverses dy, and the direction code is remapped to
          // match.
          if (ball.getCenterY() < ball.getRadius() || ball.getCenterY() > getHeight() - ball.getRadius()) {
            ball.dy = ball.dy * -1;
            switch (ballDirection) {
              case UP:
                ballDirection = DOWN;
                break;
              case UP_RIGHT:
                ballDirection = DOWN_RIGHT;
                break;
              case RIGHT:
                ballDirection = RIGHT;
                break;
              case DOWN_RIGHT:
                ballDirection = UP_RIGHT;
                break;
              case DOWN:
                ballDirection = UP;
                break;
              case DOWN_LEFT:
                ballDirection = UP_LEFT;
                break;
              case LEFT:
                ballDirection = LEFT;
                break;
              case UP_LEFT:
                ballDirection = DOWN_LEFT;
                break;
            }
          }
          ball.setCenterX(ball.dx + ball.getCenterX());
          ball.setCenterY(ball.dy + ball.getCenterY());
        } else {
          Ball ball = (Ball) node;
          if (ball.getCenterX() < ball.getRadius() || ball.getCenterX() > getWidth() - ball.getRadius()) {
            ball.dx = ball.dx * -1;
          }
          if (ball.getCenterY() < ball.getRadius() || ball.getCenterY() > getHeight() - ball.getRadius()) {
            ball.dy = ball.dy * -1;
          }
          if (ball.getId().equals("Green")) {
            // Green balls move their base speed divided by speedFactor, so they slow down as blue
            // dots are eaten while everything else speeds up.
            ball.setCenterX(ball.dx / speedFactor + ball.getCenterX());
            ball.setCenterY(ball.dy / speedFactor + ball.getCenterY());
          }
          if (ball.getId().equals("Blue")) {
            ball.setCenterX(ball.dx + ball.getCenterX());
            ball.setCenterY(ball.dy + ball.getCenterY());
          }
        }
      }  // End for create movement of balls
      // Red Ball is the first ball in list at position "0".
      // Blue ball is second etc..
      // Test collision with other balls
      List<Node> children = getChildren();
      // The loop starts at 1 because index 0 is the red ball. Only red-to-other contacts are
      // tested; other balls pass through each other.
      for (int i = 1; i < children.size(); i++) {
        if (((Ball) children.get(0)).isCollideWith((Ball) children.get(i))) {
          if (children.get(i).getId().equals("Blue")) {
            addToScore(2);
            numberOfBlueDots--;
            children.remove(children.get(i));
            i--; // the next dot has moved into slot i
            increaseSpeed();
            // Make chime sound for collision with blue ball.
            mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon130.mp3").toExternalForm());
            mApplause.play();
            // When the last blue dot is eaten, the game pauses, the level is marked complete, and
            // the completion box is shown. If the box fails, only an error line is printed.
            if (numberOfBlueDots == 0) {  // All balls are eaten.
              // Make cheering sound
              mApplause = new AudioClip(AppController.class.getResource("/sounds/cheering.wav").toExternalForm());
              mApplause.play();
              pause();    // Pause animation
              DisplayTextBox.completedLevel(); // Set level completed to true.
              // Display completed test window
              try {
                new DisplayTextBox(AppGameState.getStage());
              } catch (Exception ex) {
                System.err.println("Could not display level completed textbox.");
              }
            }
          } else if (children.get(i).getId().equals("Green")) {
            addToScore(-5);
            children.remove(children.get(i));
            i--; // the next dot has moved into slot i
            // Make oh sound for collision with green ball.
            mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon155.mp3").toExternalForm());
            mApplause.play();
          }
        }
      }
    }  // End protected moveBall()
  }  // End class MultipleBallPane

}  // End class Lab4
