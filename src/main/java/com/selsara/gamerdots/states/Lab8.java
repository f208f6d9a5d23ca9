/*
 * Runs a dot-chasing game in JavaFX. play() builds a screen with a MultipleBallPane in the centre
 * and a bottom row holding the score, Pause/Play and Quit controls. A Timeline fires moveBall
 * every 50 ms. moveBall steers the red ball toward the last recorded mouse position, bounces the
 * blue and green balls off the pane edges, and then tests the red ball against every other ball.
 * Eating a blue ball adds 2 points, removes it and speeds the timeline up; touching a green ball
 * costs 5 points and removes it. The key handlers, the buttons and the inner pane all read and
 * write the outer instance's fields, and once the blue count reaches zero the game stays paused
 * and a level-completed box is shown.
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

public class Lab8 {

   /**
    * One field holds whichever sound clip was started most recently; each new sound replaces it.
    */
   private AudioClip applause;
   /**
    * Starts true, is set false only by MultipleBallPane.play and back to true by pause; the F and
    * D keys check it before acting.
    */
   private boolean paused = true;
   /**
    * True until the first MultipleBallPane.play call, which creates the balls instead of playing
    * the click sound.
    */
   private boolean firstTime = true;
   /**
    * Counts live blue balls: createBalls raises it 25 times and each blue collision lowers it, and
    * zero ends the level.
    */
   private int numberOfBlueDots = 0;
   /**
    * Raised for every blue ball eaten. Once ten or fewer blue balls remain, green steps are
    * divided by it: with 9 left it is 17, so a dx of 4 becomes about 0.24 px per tick.
    */
   private int speedFactor = 1;
   private Ball redBall; //A red ball to keep track of the player's location
   /**
    * Written only by the mouse-moved handler and read on each tick by moveBall as the red ball's
    * target; both start at 0.
    */
   private double mouseX, mouseY; // Keep track of mouse x and y positions
   /**
    * Static, so getGameBoard and every handler reach the most recently built pane; each call to
    * play replaces it.
    */
   public static MultipleBallPane ballPane;
   /**
    * The score label is bound to this property, so addToScore and setScore update the display with
    * no further calls.
    */
   private final IntegerProperty score = new SimpleIntegerProperty();

   public BorderPane play() {

      setScore(0);

      ballPane = new MultipleBallPane();
      ballPane.setStyle("-fx-border-color: yellow");
      ScrollBar sbSpeed = new ScrollBar();
      sbSpeed.setMax(15);
      sbSpeed.setValue(1);
      // The binding runs both ways: the scrollbar sets the timeline rate between 0 and 15, and
      // when increaseSpeed changes the rate, the thumb moves too.
      ballPane.rateProperty().bindBidirectional(sbSpeed.valueProperty());
      sbSpeed.setPadding(new Insets(5, 0, 5, 0));
      BorderPane pane = new BorderPane();
      pane.setPrefSize(1100, 650);
      pane.setCenter(ballPane);
      pane.setBottom(getBottom());

      // The first play call creates the balls silently because firstTime is true. The pause right
      // after freezes them so the player starts with the Play button or the D key.
      getGameBoard().play();
      getGameBoard().pause();

      pane.setOnMouseMoved(new EventHandler<MouseEvent>() {

         @Override
         public void handle(MouseEvent event) {
            // If the mouse has moved, record its x and y to begin to move the player
            if (event.getX() > mouseX || event.getX() < mouseX) {
               // A change on either axis replaces the stored target for that axis, and moveBall
               // picks it up on its next tick.
               mouseX = event.getX();
            }
            if (event.getY() > mouseY || event.getY() < mouseY) {
               mouseY = event.getY();
            }
         }
      });

      pane.setOnMouseExited(new EventHandler<MouseEvent>() {

         @Override
         public void handle(MouseEvent event) {
         }
      });

      pane.setOnKeyPressed(new EventHandler<KeyEvent>() {

         @Override
         public void handle(KeyEvent keyEvent) {

            // F acts only while the game is running: it pauses when blue balls remain and
            // otherwise just consumes the key.
            if (keyEvent.getCode() == KeyCode.F && !paused) {
               if (numberOfBlueDots != 0) {
                  getGameBoard().pause();
                  keyEvent.consume();
               } else {
                  keyEvent.consume();
               }
            }

            // D acts only while paused: with blue balls left it resumes, and with none it calls
            // pause again, which keeps the game stopped and replays the click.
            if (keyEvent.getCode() == KeyCode.D && paused) {
               if (numberOfBlueDots == 0) {
                  getGameBoard().pause();
                  keyEvent.consume();
               } else {
                  getGameBoard().play();
                  keyEvent.consume();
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
      txtNumber.setFont(Font.font(null, FontWeight.NORMAL, 20));
      Label lblPoints = new Label();
      lblPoints.setFont(Font.font(null, FontWeight.NORMAL, 20));

      // The Callable reruns whenever score changes, because score is listed as the binding's
      // dependency.
      lblPoints.textProperty().bind(Bindings.createStringBinding(new Callable<String>() {
         @Override
         public String call() throws Exception {
            return String.valueOf(score.get());
         }
      }, score));
      hBox.getChildren().addAll(txtNumber, lblPoints);

      return hBox;
   }

   public HBox getBottomCenter() {
      Button btPause = new Button("Pause");
      Button btPlay = new Button("Play");
      HBox hBox = new HBox(10);
      hBox.getChildren().addAll(btPause, btPlay);
      hBox.setAlignment(Pos.CENTER);

      // The buttons go through ballPane.play and pause, so they follow the same rules as the keys
      // once the level is cleared.
      btPlay.setOnAction(e -> ballPane.play());
      btPause.setOnAction(e -> ballPane.pause());

      return hBox;
   }

   public HBox getBottomRight() {
      HBox hBox = new HBox(20);
      hBox.setPadding(new Insets(0, 20, 0, 0));
      Button btQuit = new Button("Quit");
      hBox.getChildren().addAll(btQuit);

      btQuit.setOnAction(e -> ballPane.quit());
      return hBox;
   }

   /**
    * Returns the static pane, which is null until play has run.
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
      // Math.random is in [0, 1), so the cast yields 0..high-low and the range is inclusive; for
      // low 1 and high 2 it gives 1 or 2 with equal odds.
      return (int) (Math.random() * (high - low + 1)) + low;
   }

   /**
    * A circle that carries its own per-tick step dx, dy; moveBall adds the step for blue and green
    * balls and never uses it for the red one.
    */
   class Ball extends Circle {

      private double dx = 1, dy = 1;

      Ball(double x, double y, double radius, Color color) {
         super(x, y, radius);
         setFill(color);
         // Integer division turns 11..50 into a whole step from 1 to 5 (37 gives 3) before a
         // random sign is applied.
         dx = getRandomNumber(11, 50) / 10;
         dy = getRandomNumber(11, 50) / 10;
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
         double distanceBetweenTheTwoBalls
                 = Math.sqrt(Math.pow(getCenterX() - b.getCenterX(), 2)
                         + Math.pow(getCenterY() - b.getCenterY(), 2));
         // Touching counts as a hit: with radii 10 and 20, centres at (0,0) and (18,24) are 30
         // apart and collide.
         return distanceBetweenTheTwoBalls <= b.getRadius() + getRadius();
      }
   }

   public class MultipleBallPane extends Pane {

      private Timeline animation;

      public MultipleBallPane() {
         // The timeline starts at once, so moveBall runs even before createBalls; with no children
         // it has nothing to move or test.
         animation = new Timeline(
                 new KeyFrame(Duration.millis(50), e -> moveBall()));
         animation.setCycleCount(Timeline.INDEFINITE);
         animation.play();
      }

      public void play() {
         // After the last blue ball is gone, every later play request becomes a pause, so a
         // finished level cannot restart.
         if (numberOfBlueDots == 0 && !firstTime) {
            pause();
            return;
         }
         if (firstTime) {
            createBalls();
            firstTime = false;
         } else {
            // A click marks every resume except the first, silent start.
            applause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
            applause.play();
         }

         paused = false;
         animation.play();
      }

      /**
       * Child order matters: the red ball is added first, so it sits at index 0, where the
       * collision loop in moveBall expects it.
       */
      public void createBalls() {

         // Initialize number of balls and randomly position the balls in the game pane
         int randomX = getRandomNumber(50, 1050);
         // Centres are drawn from 50..1050 horizontally and 50..600 vertically, both inclusive.
         int randomY = getRandomNumber(50, 600);

         // Create a red ball
         Ball ball = new Ball(randomX, randomY, 10.0, Color.RED);
         // Every child needs an id, because moveBall calls getId().equals on each node to tell the
         // kinds apart.
         ball.setId("Red");
         ball.dx = 1;
         ball.dy = 0;
         getChildren().add(ball);
         redBall = ball;

         // Create many blue balls at random locations
         for (int x = 0; x < 25; x++) {
            randomX = getRandomNumber(50, 1050);
            randomY = getRandomNumber(50, 600);
            ball = new Ball(randomX, randomY, 10.0, Color.BLUE);
            ball.setId("Blue");
            numberOfBlueDots++;
            getChildren().add(ball);
         }

         // Create a few green balls at random locations
         for (int x = 0; x < 10; x++) {
            randomX = getRandomNumber(50, 1050);
            randomY = getRandomNumber(50, 600);
            ball = new Ball(randomX, randomY, 20.0, Color.GREEN);
            ball.setId("Green");
            getChildren().add(ball);
         }
      }

      /**
       * Plays a click on every call, including the internal calls from play and from the
       * level-finished path.
       */
      public void pause() {
         applause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
         applause.play();
         paused = true;
         animation.pause();
      }

      public void increaseSpeed() {
         // Each blue ball eaten adds 0.1 to the rate, so after 5 the timeline runs at 1.5 times
         // its base speed.
         animation.setRate(animation.getRate() + 0.1);
         speedFactor++;
      }

      public void decreaseSpeed() {
         animation.setRate(
                 animation.getRate() > 0 ? animation.getRate() - 0.1 : 0);
      }

      public DoubleProperty rateProperty() {
         return animation.rateProperty();
      }

      /**
       * Pauses first, then sets the app machine to its title-screen state and starts it on the
       * main stage.
       */
      public void quit() {
         pause();
         AppMachine appMachine = AppController.getAppMachine();
         Stage stage = AppController.getStage();
         appMachine.setState(appMachine.getAppTitleScreenState());
         appMachine.start(stage);
      }

      /**
       * Moves every ball first and checks collisions afterwards, so hits are tested against this
       * tick's positions.
       */
      protected void moveBall() {

         int mouseBuffer = 5; // Dead zone around the mouse pointer
         // With a 5 px step and a 5 px dead zone, the red ball settles within 5 px of the target
         // on each axis: at x 100 with the mouse at 103, neither branch fires.
         int moveAmount = 5;

         for (Node node : getChildren()) {
            if (node.getId().equals("Red")) {
               Ball ball = (Ball) node;
               if (ball.getCenterX() < mouseX - mouseBuffer) {
                  ball.setCenterX(ball.getCenterX() + moveAmount);
               } else if (ball.getCenterX() > mouseX + mouseBuffer) {
                  ball.setCenterX(ball.getCenterX() - moveAmount);
               }

               if (ball.getCenterY() < mouseY - mouseBuffer) {
                  ball.setCenterY(ball.getCenterY() + moveAmount);
               } else if (ball.getCenterY() > mouseY + mouseBuffer) {
                  ball.setCenterY(ball.getCenterY() - moveAmount);
               }

               // Clamping after the move keeps the whole red circle inside the pane even when the
               // mouse target lies outside it.
               if (ball.getCenterX() < ball.getRadius()) {
                  ball.setCenterX(ball.getRadius());
               }
               if (ball.getCenterX() > getWidth() - ball.getRadius()) {
                  ball.setCenterX(getWidth() - ball.getRadius());
               }
               if (ball.getCenterY() < ball.getRadius()) {
                  ball.setCenterY(ball.getRadius());
               }
               if (ball.getCenterY() > getHeight() - ball.getRadius()) {
                  ball.setCenterY(getHeight() - ball.getRadius());
               }
            } else {
               Ball ball = (Ball) node;

               // Check boundaries
               if (ball.getCenterX() < ball.getRadius()
                       || ball.getCenterX() > getWidth() - ball.getRadius()) {
                  // Reversal happens before the step, so a ball that has crossed an edge heads
                  // back on the same tick.
                  ball.dx *= -1; // Change ball move direction
               }
               if (ball.getCenterY() < ball.getRadius()
                       || ball.getCenterY() > getHeight() - ball.getRadius()) {
                  ball.dy *= -1; // Change ball move direction
               }

               // Adjust ball position
               if (ball.getId().equals("Green")) {
                  // Green balls keep full speed while more than 10 blue balls remain, then slow as
                  // speedFactor grows.
                  if (numberOfBlueDots > 10) {
                     ball.setCenterX(ball.dx + ball.getCenterX());
                     ball.setCenterY(ball.dy + ball.getCenterY());
                  } else {
                     ball.setCenterX(ball.dx / speedFactor + ball.getCenterX());
                     ball.setCenterY(ball.dy / speedFactor + ball.getCenterY());
                  }
               }
               if (ball.getId().equals("Blue")) {
                  ball.setCenterX(ball.dx + ball.getCenterX());
                  ball.setCenterY(ball.dy + ball.getCenterY());
               }
            }
         }

         // Check for collisions
         ObservableList<Node> children = getChildren();
         // Starts at 1 because index 0 is the red ball, which is the hitter in every test.
         for (int i = 1; i < children.size(); i++) {
            if (((Ball) children.get(0)).isCollideWith((Ball) children.get(i))) {
               if (children.get(i).getId().equals("Blue")) {
                  addToScore(2);
                  numberOfBlueDots--;
                  // Removing at i shifts the later children down by one, so i steps back and the
                  // ball that moves into slot i is checked this tick too.
                  children.remove(children.get(i));
                  i--;

                  increaseSpeed();

                  applause = new AudioClip(AppController.class.getResource("/sounds/cartoon130.mp3").toExternalForm());
                  applause.play();

                  // The level ends as soon as the count reaches zero: cheering plays, the game
                  // pauses, and the completed-level box opens on the game stage; a failure there
                  // is only reported on standard error.
                  if (numberOfBlueDots == 0) {
                     // AUDIO: FINISH LEVEL
                     applause = new AudioClip(AppController.class.getResource("/sounds/cheering.wav").toExternalForm());
                     applause.play();
                     pause();

                     DisplayTextBox.completedLevel();

                     try {
                        new DisplayTextBox(AppGameState.getStage());
                     } catch (Exception ex) {
                        System.err.println("Could not display level completed textbox.");
                     }
                  }
               } else if (children.get(i).getId().equals("Green")) {
                  // Green hits can push the score below zero, since nothing sets a floor.
                  addToScore(-5);
                  children.remove(children.get(i));
                  i--; // the next dot has moved into slot i

                  applause = new AudioClip(AppController.class.getResource("/sounds/cartoon155.mp3").toExternalForm());
                  applause.play();
               }
            }
         }
      }
   }

}
