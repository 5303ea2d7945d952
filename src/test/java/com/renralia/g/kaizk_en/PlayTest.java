package com.renralia.g.kaizk_en;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Playing a scenario: its pages, choices, history, the game's menu, auto play and stills. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	@Test
	public void bundledPrologueIsTheServersEncodingOfItsFile() throws Exception {
		assertArrayEquals(Game.server.encode(new File("stubs/server/data/scenario/sc0_1.xml")),
			Files.readAllBytes(new File("src/main/assets/sc0_1").toPath()));
	}
}
