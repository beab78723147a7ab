/*
 * Runs the aiming-and-shooting stage. The constructor starts a background thread that blocks while
 * pausedFlag is true; otherwise it sleeps 30 ms per loop, pulls the crosshair toward a locked
 * target and asks the canvas to repaint. Each paint applies held-key movement, then draws the
 * background, moves every row of the static enemies table through its spawn, slide-in, attack,
 * retreat and death states, draws the status overlay and finally the crosshair. navigate turns key
 * presses into cursor moves, weapon toggles, a pause into the game menu and shots that roll hits
 * against sprites under the crosshair. loadLevel must fill enemies and enemyCount before painting
 * begins, because updateEnemies indexes that table directly.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * run is the body of the thread started in the constructor; paint and navigate are driven from
 * outside, and update does nothing.
 */
public final class TimerState implements Runnable, Menu {
	
	/**
	 * Set to true in the attack state when energy reaches zero, together with pausing the thread
	 * and switching screens.
	 */
	public static boolean gameOver=false;//游戏是否结束
	
	public static boolean darkTheme=false;
	
	public static boolean bonusMode=false;
	
	/**
	 * run subtracts each loop's elapsed time only while this is positive.
	 */
	public static long boostTimer=0;// 持续效果计时器，到期时扣减属性
	
	private boolean started;
	
	/**
	 * Restarted on every key press; repeatMove turns on repeating once its tick() returns 0, and
	 * clearInput expires it.
	 */
	private CountdownTimer holdTimer;//按住方向键时的连续移动计时器
	
	private Random random=new Random();
	
	private Graphics g;
	
	/**
	 * Stays true until clearInput, so every paint after that moves the cursor 5 px in each held
	 * direction.
	 */
	private boolean repeating;//按住方向键时连续移动
	
	/**
	 * The four direction flags are set by navigate and cleared only by clearInput, so several can
	 * be on at once and the cursor then moves diagonally.
	 */
	private boolean moveLeft;
	
	private boolean moveRight;
	
	private boolean moveUp;
	
	private boolean moveDown;
	
	/**
	 * Compared with System.currentTimeMillis(): until that time FIRE presses do nothing, the
	 * reload glyph is drawn and the ammo display is hidden.
	 */
	public long reloadUntil;//装填冷却结束时间
	
	/**
	 * Built by loadLevel with one 11-slot row per sprite; the slot layout is listed above the
	 * constructor.
	 */
	public static short[][] enemies;//动画图片帧二维数组
		
	/**
	 * Raised when a sprite enters state 2 and lowered on a kill, at the end of a retreat, or when
	 * no timer can be claimed; forced to 0 when every row waits in state 1.
	 */
	public static byte activeCount=0;//当前窗口内的动画个数
	
	/**
	 * Also sizes enemyTimers to maxConcurrent+3 in the constructor, so a later change does not
	 * resize the timer pool.
	 */
	public static byte maxConcurrent=1;//动画窗口内允许的最多同时出现的动画数
	
	/**
	 * Lowered once per kill; a death animation that ends at 0 or below ends the stage. It also
	 * caps active sprites and scales the spawn chance, and setMode resets it to 10.
	 */
	public static byte killsLeft=10;//本关剩余需击倒的动画数
	
	/**
	 * Replaced by loadLevel with the real row count; updateEnemies loops from 0 to this value, so
	 * it must match enemies.length.
	 */
	public static byte enemyCount=8;//每关动画总数
	
	/**
	 * A pool shared by active sprites; a row's slot 7 holds the index of its claimed timer, or -1
	 * when it has none.
	 */
	private CountdownTimer[] enemyTimers;//存储动画的CountdownTimer
	
	/**
	 * -1 means no pull is active. aimAt sets the pair, moveCursor moves the cursor toward it and
	 * clears it on arrival, and navigate clears it on any key.
	 */
	private int targetX;
	
	private int targetY;
	
	/**
	 * The sprite that aimAt last pulled toward; aimAt will not pull to it again until the row
	 * reaches state 1, which clears this back to -1.
	 */
	private int lockedEnemy;
	
	private CountdownTimer fireTimer;//一轮发动攻击的定时器
	
	/**
	 * One-based stage within the current map node; it selects the background layer, the level data
	 * in loadLevel and the entry in the drain flag tables.
	 */
	public static int stageNumber=1;
	
	/**
	 * volatile because the game thread reads it while UI code writes it; it starts true, so the
	 * thread blocks until another caller clears it.
	 */
	public volatile boolean pausedFlag;
	
	/**
	 * drawCrosshair reads indices 0 and 1 as the horizontal and vertical arm length, 2 as the
	 * empty gap at the centre and 3 as the circle radius.
	 */
	public short[] crosshairSizes;
	
	/**
	 * While true, render draws one random rectangle and sleeps instead of drawing the game scene.
	 */
	public boolean drawNoise;//画图噪音效果开关
	
	/**
	 * Key moves keep cursorX in 0..screenWidth and cursorY in 0..screenHeight; moveCursor can
	 * place them on a sprite centre.
	 */
	public short cursorX;//准星的位置
	
	public short cursorY;
	
	/**
	 * Time after which drainOnA toggles next; drawStatus pushes it one second ahead each time it
	 * toggles.
	 */
	public long nextDrainBlinkA;
	
	public boolean drainOnA;//能量损耗标志
	
	/**
	 * Only printed as the number at the right end of the energy bar; the bar's fill is scaled by
	 * EquipState.energyCap, not by this value.
	 */
	public static int energyBarMax= 100;
	
	/**
	 * drawStatus indexes this by (mapNode/2-1)*5 + stage - 1. A true entry turns on the blinking
	 * indicator and its energy drain for that level.
	 */
	public static boolean[] drainFlagsA={//能量损耗标志
		false,false,false,false,false,false,false,true,false,false,false,false,false,true,false,false
	};
	
	public long nextDrainBlinkB;
	
	/**
	 * A third of the screen width, fixed when the class loads: a 240 px screen gives an 80 px bar.
	 */
	public static final int barWidth=CarouselMenu.screenWidth/3;
	
	/**
	 * Indexed the same way as drainFlagsA. Entry 5 is node 4 stage 1, since (4/2-1)*5 + 1 - 1 = 5,
	 * and entry 11 is node 6 stage 2.
	 */
	public static boolean[] drainFlagsB={//能量损耗标志
		false,false,false,false,false,true,false,false,false,false,false,true,false,false,false,false
	};
	
	public boolean drainOnB;//能量损耗标志
	
	/**
	 * When true, sprite attacks and both drain effects leave energy untouched.
	 */
	public boolean godMode=false;//无敌模式
	
	/**
	 * count43 and count45 count spawns rolled as types 43 and 45; totalSpawns counts every
	 * successful spawn roll, including those that only move the sprite to the waiting state.
	 */
	public static int count43;
	public static int count45;
	public static int totalSpawns;

