/*
 * Runs a small bomb-dropping game on a full-screen MIDP canvas, built as a state machine keyed on
 * the integer screenState. One background thread, started from the constructor, times the splash
 * screens. In the game state it also moves the scrolling background, the helicopter, the falling
 * bomb and the walking figure, then asks for a repaint. paint draws the screen that matches
 * screenState, and drawing the game also runs the collision test that counts hits. keyPressed
 * changes state, drops bombs and toggles pause and sound; the thread, paint and the key handler
 * share these fields without locking.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Implements Runnable so the canvas itself is the body of the game thread.
 */
public final class RoadiesCanvas extends Canvas implements Runnable {
	
	
	/**
	 * Used only by exitGame, which calls notifyDestroyed on it.
	 */
	private RoadiesMIDlet  midlet;

	Thread gameThread;
	protected Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	protected Font hudFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	/**
	 * Written by both the game thread and the key handler, so volatile makes each thread read the
	 * latest value; the codes are listed above paint.
	 */
	private volatile int screenState;
	
	

//define Application Related Variables
	int menuTop, menuSpacing = 30;
	int screenWidth, screenHeight;
	/**
	 * Runs from 1 to 4, and on FIRE it becomes screenState directly: 1 intro, 2 help, 3 about, 4
	 * exit, in the same order as menuItems.
	 */
	int menuIndex = 1;
	boolean soundOn = true;
    Player music;

//define Image Related Variables
	Image background, logoImage, titleImage, lostImage, wonImage, gameOverImage, helpImage;
	Image aboutImage, logo2Image, soundImage, menuImage, introImage, helicopterImage;
	Image bombImage, raghuImage, raghuFireImage, raghu2Image, raghuFire2Image;	
	Image redBombImage, greenBombImage;

//define Sprite Related Variables
	int raghuMinX = 10;
	int raghuX = raghuMinX, raghuY = 180;
	int helicopterX = 20, helicopterY = 20, bombX; 
	/**
	 * Firing needs bombY greater than screenHeight; the game tick's bombY += 2*level carries this
	 * starting value past that.
	 */
	int bombY = getHeight();
	int backgroundX, backgroundY;
	/**
	 * Seconds remaining, recomputed every tick from startTime; lastHitTime stores its value at the
	 * moment of a hit.
	 */
	long timeLeft;
	int timeLimit = 60;
	long startTime;
	/**
	 * level scales every speed per tick, and frameDelay is the sleep in milliseconds between game
	 * ticks.
	 */
	int level = 1, frameDelay = 1;
	long lastHitTime; 
	int hits,misses;
	/**
	 * Fifteen bombs per level; misses is derived from this as 15 - bombsLeft - hits.
	 */
	int bombsLeft = 15;

//define Game Related Variables
	boolean raghuHit = false;
	boolean bombFalling = false;
	private volatile boolean paused = false;
	/**
	 * movingLeft makes raghuX grow and movingRight makes it shrink; run flips them at the two
	 * edges so the figure walks back and forth.
	 */
	boolean movingLeft = false;
	boolean movingRight = false;
	/**
	 * Set only by the left and right keys; run moves the helicopter by 2*level in this direction.
	 */
	boolean helicopterMovingRight = true;

//Set Sprite Variables
	private Sprite bombSprite = null;
	private Sprite raghuSprite = null;
	private Sprite raghuFireSprite = null;
	private Sprite raghu2Sprite = null;
	private Sprite raghuFire2Sprite = null;
	private Sprite helicopterSprite = null;

//Set Menu Items Array
    String[] menuItems = { "START" , "HELP" , "ABOUT" , "EXIT" };
	

