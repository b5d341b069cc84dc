/*
 * Runs the server on a fresh temporary folder for each test, with the mod's config JSON and data
 * pack mapping files written there first, then feeds it commands one per line and checks what it
 * prints. start wraps the command text in a reader whose readLine fires onReload, so a test can
 * change files between two reloads of one run. blast builds the setblock, explode and block
 * commands around a single stone. blocksAfter keeps only the printed block ids, in the order the
 * block commands ran. config and write put files under the run folder.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Main;

/**
 * Each test starts the stand-in server on a temporary run folder, as the mod loader would.
 */
class StructuralDecayTest {
    /**
     * Every block within reach decays.
     */
    private static final String SURE = "'coreChance': 1, 'edgeChance': 1, 'globalChanceMultiplier': 1";

    /**
     * Pack "a" of the run folder's datapacks, in namespace test; the server lists files there
     * under ids such as test:degradation_mappings/sub/many.json.
     */
    private static final String MAPPINGS = "datapacks/a/data/test/degradation_mappings/";

    /**
     * JUnit makes a new empty folder for each test, so config and pack files never carry over
     * between tests; several runs inside one test do share them.
     */
    @TempDir
    Path dir;

    /**
     * Run when the server reads a "reload" command, before it reloads.
     */
    private Runnable onReload = () -> {
    };