    // enemies 每行:
    // 0 x, 1 y, 2 宽, 3 高, 4 方向位(低3位为可选方向, 0x18 为当前方向: 8 右侧, 16 上方, 24 左侧),
    // 5 生命值, 6 当前帧, 7 计时器下标, 8 状态, 9 起始帧, 10 类型

	public TimerState() {
		// The crosshair starts at the screen centre.
		this.cursorX=(short) (CarouselMenu.screenWidth>>1);
		this.cursorY=(short) (CarouselMenu.screenHeight>>1);
		this.fireTimer=new CountdownTimer(true,false, 100L);
		this.crosshairSizes=new short[8];
		// Starting paused makes the thread launched at the end of the constructor block in wait()
		// immediately.
		this.pausedFlag=true;
		this.holdTimer=new CountdownTimer(false, 100L);
		this.reloadUntil=0L;
		// Must come before initEnemyTimers, which fills this array.
		this.enemyTimers=new CountdownTimer[maxConcurrent+3];
		this.targetX=-1;
		this.targetY=-1;
		this.lockedEnemy=-1;
		this.nextDrainBlinkA=0L;
		this.initEnemyTimers();
		// Arms reach screenWidth/10 from the centre (24 px on a 240 px screen) and stop 2 px short
		// of it; the circle has a 10 px radius.
		this.crosshairSizes[0]=(short) (CarouselMenu.screenWidth/10);
		this.crosshairSizes[1]=this.crosshairSizes[0];
		this.crosshairSizes[2]=2;
		this.crosshairSizes[3]=10;
		this.crosshairSizes[4]=this.crosshairSizes[3];
		this.crosshairSizes[5]=(short) (CarouselMenu.screenWidth/50);
		this.crosshairSizes[6]=0;
		this.crosshairSizes[7]=90;
		(new Thread(this)).start();
	}

	@Override
	public final void update() {
		// 无需执行代码
	}

	@Override
	public final void paint(Graphics graphics) {
		// The Graphics is kept in a field so every drawing helper uses it. Cursor repeat runs
		// before render, so the crosshair is drawn at its new position.
		this.g = graphics;
		this.repeatMove();
		this.render();
	}

    // 按键处理：移动准星、切换武器、射击
	public final void navigate(int key) {
		// Each press clears started and restarts the hold timer. After the switch it drops any
		// target pull, so a manual key always overrides the auto-aim.
		System.gc();
		this.started=false;
		this.holdTimer.reset();
		switch(key) {
		case Canvas.UP:
            // 上
			this.cursorY=(short) Math.max(this.cursorY-5,0);
			// Sets the held flag that repeatMove keeps acting on until clearInput.
			this.moveUp=true;
			break;
		case Canvas.LEFT:
            // 左
			this.cursorX=(short) Math.max(this.cursorX-5,0);
			this.moveLeft=true;
			break;
		// Key 3 pauses the game thread before switching to the game menu screen.
		case 3:
			this.pausedFlag=true;
			MainClass.instance.switchScreen(ItemLists.gameMenuScreen, (byte)2);
			break;
		// Key 4 swaps between weapon 42 and the item in the selected slot. If the slot's item is
		// already equipped it falls back to 42; if weaponSlot is 99 the weapon is left as is.
		case 4:
			if(EquipState.weaponType == EquipState.slots[EquipState.weaponSlot]) {
				EquipState.weaponType=42;
			}else if(EquipState.weaponSlot != 99) {
				EquipState.weaponType=EquipState.slots[EquipState.weaponSlot];
			}
			break;
		case Canvas.RIGHT:
            // 右
			this.cursorX=(short) Math.min(this.cursorX+5,CarouselMenu.screenWidth);
			this.moveRight=true;
			break;
		case Canvas.DOWN:
            // 下
			this.cursorY=(short) Math.min(this.cursorY+5,CarouselMenu.screenHeight);
			this.moveDown=true;
			break;
		default:
			break;
		case Canvas.FIRE:
            // 攻击
			this.fireTimer.reset();
			if(System.currentTimeMillis()>this.reloadUntil) {
				// reloadIfEmpty may start a reload and push reloadUntil ahead. In that case the
				// press is spent on reloading and nothing is fired or used up.
				this.reloadIfEmpty();
				if(System.currentTimeMillis()<this.reloadUntil) {
					break;
				}
				SoundPlayer.play(1);
				// Stat 3 of the selected slot's item, or 0 when weaponSlot is 99. With weapon 42
				// it lowers the first hit chance: aim 40, bonus 0 and stat 25 give 40 + 75 - 25 =
				// 90 percent.
				short weaponStat = EquipState.weaponSlot != 99 ? SlotStatTable.getStat(EquipState.slots[EquipState.weaponSlot], (byte)3):0;
				// Every sprite in the attack state that lies under the crosshair gets its own
				// rolls, so one shot can damage several overlapping sprites.
				for(int index = 0; index<this.enemies.length; ++index) {
					if(this.enemies[index][8] == 3 && hitTest(index)) {
						// 有几率命中
						if(this.rollChance(EquipState.aim+EquipState.aimBonus+(EquipState.weaponType == 42 ? 75-weaponStat:0))) {
							this.enemies[index][5] -=  SlotStatTable.getStat(EquipState.weaponType,(byte)4);
						}
						// Weapons other than 42 get a second, separate roll, so one shot can take
						// up to twice their stat 4 from the sprite.
						if(this.rollChance(EquipState.aim+EquipState.aimBonus) && EquipState.weaponType != 42) {
							this.enemies[index][5] -= SlotStatTable.getStat(EquipState.weaponType, (byte)4);
						}
						// Health is kept at 0 or above; the attack state treats 0 as a kill on its
						// next frame.
						if(this.enemies[index][5]<0) {
							this.enemies[index][5]=0;
						}
					}
				}
				// Weapons 43 and 45 use 2 rounds per shot and weapon 42 uses 1. The clamps below
				// stop the counts going negative when fewer rounds were left.
				if(EquipState.weaponType == 43) {
					EquipState.ammo43-=2;
				}
				if(EquipState.weaponType == 45) {
					EquipState.ammo45-=2;
				}
				if(EquipState.weaponType == 42) {
					--EquipState.ammo42;
				}
				if(EquipState.ammo43<0) {
					EquipState.ammo43=0;
				}
				if(EquipState.ammo45<0) {
					EquipState.ammo45=0;
				}
				if(EquipState.ammo42<0) {
					EquipState.ammo42=0;
				}
			}
			break;
		}
		// Clearing the pull target here lets aimAt pick a target again on the next attack-state
		// frame.
		this.targetX= -1;
		this.targetY= -1;
	}

