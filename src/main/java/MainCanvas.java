/*
 * Runs a small karaoke program on a 128 by 128 phone canvas with several screens: a timed logo
 * animation, a splash picture, a menu that shows one item at a time, settings, help, about, and a
 * playing screen. The playing screen plays the song as nine consecutive tone parts and highlights
 * the lyric lines character by character. A worker thread repaints every 70 ms and counts tick,
 * which drives the logo timing and all blinking; paint and keyPressed both dispatch on screen, and
 * the key handlers change screen and state that the next paint shows. During playback drawPlaying
 * reads the clock each frame, calls checkSoundProgress to switch parts or end the song, and walks
 * currentLine, currentChar and textX through the timing tables, all measured from playStartTime.
 * Volume and looping are kept in record 1 of a record store, read by loadSettings and written by
 * saveSettings; the constructor creates the thread but does not start it.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The canvas is both the Runnable behind its repaint thread and the SoundListener registered on
 * each song part, so timer, key and sound callbacks all act on the same fields.
 */
class MainCanvas extends FullCanvas implements Runnable, SoundListener
{
	/**
	 * Created by the constructor but not started there; its loop is run().
	 */
	Thread thread;
	/**
	 * Set by showNotify when playback was cut off and the screen dropped back to the menu.
	 */
	static boolean resumed=false;
	Kala host;
	// Tone data (hex encoded) for the consecutive parts of the song
	static String soundData[] = 
	{
			 "024a3a400400bf18a22c24c28923025028c32c28c22c28c2cc25029025023024849b6288b093125186206e0a290310594612a14a12811a10810a28db16450a36832822c24c28828828822c24c28c2cc24c22c24c20c49b6288b0920920a309308b126d8a2284142288b0930a20a20a208b0930a30b309308b093083126d8a22c24822c24c28800" ,
			 "024a3a40040063186106d064aa28824828428849941c010228a20920a10820920a008208b0930a20a20a208b0930a30b309308b093083126d8a22c24824828c24c22c49b6288a1050800" ,
			 "024a3a4004005918a22c24c28828828822c24c28c2cc24c22c24c20c49b6288b09208b0930a2126d0650408a288248284288414424e008114510490508410490500000" ,
			 "024a3a4004009518828c51b61961861961b619618614611624db144505104185186d86186586d8658618518458936c51141641061461461661941941061961661941661961061461461661b61961b61961b61b41962c8b146d06d86586186586d8658618518458936c5114144000",
			 "024a3a400400bd18828c51b61961861961b619618614611624db14450650418828c51661961841961b619619416a1081941461461661b61961b61961b61941061b41961b491612614491812814619614611614616612814812811812424db14458498928c31037051481882ca30950a508408b146d8b229511a92a91aa4db14518518618652000",
			 "024a3a400400b518658658a22c22c28c28c2cc24c22c24921425523549b49b619499618416420a3145186d86586186586d8658618518458936c511414420a3145186684206586186586d8658618518458936c511415a10810a1461461661941661941061961661941661961061461461661b61961b619619a1081941b41962c8b146da00" ,
			 "024a3a400400a318a28c36c32c30c32c33421032c30c28c22c49b6288a0a210518a28c33421032c30c32c36c32c30c28c22c49b6288a0ca0830a30a30b30cb0b30cb0830cb0b30cb0ca0b40bd0c50cb0830a30a30b30db0cb0db0cb0db0ca0830da0cb0d948108308b0930a20a20a208b0930a30b309308b092000" ,
			 "024a3a40040089186d8a22c24824828c24c22c49b6288a10508a22c24c28c28828c32c2882cc28c24c24c22c24c20c49b6288b09208b0930a2126106d06486d8a22c24822c24c28849841b41921b6288b09208b0930a212610648408a28824828400",
			 "024a3a4004001f18a28849941c0a8a20920a110510a248280000"
    };
					/**
					 * Starts at SCREEN_LOGO's value of 15, and the constructor assigns it again.
					 */
					private int screen = 15;
    /**
     * Screen ids used by both paint and keyPressed; SCREEN_LOGO has no keyPressed case, so keys
     * are ignored until the logo sequence hands over to the splash.
     */
    public final int 
	SCREEN_SPLASH=0,			
	SCREEN_MENU=1,		        	
	SCREEN_PLAYING=2,
	SCREEN_SETTINGS=3,
	SCREEN_HELP=4,
	SCREEN_ABOUT=5,
	SCREEN_LOGO=15;
	
    /**
     * textX is the left edge of the current lyric character, starting at the lyric's x of 25 and
     * growing 12 px per character; volume ranges 0 to 7, loopEnabled is 1 for on and 0 for off,
     * dialogChoice is 0 for the left "yes" button and 1 for the right "no" one, and soundCount
     * must equal the number of soundData parts.
     */
    int focusRow,focusColumn,tapCount,holdCount,debugCounter,textX=25,currentLine, currentChar,charCount,tick, animFrame=1,menuCursor,volume,
    settingsFocus,loopEnabled, dialogChoice,soundIndex,soundCount=9,pendingAction;
    
    /**
     * Images are loaded lazily by the paint that first needs them and set back to null to release
     * memory when their screen is done with them.
     */
    Image splashImage,menuBackground,sceneFrame1,sceneFrame2,sceneFrame3,sceneFrame4,sceneFrame5,sceneFrame6,
	buttonBarImage,backgroundImage,spareImage,arrowUpImage, 

	arrowDownImage,arrowLeftImage,arrowRightImage,logoImage,sloganImage,
	logoFrameImage,mImage,mdImage,mdlImage;
   
    /**
     * pendingSoundAdvance tells playCurrentSound to step to the next part before playing;
     * logoActive stays true until run() ends the logo sequence.
     */
    boolean dirty=false,pendingSoundAdvance=false,logoActive=true;
    final int charIndex=0;

    /**
     * now is sampled once per playing frame and also read by checkSoundProgress; playStartTime
     * marks when part 0 started, so every table time is relative to it.
     */
    public long now,playStartTime;
    /**
     * A false lyricStripDrawn makes the next playing frame repaint the black strip and the current
     * line in its base colour; dialogOpen belongs to the settings screen and returnDialogOpen to
     * the playing screen.
     */
    boolean playing,dialogOpen,returnDialogOpen/*return to menu*/,lyricStripDrawn,firstRun=true;
    /**
     * One Sound per soundData part, built on the first play and reused after that.
     */
    public Sound[] sounds=new Sound[soundCount];
	private static final Font menuFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_ITALIC,Font.SIZE_SMALL);
	
	/**
	 * Only the entry at menuCursor is shown, and the order must match the cases of
	 * activateMenuItem: play, settings, help, about, exit.
	 */
	public static String  menuItems[]={
		"  播  放","  设  置","  帮  助","  关  于","  退  出" };
	
	/**
	 * Entry n pairs with lineStartTimes[n] and lyricTimes[n], so adding or removing a line means
	 * editing all three arrays together.
	 */
	public static String lyricLines[]={
				"天黑黑--孙燕姿","我的小时候","吵闹任性的时侯","我的外婆","总会唱歌哄我","夏天的午后",
				"老老的歌安慰我","那首歌","好像这样唱的","天黑黑欲落雨","天黑黑黑黑","离开小时候",
				"有了自己的生活","新鲜的歌","新鲜的念头","任性和冲动","无法控制的时候","我忘记",
				"还有这样的歌","天黑黑欲落雨","天黑黑黑黑","我爱上让我","奋不顾身",
				"的一个人","我以为这就是","我所追求的世界","然而横冲直撞","被误解被骗",
				"是否成人的","世界背后","总有残缺","我走在每天必须","面对的分岔路",
				"我怀念过去单纯","美好的小幸福","爱总是让人哭","让人觉得不满足","天空很大",
				"却看不清楚","好孤独","我爱上让我","奋不顾身","的一个人","我以为这就是",
				"我所追求的世界","然而横冲直撞","被误解被骗","是否成人的","世界背后",
				"总有残缺","我走在每天必须","面对的分岔路","我怀念过去单纯","美好的小幸福",
				"爱总是让人哭","让人觉得不满足","天空很大","却看不清楚","好孤独",
				"天黑的时候","我又想起那首歌","突然期待","下起安静的雨","原来外婆的道理",
				"早就唱给我听","下起雨","也要勇敢前进","我相信","一切都会平息",
				"我现在","好想回家去","天黑黑欲落雨","天黑黑黑黑"
	};
						
