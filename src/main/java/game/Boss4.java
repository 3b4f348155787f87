/*
 * Defines a fourth boss enemy that slides back and forth along the map, fires from five weapon
 * mounts and takes damage on six hit zones. Each frame `update` moves it, fades its hit tint and,
 * on a random timer, picks a mount that fires a bullet with a muzzle flash from `setFireLight`.
 * `hurt` lowers the health of the zone that was hit and swaps named sub-animations to broken or
 * destroyed art. Animation callbacks in `end` hide the wreck or force the level win.
 */
package game;

import android.util.Log;

import com.qy.qiangtan.startup.LiteShowActivity;

import element.LAnimationSequence;

import share.Share;

import show.Camera;

public class Boss4 extends Boss1
{

 public static final byte NORMAL = 0;
 public static final byte BROKEN = 1;
 public static final byte DEAD = 2;

 public static final int DAPAOUP = 0;
 public static final int DAPAODOWN = 1;
 public static final int DAODANUP = 2;
 public static final int DAODANLEFT = 3;
 public static final int DAODANRIGHT = 4;

 /**
  * The three missile pods start from leftMaxHp as it stands when the instance is built, and their
  * half-health checks in hurt also use leftMaxHp.
  */
 protected int upDaoDanHp = leftMaxHp;
 protected int rightDaoDanHp = leftMaxHp;
 protected int leftDaoDanHp = leftMaxHp;

 
 public Boss4( )
 {
  type = Map.E_BOSS4;
 }
 
 /**
  * Builds a fully usable boss. The no-argument constructor leaves la and every effect animation
  * unset, so it is only used by copy, which fills them in.
  */
 public Boss4( String aniName )
 {
  la = new LAnimationSequence( aniName );

  game = LiteShowActivity.activity.game;

  la.setListener( this );//自己为监听者
  initSmoke( );
  type = Map.E_BOSS4;
 }

 @Override
 protected void initSmoke( )
 {
  // Each effect registers this boss as its listener so its end callbacks reach end() here. The
  // right part and fire flashes are copies of the prototypes, so the left and right flashes can
  // play at the same time.
  smoke = new LAnimationSequence( "ani/boss4smoke.txt" );
  smoke.setCurrent( 0 );
  smoke.setListener( this );
  smoke.hide( );
  deadLight = new LAnimationSequence( "ani/boss_deadita.txt" );
  deadLight.setCurrent( 0 );
  deadLight.setListener( this );
  deadLight.hide( );
  deadLight.setAnchor( 34 );
  fireLight = new LAnimationSequence( "ani/boss_effect.txt" );
  fireLight.setAnchor( 18 );
  fireLight.setListener( this );
  fireLight.hide( );
  partBrokenLightLeft = new LAnimationSequence( "ani/boss_partsbroken.txt" );
  partBrokenLightLeft.setListener( this );
  partBrokenLightLeft.hide( );

  partBrokenLightRight = partBrokenLightLeft.copy( );
  partBrokenLightRight.setListener( this );
  partBrokenLightRight.hide( );
  fireLightLeft = fireLight.copy( );
  fireLightLeft.setListener( this );
  fireLightLeft.hide( );
  fireLightRight = fireLight.copy( );
  fireLightRight.setListener( this );
  fireLightRight.hide( );
 }

