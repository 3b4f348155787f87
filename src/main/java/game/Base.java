/*
 * Runs a shop-and-status screen with four tab states, WUQI, ZHUANGBEI, ZHUANGTAI and ZHIYUAN. In
 * it the static money field pays for buying and levelling Guns entries, haveZhuangBei items and
 * haveZhiYuan entries, guns go into two Guns.currentGuns slots, and one title is chosen whose
 * bonus lands in the ch* fields. load(0) builds every bitmap and LButton once. Each frame, paint
 * draws the active tab and its substate, and onTouchEvent scales the touch, forwards it to the
 * buttons of that tab and substate, and scrolls the left-hand lists. Every button reports back
 * through released(name), which dispatches on the button's script string, changes money and the
 * static tables, and switches state or substate. The static fields are shared with the rest of the
 * game and are stored as named entries by saveGame and loadGame.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationListener;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;
import ui.Trip;

/**
 * Registers itself as listener of every LButton and of both slot animations it creates, so every
 * release comes back into released(name) as the script string given at construction.
 */
public class Base extends Frame implements LButtonListener, LAnimationListener {

	public Base(Activity activity) {
		super(activity);
	}

	/**
	 * Top-level values for the inherited state field: WUQI 0, ZHUANGBEI 1, ZHUANGTAI 2, ZHIYUAN 3.
	 * The substate constants below reuse the same small numbers, but each set is only compared
	 * with its own substate field.
	 */
	public static final byte ZHIYUAN = 3;
	public static final byte ZHUANGTAI = 2;
	/**
	 * Values for zhuangTaiSubState: MAIN shows the four action buttons, XIANGXI (1) the scrolling
	 * junXian list and BIANGENG (2) the scrolling title list.
	 */
	public static final byte ZHUANGTAI_MAIN = 0;
	public static final byte ZHUANGTAI_BIANGENG = 2;
	public static final byte ZHUANGTAI_XIANGXI = 1;

	/**
	 * Bounds used by the branches below: haveZhiYuan levels stop at zhiYuanLvMax, a haveZhuangBei
	 * level can be raised only while below zhuangBeiLvMax - 1 (so 9 is the top stored level), and
	 * buying stops adding to a count once it reaches zhuangBeiNumMax.
	 */
	public static final int zhiYuanLvMax = 3;
	public static final int zhuangBeiLvMax = 10;
	public static final int zhuangBeiNumMax = 99;
	/**
	 * Values for wuQiSubState: MAIN shows the selected gun's panel, LVUP a comparison of current
	 * and next level, and ZHUANGBEI the two slot animations used to equip a gun.
	 */
	public static final byte WUQI = 0;
	public static final byte WUQI_LVUP = 1;
	public static final byte WUQI_ZHUANGBEI = 2;
	public static final byte ZHIYUAN_GOUMAI = 1;
	public static final byte ZHIYUAN_ZHUANGBEI = 2;
	public static final byte ZHUANGBEI = 1;
	public static final byte ZHUANGBEI_LVUP = 1;

	/**
	 * Row indexes into haveZhuangBei and the zhuangBei* tables; XINGFENJI (3) further down is the
	 * row that the bShiYong branch spends from.
	 */
	public static final short FANGDANYI = 0;
	public static final short HUOJIANPAO = 1;
	public static final short KONGZHONGDAJI = 2;
	public static final short DANJIA = 5;
	public static final short DANYAOBUJI = 3;
	public static final short FANGDANYIBUJI = 4;
	public static final short HUOJIANPAOBUJI = 5;
	public static final short KONGZHONGDAJIBUJI = 6;
	public static final short YILIAOBUJI = 7;
	public static final short SHUANGBEIJINGBI = 8;
	/**
	 * Positions of the first three ZHIYUAN entries, which go to game.pay(12), (13) and (14)
	 * instead of spending money.
	 */
	public static final short GOUMAIJINBI = 0;
	public static final short GOUMAIJINBI3200 = 1;
	public static final short GOUMAIJINBI10000 = 2;

	/**
	 * Balance shared with the rest of the game. Every subtraction from it in this class is
	 * preceded by a money >= price check, and a failed check shows a short toast and calls
	 * game.pay(14) in most branches.
	 */
	public static int money = 600;
	/**
	 * xingJi is printed on the ZHUANGTAI card. junXian picks the card images
	 * junXianImgIndex[junXian * 2] and [junXian * 2 + 1] and the first row drawn in the junXian
	 * list, so it must stay within 0 to 14.
	 */
	public static int xingJi;
	public static int junXian;
	public static int wanChengDu;
	public static int jiPoZaiJu;
	public static int jiBiDiRen;
	/**
	 * Bonus values of the equipped title. The bChengHaoZhuangBei branch of released zeroes all six
	 * and then sets only the one for the chosen title's group, so at most one is non-zero.
	 * chDanRong is also read by paint as a percentage added to the clip-size bars.
	 */
	public static int chDanRong;
	public static float chUurtBoss;
	public static float chHuoJianBuJian;
	public static float chFangDanYiBuJian;
	public static float chWuQiShangHai;
	public static float chSanDanZiDan;
	/**
	 * inZhiYuan makes load(0) open on the ZHIYUAN tab instead of WUQI, and both the start and
	 * leave branches clear it. usedXingFenJi is set when an item from row 3 is used and hides its
	 * use button.
	 */
	public static boolean onlyUseSanDan = true;
	public static boolean inZhiYuan;
	public static boolean usedXingFenJi;
	/**
	 * One row per title: column 0 is the name drawn in the list and on the ZHUANGTAI card, column
	 * 1 the condition shown while locked, and column 2 the bonus text shown once unlocked. Rows
	 * line up with chengHaoPro and with the case groups in released.
	 */
	public static final String[][] sChengHao = {
			{ "合格射手", "累计三次命中率不低于50%", "当前弹夹容量提升5%" },
			{ "高级射手", "累计五次命中率不低于70%", "当前弹夹容量提升15%" },
			{ "超级射手", "累计十次命中率不低于85%", "当前弹夹容量提升25%" },
			{ "神枪无双", "累计十次命中率不低于95%", "当前弹夹容量提升50%" },
			{ "爆头入门", "至少一次游戏中爆头率超过50%", "对BOSS伤害提高20%" },
			{ "爆头高手", "至少五次游戏中爆头率超过60%", "对BOSS伤害提高40%" },
			{ "爆头达人", "至少十次游戏中爆头率超过90%", "对BOSS伤害提高70%" },
			{ "枪械爱好者", "购买了全部的枪械", "10%概率发射火箭炮时不减少存量" },
			{ "枪械专家", "将全部枪械升至满级", "40%概率发射火箭炮时不减少存量" },
			{ "生存入门", "累计三次受伤度不超过40%", "防弹衣消耗减少20%" },
			{ "生存高手", "累计五次受伤度不超过20%", "防弹衣消耗减少40%" },
			{ "生存达人", "累计十次受伤度不超过5%", "防弹衣永远不会消耗" },
			{ "毛头小子", "消灭100名敌军", "武器伤害提高3%" },
			{ "战场新兵", "消灭300名敌军", "武器伤害提高6%" },
			{ "久经沙场", "消灭800名敌军", "武器伤害提高10%" },
			{ "一夫当关", "消灭1500名敌军", "武器伤害提高15%" },
			{ "天降神兵", "消灭2500名敌军", "武器伤害提高21%" },
			{ "天下无双", "消灭4000名敌军", "武器伤害提高28%" },
			{ "霰弹突击", "累计十次游戏中只使用霰弹枪", "霰弹枪每次开火射出的子弹数+1" },
			{ "霰弹英豪", "累计三十次游戏中只使用霰弹枪", "霰弹枪每次开火射出的子弹数+3" } };

	// index 2 holds the bonus value, index 4 whether the title is unlocked
	public static int[][] chengHaoPro = { { 3, 50, 5, 0, 0 }, { 5, 70, 15, 0, 0 }, { 10, 85, 25, 0, 0 },
			{ 10, 95, 50, 0, 0 }, { 1, 50, 20, 0, 0 }, { 5, 60, 40, 0, 0 }, { 10, 90, 70, 0, 0 },
			{ 9, 1, 10, 0, 0 }, { 9, 3, 40, 0, 0 },
			{ 3, 40, 20, 0, 0 }, { 5, 20, 40, 0, 0 }, { 10, 5, 100, 0, 0 },
			{ 0, 100, 3, 0, 0 }, { 0, 300, 6, 0, 0 }, { 0, 800, 10, 0, 0 }, { 0, 1500, 15, 0, 0 },
			{ 0, 2500, 21, 0, 0 }, { 0, 4000, 28, 0, 0 },
			{ 0, 10, 1, 0, 0 }, { 0, 30, 3, 0, 0 } };
	/**
	 * Current WUQI substate. The back button resets it before it looks at any other substate.
	 */
	public short wuQiSubState;
	/**
	 * One {level, count} pair per item row. The level indexes the property and price tables, and
	 * the count is drawn in the left list and raised by buying. Starting counts are 100, 1, 1, 1,
	 * 1 and 30.
	 */
	public static int[][] haveZhuangBei = { { 0, 100 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 30 } };
	/**
	 * Three percentages per junXian row, printed as text in the expanded row of the junXian list.
	 * Row i lines up with pair i of junXianImgIndex.
	 */
	public static final int[][] junXianProperty = { { 0, 0, 0 },
			{ 1, 1, 1 },
			{ 2, 2, 2 },
			{ 3, 3, 3 },
			{ 4, 4, 4 },
			{ 5, 5, 5 },
			{ 6, 6, 6 },
			{ 7, 7, 7 },
			{ 8, 8, 8 },
			{ 9, 9, 9 },
			{ 10, 10, 10 },
			{ 11, 11, 11 },
			{ 12, 12, 12 },
			{ 13, 13, 13 },
			{ 15, 15, 15 }
	};

	/**
	 * Threshold per junXian row, printed on each collapsed row of the list; for example row 3
	 * prints 15.
	 */
	public static final int[] junXianXingJi = { 1, 6, 9, 15, 19, 22, 26, 38, 42, 46, 49, 55, 58, 60, 69 };
	/**
	 * Index of the equipped title in sChengHao, or -1 for none. paint prints the name only when it
	 * is 0 or more.
	 */
	public static int chengHao = -1;
	/**
	 * While true, the start button is neither drawn nor touchable and the tutorial overlay and
	 * touch filter are off. The start and leave branches set it back to false.
	 */
	public static boolean noStar;

	public static final short XINGFENJI = 3;

	public static final short YILIAOBAO = 4;

	public static final byte ZHIYUAN_MAIN = 0;

	public static final byte WUQI_MAIN = 0;

	public static final byte ZHUANGBEI_MAIN = 0;

