/**
 * Keeps the player's stats, a carried-item list and the equipment that points into that list, all
 * as static state shared by every caller. The list lives in slots: itemCount entries, then -2
 * markers. weaponSlot, armorSlot and the four accessory slots hold list positions, or 99 when
 * empty. equip adds an item's SlotStatTable columns to running totals, and unequip or removeItem
 * subtract the same columns, which they read from slots[index] before the list shifts. tryAddItem
 * appends under a weight limit, and addExperience raises the level counters at each threshold.
 */
public final class EquipState {
	/**
	 * armor, drainResistA, drainResistB and the bonus fields are running sums of equipped items'
	 * stat columns. capacity plus capacityBonus, times 10, is the weight limit.
	 */
	public static short aim, energy, capacity, energyCap, experience, playerLevel, money, weight, levelPoints, aimBonus, energyBonus, capacityBonus, armor, drainResistA, drainResistB, mapNode;
	public static boolean storySeen;
	/**
	 * weaponType holds the equipped weapon's item id, or 42 with no weapon; itemCount counts the
	 * list entries before the first -2.
	 */
	public static int weaponType, itemCount;
	public static short ammo42, ammo43, ammo45;
	public static short[] slots = new short[100];
	// 99 marks an empty equipment slot
	public static short weaponSlot, defaultType, armorSlot,
			accessorySlot1, accessorySlot2, accessorySlot3, accessorySlot4;
	/**
	 * Ascending experience values; addExperience counts one milestone for each threshold crossed.
	 */
	public static final short[] levelThresholds;

	static {
		// reset runs first and also sets TimerState.stageNumber, so loading this class writes to
		// TimerState.
		reset();
		levelThresholds = new short[] { 0, 150, 210, 290, 390, 530, 670, 810,
				1010, 1230 };
	}

	/**
	 * The category comes from the id at slots[index]: 43 to 45 is a weapon, 49 to 54 armor and 59
	 * to 65 an accessory. If the matching slot is taken, all four accessory slots are full or the
	 * id fits no range, nothing changes, because the ranges don't overlap.
	 */
	public static final void equip(short index) {
		boolean added = false;
		if (slots[index] >= 43) {
			if (slots[index] <= 45) {
				if (weaponSlot == 99) {
					weaponSlot = index;
					weaponType = slots[index];
					aimBonus += SlotStatTable.getStat(slots[index], (byte) 3);
					return;
				}
			}
		}
		if (slots[index] >= 49) {
			if (slots[index] <= 54) {
				if (armorSlot == 99) {
					armorSlot = index;
					armor += SlotStatTable.getStat(slots[index], (byte) 1);
					drainResistA += SlotStatTable.getStat(slots[index], (byte) 2);
					drainResistB += SlotStatTable.getStat(slots[index], (byte) 3);
					return;
				}
			}
		}
		if (slots[index] >= 59) {
			if (slots[index] <= 65) {
				// For items 60 and 63 the limit is recomputed with the item's column 5 included,
				// and the item is refused if weight exceeds it. With reset values and a column 5
				// of v, weight 20 passes while (35 + v) * 10 is at least 20.
				if (slots[index] == 63 || slots[index] == 60)
					if ((capacity + capacityBonus + SlotStatTable.getStat(
							slots[index], (byte) 5)) * 10 < weight)
						return;
				if (accessorySlot1 == 99) {
					accessorySlot1 = index;
					added = true;
				} else if (accessorySlot2 == 99) {
					accessorySlot2 = index;
					added = true;
				} else if (accessorySlot3 == 99) {
					accessorySlot3 = index;
					added = true;
				} else if (accessorySlot4 == 99) {
					accessorySlot4 = index;
					added = true;
				}
				// An accessory applies columns 1 to 7, and removeAccessoryStats subtracts exactly
				// these, so the two must change together.
				if (added) {
					armor += SlotStatTable
							.getStat(slots[index], (byte) 1);
					drainResistA += SlotStatTable
							.getStat(slots[index], (byte) 2);
					drainResistB += SlotStatTable
							.getStat(slots[index], (byte) 3);
					aimBonus += SlotStatTable
							.getStat(slots[index], (byte) 7);
					capacityBonus += SlotStatTable.getStat(
							slots[index], (byte) 5);
					energyBonus += SlotStatTable.getStat(slots[index],
							(byte) 4);
					energyCap += SlotStatTable.getStat(
							slots[index], (byte) 6);
				}
			}
		}
	}