    /**
     * Refills only the weapon whose count is at or below 0. Weapon 42 refills to 12 at once and
     * sets a reload time of stat 5 × 100 ms, so stat 15 gives 1500 ms. Weapons 43 and 45 use up
     * the first slot holding item 46 or 48 and load that item's stat 2; if there is none they fall
     * back to weapon 42 without a reload, and the same press then fires weapon 42.
     */
    private void reloadIfEmpty() {
        if(EquipState.weaponType == 42) {
            if(EquipState.ammo42 <= 0) {
                this.reloadUntil=System.currentTimeMillis()+SlotStatTable.getStat(EquipState.weaponType,(byte)5)*100;
                EquipState.ammo42=12;
                return;
            }
        }else if(EquipState.weaponType == 43) {
            if(EquipState.ammo43<=0) {
                boolean found=false;
                // The !found test stops the scan after one magazine, so only one item is used per
                // reload.
                for(int slot=0; slot<EquipState.slots.length && !found; ++slot) {
                    if(EquipState.slots[slot] == 46) {
                        found=true;
                        EquipState.removeItem(slot);
                        EquipState.ammo43=SlotStatTable.getStat(46,(byte)2);
                        this.reloadUntil=System.currentTimeMillis()+SlotStatTable.getStat(EquipState.weaponType,(byte)5)*100;
                    }
                }
                if(!found) {
                    EquipState.weaponType=42;
                    return;
                }
            }
        }else if(EquipState.weaponType == 45) {
            if(EquipState.ammo45<=0) {
                boolean found=false;
                for(int slot=0; slot<EquipState.slots.length && !found; ++slot) {
                    if(EquipState.slots[slot] == 48) {
                        found=true;
                        EquipState.removeItem(slot);
                        EquipState.ammo45=SlotStatTable.getStat(48,(byte)2);
                        this.reloadUntil=System.currentTimeMillis()+SlotStatTable.getStat(EquipState.weaponType,(byte)5)*100;
                    }
                }
                if(!found) {
                    EquipState.weaponType=42;
                    return;
                }
            }
        }
    }

    /**
     * nextInt()%100 lies in -99..99 and abs maps it to 0..99, so a percent of 0 or less never
     * passes and 100 or more always passes.
     */
    private boolean rollChance(int percent) {
        return Math.abs(this.random.nextInt()%100)<percent;
    }

    /**
     * Resets the kill budget and the active-sprite count for a fresh stage and always reports
     * success.
     */
    public final boolean setMode(byte mode) {
        killsLeft=10;
        activeCount=0;
        
        return true;
    }

    public final void clearInput() {
        // Expiring the hold timer and clearing every flag stops repeat movement at once.
        this.holdTimer.expire();
        this.repeating=false;
        this.moveUp=false;
        this.moveDown=false;
        this.moveRight=false;
        this.moveLeft=false;
    }

    /**
     * Called from paint, so repeat movement runs once per repaint, not once per thread loop, and
     * uses the same 5 px steps and limits as navigate.
     */
    private void repeatMove() {
        if(!this.started) {
            this.started=true;
        }
        if(this.holdTimer.tick()==0) {
            this.repeating=true;
        }
        if(this.repeating) {
            if(this.moveUp) {
                this.cursorY=(short) Math.max(this.cursorY-5,0);
            }
            if(this.moveDown) {
                this.cursorY=(short) Math.min(this.cursorY+5,CarouselMenu.screenHeight);
            }
            if(this.moveRight) {
                this.cursorX=(short) Math.min(this.cursorX+5,CarouselMenu.screenWidth);
            }
            if(this.moveLeft) {
                this.cursorX=(short) Math.max(this.cursorX-5,0);
            }
        }
    }

