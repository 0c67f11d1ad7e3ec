/*
 * Plugin entry point that makes sure a config file exists, registers itself and an Events
 * listener, and hands out the configured boss spawn eggs through the cosmicboss command. Its
 * damage handler adds random effects when a player hits the configured Brood Mother and when that
 * cave spider hits a player. Webbing players is the Brood Mother's special move, and it is gated
 * by the static cooldownTime and cooldownTask maps. startCooldown fills those maps and removes
 * both entries, along with the placed webs, when its countdown ends.
 */
package me.evtatra.cosmicbosses;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Core extends JavaPlugin implements Listener {

	//Remaining cooldown seconds and the running cooldown tasks, keyed by cooldown name.
	public static HashMap<String, Integer> cooldownTime = new HashMap<>();
	/**
	 * Both maps hold an entry under the same key only while that countdown runs, so containsKey on
	 * cooldownTime works as the "still on cooldown" test.
	 */
	public static HashMap<String, BukkitRunnable> cooldownTask = new HashMap<>();

	@Override
	public void onEnable() {
		File cfile = new File(getDataFolder(), "config.yml"); 
		// Defaults are copied and saved only when no config.yml exists yet, so an edited file is
		// left alone.
		if (!cfile.exists())
		{
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		saveDefaultConfig();
		// This instance is registered for its own damage handler, and Events receives the plugin
		// so it can read the same config.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getServer().getPluginManager().registerEvents(new Events(this), this);
	}



	/**
	 * Every path returns true, so Bukkit never prints a usage text for this command. Argument
	 * counts other than 0 or 2, unknown subcommands, and senders without cosmicboss.admin get no
	 * reply.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (args.length == 0 && cmd.getName().equalsIgnoreCase("cosmicboss")) {
			sender.sendMessage(ChatColor.GOLD + "----------------- Cosmic Bosses Help ---------------");
			sender.sendMessage(ChatColor.GOLD + "Type /cosmicboss broodmother <player> to get a Brood Mother Boss!");
			sender.sendMessage(ChatColor.GOLD + "Type /cosmicboss kingslime <player> to get a King Slime Boss!");
			sender.sendMessage(ChatColor.GOLD + "Cosmic Bosses made by ExampleAuthor.");
			sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
		}
		
		if (args.length == 2 && cmd.getName().equalsIgnoreCase("cosmicboss")) {
			if (sender.hasPermission("cosmicboss.admin")) {
				if (args[0].equalsIgnoreCase("broodmother")) {
					// An offline or unknown name yields null, which is answered with the usage
					// line.
					Player player = Bukkit.getPlayer(args[1]);
					if (player != null) {
						
					ItemStack item = new ItemStack(Material.MONSTER_EGG, 1);

					//Three blocks of code up next... They give the players the items specified in the configuration.

					ItemMeta itemmeta = item.getItemMeta();
					// Events identifies the egg only by this translated display name, so it must
					// match the BroodMotherEggName setting exactly.
					itemmeta.setDisplayName(Util.transCodes(getConfig().getString("BroodMotherEggName")));

					ArrayList<String> lore = new ArrayList<String>();
					for (String s : getConfig().getStringList("BroodMotherEggLore"))
					lore.add(Util.transCodes(s));

					itemmeta.setLore(lore);
					item.setItemMeta(itemmeta);

					player.getInventory().addItem(item);

					player.sendMessage(Util.transCodes(getConfig().getString("Messages.ReceivedBroodMotherEggMessage")));
					sender.sendMessage(ChatColor.GREEN + "Successfully gave a Brood Mother Spawn Egg to " + player.getName());
					return true;
						
					}
					else {
						sender.sendMessage(ChatColor.RED + "Usage: /cosmicboss broodmother <player>");
					}
				}
				else if (args[0].equalsIgnoreCase("kingslime")) {
					Player player = Bukkit.getPlayer(args[1]);
					if (player != null) {
						
					ItemStack item = new ItemStack(Material.MONSTER_EGG, 1);

					//Three blocks of code up next... They give the players the items specified in the configuration.

					ItemMeta itemmeta = item.getItemMeta();
					// The KingSlimeEggName setting plays the same role as the Brood Mother name,
					// since Events compares against it.
					itemmeta.setDisplayName(Util.transCodes(getConfig().getString("KingSlimeEggName")));

					ArrayList<String> lore = new ArrayList<String>();
					for (String s : getConfig().getStringList("KingSlimeEggLore"))
					lore.add(Util.transCodes(s));

					itemmeta.setLore(lore);
					item.setItemMeta(itemmeta);

					player.getInventory().addItem(item);

					player.sendMessage(Util.transCodes(getConfig().getString("Messages.ReceivedKingSlimeEggMessage")));
					sender.sendMessage(Util.transCodes("Successfully gave a King Slime Egg to " + player.getName()));
					return true;
						
					}
					else {
						sender.sendMessage(ChatColor.RED + "Usage: /cosmicboss kingslime <player>");
					}
				}
			}
		}

			
		
		return true;
	}

	//startCooldown is called by the Brood Mother to start its cooldown... Essentially used for cobwebbing.
	public void startCooldown(final String s, final ArrayList<Location> loclist){
        // The countdown starts at 5. The task first runs after 20 ticks and then every 20 ticks,
        // so it reaches 0 on its fifth run, about five seconds later at the normal tick rate.
        cooldownTime.put(s, 5);
        cooldownTask.put(s, new BukkitRunnable(){
            public void run(){
                cooldownTime.put(s, cooldownTime.get(s) - 1);
                if (cooldownTime.get(s) == 0){
                    //Loc list is for cobweb locations. (if needed)
                    for (Location loc : loclist){
                        // Each stored block is set to air on expiry, whatever it has become in the
                        // meantime.
                        loc.getBlock().setType(Material.AIR);
                    }
                    // Removing both entries ends the cooldown, so the check in the damage handler
                    // lets the special move fire again. cancel stops the repeating timer.
                    cooldownTime.remove(s);
                    cooldownTask.remove(s);
                    cancel();
                    return;
                }
            }
        });
        cooldownTask.get(s).runTaskTimer(this, 20L, 20L); //Run the cooldown task
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent e){
    	//If the player attacks the Brood Mother...
    	if (e.getDamager() instanceof Player){
    		Player player = (Player)e.getDamager();
    		Location loc = e.getEntity().getLocation();
    		// All three checks below use one roll, so effects stack. A roll of 96 gives blindness,
    		// poison and the spider spawn, while 80 gives only blindness.
    		int roll = Util.percentage(100);
    		// The boss is recognised by comparing the entity name with the translated
    		// BroodMotherName setting.
    		if (e.getEntity().getName().equals(Util.transCodes(getConfig().getString("BroodMotherName")))){
    		
    			if (roll >= 75) {
        			// 40 ticks is about two seconds, and amplifier 4 is effect level five.
        			player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 4));
        		}

        		if (roll >= 90){
        			player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 40, 4));
        		}

        		if (roll >= 95){
        			Util.createCaveSpider(loc, 10);
        		}
        	}
        	
        
    	} else if (e.getDamager() instanceof CaveSpider && e.getEntity() instanceof Player){
    		//If the player is attacked by the Brood Mother..

       		if (e.getDamager().getName().equals(Util.transCodes(getConfig().getString("BroodMotherName")))){
       			// The cast holds because the branch already checked that the entity is a Player.
       			Player player = (Player)e.getEntity();
       			int roll = Util.percentage(100);

       			// Poison is applied on every hit from the boss, before the roll is checked.
       			player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 4));
       			if (roll >= 80){
       				// While a countdown runs, the web move is skipped, though the poison above has
       				// already been applied.
       				if (Core.cooldownTime.containsKey("BroodMother")){
                        return;
                    }
                    ArrayList<Player> nearbyplayers = (ArrayList<Player>)Util.getNearbyPlayers(player, 30); //Find the nearby players

                    ArrayList<Location> allLocations = new ArrayList<>();
                    for (Player p : nearbyplayers){

                    	p.sendMessage(Util.transCodes(getConfig().getString("Messages.BroodMotherSpecialMoveMessage")));
                        // Only air is webbed, and each such location is stored so the cooldown
                        // task can set the same block back to air.
                        if (p.getLocation().getBlock().getType() == Material.AIR){
                            p.getLocation().getBlock().setType(Material.WEB); //Place cobweb so they can't escape
                            // Only blocks that were air and got webbed are recorded, so expiry
                            // clears just those.
                            allLocations.add(p.getLocation());
                        }
                    }
                    // The cooldown starts even when nobody stood in air and the list is empty,
                    // which still blocks the move for about five seconds.
                    startCooldown("BroodMother", allLocations);
                    return;
       			}

       		}
       		
    	}
    	

    }
	
	
}