	RoadiesCanvas(MIDlet midlet) {
		
		this.midlet = (RoadiesMIDlet) midlet;
       	// Full-screen mode is switched on before the sizes are read, so width and height cover the
       	// whole display.
       	setFullScreenMode(true);
	
		backgroundY = getHeight();
		screenWidth = getWidth(); 
		screenHeight = getHeight();
		menuTop = (screenHeight / 3);
		// Starts on the sound screen; FIRE there moves on to the first logo (7).
		screenState = 15;
		// The thread starts before the images load; run does nothing for state 15 except repaint.
		startThread(); 
		loadImages();
		playMusic();
	}

// Start Play Game Thread
	public final void startThread() {
		
		// The null check keeps a second call from starting a second game loop.
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}
	
// Starts a new game when the user restarts the game
	public final void newGame() {

			timeLeft = 0;
			level = 1;
			raghuHit =false;
			hits =0;
			misses = 0;
			bombsLeft =15;
			raghuX = raghuMinX;
			helicopterMovingRight = true;
			
		try {
			// The file name follows the level, so level 3 loads /BG3.png; if loading fails, the
			// previous background stays.
			background = Image.createImage("/BG"+level+".png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
// Reset Level in between levels
	final void resetLevel() {

		timeLeft = 0;
		raghuHit = false;
		hits = 0;
		misses = 0;
		bombsLeft = 15;
		raghuX = raghuMinX;
		helicopterMovingRight = true;
		
		try {
			background = Image.createImage("/BG" + level + ".png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
// Load Images from resource and instantiate Sprites
	public final void loadImages() {
		// A single try wraps every load, so one missing file skips all later loads and the sprite
		// creation, and leaves those fields null.
		try {
			logoImage = Image.createImage("/logo1.png");
			logo2Image = Image.createImage("/logo2.png");
			titleImage = Image.createImage("/title.png");
			background = Image.createImage("/BG"+level+".png");
			lostImage = Image.createImage("/lost.png");
			helpImage = Image.createImage("/help.png");
			aboutImage = Image.createImage("/about.png");
			soundImage = Image.createImage("/sound.png");
			menuImage = Image.createImage("/menu.png");
			gameOverImage = Image.createImage("/gameover.png");
			introImage = Image.createImage("/intro.png");
			helicopterImage = Image.createImage("/helicopter.png");
			bombImage = Image.createImage("/bomb.png");
			redBombImage = Image.createImage("/bombred.png");
			greenBombImage = Image.createImage("/bombgreen.png");
			raghuImage = Image.createImage("/Raghu1.png");
			raghuFireImage = Image.createImage("/RaghuFire1.png");
			raghu2Image = Image.createImage("/Raghu2.png");
			raghuFire2Image = Image.createImage("/RaghuFire2.png");
				
			bombSprite = new Sprite (bombImage,bombImage.getWidth(),bombImage.getHeight());

			// Dividing the width by 6 cuts the strip into six frames, so a 300-pixel-wide image
			// gives 50-pixel frames that nextFrame cycles through.
			raghuSprite = new Sprite (raghuImage,raghuImage.getWidth()/6,raghuImage.getHeight());
			raghuFireSprite = new Sprite (raghuFireImage,raghuFireImage.getWidth()/6,raghuFireImage.getHeight());
				
			raghu2Sprite = new Sprite (raghu2Image,raghu2Image.getWidth()/6,raghu2Image.getHeight());
			raghuFire2Sprite = new Sprite (raghuFire2Image,raghuFire2Image.getWidth()/6,raghuFire2Image.getHeight());
				
			helicopterSprite = new Sprite (helicopterImage,helicopterImage.getWidth()/6,helicopterImage.getHeight()); 
			

		} catch (IOException ex) {
			System.out.println("error in loading Image:"+ex);
			ex.printStackTrace();
		}
	}
	

// Play music
	public final void playMusic() {
		try {
			// The old player is closed, so each toggle does not leave one more open.
			if (music != null) {
				music.close();
				music = null;
			}
			music = Manager.createPlayer(getClass().getResourceAsStream("/menu.mid"), "audio/midi");
			// A loop count of -1 repeats the tune until it is stopped or closed.
			music.setLoopCount(-1);
			music.start();

		} catch (Exception ex) {
			System.out.println("error in playsound" + ex);
		}
	}

// Stops the current playing music; music is null if no player could be made
	final void stopMusic() {
		try {
			if (music != null) {
				music.stop();
			}
		} catch (MediaException ex) {
			System.out.println("error in stopsound" + ex);
			ex.printStackTrace();
		}
	}

	protected final void showNotify() {

	}

	/**
	 * Music stops whenever the canvas is hidden; showNotify is empty, so it does not start again
	 * on its own.
	 */
	protected final void hideNotify() {
		stopMusic();

	}

// Draw Paused screen when Game is Paused
	final void drawPaused(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, screenHeight / 2, screenWidth, 70);

		g.setColor(0xffffff);
		g.setFont(menuFont);
		// The text sits at a fixed y of 180, while the black band starts at half the screen
		// height.
		g.drawString("Paused", screenWidth / 2, 180, Graphics.HCENTER | Graphics.TOP);
		stopMusic();

	}

/* Draws screens according to the changing values of screenState and all
	corresponding values of the variables to the values designated for
	the particular screenState's
	
	Values are as follows:
	
	Logo 		=	7,	
	Logo 2		=	14,	
	Title Image =	8,	
	Menu 		=	9,	
	Intro 		=	1,	
	Game 		=	17,	
	GameOver 	=	13,	
	Help 		=	2,	
	About 		=	3,	
	You Lost 	=	11,	
	You Won 	=	12, 
	Sound		=	15,
	Exit		= 	4, 
*/
	protected final void paint(Graphics g) {
		
		// The switch draws the menu-type screens, and the checks after it draw the game screens;
		// the pause overlay comes last, so it lies on top.
		switch (screenState) {
		case 7:
			drawLogo(g);
			break;
		case 14:
			drawLogo2(g);
			break;
		case 8:
			drawTitle(g);
			break;
		case 9:
			drawMenu(g);
			break;
		case 2:
			drawHelp(g);
			break;

		case 3:
			drawAbout(g);
			break;
		case 15:
			drawSound(g);
			break;
		case 4:
			// Painting the exit state ends the MIDlet.
			exitGame(g);

			break;
		}

		if (screenState == 1) {
			drawIntro(g);
		}
		
		if (screenState == 17) {
			
			drawGame(g);
		}
		
		if(screenState == 11){
			drawLost(g);
		}

		if(screenState == 12){
			drawWon(g);
		}
		if (screenState == 13) {
			drawGameOver(g);
		}
		if (paused) {
			drawPaused(g);
		}

	}

//draws the game background and the sprites 
	protected final void drawGame(Graphics g) {

		g.setFont(hudFont);
		g.setColor(255, 0, 0);
		// Bottom-left anchoring at backgroundY, which is the screen height, lines the image's
		// bottom edge up with the screen's bottom edge, while backgroundX scrolls it left.
		g.drawImage(background,backgroundX, backgroundY,Graphics.LEFT | Graphics.BOTTOM);
		
		// A Sprite's reference pixel is its top-left corner unless it is redefined, so these
		// coordinates place the frame's corner.
		helicopterSprite.setRefPixelPosition(helicopterX, helicopterY);
		helicopterSprite.nextFrame();
		helicopterSprite.paint(g);

	
		if (bombFalling) {
			drawBomb(g);
		}

		drawRaghu(g);
		// Runs after drawRaghu, so the sprite tested is at the position it was just given.
		checkHit(g);
		drawHud(g);
		
	}

//Draws the player sprite, firing or not, for the current level
	protected final void drawRaghu(Graphics g) {
		
		// Levels 1 and 2 use the first pair of figure sprites, and level 3 and above use the
		// second pair.
		if(level == 1 || level == 2){
		
			if (raghuHit == false){
			
				raghuSprite.setRefPixelPosition(raghuX, raghuY);
				raghuSprite.nextFrame();
				raghuSprite.paint(g);
			}
			else{
				raghuFireSprite.setRefPixelPosition(raghuX, raghuY);
				raghuFireSprite.nextFrame();
				raghuFireSprite.paint(g);
			}
		
		}else{
			
			if (raghuHit == false){
			
				raghu2Sprite.setRefPixelPosition(raghuX, raghuY);
				raghu2Sprite.nextFrame();
				raghu2Sprite.paint(g);
			}
			else{
				raghuFire2Sprite.setRefPixelPosition(raghuX, raghuY);
				raghuFire2Sprite.nextFrame();
				raghuFire2Sprite.paint(g);
			}
			
		}
	}
	
// Draws the Bomb Sprite
	protected final void drawBomb(Graphics g) {
		
		bombSprite.setRefPixelPosition(bombX, bombY);
		bombSprite.nextFrame();
		bombSprite.paint(g);
		
	}


// checks if bomb hit similar to collision detection	
	protected final void checkHit(Graphics g) {
		
		
		// Pixel-level test against the figure sprite drawn now; the others stay where last drawn.
		Sprite drawn = (level == 1 || level == 2) ? (raghuHit ? raghuFireSprite : raghuSprite)
			: (raghuHit ? raghuFire2Sprite : raghu2Sprite);
		if (drawn.collidesWith(bombSprite, true)) {
			
			raghuHit = true;
			lastHitTime = timeLeft;
			// Parking the bomb at screenHeight lets the next tick's bombY += 2*level push it past
			// the edge, which ends the fall and re-enables firing. The sprite is parked too, or a
			// paint after the fall ends would count the same bomb again.
			bombY = screenHeight;
			bombSprite.setRefPixelPosition(bombX, bombY);
			hits++;
		}

	}
	
	protected final void drawIntro(Graphics g) {
		// Each splash screen fills the screen with one color and centers its image on the
		// midpoint.
		fillScreen(g, 0xdc25a9);
		g.drawImage(introImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void drawGameOver(Graphics g) {
		fillScreen(g, 0xdc25a9);
		g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void drawLost(Graphics g) {
		fillScreen(g, 0xdc25a9);
		g.drawImage(lostImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void drawWon(Graphics g) {
		fillScreen(g, 0xdc25a9);
		try{
			// The image is loaded from resources on every paint; at level 2, for example, it loads
			// /won2.png.
			if(level < 6){
				wonImage = Image.createImage("/won"+level+".png");
				g.drawImage(wonImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			}
		}catch(IOException ex){
			System.out.println("error in drawYouWonLevel"+ex);
			ex.printStackTrace();
		}
	}

	protected final void drawLogo(Graphics g) {
		fillScreen(g, 0xdc25a9);
		g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void drawLogo2(Graphics g) {

		fillScreen(g, 0xffffff);
		g.drawImage(logo2Image, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void drawSound(Graphics g) {

		fillScreen(g, 0xdc25a9);
		g.drawImage(soundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

	}

	protected final void drawTitle(Graphics g) {

		fillScreen(g, 0xdc25a9);
		g.drawImage(titleImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

	}

	protected final void drawMenu(Graphics g) {

		fillScreen(g, 0xdc25a9);
		g.drawImage(menuImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.setFont(menuFont);
		g.setColor(0xFDC672);

		for (int i = 0; i < menuItems.length; i++) {
			g.drawString(menuItems[i], screenWidth / 2, (menuTop + (menuSpacing * i)), Graphics.HCENTER | Graphics.TOP);
		}
		// The box's y is menuTop - menuSpacing + menuSpacing*menuIndex, so index 1 frames the
		// first item at menuTop and index 3 frames ABOUT at menuTop + 60.
		g.drawRect((screenWidth / 4), ((menuTop - menuSpacing) + (menuSpacing * menuIndex)), (screenWidth / 2), menuFont.getHeight());

	}

//Draws HUD 
	protected final void drawHud(Graphics g) {

		g.drawString("HIT:", 5, 5, Graphics.LEFT | Graphics.TOP);
		g.drawString("MISS:", 185, 5, Graphics.RIGHT | Graphics.TOP);
		
		// Green icons count the hits still needed (10 - hits), 10 pixels apart from x 40; once
		// hits reaches 10, none are drawn.
		for (int i = 0; i < (10-hits); i++) 
			g.drawImage(greenBombImage,(40+(10*i)), 12, Graphics.VCENTER | Graphics.HCENTER);
		
		// Red icons count the misses still allowed (5 - misses), 10 pixels apart from x 180.
		for (int i = 0; i < (5-misses); i++) 
			g.drawImage(redBombImage, (180+(10*i)), 12, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void drawHelp(Graphics g) {

		fillScreen(g, 0xdc25a9);
		g.setFont(menuFont);
		g.setColor(0x09FF05);
		g.drawImage(helpImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void drawAbout(Graphics g) {

		fillScreen(g, 0xdc25a9);
		g.setFont(menuFont);
		g.setColor(0x09FF05);
		g.drawImage(aboutImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void exitGame(Graphics g) {
		midlet.notifyDestroyed();
	}

	protected final void fillScreen(Graphics g, int color) {
		// The clip is reset to the whole screen first, so the fill is not cut short by an earlier
		// clip.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(color);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	public final void run() {

		// The loop never ends; while paused it skips every update but still asks for a repaint, so
		// the pause overlay stays drawn.
		while (true) {

			if (!paused) {
				try {

					// Each logo shows for two seconds; state 7 becomes 14 in the same pass, so the
					// sequence is logo, second logo, then title.
					if (screenState == 7) {
						Thread.sleep(2000);
						screenState = 14;
						repaint();
					}

					if (screenState == 14) {
						Thread.sleep(2000);
						screenState = 8;
						repaint();
					}
					if (screenState == 17) {

						// The background moves left by 5 + 2*level pixels per tick and jumps back
						// to 0 once it passes -390.
						if (backgroundX < -390) {
							backgroundX = 0;
						}

						if (helicopterMovingRight) {
							helicopterX += (2 * level);
							// The helicopter wraps around: going off the right edge it comes back
							// at minus its width, and going off the left edge it comes back at the
							// screen width.
							if (helicopterX >= (getWidth() + helicopterSprite.getWidth())) {

								helicopterX = -helicopterSprite.getWidth();
							}
						}
						if (!helicopterMovingRight) {
							helicopterX -= (2 * level);
							if (helicopterX <= -helicopterSprite.getWidth()) {

								helicopterX = getWidth();
							}

						}
						if (bombY > screenHeight){
							
							// A bomb that falls past the bottom counts as a miss: with 12 bombs
							// left and 1 hit, misses = 15 - 12 - 1 = 2.
							misses = 15-bombsLeft-hits;
							bombFalling = false;
						}

						// With a 60-second limit and 25 seconds gone, timeLeft is 35.
						timeLeft = timeLimit- ((System.currentTimeMillis() - startTime) / 1000);
						backgroundX = (backgroundX - 5) - (2 * level);
						bombY += (2 * level);

						if (raghuX <= raghuMinX) {
				
							movingLeft = true;
							movingRight = false;
						}

						// The figure turns before its right side comes within 10 pixels of the
						// screen edge.
						if (raghuX >= (getWidth() - (10+raghuSprite.getWidth()))) {
							
							movingLeft = false;
							movingRight = true;
						}

						if (movingLeft == true) {
							raghuX += level;
						}
						if (movingRight == true) {
							raghuX -= level;
						}

						Thread.sleep(frameDelay);

						// timeLeft falls as time passes, so this clears the firing pose about two
						// seconds after lastHitTime.
						if (timeLeft <= (lastHitTime - 2)) {
							raghuHit = false;
						}
						
						// Misses are checked before hits, so losing wins a tie; reaching level 6
						// ends the game and resets it to level 1.
						if(level < 6){
							if(misses >= 5){

								screenState = 11;
							}
							else if(hits >= 10){
						
								screenState = 12;
							}
						}else{
							screenState = 13;
							newGame();
						}

					}
				
				} catch (InterruptedException err) {
					System.out.println("Error in run: " + err);
					err.printStackTrace();
				}
				
			}

			this.repaint();
	
		}
	}

	protected final void keyPressed(int keyCode) {
		
		int action = getGameAction(keyCode);
		// Each screen reacts to its own keys; the pound key below toggles sound on every screen.
		switch (screenState) {
		case 7:
			break;
		case 14:
			break;
		case 8:
			if (action == FIRE || keyCode == KEY_NUM5) {
				screenState = 9;
			}
			break;
		case 9:
			if (action == DOWN) {
                // DOWN from item 4 wraps to 1, and UP from item 1 wraps to 4.
                if (menuIndex > 3){
                    menuIndex = 1;
                }
                else menuIndex++;
            }
			if (action == UP) {
                menuIndex--;
                if (menuIndex < 1){
                    menuIndex = 4;
                }

            }
			if (action == FIRE || keyCode == KEY_NUM5) {
				screenState = menuIndex;

			}

			break;
		case 2:
			if (action == FIRE || keyCode == KEY_NUM5) {
				screenState = 9;

			}
			break;

		case 3:
			if (action == FIRE || keyCode == KEY_NUM5) {
				screenState = 9;
			}
			break;

		case 1:
			if (action == FIRE || keyCode == KEY_NUM5) {
				screenState = 17; 
				// The game clock starts only when play begins, so time spent on the intro does not
				// count.
				startTime = System.currentTimeMillis();
			}
			break;

		case 15:
			if (action == FIRE || keyCode == KEY_NUM5) {
				screenState = 7;
			}
			break;

		case 17:

			// A bomb can be dropped only when no bomb is in flight and the helicopter is on
			// screen; it starts just below the helicopter's image at the helicopter's x.
			if(bombY > screenHeight){
				if (helicopterX >= 0 && helicopterX < screenWidth ){
					if(action == FIRE || keyCode == KEY_NUM5) {
						bombFalling = true;
				
						bombsLeft--; 
						bombY = helicopterY + helicopterImage.getHeight();
						bombX = helicopterX;
					}
				}
			}
			// Star toggles the pause, which freezes run's updates until it is pressed again.
			if (keyCode == KEY_STAR) {
				if (paused) {
					paused = false;
					// drawPaused stopped the music; it plays again if the sound is on.
					if (soundOn) {
						playMusic();
					}
				} else {
					paused = true;
				}
			}
			// Left and right only change the helicopter's direction; run does the moving.
			if (keyCode == KEY_NUM4 || action == LEFT) {
				helicopterMovingRight = false;
		
			}

			if (keyCode == KEY_NUM6 || action == RIGHT) {
				helicopterMovingRight = true;
			
			}

			break;
		case 11:
			if (action == FIRE || keyCode == KEY_NUM5) {
				screenState = 9;
				// Losing returns to the menu with a fresh game at level 1.
				newGame();
			}
			break;
		case 13:
			if (action == FIRE || keyCode == KEY_NUM5) {
				screenState = 9;
			}
			break;
		case 12:
			if (action == FIRE || keyCode == KEY_NUM5) {
				// Moves on a level, resets the counters and the background, and restarts the clock
				// before play resumes.
				if(level < 6){
					level += 1;
					timeLeft = 0;
					resetLevel();
					startTime = System.currentTimeMillis();
					screenState = 17;
				}
			}
		}

		// Pound toggles sound on any screen; turning it off returns early so the rest of the
		// handler is skipped.
		if (keyCode == KEY_POUND) {
			if (soundOn) {
				soundOn = false;
				stopMusic();
				return;
			} else {
				soundOn = true;
				playMusic();
			}
		}
	} 
}