    // 玩游戏的线程处理 开始游戏
    public final void run() {
        while(true) {
            // wait() needs the monitor of this object. The while loop checks the flag again after
            // each wakeup, so resuming needs pausedFlag cleared and a notify on this object.
            synchronized(this) {
                while(pausedFlag) {
                    try {
                        wait();
                    }catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The start time is only taken while a boost is running.
            long n=0;
            if(boostTimer>0) {
                n=System.currentTimeMillis();
            }
            try {
                // About 30 ms per loop plus the work time, so the pull and the repaint requests
                // run at most about 33 times a second.
                Thread.sleep(30L);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }
            // The cursor is pulled toward the target before the repaint request, so the next paint
            // shows the new position.
            this.moveCursor();
            MainClass.instance.refreshCanvas();
            if(boostTimer>0) {
                // The subtracted time covers the whole loop, including the sleep.
                TimerState.boostTimer-= System.currentTimeMillis()-n;
                // The powers drop by 100 once. boostTimer stays negative afterwards, so the outer
                // check skips any further deduction.
                if(TimerState.boostTimer<0) {
                    EquipState.drainResistB-=100;
                    EquipState.drainResistA-=100;
                }
            }
        }
    }

    /**
     * Drawing order sets what covers what: background, sprites (whose states also advance here),
     * status overlay, then the crosshair on top.
     */
    private void render() {
        if(this.drawNoise) {
            this.drawNoise();
            return;
        }
        this.drawBackground();
        this.updateEnemies();
        this.drawStatus();
        this.drawCrosshair();
    }

    private void drawNoise() {
        // The +1 keeps width and height at 1 or more, so the modulo by them on the next lines
        // never divides by zero.
        int width=Math.abs(this.random.nextInt()%CarouselMenu.screenWidth)+1;
        int height=Math.abs(this.random.nextInt()%CarouselMenu.screenHeight)+1;
        int x=Math.abs(this.random.nextInt()%width);
        int y=Math.abs(this.random.nextInt()%height);
        // Red comes from width%255, green from height%255 and blue from (x+y)%255.
        int color=(width%255<<16)+(height%255<<8)+(x+y)%255;
        this.g.setColor(color);
        this.g.drawRect(x,y,width,height);
        try {
            // The sleep runs inside the paint call, so each noise frame keeps the paint busy for
            // half a second.
            Thread.sleep(500L);
        } catch(InterruptedException ignored) {
        }
    }

    // 游戏背景初创
    private void drawBackground() {
        if(!this.started) {
            this.started=true;
        }
        // Frame groups sit 6 apart per mapNode/2 value, starting at 67. Node 4 gives 73, and
        // stage n's layer is drawn on top at 73 + n. loadLevel uses the same base, so both must
        // change together.
        int frame=(EquipState.mapNode/2-1)*6+67;
        GlyphMetrics.drawFrame(this.g,frame,0,0);
        GlyphMetrics.drawFrame(this.g,frame+this.stageNumber,0,0);
    }

    private void drawCrosshair() {
        // The caller's colour is saved and restored, so drawing that follows is not tinted red.
        int color = this.g.getColor();
        this.g.setColor(11141120);
        // Each arm runs from its outer length in to 2 px from the centre, leaving a gap. At
        // (120,160) with arm length 24, the left arm spans x 96 to 118.
        this.g.drawLine(this.cursorX,this.cursorY-this.crosshairSizes[1],this.cursorX,this.cursorY-this.crosshairSizes[2]);
        this.g.drawLine(this.cursorX,this.cursorY+this.crosshairSizes[1],this.cursorX,this.cursorY+this.crosshairSizes[2]);
        this.g.drawLine(this.cursorX-this.crosshairSizes[0],this.cursorY,this.cursorX-this.crosshairSizes[2],this.cursorY);
        this.g.drawLine(this.cursorX+this.crosshairSizes[0],this.cursorY,this.cursorX+this.crosshairSizes[2],this.cursorY);
        this.g.setColor(16711680);
        // The bounding box is twice the radius on each side: radius 10 gives a 20×20 box starting
        // 10 px up and left of the cursor.
        this.g.drawArc(this.cursorX-this.crosshairSizes[3],this.cursorY-this.crosshairSizes[3],this.crosshairSizes[3]<<1,this.crosshairSizes[3]<<1,0,360);
        this.g.setColor(color);
    }

    /**
     * Moves each row through its states once per paint: 0 or -1 idle, 1 waiting for room, 2
     * sliding in, 3 attacking, 4 sliding out, 5 dying. Each branch ends with continue, so no case
     * falls into the next.
     */
    private void updateEnemies() {
        // Stays true only if every row is in state 1 this frame.
        boolean allWaiting=true;
        for(int index=0; index<TimerState.enemyCount; ++index) {
            allWaiting&=this.enemies[index][8]==1;
            switch(this.enemies[index][8]) {
                case 0:
                case -1: {
                    int spawnRoll = Math.abs(this.random.nextInt());
                    int typeRoll = Math.abs(this.random.nextInt());
                    // Each frame an idle sprite spawns with a chance of 1 in
                    // 30*(killsLeft+1)/(mapNode/2). With budget 10 and node 2 that is 1 in
                    // 330. As kills lower the budget, spawns come faster: budget 1 gives 1 in 60.
                    if(spawnRoll % (30*(TimerState.killsLeft+1)/(EquipState.mapNode/2))==0) {
                        totalSpawns++;
                        // One roll in 8 makes type 43. Multiples of 24 are also multiples of 8, so
                        // type 45 gets the remaining multiples of 12, one roll in 24. Otherwise
                        // the type keeps its last value, which is 42 after loadLevel.
                        if(typeRoll%8==0) {
                            count43++;
                            this.enemies[index][10]=43;
                        }else if(typeRoll%12==0) {
                            count45++;
                            this.enemies[index][10]=45;
                        }
                        // When the window is full or the kill budget is already filled by active
                        // sprites, the spawned sprite waits in state 1.
                        if(TimerState.activeCount >= TimerState.maxConcurrent || TimerState.activeCount >= TimerState.killsLeft) {
                            this.enemies[index][8]=1;
                            continue;
                        }else {
                            //  展示动画
                            TimerState.activeCount++;
                            this.enemies[index][8]=2;
                            this.chooseSide(index);
                            try {
                                // acquireTimer throws Exception "0" when the pool is empty; the
                                // handler then undoes the count increase and returns the row to
                                // state 0 to roll again.
                                this.enemies[index][7]=this.acquireTimer();
                                this.enemyTimers[this.enemies[index][7]].reset();
                                continue;
                            }catch(Exception ex) {
                                if(ex.getMessage().equals("0")) {
                                    TimerState.activeCount--;
                                    this.enemies[index][8]=0;
                                    continue;
                                }else {
                                    ex.printStackTrace();
                                    continue;
                                }
                            }
                        }
                    }else {
                        continue;
                    }
                }
                case 1: {
                    // Releasing the lock when a sprite waits lets aimAt pull to it again on its
                    // next appearance.
                    if(index==this.lockedEnemy) {
                        this.lockedEnemy=-1;
                    }
                    // From state 1 the retry chance is 1 in 30 per frame. It applies only while
                    // activeCount is below both maxConcurrent and killsLeft.
                    if(TimerState.activeCount >= TimerState.maxConcurrent || TimerState.activeCount >= TimerState.killsLeft || Math.abs(this.random.nextInt())%30!=0) {
                        continue;
                    }
                    TimerState.activeCount++;
                    this.enemies[index][8]=2;
                    this.chooseSide(index);
                    try {
                        this.enemies[index][7]=this.acquireTimer();
                        this.enemyTimers[this.enemies[index][7]].reset();
                        continue;
                    }catch(Exception ex) {
                        if(ex.getMessage().equals("0")) {
                            TimerState.activeCount--;
                            this.enemies[index][8]=0;
                            continue;
                        }else {
                            ex.printStackTrace();
                            continue;
                        }
                    }
                }
                case 2: {
                    // Sliding in from the side set by chooseSide. For side 8 the clip keeps only
                    // what lies right of x + width/2, so the sprite appears from behind that edge,
                    // moving enemyWidth/5 px per tick. With width 40 it moves 8 px per tick and
                    // enters state 3 at tick 6, when 48 > 40.
                    short shooterIndex = this.enemies[index][7];
                    int tick = this.enemyTimers[shooterIndex].tick();
                    switch(this.enemies[index][4]&24) {
                        case 8: {
                            this.g.setClip(this.enemies[index][0]+this.enemies[index][2]/2,0,CarouselMenu.screenWidth-this.enemies[index][0]-this.enemies[index][2]/2,CarouselMenu.screenHeight);
                            int offset;
                            if((offset=this.enemyWidth(index)/5*tick)>this.enemyWidth(index)) {
                                this.enemyTimers[shooterIndex].reset();
                                this.enemies[index][8]=3;
                                this.drawSprite(index,this.enemies[index][0]+this.enemies[index][2]/2,this.enemies[index][1],Graphics.BOTTOM|Graphics.LEFT);
                                continue;
                            }
                            this.drawSprite(index,this.enemies[index][0]+this.enemies[index][2]/2-this.enemyWidth(index)+offset,this.enemies[index][1],Graphics.BOTTOM|Graphics.LEFT);
                            continue;
                        }
                        // From above: the clip keeps only what lies above y minus slot 3, and the
                        // sprite rises enemyHeight/10 px per tick until half of it shows. Height
                        // 60 gives 6 px per tick, ending at tick 6, when 36 > 30.
                        case 16: {
                            this.g.setClip(0,0,CarouselMenu.screenWidth,this.enemies[index][1]-this.enemies[index][3]);
                            int offset;
                            if((offset=this.enemyHeight(index)/10*tick)>this.enemyHeight(index)/2) {
                                this.enemyTimers[shooterIndex].reset();
                                this.enemies[index][8]=3;
                                this.drawSprite(index,this.enemies[index][0],this.enemies[index][1]-this.enemies[index][3]+this.enemyHeight(index)/2,Graphics.BOTTOM|Graphics.HCENTER);
                                continue;
                            }
                            this.drawSprite(index,this.enemies[index][0],this.enemies[index][1]-this.enemies[index][3]+this.enemyHeight(index)-offset,Graphics.BOTTOM|Graphics.HCENTER);
                            continue;
                        }
                        // Mirror of side 8: the clip keeps what lies left of x - width/2, and the
                        // sprite slides out leftwards.
                        case 24: {
                            this.g.setClip(0,0,this.enemies[index][0]-this.enemies[index][2]/2,CarouselMenu.screenHeight);
                            int offset;
                            if((offset=this.enemyWidth(index)/5*tick)>this.enemyWidth(index)) {
                                this.enemyTimers[shooterIndex].reset();
                                this.enemies[index][8]=3;
                                this.drawSprite(index,this.enemies[index][0]-this.enemies[index][2]/2,this.enemies[index][1],Graphics.BOTTOM|Graphics.RIGHT);
                                continue;
                            }
                            this.drawSprite(index,this.enemies[index][0]-this.enemies[index][2]/2+this.enemyWidth(index)-offset,this.enemies[index][1],Graphics.BOTTOM|Graphics.RIGHT);
                            continue;
                        }
                        default:
                            continue;
                    }
                }
                case 3: {
                    // Attacking: aimAt may start the crosshair pull, and a health bar is drawn
                    // over the sprite. Its fill is enemyWidth × health / 30, where 30 is full
                    // health: health 15 and width 40 give 20 px.
                    short shooterIndex = this.enemies[index][7];
                    int tick = this.enemyTimers[shooterIndex].tick();
                    this.aimAt(index);
                    switch(this.enemies[index][4]&24) {
                        case 8:
                            this.g.setColor(11141120);
                            // The clip is opened to the full screen for the health bar, then
                            // narrowed again before the sprite is drawn.
                            this.g.setClip(0,0,CarouselMenu.screenWidth,CarouselMenu.screenHeight);
                            this.g.drawRect(this.enemies[index][0]+this.enemies[index][2]/2,this.enemies[index][1]-this.enemyHeight(index)-4,this.enemyWidth(index),4);
                            this.g.fillRect(this.enemies[index][0]+this.enemies[index][2]/2,this.enemies[index][1]-this.enemyHeight(index)-4,this.enemyWidth(index)*this.enemies[index][5]/30,4);
                            this.g.setClip(this.enemies[index][0]+this.enemies[index][2]/2,0,CarouselMenu.screenWidth-this.enemies[index][0]-this.enemies[index][2]/2,CarouselMenu.screenHeight);
                            this.drawSprite(index,this.enemies[index][0]+this.enemies[index][2]/2,this.enemies[index][1],Graphics.BOTTOM|Graphics.LEFT);
                            break;
                        case 16:
                            this.g.setColor(11141120);
                            this.g.setClip(0,0,CarouselMenu.screenWidth,CarouselMenu.screenHeight);
                            this.g.drawRect(this.enemies[index][0]-this.enemyWidth(index)/2,this.enemies[index][1]-this.enemies[index][3]-this.enemyHeight(index)/2-4,this.enemyWidth(index),4);
                            this.g.fillRect(this.enemies[index][0]-this.enemyWidth(index)/2,this.enemies[index][1]-this.enemies[index][3]-this.enemyHeight(index)/2-4,this.enemyWidth(index)*this.enemies[index][5]/30,4);
                            this.g.setClip(0,0,CarouselMenu.screenWidth,this.enemies[index][1]-this.enemies[index][3]);
                            this.drawSprite(index,this.enemies[index][0],this.enemies[index][1]-this.enemies[index][3]+this.enemyHeight(index)/2,Graphics.BOTTOM|Graphics.HCENTER);
                            break;
                        case 24:
                            this.g.setColor(11141120);
                            this.g.setClip(0,0,CarouselMenu.screenWidth,CarouselMenu.screenHeight);
                            this.g.drawRect(this.enemies[index][0]-this.enemies[index][2]/2-this.enemyWidth(index),this.enemies[index][1]-this.enemyHeight(index)-4,this.enemyWidth(index),4);
                            this.g.fillRect(this.enemies[index][0]-this.enemies[index][2]/2-this.enemyWidth(index),this.enemies[index][1]-this.enemyHeight(index)-4,this.enemyWidth(index)*this.enemies[index][5]/30,4);
                            this.g.setClip(0,0,this.enemies[index][0]-this.enemies[index][2]/2,CarouselMenu.screenHeight);
                            this.drawSprite(index,this.enemies[index][0]-this.enemies[index][2]/2,this.enemies[index][1],Graphics.BOTTOM|Graphics.RIGHT);
                            break;
                        default:
                            break;
                    }
                    // Drawn after the sprite so the flash appears on top of it.
                    this.drawAttackFlash(index,tick);
                    // A kill pays 10, 15 or 25 experience for types 42, 43 and 45, starts the
                    // death animation on a restarted timer, frees a window slot and lowers the
                    // kill budget.
                    if(this.enemies[index][5]<=0) {
                        int reward=0;
                        switch(this.enemies[index][10]) {
                            case 42:
                                reward=10;
                                break;
                            case 43:
                                reward=15;
                                break;
                            case 45:
                                reward=25;
                                break;
                            default:
                                break;
                        }
                        EquipState.addExperience(reward);
                        this.enemies[index][8]=5;
                        TimerState.activeCount--;
                        this.enemyTimers[shooterIndex].reset();
                        TimerState.killsLeft--;
                        continue;
                    }else {
                        // Each attack cycle has one chance to hit, at tick 15: 25 plus 25, 19 or
                        // 12 percent for types 42, 43 and others, so 50, 44 or 37 percent.
                        if(!this.godMode && tick==15 && this.rollChance(25+(this.enemies[index][10]==42 ? 25:this.enemies[index][10]==43 ? 19:12))) {
                            // Damage is the type's stat 4 minus 5, reduced by armor percent.
                            // Stat 15 with armor 20 gives 10*80/100 = 8.
                            EquipState.energy-=(SlotStatTable.getStat(this.enemies[index][10],(byte)4)-5)*(100-EquipState.armor)/100;
                            // At 0 energy the game thread is paused and the game-over flag is
                            // raised before the screen changes.
                            if(EquipState.energy<=0) {
                                this.pausedFlag=true;
                                TimerState.gameOver=true;
                                MainClass.instance.switchScreen(ItemLists.textPageScreen,(byte)5);
                            }
                        }
                        // After 30 ticks of attacking the sprite starts to withdraw with its timer
                        // restarted.
                        if(tick>=30) {
                            this.enemies[index][8]=4;
                            this.enemyTimers[shooterIndex].reset();
                            continue;
                        }else {
                            continue;
                        }
                    }
                }
                // Reverse of the slide-in. Once the offset passes the sprite's size, the timer is
                // freed, slot 7 is set to -1, the window slot is released and the row waits in
                // state 1. It is still drawn once more in that frame.
                case 4: {
                    short shooterIndex = this.enemies[index][7];
                    int tick = this.enemyTimers[shooterIndex].tick();
                    switch(this.enemies[index][4]&24) {
                        case 8: {
                            this.g.setClip(this.enemies[index][0]+this.enemies[index][2]/2,0,CarouselMenu.screenWidth-this.enemies[index][0]-this.enemies[index][2]/2,CarouselMenu.screenHeight);
                            int offset;
                            if((offset=this.enemyWidth(index)/5*tick)>this.enemyWidth(index)) {
                                this.enemyTimers[shooterIndex].expire();
                                this.enemies[index][7]=-1;
                                TimerState.activeCount--;
                                this.enemies[index][8]=1;
                            }
                            this.drawSprite(index,this.enemies[index][0]+this.enemies[index][2]/2-offset,this.enemies[index][1],Graphics.BOTTOM|Graphics.LEFT);
                            continue;
                        }
                        case 16: {
                            this.g.setClip(0,0,CarouselMenu.screenWidth,this.enemies[index][1]-this.enemies[index][3]);
                            int offset;
                            // From above the offset starts at half the height and grows by half
                            // the height every 5 ticks: height 60 gives 30 at tick 0, 60 at tick 5
                            // and 66 at tick 6, which ends the retreat.
                            if((offset=(this.enemyHeight(index)>>1)*tick/5+this.enemyHeight(index)/2)>this.enemyHeight(index)) {
                                this.enemyTimers[shooterIndex].expire();
                                this.enemies[index][7]=-1;
                                TimerState.activeCount--;
                                this.enemies[index][8]=1;
                            }
                            this.drawSprite(index,this.enemies[index][0],this.enemies[index][1]-this.enemies[index][3]+offset,Graphics.BOTTOM|Graphics.HCENTER);
                            continue;
                        }
                        case 24: {
                            this.g.setClip(0,0,this.enemies[index][0]-this.enemies[index][2]/2,CarouselMenu.screenHeight);
                            int offset;
                            if((offset=this.enemyWidth(index)/5*tick)>this.enemyWidth(index)) {
                                this.enemyTimers[shooterIndex].expire();
                                this.enemies[index][7]=-1;
                                TimerState.activeCount--;
                                this.enemies[index][8]=1;
                            }
                            this.drawSprite(index,this.enemies[index][0]-this.enemies[index][2]/2+offset,this.enemies[index][1],Graphics.BOTTOM|Graphics.RIGHT);
                            continue;
                        }
                        default:
                            continue;
                    }
                }
                // Death animation: ticks 1 to 4 show frame start + tick + 1, so tick 3 shows start
                // + 4. The next spawn's chooseSide restores the normal frame.
                case 5: {
                    short shooterIndex = this.enemies[index][7];
                    int tick;
                    if((tick=this.enemyTimers[shooterIndex].tick())==0) {
                        if(this.enemies[index][6]!=this.enemies[index][9]) {
                            this.enemies[index][6]=(short) (this.enemies[index][9]+1);
                        }
                    }else {
                        this.enemies[index][6]=(short) (this.enemies[index][9]+tick+1);
                    }
                    // After 5 ticks the row goes back to idle with full health 30. If the kill
                    // budget is used up, the stage number advances, the thread pauses, every timer
                    // is expired and the loot screen opens.
                    if(tick>=5) {
                        this.enemyTimers[shooterIndex].expire();
                        this.enemies[index][7]=-1;
                        this.enemies[index][8]=0;
                        this.enemies[index][5]=30;
                        if(TimerState.killsLeft<=0) {
                            TimerState.stageNumber++;
                            this.pausedFlag=true;
                            for(int timer=0; timer<this.enemyTimers.length; ++timer) {
                                this.enemyTimers[timer].expire();
                            }
                            MainClass.instance.switchScreen(ItemLists.lootScreen, (byte)0);
                        }
                    }else {
                        switch (this.enemies[index][4]&24) {
                            case 8:
                                this.g.setClip(this.enemies[index][0]+this.enemies[index][2]/2,0,CarouselMenu.screenWidth-this.enemies[index][0]-this.enemies[index][2]/2,CarouselMenu.screenHeight);
                                this.drawSprite(index,this.enemies[index][0]+this.enemies[index][2]/2,this.enemies[index][1],Graphics.BOTTOM|Graphics.LEFT);
                                continue;
                            case 16:
                                this.g.setClip(0,0,CarouselMenu.screenWidth,this.enemies[index][1]-this.enemies[index][3]);
                                this.drawSprite(index,this.enemies[index][0],this.enemies[index][1]-this.enemies[index][3]+this.enemyHeight(index)/2,Graphics.BOTTOM|Graphics.HCENTER);
                                continue;
                            case 24:
                                this.g.setClip(0,0,this.enemies[index][0]-this.enemies[index][2]/2,CarouselMenu.screenHeight);
                                this.drawSprite(index,this.enemies[index][0]-this.enemies[index][2]/2,this.enemies[index][1],Graphics.BOTTOM|Graphics.RIGHT);
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                default:
            }
        }
        // With every row waiting, no sprite is on screen, so any positive count is cleared; this
        // lets the state-1 retry roll bring sprites in again.
        if(allWaiting && TimerState.activeCount>0) {
            TimerState.activeCount=0;
        }
    }

    /**
     * Type 42 shows flash frames on ticks 0 and 1 of every 6. Other types flash on ticks 0, 1, 3
     * and 4 of every 8, twice per cycle; on the other ticks nothing is drawn.
     */
    private void drawAttackFlash(int index,int tick) {
        int frameOffset=0;
        if(this.enemies[index][10]==42) {
            switch(tick%6) {
                case 0:
                    frameOffset=0;
                    break;
                case 1:
                    frameOffset=1;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    return;
            }
        }else {
            switch(tick%8) {
                case 0:
                    frameOffset=0;
                    break;
                case 1:
                    frameOffset=1;
                    break;
                case 2:
                    return;
                case 3:
                    frameOffset=0;
                    break;
                case 4:
                    frameOffset=1;
                    break;
                case 5:
                case 6:
                case 7:
                    return;
            }
        }
        this.g.setClip(0,0,CarouselMenu.screenWidth,CarouselMenu.screenHeight);
        // Start frames 103, 110 and 117 map to flash bases 160, 162 and 164: start 110 gives
        // (7/7)*2 + 160 = 162, then 162 or 163 with the offset.
        int frame=(this.enemies[index][9]-103)/7*2+160+frameOffset;
        switch(this.enemies[index][4]&24) {
            case 8:
                // The flash is placed at fixed fractions of the sprite's current frame size from
                // the sprite's anchor point; a row without a direction gets no flash.
                GlyphMetrics.drawSprite(this.g,frame,this.enemies[index][0]+this.enemies[index][2]/2+10*this.enemyWidth(index)/24,this.enemies[index][1]-50*this.enemyHeight(index)/64,Graphics.HCENTER|Graphics.VCENTER);
                break;
            case 16:
                GlyphMetrics.drawSprite(this.g,frame,this.enemies[index][0]-2*this.enemyWidth(index)/24,this.enemies[index][1]-this.enemies[index][3]+this.enemyHeight(index)/2-50*this.enemyHeight(index)/64,Graphics.HCENTER|Graphics.VCENTER);
                return;
            case 24:
                GlyphMetrics.drawSprite(this.g,frame,this.enemies[index][0]-this.enemies[index][2]/2-14*this.enemyWidth(index)/24,this.enemies[index][1]-50*this.enemyHeight(index)/64,Graphics.HCENTER|Graphics.VCENTER);
                return;
        }
    }

    private void initEnemyTimers() {
        for(int timer=0; timer<this.enemyTimers.length; ++timer) {
            // Each timer is expired right after creation so acquireTimer can claim it.
            this.enemyTimers[timer]=new CountdownTimer(true, 50L);
            this.enemyTimers[timer].expire();
        }
    }

    /**
     * Returns the index of the first timer whose expired flag is set, after resetting it. The
     * message "0" on the exception is what the callers in updateEnemies match on.
     */
    private short acquireTimer() throws Exception {
        for(int timer=0; timer<this.enemyTimers.length; ++timer) {
            if(this.enemyTimers[timer].expired) {
                // 取一个空闲的计时器
                this.enemyTimers[timer].reset();
                return (short)timer;
            }
        }
        throw new Exception("0");
    }

    /**
     * Size of the row's current frame, so width and height change as slot 6 changes.
     */
    private static short enemyWidth(int index) {
        return GlyphMetrics.srcWidth[enemies[index][6]];
    }

    private static short enemyHeight(int index) {
        return GlyphMetrics.srcHeight[enemies[index][6]];
    }

    /**
     * Slot 4's low 3 bits list the allowed sides: bit 1 is side 24, bit 2 is side 16, bit 4 is
     * side 8. Two bits pick between them with a coin toss; all three pick (pick+1)<<3, so a pick
     * of 2 gives 24.
     */
    private void chooseSide(int index) {
        int direction=0;
        byte allowed=(byte)(this.enemies[index][4]&7);
        byte coin=(byte)(Math.abs(this.random.nextInt())%2);
        byte pick=(byte)(Math.abs(this.random.nextInt())%3);

        switch(allowed) {
            case 1:
                direction=24; // type 24
                break;
            case 2:
                direction=16; // type 16
                break;
            case 3:
                // type 24或16
                direction=coin==0 ? 24:16;
                break;
            case 4:
                direction=8; // type 8
                break;
            case 5:
                // type 8或24
                direction=coin==0 ? 24:8;
                break;
            case 6:
                // type 8或16
                direction=coin==0 ? 16:8;
                break;
            case 7:
                //type 8或16或24
                direction=pick+1<<3;
                break;
        }

        // -25 is ~24, so only the two direction bits are cleared; the allowed-side bits stay for
        // later spawns.
        this.enemies[index][4]&=-25;
        this.enemies[index][4] |= direction;
        byte frameOffset=0;
        // Side entrances use the frame just before the start frame and top entrances use the start
        // frame itself: start 110 gives 109 from the side.
        if((this.enemies[index][4]&24)==8 || (this.enemies[index][4]&24)==24) {
            frameOffset=-1;
        }
        // 按方向设置起始帧
        this.enemies[index][6]=(short) (this.enemies[index][9]+frameOffset);
    }

    // 绘制动画
    private void drawSprite(int spriteIndex, int x, int y, int anchor) {
        GlyphMetrics.drawSprite(this.g,this.enemies[spriteIndex][6],x,y,anchor);
    }

    // 准星是否落在该动画范围内
    private boolean hitTest(int index) {
        int centerX=0;
        int centerY=0;
        int heightDivisor=1;
        switch(this.enemies[index][4]&24) {
            case 8:
                centerX=this.enemies[index][0]+(this.enemies[index][2]+this.enemyWidth(index)>>1);
                centerY=this.enemies[index][1];
                break;
            case 16:
                centerX=this.enemies[index][0];
                centerY=this.enemies[index][1]-this.enemies[index][3];
                heightDivisor=2;
                break;
            case 24:
                centerX=this.enemies[index][0]-(this.enemies[index][2]+this.enemyWidth(index)>>1);
                centerY=this.enemies[index][1];
                break;
        }
        boolean insideX=this.cursorX>centerX-(this.enemyWidth(index)>>1) && this.cursorX<centerX+(this.enemyWidth(index)>>1);
        boolean insideY=this.cursorY>centerY-this.enemyHeight(index)/heightDivisor && this.cursorY<centerY;
        return insideX && insideY;
    }

    private void aimAt(int index) {
        if(this.targetX!= -1 || this.targetY!= -1 || index==this.lockedEnemy) {
            return;
        }else {
            int centerX=0;
            int centerY=0;
            switch (this.enemies[index][4]&24) {
                case 8:
                    centerX=this.enemies[index][0]+(this.enemies[index][2]+this.enemyWidth(index)>>1);
                    centerY=this.enemies[index][1]-(this.enemyHeight(index)>>1);
                    break;
                case 16:
                    centerX=this.enemies[index][0];
                    centerY=this.enemies[index][1]-this.enemies[index][3];
                    break;
                case 24:
                    centerX=this.enemies[index][0]-(this.enemies[index][2]+this.enemyWidth(index)>>1);
                    centerY=this.enemies[index][1]-(this.enemyHeight(index)>>1);
                    break;
                default:
                    return;
            }
            if((this.cursorX-centerX)*(this.cursorX-centerX)+(this.cursorY-centerY)*(this.cursorY-centerY)<2500) {
                this.targetX=centerX;
                this.targetY=centerY;
                this.lockedEnemy=index;
            }
        }
    }

    private void moveCursor() {
        if(this.targetX==-1) {
            return;
        }
        // Each loop closes a third of the gap, so a 90 px gap moves 30 px. Under 3 px, where a
        // third rounds to nothing, the cursor lands on the target and the pull ends.
        this.cursorX+=(this.targetX-this.cursorX)/3;
        this.cursorY+=(this.targetY-this.cursorY)/3;
        if(Math.abs(this.targetX-this.cursorX)<3 && Math.abs(this.targetY-this.cursorY)<3) {
            this.cursorX=(short)this.targetX;
            this.cursorY=(short)this.targetY;
            this.targetX=-1;
            this.targetY=-1;
        }
    }

    // 打怪动态图状态图绘制
    private void drawStatus() {
        // Opens the clip to the full screen, since sprite drawing leaves it narrowed.
        this.g.setClip(0,0,CarouselMenu.screenWidth,CarouselMenu.screenHeight);
        if(System.currentTimeMillis()<this.reloadUntil) {
            TextRenderer.drawGlyph(0,27,CarouselMenu.screenWidth/2,CarouselMenu.screenHeight/2);
        }
        // Red background strip first, then the green energy fill over it.
        int width=barWidth;
        this.g.setColor(16711680);
        this.g.fillRect(5,5,width,5);
        this.g.setColor(65280);
        // The bar scales by (energy + energyBonus)/(energyCap + energyBonus). With energy 50, cap 100,
        // energyBonus 0 and width 80, it is 40 px.
        this.g.fillRect(5,5,(EquipState.energy+EquipState.energyBonus)*width/(EquipState.energyCap+EquipState.energyBonus),5);
        // 0 is printed under the left end and energyBarMax under the right end.
        TextRenderer.drawInt(0,0,5,10,0);
        TextRenderer.drawInt(0,energyBarMax,5+width,10,2);
        long now=System.currentTimeMillis();
        // The indicator toggles once a second. While it is on, each paint has a 10 -
        // 10*drainResistA/100 percent chance to take 1 energy, so a resistance of 50 gives 5%.
        if(drainFlagsA[(EquipState.mapNode/2-1)*5+this.stageNumber-1] && now>this.nextDrainBlinkA) {
            this.drainOnA=!this.drainOnA;
            this.nextDrainBlinkA=now+1000L;
        }
        // The drain is rolled once per paint, so its rate per second depends on how often the
        // screen repaints.
        if(drainFlagsA[(EquipState.mapNode/2-1)*5+this.stageNumber-1] && this.drainOnA) {
            GlyphMetrics.drawSprite(this.g,127,CarouselMenu.screenWidth-5,5,Graphics.TOP|Graphics.RIGHT);
            if(!this.godMode && this.rollChance(10-10*EquipState.drainResistA/100)) {
                --EquipState.energy;
            }
        }
        // Same blink and drain as the A pair, using drainResistB and icon 128 in the same
        // top-right spot.
        if(drainFlagsB[(EquipState.mapNode/2-1)*5+this.stageNumber-1] && now>this.nextDrainBlinkB) {
            this.drainOnB=!this.drainOnB;
            this.nextDrainBlinkB=now+1000L;
        }
        if(drainFlagsB[(EquipState.mapNode/2-1)*5+this.stageNumber-1] && this.drainOnB) {
            GlyphMetrics.drawSprite(this.g,128,CarouselMenu.screenWidth-5,5,Graphics.TOP|Graphics.RIGHT);
            if(!this.godMode && this.rollChance(10-10*EquipState.drainResistB/100)) {
                --EquipState.energy;
            }
        }
        // While unspent level points remain, a label built from text row 39 and two glyph bytes is
        // drawn at the top right, below the drain icon's height.
        if(EquipState.levelPoints>0) {
            byte[] text=TextRenderer.getRow(39);
            text=TextRenderer.concat(text,new byte[]{TextRenderer.byteAt(63,0)});
            text=TextRenderer.concat(text,new byte[]{TextRenderer.byteAt(67,0)});
            TextRenderer.drawBytes(0,text,0,text.length,CarouselMenu.screenWidth-5,10+GlyphMetrics.srcHeight[170],6);
        }
        // The ammo icon and count appear only when no reload is running. Weapon 42 and 43 use
        // their own counts; any other weapon type shows the 45 count.
        if(System.currentTimeMillis()>this.reloadUntil) {
            int iconFrame;
            short ammo;
            if(EquipState.weaponType == 42) {
                iconFrame=166;
                ammo=EquipState.ammo42;
            }else if(EquipState.weaponType == 43) {
                iconFrame=167;
                ammo=EquipState.ammo43;
            }else {
                iconFrame=168;
                ammo=EquipState.ammo45;
            }
            if(ammo<0) {
                ammo=0;
            }
            byte[] digits=TextRenderer.encodeInt(ammo);
            GlyphMetrics.drawSprite(this.g,iconFrame,5,25+GlyphMetrics.srcHeight[iconFrame],Graphics.BOTTOM|Graphics.LEFT);
            TextRenderer.drawBytes(0,digits,0,digits.length,10+GlyphMetrics.srcWidth[iconFrame],25+GlyphMetrics.srcHeight[iconFrame],8);
        }
    }

    // 读取存储到二维数组
    public static void loadLevel() {
        // Same frame base as drawBackground: node 4 stage 2 gives 73 + 2 = 75.
        int base=(EquipState.mapNode/2-1)*6+67;
        int levelFrame=base+stageNumber;
        // The next level's start marks the end of this level's entries. The entries split into two
        // halves of equal length, so 16 entries give 8 rows before skipping.
        short end=GlyphMetrics.frameStart[levelFrame+1];
        // 动画个数
        enemyCount = (byte)((end-GlyphMetrics.frameStart[levelFrame])/2);
        enemies=new short[enemyCount][11];
        int skipped=0;
        int filled=0;

        // 前半段为各动画所在位置的帧，后半段为对应的动画帧
        for(int frameIndex=GlyphMetrics.frameStart[levelFrame]; frameIndex<end-enemyCount; ++frameIndex) {
            short frame=GlyphMetrics.frameSprites[frameIndex];
            int pairIndex=frameIndex+enemyCount;
            if(GlyphMetrics.srcHeight[GlyphMetrics.frameSprites[pairIndex]]!=8) {
                enemies[filled][2]=GlyphMetrics.srcWidth[frame];
                enemies[filled][3]=GlyphMetrics.srcHeight[frame];
                enemies[filled][10]=42;
                ++filled;
            }else {
                ++skipped;
            }
        }
        int row=0;
        for(int frameIndex=end-enemyCount;frameIndex<end;frameIndex++){
            // 读取存放显示的图片帧
            short frame;
            // Only second-half frames of 170 or above whose height is not 8 fill rows, in order
            // from 0. They supply the position and, through the frame's source height, the
            // allowed-side bits.
            if((frame=GlyphMetrics.frameSprites[frameIndex])>=170 && GlyphMetrics.srcHeight[frame]!=8){
                enemies[row][0]=GlyphMetrics.frameX[frameIndex];
                enemies[row][1]=GlyphMetrics.frameY[frameIndex];
                enemies[row][4]=GlyphMetrics.srcHeight[frame];

                // The start frame depends on the row's y: 115 or more gives 103, 85 to 110 gives
                // 110, and anything else gives 117, so y 100 gives 110 and y 112 gives 117.
                if(enemies[row][1]>=115){
                    enemies[row][6]=103;
                }else if(enemies[row][1]>=85 && enemies[row][1]<=110){
                    enemies[row][6]=110;
                }else if(enemies[row][1]>=0 && enemies[row][1]<=80){
                    enemies[row][6]=117;
                }else{
                    enemies[row][6]=117;
                }

                // 生命值
                enemies[row][5]=30;
                // 计时器下标
                enemies[row][7]=-1;
                // 状态
                enemies[row][8]=0;

                // 记住初始图片帧
                enemies[row][9]=enemies[row][6];
                
                row++;
            }
        }

        // 去掉被跳过的项
        if(skipped>0) {
            // Both loops fill rows from index 0, so keeping the first length-skipped rows keeps
            // the filled ones. enemyCount is lowered by the same amount so updateEnemies stays
            // within the new array.
            short[][] copy=new short[enemies.length-skipped][11];
            for(int i=0; i<enemies.length-skipped; ++i) {
                for(int j=0; j<11; ++j) {
                    copy[i][j]=enemies[i][j];
                }
            }
            enemies=new short[enemies.length-skipped][11];
            for(int i=0; i<enemies.length; ++i) {

                for(int j=0; j<11; ++j) {
                    enemies[i][j]=copy[i][j];
                }
            }
            
            enemyCount-=skipped;
        }
    }
}
