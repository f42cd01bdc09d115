// Stand-in for the game's start (Forge's launcher): loads the mods, starts a server and, on the client, opens
// Tensura's screens; prints what each step shows.
package net.minecraftforge.fml.loading;

import com.garvelia.tensura_patch.client.browser.SimpleBrowserSession;
import com.github.manasmods.tensura.client.screen.BattlewillSelectionScreen;
import com.github.manasmods.tensura.client.screen.MagicScreen;
import com.github.manasmods.tensura.client.screen.MainScreen;
import com.github.manasmods.tensura.client.screen.SkillScreen;
import com.github.manasmods.tensura.menu.BattlewillSelectionMenu;
import com.github.manasmods.tensura.menu.MagicMenu;
import com.github.manasmods.tensura.menu.MainMenu;
import com.github.manasmods.tensura.menu.SkillMenu;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.mojang.blaze3d.vertex.PoseStack;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;


/**
 * Stands in for the game's launcher by running one fixed pass in a single process: it loads the
 * mods, forces every mixin target to load, ticks a server twenty times, and on the client clicks
 * the browser button on four Tensura screens and prints what was drawn, then exits instead of
 * running until the player quits.
 */
public final class StandInGame {
    private StandInGame() {
    }

    public static void main(String[] args) throws Exception {
        StandInLoader.start();
        System.out.println("Side: " + FMLEnvironment.dist);
        System.out.println("Mods constructed: " + StandInLoader.modIds());
        // Mixins apply as their targets load; load every target now so the report is whole.
        for (String target : StandInAgent.mixinTargets()) {
            try {
                Class.forName(target.replace('/', '.'), false, StandInGame.class.getClassLoader());
            } catch (Throwable absent) {
                System.out.println("Mixin target absent: " + target);
            }
        }
        StandInAgent.appliedMixins().forEach((target, mixins) -> System.out.println("Mixins applied to " + target + ": " + mixins));
        System.out.println("Touhou Little Maid tasks: " + TaskManager.taskIds());

        MinecraftServer server = new MinecraftServer(Path.of("world"));
        server.addPlayer("Player");
        for (int i = 0; i < 20; i++) {
            server.tickServer();
        }
        System.out.println("Server ticked to game time " + server.overworld().m_46467_());

        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The browser's homepage points at a page this start serves on the loopback address.
            HttpServer wiki = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            wiki.createContext("/", exchange -> {
                byte[] page = "<html><head><title>Stand-in wiki</title></head><body><p>Served by the stand-in game.</p></body></html>"
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            });
            wiki.start();
            String url = "http://127.0.0.1:" + wiki.getAddress().getPort() + "/";
            Files.createDirectories(Path.of("config"));
            Files.writeString(Path.of("config", "tensura_patch-browser.properties"), "homepage=" + url + "\nstartup.first_open_url=" + url + "\n");
            Minecraft minecraft = new Minecraft(427, 240);
            List<Screen> screens = List.of(new MainScreen(new MainMenu(0), null, Component.m_237113_("Main")),
                    new MagicScreen(new MagicMenu(0), null, Component.m_237113_("Magic")),
                    new SkillScreen(new SkillMenu(0), null, Component.m_237113_("Skill")),
                    new BattlewillSelectionScreen(new BattlewillSelectionMenu(0), null, Component.m_237113_("Battlewill")));
            for (Screen screen : screens) {
                minecraft.m_91152_(screen);
                int left = ((AbstractContainerScreen<?>) screen).getGuiLeft();
                int top = ((AbstractContainerScreen<?>) screen).getGuiTop();
                // The browser button sits at left + 82, top + 2; a click there opens the browser.
                screen.m_6375_(left + 83, top + 3, 0);
                System.out.println(screen.getClass().getSimpleName() + ": click at (" + (left + 83) + ", " + (top + 3) + ") opened "
                        + (minecraft.f_91080_ == null ? "nothing" : minecraft.f_91080_.getClass().getSimpleName()));
            }
            for (int i = 0; i < 100 && SimpleBrowserSession.loading(); i++) {
                Thread.sleep(100);
            }
            PoseStack poseStack = new PoseStack();
            minecraft.f_91080_.m_6305_(poseStack, 0, 0, 0);
            for (PoseStack.Drawn drawn : poseStack.drawn) {
                if (drawn.kind().equals("text")) {
                    System.out.println("  browser screen shows at (" + drawn.x() + ", " + drawn.y() + "): " + drawn.text());
                }
            }
            minecraft.f_91080_.m_7933_(256, 0, 0);
        }
        try (Stream<Path> files = Stream.concat(Files.walk(Path.of("config")), Files.walk(Path.of("world", "serverconfig")))) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> System.out.println("Config file: " + file));
        }
        System.out.println("Stand-in game done.");
        System.exit(0);
    }
}