	/**
	 * Clears whichever equipment slot holds this position and subtracts its stats, read from
	 * slots[index], so it must run while the item still sits at that position.
	 */
	public static final void unequip(int index) {
		boolean accessoryRemoved = false;
		if (index == weaponSlot) {
			weaponSlot = 99;
			aimBonus -= SlotStatTable.getStat(slots[index], (byte) 3);
			weaponType = 42;
		} else if (index == armorSlot) {
			armorSlot = 99;
			removeArmorStats(index);
		} else if (index == accessorySlot1) {
			accessorySlot1 = 99;
			accessoryRemoved = true;
		} else if (index == accessorySlot2) {
			accessorySlot2 = 99;
			accessoryRemoved = true;
		} else if (index == accessorySlot3) {
			accessorySlot3 = 99;
			accessoryRemoved = true;
		} else if (index == accessorySlot4) {
			accessorySlot4 = 99;
			accessoryRemoved = true;
		}
		if (accessoryRemoved)
			removeAccessoryStats(index);
	}

	private static final void removeAccessoryStats(int index) {
		armor -= SlotStatTable.getStat(slots[index], (byte) 1);
		drainResistA -= SlotStatTable.getStat(slots[index], (byte) 2);
		drainResistB -= SlotStatTable.getStat(slots[index], (byte) 3);
		aimBonus -= SlotStatTable.getStat(slots[index], (byte) 7);
		capacityBonus -= SlotStatTable.getStat(slots[index], (byte) 5);
		energyBonus -= SlotStatTable.getStat(slots[index], (byte) 4);
		energyCap -= SlotStatTable.getStat(slots[index], (byte) 6);
	}

	/**
	 * Reverses equip's armor branch, columns 1 to 3.
	 */
	private static final void removeArmorStats(int index) {
		armor -= SlotStatTable.getStat(slots[index], (byte) 1);
		drainResistA -= SlotStatTable.getStat(slots[index], (byte) 2);
		drainResistB -= SlotStatTable.getStat(slots[index], (byte) 3);
	}

	/**
	 * Appends an item if weight stays within (capacityBonus + capacity) * 10; with reset values that
	 * is 350 against a starting weight of 20.
	 */
	public static final boolean tryAddItem(int item) {
		// Column 0 is the item's weight; it is added first and taken back on refusal, so a failed
		// add leaves weight unchanged.
		short cost = SlotStatTable.getStat(item, (byte) 0);
		weight += cost;
		if (weight > (capacityBonus + capacity) * 10) {
			weight -= cost;
			return false;
		}
		// Overwrites the -2 marker at itemCount and relies on the next entry already being -2 to
		// keep the list terminated.
		slots[itemCount++] = ((short) item);
		return true;
	}

	public static final void useConsumable(int item) {
		if (item == 55)
			energy += 25;
		if (item == 56)
			energy += 75;
		// Item 57 acts only when TimerState.boostTimer is zero or below, so using it again while
		// the timer is positive adds no resistance.
		if (item == 57 && TimerState.boostTimer <= 0L) {
			TimerState.boostTimer = 60000L;
			drainResistA += SlotStatTable.getStat(item, (byte) 2);
			drainResistB += SlotStatTable.getStat(item, (byte) 3);
		}
		// Clamped after the gain: energy 90 with cap 100 and item 56 reaches 165, then drops to
		// 100.
		if (energy >= energyCap) {
			energy = energyCap;
		}
	}

