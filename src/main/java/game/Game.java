/*
 * Central singleton controller for the game: it switches between full-screen panels, loads and
 * saves progress, registers sound, draws the activation screen and runs in-app purchases. setFrame
 * lazily builds a panel and hands it to Show, and setState then configures it; init must run first
 * so that saved data is loaded before any panel appears. A purchase goes from pay() to MHandler on
 * the constructing thread and then to makeBillView, whose buy button either spends in-game gold or
 * calls EgamePay.pay with this object as listener. The result comes back through paySuccess,
 * payFailed or payCancel to onBillingFinish or onBillingFail, which both read the shared static
 * billIndex and reset it to -1.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.qy.qiangtan.startup.LiteShowActivity;
import com.taldera.baodaxiaoguizi.R;

import java.util.HashMap;

import share.Share;

import show.Camera;
import show.Frame;
import show.Show;

import sound.Sound;

import ui.StringBox;

public class Game implements View.OnTouchListener, View.OnKeyListener, View.OnClickListener,EgamePayListener,EgameExitListener{	
	
	private final static String APPID = "YOUR_APP_ID";
	private final static String APPKEY = "YOUR_APP_KEY";
	
	/**
	 * Set by the first getInstance call and never cleared; the static purchase callbacks in
	 * makeBillView pass it to EgamePay as the listener.
	 */
	private static Game instance;
	public View prevView;
	public View currentView;
	private LiteShowActivity activity;
	private Show show;
	public MHandler handler;
	private Looper looper;
	/**
	 * Current panel id, one of the FRAME_ constants; onTouchEvent compares against it, and
	 * handleMessage checks it for FRAME_MAP.
	 */
	public byte viewState = -1;
	public boolean isRunning = true;
	public long sleepTime = 60;
	public Logo logo;
	public Base base;
	public Menu menu;
	public Map map;
	public ModeSelect modeSelect;
	/**
	 * Panel that is currently registered with Show; setState and releasePrevFrame act on it, so it
	 * must be non-null before either is called.
	 */
	private Frame currentFrame;
	/**
	 * Id of currentFrame as a FRAME_ constant; handleMessage compares it with FRAME_MAP.
	 */
	public int currentFrameState;
	public Setting setting;
	public Help help;
	public About about;
	public SubMenu subMenu;
	public LevelSelect levelSelect;
	public WuJinLevelSelect wuJinLevel;
	
	public static final int PRODUCT_NUM=1;//计费点数量
	/**
	 * Index of the purchase in progress, a row of sSms and billResID; -1 means none. It stays set
	 * while the bill view is open and is reset by onBillingFinish or onBillingFail.
	 */
	public static int billIndex = -1;//计费索引
	/**
	 * Page of the activation flow (billIndex 0): 0 shows the first image, 1 the second. Touches
	 * advance it and both billing outcomes reset it to 0.
	 */
	public static int billDes = 0;//计费内容索引
	View billV;
	
	public final static byte FRAME_LOGO = 0;
	public final static byte FRAME_MENU = 1;
	public final static byte FRAME_MAP = 2;
	public final static byte FRAME_SUBMENU = 3;
	public final static byte FRAME_SETTING = 4;
	public final static byte FRAME_ABOUT = 5;
	public final static byte FRAME_HELP = 6;
	public final static byte FRAME_BASE = 7;
	public final static byte FRAME_LEVELSELECT = 8;
	public final static byte FRAME_MODESELECT = 9;
	public final static byte FRAME_WUJINLEVEL = 10;
	
	public final static byte MENU = 0;
	public final static byte MAP = 1;
	public final static byte ZHISHENGJI = 2;
	public final static byte FADONGJI = 3;
	
	public static boolean noEndModel = false;//无尽模式
	public static boolean isNoEnd = false;//无尽战斗过程中开关,在进入Map前赋值
	public static double leiJiStartTimes;
	public static double buffStartTimes;
	
	//普通模式下的经济和火力参数
	public static int totalBaoTou,singleLvBaoTou;
	public static double leiJiBaoTouTimes = 3500;
	public static int mingZhong,shouShang,kaiHuoNum;
	
	public static int currentBaoTou;
	public static final int ITEMBUFF_WUXIAN = 0;
	public static final int ITEMBUFF_JINGZHI = 1;
	public static final int ITEMBUFF_WUDI = 2;
	public static int itemBuff = -1;
	/**
	 * Indexed by the ITEMBUFF_ constants, so itemBuffTimes[ITEMBUFF_JINGZHI] is 10000.
	 */
	public static double[] itemBuffTimes = {15000,10000,20000};
	
	/**
	 * Purchase ids, each a row index into billResID, sSms and buyNum; pay() takes one of these and
	 * onBillingFinish switches on it.
	 */
	public final static short YOUXIJIHUO = 0;
	public final static short QIANGXIE = 1;
	public final static short LVESHIZHE = 2;
	public final static short HUOSHENPAO = 3;
	public final static short SANDANQIANG = 4;
	public final static short SHENGCUN = 5;
	public final static short YIWAN = 6;
	public final static short SHUANGBEIJINBI = 7;
	public final static short QUANWUQIJIESUO = 8;
	public final static short ZHANCHANGBUJI = 9;
	public final static short SIWANGFUHUO = 10;
	public final static short VIP = 11;
	public final static short JINBI600 = 12;
	public final static short JINBI3200 = 13;
	public final static short JINBI10000 = 14;
	public final static short DANYAO = 15;
	/**
	 * Image shown in the bill dialog for each purchase id. An entry of -1 marks a purchase that
	 * has no image.
	 */
	public final static int[] billResID = {
		-1,//游戏激活
		R.drawable.qiangxie,//枪械
		R.drawable.lveshizhe,//掠食者
		R.drawable.huoshenpao,//火神炮
		R.drawable.sandanqiang,//霰弹枪
		R.drawable.shengcun,//生存
		R.drawable.jinbi10000,//1万金币
		R.drawable.shuangbeijinbi,//双倍金币
		-1,//全武器解锁，无图
		R.drawable.zhanchangbuji,//战场补给
		R.drawable.fuhuo,//死亡复活
		R.drawable.vip,//VIP
		R.drawable.jinbi600,//600金币
		R.drawable.jinbi3200,//3200金币
		R.drawable.jinbi7000,//7000金币
		R.drawable.danyao,//弹药
	};
	
	//sms计费内容，依次是显示标题，道具计费代码，说明内容，结果显示
	public final static String[][] sSms = {
		{"游戏激活","","恭喜您成功通关游戏试玩关卡，只需6元购买正版，更多给力关卡等待您的挑战；我们将会赠送您5000金币、火箭炮*2、空中打击*2、医疗包*2，以感谢您的支持，您的支持将是我们最大的动力。","操作成功，祝您游戏愉快！"},//0
		{"枪械大礼包", "TOOL1", "购买后立即获得PRD、M240B、PKM三把高级枪械，并且全部升至满级，杀鬼子更给力。点击确定将会发送一条10元短信，不含通信费","操作成功，祝您游戏愉快！"},//1
		{"掠食者大礼包", "TOOL2", "购买后立即获得满级掠食者M60E4一挺、火箭炮*3、空中打击*3、兴奋剂*10、医疗包*10。点击确定将会发送一条15元短信，不含通信费","操作成功，祝您游戏愉快！"},//2
		{"火神炮大礼包", "TOOL6", "购买后立即获得满级火神炮M134一挺、火箭炮*3、空中打击*3、兴奋剂*10、医疗包*10。点击确定将会发送一条20元短信，不含通信费","操作成功，祝您游戏愉快！"},//3
		{"霰弹枪大礼包", "TOOL4", "购买后立即获得两把满级霰弹枪SPAS12和AA12、火箭炮*3、空中打击*3、兴奋剂*10、医疗包*10。点击确定将会发送一条15元短信，不含通信费","操作成功，祝您游戏愉快！"},//4
		{"生存大礼包", "TOOL5", "购买后立即获得满级防弹衣、火箭炮*10、空中打击*10、兴奋剂*30、医疗包*30。点击确定将会发送一条15元短信，不含通信费","操作成功，祝您游戏愉快！"},//5
		{"50000金币", "TOOL6", "兵马未动粮草先行，立即获得50000金币，随心所欲补充弹药。点击确定将会发送一条5元短信，不含通信费","操作成功，祝您游戏愉快！"},//6
		{"双倍金币", "TOOL7", "购买后，击毙敌人将获得双倍金币奖励。点击确定将会发送一条10元短信，不含通信费","操作成功，祝您游戏愉快！"},//7
		{"全武器解锁", "", "购买后，立即解除全武器购买限制，点击确定将会发送一条5元短信，不含通信费","操作成功，祝您游戏愉快！"},//8
		{"战场补给大礼包", "TOOL8", "购买后，立即获得满级弹药补给、满级防弹衣补给、满级火箭炮补给、满级空中打击补给、满级医疗补给。点击确定将会发送一条20元短信，不含通信费","操作成功，祝您游戏愉快！"},//9
		{"死亡复活", "TOOL1", "继续当前关卡，点击确定将会发送一条2元短信，不含通信费","操作成功，祝您游戏愉快！"},//10
		{"vip", "TOOL10", "获得3个空中打击，10个火箭弹，10个医疗包，10个兴奋剂","操作成功，祝您游戏愉快！"},//11
		{"600金币", "TOOL3", "兵马未动粮草先行，立即获得600金币，随心所欲补充弹药。点击确定将会发送一条2元短信，不含通信费","操作成功，祝您游戏愉快！"},//12
		{"3200金币", "TOOL4", "兵马未动粮草先行，立即获得3200金币，随心所欲补充弹药。点击确定将会发送一条10元短信，不含通信费","操作成功，祝您游戏愉快！"},//13
		{"7000金币", "TOOL6", "兵马未动粮草先行，立即获得7000金币，随心所欲补充弹药。点击确定将会发送一条20元短信，不含通信费","操作成功，祝您游戏愉快！"},//14
		{"补充弹药", "TOOL2", "补充满弹药。点击确定将会发送一条10元短信，不含通信费","操作成功，祝您游戏愉快！"},//15
	};
	/**
	 * One flag per sSms row, sized from sSms (16 entries); 1 means the item was bought. It is
	 * saved under the keys buyNum0 to buyNum15.
	 */
	public static int[] buyNum = new int[sSms.length];//存储是否购买过，存档显示购买按钮用
	
	//sounID数组存储游戏中全部音效资源ID
	public final static int[] soundID = {//升序放，根据声音编号读取相应ID
		R.raw.airstrike1,//0
		R.raw.airstrike2,//1
		R.raw.block,//2
		R.raw.boom,//3
		R.raw.boom2,//4
		R.raw.bossdead2,//5
		R.raw.button,//6
		R.raw.comein,//7
		R.raw.dead1,//8
		R.raw.dead2,//9
		R.raw.dead3,//10
		R.raw.getitem,//11
		R.raw.lose,//12
		R.raw.machinegun1,//13
		R.raw.machinegun2,//14
		R.raw.machinegun3,//15
		R.raw.machinegun4,//16
		R.raw.machinegun5,//17
		R.raw.machinegun6,//18
		R.raw.pistol,//19
		R.raw.reload,//20
		R.raw.rocket,//21
		R.raw.s013,//22
		R.raw.shotgun1,//23
		R.raw.shotgun2,//24
		R.raw.shotgun3,//25
		R.raw.win,//26
		R.raw.alarm,//27
		R.raw.m3,//28
		R.raw.zhang,//29
		R.raw.addhp,//30
		R.raw.warn//31
	};
	
	//声音编号常量，按soundID数组顺序从1开始编号
	public final static byte KONGXI1 = 1;
	/**
	 * Each constant is one more than its position in soundID, so BUTTON = 7 names soundID[6],
	 * which is R.raw.button.
	 */
	public final static byte KONGXI2 = 2;
	public final static byte BLOCK = 3;
	public final static byte BOMB = 4;
	public final static byte BOMB2 = 5;
	public final static byte BOSSDEAD = 6;
	public final static byte BUTTON = 7;
	public final static byte COMEIN = 8;
	public final static byte DEAD1 = 9;
	public final static byte DEAD2 = 10;
	public final static byte DEAD3 = 11;
	public final static byte GETITEM = 12;
	public final static byte LOSE = 13;
	public final static byte MACHINEGUN1 = 14;
	public final static byte MACHINEGUN2 = 15;
	public final static byte MACHINEGUN3 = 16;
	public final static byte MACHINEGUN4 = 17;
	public final static byte MACHINEGUN5 = 18;
	public final static byte MACHINEGUN6 = 19;
	public final static byte PISTOL = 20;
	public final static byte RELOAD = 21;
	public final static byte ROCKET = 22;
	public final static byte S031 = 23;
	public final static byte SHOTGUN1 = 24;
	public final static byte SHOTGUN2 = 25;
	public final static byte SHOTGUN3 = 26;
	public final static byte WIN = 27;
	public final static byte ALARM = 28;
	public final static byte MDROP = 29;
	public final static byte ZHANG = 30;
	public final static byte ADDHP = 31;
	public final static byte WARN = 32;
	
	//整个游戏中包含的接口
	public Sound sound;
	/**
	 * Registered with Sound.addMedia in this order, so positions 0 to 3 line up with the constants
	 * MENU, MAP, ZHISHENGJI and FADONGJI.
	 */
	public final static int[] musicID = {
		R.raw.menu,
		R.raw.map,
		R.raw.zhishengji,
		R.raw.fadongji
	};
	
	/**
	 * Lazy singleton: only the first call constructs, and later calls return the same object and
	 * ignore their arguments.
	 */
	public static Game getInstance(LiteShowActivity activity,Show show){
		if(instance == null){
			instance = new Game(activity,show);
		}
		return instance;
	}
	
	private Game(LiteShowActivity activity, Show show){
		this.activity = activity;
		this.show = show;
		// The handler is bound to the looper of the thread running this constructor, so every
		// message posted by pay, moreGame and jniExit is handled on that thread.
		looper = Looper.myLooper();//获取当前线程的Looper使handler与当前线程对应起来
		handler = new MHandler(looper);//handler负责计费部分的界面显示
		sound = new Sound(activity);
		int i = 0 ;
		
		// Music ids go to addMedia and effect ids go to addPool, each in array order, which the
		// index-based constants above depend on.
		for(i = 0 ;i<musicID.length;i++){
			sound.addMedia(musicID[i]);
		}
		for(i = 0;i<soundID.length;i++){
			sound.addPool(soundID[i]);
		}
		
		Camera.getInstance();
		EgamePay.init(activity);//初始化EgamePay
	}
	
	/**
	 * Opens the "BaoDaXiaoGuiZi" preferences, loads the save only if one exists, and then shows
	 * the logo panel. It must run once before any other frame switch.
	 */
	public void init(){
		Share.initSharedP(activity, "BaoDaXiaoGuiZi", 0);
		if(Share.haveSharedP()){
			loadGame();
		}
		// Set after loadGame, so the activation entry always counts as bought, whatever the save
		// holds.
		buyNum[0] = 1;
		setFrame(FRAME_LOGO,false);//设置当前界面
		setState(0,1,true,true);//设置当前界面子状态
	}
	
	/**
	 * 设定当前界面
	 * release为true时释放前一页的界面
	 * frame数字常量，参考本类中的FRAME_常量
	 * */
	public void setFrame(int frame,boolean release){
		// A new loading tip is picked on every switch so the next loading screen shows fresh text.
		randLoadTrip();
		if(currentFrame!=null){
			// The outgoing panel is marked -1 first, so a panel that is kept (release false)
			// leaves its active sub-state.
			currentFrame.state = -1;//进入此方法将当前界面状态设置为-1
		}
		
		// With release true, the outgoing panel is removed from Show and released. Its cached
		// field still refers to it, so a later switch back reuses that same object instead of
		// building a new one.
		if(release){
			releasePrevFrame(currentFrameState);//释放前一页的界面
		}

		currentFrameState = frame;
		// Each case builds its panel only once, sized to the full logical screen, and reuses it
		// afterwards. An id outside 0 to 10 leaves currentFrame unchanged even though
		// currentFrameState takes the new value.
		switch(frame){
		case FRAME_LOGO:
			if(logo == null){
				logo = new Logo(activity,Share.logoColor);
				logo.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "logo");
			}
			currentFrame = logo;
			break;
		case FRAME_MENU:
			if(menu == null){
				menu = new Menu(activity);
				menu.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "menu");
			}
			currentFrame = menu;
			break;
		case FRAME_MAP:
			if(map == null){
				map = new Map(activity);
				map.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "map");
			}
			currentFrame = map;
			break;
		case FRAME_SUBMENU:
			if(subMenu == null){
				subMenu = new SubMenu(activity);
				subMenu.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "subMenu");
			}
			currentFrame = subMenu;
			break;
		case FRAME_SETTING:
			if(setting == null){
				setting = new Setting(activity);
				setting.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "setting");
			}
			currentFrame = setting;
			break;
		case FRAME_ABOUT:
			if(about == null){
				about = new About(activity);
				about.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "about");
			}
			currentFrame = about;
			break;
		case FRAME_HELP:
			if(help == null){
				help = new Help(activity);
				help.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "help");
			}
			currentFrame = help;
			break;
		case FRAME_BASE:
			if(base == null){
				base = new Base(activity);
				base.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "base");
			}
			currentFrame = base;
			break;
		case FRAME_LEVELSELECT:
			if(levelSelect == null){
				levelSelect = new LevelSelect(activity);
				levelSelect.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "levelSelect");
			}
			currentFrame = levelSelect;
			break;
		case FRAME_MODESELECT:
			if(modeSelect == null){
				modeSelect = new ModeSelect(activity);
				modeSelect.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "modeSelect");
			}
			currentFrame = modeSelect;
			break;
		case FRAME_WUJINLEVEL:
			if(wuJinLevel == null){
				wuJinLevel = new WuJinLevelSelect(activity);
				wuJinLevel.setBounds(0, 0, Share.WIDTH, Share.HEIGHT, "wuJinLevel");
			}
			currentFrame = wuJinLevel;
			break;
		}
		// Registering the panel with Show is what makes it drawn and updated; a frame that is
		// never added stays invisible.
		show.addPanel(currentFrame);//当前界面加入panels，使其能够被show绘制等方法进行处理
	}
	
	/**
	 * 释放前一个界面
	 * */
	public void releasePrevFrame(int frame){
		//从panels中移除
		show.removePanel(currentFrame);
		//释放界面
		currentFrame.release();
	}
	
	/**
	 * 设定界面的当前子状态，切换分页等操作用
	 * s是要设定的当前状态
	 * totalLoad是需读取的数据总数
	 * needLoad是标志是否需要读数据
	 * showLoad是标志读数据时画面是否保持显示等待画面
	 * */
	public void setState(int s,int totalLoad,boolean needLoad,boolean showLoad){
		// Forwards to the active panel, so call it after setFrame; otherwise the previous panel
		// receives the state.
		currentFrame.setState(s, totalLoad, needLoad, showLoad);
	}
	
	/**
	 * 设定View,layout，此方法没啥用了
	 * */
	public void setView(int viewID){
	}
	
	/**
	 * Only records the focused view in prevView; v is not used.
	 */
	public void setView(View v){
		prevView = activity.getCurrentFocus();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back asks the activity to confirm exit. Returning false leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.askExit();
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 保存游戏，在需要的地方调用
	 * */
	public void saveGame(){
		// Marker key saying a save exists. loadGame does not read it back.
		Share.saveBoolean("initSharedP", true);//表示有存档文件
		Share.saveInt("totalBaoTou", totalBaoTou);//总爆头数
		Share.saveBoolean("noEndModel", noEndModel);//保存是否开启无尽模式开关
		Base.saveGame();//基地保存游戏接口
		Guns.saveGame();//枪械保存游戏接口
		LevelSelect.saveGame();//关卡选择保存游戏接口
		Map.saveGame();//关卡战斗保存游戏接口
		Setting.saveGame();//设置保存游戏接口
		// Each flag is stored under its own key, for example buyNum[10] under "buyNum10", and
		// loadGame reads the same keys in the same loop.
		for(int i = 0 ;i<buyNum.length;i++){
			Share.saveInt("buyNum"+i, buyNum[i]);//保存购买记录
		}
	}
	
	/**
	 * 读取游戏，在需要的地方调用
	 * */
	public void loadGame(){
		// Reads the same keys and calls the same subsystems in the same order as saveGame, so a
		// key added to one must be added to the other.
		totalBaoTou = Share.loadInt("totalBaoTou");
		noEndModel = Share.loadBoolean("noEndModel");
		Base.loadGame();
		Guns.loadGame();
		LevelSelect.loadGame();
		Map.loadGame();
		Setting.loadGame();
		for(int i = 0 ;i<buyNum.length;i++){
			Game.buyNum[i] = Share.loadInt("buyNum"+i);
		}
	}
	
	//////////////////////////////////Show
	private StringBox loadTrip;
	/**
	 * Picks a random tip from Share.sLoadTrip. The StringBox is created once as a box centred on
	 * the screen, half the screen wide and tall, starting a quarter in from each edge; later calls
	 * only swap its text.
	 */
	public void randLoadTrip(){
		int rand = Share.getAbsRand(Share.sLoadTrip.length);
		if(loadTrip==null){
			Paint p = new Paint();
			p.setTextSize(30);
			loadTrip = new StringBox(Share.sLoadTrip[rand], Share.WIDTH/4, Share.HEIGHT/4, Share.WIDTH/2, Share.HEIGHT/2, p);
		}else{
			loadTrip.setString(Share.sLoadTrip[rand]);
		}
		loadTrip.visable = true;
	}
	
	/**
	 * Resetting p at the end hands the caller's Paint back in its default state after the size and
	 * alignment changes.
	 */
	public void showLoad(Canvas c,Paint p,int total,int current){
		p.setTextSize(25);
		p.setTextAlign(Paint.Align.LEFT);
		loadTrip.paint(c, p);
		p.reset();
	}

	////////////////////////////////以下为计费部分
	public Bitmap[] billImg;//游戏激活页面图片
	/**
	 * Draws only while a purchase is active and only for activation (billIndex 0). The two
	 * activation images load on first use and are kept, and billDes picks which one is drawn.
	 */
	public void drawBilling(Canvas c,Paint p){
		if(billIndex!=-1){
			if(billImg==null){
				String[] s = {"jihuo0.jpg","jihuo1.jpg"};
				billImg = new Bitmap[s.length];
				for(int i = 0 ;i<billImg.length;i++){
					billImg[i] = Share.createBitmap(s[i]);
				}
			}
			switch(billIndex){
			case 0://游戏激活计费	
				if(billDes == 0){
					Share.drawBitmap(c, billImg[0], 0,0, 9, p);
				}else if(billDes == 1){
					Share.drawBitmap(c, billImg[1], 0,0, 9, p);
				}
				break;
			}
		}
	}
	
	/**
	 * Touch coordinates are scaled from real screen size to logical size; if RW were 1600 and
	 * WIDTH 800, a touch at x 1000 would become 500.
	 */
	public void onTouchEvent(MotionEvent event) {
		if(billIndex!=-1){
			float x = event.getX()*Share.WIDTH/Share.RW;
			float y = event.getY()*Share.HEIGHT/Share.RH;
			if(event.getAction()==MotionEvent.ACTION_UP){
				switch(billIndex){
				case 0:{//游戏激活
					// The first release on page 0 only turns the page to 1.
					if(billDes==0){
						billDes = 1;
					}else if(billDes==1){
						// Releases inside the 297–511 by 230–335 rectangle are ignored.
						if(x>297&&x<511&&y>230&&y<335){
							return;
						}
						// A release in the bottom-right corner, within 120 of the right edge and
						// 60 of the bottom, ends the activation flow and opens the menu. Releases
						// elsewhere on page 1 do nothing.
						if(x>Share.WIDTH-120&&y>Share.HEIGHT-60){
							billDes=0;
							billIndex=-1;
							//创建首页对象
							setFrame(FRAME_MENU,true);
							//设置首页状态
							setState(0, 10, true,true);
						}
					}
					break;
				}
				}
			}
		}
	}
	
	//付费失败回应处理
	public void onBillingFail(){
		// Handles a purchase that did not complete, for example one cancelled from the dialog.
		// Activation falls back to the menu with the starting guns, and revive makes the player
		// lose the level; other ids only get the reset below.
		switch(billIndex){
			case 0:{//游戏激活
				setFrame(FRAME_MENU,true);
				//设置首页状态
				setState(0, 10, true,true);
				Guns.currentGuns = new int[]{0,6,9};
				break;
			}
			case SIWANGFUHUO:{//死亡复活
				map.lose();
				int level = Guns.haveGuns[4];
				break;
			}
		}
		// Clearing billIndex ends the purchase so that drawBilling and onTouchEvent stop reacting
		// to it.
		billIndex = -1;
		billDes = 0;
		//开启声音
		if(!LiteShowActivity.hide&&Show.pause){
			Show.pause = false;
		}
	}
	
	public void moreGame(){//派发更多游戏信息
		// Posts to MHandler instead of acting directly, so the call can come from any thread and
		// the work runs on the handler's thread.
		Message m = handler.obtainMessage();
		m.obj = "more";
		m.sendToTarget();
	}
	
	public void jniExit(){//派发退出游戏信息
		Message m = handler.obtainMessage();
		m.obj = "exit";
		m.sendToTarget();
	}
	
	public void pay(int billingIndex){//派发计费信息
		// The purchase id travels as Message.what and becomes billIndex in handleMessage.
		Message m = handler.obtainMessage(billingIndex);
		m.obj = "bill";
		m.sendToTarget();
	}
	
	/**
	 * Static, so it reaches the game through LiteShowActivity.activity.game. The view is stored on
	 * the game so the button listeners can remove it from its parent. billIndex must already hold
	 * a valid purchase id, because it indexes billResID here and sSms on buy.
	 */
	public static View makeBillView(){//获取计费视图
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(-1,-1);
		View billV = LayoutInflater.from(LiteShowActivity.activity).inflate(R.layout.bill, null);
		((Game)LiteShowActivity.activity.game).billV = billV;
		LiteShowActivity.activity.addContentView(billV, l);
		ImageButton cancle = (ImageButton) billV.findViewById(R.id.btnCha);
		cancle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ViewGroup vg = (ViewGroup) ((Game)LiteShowActivity.activity.game).billV.getParent();
				vg.removeView(((Game)LiteShowActivity.activity.game).billV);
				((Game)LiteShowActivity.activity.game).onBillingFail();//取消购买回复正常状态
			}
		});
		ImageButton buy = (ImageButton) billV.findViewById(R.id.btnBuy); 
		buy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ViewGroup vg = (ViewGroup) ((Game)LiteShowActivity.activity.game).billV.getParent();
				vg.removeView(((Game)LiteShowActivity.activity.game).billV);
				// The HUOSHENPAO item costs in-game gold equal to Guns.buyOrLevelupMoney[5][0];
				// without enough gold it shows a toast and goes down the failure path.
				if(billIndex==HUOSHENPAO){//火神炮用金币购买
					if(Base.money>=Guns.buyOrLevelupMoney[5][0]){
						Base.money -= Guns.buyOrLevelupMoney[5][0];
						((Game)LiteShowActivity.activity.game).onBillingFinish();
					}else{
						Toast.makeText(LiteShowActivity.activity, "金币不足", Toast.LENGTH_SHORT).show();
						((Game)LiteShowActivity.activity.game).onBillingFail();
					}
				}else{
					//执行计费
					HashMap<String, String> payParams = new HashMap<String, String>();
					// The second sSms column is the tool alias sent to EgamePay; the result
					// arrives through paySuccess, payFailed or payCancel on instance.
					payParams.put("toolsAlias", sSms[billIndex][1]);// 道具计费代码
					payParams.put("priority", "sms");//以何种方式计费
					EgamePay.pay(LiteShowActivity.activity, payParams, instance);//发起计费请求
				}
			}
		});
		
		ImageView iv = (ImageView) billV.findViewById(R.id.billBg);
		iv.setImageResource(billResID[billIndex]);
		
		// The buy button pulses between 80% and 50% size around its centre, taking 1 s for each
		// direction and reversing forever.
		Animation scale = new ScaleAnimation(0.8f,0.5f,0.8f,0.5f,Animation.RELATIVE_TO_SELF,0.5f,
				Animation.RELATIVE_TO_SELF,0.5f);
		scale.setRepeatCount(-1);
		scale.setRepeatMode(ScaleAnimation.REVERSE);
		scale.setDuration(1000);
		ImageView iv1 = (ImageView)billV.findViewById(R.id.btnBuy);
		iv1.startAnimation(scale);
		
		return billV;
	}
	
	//付费成功回应处理
	public void onBillingFinish(){
		// Grants the item for billIndex. Item counts in haveZhuangBei[n][1] are capped at 99, so
		// 98 plus 3 gives 101, which is cut back to 99.
		switch(billIndex){
		case 0://游戏激活
			Base.money +=5000;
			Base.haveZhuangBei[1][1]+=2;
			Base.haveZhuangBei[2][1]+=2;
			Base.haveZhuangBei[4][1]+=2;
			if(Base.haveZhuangBei[2][1]>99){
				Base.haveZhuangBei[2][1]=99;
			}
			if(Base.haveZhuangBei[1][1]>99){
				Base.haveZhuangBei[1][1]=99;
			}
			if(Base.haveZhuangBei[4][1]>99){
				Base.haveZhuangBei[4][1]=99;
			}
			Guns.currentGuns = new int[]{0,6,9};
			break;
		case 1://枪械大礼包
			Guns.haveGuns[1] = 3;
			Guns.haveGuns[2] = 3;
			Guns.haveGuns[3] = 3;
			Base.gunsUnlocked[1] = true;
			Base.gunsUnlocked[2] = true;
			Base.gunsUnlocked[3] = true;
			break;
		case 2://掠食者大礼包
			Guns.haveGuns[4] = 1;
			Base.gunsUnlocked[4] = true;
			Base.haveZhuangBei[1][1]+=3;
			Base.haveZhuangBei[2][1]+=3;
			Base.haveZhuangBei[3][1]+=10;
			Base.haveZhuangBei[4][1]+=10;
			if(Base.haveZhuangBei[2][1]>99){
				Base.haveZhuangBei[2][1]=99;
			}
			if(Base.haveZhuangBei[1][1]>99){
				Base.haveZhuangBei[1][1]=99;
			}
			if(Base.haveZhuangBei[4][1]>99){
				Base.haveZhuangBei[4][1]=99;
			}
			if(Base.haveZhuangBei[3][1]>99){
				Base.haveZhuangBei[3][1]=99;
			}
			break;
		case 3://火神炮大礼包
			Guns.haveGuns[5] = 3;
			Base.gunsUnlocked[5] = true;
			Base.haveZhuangBei[1][1]+=3;
			Base.haveZhuangBei[2][1]+=3;
			Base.haveZhuangBei[3][1]+=10;
			Base.haveZhuangBei[4][1]+=10;
			if(Base.haveZhuangBei[2][1]>99){
				Base.haveZhuangBei[2][1]=99;
			}
			if(Base.haveZhuangBei[1][1]>99){
				Base.haveZhuangBei[1][1]=99;
			}
			if(Base.haveZhuangBei[4][1]>99){
				Base.haveZhuangBei[4][1]=99;
			}
			if(Base.haveZhuangBei[3][1]>99){
				Base.haveZhuangBei[3][1]=99;
			}
			break;
		case 4://霰弹枪大礼包
			Guns.haveGuns[7] = 3;
			Guns.haveGuns[8] = 3;
			Base.gunsUnlocked[7] = true;
			Base.gunsUnlocked[8] = true;
			Base.haveZhuangBei[1][1]+=3;
			Base.haveZhuangBei[2][1]+=3;
			Base.haveZhuangBei[3][1]+=10;
			Base.haveZhuangBei[4][1]+=10;
			if(Base.haveZhuangBei[2][1]>99){
				Base.haveZhuangBei[2][1]=99;
			}
			if(Base.haveZhuangBei[1][1]>99){
				Base.haveZhuangBei[1][1]=99;
			}
			if(Base.haveZhuangBei[4][1]>99){
				Base.haveZhuangBei[4][1]=99;
			}
			if(Base.haveZhuangBei[3][1]>99){
				Base.haveZhuangBei[3][1]=99;
			}
			break;
		case 5://生存大礼包
			Base.haveZhuangBei[0][0] = 9;
			Base.haveZhuangBei[1][0] = 9;
			Base.haveZhuangBei[2][0] = 9;
			Base.haveZhuangBei[3][0] = 9;
			Base.haveZhuangBei[4][0] = 9;
			Base.haveZhuangBei[0][1] = 99;
			Base.haveZhuangBei[1][1]+=10;
			Base.haveZhuangBei[2][1]+=10;
			Base.haveZhuangBei[3][1]+=30;
			Base.haveZhuangBei[4][1]+=30;
			if(Base.haveZhuangBei[2][1]>99){
				Base.haveZhuangBei[2][1]=99;
			}
			if(Base.haveZhuangBei[1][1]>99){
				Base.haveZhuangBei[1][1]=99;
			}
			if(Base.haveZhuangBei[4][1]>99){
				Base.haveZhuangBei[4][1]=99;
			}
			if(Base.haveZhuangBei[3][1]>99){
				Base.haveZhuangBei[3][1]=99;
			}
			break;
		case 6://一万金币
			Base.money+=10000;
			break;
		case 7://双倍金币
			Base.haveZhiYuan[8][0]=1;
			break;
		case 9://战场补给大礼包
			// Raises every weapon's reserve to at least 999; a reserve of 200 becomes 999 and one
			// of 1500 stays 1500.
			for(int i = 0 ;i<Guns.gunsTotalBullets.length;i++){
				if(Guns.gunsTotalBullets[i]<999){
					Guns.gunsTotalBullets[i] = 999;
				}
			}
			// Raises both entries of every haveZhiYuan row to at least 3 and leaves higher values
			// alone.
			for(int i = 0 ;i<Base.haveZhiYuan.length;i++){
				if(Base.haveZhiYuan[i][0]<3){
					Base.haveZhiYuan[i][0] = 3;
				}
				
				if(Base.haveZhiYuan[i][1]<3){
					Base.haveZhiYuan[i][1] = 3;
				}
			}
			break;
		case 10://死亡复活
			// Refills HP and sets the map back to state 1; handleMessage had moved it from 1 to 2
			// when the dialog opened during play.
			Map.myHp = Map.myMaxHp;//血满状态
			((Map)map).state = 1;//设置当前状态为继续
			
			break;
		case 11://vip
			Base.haveZhuangBei[1][1]+=10;
			Base.haveZhuangBei[2][1]+=3;
			Base.haveZhuangBei[3][1]+=10;
			Base.haveZhuangBei[4][1]+=10;
			if(Base.haveZhuangBei[2][1]>99){
				Base.haveZhuangBei[2][1]=99;
			}
			if(Base.haveZhuangBei[1][1]>99){
				Base.haveZhuangBei[1][1]=99;
			}
			if(Base.haveZhuangBei[4][1]>99){
				Base.haveZhuangBei[4][1]=99;
			}
			if(Base.haveZhuangBei[3][1]>99){
				Base.haveZhuangBei[3][1]=99;
			}
			break;
		case DANYAO:
			// Refills only the weapon currently in use, found through currentGuns[currentUsedGun].
			Guns.gunsTotalBullets[Guns.currentGuns[Guns.currentUsedGun]] = 999;
			break;
		case JINBI600:
			Base.money += 600;
			break;
		case JINBI3200:
			Base.money += 3200;
			break;
		case JINBI10000:
			Base.money += 7000;
			break;
		}
		// Indexes buyNum before billIndex is reset, so billIndex must still be valid here. Saving
		// right after makes the purchase and its grants persistent.
		buyNum[billIndex] = 1;
		billIndex = -1;
		billDes = 0;
		saveGame();
		//开启声音
		if(!LiteShowActivity.hide&&Show.pause){
			Show.pause = false;
		}
	}

	/**
	 * Runs on the looper given in its constructor; msg.obj picks the action by its string, so it
	 * must be a non-null "bill", "more" or "exit".
	 */
	class MHandler extends Handler{

		public MHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.toString().equals("bill")){
				billIndex = msg.what;
				makeBillView();//在UI线程中将计费View加入显示
				// Opening the dialog while the map is in state 1 switches the map to state 2; a
				// successful revive later sets it back to 1.
				if(currentFrameState == FRAME_MAP&&((Map)LiteShowActivity.activity.game.map).state == 1){
					LiteShowActivity.activity.game.map.setState(2, 0, false, false);
				}
			}else if(msg.obj.toString().equals("more")){//更多游戏
				EgamePay.moreGame(activity);
			}else if(msg.obj.toString().equals("exit")){
				// Passes the game as the EgameExitListener, so confirming calls exit() below and
				// dismissing calls cancel().
				EgamePay.exit(activity, activity.game);
			}
			super.handleMessage(msg);
		}
		
	}
	/**
	 * 付款取消
	 */
	@Override
	public void payCancel(java.util.Map<String, String> params) {
		// All three payment callbacks first settle the billing state and then show a short toast
		// with the outcome.
		onBillingFail();
		Toast.makeText(activity, "操作取消", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 付款失败
	 * 
	 * @param errorCode
	 *            错误码
	 */
	@Override
	public void payFailed(java.util.Map<String, String> params, int errorCode) {
		onBillingFail();
		Toast.makeText(activity, "操作失败 代码：" + errorCode, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 付款成功
	 */
	@Override
	public void paySuccess(java.util.Map<String, String> params) {
		onBillingFinish();
		Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void exit() {
		activity.exit();
	}

	@Override
	public void cancel() {
		
	}

	
}
