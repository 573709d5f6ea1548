package de.selrilin.ewarp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the plug-in, run as the stand-in server's console runs it: the server enables Main
 * from plugin.yml, then players join and type commands. The working folder is under target/.
 */
class EwarpTest {

    /**
     * Nine words, as Server.handle wants for a join: an op named Alice in world at x 1, y 2, z 3,
     * yaw 4, pitch 5. The saved and teleport assertions expect exactly these numbers.
     */
    private static final String JOIN_ALICE = "join Alice op world 1 2 3 4 5";
    /**
     * Kept so that stop can restore the real stdout after start has redirected it.
     */
    private static final PrintStream STDOUT = System.out;
    /**
     * Holds everything printed; console resets it, so the output of enable stays readable only
     * until the first console call.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Deleting in reverse path order removes children before their folders, because
        // File.delete cannot remove a folder that is not empty; this leaves no files under plugins
        // from an earlier test.
        if (new File("plugins").exists()) {
            try (Stream<Path> paths = Files.walk(Path.of("plugins"))) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Autoflush sends each println to the buffer at once, and UTF-8 matches the decoding in
        // console, which the § colour codes need.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        restart("world");
    }

    @AfterEach
    void stop() {
        System.setOut(STDOUT);
    }

    /** A new server start, which reads warps.yml afresh as Warp does when it is first loaded. */
    private void restart(String... worlds) throws Exception {
        // The field is static, so without this reload it would keep the in-memory warps of the
        // previous server.
        Warp.warpscfg = YamlConfiguration.loadConfiguration(Warp.warpsfile);
        // The Server constructor also sets the static Bukkit.server, so the plug-in's Bukkit calls
        // reach this instance.
        server = new Server(worlds);
        server.enable();
    }

    /** Types the lines at the console and gives back what it printed. */
    private String console(String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A line of the shipped config.yml's Messages, as the player gets it. */
    private static String message(String player, String key, String... placeholders) throws Exception {
        // Reads the classpath copy, not plugins/Ewarp/config.yml, so a test that edits the written
        // config still expects the shipped texts.
        FileConfiguration config = YamlConfiguration.loadConfiguration(new File(EwarpTest.class.getResource("/config.yml").toURI()));
        String text = config.getString("Messages." + key).replace("%prefix%", config.getString("Messages.prefix"));
        // The placeholders come in pairs of token and value, for example ("%warp%", "Spawn"); an
        // odd count throws on the missing value.
        for (int i = 0; i < placeholders.length; i += 2) {
            text = text.replace(placeholders[i], placeholders[i + 1]);
        }
        // Matches the stub Player.sendMessage line: the name in brackets, the text, then println's
        // line end.
        return "[" + player + "] " + ChatColor.translateAlternateColorCodes('&', text) + "\n";
    }

    /** A warp's fields as warps.yml holds them. */
    private static String saved(String warp) {
        FileConfiguration warps = YamlConfiguration.loadConfiguration(Warp.warpsfile);
        // A key that is absent comes out as null, which joining writes as the word null.
        return Stream.of("name", "world", "x", "y", "z", "yaw", "pitch").map(key -> warps.getString(warp + "." + key)).collect(Collectors.joining(" "));
    }

    @Test
    void startShowsTheCreditLineAndWritesTheDefaultConfig() throws Exception {
        // Reads the buffer directly because it still holds the startup output of enable; no
        // console call has reset it yet.
        assertTrue(out.toString(StandardCharsets.UTF_8).startsWith("[console] §bPlugin developed by SampleCraft!"));
        // Equal bytes show the default config was copied without change.
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(Path.of("plugins/Ewarp/config.yml")));
    }

    @Test
    void listShowsEveryWarpButNotTheHub() throws Exception {
        // create and new both make a warp, and set hub makes the hub; the list below has Spawn and
        // Mine in creation order, each followed by a comma and a space, and leaves out the hub.
        console(JOIN_ALICE, "Alice /ewarp create Spawn", "Alice /ewarp set hub", "Alice /ewarp new Mine");
        assertEquals(message("Alice", "warpList") + "[Alice] Spawn, Mine, \n", console("Alice /ewarp"));
    }