 @Override
 public void hurt( int part, float atk )
 {
  // The damage bonus is a percentage, for example chUurtBoss 20 and atk 50 gives 50 + 0.2 * 50 =
  // 60.
  atk = atk + Base.chUurtBoss / 100.00f * atk;
  // update shows the red tint while colorChange is 3, 2, 1 and 0, so one hit tints four frames.
  colorChange = 3;
  Log.v( null, "atk=" + atk + "" );
  switch ( part )
  {
   // Hit zones: 0 body, 1 upper cannon, 2 lower cannon, 3 top missile, 4 right missile, 5 left
   // missile. These differ from the fireType constants.
   case 0: // 主体 hp
	hp -= atk;

	if ( hp <= 0 ) // 死
	{
	 dead = true;
	 Map.curCompleteNum++;
	 Map.totalKillNum++;
	 Base.jiPoZaiJu++;
	 // For example, if Base.haveZhiYuan[8][0] is 1, the kill pays (1 + 1) * 15000 = 30000.
	 Base.money += ( Base.haveZhiYuan[8][0] + 1 ) * 15000;
	 deadLight.play( 16 );
	 LiteShowActivity.activity.game.sound.startPool( Game.BOSSDEAD );
	}
	else
	if ( hp < maxHp / 2 )
	{
	 la.setCurrent( 1 );// 显示残片
	 smoke.play( 2 );
	}
	break;
   case 1: // 左炮 leftHp
	leftHp -= atk;
	if ( leftHp < leftMaxHp / 2 )
	{
	 // The swap to broken part art is made only while the body still shows sequence 0. Once the
	 // body has switched to its broken sequence, these swaps are skipped.
	 if ( la.currentSequence == 0 )
	 {
	  la.replaceLAnimation( "正常上炮", "破损上炮" );
	 }
	}
	// The destroyed swap replaces the broken part name, so it only changes anything once the
	// broken art is in place.
	if ( leftHp <= 0 ) // 死
	 la.replaceLAnimation( "破损上炮", "完蛋上炮" );
	break;
   case 2: // 右炮
               // hp
	rightHp -= atk;

	if ( rightHp < rightMaxHp / 2 )
	{
	 if ( la.currentSequence == 0 )
	 {
	  la.replaceLAnimation( "正常下炮", "破损下炮" );
	 }
	}
	if ( rightHp <= 0 ) // 死
	 la.replaceLAnimation( "破损下炮", "完蛋下炮" );
	break;
   case 3: // 上导弹 hp
	upDaoDanHp -= atk;

	if ( upDaoDanHp < leftMaxHp / 2 )
	{
	 if ( la.currentSequence == 0 )
	 {
	  la.replaceLAnimation( "正常上导弹", "破损上导弹" );
	 }
	}
	if ( upDaoDanHp <= 0 ) // 死
	 la.replaceLAnimation( "破损上导弹", "完蛋上导弹" );
	break;
   case 4: // 右导弹 hp
	rightDaoDanHp -= atk;

	if ( rightDaoDanHp < leftMaxHp / 2 )
	{
	 if ( la.currentSequence == 0 )
	 {
	  la.replaceLAnimation( "正常右导弹", "破损右导弹" );
	 }
	}
	if ( rightDaoDanHp <= 0 ) // 死
	 la.replaceLAnimation( "破损右导弹", "完蛋右导弹" );
	break;
   case 5: // 左导弹 hp
	leftDaoDanHp -= atk;

	if ( leftDaoDanHp < leftMaxHp / 2 )
	{
	 if ( la.currentSequence == 0 )
	 {
	  la.replaceLAnimation( "正常左导弹", "破损左导弹" );
	 }
	}
	if ( leftDaoDanHp <= 0 ) // 死
	 la.replaceLAnimation( "破损左导弹", "完蛋左导弹" );
	break;
  }
 }

 @Override
 public Boss4 copy( )
 {
  // The copy gets its own copy of every animation, hidden and relistened to the copy. Without
  // this, callbacks would go to the original boss and both would share frame state.
  Boss4 s = new Boss4( );
  s.state = state;
  s.game = game;
  if ( name != null )
   s.name = new String( name );
  s.maxHp = maxHp;
  s.hp = hp;
  s.atk = atk;
  s.def = def;
  s.nearSpeed = nearSpeed;
  s.speed = speed;
  s.zoomPercent = zoomPercent;
  s.distance = distance;
  s.attactRate = attactRate;
  s.hitRate = hitRate;
  s.dead = dead;
  s.colorChange = colorChange;
  s.atkDelay = atkDelay;
  s.dir = dir;
  s.speed = speed;
  // 炮台血
  s.leftMaxHp = leftMaxHp;
  s.rightMaxHp = rightMaxHp;
  s.maxHp = maxHp;
  s.leftHp = leftHp;
  s.rightHp = rightHp;
  s.upDaoDanHp = upDaoDanHp;
  s.rightDaoDanHp = rightDaoDanHp;
  s.leftDaoDanHp = leftDaoDanHp;
  s.fireType = fireType;
  s.smoke = smoke.copy( );
  s.smoke.hide( );
  s.smoke.setListener( s );
  s.deadLight = deadLight.copy( );
  s.deadLight.hide( );
  s.deadLight.setListener( s );
  s.fireLight = fireLight.copy( );
  s.fireLight.hide( );
  s.fireLight.setListener( s );
  s.partBrokenLightLeft = partBrokenLightLeft.copy( );
  s.partBrokenLightLeft.hide( );
  s.partBrokenLightLeft.setListener( s );
  s.partBrokenLightRight = partBrokenLightRight.copy( );
  s.partBrokenLightRight.hide( );
  s.partBrokenLightRight.setListener( s );
  s.fireLightLeft = fireLightLeft.copy( );
  s.fireLightLeft.hide( );
  s.fireLightLeft.setListener( s );
  s.fireLightRight = fireLightRight.copy( );
  s.fireLightRight.hide( );
  s.fireLightRight.setListener( s );
  s.la = la.copy( );
  s.la.setListener( s );
  return s;
 }

