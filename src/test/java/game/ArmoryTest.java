/*
 * Drives the armory frame Base and its billing overlay through Host taps in 800x480 design
 * coordinates, then checks the static progress fields, toasts and the overlay view. Every test
 * starts from the same progress set in freshProgress, because those fields are static and would
 * otherwise carry over from earlier tests. menu waits for loading, and armory then taps start and
 * the first level. Touches sent while Game.billIndex is not -1 go to Game instead of the frames,
 * which several tests rely on.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.taldera.baodaxiaoguizi.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The armory (Base, frame 7) and the billing overlay it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ArmoryTest {
	// tabs, the panel's two buttons, the list's first three rows, the two gun slots, start, back
	static final int[] STATUS = { 420, 47 }, SUPPORT = { 635, 47 };
	static final int[] TOP = { 636, 218 }, LOW = { 636, 281 }, ROW1 = { 117, 230 }, ROW2 = { 117, 320 },
			ROW3 = { 117, 420 }, SLOT0 = { 364, 343 }, SLOT1 = { 581, 343 }, START = { 413, 456 }, BACK = { 754, 430 };

	@Before
	public void freshProgress() {
		// 600 coins is too few for the 711-coin gun on the second row, which the unpaid-bill test
		// relies on.
		Base.money = 600;
		// The guns owned here are exactly 0, 6 and 9, the three equipped in currentGuns below.
		Guns.haveGuns = new int[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 1 };
		Guns.currentGuns = new int[] { 0, 6, 9 };
		Guns.gunsTotalBullets = new int[] { 200, 200, 200, 200, 200, 200, 90, 90, 90, 1000 };
		Arrays.fill(Base.gunsUnlocked, true);
		// The tests read each pair as level, then count: buying adds to [1] and a confirmed
		// upgrade raises [0].
		Base.haveZhuangBei = new int[][] { { 0, 100 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 30 } };
		for (int[] z : Base.haveZhiYuan) {
			Arrays.fill(z, 0);
		}
		// Index 4 is the entry the tests read as a held title, 1 when held.
		for (int[] c : Base.chengHaoPro) {
			c[4] = 0;
		}
		// -1 means no title chosen; changing the title in the status test sets it to 0.
		Base.chengHao = -1;
		Base.chDanRong = 0;
		Base.usedXingFenJi = Base.noStar = Base.inZhiYuan = false;
	}

	/** The menu, up and loaded, with no battle behind it and the armory's teaching step not due. */
	private static Host menu() {
		Host h = new Host();
		Map.mapSetting = false;
		Map.teachingIndex = 0;
		// 2600 ms lets the menu finish its load steps before the first tap.
		return h.idle(2600);
	}

	/** Menu start, then the first (open) level of the level select. */
	private static Host armory() throws Exception {
		Host h = menu();
		// (698, 62) is the menu's start and (133, 167) the first level; 300 ms after each lets the
		// next frame take over.
		h.tap(698, 62).idle(300).tap(133, 167).idle(300);
		assertTrue(h.frame() instanceof Base);
		return h;
	}

	private static Host tap(Host h, int[] at) {
		// 120 ms after each tap gives the frames a few ticks to act on it.
		return h.tap(at[0], at[1]).idle(120);
	}

	private static String toast() {
		// Only the latest toast is returned, so after a step that shows none this still reads an
		// earlier one.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags the weapon list up until the equipment rows show: rocket, air strike, stimulant. */
	private static Host toEquipment(Host h) {
		for (int i = 0; i < 4; i++) {
			// Four drags of 300 units up the list bring the equipment rows into view.
			h.drag(117, 420, 117, 120);
		}
		return h;
	}

	private static ImageView bill(Host h) {
		// Null while the overlay is not in the activity's views.
		return (ImageView) h.activity.findViewById(R.id.billBg);
	}

	@Test
	public void aGunIsBoughtWithCoinsAndEquippedInTheChosenSlot() throws Exception {
		Base.money = 1000;
		Host h = tap(tap(armory(), ROW2), TOP);
		// The second row's gun costs 711, leaving 289. Buying opens the slot chooser, and SLOT1
		// then fills slot 1 while slot 0 keeps gun 0.
		assertEquals(1000 - 711, Base.money);
		assertEquals(1, Guns.haveGuns[1]);
		assertEquals(Base.WUQI_ZHUANGBEI, h.game().base.wuQiSubState);
		tap(h, SLOT1);
		assertEquals("装备成功", toast());
		assertEquals(1, Guns.currentGuns[1]);
		assertEquals(0, Guns.currentGuns[0]);
	}

	@Test
	public void anOwnedGunUpgradesLevelByLevelAndStopsAtItsLast() throws Exception {
		Base.money = 2000;
		// Every gun but gun 0 is already at level 3. Two LOW taps take gun 0 from 1 to 2 to 3 for
		// 400 + 484 coins, leaving 1116. A third tap neither charges nor raises it.
		Arrays.fill(Guns.haveGuns, 3);
		Guns.haveGuns[0] = 1;
		Host h = armory();
		tap(tap(h, LOW), LOW);
		assertEquals(3, Guns.haveGuns[0]);
		// the last gun to reach level 3 brings title 8
		assertEquals(1, Base.chengHaoPro[8][4]);
		assertEquals(2000 - 400 - 484, Base.money);
		tap(h, LOW);
		assertEquals(3, Guns.haveGuns[0]);
		assertEquals(2000 - 400 - 484, Base.money);
		// Calls the upgrade button's handler by its script directly to get the full-level toast.
		h.game().base.released("bShengJi");
		assertEquals("武器已满级!", toast());
		assertEquals(3, Guns.haveGuns[0]);
	}

	@Test
	public void aLockedGunCannotBeBought() throws Exception {
		Base.money = 5000;
		Base.gunsUnlocked[1] = false;
		tap(tap(armory(), ROW2), TOP);
		assertEquals("武器未解锁!", toast());
		assertEquals(0, Guns.haveGuns[1]);
		assertEquals(5000, Base.money);
	}

	@Test
	public void theTwoSlotsRefuseAGunTheOtherHolds() throws Exception {
		// a lent gun (the battle's teaching lends one) sits in slot 0 without being owned
		Base.money = 1000;
		// Slot 0 holds gun 1 before it is owned. Once it is bought, SLOT1 refuses it, slot 1 keeps
		// gun 6 and the chooser closes.
		Guns.currentGuns[0] = 1;
		Host h = tap(tap(tap(armory(), ROW2), TOP), SLOT1);
		assertEquals("失败 已装备该武器", toast());
		assertEquals(6, Guns.currentGuns[1]);
		assertEquals(0, h.game().base.wuQiSubState);
	}

	@Test
	public void equipmentIsBoughtUpgradedAndAStimulantUsed() throws Exception {
		Base.money = 2000;
		Host h = toEquipment(armory());
		Base b = h.game().base;
		// (117, 190) is the first equipment row. Buying adds one for 200 coins (2000 to 1800). LOW
		// opens the level dialog and (267, 274) confirms it, raising the level to 1 for 500 more
		// (1300). (117, 380) is the stimulant row: its one item is used, and a second use fails.
		tap(tap(h, new int[] { 117, 190 }), TOP);
		assertEquals(Base.ZHUANGBEI, b.state);
		assertEquals(2, Base.haveZhuangBei[Base.HUOJIANPAO][1]);
		assertEquals(1800, Base.money);
		tap(h, LOW);
		assertTrue(b.tripLvUp);
		tap(h, new int[] { 267, 274 });
		assertFalse(b.tripLvUp);
		assertEquals(1, Base.haveZhuangBei[Base.HUOJIANPAO][0]);
		assertEquals(1300, Base.money);
		tap(tap(h, new int[] { 117, 380 }), LOW);
		assertTrue(Base.usedXingFenJi);
		assertEquals(0, Base.haveZhuangBei[Base.XINGFENJI][1]);
		tap(h, LOW);
		assertEquals("物品数量不足!", toast());
	}

	@Test
	public void equipmentStopsAtItsCountLimitAndItsLastLevel() throws Exception {
		Base.money = 100000;
		// With level one below the last and count at its limit, buying is refused, LOW opens no
		// dialog and no coins go.
		Base.haveZhuangBei[Base.KONGZHONGDAJI] = new int[] { Base.zhuangBeiLvMax - 1, Base.zhuangBeiNumMax };
		Host h = tap(toEquipment(armory()), new int[] { 117, 290 });
		tap(h, TOP);
		assertEquals("已经到达数量上限!", toast());
		tap(h, LOW);
		assertFalse(h.game().base.tripLvUp);
		assertEquals(Base.zhuangBeiLvMax - 1, Base.haveZhuangBei[Base.KONGZHONGDAJI][0]);
		assertEquals(100000, Base.money);
		// armour refills to the limit at once; the "no" answer of the level dialog changes nothing
		Base.haveZhuangBei[Base.FANGDANYI][1] = 10;
		// Armour at 10 is filled straight to zhuangBeiNumMax for 500 coins. The dialog's other
		// button at (671, 274) leaves the level at 0 and the coins as they were.
		tap(tap(h, new int[] { 117, 100 }), TOP);
		assertEquals(Base.zhuangBeiNumMax, Base.haveZhuangBei[Base.FANGDANYI][1]);
		assertEquals(100000 - 500, Base.money);
		tap(tap(h, LOW), new int[] { 671, 274 });
		assertEquals(0, Base.haveZhuangBei[Base.FANGDANYI][0]);
		assertEquals(100000 - 500, Base.money);
	}

	@Test
	public void theStatusTabShowsTheRankListAndChangesTheTitle() throws Exception {
		// Title 0 is held, so the title change below can pick it; choosing it sets chDanRong to 5.
		Base.chengHaoPro[0][4] = 1;
		Host h = tap(armory(), STATUS);
		Base b = h.game().base;
		assertEquals(Base.ZHUANGTAI, b.state);
		tap(h, new int[] { 424, 286 });
		assertEquals(Base.ZHUANGTAI_XIANGXI, b.zhuangTaiSubState);
		// BACK closes the detail view first and keeps Base showing.
		tap(h, BACK);
		assertEquals(0, b.zhuangTaiSubState);
		assertSame(b, h.frame());
		tap(tap(h, new int[] { 697, 286 }), new int[] { 595, 257 });
		assertEquals(Base.ZHUANGTAI_BIANGENG, b.zhuangTaiSubState);
		assertEquals(0, Base.chengHao);
		assertEquals(5, Base.chDanRong);
	}

	@Test
	public void aNewTitleReplacesTheOldBonusAndRefillsCostTheMissingRounds() throws Exception {
		Base b = tap(armory(), STATUS).game().base;
		Base.chDanRong = 5;
		// This title clears the previous title's chDanRong of 5 and sets chWuQiShangHai to 3.
		b.released("bChengHaoZhuangBei12");
		assertEquals(0, Base.chDanRong);
		assertEquals(3, Base.chWuQiShangHai, 0);
		// Refilling gun 0 from 200 to 999 rounds costs 799 coins here. 798 buys nothing; 799 fills
		// it and leaves 0.
		Base.money = 798;
		b.released("bBuChongZhu");
		assertEquals(200, Guns.gunsTotalBullets[0]);
		Base.money = 799;
		b.released("bBuChongZhu");
		assertEquals(999, Guns.gunsTotalBullets[0]);
		assertEquals(0, Base.money);
	}

	@Test
	public void theSupportTabBuysAndUpgradesWithCoinsUpToItsLastLevel() throws Exception {
		Base.money = 40000;
		// Buying the third support row costs 30000 (40000 to 10000) and gives level 2 with one
		// held. A LOW tap for another 30000 reaches zhiYuanLvMax, and a further tap charges
		// nothing.
		Host h = tap(tap(armory(), SUPPORT), ROW3);
		tap(h, TOP);
		assertEquals(10000, Base.money);
		assertEquals(2, Base.haveZhiYuan[Base.DANYAOBUJI][0]);
		assertEquals(1, Base.haveZhiYuan[Base.DANYAOBUJI][1]);
		Base.money = 30000;
		tap(h, LOW);
		assertEquals(0, Base.money);
		assertEquals(Base.zhiYuanLvMax, Base.haveZhiYuan[Base.DANYAOBUJI][0]);
		Base.money = 30000;
		tap(h, LOW);
		assertEquals(30000, Base.money);
		assertEquals(Base.zhiYuanLvMax, Base.haveZhiYuan[Base.DANYAOBUJI][0]);
	}

	@Test
	public void theShopButtonOpensSupportWhoseCoinPacksGoToTheBill() throws Exception {
		// (60, 30) is the menu's shop button, which opens Base on the ZHIYUAN tab.
		Host h = menu().tap(60, 30).idle(300);
		Base b = (Base) h.frame();
		assertEquals(Base.ZHIYUAN, b.state);
		tap(tap(h, new int[] { 117, 130 }), TOP);
		assertEquals(Game.JINBI600, Game.billIndex);
		assertNotNull(bill(h));
		// The open overlay takes this touch, so the second row is not chosen and billIndex is
		// unchanged.
		tap(tap(h, ROW2), TOP);
		assertEquals(Game.JINBI600, Game.billIndex);
		h.activity.findViewById(R.id.btnCha).performClick();
		tap(tap(h, ROW1), TOP);
		assertEquals(Game.JINBI3200, Game.billIndex);
		assertEquals(R.drawable.jinbi3200, shadowOf(bill(h).getDrawable()).getCreatedFromResId());
		// no start button from the menu; back goes home
		h.activity.findViewById(R.id.btnCha).performClick();
		tap(h, START);
		assertSame(b, h.frame());
		tap(h, BACK);
		assertTrue(h.frame() instanceof Menu);
	}

	@Test
	public void tooFewCoinsOpenTheBillWhoseBuyFailsUnpaidAndCloseGoesOn() throws Exception {
		// 600 coins cannot pay 711, so a bill opens. In the test its buy fails, closing the
		// overlay and leaving coins and guns untouched.
		Host h = tap(tap(armory(), ROW2), TOP);
		assertEquals("金币不足!", toast());
		assertEquals(Game.JINBI10000, Game.billIndex);
		assertEquals(R.drawable.jinbi7000, shadowOf(bill(h).getDrawable()).getCreatedFromResId());
		h.activity.findViewById(R.id.btnBuy).performClick();
		assertEquals("操作失败 代码：-1", toast());
		assertNull(bill(h));
		assertEquals(-1, Game.billIndex);
		assertEquals(600, Base.money);
		assertEquals(0, Guns.haveGuns[1]);
		tap(h, TOP);
		assertNotNull(bill(h));
		// The reopened overlay takes this tap, so the tab stays WUQI; after btnCha closes it, the
		// same tap switches to ZHUANGTAI.
		tap(h, STATUS);
		assertEquals(Base.WUQI, h.game().base.state);
		h.activity.findViewById(R.id.btnCha).performClick();
		assertNull(bill(h));
		assertEquals(-1, Game.billIndex);
		assertEquals(600, Base.money);
		tap(h, STATUS);
		assertEquals(Base.ZHUANGTAI, h.game().base.state);
	}

	@Test
	public void theCannonOfferIsPaidWithCoinsWhenTheySuffice() throws Exception {
		Base.money = 100;
		Host h = armory();
		// With 100 coins the offer's buy fails and closes the bill, so the next tab tap reaches
		// Base. With 20000, buying takes Guns.buyOrLevelupMoney[5][0] and sets gun 5 to level 3.
		h.game().pay(Game.HUOSHENPAO);
		h.idle(120);
		assertEquals(R.drawable.huoshenpao, shadowOf(bill(h).getDrawable()).getCreatedFromResId());
		h.activity.findViewById(R.id.btnBuy).performClick();
		assertEquals("金币不足", toast());
		assertEquals(100, Base.money);
		assertEquals(0, Guns.haveGuns[5]);
		assertEquals(-1, Game.billIndex);
		tap(h, STATUS);
		assertEquals(Base.ZHUANGTAI, h.game().base.state);
		Base.money = 20000;
		h.game().pay(Game.HUOSHENPAO);
		h.idle(120);
		h.activity.findViewById(R.id.btnBuy).performClick();
		assertEquals(20000 - Guns.buyOrLevelupMoney[5][0], Base.money);
		assertEquals(3, Guns.haveGuns[5]);
		assertEquals(-1, Game.billIndex);
		assertNull(bill(h));
	}

	@Test
	public void startLeavesForTheBattleWithTheEquippedGuns() throws Exception {
		// Gun 1 is owned already, so TOP goes straight to the slot chooser and SLOT0 equips it.
		Guns.haveGuns[1] = 1;
		Host h = tap(tap(tap(armory(), ROW2), TOP), SLOT0);
		tap(h, START);
		assertTrue(h.frame() instanceof Map);
		// One second of ticks lets Map finish loading and reach GAME.
		h.idle(1000);
		assertEquals(Map.GAME, h.game().map.state);
		assertEquals(1, Guns.currentGuns[0]);
	}

	@Test
	public void backClosesTheSlotChooserFirstThenReturnsHomeOrToTheBattle() throws Exception {
		Guns.haveGuns[1] = 1;
		Host h = tap(tap(armory(), ROW2), TOP);
		assertEquals(Base.WUQI_ZHUANGBEI, h.game().base.wuQiSubState);
		tap(h, BACK);
		assertEquals(0, h.game().base.wuQiSubState);
		assertTrue(h.frame() instanceof Base);
		tap(h, BACK);
		assertTrue(h.frame() instanceof Menu);
		// from the battle's pause menu, back resumes the battle
		h.tap(698, 62).idle(300).tap(133, 167).idle(300);
		tap(h, START).idle(1000);
		Map m = h.game().map;
		// With needLoad false, setState sets SUBMENU at once with no load steps.
		m.setState(Map.SUBMENU, 0, false, false);
		m.released("bShangDian");
		assertTrue(h.idle(300).frame() instanceof Base);
		// BACK from a Base opened this way returns to the same Map, now in GAME again.
		tap(h, BACK).idle(1000);
		assertSame(m, h.frame());
		assertEquals(Map.GAME, m.state);
	}
}
