// Stand-in for Bukkit's Server, and the start of the stand-in: not a Minecraft server, but one world,
// the players, one plug-in and its tasks, driven by lines typed at its console (see main).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private Set<String> commands;
	private JavaPlugin plugin;
	private long currentTick;

	// The console has every permission and prints bare text.
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	private Server(PrintStream out) {
		this.out = out;
	}

	// Loads the plug-in that plugin.yml on the classpath names, with the data folder plugins/<name>, and enables it.
	@SuppressWarnings("unchecked")
	public static Server start(PrintStream out) throws ReflectiveOperationException {
		Server server = new Server(out);
		Bukkit.server = server;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		server.commands = ((Map<String, Object>) description.get("commands")).keySet();
		server.plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		server.plugin.enable(new File("plugins", (String) description.get("name")));
		return server;
	}

	// Reads console lines until the input ends.
	public static void main(String[] args) throws Exception {
		Server server = start(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			server.line(line);
		}
	}

	// One console line: join, as, click, hit, tick, list, or else a console command.
	public void line(String line) {
		line = line.trim();
		String[] w = line.split(" +");
		try {
			switch (w[0]) {
			case "join":
				Location at = w.length > 4 ? new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])) : new Location(world, 0, 64, 0);
				world.add(new Player(w[1]), at);
				break;
			case "as":
				dispatchCommand(player(w[1]), line.split(" +", 3)[2]);
				break;
			case "click":
				pluginManager.callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK));
				break;
			case "hit":
				hit(entity(w[1]), entity(w[2]), Double.parseDouble(w[3]));
				break;
			case "tick":
				tick(Integer.parseInt(w[1]));
				break;
			case "list":
				list();
				break;
			default:
				if (!w[0].isEmpty()) {
					dispatchCommand(console, line);
				}
			}
		} catch (RuntimeException e) {
			print("error: " + e);
		}
	}

	private Player player(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name);
		}
		return player;
	}

	// A player's name or an entity's number.
	private LivingEntity entity(String key) {
		Player player = getPlayer(key);
		if (player != null) {
			return player;
		}
		for (LivingEntity e : world.getEntities()) {
			if (String.valueOf(e.getEntityId()).equals(key)) {
				return e;
			}
		}
		throw new IllegalArgumentException("no player or entity " + key);
	}

	// The damage event fires; a target that still lives then takes the damage.
	private void hit(LivingEntity attacker, LivingEntity target, double damage) {
		pluginManager.callEvent(new EntityDamageByEntityEvent(attacker, target, damage));
		if (world.getEntities().contains(target)) {
			target.damage(damage);
		}
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			currentTick++;
			for (BukkitRunnable task : new ArrayList<>(tasks)) {
				if (!task.runIfDue(currentTick)) {
					tasks.remove(task);
				}
			}
		}
	}

	private void list() {
		for (LivingEntity e : world.getEntities()) {
			Location l = e.getLocation();
			print("#" + e.getEntityId() + " " + e.getClass().getSimpleName() + " " + e.getName() + " " + e.getHealth() + "/" + e.getMaxHealth()
					+ " " + e.getActivePotionEffects() + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
		}
		for (Player p : world.getPlayers()) {
			for (int i = 0; i < p.getInventory().getSize(); i++) {
				ItemStack item = p.getInventory().getItem(i);
				if (item != null) {
					print(p.getName() + " slot " + i + ": " + item);
				}
			}
		}
		for (Map.Entry<String, Material> block : world.getBlocks().entrySet()) {
			print("block " + block.getKey() + " " + block.getValue());
		}
	}

	// Prints as a console shows it, without § codes.
	public void print(String text) {
		out.println(text.replaceAll("\u00a7.", ""));
	}

	public Player getPlayer(String name) {
		for (Player p : world.getPlayers()) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	// A command that plugin.yml declares goes to the plug-in; any other line is run by the server.
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] w = commandLine.replaceFirst("^/", "").split(" +");
		if (!commands.contains(w[0].toLowerCase())) {
			print("[server] " + commandLine);
			return false;
		}
		return plugin.onCommand(sender, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
	}

	public long getCurrentTick() {
		return currentTick;
	}

	public void schedule(BukkitRunnable task) {
		tasks.add(task);
	}
}