    @Test
    void createSavesTheWarpAtThePlayersSpot() throws Exception {
        String said = console(JOIN_ALICE, "Alice /ewarp create Spawn");
        assertTrue(said.contains(message("Alice", "warpCreated", "%warp%", "Spawn") + "[Alice] §8>§7X: §b1.0\n[Alice] §8>§7Y: §b2.0\n"));
        // Stored under the lower-cased key spawn, while the name field keeps the case as typed.
        assertEquals("Spawn world 1.0 2.0 3.0 4.0 5.0", saved("spawn"));
    }

    @Test
    void teleportFindsTheWarpInAnyCase() {
        // Joining again at 9 9 9 moves Alice off the warp, so the teleport line shows the warp's
        // numbers.
        console(JOIN_ALICE, "Alice /ewarp create Spawn", "join Alice op world 9 9 9 0 0");
        assertEquals("Alice teleported to world 1.0 2.0 3.0 4.0 5.0\n", console("Alice /ewarp sPAWN"));
    }

    @Test
    void teleportToNoWarpOrTheHub() throws Exception {
        assertEquals(message("Alice", "warpDoesNotExist", "%warp%", "Nowhere"), console(JOIN_ALICE, "Alice /ewarp Nowhere"));
        console("Alice /ewarp set hub");
        // Using hub as a warp name prints nothing: there is no teleport and no message.
        assertEquals("", console("Alice /ewarp hub"));
    }

    @Test
    void teleportToAWorldNotLoaded() throws Exception {
        restart("world", "world_nether");
        console("join Alice op world_nether 1 2 3 4 5", "Alice /ewarp create Nether");
        // Only world is loaded now, so the warp's world_nether is missing; %cworld% gets the
        // player's world and %wworld% the warp's.
        restart("world");
        assertEquals(message("Alice", "wrongWorld", "%cworld%", "world", "%wworld%", "world_nether"), console(JOIN_ALICE, "Alice /ewarp Nether"));
    }

    @Test
    void infoShowsTheWarpOrTheHub() {
        console(JOIN_ALICE, "Alice /ewarp create Spawn", "join Alice op world 6 7 8 9 10", "Alice /ewarp set hub");
        // details and info are both accepted, and the lower-case name finds Spawn.
        assertTrue(console("Alice /ewarp details spawn").contains("[Alice] §8>§7WarpName: §bSpawn\n[Alice] §8>§7X: §b1.0\n"));
        assertTrue(console("Alice /ewarp info hub").contains("[Alice] §8>§bHub:\n[Alice] §8>§7X: §b6.0\n"));
    }

    @Test
    void deleteRemovesTheWarp() throws Exception {
        console(JOIN_ALICE, "Alice /ewarp create Spawn");
        assertEquals(message("Alice", "warpDeleted", "%warp%", "Spawn"), console("Alice /ewarp remove Spawn"));
        assertFalse(YamlConfiguration.loadConfiguration(Warp.warpsfile).contains("spawn"));
        String gone = message("Alice", "warpDoesNotExist", "%warp%", "Spawn");
        // After deletion the list line is empty, and del reports the same missing warp that
        // teleporting does.
        assertEquals(message("Alice", "warpList") + "[Alice] \n" + gone + gone, console("Alice /ewarp", "Alice /ewarp del Spawn", "Alice /ewarp Spawn"));
    }

    @Test
    void setHubSavesTheHubAtThePlayersSpot() throws Exception {
        assertTrue(console(JOIN_ALICE, "Alice /ewarp do hub").contains(message("Alice", "hubSet") + "[Alice] §8>§7X: §b1.0\n"));
        // The hub has no name field, so the first word is null.
        assertEquals("null world 1.0 2.0 3.0 4.0 5.0", saved("hub"));
    }

