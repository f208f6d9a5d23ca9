/*
 * Runs a JavaFX dot game in which a red ball follows the mouse pointer across a pane of bouncing
 * blue and green balls, scoring when it touches them. play() builds the layout and creates the
 * static MultipleBallPane, whose Timeline calls moveBall every 50 ms; the bottom bar's buttons and
 * the F and D keys drive that pane's play, pause and quit. The outer class holds the state the
 * inner classes share: the paused and first-time flags, the green count, the speed factor, the
 * last pointer position and the observable score. Balls are made by the first play() on a new
 * pane, which play() triggers and then pauses at once.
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

public class Lab6{

	private AudioClip mApplause;
	/**
	 * Starts true, so the D key can start the game before any play call has set it false.
	 */
	private boolean paused = true;
	private boolean firstTime = true;

	private int numberOfGreenDots = 0;
	/**
	 * Divides the green balls' step in moveBall; it rises by one for each green ball eaten.
	 */
	private int speedFactor = 1;

	private Ball redBall;
	private double mouseX, mouseY;
	
	/**
	 * Static, so getGameBoard() and the button handlers always reach the pane made by the latest
	 * play() call.
	 */
	public static MultipleBallPane ballPane;
	private final IntegerProperty score = new SimpleIntegerProperty();

	/*
	 * Builds the layout for the play state
	 */
	public BorderPane play(){
		// Resets the score each time the layout is rebuilt, so a new game starts at 0.
		setScore(0);

		// Create a pane and set its properties
		ballPane = new MultipleBallPane();
		ballPane.setStyle("-fx-border-color: yellow");

		ScrollBar sbSpeed = new ScrollBar();
		sbSpeed.setMax(15);
		sbSpeed.setValue(1);
		// The scroll bar and the timeline rate stay in sync both ways, so moving it to 15 runs the
		// animation at fifteen times its normal speed.
		ballPane.rateProperty().bindBidirectional(sbSpeed.valueProperty());
		sbSpeed.setPadding(new Insets(5, 0, 5, 0));

		BorderPane pane = new BorderPane();
		pane.setPrefSize(1100, 650);
		pane.setCenter(ballPane);
		pane.setBottom(getBottom());

		//start the pane paused
		getGameBoard().play();
		getGameBoard().pause();

		pane.setOnMouseMoved(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Stores the pointer position that moveBall steers the red ball toward.
				if(event.getX() > mouseX || event.getX() < mouseX){
					mouseX = event.getX();
				}
				if(event.getY() > mouseY || event.getY() < mouseY){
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
				// F pauses only a running game that still has green balls; the key is consumed
				// either way.
				if (keyEvent.getCode() == KeyCode.F && !paused) {
					if (numberOfGreenDots != 0){
						getGameBoard().pause();
						keyEvent.consume();
					}
					else {
						keyEvent.consume();
					}
				}
				// D resumes a paused game, or pauses again when no green balls are left.
				if (keyEvent.getCode() == KeyCode.D && paused) {
					if (numberOfGreenDots == 0){
						getGameBoard().pause();
						keyEvent.consume();
					}
					else {
						getGameBoard().play();
						keyEvent.consume();
					}
				}
			}
		});

		return pane;
	}

	public BorderPane getBottom(){
		BorderPane bPane = new BorderPane();
		bPane.setLeft(getBottomLeft());
		bPane.setCenter(getBottomCenter());
		bPane.setRight(getBottomRight());
		
		return bPane;
	}

	public HBox getBottomLeft(){
		HBox hBox = new HBox(10);
		hBox.setPadding(new Insets(0,0,0,20));
		
		Text txtNumber = new Text("Score: ");
		txtNumber.setFill(Color.YELLOW);
		txtNumber.setFont(Font.font(null, FontWeight.NORMAL, 20));
		
		Label lblPoints = new Label();
		lblPoints.setFont(Font.font(null, FontWeight.NORMAL, 20));
		// The binding lists score as its dependency, so the label's text is recomputed on every
		// change, e.g. 0 becomes "5" after one green ball.
		lblPoints.textProperty().bind(Bindings.createStringBinding(new Callable<String>() {
			@Override
			public String call() throws Exception{
				return String.valueOf(score.get());
			}
		}, score));
		
		hBox.getChildren().addAll(txtNumber, lblPoints);
		
		return hBox;
	}

	public HBox getBottomCenter(){
		Button btPause = new Button("Pause");
		Button btPlay = new Button("Play");

		HBox hBox = new HBox(10);
		hBox.getChildren().addAll(btPause, btPlay);
		hBox.setAlignment(Pos.CENTER);

		//Assign on action events to pause and play the game
		btPlay.setOnAction(event -> ballPane.play());
		btPause.setOnAction(event -> ballPane.pause());

		return hBox;
	}

	public HBox getBottomRight(){
		HBox hBox = new HBox(20);
		hBox.setPadding(new Insets(0,20,0,0));
		Button btQuit = new Button("Quit");
		hBox.getChildren().addAll(btQuit);

		btQuit.setOnAction(event -> ballPane.quit());

		return hBox;
	}

	public static MultipleBallPane getGameBoard(){
		return ballPane;
	}



	// Inner class for a single ball
	class Ball extends Circle{
		/**
		 * Recomputed in the constructor; these values are frame steps in pixels.
		 */
		private double dx = 1, dy = 1; // Move increment

		Ball(double x, double y, double radius, Color color) {
			super(x, y, radius);
			setFill(color);
			// Integer division of a whole number from 11 to 50 gives 1 to 5, e.g. 37/10 = 3, which
			// is then widened to a double.
			dx = getRandomNumber(11, 50)/10;
			dy = getRandomNumber(11, 50)/10;

			// Gives each axis a one-in-two chance of starting in the negative direction.
			int dir = getRandomNumber(1, 2);
			if(dir == 1)
				dx*=-1;

			dir = getRandomNumber(1, 2);
			if(dir == 1)
				dy*=-1;
		}

		public boolean isCollideWith(Ball b) {
			double distanceBetweenTheTwoBalls = Math.sqrt(Math.pow(getCenterX() - b.getCenterX(), 2) +
					Math.pow(getCenterY() - b.getCenterY(), 2));
			// Circles touch when the centre distance is at most the sum of the radii, e.g. red 10
			// plus green 20 means within 30 pixels.
			return distanceBetweenTheTwoBalls <= b.getRadius() + getRadius();
		}
	}

	public class MultipleBallPane extends Pane {
		private Timeline animation;
		
		public MultipleBallPane() {
			// A new pane must create its balls on its first play() call.
			firstTime = true;
			animation = new Timeline(
					new KeyFrame(Duration.millis(50), e -> moveBall()));
			animation.setCycleCount(Timeline.INDEFINITE);
			animation.play(); // Start animation
		}

		public void play(){
			//If level has been completed
			if (numberOfGreenDots == 0 && !firstTime){
				pause();
			}
			else {
				if (firstTime)
				{
					createBalls();
					firstTime = false;
				}
				else {
					// Resuming an existing game plays a click; the first start stays silent.
					mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
					mApplause.play();
				}
				paused = false;
				animation.play();  // Continue animation
			}
		}

		public void createBalls(){
			//Create red ball
			int randomX, randomY;
			randomX = getRandomNumber(50, 1050);
			randomY =  getRandomNumber(50, 600);
			// The red ball is added first, so it sits at child index 0, which the collision loop
			// in moveBall depends on.
			Ball ball = new Ball(randomX, randomY, 10, Color.RED);
			ball.setId("Red");		  
			// Fixed steps replace the random ones, though moveBall steers red by the pointer and
			// ignores dx and dy.
			ball.dx = 1.0;
			ball.dy = 0;
			getChildren().add(ball); // Add a ball to pane
			redBall = ball;

			//Paint 18 blue dots
			for(int x = 0; x < 18; x++) {
				randomX = getRandomNumber(50, 1050);
				randomY =  getRandomNumber(50, 600);

				ball = new Ball(randomX, randomY, 10, Color.BLUE);
				ball.setId("Blue");
				getChildren().add(ball); // Add a ball to pane
			}

			//Paint 10 green dots
			for(int x = 0; x < 10; x++) {
				randomX = getRandomNumber(50, 1050);
				randomY =  getRandomNumber(50, 600);

				ball = new Ball(randomX, randomY, 20, Color.GREEN);
				ball.setId("Green");
				// Counts greens so the level ends when the last one is eaten.
				numberOfGreenDots++;
				getChildren().add(ball); // Add a ball to pane
			}
		}
		
		public void pause(){
			if (!firstTime)
			{
				mApplause = new AudioClip(AppController.class.getResource("/sounds/click.wav").toExternalForm());
				mApplause.play();
			}
			paused = true;
			animation.pause();
		}

		public void increaseSpeed() {
			// Each green ball eaten raises the rate by 0.4, so frames come faster, e.g. from 1.0
			// to 1.4 after the first.
			animation.setRate(animation.getRate() + 0.4);
			speedFactor++;
		}

		public void decreaseSpeed() {
			// Lowers the rate by 0.1 while it is above zero, and sets it to 0 otherwise.
			animation.setRate(
					animation.getRate() > 0 ? animation.getRate() - 0.1 : 0);
		}

		public DoubleProperty rateProperty() {
			return animation.rateProperty();
		}

		public void quit(){
			// Stops the timeline before the app machine switches to the title screen state and
			// starts it on the stage.
			pause();
			AppMachine appMachine = AppController.getAppMachine();
			Stage stage = AppController.getStage();
			appMachine.setState(appMachine.getAppTitleScreenState());
			appMachine.start(stage);
		}

		protected void moveBall() {
			//Ball ids: Red, Blue, Green
			
			int mouseBuffer = 5;
			int moveAmount = 5;
			// Red moves 5 pixels per axis toward the pointer unless already within 5 pixels of it,
			// then is clamped inside the pane.
			for(Node node : getChildren()){
				
				if(node.getId().equals("Red")){
					Ball ball = (Ball)node; 
					if(ball.getCenterX() < mouseX - mouseBuffer){
						ball.setCenterX(ball.getCenterX()+moveAmount); 
					}
					else if(ball.getCenterX() > mouseX + mouseBuffer){
						ball.setCenterX(ball.getCenterX()-moveAmount); 
					}
					if(ball.getCenterY() < mouseY - mouseBuffer){
						ball.setCenterY(ball.getCenterY()+moveAmount);
					}
					else if(ball.getCenterY() > mouseY + mouseBuffer){
						ball.setCenterY(ball.getCenterY()-moveAmount);
					}
					
					//Check bounds
					if (ball.getCenterX() < ball.getRadius())
						ball.setCenterX(ball.getRadius());
					if (ball.getCenterX() > getWidth() - ball.getRadius())
						ball.setCenterX(getWidth() - ball.getRadius());
					if (ball.getCenterY() < ball.getRadius())
						ball.setCenterY(ball.getRadius());
					if (ball.getCenterY() > getHeight() - ball.getRadius())
						ball.setCenterY(getHeight() - ball.getRadius());
				}
				else {
					// Other balls reverse an axis once their centre passes within a radius of an
					// edge, then move one step.
					Ball ball = (Ball)node;  

					// Check boundaries
					if (ball.getCenterX() < ball.getRadius() || ball.getCenterX() > getWidth() - ball.getRadius())
						ball.dx *= -1; // Change ball move direction
					if (ball.getCenterY() < ball.getRadius() || ball.getCenterY() > getHeight() - ball.getRadius())
						ball.dy *= -1; // Change ball move direction

					// Adjust ball position
					if(ball.getId().equals("Green")){
						// Greens move dx divided by speedFactor, e.g. dx 4 with speedFactor 3
						// gives about 1.33 pixels a frame, while the raised rate gives more
						// frames.
						ball.setCenterX(ball.dx/speedFactor + ball.getCenterX());
						ball.setCenterY(ball.dy/speedFactor + ball.getCenterY());
					}
					if(ball.getId().equals("Blue")){
						ball.setCenterX(ball.dx + ball.getCenterX());
						ball.setCenterY(ball.dy + ball.getCenterY());
					}
				}
			}

			//Check collisions
			ObservableList<Node> children = getChildren();
			// Starts at 1 to skip the red ball at index 0.
			for(int i = 1; i < children.size(); i++){

				//Check if the red ball is colliding with any other ball
				if(((Ball)children.get(0)).isCollideWith(((Ball)children.get(i)))){

					//Red ball collided with a green ball
					if(children.get(i).getId().equals("Green")) {
						// Green adds 5 and blue subtracts 2, e.g. three greens and one blue give
						// 13.
						addToScore(5);
						numberOfGreenDots--;
						children.remove(children.get(i));
						i--; // the next dot has moved into slot i

						mApplause = new AudioClip(AppController.class.getResource("/sounds/cartoon130.mp3").toExternalForm());
						mApplause.play();

						increaseSpeed();

						// Eating the last green ball cheers, pauses the game and shows the
						// level-complete box; a failure there is only logged.
						if(numberOfGreenDots == 0){
							mApplause = new AudioClip(AppController.class.getResource("/sounds/cheering.wav").toExternalForm());
							mApplause.play();
							pause();
							DisplayTextBox.completedLevel();
							try {
								new DisplayTextBox(AppGameState.getStage());
							}
							catch (Exception ex){
								System.err.println("Could not display level completed textbox.");
							}
						}

				}
				//Red ball collided with a blue ball
				else {
						if(children.get(i).getId().equals("Blue")){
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
	
	private void addToScore(int value){
		score.set(score.get() + value);
	}

	private void setScore(int newScore){
		score.set(newScore);
	}

	/**
	 * Returns a random int between low and high, inclusive
	 */
	private int getRandomNumber(int low, int high){
		// Math.random() is in [0, 1), so the cast gives 0 to high-low, e.g. low 1 and high 2 give
		// 1 or 2.
		return (int)(Math.random() * (high - low + 1)) + low;
	}
}