	/**
	 * Lock flag per gun index. A locked gun gets the IMG_WUQI_SUO badge in the list, and the buy
	 * branch refuses it with a toast.
	 */
	public static boolean[] gunsUnlocked = { true, true, true, true, true, true, true, true, true, true };
	/**
	 * Level-up prices per item row, indexed by target level: going from level L to L + 1 costs
	 * column L + 1. For example, row 0 at level 0 costs 500, the amount the dialog prints and
	 * bLvUpShi charges.
	 */
	public static final int[][] zhuangBeiLvUpMoney = { { 10, 500, 600, 800, 1200, 1500, 2000, 2500, 3000, 4000, 5000 }, // 防弹衣
			{ 10, 500, 600, 800, 1200, 1500, 2000, 2500, 3000, 4000, 5000 },
			{ 10, 500, 600, 800, 1200, 1500, 2000, 2500, 3000, 4000, 5000 }, // 空中打击
			{ 10, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 },
			{ 10, 500, 600, 800, 1200, 1500, 2000, 2500, 3000, 4000, 5000 },
			{ 10, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 },
	};
	/**
	 * Buy prices per item row. The ZHUANGBEI buy branch always charges column 0 of the selected
	 * row; for example, row 1 costs 200 per unit.
	 */
	public static final int[][] zhuangBeiBuyMoney = { { 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 },
			{ 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200 },
			{ 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000 },
			{ 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 },
			{ 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300 },
			{ 20, 20, 30, 40, 20, 30, 40, 20, 30, 40, 40 } };
	/**
	 * Effect values indexed by the item's stored level. The ZHUANGBEI panel prints row 0 as a
	 * whole percentage (0.2f at level 2 gives 20) and rows 1, 2 and 4 cast to int.
	 */
	public static final float[][] zhuangBeiProperty = {
			{ 0.1f, 0.15f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f, 0.45f, 0.5f, 0.6f }, // 防弹衣
			{ 20, 200, 100, 150, 200, 30, 200, 100, 150, 200, 40, 200, 100, 150, 200, 50, 200, 100, 150, 200,
					60, 200, 100, 150, 200, 70, 200, 100, 150, 200, 80, 200, 100, 150, 200, 90, 200, 100, 150, 200,
					100, 200, 100, 150, 200, 110, 200, 100, 150, 200 },
			{ 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000 }, // 空中打击
			{ 30 },
			{ 25, 38, 51, 64, 77, 90, 103, 116, 129, 142 },
			{ 0 }
	};
	/**
	 * Price per ZHIYUAN entry, indexed by the entry's current level. Rows 0 to 2 are never
	 * charged, because those entries go to game.pay.
	 */
	public static final int[][] zhiYuanBuyMoney = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 30000, 30000, 30000, 30000 }, { 10000, 10000, 10000, 10000 }, { 10000, 10000, 10000, 10000 },
			{ 10000, 10000, 10000, 10000 }, { 10000, 10000, 10000, 10000 }, { 10000, 10000, 10000, 10000 },
			{ 100000, 100000, 100000, 100000 } };
	/**
	 * {level, count} per ZHIYUAN entry. Buying entries 3 to 7 caps both values at zhiYuanLvMax.
	 */
	public static int[][] haveZhiYuan = { { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 },
			{ 0, 0 } };
	public static final int[][] zhiYuanProperty = {
			{ 0, 0 }, { 0, 0 }, { 0, 0 },
			{ 0, 1 },
			{ 10, 12, 13, 14, 15, 16, 17, 18, 19, 20 },
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
			{ 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 },
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
			{ 0, 2 },
	};

	/**
	 * Filled by load(0) and indexed by the IMG_ constants below. img[k] is built from uri[k], so
	 * the uri list must keep exactly the order of the constants; inserting a file anywhere shifts
	 * every later index.
	 */
	private Bitmap[] img;

	private short[] alwaysLoadImgId = new short[1];
	public static final short IMG_BG = 0;
	public static final short IMG_KAISHIYOUXI0 = 1;
	public static final short IMG_KAISHIYOUXI1 = 2;
	public static final short IMG_WUQI0 = 3;
	public static final short IMG_WUQI1 = 4;
	public static final short IMG_ZHUANGBEI0 = 5;
	public static final short IMG_ZHUANGBEI1 = 6;
	public static final short IMG_ZHIYUAN0 = 7;
	public static final short IMG_ZHIYUAN1 = 8;
	public static final short IMG_GOUMAI0 = 9;
	public static final short IMG_GOUMAI1 = 10;
	public static final short IMG_RZHUANGBEI0 = 11;
	public static final short IMG_RZHUANGBEI1 = 12;
	public static final short IMG_SHENGJI0 = 13;
	public static final short IMG_SHENGJI1 = 14;
	public static final short IMG_SHENGJI_BAR = 15;
	public static final short IMG_SHENGJI_KUANG = 16;
	public static final short IMG_SHENGJI_SHENGJI0 = 17;
	public static final short IMG_SHENGJI_SHENGJI1 = 18;
	public static final short IMG_WUQI_BLUENUM = 19;
	public static final short IMG_WUQI_GOLDENNUM = 20;
	public static final short IMG_WUQI_SHUXINGTIAO = 21;
	public static final short IMG_WUQI_SUO0 = 22;
	public static final short IMG_WUQI_SUO1 = 23;
	public static final short IMG_WUQI_WHITENUM = 24;
	public static final short IMG_WUQI_WUQIKUANG0 = 25;
	public static final short IMG_WUQI_WUQIKUANG1 = 26;
	public static final short IMG_WUQI_WUQIXIANSHIKUANG = 27;
	public static final short IMG_WUQI_SHENGJIWUQI_AA12 = 28;
	public static final short IMG_WUQI_SHENGJIWUQI_AK74U = 29;
	public static final short IMG_WUQI_SHENGJIWUQI_M60E4 = 30;
	public static final short IMG_WUQI_SHENGJIWUQI_M134 = 31;
	public static final short IMG_WUQI_SHENGJIWUQI_M240B = 32;
	public static final short IMG_WUQI_SHENGJIWUQI_PKM = 33;
	public static final short IMG_WUQI_SHENGJIWUQI_RPD = 34;
	public static final short IMG_WUQI_SHENGJIWUQI_SPAS12 = 35;
	public static final short IMG_WUQI_SHENGJIWUQI_XM1014 = 36;
	public static final short IMG_WUQI_WUQI_AA120 = 37;
	public static final short IMG_WUQI_WUQI_AA121 = 38;
	public static final short IMG_WUQI_WUQI_AK74U0 = 39;
	public static final short IMG_WUQI_WUQI_AK74U1 = 40;
	public static final short IMG_WUQI_WUQI_M60E40 = 41;
	public static final short IMG_WUQI_WUQI_M60E41 = 42;
	public static final short IMG_WUQI_WUQI_M240B0 = 43;
	public static final short IMG_WUQI_WUQI_M240B1 = 44;
	public static final short IMG_WUQI_WUQI_M1340 = 45;
	public static final short IMG_WUQI_WUQI_M1341 = 46;
	public static final short IMG_WUQI_WUQI_PKM0 = 47;
	public static final short IMG_WUQI_WUQI_PKM1 = 48;
	public static final short IMG_WUQI_WUQI_RPD0 = 49;
	public static final short IMG_WUQI_WUQI_RPD1 = 50;
	public static final short IMG_WUQI_WUQI_SPAS120 = 51;
	public static final short IMG_WUQI_WUQI_SPAS121 = 52;
	public static final short IMG_WUQI_WUQI_XM10140 = 53;
	public static final short IMG_WUQI_WUQI_XM10141 = 54;
	public static final short IMG_WUQI_WUQIKUANGWUQI_AA12 = 55;
	public static final short IMG_WUQI_WUQIKUANGWUQI_AK74U = 56;
	public static final short IMG_WUQI_WUQIKUANGWUQI_M60E4 = 57;
	public static final short IMG_WUQI_WUQIKUANGWUQI_M134 = 58;
	public static final short IMG_WUQI_WUQIKUANGWUQI_M240B = 59;
	public static final short IMG_WUQI_WUQIKUANGWUQI_PKM = 60;
	public static final short IMG_WUQI_WUQIKUANGWUQI_RPD = 61;
	public static final short IMG_WUQI_WUQIKUANGWUQI_SPAS12 = 62;
	public static final short IMG_WUQI_WUQIKUANGWUQI_XM1014 = 63;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_AA120 = 64;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_AA121 = 65;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_AK74U0 = 66;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_AK74U1 = 67;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_M60E40 = 68;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_M60E41 = 69;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_M240B0 = 70;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_M240B1 = 71;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_M1340 = 72;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_M1341 = 73;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_PKM0 = 74;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_PKM1 = 75;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_RPD0 = 76;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_RPD1 = 77;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_SPAS120 = 78;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_SPAS121 = 79;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_XM10140 = 80;
	public static final short IMG_WUQI_ZHUANGBEIKUANGWUQI_XM10141 = 81;
	public static final short IMG_WUQI_ZB_KUANG = 82;
	public static final short IMG_WUQI_ZB_XQDH_0 = 83;
	public static final short IMG_WUQI_ZB_XQDH_1 = 84;
	public static final short IMG_WUQI_ZB_XQDH_2 = 85;
	public static final short IMG_WUQI_ZB_XQDH_3 = 86;
	public static final short IMG_WUQI_ZB_XQDH_4 = 87;
	public static final short IMG_WUQI_ZB_XQDH_5 = 88;
	public static final short IMG_WUQI_ZB_XQDH_6 = 89;
	public static final short IMG_ZHUANGTAI_BIANGENG0 = 90;
	public static final short IMG_ZHUANGTAI_BIANGENG1 = 91;
	public static final short IMG_ZHUANGTAI_BUCHONG0 = 92;
	public static final short IMG_ZHUANGTAI_BUCHONG1 = 93;
	public static final short IMG_ZHUANGTAI_HUANGNUM = 94;
	public static final short IMG_ZHUANGTAI_JUESEXINXI = 95;
	public static final short IMG_ZHUANGTAI_KAISHIZHANDOU0 = 96;
	public static final short IMG_ZHUANGTAI_KAISHIZHANDOU1 = 97;
	public static final short IMG_ZHUANGTAI_SHUXINGKUANG = 98;
	public static final short IMG_ZHUANGTAI_WUQIXIANSHIKUANG = 99;
	public static final short IMG_ZHUANGTAI_XIANGXI0 = 100;
	public static final short IMG_ZHUANGTAI_XIANGXI1 = 101;
	public static final short IMG_ZHUANGTAI_XINGNUM = 102;
	public static final short IMG_ZHUANGTAI_JUNXIAN_DATIKUANG = 103;
	public static final short IMG_ZHUANGTAI_JUNXIAN_KUANG = 104;
	public static final short IMG_ZHUANGTAI_JUNXIAN_XIAHUATIAO = 105;
	public static final short IMG_ZHUANGTAI_JUNXIAN_XIAOTIKUANG = 106;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_AA12 = 107;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_AK74U = 108;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_M60E4 = 109;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_M134 = 110;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_M240B = 111;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_PKM = 112;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_RPD = 113;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_SPAS12 = 114;
	public static final short IMG_ZHUANGTAI_WUQILANWUQI_XM1014 = 115;
	public static final short IMG_ZHUANGTAI_ZTLJX_DAYUANSHUAI1 = 116;
	public static final short IMG_ZHUANGTAI_ZTLJX_DAYUANSHUAI = 117;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHANGJIANG1 = 118;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHANGJIANG = 119;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHANGSHI1 = 120;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHANGSHI = 121;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHANGWEI1 = 122;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHANGWEI = 123;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHANGXIAO1 = 124;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHANGXIAO = 125;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHAOJIANG1 = 126;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHAOJIANG = 127;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHAOWEI1 = 128;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHAOWEI = 129;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHAOXIAO1 = 130;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHAOXIAO = 131;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHIBING1 = 132;
	public static final short IMG_ZHUANGTAI_ZTLJX_SHIBING = 133;
	public static final short IMG_ZHUANGTAI_ZTLJX_XIASHI1 = 134;
	public static final short IMG_ZHUANGTAI_ZTLJX_XIASHI = 135;
	public static final short IMG_ZHUANGTAI_ZTLJX_XINBING1 = 136;
	public static final short IMG_ZHUANGTAI_ZTLJX_XINBING = 137;
	public static final short IMG_ZHUANGTAI_ZTLJX_ZHONGJIANG1 = 138;
	public static final short IMG_ZHUANGTAI_ZTLJX_ZHONGJIANG = 139;
	public static final short IMG_ZHUANGTAI_ZTLJX_ZHONGSHI1 = 140;
	public static final short IMG_ZHUANGTAI_ZTLJX_ZHONGSHI = 141;
	public static final short IMG_ZHUANGTAI_ZTLJX_ZHONGWEI1 = 142;
	public static final short IMG_ZHUANGTAI_ZTLJX_ZHONGWEI = 143;
	public static final short IMG_ZHUANGTAI_ZTLJX_ZHONGXIAO1 = 144;
	public static final short IMG_ZHUANGTAI_ZTLJX_ZHONGXIAO = 145;
	public static final short IMG_ZHUANGTAI0 = 146;
	public static final short IMG_ZHUANGTAI1 = 147;
	public static final short IMG_YIMANJI = 148;
	public static final short IMG_YIZHUANGBEI = 149;
	public static final short IMG_FANHUI0 = 150;
	public static final short IMG_FANHUI1 = 151;
	public static final short IMG_ZHUANGBEI_DASHUZI = 152;
	public static final short IMG_ZHUANGBEI_DAKUANGSHUZI = 153;

	public static final short IMG_ZHUANGBEI_DANJIA0 = 154;
	public static final short IMG_ZHUANGBEI_DANJIASHUZI = 155;
	public static final short IMG_ZHUANGBEI_DANJIANEIRONG = 156;
	public static final short IMG_ZHUANGBEI_DANJIA1 = 157;

	public static final short IMG_ZHUANGBEI_FANGDANYI0 = 158;
	public static final short IMG_ZHUANGBEI_FANGDANYINEIRONG = 159;
	public static final short IMG_ZHUANGBEI_FANGDANYI1 = 160;

	public static final short IMG_ZHUANGBEI_HUOJIANPAO0 = 161;
	public static final short IMG_ZHUANGBEI_HUOJIANPAONEIRONG = 162;
	public static final short IMG_ZHUANGBEI_HUOJIANPAO1 = 163;
	
	public static final short IMG_ZHUANGBEI_KONGZHONGDAJI0 = 164;
	public static final short IMG_ZHUANGBEI_KONGZHONGDAJINEIRONG = 165;
	public static final short IMG_ZHUANGBEI_KONGZHONGDAJI1 = 166;

	public static final short IMG_ZHUANGBEI_SHENGJIQIANNUM = 167;
	public static final short IMG_ZHUANGBEI_XIAONUM = 168;

	public static final short IMG_ZHUANGBEI_XINGFENJI0 = 169;
	public static final short IMG_ZHUANGBEI_XINGFENJINEIRONG = 170;
	public static final short IMG_ZHUANGBEI_XINGFENJI1 = 171;

	public static final short IMG_ZHUANGBEI_YILIAOBAO0 = 172;
	public static final short IMG_ZHUANGBEI_YILIAOBAO1 = 173;

	public static final short IMG_ZHUANGBEI_ZHUANGBEIDENGJINUM = 174;
	public static final short IMG_ZHUANGBEI_ZHUANGBEIXIANSHIKUANG = 175;
	public static final short IMG_ZHUANGBEI_SHENGJI_DAODAN = 176;
	public static final short IMG_ZHUANGBEI_SHENGJI_FANGDANYI = 177;
	public static final short IMG_FOU0 = 178;
	public static final short IMG_FOU1 = 179;
	public static final short IMG_ZHUANGBEI_SHENGJI_KONGZHONGDAJI = 180;
	public static final short IMG_ZHUANGBEI_SHENGJI_DUIHUAKUANG = 181;
	public static final short IMG_SHI0 = 182;
	public static final short IMG_SHI1 = 183;
	public static final short IMG_ZHUANGBEI_SHENGJI_YILIAOBAO = 184;

	public static final short IMG_ZHIYUAN_DANYAO0 = 185;
	public static final short IMG_ZHIYUAN_DANYAO1 = 186;
	public static final short IMG_ZHIYUAN_DANYAONEIRONG = 187;

	public static final short IMG_ZHIYUAN_FANGDANYI0 = 188;
	public static final short IMG_ZHIYUAN_FANGDANYI1 = 189;
	public static final short IMG_ZHIYUAN_FANGDANYINEIRONG = 190;

	public static final short IMG_ZHIYUAN_HUOJIAN0 = 191;
	public static final short IMG_ZHIYUAN_HUOJIAN1 = 192;
	public static final short IMG_ZHIYUAN_HUOJIANNEIRONG = 193;

	public static final short IMG_ZHIYUAN_JINBI0 = 194;
	public static final short IMG_ZHIYUAN_JINBI1 = 195;
	public static final short IMG_ZHIYUAN_JINBINEIRONG = 196;

	public static final short IMG_ZHIYUAN_KONGZHONGDAJI0 = 197;
	public static final short IMG_ZHIYUAN_KONGZHONGDAJI1 = 198;
	public static final short IMG_ZHIYUAN_KONGZHONGDAJINEIRONG = 199;

	public static final short IMG_ZHIYUAN_QUANWUQIJIESUO0 = 200;
	public static final short IMG_ZHIYUAN_QUANWUQIJIESUO1 = 201;
	public static final short IMG_ZHIYUAN_QUANWUQIJIESUONEIRONG = 202;

	public static final short IMG_ZHIYUAN_SHENGJIQIANNUM = 203;
	public static final short IMG_ZHIYUAN_YILIAO0 = 204;
	public static final short IMG_ZHIYUAN_YILIAO1 = 205;
	public static final short IMG_ZHIYUAN_YILIAONEIRONG = 206;
	public static final short IMG_ZHIYUAN_ZHUANGBEIXIANSHIKUANG = 207;
	public static final short IMG_ZHIYUAN_SHENGJI_SHIFOUSHENGJI = 208;
	public static final short IMG_ZHUANGBEI_YILIAOBAONEIRONG = 209;
	public static final short IMG_E0 = 210;
	public static final short IMG_E1 = 211;
	public static final short IMG_YIBUMAN = 212;
	public static final short IMG_SHIYONG0 = 213;
	public static final short IMG_SHIYONG1 = 214;
	public static final short IMG_DINGANNIU = 215;
	public static final short IMG_BAN = 216;
	public static final short IMG_ZIDONGBUQIANG = 217;
	public static final short IMG_SANDANQIANG = 218;
	public static final short IMG_ZHUANGBEI = 219;
	public static final short IMG_ZHIYUAN_5YUAN = 220;
	public static final short IMG_ZHIYUAN_GOUMAIJINBINEIRONG = 221;
	public static final short IMG_ZHIYUAN_GOUMAIJINBI0 = 222;
	public static final short IMG_XIANGXIAJIANTOU = 223;
	public static final short IMG_ZHIYUAN_GOUMAIJINBINEIRONG600 = 224;
	public static final short IMG_ZHIYUAN_GOUMAIJINBINEIRONG3200 = 225;
	public static final short IMG_ZHIYUAN_GOUMAIJINBINEIRONG10000 = 226;
	public static final short IMG_SHOUZHI = 227;

	private short[][] stateNeedLoadImgId = { {}, {}, {}, {} };

	/**
	 * Bitmap layer lists for the WUQI/ZHUANGBEI left list, two rows per button: rows 2i and 2i + 1
	 * give the two faces of button i. The two pairs starting with IMG_BAN belong to the buttons
	 * that select nothing.
	 */
	private final short[][] bWuQiButtonsImgIndex = { { IMG_BAN, IMG_ZIDONGBUQIANG },
			{ IMG_BAN, IMG_ZIDONGBUQIANG }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_AK74U0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_AK74U1 }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_RPD0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_RPD1 }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_M240B0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_M240B1 }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_PKM0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_PKM1 }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_M60E40 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_M60E41 }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_M1340 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_M1341 }, { IMG_BAN, IMG_SANDANQIANG },
			{ IMG_BAN, IMG_SANDANQIANG }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_XM10140 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_XM10141 }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_SPAS120 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_SPAS121 }, { IMG_WUQI_WUQIKUANG0, IMG_WUQI_WUQI_AA120 },
			{ IMG_WUQI_WUQIKUANG1, IMG_WUQI_WUQI_AA121 } };
	/**
	 * Eleven buttons from 22 rows: nine guns plus two buttons that select nothing.
	 */
	private LButton[] bWuQiButtons = new LButton[bWuQiButtonsImgIndex.length / 2];
	private LButton bWuQi;
	/**
	 * Gun index of the selected button, used directly as the row into the Guns tables and the
	 * per-gun image arrays below.
	 */
	private int wuQiSelected;

	/**
	 * Same layout for the item buttons that continue the same scrolling list: one button that
	 * selects nothing, then item rows 0 to 4.
	 */
	private final short[][] bZhuangBeiButtonsImgIndex = { { IMG_BAN, IMG_ZHUANGBEI },
			{ IMG_BAN, IMG_ZHUANGBEI }, { IMG_WUQI_WUQIKUANG0, IMG_ZHUANGBEI_FANGDANYI0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHUANGBEI_FANGDANYI1 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHUANGBEI_HUOJIANPAO0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHUANGBEI_HUOJIANPAO1 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHUANGBEI_KONGZHONGDAJI0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHUANGBEI_KONGZHONGDAJI1 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHUANGBEI_XINGFENJI0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHUANGBEI_XINGFENJI1 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHUANGBEI_YILIAOBAO0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHUANGBEI_YILIAOBAO1 }, };
	private LButton[] bZhuangBeiButtons = new LButton[bZhuangBeiButtonsImgIndex.length / 2];
	private LButton bZhuangBei;
	private int zhuangBeiSelected;

	/**
	 * Eight ZHIYUAN buttons; the first three share the IMG_ZHIYUAN_GOUMAIJINBI0 face.
	 */
	private final short[][] bZhiYuanButtonsImgIndex = { { IMG_WUQI_WUQIKUANG0, IMG_ZHIYUAN_GOUMAIJINBI0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHIYUAN_GOUMAIJINBI0 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHIYUAN_GOUMAIJINBI0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHIYUAN_GOUMAIJINBI0 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHIYUAN_GOUMAIJINBI0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHIYUAN_GOUMAIJINBI0 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHIYUAN_DANYAO0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHIYUAN_DANYAO1 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHIYUAN_FANGDANYI0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHIYUAN_FANGDANYI1 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHIYUAN_HUOJIAN0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHIYUAN_HUOJIAN1 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHIYUAN_KONGZHONGDAJI0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHIYUAN_KONGZHONGDAJI1 }, { IMG_WUQI_WUQIKUANG0, IMG_ZHIYUAN_YILIAO0 },
			{ IMG_WUQI_WUQIKUANG1, IMG_ZHIYUAN_YILIAO1 }, };
	private LButton[] bZhiYuanButtons = new LButton[bZhiYuanButtonsImgIndex.length / 2];
	/**
	 * ZHIYUAN entry taken from the button's script suffix. It selects the row in haveZhiYuan and
	 * zhiYuanBuyMoney and the panel image in zhiYuanImgIndex.
	 */
	private int zhiYuanSelected;

	/**
	 * Per-gun image lookups, all in the same gun order (0 to 8) that btIndex assigns in load and
	 * that Guns.currentGuns stores.
	 */
	private final short[] wuQiXianShiKuangImgIndex = { IMG_WUQI_WUQIKUANGWUQI_AK74U, IMG_WUQI_WUQIKUANGWUQI_RPD,
			IMG_WUQI_WUQIKUANGWUQI_M240B, IMG_WUQI_WUQIKUANGWUQI_PKM, IMG_WUQI_WUQIKUANGWUQI_M60E4,
			IMG_WUQI_WUQIKUANGWUQI_M134, IMG_WUQI_WUQIKUANGWUQI_XM1014, IMG_WUQI_WUQIKUANGWUQI_SPAS12,
			IMG_WUQI_WUQIKUANGWUQI_AA12 };
	private final short[] wuQiShengJiKuangImgIndex = { IMG_WUQI_SHENGJIWUQI_AK74U, IMG_WUQI_SHENGJIWUQI_RPD,
			IMG_WUQI_SHENGJIWUQI_M240B, IMG_WUQI_SHENGJIWUQI_PKM, IMG_WUQI_SHENGJIWUQI_M60E4,
			IMG_WUQI_SHENGJIWUQI_M134, IMG_WUQI_SHENGJIWUQI_XM1014, IMG_WUQI_SHENGJIWUQI_SPAS12,
			IMG_WUQI_SHENGJIWUQI_AA12 };
	private final short[] wuQiZhuangBeiKuangBigImgIndex = { IMG_WUQI_ZHUANGBEIKUANGWUQI_AK74U0,
			IMG_WUQI_ZHUANGBEIKUANGWUQI_RPD0, IMG_WUQI_ZHUANGBEIKUANGWUQI_M240B0, IMG_WUQI_ZHUANGBEIKUANGWUQI_PKM0,
			IMG_WUQI_ZHUANGBEIKUANGWUQI_M60E40, IMG_WUQI_ZHUANGBEIKUANGWUQI_M1340, IMG_WUQI_ZHUANGBEIKUANGWUQI_XM10140,
			IMG_WUQI_ZHUANGBEIKUANGWUQI_SPAS120, IMG_WUQI_ZHUANGBEIKUANGWUQI_AA120 };
	private final short[] wuQiZhuangBeiKuangSmallImgIndex = { IMG_WUQI_ZHUANGBEIKUANGWUQI_AK74U1,
			IMG_WUQI_ZHUANGBEIKUANGWUQI_RPD1, IMG_WUQI_ZHUANGBEIKUANGWUQI_M240B1, IMG_WUQI_ZHUANGBEIKUANGWUQI_PKM1,
			IMG_WUQI_ZHUANGBEIKUANGWUQI_M60E41, IMG_WUQI_ZHUANGBEIKUANGWUQI_M1341, IMG_WUQI_ZHUANGBEIKUANGWUQI_XM10141,
			IMG_WUQI_ZHUANGBEIKUANGWUQI_SPAS121, IMG_WUQI_ZHUANGBEIKUANGWUQI_AA121 };
	private final short[] zhuangTaiWuQiImgIndex = { IMG_ZHUANGTAI_WUQILANWUQI_AK74U, IMG_ZHUANGTAI_WUQILANWUQI_RPD,
			IMG_ZHUANGTAI_WUQILANWUQI_M240B, IMG_ZHUANGTAI_WUQILANWUQI_PKM, IMG_ZHUANGTAI_WUQILANWUQI_M60E4,
			IMG_ZHUANGTAI_WUQILANWUQI_M134, IMG_ZHUANGTAI_WUQILANWUQI_XM1014, IMG_ZHUANGTAI_WUQILANWUQI_SPAS12,
			IMG_ZHUANGTAI_WUQILANWUQI_AA12 };
	/**
	 * Two images per junXian row, 30 entries for 15 rows. The even entry goes on the card and the
	 * top of a list row, the odd entry in the property frame and the lower half of the row.
	 */
	private final short[] junXianImgIndex = { IMG_ZHUANGTAI_ZTLJX_XINBING1, IMG_ZHUANGTAI_ZTLJX_XINBING,
			IMG_ZHUANGTAI_ZTLJX_SHIBING1, IMG_ZHUANGTAI_ZTLJX_SHIBING, IMG_ZHUANGTAI_ZTLJX_XIASHI1,
			IMG_ZHUANGTAI_ZTLJX_XIASHI, IMG_ZHUANGTAI_ZTLJX_ZHONGSHI1, IMG_ZHUANGTAI_ZTLJX_ZHONGSHI,
			IMG_ZHUANGTAI_ZTLJX_SHANGSHI1, IMG_ZHUANGTAI_ZTLJX_SHANGSHI, IMG_ZHUANGTAI_ZTLJX_SHAOWEI1,
			IMG_ZHUANGTAI_ZTLJX_SHAOWEI, IMG_ZHUANGTAI_ZTLJX_ZHONGWEI1, IMG_ZHUANGTAI_ZTLJX_ZHONGWEI,
			IMG_ZHUANGTAI_ZTLJX_SHANGWEI1, IMG_ZHUANGTAI_ZTLJX_SHANGWEI, IMG_ZHUANGTAI_ZTLJX_SHAOXIAO1,
			IMG_ZHUANGTAI_ZTLJX_SHAOXIAO, IMG_ZHUANGTAI_ZTLJX_ZHONGXIAO1, IMG_ZHUANGTAI_ZTLJX_ZHONGXIAO,
			IMG_ZHUANGTAI_ZTLJX_SHANGXIAO1, IMG_ZHUANGTAI_ZTLJX_SHANGXIAO, IMG_ZHUANGTAI_ZTLJX_SHAOJIANG1,
			IMG_ZHUANGTAI_ZTLJX_SHAOJIANG, IMG_ZHUANGTAI_ZTLJX_ZHONGJIANG1, IMG_ZHUANGTAI_ZTLJX_ZHONGJIANG,
			IMG_ZHUANGTAI_ZTLJX_SHANGJIANG1, IMG_ZHUANGTAI_ZTLJX_SHANGJIANG, IMG_ZHUANGTAI_ZTLJX_DAYUANSHUAI1,
			IMG_ZHUANGTAI_ZTLJX_DAYUANSHUAI };
	private final short[] zhuangBeiImgIndex = { IMG_ZHUANGBEI_FANGDANYINEIRONG, IMG_ZHUANGBEI_HUOJIANPAONEIRONG,
			IMG_ZHUANGBEI_KONGZHONGDAJINEIRONG, IMG_ZHUANGBEI_XINGFENJINEIRONG, IMG_ZHUANGBEI_YILIAOBAONEIRONG, };
	/**
	 * Dialog image per item row for the level-up confirmation. Row 3 holds -1, but that row never
	 * opens the dialog, because its panel neither draws nor forwards a level-up button.
	 */
	private final short[] zhuangBeiShengJiImgIndex = { IMG_ZHUANGBEI_SHENGJI_FANGDANYI, IMG_ZHUANGBEI_SHENGJI_DAODAN,
			IMG_ZHUANGBEI_SHENGJI_KONGZHONGDAJI, -1, IMG_ZHUANGBEI_SHENGJI_YILIAOBAO, -1 };
	/**
	 * Panel image per ZHIYUAN entry, in button order.
	 */
	private final short[] zhiYuanImgIndex = { IMG_ZHIYUAN_GOUMAIJINBINEIRONG600, IMG_ZHIYUAN_GOUMAIJINBINEIRONG3200,
			IMG_ZHIYUAN_GOUMAIJINBINEIRONG10000, IMG_ZHIYUAN_DANYAONEIRONG, IMG_ZHIYUAN_FANGDANYINEIRONG,
			IMG_ZHIYUAN_HUOJIANNEIRONG, IMG_ZHIYUAN_KONGZHONGDAJINEIRONG, IMG_ZHIYUAN_YILIAONEIRONG,
			IMG_ZHIYUAN_JINBINEIRONG, };

	/**
	 * Slot-choice animation for gun slot 0. Its copy gunSelect1 serves slot 1, and released tells
	 * them apart by the script names gunSelect and gunSelect1.
	 */
	public LAnimation gunSelect;
	/**
	 * Fixed screen positions of the two slot animations. onTouchEvent moves the animations back
	 * here after each event they receive.
	 */
	private short tiHuan0X = 364;
	private short tiHuan0Y = 343;
	public LAnimation gunSelect1;
	private short tiHuan1X = 581;
	private short tiHuan1Y = 343;
	private byte tiHuanWuQiPos;
	private short tiHuanW = 185;
	private short tiHuanH = 72;

	private LButton bZhuangTai;

	private LButton bBuChongZhu;
	private LButton bBuChongFu;
	private LButton bXiangXi;
	private LButton bBianGeng;
	private LButton bFou;

	private LButton bYiZhuangBei;// 已装备

	private LButton bGouMai;
	private LButton bBuChong;
	private LButton bYiBuMan;// 已补满
	private LButton bWuQiZhuangBei;
	private LButton bShengJi;
	private LButton bShiYong;
	private LButton bShengJiShengJi;
	private LButton bYiManJi;// 已满级

	private LButton start;

	private LButton bZhiYuan;

	private LButton bFanHui;

	/**
	 * Outward offset of the IMG_XIANGXIAJIANTOU pair. drawJianTou adds jianTouSpeed on every call
	 * and wraps it to 0 once it passes jianTouMoveMax, so it loops 0 to 10 at one pixel per frame.
	 */
	private float jianTouXOffset;
	private float jianTouYOffset;
	private float jianTouSpeed = 1f;
	private float jianTouMoveMax = 10f;

	/**
	 * Current ZHUANGTAI substate; released sets it from the bXiangXi and bBianGeng buttons and the
	 * back button clears it.
	 */
	public short zhuangTaiSubState;

	/**
	 * Written by paint and read by the tap hit test in onTouchEvent, so a list must have been
	 * painted at least once before a tap on it can be resolved.
	 */
	private int junXianKuangX;
	private int junXianKuangY;
	private int xiangXiKuangX;
	private int xiangXiKuangY;
	/**
	 * Drag state shared by every scrolling list: touchX/touchY hold the ACTION_DOWN point and
	 * touchLengthX/Y the distance from it. ACTION_UP commits the drag and clears both lengths.
	 */
	private float touchLengthX, touchLengthY;
	private float touchX, touchY;
	/**
	 * Committed scroll offset of the junXian and title lists, zero or negative. Rows are drawn at
	 * this value plus the live drag touchLengthY.
	 */
	private short junXianXiangXiOffset;
	/**
	 * Row drawn expanded in the junXian list. paint sets it back to junXian on every frame of that
	 * list, and the tap test compares rows against it.
	 */
	private short junXianXiangXiSelect;

	/**
	 * One equip button per title. paint moves, shows or hides them each frame to follow the
	 * scroll.
	 */
	private LButton[] bChengHaoZhuangBei;

	private LButton bChengHaoYiZhuangBei;

	public short zhuangBeiSubState;
	public LButton bLvUpShi;
	public LButton bLvUpFou;
	/**
	 * True while the item level-up dialog is open. Touches then go only to bLvUpShi and bLvUpFou,
	 * and released handles only those two names.
	 */
	public boolean tripLvUp;
	public short zhiYuanSubState;

	@Override
	public void scripts(String name) {

	}

	@Override
	public void load(int frameNum) {
		// Everything is built on frame 0; any other frame number does nothing here.
		if (frameNum == 0) {
			String[] uri = { "base/bg.jpg", "base/wuqi/kaishizhandou0.png", "base/wuqi/kaishizhandou1.png",
					"base/wuqi/wuqi0.png", "base/wuqi/wuqi1.png", "base/wuqi/zhuangbei0.png", "base/wuqi/zhuangbei1.png",
					"base/wuqi/zhiyuan0.png", "base/wuqi/zhiyuan1.png", "base/wuqi/goumai0.png", "base/wuqi/goumai1.png",
					"base/wuqi/rzhuangbei0.png", "base/wuqi/rzhuangbei1.png", "base/wuqi/shengji0.png",
					"base/wuqi/shengji1.png", "base/wuqi/shengji/bar.png", "base/wuqi/shengji/kuang.png",
					"base/wuqi/shengji/shengji0.png", "base/wuqi/shengji/shengji1.png", "base/wuqi/wuqi/bluenum.png",
					"base/wuqi/wuqi/goldennum.png", "base/wuqi/wuqi/shuxingtiao.png", "base/wuqi/wuqi/suo0.png",
					"base/wuqi/wuqi/suo1.png", "base/wuqi/wuqi/whitenum.png", "base/wuqi/wuqi/wuqikuang0.png",
					"base/wuqi/wuqi/wuqikuang1.png", "base/wuqi/wuqi/wuqixianshikuang.png",
					"base/wuqi/wuqi/shengjiwuqi/AA12.png", "base/wuqi/wuqi/shengjiwuqi/AK74U.png",
					"base/wuqi/wuqi/shengjiwuqi/M60E4.png", "base/wuqi/wuqi/shengjiwuqi/M134.png",
					"base/wuqi/wuqi/shengjiwuqi/M240B.png", "base/wuqi/wuqi/shengjiwuqi/PKM.png",
					"base/wuqi/wuqi/shengjiwuqi/RPD.png", "base/wuqi/wuqi/shengjiwuqi/SPAS12.png",
					"base/wuqi/wuqi/shengjiwuqi/XM1014.png", "base/wuqi/wuqi/wuqi/AA120.png",
					"base/wuqi/wuqi/wuqi/AA121.png", "base/wuqi/wuqi/wuqi/AK74U0.png", "base/wuqi/wuqi/wuqi/AK74U1.png",
					"base/wuqi/wuqi/wuqi/M60E40.png", "base/wuqi/wuqi/wuqi/M60E41.png", "base/wuqi/wuqi/wuqi/M240B0.png",
					"base/wuqi/wuqi/wuqi/M240B1.png", "base/wuqi/wuqi/wuqi/m1340.png", "base/wuqi/wuqi/wuqi/m1341.png",
					"base/wuqi/wuqi/wuqi/PKM0.png", "base/wuqi/wuqi/wuqi/PKM1.png", "base/wuqi/wuqi/wuqi/RPD0.png",
					"base/wuqi/wuqi/wuqi/RPD1.png", "base/wuqi/wuqi/wuqi/SPAS120.png", "base/wuqi/wuqi/wuqi/SPAS121.png",
					"base/wuqi/wuqi/wuqi/XM10140.png", "base/wuqi/wuqi/wuqi/XM10141.png",
					"base/wuqi/wuqi/wuqikuangwuqi/AA12.png", "base/wuqi/wuqi/wuqikuangwuqi/AK74U.png",
					"base/wuqi/wuqi/wuqikuangwuqi/M60E4.png", "base/wuqi/wuqi/wuqikuangwuqi/m134.png",
					"base/wuqi/wuqi/wuqikuangwuqi/M240B.png", "base/wuqi/wuqi/wuqikuangwuqi/PKM.png",
					"base/wuqi/wuqi/wuqikuangwuqi/RPD.png", "base/wuqi/wuqi/wuqikuangwuqi/SPAS12.png",
					"base/wuqi/wuqi/wuqikuangwuqi/XM1014.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/AA120.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/AA121.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/AK74U0.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/AK74U1.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/M60E40.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/M60E41.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/M240B0.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/M240B1.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/M1340.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/M1341.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/PKM0.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/PKM1.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/RPD0.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/RPD1.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/SPAS120.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/SPAS121.png", "base/wuqi/wuqi/zhuangbeikuangwuqi/XM10140.png",
					"base/wuqi/wuqi/zhuangbeikuangwuqi/XM10141.png", "base/wuqi/zhuangbei/kuang.png",
					"base/wuqi/zhuangbei/xuanqiangdonghua/GX-XQTS-01.png",
					"base/wuqi/zhuangbei/xuanqiangdonghua/GX-XQTS-02.png",
					"base/wuqi/zhuangbei/xuanqiangdonghua/GX-XQTS-03.png",
					"base/wuqi/zhuangbei/xuanqiangdonghua/GX-XQTS-04.png",
					"base/wuqi/zhuangbei/xuanqiangdonghua/GX-XQTS-05.png",
					"base/wuqi/zhuangbei/xuanqiangdonghua/GX-XQTS-06.png",
					"base/wuqi/zhuangbei/xuanqiangdonghua/GX-XQTS-07.png", "base/zhuangtai/biangeng0.png",
					"base/zhuangtai/biangeng1.png", "base/zhuangtai/buchong0.png", "base/zhuangtai/buchong1.png",
					"base/zhuangtai/huangnum.png", "base/zhuangtai/juesexinxi.png",
					"base/zhuangtai/kaishizhandou0.png", "base/zhuangtai/kaishizhandou1.png",
					"base/zhuangtai/shuxingkuang.png", "base/zhuangtai/wuqixianshikuang.png",
					"base/zhuangtai/xiangxi0.png", "base/zhuangtai/xiangxi1.png", "base/zhuangtai/xingnum.png",
					"base/zhuangtai/junxian/datikuang.png", "base/zhuangtai/junxian/kuang.png",
					"base/zhuangtai/junxian/xiahuatiao.png", "base/zhuangtai/junxian/xiaotikuang.png",
					"base/zhuangtai/wuqilanwuqi/AA12.png", "base/zhuangtai/wuqilanwuqi/AK74U.png",
					"base/zhuangtai/wuqilanwuqi/M60E4.png", "base/zhuangtai/wuqilanwuqi/M134.png",
					"base/zhuangtai/wuqilanwuqi/M240B.png", "base/zhuangtai/wuqilanwuqi/PKM.png",
					"base/zhuangtai/wuqilanwuqi/rpd.png", "base/zhuangtai/wuqilanwuqi/SPAS12.png",
					"base/zhuangtai/wuqilanwuqi/xm1014.png", "base/zhuangtai/zhuangtailanjunxian/dayuanshuai1.png",
					"base/zhuangtai/zhuangtailanjunxian/dayuanshuai.png", "base/zhuangtai/zhuangtailanjunxian/shangjiang1.png",
					"base/zhuangtai/zhuangtailanjunxian/shangjiang.png", "base/zhuangtai/zhuangtailanjunxian/shangshi1.png",
					"base/zhuangtai/zhuangtailanjunxian/shangshi.png", "base/zhuangtai/zhuangtailanjunxian/shangwei1.png",
					"base/zhuangtai/zhuangtailanjunxian/shangwei.png", "base/zhuangtai/zhuangtailanjunxian/shangxiao1.png",
					"base/zhuangtai/zhuangtailanjunxian/shangxiao.png", "base/zhuangtai/zhuangtailanjunxian/shaojiang1.png",
					"base/zhuangtai/zhuangtailanjunxian/shaojiang.png", "base/zhuangtai/zhuangtailanjunxian/shaowei1.png",
					"base/zhuangtai/zhuangtailanjunxian/shaowei.png", "base/zhuangtai/zhuangtailanjunxian/shaoxiao1.png",
					"base/zhuangtai/zhuangtailanjunxian/shaoxiao.png", "base/zhuangtai/zhuangtailanjunxian/shibing1.png",
					"base/zhuangtai/zhuangtailanjunxian/shibing.png", "base/zhuangtai/zhuangtailanjunxian/xiashi1.png",
					"base/zhuangtai/zhuangtailanjunxian/xiashi.png", "base/zhuangtai/zhuangtailanjunxian/xinbing1.png",
					"base/zhuangtai/zhuangtailanjunxian/xinbing.png", "base/zhuangtai/zhuangtailanjunxian/zhongjiang1.png",
					"base/zhuangtai/zhuangtailanjunxian/zhongjiang.png",
					"base/zhuangtai/zhuangtailanjunxian/zhongshi1.png",
					"base/zhuangtai/zhuangtailanjunxian/zhongshi.png",
					"base/zhuangtai/zhuangtailanjunxian/zhongwei1.png",
					"base/zhuangtai/zhuangtailanjunxian/zhongwei.png",
					"base/zhuangtai/zhuangtailanjunxian/zhongxiao1.png",
					"base/zhuangtai/zhuangtailanjunxian/zhongxiao.png", "base/wuqi/zhuangtai0.png",
					"base/wuqi/zhuangtai1.png", "base/wuqi/yimanji.png", "base/wuqi/yizhuangbei.png", "ui/fanhui0.png",
					"ui/fanhui1.png", "base/zhuangbei/dadeshuzi.png", "base/zhuangbei/dakuangshuzi.png",
					"base/zhuangbei/danjia0.png", "base/zhuangbei/danjiashuzi.png", "base/zhuangbei/danjianeirong.png",
					"base/zhuangbei/danjia1.png", "base/zhuangbei/fangdanyi0.png", "base/zhuangbei/fangdanyineirong.png",
					"base/zhuangbei/fangdanyi1.png", "base/zhuangbei/huojianpao0.png", "base/zhuangbei/huojianpaoneirong.png",
					"base/zhuangbei/huojianpao1.png", "base/zhuangbei/kongzhongdaji0.png",
					"base/zhuangbei/kongzhongdajineirong.png", "base/zhuangbei/kongzhongdaji1.png",
					"base/zhuangbei/shengjiqianshuzi.png", "base/zhuangbei/xiaodeshuzi.png",
					"base/zhuangbei/xingfenji0.png", "base/zhuangbei/xingfenjineirong.png",
					"base/zhuangbei/xingfenji1.png", "base/zhuangbei/yiliaobao0.png", "base/zhuangbei/yiliaobao1.png",
					"base/zhuangbei/zhuangbeidengjishuzi.png", "base/zhuangbei/zhuangbeixianshikuang.png",
					"base/zhuangbei/shengji/daodan.png", "base/zhuangbei/shengji/fangdanyi.png",
					"base/zhuangbei/shengji/fou0.png", "base/zhuangbei/shengji/fou1.png",
					"base/zhuangbei/shengji/kongzhongdaji.png", "base/zhuangbei/shengji/duihuakuang.png",
					"base/zhuangbei/shengji/shi0.png", "base/zhuangbei/shengji/shi1.png",
					"base/zhuangbei/shengji/yiliaobao.png", "base/zhiyuan/danyao0.png", "base/zhiyuan/danyao1.png",
					"base/zhiyuan/danyaoneirong.png", "base/zhiyuan/fangdanyi0.png", "base/zhiyuan/fangdanyi1.png",
					"base/zhiyuan/fangdanyineirong.png", "base/zhiyuan/huojian0.png", "base/zhiyuan/huojian1.png",
					"base/zhiyuan/huojianneirong.png", "base/zhiyuan/jinbi0.png", "base/zhiyuan/jinbi1.png",
					"base/zhiyuan/jinbineirong.png", "base/zhiyuan/kongzhongdaji0.png",
					"base/zhiyuan/kongzhongdaji1.png", "base/zhiyuan/kongzhongdajineirong.png",
					"base/zhiyuan/quanwuqijiesuo0.png", "base/zhiyuan/quanwuqijiesuo1.png",
					"base/zhiyuan/quanwuqijiesuoneirong.png", "base/zhiyuan/shengjiqiannum.png",
					"base/zhiyuan/yiliao0.png", "base/zhiyuan/yiliao1.png", "base/zhiyuan/yiliaoneirong.png",
					"base/zhiyuan/zhuangbeixianshikuang.png", "base/zhiyuan/shengji/shifoushengji.png",
					"base/zhuangbei/yiliaobaoneirong.png", "base/wuqi/wuqi/E0.png", "base/wuqi/wuqi/E1.png",
					"base/wuqi/yibuman.png", "base/wuqi/shiyong0.png", "base/wuqi/shiyong1.png",
					"base/wuqi/dinganniu.png", "base/wuqi/ban.png", "base/wuqi/zidongbuqiang.png",
					"base/wuqi/sandanqiang.png", "base/wuqi/zhuangbei.png", "base/zhiyuan/5yuan.png",
					"base/zhiyuan/goumaijinbineirong.png", "base/zhiyuan/goumaijinbi0.png", "base/xiangxiajiantou.png",
					"base/zhiyuan/goumaijinbineirong600.png", "base/zhiyuan/goumaijinbineirong3200.png",
					"base/zhiyuan/goumaijinbineirong7000.png",
					"teaching/hand.png" };
			// One bitmap per uri entry. IMG_SHOUZHI (227) is the last constant, so the list must
			// hold 228 paths.
			img = new Bitmap[uri.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = Share.createBitmap(uri[i]);
			}
			// 开始游戏按钮
			start = new LButton(img[IMG_KAISHIYOUXI0], img[IMG_KAISHIYOUXI1], 413, 456, "start");
			start.setListener(this);

			// 武器按钮
			bWuQi = new LButton(new Bitmap[] { img[IMG_DINGANNIU], img[IMG_WUQI1] },
					new Bitmap[] { img[IMG_DINGANNIU], img[IMG_WUQI0] }, 205, 47, "wuqi");
			bWuQi.setType((byte) 2);
			bWuQi.setListener(this);

			// 状态切换按钮
			bZhuangTai = new LButton(new Bitmap[] { img[IMG_DINGANNIU], img[IMG_ZHUANGTAI1] },
					new Bitmap[] { img[IMG_DINGANNIU], img[IMG_ZHUANGTAI0] }, 420, 47, "bZhuangTai");
			bZhuangTai.setType((byte) 2);
			bZhuangTai.setListener(this);

			// 支援按钮
			bZhiYuan = new LButton(new Bitmap[] { img[IMG_DINGANNIU], img[IMG_ZHIYUAN1] },
					new Bitmap[] { img[IMG_DINGANNIU], img[IMG_ZHIYUAN0] }, 635, 47, "bZhiYuan");
			bZhiYuan.setType((byte) 2);
			bZhiYuan.setListener(this);

			bGouMai = new LButton(img[IMG_GOUMAI0], img[IMG_GOUMAI1], 636, 218, "bGouMai");
			bGouMai.setListener(this);

			// Created with the script name bGouMai, so its release runs the bGouMai branch of
			// released. For item row 0, that branch fills the count straight to zhuangBeiNumMax.
			bBuChong = new LButton(img[IMG_GOUMAI0], img[IMG_GOUMAI1], 636, 218, "bGouMai");
			bBuChong.setListener(this);

			// bYiBuMan, bYiZhuangBei and bYiManJi use the same bitmap for both faces and match no
			// branch in released beyond the click sound.
			bYiBuMan = new LButton(img[IMG_YIBUMAN], img[IMG_YIBUMAN], 636, 218, "bYiBuMan");
			bYiBuMan.setListener(this);

			bWuQiZhuangBei = new LButton(img[IMG_RZHUANGBEI0], img[IMG_RZHUANGBEI1], 636, 218, "bWuQiZhuangBei");
			bWuQiZhuangBei.setListener(this);

			bShengJi = new LButton(img[IMG_SHENGJI0], img[IMG_SHENGJI1], 636, 281, "bShengJi");
			bShengJi.setListener(this);

			bShiYong = new LButton(img[IMG_SHIYONG0], img[IMG_SHIYONG1], 636, 281, "bShiYong");
			bShiYong.setListener(this);

			bShengJiShengJi = new LButton(img[IMG_SHENGJI0], img[IMG_SHENGJI1], 636, 398, "bShengJiShengJi");
			bShengJiShengJi.setListener(this);

			bYiZhuangBei = new LButton(img[IMG_YIZHUANGBEI], img[IMG_YIZHUANGBEI], 636, 218, "bYiZhuangBei");
			bYiZhuangBei.setListener(this);

			bYiManJi = new LButton(img[IMG_YIMANJI], img[IMG_YIMANJI], 636, 281, "bYiManJi");
			bYiManJi.setListener(this);

			bBuChongZhu = new LButton(img[IMG_ZHUANGTAI_BUCHONG0], img[IMG_ZHUANGTAI_BUCHONG1], 412, 236, "bBuChongZhu");
			bBuChongZhu.setListener(this);
			bBuChongZhu.visable = false;

			bBuChongFu = new LButton(img[IMG_ZHUANGTAI_BUCHONG0], img[IMG_ZHUANGTAI_BUCHONG1], 697, 236, "bBuChongFu");
			bBuChongFu.setListener(this);
			bBuChongFu.visable = false;

			bXiangXi = new LButton(img[IMG_ZHUANGTAI_XIANGXI0], img[IMG_ZHUANGTAI_XIANGXI1], 424, 286, "bXiangXi");
			bXiangXi.setListener(this);

			bBianGeng = new LButton(img[IMG_ZHUANGTAI_BIANGENG0], img[IMG_ZHUANGTAI_BIANGENG1], 697, 286, "bBianGeng");
			bBianGeng.setListener(this);

			bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 754, 430, "bFanHui");
			bFanHui.setListener(this);

			// The row index is appended to each equip button's name, so released can parse the
			// title back out. The position is given each frame by paint.
			bChengHaoZhuangBei = new LButton[sChengHao.length];
			for (int i = 0; i < bChengHaoZhuangBei.length; i++) {
				bChengHaoZhuangBei[i] = new LButton(img[IMG_RZHUANGBEI0], img[IMG_RZHUANGBEI1], 0, 0,
						"bChengHaoZhuangBei" + i);
				bChengHaoZhuangBei[i].setType((byte) 2);
				bChengHaoZhuangBei[i].setListener(this);
			}

			bChengHaoYiZhuangBei = new LButton(img[IMG_YIZHUANGBEI], img[IMG_YIZHUANGBEI], 0, 0, "bChengHaoYiZhuangBei");
			bChengHaoYiZhuangBei.setListener(this);

			// Maps list position to gun index. -1 marks the two buttons that select nothing, so
			// positions 0 and 7 hold those and position 8 holds gun 6.
			int[] btIndex = new int[] { -1, 0, 1, 2, 3, 4, 5, -1, 6, 7, 8 };
			for (int i = 0; i < bWuQiButtons.length; i++) {
				Bitmap[] img0 = new Bitmap[bWuQiButtonsImgIndex[i * 2].length];
				for (int j = 0; j < img0.length; j++) {
					img0[j] = img[bWuQiButtonsImgIndex[i * 2][j]];
				}
				Bitmap[] img1 = new Bitmap[bWuQiButtonsImgIndex[i * 2 + 1].length];
				for (int j = 0; j < img0.length; j++) {
					img1[j] = img[bWuQiButtonsImgIndex[i * 2 + 1][j]];
				}
				// Buttons stack at a 97-pixel pitch from y = 166; for example, position 10 sits at
				// 1136. The gun index in the script name is parsed back out by paint and released.
				bWuQiButtons[i] = new LButton(img1, img0, 117, i * 97 + 166, "bWuQiButtons" + btIndex[i]);
				if (btIndex[i] == -1) {
					bWuQiButtons[i].setAnchor(18);
				} else {
					bWuQiButtons[i].setAnchor(34);
				}
				bWuQiButtons[i].setType((byte) 2);
				bWuQiButtons[i].setListener(this);
			}

			// Item rows for the six item buttons; position 0 selects nothing.
			int[] zbIndex = new int[] { -1, 0, 1, 2, 3, 4 };
			for (int i = 0; i < bZhuangBeiButtons.length; i++) {
				Bitmap[] img0 = new Bitmap[bZhuangBeiButtonsImgIndex[i * 2].length];
				for (int j = 0; j < img0.length; j++) {
					img0[j] = img[bZhuangBeiButtonsImgIndex[i * 2][j]];
				}
				Bitmap[] img1 = new Bitmap[bZhuangBeiButtonsImgIndex[i * 2 + 1].length];
				for (int j = 0; j < img0.length; j++) {
					img1[j] = img[bZhuangBeiButtonsImgIndex[i * 2 + 1][j]];
				}
				// Item buttons continue below the gun buttons. With 11 gun buttons, the first sits
				// at 11 * 97 + 166 = 1233 and the last at 1718, so both groups scroll as one list.
				bZhuangBeiButtons[i] = new LButton(img1, img0, 117, bWuQiButtons.length * 97 + 166 + i * 97,
						"bZhuangBeiButtons" + zbIndex[i]);
				if (zbIndex[i] == -1) {
					bZhuangBeiButtons[i].setAnchor(18);
				} else {
					bZhuangBeiButtons[i].setAnchor(34);
				}
				bZhuangBeiButtons[i].setType((byte) 2);
				bZhuangBeiButtons[i].setListener(this);
			}

			for (int i = 0; i < bZhiYuanButtons.length; i++) {
				Bitmap[] img0 = new Bitmap[bZhiYuanButtonsImgIndex[i * 2].length];
				for (int j = 0; j < img0.length; j++) {
					img0[j] = img[bZhiYuanButtonsImgIndex[i * 2][j]];
				}
				Bitmap[] img1 = new Bitmap[bZhiYuanButtonsImgIndex[i * 2 + 1].length];
				for (int j = 0; j < img0.length; j++) {
					img1[j] = img[bZhiYuanButtonsImgIndex[i * 2 + 1][j]];
				}
				// ZHIYUAN buttons form a separate list from y = 166. The script suffix is the
				// plain position 0 to 7, matching the entry index.
				bZhiYuanButtons[i] = new LButton(img1, img0, 117, i * 97 + 166, "bZhiYuanButtons" + i);
				bZhiYuanButtons[i].setAnchor(34);
				bZhiYuanButtons[i].setType((byte) 2);
				bZhiYuanButtons[i].setListener(this);
			}

			bLvUpShi = new LButton(img[IMG_SHI0], img[IMG_SHI1], 267, 274, "bLvUpShi");
			bLvUpShi.setListener(this);
			bLvUpFou = new LButton(img[IMG_FOU0], img[IMG_FOU1], 671, 274, "bLvUpFou");
			bLvUpFou.setListener(this);

			// Frame order for the slot animation; the IMG_WUQI_ZB_XQDH_0 frame is placed last.
			Bitmap[] b = new Bitmap[] { img[IMG_WUQI_ZB_XQDH_1], img[IMG_WUQI_ZB_XQDH_2], img[IMG_WUQI_ZB_XQDH_3],
					img[IMG_WUQI_ZB_XQDH_4], img[IMG_WUQI_ZB_XQDH_5], img[IMG_WUQI_ZB_XQDH_6], img[IMG_WUQI_ZB_XQDH_0] };
			gunSelect = new LAnimation(b, 0, 0, b[0].getWidth(), b[0].getHeight(), 2);
			gunSelect.setScript("gunSelect");
			gunSelect.setListener(this);
			gunSelect.visable = false;
			gunSelect.setAnchor(18);
			gunSelect.play(2);

			// The copy gets its own script name and listener, so its releases arrive in released
			// as gunSelect1.
			gunSelect1 = gunSelect.copy();
			gunSelect1.setScript("gunSelect1");
			gunSelect1.setListener(this);

			// Sets the opening tab from inZhiYuan and shows that tab's button in its active face.
			if (inZhiYuan) {
				bZhiYuan.setShowIndex(1);
				state = ZHIYUAN;
			} else {
				bWuQi.setShowIndex(1);
				state = WUQI;
			}

			// In the tutorial stage, every gun button moves up 720 pixels, slot 1 is emptied and
			// gun 6 is selected. Gun 6's button at position 8 lands at 8 * 97 + 166 - 720 = 222,
			// inside the visible band.
			if (Map.teachingIndex == Map.teachingMax[0] && !noStar) {
				for (int i = 0; i < bWuQiButtons.length; i++) {
					bWuQiButtons[i].setPosition(bWuQiButtons[i].x, bWuQiButtons[i].y - 720);
					Guns.currentGuns[1] = -1;
					wuQiSelected = 6;
				}
			}
		}
	}

	@Override
	public void paint(Canvas c, Paint p) {

		// Draw order: background, the active tab's content, the tab bar and back/start buttons,
		// and last the tutorial overlay, so the overlay covers everything.
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);

		int kuangx;
		int kuangy;
		int wuqikuang1x;
		int wuqikuang1y;
		int wuqikuang2x;
		int wuqikuang2y;
		int zhuangtaikuangx;
		int zhuangtaikuangy;
		int i;
		if (state == WUQI) {
			c.save();
			// Clips the left list to x 0..217 and y 77..462, so buttons scrolled outside the band
			// are cut off.
			c.clipRect(0, 77, 217, 90 + 296 + 76);
			for (i = 0; i < bWuQiButtons.length; i++) {
				bWuQiButtons[i].onDraw(c, p);
				// Gets the gun index back from the script suffix; the -1 buttons get no badge.
				int ind = Integer.parseInt(
						bWuQiButtons[i].script.substring("bWuQiButtons".length(), bWuQiButtons[i].script.length()));
				if (ind != -1) {
					// A locked gun gets the IMG_WUQI_SUO badge, and a gun in either slot gets the
					// IMG_E badge. The badge offset depends on which face the button currently
					// shows.
					if (!gunsUnlocked[ind]) {
						if (bWuQiButtons[i].getShowIndex() == 0) {
							Share.drawBitmap(c, img[IMG_WUQI_SUO1],
									bWuQiButtons[i].x + bWuQiButtons[i].offsetX + 59,
									bWuQiButtons[i].y + bWuQiButtons[i].offsetY - 30, 18, p);
						} else {
							Share.drawBitmap(c, img[IMG_WUQI_SUO0],
									bWuQiButtons[i].x + bWuQiButtons[i].offsetX + 78,
									bWuQiButtons[i].y + bWuQiButtons[i].offsetY - 35, 18, p);
						}
					} else if (Guns.currentGuns[0] == ind || Guns.currentGuns[1] == ind) {
						if (bWuQiButtons[i].getShowIndex() == 0) {
							Share.drawBitmap(c, img[IMG_E1],
									bWuQiButtons[i].x + bWuQiButtons[i].offsetX + 59,
									bWuQiButtons[i].y + bWuQiButtons[i].offsetY - 30, 18, p);
						} else {
							Share.drawBitmap(c, img[IMG_E0],
									bWuQiButtons[i].x + bWuQiButtons[i].offsetX + 78,
									bWuQiButtons[i].y + bWuQiButtons[i].offsetY - 35, 18, p);
						}
					} 
				}
			}
			for (i = 0; i < bZhuangBeiButtons.length; i++) {
				bZhuangBeiButtons[i].onDraw(c, p);

				int bi = Integer.parseInt(bZhuangBeiButtons[i].script.substring("bZhuangBeiButtons".length(),
						bZhuangBeiButtons[i].script.length()));
				// Item buttons print their count haveZhuangBei[bi][1] next to the face, placed
				// differently for each show index.
				if (bi != -1) {
					if (bZhuangBeiButtons[i].getShowIndex() == 0) {
						Share.drawNum(c, img[IMG_ZHUANGBEI_XIAONUM], "" + haveZhuangBei[bi][1],
								57 + (bZhuangBeiButtons[i].x + bZhuangBeiButtons[i].offsetX),
								bZhuangBeiButtons[i].y + bZhuangBeiButtons[i].offsetY - 22, 18, p);
					} else {
						Share.drawNum(c, img[IMG_ZHUANGBEI_XIAONUM], "" + haveZhuangBei[bi][1],
								59 + (bZhuangBeiButtons[i].x + bZhuangBeiButtons[i].offsetX),
								bZhuangBeiButtons[i].y + bZhuangBeiButtons[i].offsetY - 29, 18, p);

					}
				}
			}
			c.restore();
			// With y = HEIGHT / 2 + 50 and spacing HEIGHT / 2 - 100, the pair sits at y = HEIGHT -
			// 50 and y = 150 around x 207, the ends of the list band.
			drawJianTou(c, p,  207, Share.HEIGHT / 2 + 50, Share.HEIGHT / 2 - 100);
			if (wuQiSubState == WUQI_MAIN) {
				Share.drawBitmap(c, img[IMG_WUQI_WUQIXIANSHIKUANG], 218, 90, 9, p);

				if (wuQiSelected != -1) {
					Share.drawBitmap(c, img[wuQiXianShiKuangImgIndex[wuQiSelected]], 419, 228, 18, p);

					// Clamped at 0, so an unbought gun still reads column 0 of each Guns table.
					int lv = Math.max(0, Guns.haveGuns[wuQiSelected]);

					Share.drawNum(c, img[IMG_WUQI_WHITENUM], "" + lv, 668, 158, 18, p);

					// Bars scale against fixed maxima: attack out of 160, clip size out of 50, and
					// fire speed inverted against 15 and 5 so that a smaller gunsFireSpeed draws a
					// longer bar. Clip size adds chDanRong percent with integer division, for
					// example 30 + 30 * 15 / 100 = 34.
					drawBar(c, p, img[IMG_WUQI_SHUXINGTIAO], 160, Guns.gunsAtk[wuQiSelected][lv], 319, 320);

					drawBar(c, p, img[IMG_WUQI_SHUXINGTIAO], 15, 15 - (int) Guns.gunsFireSpeed[wuQiSelected][lv], 319,
							362);

					drawBar(c, p, img[IMG_WUQI_SHUXINGTIAO], 50,
							Guns.clipNum[wuQiSelected][lv] + Guns.clipNum[wuQiSelected][lv] * chDanRong / 100, 478,
							320);

					drawBar(c, p, img[IMG_WUQI_SHUXINGTIAO], 5, 5 - (int) Guns.gunsFireSpeed[wuQiSelected][lv], 478,
							362);

					// Blue number is column lv of buyOrLevelupMoney, the amount the buy or
					// level-up branch charges next.
					Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + Guns.buyOrLevelupMoney[wuQiSelected][lv], 636, 367, 18,
							p);

					Share.drawNum(c, img[IMG_WUQI_GOLDENNUM], "" + money, 653, 411, 18, p);
					// An owned gun shows level-up until it reaches the last column of
					// buyOrLevelupMoney, and the equipped marker or the equip button. An unowned
					// gun shows only buy.
					if (Guns.haveGuns[wuQiSelected] > 0) {
						if (Guns.haveGuns[wuQiSelected] < Guns.buyOrLevelupMoney[wuQiSelected].length - 1) {
							bShengJi.onDraw(c, p);

						} else {
							bYiManJi.onDraw(c, p);
						}

						if (Guns.currentGuns[0] == wuQiSelected || Guns.currentGuns[1] == wuQiSelected) {
							bYiZhuangBei.onDraw(c, p);
						} else {
							bWuQiZhuangBei.onDraw(c, p);
						}
					} else {
						bGouMai.onDraw(c, p);
					}

				}
			} else if (wuQiSubState == WUQI_LVUP) {

				// Left bars show the current level and right bars the next level. Each next-level
				// index is clamped to its table's last column, so a gun at top level shows its own
				// values on both sides.
				Share.drawMask(c,p, 0x77000000);
				Share.drawBitmap(c, img[IMG_SHENGJI_KUANG], 218, 90, 9, p);
				Share.drawBitmap(c, img[wuQiShengJiKuangImgIndex[wuQiSelected]], 465, 205, 18, p);

				drawBar(c, p, img[IMG_SHENGJI_BAR], 160, Guns.gunsAtk[wuQiSelected][Guns.haveGuns[wuQiSelected]], 299,
						286);
				drawBar(c, p, img[IMG_SHENGJI_BAR], 15,
						15 - (int) Guns.gunsFireSpeed[wuQiSelected][Guns.haveGuns[wuQiSelected]], 391, 286);

				drawBar(c, p, img[IMG_SHENGJI_BAR], 50,
						Guns.clipNum[wuQiSelected][Guns.haveGuns[wuQiSelected]]
								+ Guns.clipNum[wuQiSelected][Guns.haveGuns[wuQiSelected]] * chDanRong / 100,
						299, 322);
				drawBar(c, p, img[IMG_SHENGJI_BAR], 5,
						5 - (int) Guns.gunsFireSpeed[wuQiSelected][Guns.haveGuns[wuQiSelected]], 391, 322);

				int lv = Guns.haveGuns[wuQiSelected] + 1;
				if (lv > Guns.gunsAtk[wuQiSelected].length - 1) {
					lv = Guns.gunsAtk[wuQiSelected].length - 1;
				}
				drawBar(c, p, img[IMG_SHENGJI_BAR], 160, Guns.gunsAtk[wuQiSelected][lv], 529, 286);
				lv = Guns.haveGuns[wuQiSelected] + 1;
				if (lv > Guns.gunsFireSpeed[wuQiSelected].length - 1) {
					lv = Guns.gunsFireSpeed[wuQiSelected].length - 1;
				}
				drawBar(c, p, img[IMG_SHENGJI_BAR], 15, 15 - (int) Guns.gunsFireSpeed[wuQiSelected][lv], 623, 286);
				lv = Guns.haveGuns[wuQiSelected] + 1;
				if (lv > Guns.clipNum[wuQiSelected].length - 1) {
					lv = Guns.clipNum[wuQiSelected].length - 1;
				}
				drawBar(c, p, img[IMG_SHENGJI_BAR], 50,
						Guns.clipNum[wuQiSelected][lv] + Guns.clipNum[wuQiSelected][lv] * chDanRong / 100, 529, 322);
				lv = Guns.haveGuns[wuQiSelected] + 1;
				if (lv > Guns.gunsFireSpeed[wuQiSelected].length - 1) {
					lv = Guns.gunsFireSpeed[wuQiSelected].length - 1;
				}
				drawBar(c, p, img[IMG_SHENGJI_BAR], 5, 5 - (int) Guns.gunsFireSpeed[wuQiSelected][lv], 623, 322);
				lv = Guns.haveGuns[wuQiSelected] + 1;
				// The next-level price is printed only while that column exists.
				if (lv < Guns.gunsFireSpeed[wuQiSelected].length) {
					Share.drawNum(c, img[IMG_WUQI_GOLDENNUM], "" + Guns.buyOrLevelupMoney[wuQiSelected][lv], 323, 388,
							17, p);
				}

				bShengJiShengJi.onDraw(c, p);
			} else if (wuQiSubState == WUQI_ZHUANGBEI) {

				// Shows the chosen gun large and each filled slot's gun small at its slot
				// position; -1 marks an empty slot.
				Share.drawBitmap(c, img[IMG_WUQI_ZB_KUANG], 218, 90, 9, p);
				Share.drawBitmap(c, img[wuQiZhuangBeiKuangBigImgIndex[wuQiSelected]], 473, 221, 18, p);
				if (Guns.currentGuns[0] != -1) {
					Share.drawBitmap(c, img[wuQiZhuangBeiKuangSmallImgIndex[Guns.currentGuns[0]]], tiHuan0X, tiHuan0Y,
							18, p);
				}
				if (Guns.currentGuns[1] != -1) {
					Share.drawBitmap(c, img[wuQiZhuangBeiKuangSmallImgIndex[Guns.currentGuns[1]]], tiHuan1X, tiHuan1Y,
							18, p);
				}

				gunSelect.onDraw(c, p);
				gunSelect1.onDraw(c, p);
			}

		} else if (state == ZHUANGBEI) {
			// Item panel: prints the stored level plus one as the displayed level, the
			// zhuangBeiBuyMoney entry at that column, and the money balance.
			kuangx = 214;
			kuangy = 82;
			Share.drawBitmap(c, img[IMG_ZHUANGBEI_ZHUANGBEIXIANSHIKUANG], kuangx, kuangy, 9, p);
			Share.drawBitmap(c, img[zhuangBeiImgIndex[zhuangBeiSelected]], 432, 257, 18, p);
			Share.drawNum(c, img[IMG_WUQI_WHITENUM], "" + (haveZhuangBei[zhuangBeiSelected][0] + 1), 663, 151, 18, p);
			Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + zhuangBeiBuyMoney[zhuangBeiSelected][haveZhuangBei[zhuangBeiSelected][0] + 1], 636,
					355, 18, p);
			Share.drawNum(c, img[IMG_WUQI_GOLDENNUM], "" + money, 653, 405, 18, p);

			// Same left-list drawing as in the WUQI tab, since both tabs share one scrolling list.
			c.save();
			c.clipRect(0, 77, 217, 90 + 296 + 76);
			for (i = 0; i < bWuQiButtons.length; i++) {
				bWuQiButtons[i].onDraw(c, p);
				int ind = Integer.parseInt(
						bWuQiButtons[i].script.substring("bWuQiButtons".length(), bWuQiButtons[i].script.length()));
				if (ind != -1) {
					if (!gunsUnlocked[ind]) {
						if (bWuQiButtons[i].getShowIndex() == 0) {
							Share.drawBitmap(c, img[IMG_WUQI_SUO1],
									bWuQiButtons[i].x + bWuQiButtons[i].offsetX + 59,
									bWuQiButtons[i].y + bWuQiButtons[i].offsetY - 30, 18, p);
						} else {
							Share.drawBitmap(c, img[IMG_WUQI_SUO0],
									bWuQiButtons[i].x + bWuQiButtons[i].offsetX + 78,
									bWuQiButtons[i].y + bWuQiButtons[i].offsetY - 35, 18, p);
						}
					} else if (Guns.currentGuns[0] == ind || Guns.currentGuns[1] == ind) {
						if (bWuQiButtons[i].getShowIndex() == 0) {
							Share.drawBitmap(c, img[IMG_E1],
									bWuQiButtons[i].x + bWuQiButtons[i].offsetX + 59,
									bWuQiButtons[i].y + bWuQiButtons[i].offsetY - 30, 18, p);
						} else {
							Share.drawBitmap(c, img[IMG_E0],
									bWuQiButtons[i].x + bWuQiButtons[i].offsetX + 78,
									bWuQiButtons[i].y + bWuQiButtons[i].offsetY - 35, 18, p);
						}
					} 
				}
			}
			for (i = 0; i < bZhuangBeiButtons.length; i++) {
				bZhuangBeiButtons[i].onDraw(c, p);

				int bi = Integer.parseInt(bZhuangBeiButtons[i].script.substring("bZhuangBeiButtons".length(),
						bZhuangBeiButtons[i].script.length()));
				if (bi != -1) {
					if (bZhuangBeiButtons[i].getShowIndex() == 0) {
						Share.drawNum(c, img[IMG_ZHUANGBEI_XIAONUM], "" + haveZhuangBei[bi][1],
								57 + (bZhuangBeiButtons[i].x + bZhuangBeiButtons[i].offsetX),
								bZhuangBeiButtons[i].y + bZhuangBeiButtons[i].offsetY - 22, 18, p);
					} else {
						Share.drawNum(c, img[IMG_ZHUANGBEI_XIAONUM], "" + haveZhuangBei[bi][1],
								59 + (bZhuangBeiButtons[i].x + bZhuangBeiButtons[i].offsetX),
								bZhuangBeiButtons[i].y + bZhuangBeiButtons[i].offsetY - 29, 18, p);

					}
				}
			}
			c.restore();

			drawJianTou(c, p, 207, Share.HEIGHT / 2 + 50, Share.HEIGHT / 2 - 100);

			if (zhuangBeiSelected == 0) {
				// Row 0 shows the refill button until the count reaches zhuangBeiNumMax, then the
				// full marker.
				if (haveZhuangBei[zhuangBeiSelected][1] < zhuangBeiNumMax) {
					bBuChong.onDraw(c, p);
				} else {
					bYiBuMan.onDraw(c, p);
				}

				// Level-up is offered while level < zhuangBeiLvMax - 1, that is up to level 8.
				// Rows 1, 2, 4 and 5 follow the same rule.
				if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
					bShengJi.onDraw(c, p);
				} else {
					bYiManJi.onDraw(c, p);
				}

				// Row 0's effect is a fraction printed as a whole percentage; for example, 0.35f
				// at level 5 prints 35.
				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + (int) (zhuangBeiProperty[0][haveZhuangBei[0][0]] * 100),
						347, 338, 10, 17, p);

				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + haveZhuangBei[0][1], 357, 367, 10, 17, p);
			} else if (zhuangBeiSelected == 1) {

				if (haveZhuangBei[zhuangBeiSelected][1] < zhuangBeiNumMax) {
					bGouMai.onDraw(c, p);
				}

				if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
					bShengJi.onDraw(c, p);
				} else {
					bYiManJi.onDraw(c, p);
				}

				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + (int) zhuangBeiProperty[1][haveZhuangBei[1][0]], 356, 326,
						10, 17, p);

				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + haveZhuangBei[1][1], 523, 326, 10, 17, p);
				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "200", 407, 361, 10, 17, p);
			} else if (zhuangBeiSelected == 2) {
				if (haveZhuangBei[zhuangBeiSelected][1] < zhuangBeiNumMax) {
					bGouMai.onDraw(c, p);
				}

				if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
					bShengJi.onDraw(c, p);
				} else {
					bYiManJi.onDraw(c, p);
				}

				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + (int) zhuangBeiProperty[2][haveZhuangBei[2][0]], 356, 326,
						10, 17, p);

				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + haveZhuangBei[2][1], 523, 326, 10, 17, p);
			} else if (zhuangBeiSelected == 3) {
				// Row 3 has no level-up. Its use button is drawn until usedXingFenJi is set.
				if (haveZhuangBei[zhuangBeiSelected][1] < zhuangBeiNumMax) {
					bGouMai.onDraw(c, p);
				}
				if (!usedXingFenJi) {
					bShiYong.onDraw(c, p);
				}
				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + haveZhuangBei[3][1], 358, 365, 10, 17, p);
			} else if (zhuangBeiSelected == 4) {
				if (haveZhuangBei[zhuangBeiSelected][1] < zhuangBeiNumMax) {
					bGouMai.onDraw(c, p);
				}

				if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
					bShengJi.onDraw(c, p);
				} else {
					bYiManJi.onDraw(c, p);
				}

				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + (int) zhuangBeiProperty[4][haveZhuangBei[4][0]], 352, 319,
						10, 17, p);

				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + haveZhuangBei[4][1], 361, 363, 10, 17, p);
			} else if (zhuangBeiSelected == 5) {

				if (haveZhuangBei[zhuangBeiSelected][1] < zhuangBeiNumMax) {
					bGouMai.onDraw(c, p);
				}

				if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
					bShengJi.onDraw(c, p);
				} else {
					bYiManJi.onDraw(c, p);
				}
			}

			// The dialog covers the panel and prints column level + 1 of zhuangBeiLvUpMoney, the
			// same amount bLvUpShi checks and charges.
			if (tripLvUp) {

				Share.drawMask(c,p, 0x9a000000);
				Share.drawBitmap(c, img[IMG_ZHUANGBEI_SHENGJI_DUIHUAKUANG], 218, 90, 9, p);
				Share.drawBitmap(c, img[zhuangBeiShengJiImgIndex[zhuangBeiSelected]], 470, 169, 18, p);
				Share.drawNum(c, img[IMG_ZHUANGTAI_XINGNUM], "" + zhuangBeiLvUpMoney[zhuangBeiSelected][haveZhuangBei[zhuangBeiSelected][0]+1],
						347, 153, 17, p);
				bLvUpShi.onDraw(c, p);
				bLvUpFou.onDraw(c, p);
			}

		} else if (state == ZHUANGTAI) {
			// ZHUANGTAI card: the junXian image, money and xingJi on the left, then one frame for
			// each slot's gun.
			kuangx = 22;
			kuangy = 77;
			Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUESEXINXI], kuangx, kuangy, 9, p);
			Share.drawBitmap(c, img[junXianImgIndex[junXian * 2]], 40, 184, 9, p);
			Share.drawNum(c, img[IMG_ZHUANGTAI_XINGNUM], "" + money, 72, 363, 9, p);
			Share.drawNum(c, img[IMG_ZHUANGTAI_XINGNUM], "" + xingJi, 72, 395, 9, p);

			wuqikuang1x = 187;
			wuqikuang1y = 104;
			Share.drawBitmap(c, img[IMG_ZHUANGTAI_WUQIXIANSHIKUANG], wuqikuang1x, wuqikuang1y, 9,
					p);
			// Each gun image is centred on its frame by adding half the frame width to the frame's
			// left edge.
			Share.drawBitmap(c, img[zhuangTaiWuQiImgIndex[Guns.currentGuns[0]]],
					img[IMG_ZHUANGTAI_WUQIXIANSHIKUANG].getWidth() / 2 + wuqikuang1x, wuqikuang1y,
					10, p);
			wuqikuang2x = 472;
			wuqikuang2y = 104;
			Share.drawBitmap(c, img[IMG_ZHUANGTAI_WUQIXIANSHIKUANG], wuqikuang2x, wuqikuang2y, 9,
					p);
			Share.drawBitmap(c, img[zhuangTaiWuQiImgIndex[Guns.currentGuns[1]]],
					img[IMG_ZHUANGTAI_WUQIXIANSHIKUANG].getWidth() / 2 + wuqikuang2x, wuqikuang2y,
					10, p);
			zhuangtaikuangx = 195;
			zhuangtaikuangy = 256;
			Share.drawBitmap(c, img[IMG_ZHUANGTAI_SHUXINGKUANG], zhuangtaikuangx, zhuangtaikuangy, 9,
					p);
			Share.drawBitmap(c, img[junXianImgIndex[junXian * 2 + 1]], 277, 274, 9, p);
			Share.drawNum(c, img[IMG_ZHUANGTAI_HUANGNUM], "" + wanChengDu, 320, 325, 11, 9, p);
			Share.drawNum(c, img[IMG_ZHUANGTAI_HUANGNUM], "" + jiPoZaiJu, 376, 370, 11, 9, p);

			// Text settings are applied to the shared Paint and cleared with p.reset() before the
			// number strips that follow.
			p.setTextAlign(Paint.Align.LEFT);
			p.setTextSize(15);
			p.setColor(0xffffff00);

			if (chengHao >= 0) {
				c.drawText(sChengHao[chengHao][0], 555, 283 + 7.5f, p);
			}
			c.drawText("麦新", kuangx + img[IMG_ZHUANGTAI_JUESEXINXI].getWidth() / 2 - 16, 170, p);

			p.reset();

			Share.drawNum(c, img[IMG_ZHUANGTAI_HUANGNUM], "" + jiBiDiRen, 631, 325, 11, 9, p);
			// Reserve ammunition of each slot's gun, printed against the 999 cap that the refill
			// buttons fill to.
			Share.drawNum(c, img[IMG_ZHUANGBEI_DANJIASHUZI],
					"" + Guns.gunsTotalBullets[Guns.currentGuns[0]] + "/" + 999, 446, 209,
					11, 36, p);

			Share.drawNum(c, img[IMG_ZHUANGBEI_DANJIASHUZI],
					"" + Guns.gunsTotalBullets[Guns.currentGuns[1]] + "/" + 999, 731, 209,
					11, 36, p);

			if (zhuangTaiSubState == ZHUANGTAI_MAIN) {
				bBuChongZhu.onDraw(c, p);
				bBuChongFu.onDraw(c, p);
				bXiangXi.onDraw(c, p);
				bBianGeng.onDraw(c, p);
			} else if (zhuangTaiSubState == ZHUANGTAI_XIANGXI) {

				junXianKuangX = 212;
				junXianKuangY = 0;
				Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUNXIAN_KUANG], junXianKuangX, junXianKuangY,
						9, p);

				xiangXiKuangX = junXianKuangX + 41;
				xiangXiKuangY = junXianKuangY + 133 + 17;
				c.save();
				c.clipRect(xiangXiKuangX, xiangXiKuangY, xiangXiKuangX + 409, xiangXiKuangY + 286);
				float tOffset = 0;
				// Rows below junXian are skipped. Row junXian is drawn expanded (140 tall), and
				// tOffset then pushes later rows down by 70. With junXian 3 and the default offset
				// of -210, row 3 lands at y = 150, the top of the clip, and row 4 at 150 - 210 +
				// 70 + 280 = 290.
				for (i = 0; i < junXianImgIndex.length / 2; i++) {
					if (i >= junXian) {
						junXianXiangXiSelect = (short) junXian;
						if (i == junXianXiangXiSelect) {
							String weili = "威力+" + junXianProperty[i][0] + "%";
							String shesu = "射速+" + junXianProperty[i][1] + "%";
							String jilv = "" + junXianProperty[i][2] + "%几率射击不消耗子弹";
							Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUNXIAN_DATIKUANG], xiangXiKuangX,
									xiangXiKuangY + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, 9,
									p);
							Share.drawBitmap(c, img[junXianImgIndex[i * 2]], xiangXiKuangX + 50,
									xiangXiKuangY + 1 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, 10,
									p);
							Share.drawBitmap(c, img[junXianImgIndex[i * 2 + 1]], xiangXiKuangX + 50,
									xiangXiKuangY + 37 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, 10,
									p);

							p.setTextSize(20);
							p.setColor(0xffffffff);
							p.setTextAlign(Paint.Align.LEFT);
							c.save();
							c.drawText(weili, xiangXiKuangX + 152,
									xiangXiKuangY + 44 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, p);

							c.drawText(shesu, xiangXiKuangX + 152,
									xiangXiKuangY + 82 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, p);

							c.drawText(jilv, xiangXiKuangX + 152,
									xiangXiKuangY + 118 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, p);
							p.reset();
							c.restore();

							tOffset = 70;
						} else {
							Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUNXIAN_XIAOTIKUANG], xiangXiKuangX,
									xiangXiKuangY + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, 9,
									p);

							c.save();
							Share.drawBitmap(c, img[junXianImgIndex[i * 2]], xiangXiKuangX + 50,
									xiangXiKuangY + 1 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, 10,
									p);
							Share.drawBitmap(c, img[junXianImgIndex[i * 2 + 1]], xiangXiKuangX + 50,
									xiangXiKuangY + 37 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, 10,
									p);

							c.restore();
							p.setTextSize(20);
							p.setColor(0xffffffff);
							p.setTextAlign(Paint.Align.LEFT);
							// Collapsed rows show only the junXianXingJi value that row needs.
							c.drawText("拥有" + junXianXingJi[i] + "颗星后开启", xiangXiKuangX + 152,
									xiangXiKuangY + 44 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, p);
							p.reset();
						}
					}
				}
				c.restore();
				float kuangHeight = 282;
				int len = junXianImgIndex.length / 2;
				float barSX = 667;
				float barSY = 153;
				// Places the scrollbar thumb by scaling the offset from the list height (15 rows ×
				// 70 = 1050) to the track height of 282, clamped so the thumb stays in the track.
				// Example: an offset of -525 gives thumbOffset = -141, so the thumb is drawn at y = 153 +
				// 141 = 294.
				float thumbOffset = (junXianXiangXiOffset + touchLengthY) * kuangHeight / (len * 70);
				if (thumbOffset > 0) {
					thumbOffset = 0;
				} else if (thumbOffset < -kuangHeight + img[IMG_ZHUANGTAI_JUNXIAN_XIAHUATIAO].getHeight()) {
					thumbOffset = -kuangHeight + img[IMG_ZHUANGTAI_JUNXIAN_XIAHUATIAO].getHeight();
				}

				Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUNXIAN_XIAHUATIAO], barSX, barSY - thumbOffset,
						9, p);
			} else if (zhuangTaiSubState == ZHUANGTAI_BIANGENG) {

				junXianKuangX = 212;
				junXianKuangY = 0;
				Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUNXIAN_KUANG], junXianKuangX, junXianKuangY,
						9, p);

				xiangXiKuangX = junXianKuangX + 41;
				xiangXiKuangY = junXianKuangY + 133 + 17;
				c.save();
				c.clipRect(xiangXiKuangX, xiangXiKuangY, xiangXiKuangX + 409, xiangXiKuangY + 286);
				float tOffset = 0;
				// Each unlocked title (chengHaoPro[i][4] == 1) gets a tall box with its bonus text
				// and either the equipped marker or its own equip button, and adds 70 to tOffset
				// so later rows move down. A locked title gets a short box with its condition.
				for (i = 0; i < sChengHao.length; i++) {
					if (chengHaoPro[i][4] == 1) {

						Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUNXIAN_DATIKUANG], xiangXiKuangX,
								xiangXiKuangY + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, 9,
								p);

						p.setTextSize(25);
						p.setColor(0xffcccccc);
						p.setTextAlign(Paint.Align.LEFT);
						c.drawText(sChengHao[i][0], xiangXiKuangX, xiangXiKuangY + 25 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, p);

						p.setTextSize(15);
						p.setColor(0xffffffff);

						p.setTextAlign(Paint.Align.LEFT);
						c.save();
						c.drawText(sChengHao[i][2], xiangXiKuangX + 152,
								xiangXiKuangY + 25 + 44 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, p);
						p.reset();
						c.restore();
						// Buttons are moved to the row's drawn position every frame, so their
						// touch area follows the scroll. The one equipped-marker button is reused
						// for whichever title is current.
						if (i == chengHao) {
							bChengHaoZhuangBei[i].visable = false;
							bChengHaoYiZhuangBei.setPosition(xiangXiKuangX + 342,
									xiangXiKuangY + 63 + 44 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70);
							bChengHaoYiZhuangBei.onDraw(c, p);
						} else {
							bChengHaoZhuangBei[i].visable = true;
							bChengHaoZhuangBei[i].setPosition(xiangXiKuangX + 342,
									xiangXiKuangY + 63 + 44 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70);
							bChengHaoZhuangBei[i].onDraw(c, p);
						}
						tOffset += 70;
					} else {
						// A locked title hides its equip button.
						bChengHaoZhuangBei[i].visable = false;
						Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUNXIAN_XIAOTIKUANG], xiangXiKuangX,
								xiangXiKuangY + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, 9,
								p);

						c.save();
						p.setTextSize(25);
						p.setColor(0xffcccccc);
						p.setTextAlign(Paint.Align.LEFT);
						c.drawText(sChengHao[i][0], xiangXiKuangX, xiangXiKuangY + 25 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, p);

						p.setTextSize(15);
						p.setColor(0xffffffff);
						p.setTextAlign(Paint.Align.LEFT);
						c.drawText(sChengHao[i][1], xiangXiKuangX + 152,
								xiangXiKuangY + 44 + junXianXiangXiOffset + tOffset + touchLengthY + i * 70, p);

						p.reset();
						c.restore();
					}
					
				}
				c.restore();
				float kuangHeight = 282;
				int len = junXianImgIndex.length / 2;
				float barSX = 667;
				float barSY = 153;
				// Same thumb mapping as the junXian list, with len taken from the 15 junXian rows.
				float thumbOffset = (junXianXiangXiOffset + touchLengthY) * kuangHeight / (len * 70);
				if (thumbOffset > 0) {
					thumbOffset = 0;
				} else if (thumbOffset < -kuangHeight + img[IMG_ZHUANGTAI_JUNXIAN_XIAHUATIAO].getHeight()) {
					thumbOffset = -kuangHeight + img[IMG_ZHUANGTAI_JUNXIAN_XIAHUATIAO].getHeight();
				}
				Share.drawBitmap(c, img[IMG_ZHUANGTAI_JUNXIAN_XIAHUATIAO], barSX, barSY - thumbOffset, 9, p);
			}

		} else if (state == ZHIYUAN) {
			// Panel for the chosen entry: its level from haveZhiYuan, then either the fixed-price
			// image for entries 0 to 2 or the money price at the current level.
			kuangx = 214;
			kuangy = 82;
			Share.drawBitmap(c, img[IMG_ZHUANGBEI_ZHUANGBEIXIANSHIKUANG], kuangx, kuangy, 9, p);
			Share.drawBitmap(c, img[zhiYuanImgIndex[zhiYuanSelected]], 432, 380, 34, p);
			Share.drawNum(c, img[IMG_WUQI_WHITENUM], "" + haveZhiYuan[zhiYuanSelected][0], 663, 151, 18, p);
			if (zhiYuanSelected == 0 || zhiYuanSelected == 1 || zhiYuanSelected == 2) {
				Share.drawBitmap(c, img[IMG_ZHIYUAN_5YUAN], 636, 355, 18, p);
			} else {
				Share.drawNum(c, img[IMG_WUQI_BLUENUM], "" + zhiYuanBuyMoney[zhiYuanSelected][haveZhiYuan[zhiYuanSelected][0]], 636,
						355, 18, p);
			}
			Share.drawNum(c, img[IMG_WUQI_GOLDENNUM], "" + money, 653, 405, 18, p);
			if (zhiYuanSelected == 0 || zhiYuanSelected == 1 || zhiYuanSelected == 2) {
				bGouMai.onDraw(c, p);
			} else {
				// Entries from 3 up show buy at level 0, level-up below zhiYuanLvMax, and the max
				// marker at 3.
				if (haveZhiYuan[zhiYuanSelected][0] == 0) {
					bGouMai.onDraw(c, p);
				} else if (haveZhiYuan[zhiYuanSelected][0] < zhiYuanLvMax) {
					bShengJi.onDraw(c, p);
				} else {
					bYiManJi.onDraw(c, p);
				}
			}
			c.save();
			c.clipRect(0, 77, 217, 90 + 296 + 76);
			for (i = 0; i < bZhiYuanButtons.length; i++) {
				bZhiYuanButtons[i].onDraw(c, p);
				// Each ZHIYUAN button prints its count haveZhiYuan[i][1], placed differently for
				// each show index.
				if (bZhiYuanButtons[i].getShowIndex() == 0) {
					Share.drawNum(c, img[IMG_ZHUANGBEI_XIAONUM], "" + haveZhiYuan[i][1],
							bZhiYuanButtons[i].x + bZhiYuanButtons[i].offsetX + 57,
							bZhiYuanButtons[i].y + bZhiYuanButtons[i].offsetY - 22, 18, p);
				} else {
					Share.drawNum(c, img[IMG_ZHUANGBEI_XIAONUM], "" + haveZhiYuan[i][1],
							bZhiYuanButtons[i].x + bZhiYuanButtons[i].offsetX + 59,
							bZhiYuanButtons[i].y + bZhiYuanButtons[i].offsetY - 29, 18, p);

				}
			}
			c.restore();
			drawJianTou(c, p, 207, Share.HEIGHT / 2 + 50, Share.HEIGHT / 2 - 100);
		}

		// The tab bar and back button are drawn on every tab. start is drawn only while noStar is
		// false.
		bWuQi.onDraw(c, p);
		bZhuangTai.onDraw(c, p);
		bZhiYuan.onDraw(c, p);
		bFanHui.onDraw(c, p);
		if (!noStar) {
			start.onDraw(c, p);
		}

		// While slot 1 is empty, the overlay steps through shopTeachingIndex 0 (full mask and
		// hint), 1 (mask with a hole over the equip button, plus IMG_SHOUZHI on it) and 2 (hint
		// and IMG_SHOUZHI). Once slot 1 is filled, everything except the start button is masked.
		// Map.initTeaching() is called on every frame while this runs.
		if (Map.teachingIndex == Map.teachingMax[0] && !noStar) {
			Map.initTeaching();
			if (Guns.currentGuns[1] == -1) {
				if (Map.shopTeachingIndex == 0) {
					c.save();
					// REPLACE drops any clip left from earlier drawing, so the mask covers the
					// whole screen.
					c.clipRect(0f, 0f, Share.WIDTH, Share.HEIGHT, Region.Op.REPLACE);
					Share.drawMask(c,p, 0xbb000000);
					c.restore();

					Share.drawBitmap(c, Map.imgTeaching[13], Share.WIDTH / 2, Share.HEIGHT / 2, 18, p);

				} else if (Map.shopTeachingIndex == 1) {
					c.save();
					c.clipRect(0, 0, Share.WIDTH, Share.HEIGHT);

					// DIFFERENCE cuts the button's rectangle out of the clip, leaving only that
					// button unmasked.
					c.clipRect(bWuQiZhuangBei.left, bWuQiZhuangBei.top, bWuQiZhuangBei.left + bWuQiZhuangBei.w,
							bWuQiZhuangBei.top + bWuQiZhuangBei.h, Region.Op.DIFFERENCE);
					Share.drawMask(c,p,0xbb000000);
					c.restore();

					Share.drawBitmap(c, Map.imgTeaching[14], 555, 100, 18, p);

					Share.drawBitmap(c, img[IMG_SHOUZHI], bWuQiZhuangBei.x, bWuQiZhuangBei.y, 9, p);
				} else if (Map.shopTeachingIndex == 2) {
					Share.drawBitmap(c, Map.imgTeaching[17], Share.WIDTH / 2, 55, 18, p);
					Share.drawBitmap(c, img[IMG_SHOUZHI], 605, 380, 18, p);
				}
			} else {
				c.save();
				c.clipRect(0, 0, Share.WIDTH, Share.HEIGHT);

				c.clipRect(start.left, start.top, start.left + start.w, start.top + start.h, Region.Op.DIFFERENCE);
				Share.drawMask(c,p,0xbb000000);
				c.restore();

				Share.drawBitmap(c, Map.imgTeaching[16], Share.WIDTH / 2, 55, 18, p);
				Share.drawBitmap(c, img[IMG_SHOUZHI], start.x, start.top, 9, p);
			}
		}
	}

	/**
	 * Draws the left current / total share of bitmap b by narrowing the clip; for example, total
	 * 160 and current 40 on a 200-pixel bitmap show 50 pixels. Zero in either argument draws
	 * nothing. A current above total shows the whole bitmap, and a negative current, possible from
	 * the 15 - speed bars, gives an empty clip.
	 */
	public static void drawBar(Canvas c,Paint p, Bitmap b, int total, int current, int x, int y) {
		if (current != 0 && total != 0) {
			c.save();
			float w = b.getWidth();
			float h = b.getHeight();
			c.clipRect(x, y, x + current * w / total, y + h);
			Share.drawBitmap(c, b, x, y, 9, p);
			c.restore();
		}
	}

	/**
	 * Draws the frame's own loading view, then passes the same progress to the activity's game
	 * object.
	 */
	@Override
	public void showLoad(Canvas c,Paint p,int total, int current) {
		super.showLoad(c,p,total, current);
		LiteShowActivity.activity.game.showLoad(c,p,total, current);
	}

	/**
	 * Draws IMG_XIANGXIAJIANTOU below the centre point and a vertically mirrored copy above it,
	 * both pushed outward by jianTouYOffset. It then advances the offset by jianTouSpeed, so each
	 * call is one step of the loop and its speed follows the paint rate.
	 */
	private void drawJianTou(Canvas c, Paint p, float x, float y, float jianJu) {
		Share.drawBitmap(c, img[IMG_XIANGXIAJIANTOU], x + jianTouXOffset, y + jianJu + jianTouYOffset, 18, p);
		c.save();
		Matrix m = new Matrix();
		// The flip is taken about the upper copy's own y, so the mirrored bitmap lands on that
		// spot upside down. setMatrix replaces the canvas matrix, and restore undoes it.
		m.postScale(1, -1, x + jianTouXOffset, y - jianJu - jianTouYOffset);
		c.setMatrix(m);
		Share.drawBitmap(c, img[IMG_XIANGXIAJIANTOU], x + jianTouXOffset, y - jianJu - jianTouYOffset, 18, p);
		c.restore();
		jianTouYOffset += jianTouSpeed;
		if (jianTouYOffset > jianTouMoveMax) {
			jianTouYOffset = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Scales from the real surface size (Share.RW by Share.RH) to the logical Share.WIDTH by
		// Share.HEIGHT used for drawing and button positions.
		float x = e.getX() * Share.WIDTH / Share.RW;
		float y = e.getY() * Share.HEIGHT / Share.RH;
		int action = e.getAction();
		// In the tutorial stage with slot 1 empty, touches outside x 470..695 and y 138..400 are
		// consumed, and the first one moves shopTeachingIndex from 0 to 1. Once slot 1 is filled,
		// only touches inside the start button get through.
		if (Map.teachingIndex == Map.teachingMax[0] && !noStar) {

			if (Guns.currentGuns[1] == -1) {
				if (x < 470 || x > 695 || y < 138 || y > 400) {
					if (Map.shopTeachingIndex == 0) {
						Map.shopTeachingIndex++;
					}
					return true;
				}
			} else if (x < start.left || x > start.left + start.w || y < start.top || y > start.top + start.h) {
				return true;
			}
		}

		// The level-up dialog is modal: no other button receives the event.
		if (tripLvUp) {
			bLvUpShi.onTouchEvent(e);
			bLvUpFou.onTouchEvent(e);
		} else {
			if (!noStar) {
				start.onTouchEvent(e);
			}

			// The tab bar and lists receive touches only once load(0) has built them.
			if (bWuQi != null) {
				bWuQi.onTouchEvent(e);
				bZhuangTai.onTouchEvent(e);
				bZhiYuan.onTouchEvent(e);

				bFanHui.onTouchEvent(e);
				if (state == WUQI) {

					if (wuQiSubState == WUQI_MAIN) {
						for (int i = 0; i < bWuQiButtons.length; i++) {
							bWuQiButtons[i].onTouchEvent(e);
						}
						for (int i = 0; i < bZhuangBeiButtons.length; i++) {
							bZhuangBeiButtons[i].onTouchEvent(e);
						}

						// Action buttons get touches under the same conditions that paint uses to
						// draw them.
						if (Guns.haveGuns[wuQiSelected] > 0) {
							if (Guns.currentGuns[0] == wuQiSelected || Guns.currentGuns[1] == wuQiSelected) {
								bYiZhuangBei.onTouchEvent(e);
							} else {
								bWuQiZhuangBei.onTouchEvent(e);
							}
							if (Guns.haveGuns[wuQiSelected] < Guns.buyOrLevelupMoney[wuQiSelected].length - 1) {
								bShengJi.onTouchEvent(e);
							}
						} else {

							bGouMai.onTouchEvent(e);
						}

					} else if (wuQiSubState == WUQI_LVUP) {

						bShengJiShengJi.onTouchEvent(e);
					} else if (wuQiSubState == WUQI_ZHUANGBEI) {
						// Each slot animation takes the event and is then pinned back to its slot
						// position.
						gunSelect.onTouchEvent(e);
						gunSelect.setPosition(tiHuan0X, tiHuan0Y);
						gunSelect1.onTouchEvent(e);
						gunSelect1.setPosition(tiHuan1X, tiHuan1Y);
					}

					// Scrolling: ACTION_DOWN records the start point and clears the drag.
					if (action == MotionEvent.ACTION_DOWN) {
						touchLengthX = touchLengthY = 0;
						touchX = x;
						touchY = y;

					} else if (action == MotionEvent.ACTION_MOVE) {
						// ACTION_MOVE previews the drag as an offset on every list button, but
						// only while the first gun button would stay above y 166 and the last item
						// button below y 401. Otherwise the previous offset stays in place.
						touchLengthX = x - touchX;
						touchLengthY = y - touchY;
						if (bWuQiButtons[0].y + touchLengthY < 166 && bZhuangBeiButtons[bZhuangBeiButtons.length - 1].y + touchLengthY > 401) {
							for (int i = 0; i < bWuQiButtons.length; i++) {
								bWuQiButtons[i].setOffset(0, touchLengthY);
							}
							for (int i = 0; i < bZhuangBeiButtons.length; i++) {
								bZhuangBeiButtons[i].setOffset(0, touchLengthY);
							}
							return true;
						}

					} else if (action == MotionEvent.ACTION_UP) {

						// ACTION_UP clamps the drag so the first gun button ends no lower than 166
						// and the last item button no higher than 401, then moves every button by
						// it and clears the offsets. From the start layout (first button at 166),
						// a downward drag of 30 becomes 0.
						if (bWuQiButtons[0].y + touchLengthY > 166) {

							touchLengthY = 166 - bWuQiButtons[0].y;

						}
						if (bZhuangBeiButtons[bZhuangBeiButtons.length - 1].y + touchLengthY < 401) {

							touchLengthY = 401 - bZhuangBeiButtons[bZhuangBeiButtons.length - 1].y;

						}

						for (int i = 0; i < bWuQiButtons.length; i++) {
							bWuQiButtons[i].setOffset(0, 0);
							bWuQiButtons[i].setPosition(bWuQiButtons[i].x, bWuQiButtons[i].y + touchLengthY);
						}
						for (int i = 0; i < bZhuangBeiButtons.length; i++) {
							bZhuangBeiButtons[i].setOffset(0, 0);
							bZhuangBeiButtons[i].setPosition(bZhuangBeiButtons[i].x, bZhuangBeiButtons[i].y + touchLengthY);
						}
						touchLengthX = touchLengthY = 0;

						return true;
					}
				} else if (state == ZHUANGBEI) {

					for (int i = 0; i < bWuQiButtons.length; i++) {
						bWuQiButtons[i].onTouchEvent(e);
					}

					for (int i = 0; i < bZhuangBeiButtons.length; i++) {
						bZhuangBeiButtons[i].onTouchEvent(e);
					}

					if (zhuangBeiSelected == 0) {
						bBuChong.onTouchEvent(e);
						if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
							bShengJi.onTouchEvent(e);
						}

					} else if (zhuangBeiSelected == 1) {
						bGouMai.onTouchEvent(e);
						if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
							bShengJi.onTouchEvent(e);
						}

					} else if (zhuangBeiSelected == 2) {
						bGouMai.onTouchEvent(e);
						if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
							bShengJi.onTouchEvent(e);
						}
					} else if (zhuangBeiSelected == 3) {
						bGouMai.onTouchEvent(e);
						bShiYong.onTouchEvent(e);
					} else if (zhuangBeiSelected == 4) {
						bGouMai.onTouchEvent(e);
						if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
							bShengJi.onTouchEvent(e);
						}
					} else if (zhuangBeiSelected == 5) {

						bGouMai.onTouchEvent(e);
						if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
							bShengJi.onTouchEvent(e);
						}
					}

					// Same scrolling as the WUQI tab, except that DOWN and MOVE return at once.
					if (action == MotionEvent.ACTION_DOWN) {

						touchLengthX = touchLengthY = 0;
						touchX = x;
						touchY = y;
						return true;
					} else if (action == MotionEvent.ACTION_MOVE) {

						touchLengthX = x - touchX;
						touchLengthY = y - touchY;

						if (bWuQiButtons[0].y + touchLengthY < 166 && bZhuangBeiButtons[bZhuangBeiButtons.length - 1].y + touchLengthY > 401) {

							for (int i = 0; i < bWuQiButtons.length; i++) {
								bWuQiButtons[i].setOffset(0, touchLengthY);
							}
							for (int i = 0; i < bZhuangBeiButtons.length; i++) {
								bZhuangBeiButtons[i].setOffset(0, touchLengthY);
							}

						}

						return true;
					} else if (action == MotionEvent.ACTION_UP) {

						if (bWuQiButtons[0].y + touchLengthY > 166) {

							touchLengthY = 166 - bWuQiButtons[0].y;

						}
						if (bZhuangBeiButtons[bZhuangBeiButtons.length - 1].y + touchLengthY < 401) {

							touchLengthY = 401 - bZhuangBeiButtons[bZhuangBeiButtons.length - 1].y;

						}

						for (int i = 0; i < bWuQiButtons.length; i++) {
							bWuQiButtons[i].setOffset(0, 0);
							bWuQiButtons[i].setPosition(bWuQiButtons[i].x, bWuQiButtons[i].y + touchLengthY);
						}
						for (int i = 0; i < bZhuangBeiButtons.length; i++) {
							bZhuangBeiButtons[i].setOffset(0, 0);
							bZhuangBeiButtons[i].setPosition(bZhuangBeiButtons[i].x, bZhuangBeiButtons[i].y + touchLengthY);
						}
						touchLengthX = touchLengthY = 0;

						return true;
					}
				} else if (state == ZHUANGTAI) {

					if (zhuangTaiSubState == ZHUANGTAI_MAIN) {
						bBuChongZhu.onTouchEvent(e);
						bBuChongFu.onTouchEvent(e);
						bXiangXi.onTouchEvent(e);
						bBianGeng.onTouchEvent(e);
					} else if (zhuangTaiSubState == ZHUANGTAI_XIANGXI) {
						if (action == MotionEvent.ACTION_DOWN) {
							touchLengthX = touchLengthY = 0;
							touchX = x;
							touchY = y;

						} else if (action == MotionEvent.ACTION_MOVE) {
							// Keeps offset plus drag between 0 and -(15 - 3) * 70 = -840 by
							// rewriting the stored offset. The check after it also holds the
							// offset at or below -junXian * 70, for example -210 at junXian 3, so
							// the list never scrolls past the first row it draws.
							touchLengthX = x - touchX;
							touchLengthY = y - touchY;
							if (junXianXiangXiOffset + touchLengthY > 0) {
								junXianXiangXiOffset = 0;
							} else if (junXianXiangXiOffset + touchLengthY < -(junXianImgIndex.length / 2 - 3) * 70) {
								junXianXiangXiOffset = (short) (-(junXianImgIndex.length / 2 - 3) * 70);
							}
							if (junXianXiangXiOffset + touchLengthY > -junXian * 70) {
								junXianXiangXiOffset = (short) (-junXian * 70);
							}
						} else if (action == MotionEvent.ACTION_UP) {
							// A drag under 8 pixels counts as a tap: rows are hit-tested 63 pixels
							// tall at their drawn positions, and the row hit becomes
							// junXianXiangXiSelect.
							if (Math.abs(touchLengthY) < 8) {

								float tOffset = 0;
								for (short i = 0; i < junXianImgIndex.length / 2; i++) {
									if (i == junXianXiangXiSelect) {
										tOffset = 70;
									}
									if (x >= xiangXiKuangX
											&& y >= xiangXiKuangY + junXianXiangXiOffset + tOffset + touchLengthY + i * 70
											&& x <= xiangXiKuangX + 399
											&& y <= xiangXiKuangY + junXianXiangXiOffset + tOffset + touchLengthY + i * 70 + 63) {
										junXianXiangXiSelect = i;
									}
								}
							}
							// Commits the drag into the stored short offset, then clamps it to the
							// same bounds used during the move.
							junXianXiangXiOffset = (short) (junXianXiangXiOffset + touchLengthY);
							if (junXianXiangXiOffset + touchLengthY > 0) {
								junXianXiangXiOffset = 0;
								touchLengthY = 0;
							} else if (junXianXiangXiOffset + touchLengthY < -(junXianImgIndex.length / 2 - 3) * 70) {
								junXianXiangXiOffset = (short) (-(junXianImgIndex.length / 2 - 3) * 70);
								touchLengthY = 0;
							}
							if (junXianXiangXiOffset + touchLengthY > -junXian * 70) {
								junXianXiangXiOffset = (short) (-junXian * 70);

							}

							touchLengthX = touchLengthY = 0;
						}
					} else if (zhuangTaiSubState == ZHUANGTAI_BIANGENG) {
						if (action == MotionEvent.ACTION_DOWN) {
							touchLengthX = touchLengthY = 0;
							touchX = x;
							touchY = y;

						} else if (action == MotionEvent.ACTION_MOVE) {
							touchLengthX = x - touchX;
							touchLengthY = y - touchY;
							// The title list's lower bound is -(20 - 3) * 70 * 2 = -2380, counting
							// 140 pixels per title.
							if (junXianXiangXiOffset + touchLengthY > 0) {
								junXianXiangXiOffset = 0;
							} else if (junXianXiangXiOffset + touchLengthY < -(sChengHao.length - 3) * 70 * 2) {
								junXianXiangXiOffset = (short) (-(sChengHao.length - 3) * 70 *2);
							}
						} else if (action == MotionEvent.ACTION_UP) {

							if (Math.abs(touchLengthY) < 8) {
								float tOffset = 0;
								for (short i = 0; i < sChengHao.length; i++) {
									
									if (i == junXianXiangXiSelect) {
										tOffset = 70;
									}
									if (x >= xiangXiKuangX
											&& y >= xiangXiKuangY + junXianXiangXiOffset + tOffset + touchLengthY + i * 70
											&& x <= xiangXiKuangX + 399
											&& y <= xiangXiKuangY + junXianXiangXiOffset + tOffset + touchLengthY + i * 70 + 63) {
										junXianXiangXiSelect = i;
									}
								}
							}
							junXianXiangXiOffset = (short) (junXianXiangXiOffset + touchLengthY);
							if (junXianXiangXiOffset + touchLengthY > 0) {
								junXianXiangXiOffset = 0;
								touchLengthY = 0;
							} else if (junXianXiangXiOffset + touchLengthY < -(sChengHao.length - 3) * 70 *2) {
								junXianXiangXiOffset = (short) (-(sChengHao.length - 3) * 70 *2);
								touchLengthY = 0;
							}

							touchLengthX = touchLengthY = 0;
						}
						// Title buttons receive every event here; their positions come from the
						// last paint.
						bChengHaoYiZhuangBei.onTouchEvent(e);
						for (int i = 0; i < bChengHaoZhuangBei.length; i++) {
							bChengHaoZhuangBei[i].onTouchEvent(e);
						}
					}

				} else if (state == ZHIYUAN) {
					// The ZHIYUAN list forwards events to its buttons, then to the action button
					// that paint shows for the chosen entry.
					for (int i = 0; i < bZhiYuanButtons.length; i++) {
						bZhiYuanButtons[i].onTouchEvent(e);
					}
					if (zhiYuanSelected == 0 || zhiYuanSelected == 1 || zhiYuanSelected == 2) {
						bGouMai.onTouchEvent(e);
					} else {
						if (haveZhiYuan[zhiYuanSelected][0] == 0) {
							bGouMai.onTouchEvent(e);
						} else if (haveZhiYuan[zhiYuanSelected][0] < zhiYuanLvMax) {
							bShengJi.onTouchEvent(e);
						} else {
							bYiManJi.onTouchEvent(e);
						}
					}

					if (action == MotionEvent.ACTION_DOWN) {
						touchLengthX = touchLengthY = 0;
						touchX = x;
						touchY = y;

						return true;
					} else if (action == MotionEvent.ACTION_MOVE) {

						touchLengthX = x - touchX;
						touchLengthY = y - touchY;
						// Same preview rule for the single ZHIYUAN list, bounded by its own first
						// and last buttons.
						if (bZhiYuanButtons[0].y + touchLengthY < 166 && bZhiYuanButtons[bZhiYuanButtons.length - 1].y + touchLengthY > 401) {										
							for (int i = 0; i < bZhiYuanButtons.length; i++) {
								bZhiYuanButtons[i].setOffset(0, touchLengthY);
							}
						}
						return true;
					} else if (action == MotionEvent.ACTION_UP) {

						// On release, only one clamp applies, and the top bound is checked first.
						if (bZhiYuanButtons[0].y + touchLengthY > 166) {

							touchLengthY = 166 - bZhiYuanButtons[0].y;

						} else if (bZhiYuanButtons[bZhiYuanButtons.length - 1].y + touchLengthY < 401) {

							touchLengthY = 401 - bZhiYuanButtons[bZhiYuanButtons.length - 1].y;

						}
						for (int i = 0; i < bZhiYuanButtons.length; i++) {
							bZhiYuanButtons[i].setOffset(0, 0);
							bZhiYuanButtons[i].setPosition(bZhiYuanButtons[i].x, bZhiYuanButtons[i].y + touchLengthY);
						}
						touchLengthX = touchLengthY = 0;
						return true;
					}
				}
			}
		}
		// Events not returned above still report true, so this screen consumes every touch.
		return true;
	}

	/**
	 * Key events are not handled; returning false leaves them to the caller.
	 */
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public void clicked(String name) {
		// 按下时
	}

	@Override
	public void moved(String name) {

	}

	/** Title 8 unlocks once, when every gun is at level 3 or more, on a purchase or a level-up. */
	private void unlockAllGunsAtLevel3() {
		for (int i = 0; i < Guns.haveGuns.length; i++) {
			if (Guns.haveGuns[i] < 3) {
				return;
			}
		}
		// chengHaoPro[8][4] is both the unlocked flag and the guard that keeps Trip.addTrip(5)
		// from repeating.
		if (chengHaoPro[8][4] == 0) {
			chengHaoPro[8][4] = 1;
			Trip.addTrip(5);
		}
	}

	/**
	 * Dispatches on the releasing button's script name. Shared names come first (start, tabs,
	 * back), then the names of the active tab. A click sound is played at the end unless the
	 * level-up dialog branch returned early.
	 */
	@Override
	public void released(String name) {
		if (name.equals("start")) {
			// With LevelSelect.lvSelect above 3 and Game.buyNum[0] at 0, start only sets
			// Game.billIndex and Game.billDes to 0 and stays on this screen. Otherwise it clears
			// noStar and inZhiYuan and switches the game to frame 2.
			if (LevelSelect.lvSelect > 3 && Game.buyNum[0] == 0) {
				Game.billIndex = 0;
				Game.billDes = 0;
			} else {
				noStar = false;
				inZhiYuan = false;
				((LiteShowActivity) activity).game.setFrame(2, true);
				((LiteShowActivity) activity).game.setState(1, 10, true, true);
			}
		} else if (name.equals("wuqi")) {
			// A tab switches only when its button reports a non-zero show index. The other two tab
			// buttons are set back to 0, so one tab looks active.
			if (bWuQi.getShowIndex() != 0) {
				bZhuangTai.setShowIndex(0);
				bZhiYuan.setShowIndex(0);
				state = WUQI;
			}
		} else if (name.equals("bZhuangTai")) {
			if (bZhuangTai.getShowIndex() != 0) {
				bWuQi.setShowIndex(0);
				bZhiYuan.setShowIndex(0);
				state = ZHUANGTAI;
			}
		} else if (name.equals("bZhiYuan")) {
			if (bZhiYuan.getShowIndex() != 0) {
				bWuQi.setShowIndex(0);
				bZhuangTai.setShowIndex(0);
				state = ZHIYUAN;
			}
		} else if (name.equals("bFanHui")) {
			// Back unwinds one level at a time. The WUQI substate goes first, which also hides
			// both slot animations, then the ZHUANGBEI, ZHUANGTAI and ZHIYUAN substates. Only when
			// all are 0 does it leave for the map or the menu, depending on Map.mapSetting.
			if (wuQiSubState != 0) {
				wuQiSubState = 0;
				gunSelect.visable = false;
				gunSelect1.visable = false;
			} else if (zhuangBeiSubState != 0) {
				zhuangBeiSubState = 0;
			} else if (zhuangTaiSubState != 0) {
				zhuangTaiSubState = 0;
			} else if (zhiYuanSubState != 0) {
				zhiYuanSubState = 0;
			} else {
				noStar = false;
				inZhiYuan = false;
				if (Map.mapSetting) {
					((LiteShowActivity) activity).game.setFrame(Game.FRAME_MAP, true);
					((LiteShowActivity) activity).game.setState(1, 10, true, true);
				} else {
					((LiteShowActivity) activity).game.setFrame(Game.FRAME_MENU, true);
					((LiteShowActivity) activity).game.setState(0, 1, true, true);
				}
			}
		}

		if (state == WUQI) {
			if (name.startsWith("bZhuangBeiButtons")) {
				// state becomes ZHUANGBEI before the -1 check, so the button that selects nothing
				// still switches tabs and keeps the previous zhuangBeiSelected.
				state = ZHUANGBEI;
				int bi = Integer.parseInt(name.substring("bZhuangBeiButtons".length(), name.length()));
				if (bi != -1) {
					zhuangBeiSelected = bi;
					// Radio behaviour: every other item button is put back to show index 0.
					for (int i = 0; i < bZhuangBeiButtons.length; i++) {
						if (Integer.parseInt(bZhuangBeiButtons[i].script.substring("bZhuangBeiButtons".length(),
								bZhuangBeiButtons[i].script.length())) != zhuangBeiSelected) {
							bZhuangBeiButtons[i].setShowIndex(0);
						}
					}
				}
			} else if (name.startsWith("bWuQiButtons")) {
				int bi = Integer
						.parseInt(name.substring("bWuQiButtons".length(), name.length()));
				if (bi != -1) {
					state = WUQI;
					wuQiSelected = bi;

					for (int i = 0; i < bWuQiButtons.length; i++) {
						if (Integer.parseInt(bWuQiButtons[i].script.substring("bWuQiButtons".length(),
								bWuQiButtons[i].script.length())) != wuQiSelected) {
							bWuQiButtons[i].setShowIndex(0);
						}
					}
				}
			} else if (name.equals("bGouMai")) {
				// Buying charges column 0 of the gun's price row, raises haveGuns from 0 to 1, and
				// opens slot selection at once with slot 0 chosen.
				if (gunsUnlocked[wuQiSelected]) {
					if (money >= Guns.buyOrLevelupMoney[wuQiSelected][0]) {
						money -= Guns.buyOrLevelupMoney[wuQiSelected][0];
						Guns.haveGuns[wuQiSelected]++;
						wuQiSubState = WUQI_ZHUANGBEI;
						gunSelect.visable = true;
						gunSelect1.visable = true;
						gunSelect.setPosition(tiHuan0X, tiHuan0Y);
						gunSelect1.setPosition(tiHuan1X, tiHuan1Y);
						tiHuanWuQiPos = 0;
						Toast.makeText(activity, "已购买,请选择装备位置!", Toast.LENGTH_SHORT).show();
						// Counts owned guns (j). Owning every gun unlocks title 7 and having every
						// gun at level 3 or more unlocks title 8, each only once.
						int j = 0;
						for (int i = 0; i < Guns.haveGuns.length; i++) {
							if (Guns.haveGuns[i] > 0) {
								j++;
							}
						}
						if (j >= Guns.haveGuns.length) {
							if (chengHaoPro[7][4] == 0) {
								chengHaoPro[7][4] = 1;
								Trip.addTrip(5);
							}
						}
						unlockAllGunsAtLevel3();
					} else {
						Toast.makeText(activity, "金币不足!", Toast.LENGTH_SHORT).show();
						LiteShowActivity.activity.game.pay(14);
						if (wuQiSelected != 1 && wuQiSelected != 2 && wuQiSelected != 3 && wuQiSelected != 4
								&& wuQiSelected != 5 && wuQiSelected != 7) {
						}
					}
				} else {
					Toast.makeText(activity, "武器未解锁!", Toast.LENGTH_SHORT).show();
				}
			} else if (name.equals("bShengJi")) {
				// A gun at level L pays column L and moves to L + 1, and the last column of
				// buyOrLevelupMoney marks the top level. With 6 prices, for example, level 4 pays
				// column 4 and reaches the top level 5.
				if (Guns.haveGuns[wuQiSelected] < Guns.buyOrLevelupMoney[wuQiSelected].length - 1) {
					if (money >= Guns.buyOrLevelupMoney[wuQiSelected][Guns.haveGuns[wuQiSelected]]) {
						money -= Guns.buyOrLevelupMoney[wuQiSelected][Guns.haveGuns[wuQiSelected]];
						Guns.haveGuns[wuQiSelected]++;
						if (Guns.haveGuns[wuQiSelected] >= Guns.buyOrLevelupMoney[wuQiSelected].length - 1) {
							wuQiSubState = 0;
						}

						Toast.makeText(activity, "升级成功", Toast.LENGTH_SHORT).show();
						unlockAllGunsAtLevel3();
						// Every outcome of this branch, including failures, leaves wuQiSubState at
						// 0.
						wuQiSubState = 0;
					} else {
						Toast.makeText(activity, "金币不足!", Toast.LENGTH_SHORT).show();
						LiteShowActivity.activity.game.pay(14);
						wuQiSubState = 0;
						if (wuQiSelected != 1 && wuQiSelected != 2 && wuQiSelected != 3 && wuQiSelected != 7) {
						}
					}

				} else {
					Toast.makeText(activity, "武器已满级!", Toast.LENGTH_SHORT).show();
					wuQiSubState = 0;
				}
			} else if (name.equals("bWuQiZhuangBei")) {
				// Opens slot selection for an owned gun, and moves the tutorial from step 1 to
				// step 2.
				wuQiSubState = WUQI_ZHUANGBEI;
				gunSelect.visable = true;
				gunSelect.setPosition(tiHuan0X, tiHuan0Y);
				gunSelect1.visable = true;
				gunSelect1.setPosition(tiHuan1X, tiHuan1Y);
				tiHuanWuQiPos = 0;
				if (Map.shopTeachingIndex == 1) {
					Map.shopTeachingIndex++;
				}
			} else if (name.equals("bShengJiShengJi")) {
				// Same level-up rule as bShengJi, for the button in the WUQI_LVUP panel.
				if (Guns.haveGuns[wuQiSelected] < Guns.buyOrLevelupMoney[wuQiSelected].length - 1) {
					if (money >= Guns.buyOrLevelupMoney[wuQiSelected][Guns.haveGuns[wuQiSelected]]) {
						money -= Guns.buyOrLevelupMoney[wuQiSelected][Guns.haveGuns[wuQiSelected]];
						Guns.haveGuns[wuQiSelected]++;
						if (Guns.haveGuns[wuQiSelected] >= Guns.buyOrLevelupMoney[wuQiSelected].length - 1) {
							wuQiSubState = 0;
						}

						Toast.makeText(activity, "升级成功", Toast.LENGTH_SHORT).show();
						unlockAllGunsAtLevel3();
						wuQiSubState = 0;
					} else {
						Toast.makeText(activity, "金币不足!", Toast.LENGTH_SHORT).show();
						LiteShowActivity.activity.game.pay(14);
						wuQiSubState = 0;
						if (wuQiSelected != 1 && wuQiSelected != 2 && wuQiSelected != 3 && wuQiSelected != 7) {
						}
					}
				} else {
					Toast.makeText(activity, "武器已满级!", Toast.LENGTH_SHORT).show();
					wuQiSubState = 0;
				}
			}

			// A gun goes into slot 0 or slot 1 only when it is not already in the other slot or in
			// Guns.currentGuns[2]. Either way, a toast reports the result and the substate returns
			// to WUQI_MAIN.
			if (name.equals("gunSelect")) {

				if (Guns.currentGuns[1] != wuQiSelected && Guns.currentGuns[2] != wuQiSelected) {
					Guns.currentGuns[0] = wuQiSelected;
					wuQiSubState = 0;
					Toast.makeText(activity, "装备成功", Toast.LENGTH_SHORT).show();
				} else {
					wuQiSubState = 0;
					Toast.makeText(activity, "失败 已装备该武器", Toast.LENGTH_SHORT).show();
				}
			} else if (name.equals("gunSelect1")) {
				if (Guns.currentGuns[0] != wuQiSelected && Guns.currentGuns[2] != wuQiSelected) {
					Guns.currentGuns[1] = wuQiSelected;
					wuQiSubState = 0;
					Toast.makeText(activity, "装备成功", Toast.LENGTH_SHORT).show();
				} else {
					wuQiSubState = 0;
					Toast.makeText(activity, "失败 已装备该武器", Toast.LENGTH_SHORT).show();
				}

			}

		} else if (state == ZHUANGBEI) {
			// Shi closes the dialog, then raises the level if money covers column level + 1. The
			// cost is subtracted after the increment, so the same column is read again. Row 0 at
			// level 0, for example: check 500, level becomes 1, pay zhuangBeiLvUpMoney[0][1] =
			// 500.
			if (tripLvUp) {
				if (name.equals("bLvUpShi")) {
					tripLvUp = false;
					if (haveZhuangBei[zhuangBeiSelected][0] < zhuangBeiLvMax - 1) {
						if(money>=zhuangBeiLvUpMoney[zhuangBeiSelected][haveZhuangBei[zhuangBeiSelected][0]+1]){
						haveZhuangBei[zhuangBeiSelected][0]++;
						money-=zhuangBeiLvUpMoney[zhuangBeiSelected][haveZhuangBei[zhuangBeiSelected][0]];
						}else {
							Toast.makeText(activity, "金币不足!", Toast.LENGTH_SHORT).show();
							LiteShowActivity.activity.game.pay(14);
						}
					} else {
						Toast.makeText(activity, "已经满级!", Toast.LENGTH_SHORT).show();
					}
				} else if (name.equals("bLvUpFou")) {
					tripLvUp = false;
				}
				// the level-up dialog plays no click sound
				return;
			} else {

				// Same list selection handling as in the WUQI tab, since both tabs share the list.
				if (name.startsWith("bZhuangBeiButtons")) {
					state = ZHUANGBEI;
					int bi = Integer.parseInt(name.substring("bZhuangBeiButtons".length(), name.length()));
					if (bi != -1) {
						zhuangBeiSelected = bi;
						for (int i = 0; i < bZhuangBeiButtons.length; i++) {
							if (Integer.parseInt(bZhuangBeiButtons[i].script.substring("bZhuangBeiButtons".length(),
									bZhuangBeiButtons[i].script.length())) != zhuangBeiSelected) {
								bZhuangBeiButtons[i].setShowIndex(0);
							}
						}
					}
				} else if (name.startsWith("bWuQiButtons")) {
					int bi = Integer
							.parseInt(name.substring("bWuQiButtons".length(), name.length()));
					if (bi != -1) {
						state = WUQI;
						wuQiSelected = bi;
						for (int i = 0; i < bWuQiButtons.length; i++) {
							if (Integer.parseInt(bWuQiButtons[i].script.substring("bWuQiButtons".length(),
									bWuQiButtons[i].script.length())) != wuQiSelected) {
								bWuQiButtons[i].setShowIndex(0);
							}
						}
					}
				} else if (name.equals("bGouMai")) {
					// Money is checked before the count cap, so at the cap with too little money
					// the money toast shows instead of the cap toast. Row 0 fills its count
					// straight to zhuangBeiNumMax for one price; other rows add one.
					if (money >= zhuangBeiBuyMoney[zhuangBeiSelected][0]) {
						if (haveZhuangBei[zhuangBeiSelected][1] < zhuangBeiNumMax) {
							if (zhuangBeiSelected == 0) {
								haveZhuangBei[zhuangBeiSelected][1] = zhuangBeiNumMax;
							} else {
								haveZhuangBei[zhuangBeiSelected][1]++;
							}
							money -= zhuangBeiBuyMoney[zhuangBeiSelected][0];
						} else {
							Toast.makeText(activity, "已经到达数量上限!", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, "金币不足!", Toast.LENGTH_SHORT).show();
						LiteShowActivity.activity.game.pay(14);
					}

				} else if (name.equals("bShengJi")) {
					// Only opens the confirmation dialog; the level change happens in the tripLvUp
					// branch.
					tripLvUp = true;
				} else if (name.equals("bShiYong")) {
					// Takes one from row 3's count and sets usedXingFenJi, which hides the use
					// button in paint; nothing in this class clears the flag.
					if (haveZhuangBei[XINGFENJI][1] > 0) {
						usedXingFenJi = true;
						haveZhuangBei[XINGFENJI][1]--;
					} else {
						Toast.makeText(activity, "物品数量不足!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if (state == ZHUANGTAI) {

			if (name.equals("bBuChongZhu")) {
				// Refills the slot 0 gun to 999 for (999 - current) times its bullet price; for
				// example, 900 left at price 2 costs 198. With too little money, nothing happens
				// and no toast is shown.
				int tot = (999 - Guns.gunsTotalBullets[Guns.currentGuns[0]]) * Guns.gunsBulletsPrice[Guns.currentGuns[0]];
				if (money >= tot) {
					money -= tot;
					Guns.gunsTotalBullets[Guns.currentGuns[0]] = 999;
				}
			} else if (name.equals("bBuChongFu")) {
				int tot = (999 - Guns.gunsTotalBullets[Guns.currentGuns[1]]) * Guns.gunsBulletsPrice[Guns.currentGuns[1]];
				if (money >= tot) {
					money -= tot;
					Guns.gunsTotalBullets[Guns.currentGuns[1]] = 999;
				}
			} else if (name.equals("bXiangXi")) {
				zhuangTaiSubState = ZHUANGTAI_XIANGXI;
				// Opens the junXian list scrolled so the current junXian row sits at the top.
				junXianXiangXiOffset = (short) (-junXian * 70);
			} else if (name.equals("bBianGeng")) {
				// The title list keeps whatever scroll offset was stored last.
				zhuangTaiSubState = ZHUANGTAI_BIANGENG;
			} else if (name.startsWith("bChengHaoZhuangBei")) {
				// Parses the title row from the script, clears all six bonus fields, then copies
				// chengHaoPro[row][2] into the field for that row's group; row 5, for example,
				// sets chUurtBoss to 40. In this file these fields are set only here, and saveGame
				// stores chengHao but none of them.
				chengHao = Integer.parseInt(name.substring("bChengHaoZhuangBei".length(), name.length()));
				chDanRong = 0;
				chUurtBoss = 0;
				chHuoJianBuJian = 0;
				chFangDanYiBuJian = 0;
				chWuQiShangHai = 0;
				chSanDanZiDan = 0;
				switch (chengHao) {
				case 0:
				case 1:
				case 2:
				case 3:
					chDanRong = chengHaoPro[chengHao][2];
					break;
				case 4:
				case 5:
				case 6:
					chUurtBoss = chengHaoPro[chengHao][2];
					break;
				case 7:
				case 8:
					chHuoJianBuJian = chengHaoPro[chengHao][2];
					break;
				case 9:
				case 10:
				case 11:
					chFangDanYiBuJian = chengHaoPro[chengHao][2];
					break;
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
					chWuQiShangHai = chengHaoPro[chengHao][2];
					break;
				case 18:
				case 19:
					chSanDanZiDan = chengHaoPro[chengHao][2];
					break;
				}
			}
		} else if (state == ZHIYUAN) {

			if (name.startsWith("bZhiYuanButtons")) {
				// Parses the entry from the suffix. The other buttons' suffixes are cut at
				// name.length(), which holds only while every script ends in one digit, as all
				// eight do now.
				zhiYuanSelected = Integer.parseInt(name.substring("bZhiYuanButtons".length(), name.length()));
				for (int i = 0; i < bZhiYuanButtons.length; i++) {
					if (Integer.parseInt(bZhiYuanButtons[i].script.substring("bZhiYuanButtons".length(), name.length()))
							!= zhiYuanSelected) {
						bZhiYuanButtons[i].setShowIndex(0);
					}
				}
			} else if (name.equals("bGouMai")) {
				// Entries 0 to 2 go to game.pay(12), (13) and (14) and do not change money here.
				if (zhiYuanSelected == 0) {

					LiteShowActivity.activity.game.pay(12);
				} else if (zhiYuanSelected == 1) {
					LiteShowActivity.activity.game.pay(13);
				} else if (zhiYuanSelected == 2) {
					LiteShowActivity.activity.game.pay(14);
				} else {
					// Entries from 3 up pay the price at the current level and set level to 1;
					// entries 3 to 7 then add one more level and one to the count, both capped at
					// zhiYuanLvMax. First purchase of entry 4: pays zhiYuanBuyMoney[4][0] = 10000,
					// level becomes 2, count 1.
					if (money >= zhiYuanBuyMoney[zhiYuanSelected][haveZhiYuan[zhiYuanSelected][0]]) {
						money -= zhiYuanBuyMoney[zhiYuanSelected][haveZhiYuan[zhiYuanSelected][0]];
						haveZhiYuan[zhiYuanSelected][0] = 1;
						if (zhiYuanSelected == 3) {
							haveZhiYuan[zhiYuanSelected][0]++;
							if (haveZhiYuan[zhiYuanSelected][0] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][0] = zhiYuanLvMax;
							}
							haveZhiYuan[zhiYuanSelected][1]++;
							if (haveZhiYuan[zhiYuanSelected][1] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][1] = zhiYuanLvMax;
							}
						} else if (zhiYuanSelected == 4) {
							haveZhiYuan[zhiYuanSelected][0]++;
							if (haveZhiYuan[zhiYuanSelected][0] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][0] = zhiYuanLvMax;
							}
							haveZhiYuan[zhiYuanSelected][1]++;
							if (haveZhiYuan[zhiYuanSelected][1] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][1] = zhiYuanLvMax;
							}
						} else if (zhiYuanSelected == 5) {
							haveZhiYuan[zhiYuanSelected][0]++;
							if (haveZhiYuan[zhiYuanSelected][0] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][0] = zhiYuanLvMax;
							}
							haveZhiYuan[zhiYuanSelected][1]++;
							if (haveZhiYuan[zhiYuanSelected][1] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][1] = zhiYuanLvMax;
							}
						} else if (zhiYuanSelected == 6) {
							haveZhiYuan[zhiYuanSelected][0]++;
							if (haveZhiYuan[zhiYuanSelected][0] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][0] = zhiYuanLvMax;
							}
							haveZhiYuan[zhiYuanSelected][1]++;
							if (haveZhiYuan[zhiYuanSelected][1] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][1] = zhiYuanLvMax;
							}
						} else if (zhiYuanSelected == 7) {
							haveZhiYuan[zhiYuanSelected][0]++;
							if (haveZhiYuan[zhiYuanSelected][0] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][0] = zhiYuanLvMax;
							}
							haveZhiYuan[zhiYuanSelected][1]++;
							if (haveZhiYuan[zhiYuanSelected][1] > zhiYuanLvMax) {
								haveZhiYuan[zhiYuanSelected][1] = zhiYuanLvMax;
							}
						}

					} else {
						Toast.makeText(activity, "金币不足!", Toast.LENGTH_SHORT).show();
						LiteShowActivity.activity.game.pay(14);
					}
				}
			} else if (name.equals("bShengJi")) {
				// Pays the price at the current level and adds one. onTouchEvent forwards this
				// button only below zhiYuanLvMax; for example, entry 4 at level 2 pays 10000 and
				// reaches 3.
				if (money >= zhiYuanBuyMoney[zhiYuanSelected][haveZhiYuan[zhiYuanSelected][0]]) {
					money -= zhiYuanBuyMoney[zhiYuanSelected][haveZhiYuan[zhiYuanSelected][0]];
					haveZhiYuan[zhiYuanSelected][0]++;
				} else {
					Toast.makeText(activity, "金币不足!", Toast.LENGTH_SHORT).show();
					LiteShowActivity.activity.game.pay(14);
				}
			}

		}

		// Sound pool 29 for purchase and level-up names, 7 for every other name.
		if (name.equals("bGouMai") || name.equals("bShengJi") || name.equals("bBuChong")) {
			LiteShowActivity.activity.game.sound.startPool(29);
		} else {
			LiteShowActivity.activity.game.sound.startPool(7);
		}
	}

	/**
	 * Calls the Frame release, then drops every bitmap reference and the array itself, so load(0)
	 * must run again before paint can draw.
	 */
	@Override
	public void release() {
		super.release();
		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i] = null;
				}
			}
			img = null;
		}
	}

	@Override
	public void end(String name) {

	}

	/**
	 * Writes persistent progress as named entries through Share: the scalar fields, gunsUnlocked,
	 * and each row of haveZhuangBei, haveZhiYuan and chengHaoPro under the table name plus its row
	 * index, such as haveZhiYuan3.
	 */
	public static void saveGame() {
		Share.saveInt("money", money);
		Share.saveInt("xingJi", xingJi);
		Share.saveInt("junXian", junXian);
		Share.saveInt("chengHao", chengHao);
		Share.saveInt("wanChengDu", wanChengDu);
		Share.saveInt("jiPoZaiJu", jiPoZaiJu);
		Share.saveInt("jiBiDiRen", jiBiDiRen);
		Share.saveBooleanArray("gunsUnlocked", gunsUnlocked);
		for (int i = 0; i < haveZhuangBei.length; i++) {
			Share.saveIntArray("haveZhuangBei" + i, haveZhuangBei[i]);
		}
		for (int i = 0; i < haveZhiYuan.length; i++) {
			Share.saveIntArray("haveZhiYuan" + i, haveZhiYuan[i]);
		}
		Share.saveBooleanArray("gunsUnlocked", gunsUnlocked);
		for (int i = 0; i < chengHaoPro.length; i++) {
			Share.saveIntArray("chengHaoPro" + i, chengHaoPro[i]);
		}
	}

	/**
	 * Reads the same keys back. The existing rows are passed to Share, so loadGame uses the same
	 * key names as saveGame, and the table shapes come from the field initializers.
	 */
	public static void loadGame() {
		money = Share.loadInt("money");
		xingJi = Share.loadInt("xingJi");
		junXian = Share.loadInt("junXian");
		chengHao = Share.loadInt("chengHao");
		wanChengDu = Share.loadInt("wanChengDu");
		jiPoZaiJu = Share.loadInt("jiPoZaiJu");
		jiBiDiRen = Share.loadInt("jiBiDiRen");
		Share.loadBooleanArray("gunsUnlocked", gunsUnlocked);
		for (int i = 0; i < haveZhuangBei.length; i++) {
			Share.loadIntArray("haveZhuangBei" + i, haveZhuangBei[i]);
		}
		for (int i = 0; i < haveZhiYuan.length; i++) {
			Share.loadIntArray("haveZhiYuan" + i, haveZhiYuan[i]);
		}
		for (int i = 0; i < chengHaoPro.length; i++) {
			Share.loadIntArray("chengHaoPro" + i, chengHaoPro[i]);
		}
	}
}