    @Test
    void deleteHubOnlyWhenSet() throws Exception {
        String notSet = message("Alice", "hubNotSet");
        // undo and clear both remove the hub; with no hub set they answer hubNotSet.
        assertEquals(notSet, console(JOIN_ALICE, "Alice /ewarp undo hub"));
        console("Alice /ewarp set hub");
        assertEquals(message("Alice", "hubDeleted") + notSet, console("Alice /ewarp clear hub", "Alice /ewarp clear hub"));
    }

    @Test
    void hubTeleportsToTheHubOnceSet() throws Exception {
        assertEquals(message("Alice", "hubNotSet"), console(JOIN_ALICE, "Alice /hub"));
        console("Alice /ewarp set hub", "join Alice op world 9 9 9 0 0");
        assertEquals("Alice teleported to world 1.0 2.0 3.0 4.0 5.0\n", console("Alice /hub"));
    }

    @Test
    void joinSendsToTheHubOnlyWhenConfigured() throws Exception {
        assertEquals("", console(JOIN_ALICE));
        Path config = Path.of("plugins/Ewarp/config.yml");
        // The restart makes getConfig read the edited file again; the test depends on the shipped
        // text containing this exact line.
        Files.writeString(config, Files.readString(config).replace("teleportToHubOnJoin: false", "teleportToHubOnJoin: true"));
        restart("world");
        assertEquals(message("Alice", "hubNotSet"), console(JOIN_ALICE));
        console("Alice /ewarp set hub");
        // Bob joins as a plain player and is still sent to the hub.
        assertEquals("Bob teleported to world 1.0 2.0 3.0 4.0 5.0\n", console("join Bob player world 9 9 9 0 0"));
    }

    @Test
    void helpForAnUnknownSubcommandOrThreeArguments() {
        // go is not a subcommand, so the help is printed: ten lines.
        String help = console(JOIN_ALICE, "Alice /ewarp go Spawn");
        assertEquals(10, help.lines().count());
        assertTrue(help.contains("[Alice] §8>§b/hub  - §7Teleport you to the hub\n"));
        // Three arguments print the same help even after create, and no warps file gets written.
        assertEquals(help, console("Alice /ewarp create Spawn now"));
        assertFalse(Warp.warpsfile.exists());
    }

    @Test
    void noPermissionChangesNothing() throws Exception {
        // Bob joins as a non-op, so the stub Player's reading of the plugin.yml defaults refuses
        // each subcommand below.
        console(JOIN_ALICE, "Alice /ewarp create Spawn", "Alice /ewarp set hub", "join Bob player world 9 9 9 0 0");
        String warps = Files.readString(Warp.warpsfile.toPath());
        for (String command : List.of("create Mine", "del Spawn", "info Spawn", "set hub", "del hub")) {
            assertEquals(message("Bob", "noPermission"), console("Bob /ewarp " + command));
        }
        // The refused commands left warps.yml byte-for-byte the same.
        assertEquals(warps, Files.readString(Warp.warpsfile.toPath()));
    }

    @Test
    void consoleCannotUseTheCommands() {
        assertEquals("Commands are only avaiable ingame!\n".repeat(2), console("console /ewarp", "console /hub"));
    }

    @Test
    void warpsAndHubOutliveARestart() throws Exception {
        console(JOIN_ALICE, "Alice /ewarp create Spawn", "join Alice op world 6 7 8 9 10", "Alice /ewarp set hub");
        restart("world");
        // The teleports prove that the new server read both the warp and the hub back from the
        // file.
        assertEquals("Alice teleported to world 1.0 2.0 3.0 4.0 5.0\nAlice teleported to world 6.0 7.0 8.0 9.0 10.0\n",
                console("join Alice op world 0 0 0 0 0", "Alice /ewarp Spawn", "Alice /hub"));
    }
}
