// Stand-in for Bukkit's PlayerInventory: 36 slots, slot 0 held.
package org.bukkit.inventory;

public class PlayerInventory {

	private final ItemStack[] slots = new ItemStack[36];

	// Each item joins a stack of the same material and meta, else the first empty slot.
	public void addItem(ItemStack... items) {
		next: for (ItemStack item : items) {
			for (ItemStack slot : slots) {
				if (item.isSimilar(slot)) {
					slot.setAmount(slot.getAmount() + item.getAmount());
					continue next;
				}
			}
			int free = firstEmpty();
			if (free >= 0) {
				slots[free] = item;
			}
		}
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public int getSize() {
		return slots.length;
	}
}