 @Override
 public void update( )
 {
  updateSuper( );
  if ( !dead )
  {
   // The boss turns back at half a screen from each world edge. With worldWidth 2000 and WIDTH 800
   // it reverses at x 1600 and at x 400, moving 5 units per frame.
   if ( la.x >= Camera.getInstance( ).worldWidth - Share.WIDTH / 2 ) // 最右处
   {
    dir = LEFT;
    speed = -5;
    la.play( 2 );
  }
  else
  if ( la.x <= Share.WIDTH / 2 ) // 最左处
  {
   dir = RIGHT;
 speed = 5;
    la.play( 0x20 );
   }
   setPosition( la.x + speed, la.y );

   if ( colorChange >= 0 )
    {
      la.cmColor = Share.cmColorRed;
      colorChange--;
    }
    else
     la.cmColor = Share.cmColorDefault;
    atkDelay--;
    if ( atkDelay <= 0 )
    {
     // By the 0 to 4 range noted for getAbsRand(5), the next volley comes 100 to 199 frames later.
     atkDelay = 100 + Share.getAbsRand( 100 );
     fireType = Share.getAbsRand( 5 ); // 0,1,2,3,4
     if ( fireType == DAPAOUP ) // 上炮
     {
      setFireLight( "DAPAOUP" );
      Bullets.instance( ).shoot( la.x + 8, la.y - 207, la.x, Camera.getInstance( ).worldHeight, Bullets.DAPAONDAODAN, atk );
     }
     else
      if ( fireType == DAPAODOWN ) // 下炮
      {
       setFireLight( "DAPAODOWN" );
       Bullets.instance( ).shoot( la.x + 65, la.y - 19, la.x, Camera.getInstance( ).worldHeight, Bullets.DAPAONDAODAN, atk );
      }
      else
       if ( fireType == DAODANUP ) // 上导弹
       {
        // A missile pod fires only while its health is above 0. The two cannons have no such
        // check.
        if ( upDaoDanHp > 0 )
        {
         setFireLight( "DAODANUP" );
         Bullets.instance( ).shoot( la.x + 63, la.y - 199, la.x, Camera.getInstance( ).worldHeight, Bullets.DAODANCENTER, atk );
        }
      }
      else // 左右导弹
      {
       if ( leftDaoDanHp > 0 ) // 左导弹
       {
        setFireLight( "DAODANLEFT" );
        Bullets.instance( ).shoot( la.x + 30, la.y - 44, la.x, Camera.getInstance( ).worldHeight, Bullets.DAODANLEFT, atk );
       }
       if ( rightDaoDanHp > 0 ) // 右导弹
       {
        setFireLight( "DAODANRIGHT" );
        Bullets.instance( ).shoot( la.x + 99, la.y - 44, la.x, Camera.getInstance( ).worldHeight, Bullets.DAODANRIGHT, atk );
       }
      }
     }
    }
   }

 @Override
 public void setFireLight( String lightName )
 {
  // Each flash is placed at its mount's offset from la, the same point the matching bullet starts
  // from, except the upper cannon (6, -210 against 8, -207). The left mounts use fireLightLeft and
  // the right and top mounts use fireLightRight. The part-broken offsets are stored for the same
  // mount.
  if ( lightName.equals( "DAPAOUP" ) )
  {
   partBrokenLeftXOffset = 6;
   partBrokenLeftYOffset = ( -210 );
   fireLightLeft.setPosition( la.x + 6, la.y - 210 );
   fireLightLeft.play( 16 );
  }
  else
   if ( lightName.equals( "DAPAODOWN" ) )
   {
    partBrokenRightXOffset = 65;
    partBrokenRightYOffset = ( -19 );
    fireLightRight.setPosition( la.x + 65, la.y - 19 );
    fireLightRight.play( 16 );
  }
  else
   if ( lightName.equals( "DAODANUP" ) )
   {
    partBrokenRightXOffset = 63;
    partBrokenRightYOffset = ( -199 );
    fireLightRight.setPosition( la.x + 63, la.y - 199 );
     fireLightRight.play( 16 );
  }
  else
   if ( lightName.equals( "DAODANLEFT" ) )
   {
    partBrokenLeftXOffset = 30;
    partBrokenLeftYOffset = ( -44 );
    fireLightLeft.setPosition( la.x + 30, la.y - 44 );
    fireLightLeft.play( 16 );
  }
  else
   if ( lightName.equals( "DAODANRIGHT" ) )
   {
    partBrokenRightXOffset = 99;
    partBrokenRightYOffset = ( -44 );
    fireLightRight.setPosition( la.x + 99, la.y - 44 );
    fireLightRight.play( 16 );
  }
 }

 @Override
 public void end( String animationName )
 {
  // Once the corpse animation ends, the main sprite is hidden.
  if ( animationName.equals( "boss4尸体" ) )
   {
    la.hide( );
  }
  if ( animationName.equals( "BOSS天上死" ) )
  {
   // The sky-death animation ends the level as a story win, without the usual completion check.
   LiteShowActivity.activity.game.map.enforceWin( ); // 剧情通关
  }
 }

 @Override
 public void scripts( String playingAnimationName )
 {
 }

}