// Start time (ms since playback start) of each lyric line
public static long [] lineStartTimes =
{
	1000L,
	9422L,
	12000L,
	14360L,
	15922L,
	19238L,
	21535L,
	24113L,
	25363L,
	30235L,
	37625L,
	43969L,
	46235L,
	48735L,
	50422L,
	53704L,
	56125L,
	58378L,
	59612L,
	63940L,
	71253L,
	77106L,
	78234L,
	79499L,
	81546L,
	83265L,
	86218L,
	88859L,
	91406L,
	92687L,
	94249L,
	95599L,
	97834L,
	100031L,
	102187L,
	104781L,
	106899L,
	109256L,
	110387L,
	112106L,
	133902L,
	135267L,
	136589L,
	138870L,
	140605L,
	143308L,
	145745L,
	147948L,
	149573L,
	151308L,
	152980L,
	155055L,
	157855L,
	160027L,
	162761L,
	165073L,
	167105L,
	168167L,
	170308L,
	174155L,
	177405L,
	179920L,
	181733L,
	184811L,
	187417L,
	189495L,
	190682L,
	194916L,
	195869L,
	199416L,
	200510L,
	205119L,
	213057L,
	300000L
};
// Per lyric line: time at which each next character gets highlighted
public static long [][] lyricTimes=	
{
{1100L,1200L,1300L,1400L,1500L,1600L,1700L,1800L,1900L,2000L,190000L},

{9222L,9535L,9800L,10519L,11160L,300000L},

{11800L,12113L,12441L,12732L,12932L,13222L,13535L,300000L},

{14160L,14629L,14941L,15244L,300000L},

{15722L,16035L,16425L,17050L,17285L,17925L,300000L},

{19238L,19550L,19879L,20504L,21207L,300000L},

{21535L,21925L,22238L,22550L,22863L,23097L,23488L,300000L},

{24113L,24425L,24660L,300000L},

{25363L,25675L,26310L,26935L,27575L,28122L,300000L},

{30235L,30875L,31579L,32672L,33313L,33938L,300000L},

{37625L,38094L,38797L,40688L,41235L,300000L},

{43969L,44282L,44594L,44985L,45547L,300000L},

{46235L,46547L,46797L,47110L,47485L,47797L,48110L,300000L},

{48735L,48985L,49375L,50094L,300000L},

{50422L,50813L,51125L,51750L,52391L,300000L},

{53704L,54094L,54172L,54875L,55500L,300000L},

{56125L,56360L,56672L,57016L,57313L,57640L,57953L,300000L},

{58378L,58674L,59065L,300000L},

{59612L,59940L,60237L,60956L,61581L,62206L,300000L},

{63940L,64581L,65112L,66378L,66940L,67659L,300000L},

{71253L,71799L,72424L,73753L,74378L,300000L},

{77106L,77306L,77518L,77909L,78021L,300000L},

{78234L,78546L,78937L,79265L,300000L},

{79499L,79890L,80046L,80453L,300000L},

{81546L,81859L,82015L,82328L,82640L,82953L,300000L},

{83265L,83593L,83984L,84196L,84396L,84624L,85249L,300000L},

{86218L,86546L,86859L,87187L,87921L,88234L,300000L},

{88859L,89421L,89765L,90374L,90671L,300000L},

{91406L,91540L,91740L,92062L,92374L,300000L},

{92687L,92921L,93312L,93624L,300000L},

{94249L,94484L,94874L,95187L,300000L},

{95599L,95834L,96146L,96459L,96787L,97099L,97443L,300000L},

{97834L,98162L,98474L,98803L,99506L,99818L,300000L},

{100031L,100343L,100556L,100756L,101078L,101546L,101874L,300000L},

{102187L,102515L,102728L,102928L,103218L,103843L,300000L},

{104781L,104968L,105265L,105656L,106124L,106437L,300000L},

{106899L,107099L,107296L,107687L,108312L,108546L,108965L,300000L},

{109256L,109456L,109684L,109996L,300000L},

{110387L,110465L,110856L,111168L,111481L,300000L},

{112106L,112965L,113278L,300000L},

{133902L,134230L,134542L,134855L,135067L,300000L},

{135267L,135495L,135808L,136277L,300000L},

{136589L,136902L,137214L,137855L,300000L},

{138870L,139198L,139511L,139723L,139923L,140214L,300000L},

{140605L,140917L,141230L,141558L,141870L,142042L,142730L,300000L},

{143308L,143448L,143817L,144017L,144558L,144792L,300000L},

{145745L,146058L,146448L,147073L,147323L,300000L},

{147948L,148323L,148636L,148948L,149261L,300000L},

{149573L,149886L,150198L,150448L,300000L},

{151308L,151636L,151948L,152277L,300000L},

{152980L,153292L,153605L,153917L,154230L,154542L,154755L,300000L},

{155055L,155323L,155636L,155948L,156261L,156917L,300000L},

{157855L,158214L,158370L,158683L,158995L,159386L,159714L,300000L},

{160027L,160417L,160730L,161042L,161120L,161745L,300000L},

{162761L,162995L,163386L,163652L,163964L,164198L,300000L},

{165073L,165286L,165486L,165777L,166089L,166480L,166792L,300000L},

{167105L,167433L,167745L,167855L,300000L},

{168167L,168495L,168823L,169136L,169761L,300000L},

{170308L,170933L,171277L,300000L},

{174155L,175092L,175405L,176155L,177092L,300000L},

{177405L,177795L,178108L,178420L,178733L,179045L,179217L,300000L},

{179920L,180311L,180467L,181092L,300000L},

{181733L,182030L,182436L,182608L,182998L,183545L,300000L},

{184811L,185139L,185514L,185905L,186373L,186702L,187014L,300000L},

{187417L,187730L,188058L,188370L,188698L,189011L,300000L},

{189495L,189808L,190152L,300000L},

{190682L,191088L,191401L,192026L,192651L,193354L,300000L},

{194916L,195229L,195541L,300000L},

{195869L,196260L,196901L,197276L,198151L,198463L,300000L},

{199416L,199729L,200291L,300000L},

{200510L,200822L,201213L,201838L,202463L,300000L},

{205119L,205354L,205994L,207166L,207807L,208510L,300000L},

{213057L,213526L,213838L,215010L,215713L,300000L}
};
// Time at which playback switches from each sound part to the next
public static long [] soundSwitchTimes=
{
27150,54000,77202,100311,126314,153348,180029,207600,231762,265184
};
    /**
     * Stores the host, selects the logo screen and loads the four arrow images; if loading fails
     * the error is printed and the arrows stay null.
     */
    public MainCanvas(Kala host)
    {
      this.host=host;
      screen=SCREEN_LOGO;
      thread=new Thread(this);
		
		try
		{
	    	arrowUpImage=Image.createImage("/arrow1.png");
	    	arrowDownImage=Image.createImage("/arrow2.png");
	    	arrowLeftImage=Image.createImage("/arrow3.png");
	    	arrowRightImage=Image.createImage("/arrow4.png");
		}
		catch(Exception e)
		{	System.out.println(e);
		}
    }
		
    /**
     * Called when the canvas becomes visible again; if a song was playing it stops the current
     * part, drops back to the menu and resets playback state, so the song starts over from the
     * menu instead of continuing.
     */
    protected void showNotify() {
		if(screen==SCREEN_PLAYING) {
			screen=SCREEN_MENU;
			try{
				// The try absorbs any failure from stopping the part, so the screen change and the
				// reset still happen.
				sounds[soundIndex].stop();
			}catch(Exception e){
			}
			resetPlayback();
			resumed=true;
		}
		
	}
			
    /**
     * Each pass repaints, requests garbage collection, sleeps 70 ms and counts one tick, so 10
     * ticks take at least 0.7 s; exceptions from the sleep or the logo check are swallowed and the
     * loop goes on.
     */
    public void run()
    {
	while (true)
	{	
	    	repaint();
			System.gc();
	    	try
	    	{Thread.sleep(70);
				tick++;
				// The limit adds the 25 ticks of the first logo phase, the ticks the mdImage slide
				// takes at 10 px per tick, the ticks of the mdlImage slide, and 10 ticks of hold.
				// On a 128-px screen with mdImage 60, mImage 40 and mdlImage 80 px wide, that is
				// 25+7+10+10 = 52 ticks.
				if (logoActive){
					// Leave the logo sequence once its animation has finished
					if (tick>25+(mdImage.getWidth()+(getWidth()-mdImage.getWidth()-mImage.getWidth())/2)/10+(getWidth()-(getWidth()-mdlImage.getWidth())/2)/10+10){
						// The logo images are released in the same step that clears logoActive;
						// the check above reads their widths, which later passes could not do once
						// they are null.
						logoImage=null; sloganImage=null; logoFrameImage=null; mImage=null; mdImage=null; mdlImage=null; screen=SCREEN_SPLASH; 
						logoActive=false;
						
					}
				}
			}
	    	catch (Exception ie)
	    	{}   	
		}
    }

    
    /**
     * Draws whichever screen is current; a screen value without a case draws nothing.
     */
    public void paint(Graphics g) 
    {
		switch(screen)
		{
	    		case SCREEN_SPLASH:
				drawSplash(g);
	    		break;
	    		case SCREEN_MENU:
					drawMenu(g);
	    		break;
	    		case SCREEN_PLAYING:
					drawPlaying(g);
	    		break;
				case SCREEN_SETTINGS:
					drawSettings(g);
				break;
				case SCREEN_HELP:
					drawHelp(g);break;
				case SCREEN_ABOUT:
					drawAbout(g);break;
				case SCREEN_LOGO:
					drawLogoSequence(g);
					break;
		}
    }
	/**
	 * Draws the settings screen: labels, the two focusable rows for volume and loop, the staircase
	 * of volume bars and, when dialogOpen is set, the save confirmation on top.
	 */
	public void drawSettings(Graphics g){
		try{
			// The background is shared with the help and about screens and is loaded by whichever
			// of them shows first.
			if (backgroundImage == null){
					backgroundImage=Image.createImage("/bg.png");
			}
		}
		catch (Exception e){
					System.out.println(e);
		}
		g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
    	// buttonBarImage is loaded by drawMenu, not here.
    	g.drawImage(buttonBarImage,0,103,Graphics.TOP|Graphics.LEFT);
    	g.setColor(0,0,0);
    	g.setFont(menuFont);
    	g.drawString("设   置",46,112,Graphics.TOP|Graphics.LEFT);
    	g.drawString("音量",15,40,Graphics.TOP|Graphics.LEFT);
		g.drawString("控制",15,53,Graphics.TOP|Graphics.LEFT);
		g.drawString("循环",15,75,Graphics.TOP|Graphics.LEFT);
		g.drawString("播放",15,90,Graphics.TOP|Graphics.LEFT);
		
    	
		// On the volume row, at an end value the arrow for the blocked direction is drawn steadily
		// and the usable one blinks on every third tick; between the ends both arrows blink.
		if (settingsFocus==0){
			if (volume==0){
				g.drawImage(arrowLeftImage,44,50,Graphics.TOP|Graphics.LEFT);
				if (tick%3==0){
					g.drawImage(arrowRightImage,110,50,Graphics.TOP|Graphics.LEFT);
				}
			} 
			else if(volume==7){
				g.drawImage(arrowRightImage,110,50,Graphics.TOP|Graphics.LEFT);
				if (tick%3==0){
					g.drawImage(arrowLeftImage,44,50,Graphics.TOP|Graphics.LEFT);
				}
			}
			else {
				if(tick%3==0){
					g.drawImage(arrowLeftImage,44,50,Graphics.TOP|Graphics.LEFT);
					g.drawImage(arrowRightImage,110,50,Graphics.TOP|Graphics.LEFT);
				}
				
			}
			
		}
		// Loop row: left selects on (1) and right selects off (0), as in handleSettingsKey; the
		// arrow pointing at the current choice is steady and the other one blinks.
		if (settingsFocus==1){
			if (loopEnabled==1) {
				g.drawImage(arrowLeftImage,53,85,Graphics.TOP|Graphics.LEFT);
				if (tick%3==0){
					g.drawImage(arrowRightImage,104,85,Graphics.TOP|Graphics.LEFT);
				}
			}
			else {
				g.drawImage(arrowRightImage,104,85,Graphics.TOP|Graphics.LEFT);
				if (tick%3==0){
					g.drawImage(arrowLeftImage,53,85,Graphics.TOP|Graphics.LEFT);
				}
			}
		}

		// Volume bars
		for (int i=0; i<8; i++){
			// Bar i sits at x 53+7i with its top at 60-5i and a height of 8+5i, so all bottoms
			// line up at y 68; bar 7 spans y 25 to 68.
			g.drawRect(53+7*i,45-5*i+15,5,8+5*i);
		}
		
		// Bars 0 through volume are filled, so volume 0 still shows one filled bar and volume 7
		// fills all eight.
		for (int i=0; i<=volume; i++){
			g.fillRect(53+7*i,45-5*i+15,5,8+5*i);
		}
		g.drawString("开",63,85,Graphics.TOP|Graphics.LEFT);
		g.drawString("/",78,85,Graphics.TOP|Graphics.LEFT);
		g.drawString("关",88,85,Graphics.TOP|Graphics.LEFT);
		
		// The chosen word is drawn again one pixel right and down in a near-black colour, which
		// thickens it to mark the current loop setting.
		if(loopEnabled==0)
		{
			g.setColor(0,10,0);
			g.drawString("关",89,86,Graphics.TOP|Graphics.LEFT);	
		}
		else if(loopEnabled==1)
		{
			g.setColor(0,10,0);
			g.drawString("开",64,86,Graphics.TOP|Graphics.LEFT);
		}
		if (dialogOpen){
			// Draw dialog frame
			g.setColor(0xbbbbbb);
			// Three overlapping rectangles give a light frame, a dark shadow offset by 2 px, and a
			// 100 by 50 face.
			g.fillRect(13, 38, 102, 52);
			g.setColor(0x333333);
			g.fillRect(15, 40, 102, 52);
			g.setColor(0xFFDF55);
			g.fillRect(15, 40, 100, 50);
			g.setColor(255,255,255);
			// The caption is drawn in white and then in black one pixel up and to the left, which
			// gives it a raised look.
			g.drawString("确定保存设置?",30,49,Graphics.TOP|Graphics.LEFT );
			
			g.setColor(0);
	    	g.drawString("确定保存设置?",29,48,Graphics.TOP|Graphics.LEFT );
	    	
			g.setColor(0x0000ff );
			// dialogChoice 0 outlines the left "yes" box and 1 the right "no" box;
			// handleSettingsKey acts on the same values.
			if(dialogChoice==0)
	   		{
	    			g.drawRect(20,66,45,18);	        	
	   		}
	    	else
	    	{
	    			g.drawRect(65,66,45,18);	        	
	    	}
				g.setColor(0);
	    	g.drawString("是",36,68,Graphics.TOP|Graphics.LEFT);
	    	g.drawString("否",82,68,Graphics.TOP|Graphics.LEFT);
	    	
		}
	}
		
    /**
     * Loads the splash picture on first use; handleSplashKey releases it.
     */
    public void drawSplash(Graphics g)
    {  	
		try{	if(splashImage==null)	
			{splashImage=Image.createImage("/kala1.png");
			}
		}
		catch(Exception e){System.out.println(e);}
		g.drawImage(splashImage,0,0,Graphics.TOP|Graphics.LEFT);
    }
	
	/**
	 * Static help text over the shared background, with the screen title in the button bar; only
	 * the right softkey leaves this screen, through handleHelpKey.
	 */
	public void drawHelp(Graphics g)
	{
		g.setColor(0,0,0);
    	g.setFont(menuFont);
		try{
			if (backgroundImage == null)
    		{
    	   		backgroundImage=Image.createImage("/bg.png");
    		}
		}
		catch (Exception e){
		    System.out.println(e);
		}
		g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);

    	g.drawImage(buttonBarImage,0,103,Graphics.TOP|Graphics.LEFT);
    			    	
    	g.drawString("帮   助",46,112,Graphics.TOP|Graphics.LEFT);

		g.drawString("星河手机卡拉OK",18,23,Graphics.TOP|Graphics.LEFT);
		g.drawString("随时随地想唱就唱",18,38,Graphics.TOP|Graphics.LEFT);
			
		g.drawString("左软键确定",18,56,Graphics.TOP|Graphics.LEFT);
		g.drawString("右软键返回和退出",18,71,Graphics.TOP|Graphics.LEFT);
		g.drawString("方向键切换和调整",18,86,Graphics.TOP|Graphics.LEFT);
				
	}

	/**
	 * Static contact text, with each long line split over two rows to fit the 128-px width; only
	 * the right softkey leaves, through handleAboutKey.
	 */
	public void drawAbout(Graphics g)
	{
		g.setColor(0,0,0);
    	g.setFont(menuFont);
		try{
			if (backgroundImage == null)
    		{
    	   		backgroundImage=Image.createImage("/bg.png");
    		}
		}
		catch (Exception e){
		    System.out.println(e);
		}
		g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);

    	g.drawImage(buttonBarImage,0,103,Graphics.TOP|Graphics.LEFT);
    			    	
    	g.drawString("关   于",46,112,Graphics.TOP|Graphics.LEFT);

		g.drawString("  星河互动   ",35,23,Graphics.TOP|Graphics.LEFT);
		g.drawString("www.xinghe",24,39,Graphics.TOP|Graphics.LEFT);
		g.drawString(".example",66,49,Graphics.TOP|Graphics.LEFT);
		g.drawString("service@xinghe",18,62,Graphics.TOP|Graphics.LEFT);
		g.drawString(".example",66,72,Graphics.TOP|Graphics.LEFT);
		g.drawString("0000-12345678",26,88,Graphics.TOP|Graphics.LEFT);
				
	}
	
    /**
     * Only the label of the item under menuCursor is shown in the button bar, flanked by arrows.
     */
    public void drawMenu(Graphics g)
    {
		try
		{
			// activateMenuItem frees buttonBarImage when playback starts, so this reload runs
			// again after every song.
			if (menuBackground==null)
			{
			menuBackground=Image.createImage("/kala2.png");
			
			}
			if (buttonBarImage==null)
			{
				buttonBarImage=Image.createImage("/bt.png");
			}
    	}
    	catch (Exception e)
    	{
    		System.out.println(e);
    	}
	
    	g.drawImage(menuBackground,0,0,Graphics.TOP|Graphics.LEFT);
    	g.drawImage(buttonBarImage,0,103,Graphics.TOP|Graphics.LEFT);
		g.setColor(255,255,0);

    	g.setFont(menuFont);
		
		g.setColor(255,0,0);

    	g.setFont(menuFont);
    	g.drawString(menuItems[menuCursor],44,112,Graphics.TOP|Graphics.LEFT);
    	// At the first item the left arrow is drawn steadily, and at the last item the right
    	// arrow.
    	if(menuCursor==0)
    	{
        	g.drawImage(arrowLeftImage,37,113,Graphics.TOP|Graphics.LEFT);
    	}
		if(menuCursor==4)
    	{
    		g.drawImage(arrowRightImage,86,113,Graphics.TOP|Graphics.LEFT);
    	}
    	// Blink the arrows that lead to further menu items
    	if (tick%5==0)
    	{
    	// The blink comes from tick%5, so these arrows show on every fifth tick, about every 350
    	// ms.
    	if(menuCursor>0)
    	{
        	g.drawImage(arrowLeftImage,37,113,Graphics.TOP|Graphics.LEFT);
    	}
    	if(menuCursor<4)
    	{
    		g.drawImage(arrowRightImage,86,113,Graphics.TOP|Graphics.LEFT);
    	}
    	}
    }
    
    /**
     * Paints one playing frame in this order: the scene for animFrame unless the return dialog is
     * open, the lyric strip when it needs redrawing, then the time-driven highlight and the line
     * and character advance while playing, and the return dialog last so it stays on top.
     */
    public void drawPlaying(Graphics g)
    {
		
		if(returnDialogOpen==false){
			// animFrame%12 picks the scene: values 1-2 give the first, 3-4 the second, and so on
			// up to 11 for the sixth, while 0 draws none. Since animFrame goes up once per lyric
			// line, most scenes last two lines; for example animFrame 14 gives 2, still the first
			// scene. Each branch nulls the other five frames, so only one scene image is held at a
			// time.
			if (animFrame%12==1 || animFrame%12==2){ sceneFrame2=null; sceneFrame3=null; sceneFrame4=null; sceneFrame5=null; sceneFrame6=null;
				
			try{	
				if(sceneFrame1==null)
				{       
					sceneFrame1=Image.createImage("/ren1.png");
        	    }
        	}catch(Exception e){System.out.println(e);}
    	    g.drawImage(sceneFrame1,0,0,Graphics.TOP|Graphics.LEFT);
			}

			else if (animFrame%12==3 || animFrame%12==4){ sceneFrame1=null; sceneFrame3=null; sceneFrame4=null; sceneFrame5=null; sceneFrame6=null;
			try{
				if(sceneFrame2==null)
				{
        	    	sceneFrame2=Image.createImage("/ren2.png");
				}
        	}catch(Exception e){System.out.println(e);}
    	    g.drawImage(sceneFrame2,0,0,Graphics.TOP|Graphics.LEFT);
			}
			
			else if (animFrame%12==5 || animFrame%12==6){ sceneFrame2=null; sceneFrame1=null; sceneFrame4=null; sceneFrame5=null; sceneFrame6=null;
			try{
        	    	if(sceneFrame3==null)
				{
        	    	sceneFrame3=Image.createImage("/ren3.png");
				}
        	}catch(Exception e){System.out.println(e);}
    	    g.drawImage(sceneFrame3,0,0,Graphics.TOP|Graphics.LEFT);
			}

			else if (animFrame%12==7 || animFrame%12==8){ sceneFrame2=null; sceneFrame3=null; sceneFrame1=null; sceneFrame5=null; sceneFrame6=null;
			try{
        	    	if(sceneFrame4==null)
				{
        	    	sceneFrame4=Image.createImage("/ren4.png");
				}
        	}catch(Exception e){System.out.println(e);}
    	    g.drawImage(sceneFrame4,0,0,Graphics.TOP|Graphics.LEFT);
			}
			
			else if (animFrame%12==9 || animFrame%12==10){ sceneFrame2=null; sceneFrame3=null; sceneFrame4=null; sceneFrame1=null; sceneFrame6=null;
			try{
        	    	if(sceneFrame5==null)
				{
        	    	sceneFrame5=Image.createImage("/ren5.png");
				}
        	}catch(Exception e){System.out.println(e);}
    	    g.drawImage(sceneFrame5,0,0,Graphics.TOP|Graphics.LEFT);
			}			

			else if (animFrame%12==11){ sceneFrame2=null; sceneFrame3=null; sceneFrame4=null; sceneFrame5=null; sceneFrame1=null;
			try{
        	    	if(sceneFrame6==null)
				{
        	    	sceneFrame6=Image.createImage("/ren6.png");
				}
        	}catch(Exception e){System.out.println(e);}
    	    g.drawImage(sceneFrame6,0,0,Graphics.TOP|Graphics.LEFT);
			}
		}
							
		
		// The lyric strip is painted once per line; later frames only draw the highlight over it.
		// The clip keeps the black fill inside the bottom 20 px.
		if (lyricStripDrawn==false)
		{
			g.setClip(0,108,128,20);						
			g.setColor(0,0,0); g.fillRect(0,108,128,20);
			g.setFont(menuFont);
				g.setColor(100,100,255);	
				// Drawn at x 25, y 112, the same spot where the highlight pass redraws the line,
				// so the two copies line up.
				g.drawString(lyricLines[currentLine], 25, 112, Graphics.TOP|Graphics.LEFT);
				lyricStripDrawn=true;	
		}
		
		// Sampled once per frame; every comparison below uses now-playStartTime, the ms since part
		// 0 began.
		now=System.currentTimeMillis();
		if (playing){
			// Part switching and end-of-song handling run from painting, so they take effect at
			// frame rate, within about a frame of the table times.
			checkSoundProgress();
						// lineStartTimes holds the start of each line, so the entry at currentLine+1
						// bounds the current line. The final 300000 entry serves only as the bound
						// for the last line.
						if (now-playStartTime > lineStartTimes[currentLine]+0*tick && lineStartTimes[currentLine+1]+0*tick > now-playStartTime)	//inside the current lyric line
						{
							g.setFont(menuFont);
							
							// The line is redrawn in the highlight colour, clipped to width
							// textX+12, so only the characters up to the current one appear
							// coloured. Each character is 12 px wide and the text starts at x 25.
							// With textX at 49, the clip ends at x 61 and covers the first three
							// characters. Every lyricTimes row ends in 300000, so currentChar+1
							// stays inside the row while the line lasts.
							if (now-playStartTime > lyricTimes[currentLine][currentChar]+0*tick && lyricTimes[currentLine][currentChar+1]+0*tick > now-playStartTime)	//highlight the sung characters
							{	
									g.setClip(0,100,textX+12,28);
									g.setColor(160,255,255);								
									g.drawString(lyricLines[currentLine], 25, 112, Graphics.TOP|Graphics.LEFT);
							}
							else if (now-playStartTime > lyricTimes[currentLine][currentChar+1]+0*tick)		//move on to the next character
							{						
									charCount++;					
									// At most one character advances per frame, so after a slow
									// frame the highlight catches up over the following frames.
									currentChar++; textX=textX+12;
							
							}
						}
						else if (now-playStartTime > lineStartTimes[currentLine]+0*tick)
						{						
								// The current line is over: move to the next one, force the lyric
								// strip to be repainted, advance the scene animation, and widen
								// the clip again after the highlight narrowed it.
								currentLine++;
								// Any int modulo 1 is 0, so this branch runs on every line change.
								if (currentLine%1==0)
								{
									lyricStripDrawn=false;
									animFrame++;
								}
								// Character state restarts at the first character of the new line.
								textX=25; currentChar=0;
								g.setClip(0,0,128,128);
						}
		}

		// The song keeps playing and the lyrics keep advancing while this dialog is shown, because
		// the timing code above does not check it.
		if(returnDialogOpen)
		{
			drawReturnDialog(g);
		}
    }
	
	/**
	 * Uses the same geometry as the settings dialog with a cyan face; the clip is reset first
	 * because the highlight pass may have narrowed it earlier in this frame.
	 */
	public void drawReturnDialog(Graphics g)
	{
		g.setFont(menuFont);
	    	g.setClip(0,0,128,128);
			g.setColor(0xbbbbbb);
			g.fillRect(13, 38, 102, 52);
			g.setColor(0x333333);
			g.fillRect(15, 40, 102, 52);
			g.setColor(0,198,212);
			g.fillRect(15, 40, 100, 50);
			g.setColor(255,255,255);
			g.drawString("确定返回菜单?",30,49,Graphics.TOP|Graphics.LEFT );
			
			g.setColor(0);
	    	g.drawString("确定返回菜单?",29,48,Graphics.TOP|Graphics.LEFT );
	    	
			g.setColor(0x0000ff );
			if(dialogChoice==0)
	   		{
	    			g.drawRect(20,66,45,18);	        	
	   		}
	    	else
	    	{
	    			g.drawRect(65,66,45,18);	        	
	    	}
				g.setColor(0);
	    	g.drawString("是",36,68,Graphics.TOP|Graphics.LEFT);
	    	g.drawString("否",82,68,Graphics.TOP|Graphics.LEFT);
		
	}
	
    /**
     * Routes a key to the current screen's handler; on the logo screen keys fall to the default
     * case and do nothing.
     */
    public void keyPressed(int keyCode)
    {
		switch(screen)
		{
	    		case SCREEN_SPLASH:
	    				handleSplashKey(keyCode);
				break;
				case SCREEN_MENU:
					handleMenuKey(keyCode);
				break;
				case SCREEN_PLAYING:
					handlePlayingKey(keyCode);
				break;
				case SCREEN_SETTINGS:
					handleSettingsKey(keyCode);
				break;
				case SCREEN_HELP:
					handleHelpKey(keyCode);
				break;
				case SCREEN_ABOUT:
					handleAboutKey(keyCode);break;
				default:
				break;
			}
		
   }
	
   /**
    * Works in two modes: with the dialog closed, the arrows edit the focused row and the select
    * keys open the dialog; with it open, every arrow toggles dialogChoice. Edits live only in the
    * fields until saveSettings writes them.
    */
   public void handleSettingsKey(int keyCode){
		switch(keyCode){
			
			// Right raises the volume up to 7, or picks off (0) on the loop row.
			case KEY_RIGHT_ARROW:
				{
					if (dialogOpen==false){
						if (settingsFocus==0){
							if(volume< 7){
								volume++;
							
							}
						}	
						if (settingsFocus==1){
								loopEnabled=0;
							
						}
					}
					else{
						if (dialogChoice==0){
								dialogChoice=1;
							}
							else{
								dialogChoice=0;
							}
					}
				}
				break;
				// Left lowers the volume down to 0, or picks on (1) on the loop row.
				case KEY_LEFT_ARROW:
				{	
					if (dialogOpen==false){
						if (settingsFocus==0){
						
							if(volume > 0){
								volume--;
							}	
						}
						if (settingsFocus==1){
								loopEnabled=1;
						}
					}
					else{
						if (dialogChoice==0){
								dialogChoice=1;
							}
							else{
								dialogChoice=0;
							}
					}

				}
				break;
				// Up and down share one case because there are only two rows; each press toggles
				// focus between volume (0) and loop (1).
				case KEY_DOWN_ARROW:
				
				case KEY_UP_ARROW:
				{ 
					if (dialogOpen==false){
						if (settingsFocus==0){
							settingsFocus=1;
						}
						else{
							settingsFocus=0;
						}
							
					}
					else{
						if (dialogChoice==0){
							dialogChoice=1;
						}
						else{
							dialogChoice=0;
						}
					}	
				}
				break;
				// The first press opens the dialog and the second closes it and applies the
				// choice: "yes" saves and then reloads, so the fields hold what was stored, while
				// "no" only reloads, which discards the edits. dialogChoice is not reset on open,
				// so the last choice stays selected.
				case KEY_SOFTKEY1:

				case KEY_NUM5: {
					if (dialogOpen==false) dialogOpen=true;
					else{
						dialogOpen=false;
						if (dialogChoice==0){
							saveSettings();
							loadSettings();
						}
						else if (dialogChoice==1){
							loadSettings();
						}
					}
				}
				break;				
		
				// Leaves only while the dialog is closed; unsaved edits stay in the fields until
				// the next loadSettings, which both resetPlayback and the settings menu entry
				// call.
				case KEY_SOFTKEY2:
				{
					if (dialogOpen==false){
 						screen=SCREEN_MENU;
					} 
					
				}
				break;
		}
	}
	/**
	 * Any key leaves the splash: playback state is reset, which also loads or creates the stored
	 * settings, and the splash image is freed.
	 */
	public void handleSplashKey(int keyCode)
	{
										resetPlayback();
						splashImage=null;								
						screen=SCREEN_MENU;
	}
		/**
		 * Only the right softkey acts, and it returns to the menu.
		 */
		public void handleHelpKey(int keyCode)
	{
               switch (keyCode)
			   {
					case KEY_SOFTKEY2:
						screen=SCREEN_MENU;
						break;
			   }               
	}
		/**
		 * Same as handleHelpKey: only the right softkey acts, returning to the menu.
		 */
		public void handleAboutKey(int keyCode)
	{
       switch (keyCode)
		{
		case KEY_SOFTKEY2:
		screen=SCREEN_MENU;
		break;
		}               

	}
	/**
	 * Moves menuCursor within 0 to 4 without wrapping, opens the selected item, or exits.
	 */
	public void handleMenuKey(int keyCode)
    	{
			switch(keyCode)
			{
				case KEY_RIGHT_ARROW:
				case KEY_DOWN_ARROW:		{if(menuCursor==4){
						 menuCursor=4;}
						 else{
						 menuCursor++;}
 			break;}
				case KEY_LEFT_ARROW:
				case KEY_UP_ARROW:			{if(menuCursor==0){
							menuCursor=0;}else{
							menuCursor--;}
						
				break;}

				case KEY_SOFTKEY1:
				case KEY_NUM5:
						{
						activateMenuItem();
						break;	
						}
						
						
				case KEY_SOFTKEY2:
				
					// Same exit sequence as the exit entry in activateMenuItem: destroyApp(true)
					// first, then notifyDestroyed.
					host.destroyApp(true);
                    			host.notifyDestroyed();	


				break;
			}
    	}
    	
    /**
     * During playback the keys only drive the return dialog, plus a console print.
     */
    public void handlePlayingKey(int keyCode)
    {
    	switch(keyCode)
		{	
			// The right softkey closes the return dialog if it is open and leaves playback
			// running.
			case KEY_SOFTKEY2:
			{	
				for (int i=0; i<soundData.length; i++){
					hexToBytes(soundData[i]);
					returnDialogOpen=false;
				}
			}
			break;

			// The first press opens the dialog. A second press with "yes" (0) stops the current
			// part, goes to the menu and resets playback, while "no" (1) just closes the dialog;
			// dialogChoice keeps its last value between openings.
			case KEY_SOFTKEY1:
				case KEY_NUM5:
			{
				if(returnDialogOpen==true)
				{
					if(dialogChoice==0)
					{
						screen=SCREEN_MENU;
							sounds[soundIndex].stop();
									resetPlayback();
					}
					else
					{
						returnDialogOpen=false;
					}
				}
				else
				{
					returnDialogOpen=true;
				}
					
			}
			break;
	
			// Right moves the selection to "no" and left moves it back to "yes"; neither wraps,
			// and both are ignored while the dialog is closed.
			case KEY_RIGHT_ARROW:
			{
				
				if(returnDialogOpen==true)
				{
					if(dialogChoice==0)
					{
						dialogChoice=1;
						
					}
				}
				
			}
			break;
			
			case KEY_LEFT_ARROW:
			{
				if(returnDialogOpen==true)
				{
					if(dialogChoice==1)
					{
						dialogChoice=0;
						
					}
				}
				
			}
			break;				
			
			// Prints a running press count and the ms elapsed since part 0 started to the console.
			case KEY_NUM2:
			{ debugCounter++;
				System.out.print("  "+debugCounter+"    ");
				System.out.println(now-playStartTime);
			}
			break;
            
       	}
	}
	
	public void activateMenuItem()
	{
		switch (menuCursor)
		{
			case 0: 
						// resetPlayback clears playing, so playing has to be set after it. Every
						// part is decoded and built once, on the first play, and each reports its
						// state changes to this canvas. The button bar is released here; drawMenu
						// reloads it.
						resetPlayback();
					buttonBarImage=null;
					screen=SCREEN_PLAYING;
					playing=true;
										
					// The loop stops at the first part that already exists; all parts are built in
					// the same pass, so after the first play nothing is rebuilt.
					for (int i=0; i<soundData.length && sounds[i]==null; i++)
					{
						sounds[i] = new Sound(hexToBytes(soundData[i]), 1);
						sounds[i].setSoundListener(this);
					}
	
					// Starts part 0, which also stamps playStartTime and zeroes tick.
					playCurrentSound();	
						break;
	        case 1:
					// Loads the stored settings so the screen opens on the saved values rather
					// than on earlier unsaved edits.
					loadSettings();
					screen = SCREEN_SETTINGS;
					break;
			case 2:
				screen=SCREEN_HELP;
			        break;				
			case 3:
					screen=SCREEN_ABOUT;
				break;
			case 4:
				host.destroyApp(true);
                host.notifyDestroyed();
				break;
		}		
	}   	
	
	/**
	 * Returns every playback and lyric counter to its start, clears both dialogs and playing, and
	 * reloads volume and loop from storage. It does not stop a playing part or touch
	 * playStartTime, so stopping the sound is left to the caller, and playCurrentSound sets the
	 * clock.
	 */
	public void resetPlayback()
	{
		// Also puts the menu back on its first item.
		menuCursor=0;
		currentLine=0;
		currentChar=0;
		charCount=0;									
		animFrame=1;
		playing=false;						
		lyricStripDrawn=false;
		returnDialogOpen=false;
		firstRun=true;						
		textX=25;
		soundIndex=0;
		pendingSoundAdvance=false;
		
		loadSettings();
	}
	
	/**
	 * Plays the part at soundIndex once at the current volume. It first steps to the next part
	 * when pendingSoundAdvance is set and the last part has not been reached; without the flag the
	 * same part plays again.
	 */
	public void playCurrentSound()
	{
		
		if(soundIndex<soundCount-1)
		{
			if(pendingSoundAdvance==true)
			{
				soundIndex++;
				pendingSoundAdvance=false;
			}
		}
							
		// The gain is 33 plus 33 per volume step: volume 0 gives 33 and the default 4 gives 165.
		sounds[soundIndex].setGain(33+volume*33);
		// Only part 0 restarts the song clock and tick, so the timing tables keep measuring from
		// the song's start across all parts.
		if(soundIndex==0)
		{
			playStartTime=System.currentTimeMillis();
			tick=0;
		}
		sounds[soundIndex].play(1);
	}
	
    	 /**
    	  * Draws the width by height window of img whose top-left is at (x_source, y_source) onto
    	  * (x_dest, y_dest). It clips to the destination box and offsets the image so that the
    	  * window lands inside it; in the logo reveal, tick 5 gives a width of 50 and shows the
    	  * slogan's left 50 px. Afterwards the clip becomes a 128 by 128 box at the saved origin,
    	  * and a null Graphics or image draws nothing.
    	  */
    	 public void drawClipped(Graphics g,
					Image img,
													int x_dest, int y_dest,
													int x_source, int y_source,
													int width, int height)
														
	{
		if( g==null || img==null ){ return; }
			
		int clip_x = g.getClipX();
		int clip_y = g.getClipY();
		g.setClip(x_dest, y_dest, width, height);
		g.drawImage(img, x_dest - x_source, y_dest - y_source, Graphics.TOP | Graphics.LEFT);
		g.setClip(clip_x, clip_y, 128, 128);
	}
	
	/**
	 * Writes the settings as three bytes over record 1: byte 1 is volume, byte 2 is loopEnabled,
	 * and byte 0 stays 0, the layout loadSettings reads. setRecord needs record 1 to exist, which
	 * loadSettings creates on first run; any failure is swallowed, so the store silently keeps its
	 * old values.
	 */
	public final void saveSettings()
	{
		RecordStore rs = null;
		byte[] data = new byte[3];
		data[1]=((byte)volume);
		data[2]=((byte)loopEnabled);
			
		try
		{
			// Open or create the record store
			rs = RecordStore.openRecordStore("rsName", true); //name,create or not
			
			// Overwrite record 1 with the settings
			rs.setRecord(1, data, 0, data.length); 
		}
		catch (Exception rse)
		{
		}
		finally
		{
			// The store is closed whether or not the write succeeded.
			if(rs != null)
			{
				try
				{
					rs.closeRecordStore();
				}
				catch (Exception ex){}
			}
		}
	}
	/**
	 * Switches to the next part once the elapsed time passes the current part's entry in
	 * soundSwitchTimes, and ends the song after 219000 ms. Example: at 27200 ms with soundIndex 0,
	 * 27200 > 27150, so part 1 starts; the last part, index 8, never switches.
	 */
	public void checkSoundProgress()
    {
		if (now-playStartTime > soundSwitchTimes[soundIndex] && soundIndex<soundCount-1)
		{	
			pendingSoundAdvance=true;
			playCurrentSound();	
		}
		// End of the song: loop or return to the menu
		if (now-playStartTime > 219000)
		{
			System.gc();
			
			// Looping resets all counters and reloads settings, then sets playing again because
			// the reset cleared it, and restarts part 0, which also restarts the clock.
			if(loopEnabled==1)
			{	
				
				resetPlayback();
				loadSettings();
				playing=true;					
				now=System.currentTimeMillis();
				playCurrentSound();	
			}	 
			else
			{					
				// Without looping, the scene images are freed before returning to the menu;
				// resetPlayback clears playing, so drawPlaying stops calling this method.
				sceneFrame1=null; sceneFrame2=null; sceneFrame3=null; sceneFrame4=null; sceneFrame5=null; 
				sceneFrame6=null;
				
				screen=SCREEN_MENU;
					
				resetPlayback();
			}
		}
	}       	
	 /**
	  * Called by a Sound when its state changes; when a part stops while the last part is current,
	  * the end check runs at once, using the now value from the latest frame.
	  */
	 public synchronized void  soundStateChanged(Sound s,int event)
	 {
		if (event == Sound.SOUND_STOPPED)
		{
			System.out.println(soundIndex);
			System.out.println(now-playStartTime);
			if (soundIndex==soundCount-1)
			{
				checkSoundProgress(); 
			}
		}
	 }

	  /**
	   * Draws the logo intro from tick alone. For the first 25 ticks it shows a white screen with
	   * a logo and a slogan; after that comes a framed screen where one image slides in from the
	   * left and a second from the right, and a third is then placed beside the first. run() ends
	   * the sequence after the ticks this motion takes.
	   */
	  public void drawLogoSequence(Graphics g)
    {
			// All six images are reloaded if any one is missing; a load failure is ignored and
			// leaves the later images unloaded.
			if (logoImage==null || sloganImage==null || logoFrameImage==null || mImage==null || mdImage==null || mdlImage==null){
					try{
						logoImage = Image.createImage("/monternet.png");
					
						sloganImage= Image.createImage("/slogan.png");
						logoFrameImage=Image.createImage("/bbox50.png");
						mImage=Image.createImage("/m.png");
						mdImage=Image.createImage("/md.png");
						mdlImage=Image.createImage("/mdl.png");
				}
				catch(Exception e){
					};
			}
		
		// Ticks 0 to 12 reveal the slogan 10 px wider per tick and 20 px tall, below the logo's
		// position; ticks 13 to 24 show the logo and the full slogan. Both use logoImage's width
		// for x, so the slogan is left-aligned with the logo.
		if(tick<25){ 
			g.setColor(255,255,255);
			g.fillRect(0,0,getWidth(),getHeight());	
			if (tick>12){				
				g.drawImage(logoImage,(getWidth()-logoImage.getWidth())/2,(getHeight()-logoImage.getHeight())/2, Graphics.LEFT | Graphics.TOP);
				g.drawImage(sloganImage,(getWidth()-logoImage.getWidth())/2,(getHeight()-logoImage.getHeight())/2+logoImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			else{
				// Reveal the slogan from left to right
				drawClipped(g,sloganImage,(getWidth()-logoImage.getWidth())/2,(getHeight()-logoImage.getHeight())/2+logoImage.getHeight(),0,0,tick*10,20);
		}}
		else{
			g.setColor(255,255,255);
			g.fillRect(0,0,getWidth(),getHeight());	
			g.drawImage(logoFrameImage,0,0,Graphics.LEFT | Graphics.TOP);

			// Slide the logo in from the left
			if ((tick-25)*10<mdImage.getWidth()+(getWidth()-mdImage.getWidth()-mImage.getWidth())/2){
				// mdImage is anchored by its right edge at (tick-25)*10 and moves 10 px per tick
				// until that edge reaches mdImage's width plus half the space left beside mdImage
				// and mImage, which centres the pair. On a 128-px screen with mdImage 60 and
				// mImage 40 px wide, that stop is 60+14 = 74, passed at tick 33.
				g.drawImage(mdImage,(tick-25)*10,(getHeight()-mdImage.getHeight())/2+5, Graphics.RIGHT | Graphics.TOP);
			}
			else{
				g.drawImage(mdImage,mdImage.getWidth()+(getWidth()-mdImage.getWidth()-mImage.getWidth())/2,(getHeight()-mdImage.getHeight())/2+5, Graphics.RIGHT | Graphics.TOP);
			}

			// Then slide the caption in from the right
			if ((tick-25)*10>(mdImage.getWidth()+(getWidth()-mdImage.getWidth()-mImage.getWidth())/2)){
				// The caption's left edge starts near the right border and moves 10 px left per
				// tick, counting from the tick the first slide stopped (the stop x divided by 10),
				// until it reaches half of the screen width minus its own width. Continuing the
				// example with mdlImage 80 px wide, it starts at 118 on tick 33 and settles at 24
				// from tick 43.
				if (getWidth()-(tick-25-(mdImage.getWidth()+(getWidth()-mdImage.getWidth()-mImage.getWidth())/2)/10)*10>(getWidth()-mdlImage.getWidth())/2){
					g.drawImage(mdlImage,getWidth()-(tick-25-(mdImage.getWidth()+(getWidth()-mdImage.getWidth()-mImage.getWidth())/2)/10)*10,(getHeight()-mdImage.getHeight())/2+mdImage.getHeight()+10, Graphics.TOP | Graphics.LEFT);	
				}
				else{
					// Once settled, the caption is drawn right-anchored so that its left edge sits
					// exactly at the centring x, and mImage is placed right at mdImage's stop x,
					// 20 px above mdImage's top.
					g.drawImage(mdlImage,mdlImage.getWidth()+(getWidth()-mdlImage.getWidth())/2,(getHeight()-mdImage.getHeight())/2+mdImage.getHeight()+10,Graphics.RIGHT|Graphics.TOP);
					g.drawImage(mImage,(getWidth()-mdImage.getWidth()-mImage.getWidth())/2+mdImage.getWidth(),(getHeight()-mdImage.getHeight())/2-20+5, Graphics.TOP | Graphics.LEFT);
				}			
			}
		}
	}
	/**
	 * Decodes a hex string into bytes by way of hexCharsToBytes.
	 */
	public static byte[] hexToBytes(String v)
			{ 
				return hexCharsToBytes(v.toCharArray());
			}
	/**
	 * Turns each pair of hex digits into one byte, high digit first: "c3" gives 12*16+3 = 195,
	 * stored as the byte -61. An odd-length input throws ArrayIndexOutOfBoundsException on the
	 * last pass.
	 */
	public static byte[] hexCharsToBytes(char[] v)
			{
				 int len = v.length;
				  byte[] ret = new byte[len/2];
				   int from=0, to=0;
					while (from < len) {
					 ret[to++] = (byte)((Character.digit(v[from++],16)<<4) | (Character.digit(v[from++], 16)&0xff));
							}
					return ret;
			}
	/**
	 * Reads volume and loopEnabled from bytes 1 and 2 of record 1. If the store does not exist, it
	 * is created with one record holding the defaults of volume 4 and loop off; as the first
	 * record, it gets ID 1. In that case the fields keep their current values and the defaults
	 * show from the next load, and other errors are ignored, also leaving the fields unchanged.
	 */
	public final void loadSettings()
  	{
		RecordStore rs = null;
    	byte[] data = null;
    
	// Read the settings from record 1
		try
		{
			rs = RecordStore.openRecordStore("rsName", false);
			data = rs.getRecord(1);

			volume = data[1];
			loopEnabled=data[2];
		}
		catch(RecordStoreNotFoundException ex)
		{
			// If the record store was not found, then create it and setup the data
			try
			{
				data = new byte[3];
				rs = RecordStore.openRecordStore("rsName", true);
				data[1]= 4;
				data[2]= 0;
				rs.addRecord(data, 0, data.length); 
			}
			catch (Exception rse){}
		}
		
		catch (Exception rse){}
  
		finally
		{
			// Closes whichever store was opened in either branch.
			if(rs != null)
			{
				try
				{
					// Close the store
					rs.closeRecordStore();
				}	
				catch (Exception ex){}
			}
		}
    }
	/**
	 * Loads all six scene frames at once where they are not already loaded; one failure skips the
	 * remaining loads.
	 */
	public final void loadSceneImages(){
		try{
			if(sceneFrame1==null) sceneFrame1=Image.createImage("/ren1.png");
			if(sceneFrame2==null) sceneFrame2=Image.createImage("/ren2.png");
			if(sceneFrame3==null) sceneFrame3=Image.createImage("/ren3.png");
			if(sceneFrame4==null) sceneFrame4=Image.createImage("/ren4.png");
			if(sceneFrame5==null) sceneFrame5=Image.createImage("/ren5.png");
			if(sceneFrame6==null) sceneFrame6=Image.createImage("/ren6.png");
		}
		catch(Exception e){System.out.println(e);}
	}
}