    private String start(String commands, boolean client) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Main.run(dir, client, new BufferedReader(new StringReader(commands)) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                // onReload runs inside readLine, before the line is returned, so nothing has acted
                // on "reload" yet when it changes the files.
                if ("reload".equals(line)) {
                    onReload.run();
                }
                return line;
            }
        }, new PrintStream(out, true, StandardCharsets.UTF_8));
        // Autoflush and UTF-8 on both ends, so toString reads every printed line intact.
        return out.toString(StandardCharsets.UTF_8);
    }

    private List<String> blocksAfter(String commands) throws Exception {
        // Lines starting with minecraft: are what block and count print; entrypoint, destroyed and
        // error lines are dropped.
        return start(commands, false).lines().filter(l -> l.startsWith("minecraft:")).toList();
    }

    /**
     * Writes the file with each ' in the text as ".
     */
    private void write(String path, String text) throws IOException {
        // Parent folders are created first because mapping files sit in nested folders such as
        // sub/.
        Files.createDirectories(dir.resolve(path).getParent());
        // Every ' becomes ", so Java strings can hold JSON without escapes, but the text can hold
        // no apostrophe of its own.
        Files.writeString(dir.resolve(path), text.replace('\'', '"'));
    }

    private void config(String keys) throws IOException {
        // keys is pasted straight after SURE, so it must be empty or start with ", "; config("")
        // gives {"coreChance": 1, "edgeChance": 1, "globalChanceMultiplier": 1}.
        write("config/structural-decay.json", "{" + SURE + keys + "}");
    }

    /**
     * Stone at (x, 0, 0) with the given blocks on its sides, an explosion there ("power [entity]")
     * that destroys only the stone while power is below 1, then what stands on those sides.
     */
    private static String blast(int x, String explosion, String... sides) {
        // Side i goes to at[i] in the order +x, -x, +y, -y, +z, -z, so a seventh side would
        // overrun the array; for x = 20 the first side is 21 0 0.
        String[] at = { (x + 1) + " 0 0", (x - 1) + " 0 0", x + " 1 0", x + " -1 0", x + " 0 1", x + " 0 -1" };
        StringBuilder commands = new StringBuilder("setblock " + x + " 0 0 minecraft:stone\n");
        for (int i = 0; i < sides.length; i++) {
            commands.append("setblock " + at[i] + " minecraft:" + sides[i] + "\n");
        }
        // The centre is the stone's own centre and the side centres lie exactly 1 away, so blasts
        // 4 or more apart never touch each other's blocks.
        commands.append("explode " + (x + 0.5) + " 0.5 0.5 " + explosion + "\n");
        for (int i = 0; i < sides.length; i++) {
            commands.append("block " + at[i] + "\n");
        }
        return commands.toString();
    }

    @Test
    void startFindsTheModAndCallsItsEntrypoints() throws Exception {
        // With no commands the entrypoint lines are the whole output, and the client line appears
        // only when client is true.
        assertEquals(List.of("entrypoint main com.example.StructuralDecay", "entrypoint client com.example.client.StructuralDecayClient"), start("", true).lines().toList());
        assertEquals(List.of("entrypoint main com.example.StructuralDecay"), start("", false).lines().toList());
    }

    @Test
    void configFileIsWrittenWithDefaultsAndReadAtTheNextStart() throws Exception {
        // The first start writes the defaults file; the next start reads the edited one.
        start("", false);
        String written = Files.readString(dir.resolve("config/structural-decay.json"));
        assertTrue(written.contains("\"coreChance\": 0.95") && written.contains("\"enableDatapackMappings\": true"), written);
        config(", 'enabled': false");
        assertEquals(List.of("minecraft:stone_bricks"), blocksAfter(blast(0, "0.5", "stone_bricks")));
    }

    @Test
    void explosionDecaysTheRimByTheBuiltInTable() throws Exception {
        config("");
        // The final block 0 0 0 shows that the destroyed stone is now air; the six sides print in
        // the order they were given.
        String output = start(blast(0, "0.5", "stone_bricks", "stone", "white_concrete", "sandstone", "dirt", "red_sandstone") + "block 0 0 0\n", false);
        assertTrue(output.contains("destroyed 1"), output);
        assertEquals(List.of("minecraft:cracked_stone_bricks", "minecraft:cobblestone", "minecraft:white_concrete_powder", "minecraft:sand", "minecraft:coarse_dirt", "minecraft:red_sand", "minecraft:air"),
                output.lines().filter(l -> l.startsWith("minecraft:")).toList());
    }

    @Test
    void cobblestoneTurnsToGravelByTag() throws Exception {
        config("");
        assertEquals(List.of("minecraft:gravel"), blocksAfter(blast(0, "0.5", "cobblestone")));
    }

    @Test
    void dataPackMappingsAddAndOverride() throws Exception {
        config("");
        write(MAPPINGS + "one.json", "{'from': 'minecraft:stone_bricks', 'to': 'minecraft:mossy_stone_bricks'}");
        write(MAPPINGS + "sub/many.json", "{'mappings': [{'from': 'minecraft:gravel', 'to': 'minecraft:sand'}]}");
        // one.json, a single from/to, replaces the built-in stone_bricks result; sub/many.json, a
        // mappings list in a subfolder, adds gravel to sand.
        assertEquals(List.of("minecraft:mossy_stone_bricks", "minecraft:sand"), blocksAfter(blast(0, "0.5", "stone_bricks", "gravel")));
    }

    @Test
    void emptyOrMalformedConfigLeavesTheDefaultsInUseAndTheFileAsItWas() throws Exception {
        // An empty file and a cut-off object, each tried in the same run folder.
        for (String text : List.of("", "{\"enabled\": false,")) {
            write("config/structural-decay.json", text);
            // A 9 by 9 by 9 brick cube with a power 3 blast at its middle has a large rim, so some
            // bricks crack under the default chances.
            assertTrue(start("fill 0 0 0 8 8 8 minecraft:stone_bricks\nexplode 4.5 4.5 4.5 3\ncount\n", false).contains("minecraft:cracked_stone_bricks"));
            assertEquals(text, Files.readString(dir.resolve("config/structural-decay.json")));
        }
    }

    @Test
    void explosionsTooWeakOrNotVanillaAreIgnored() throws Exception {
        config(", 'minExplosionPower': 0.8, 'onlyVanillaExplosions': true");
        // Blasts 20 apart: power 0.7 is under the 0.8 minimum, a minecraft:tnt entity counts as
        // vanilla, an othermod:bomb does not, and power 0.9 with no entity decays.
        assertEquals(List.of("minecraft:stone_bricks", "minecraft:cracked_stone_bricks", "minecraft:stone_bricks", "minecraft:cracked_stone_bricks"),
                blocksAfter(blast(0, "0.7", "stone_bricks") + blast(20, "0.9 minecraft:tnt", "stone_bricks") + blast(40, "0.9 othermod:bomb", "stone_bricks") + blast(60, "0.9", "stone_bricks")));
    }

    @Test
    void chainExplosionIsSuppressedInsideTheWindowOnly() throws Exception {
        config(", 'allowChainExplosions': false");
        // The blast at 4 comes in the same game tick as the one at 0 and is suppressed; after tick
        // 6 the blast at 8 decays again.
        assertEquals(List.of("minecraft:cracked_stone_bricks", "minecraft:stone_bricks", "minecraft:cracked_stone_bricks"),
                blocksAfter(blast(0, "0.5", "stone_bricks") + blast(4, "0.5", "stone_bricks") + "tick 6\n" + blast(8, "0.5", "stone_bricks")));
    }

    @Test
    void reachCapAndChanceLimitTheDecay() throws Exception {
        // Power 1 at the middle destroys 7 blocks, the centre and its 6 neighbours; 18 blocks
        // touch them, while the 8 corners, 1.73 away, touch none.
        String cube = "fill 0 0 0 4 4 4 minecraft:stone_bricks\nexplode 2.5 2.5 2.5 1\ncount\n";
        // The 12 rim blocks at distance 1.41 are in reach, the 6 at distance 2 are not.
        config(", 'distanceNormalizationMultiplier': 1.5");
        assertTrue(start(cube, false).contains("minecraft:cracked_stone_bricks 12\n"));
        // The cap alone holds the count to exactly 5 of the rim.
        config(", 'maxDegradedBlocksPerExplosion': 5");
        assertTrue(start(cube, false).contains("minecraft:cracked_stone_bricks 5\n"));
        // Written whole rather than through config, since SURE already sets globalChanceMultiplier
        // to 1.
        write("config/structural-decay.json", "{'coreChance': 1, 'edgeChance': 1, 'globalChanceMultiplier': 0}");
        assertFalse(start(cube, false).contains("cracked"));
    }

    @Test
    void blockEntitiesAreSkippedUnlessConfigured() throws Exception {
        // The mapping is in place before both runs, so only skipBlockEntities differs between
        // them.
        write(MAPPINGS + "chest.json", "{'from': 'minecraft:chest', 'to': 'minecraft:gravel'}");
        config("");
        assertEquals(List.of("minecraft:chest"), blocksAfter(blast(0, "0.5", "chest")));
        config(", 'skipBlockEntities': false");
        assertEquals(List.of("minecraft:gravel"), blocksAfter(blast(0, "0.5", "chest")));
    }

    @Test
    void togglesStopTagsAndTheirCategoryInTheTable() throws Exception {
        config(", 'enableTagBasedDegradation': false, 'enableCracking': false");
        // cobblestone stays because tags are off, stone_bricks stays because cracking is off, and
        // stone still becomes cobblestone.
        assertEquals(List.of("minecraft:cobblestone", "minecraft:stone_bricks", "minecraft:cobblestone"), blocksAfter(blast(0, "0.5", "cobblestone", "stone_bricks", "stone")));
    }

    @Test
    void whitelistOverridesBlacklist() throws Exception {
        // With a whitelist only listed blocks decay, even one also blacklisted; without it, the
        // blacklist alone spares stone.
        config(", 'whitelist': ['minecraft:stone'], 'blacklist': ['minecraft:stone']");
        assertEquals(List.of("minecraft:cobblestone", "minecraft:stone_bricks"), blocksAfter(blast(0, "0.5", "stone", "stone_bricks")));
        config(", 'blacklist': ['minecraft:stone']");
        assertEquals(List.of("minecraft:stone", "minecraft:cracked_stone_bricks"), blocksAfter(blast(0, "0.5", "stone", "stone_bricks")));
    }

    @Test
    void badDataPackFilesAndEntriesAreDropped() throws Exception {
        config("");
        // Not JSON at all; the next file's bad entries are an invalid id and an unregistered
        // block, so only its stone_bricks entry applies and sandstone and dirt fall back to the
        // table.
        write(MAPPINGS + "bad.json", "[not an object");
        write(MAPPINGS + "good.json", "{'mappings': [{'from': 'minecraft:sandstone', 'to': 'Not Valid'},"
                + " {'from': 'minecraft:dirt', 'to': 'minecraft:nope'}, {'from': 'minecraft:stone_bricks', 'to': 'minecraft:gravel'}]}");
        assertEquals(List.of("minecraft:sand", "minecraft:coarse_dirt", "minecraft:gravel"), blocksAfter(blast(0, "0.5", "sandstone", "dirt", "stone_bricks")));
    }

    @Test
    void reloadReplacesDataPackMappingsAndTheToggleIgnoresThem() throws Exception {
        String mapping = "{'from': 'minecraft:stone_bricks', 'to': 'minecraft:gravel'}";
        write(MAPPINGS + "one.json", mapping);
        // Deletes the mapping mid-run, so the reload drops it: the first blast gives gravel, the
        // second cracks as usual.
        onReload = () -> dir.resolve(MAPPINGS + "one.json").toFile().delete();
        config("");
        assertEquals(List.of("minecraft:gravel", "minecraft:cracked_stone_bricks"), blocksAfter(blast(0, "0.5", "stone_bricks") + "reload\n" + blast(20, "0.5", "stone_bricks")));
        // Rewritten because the run above deleted it; the toggle alone then leaves it unused.
        write(MAPPINGS + "one.json", mapping);
        config(", 'enableDatapackMappings': false");
        assertEquals(List.of("minecraft:cracked_stone_bricks"), blocksAfter(blast(0, "0.5", "stone_bricks")));
    }
}