	/**
	 * Each of the six equipment slots is checked. One pointing at index is cleared and its stats
	 * subtracted; one pointing past it is decremented to follow the shift below, so an accessory
	 * at 5 becomes 4 when index 2 is removed. The != 99 tests keep empty slots from falling to 98.
	 */
	public static final void removeItem(int index) {
		if (itemCount == 0)
			return;
		weight -= SlotStatTable.getStat(slots[index], (byte) 0);
		if (index == accessorySlot4) {
			accessorySlot4 = 99;
			removeAccessoryStats(index);
		} else if (accessorySlot4 != 99 && index < accessorySlot4) {
			accessorySlot4--;
		}
		if (index == accessorySlot3) {
			accessorySlot3 = 99;
			removeAccessoryStats(index);
		} else if (accessorySlot3 != 99 && index < accessorySlot3) {
			accessorySlot3--;
		}
		if (index == accessorySlot2) {
			accessorySlot2 = 99;
			removeAccessoryStats(index);
		} else if (accessorySlot2 != 99 && index < accessorySlot2) {
			accessorySlot2--;
		}
		if (index == accessorySlot1) {
			accessorySlot1 = 99;
			removeAccessoryStats(index);
		} else if (accessorySlot1 != 99 && index < accessorySlot1) {
			accessorySlot1--;
		}
		if (index == armorSlot) {
			armorSlot = 99;
			removeArmorStats(index);
		} else if (armorSlot != 99 && index < armorSlot) {
			armorSlot--;
		}
		if (index == weaponSlot) {
			weaponSlot = 99;
			aimBonus -= SlotStatTable.getStat(slots[index], (byte) 3);
			weaponType = 42;
		} else if (weaponSlot != 99 && index < weaponSlot) {
			weaponSlot--;
		}
		// Copies itemCount - index entries, which also pulls the -2 end marker down after the last
		// item.
		System.arraycopy(slots, index + 1, slots, index, itemCount - index);
		itemCount--;
	}

	public static final boolean isEquipped(int index) {
		return index == weaponSlot || index == armorSlot
				|| index == accessorySlot1 || index == accessorySlot2
				|| index == accessorySlot3 || index == accessorySlot4;
	}

	public static final boolean isConsumable(int item) {
		return item == 55 || item == 56 || item == 57;
	}

	public static final void reset() {
		aim = 0;
		energy = 100;
		capacity = 35;
		energyCap = 100;
		experience = 0;
		playerLevel = 1;
		money = 400;
		weight = 20;
		levelPoints = 0;
		aimBonus = 0;
		energyBonus = 0;
		capacityBonus = 0;
		armor = 0;
		drainResistA = 0;
		drainResistB = 0;
		mapNode = 0;
		storySeen = false;
		weaponType = 42;
		ammo42 = 12;
		ammo43 = 30;
		ammo45 = 25;
		TimerState.stageNumber = 1;
		slots[0] = 55;
		for (int index = 1; index < 98; index++)
			slots[index] = -2;
		slots[99] = 109;
		itemCount = 1;
		weaponSlot = 99;
		defaultType = 42;
		armorSlot = 99;
		accessorySlot1 = 99;
		accessorySlot2 = 99;
		accessorySlot3 = 99;
		accessorySlot4 = 99;
	}

	/**
	 * Counts each threshold that experience reaches or passes in this step; a large amount can cross
	 * several at once.
	 */
	public static void addExperience(int amount) {
		for (int k = 0; k < levelThresholds.length; k++) {
			if (experience < levelThresholds[k]) {
				// Example: experience 140 plus 80 reaches 220 and crosses 150 and 210, so
				// levelPoints and playerLevel each rise by 2.
				if (experience + amount >= levelThresholds[k]) {
					levelPoints++;
					playerLevel++;
				}
			}
		}
		experience += amount;
	}
}
